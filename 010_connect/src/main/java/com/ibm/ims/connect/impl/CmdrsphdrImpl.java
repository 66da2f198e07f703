/*
 * Holds a cmdrsphdr element: its own text and one Properties object per header, in the order
 * added. getHdrs hands back the same list that addHdr appends to.
 */
package com.ibm.ims.connect.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.ibm.ims.connect.Cmdrsphdr;

/**
 * Model of the cmdrsphdr element.
 */
public class CmdrsphdrImpl implements Cmdrsphdr {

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
	public List<Properties> getHdrs() {
		return items;
	}

	public void addHdr(Properties anItem) {
		items.add(anItem);
	}
}
