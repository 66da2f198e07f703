/*
 * Holds a cmderr element: its own text and one Properties object per member, kept in the order
 * addMbr receives them. getMbrs returns that same list, not a copy.
 */
package com.ibm.ims.connect.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.ibm.ims.connect.Cmderr;

/**
 * Model of the cmderr element.
 */
public class CmderrImpl implements Cmderr {

	private String elementText = null;

	private List<Properties> items = new ArrayList<Properties>();

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}

	@Override
	public List<Properties> getMbrs() {
		return items;
	}

	public void addMbr(Properties anItem) {
		items.add(anItem);
	}
}
