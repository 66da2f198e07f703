/*
 * Holds a cmdrspdata element: its own text and its response lines in order. Type2CmdResponse reads
 * them through getRsps, which returns the live list that addRsp fills.
 */
package com.ibm.ims.connect.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ims.connect.Cmdrspdata;

/**
 * Model of the cmdrspdata element.
 */
public class CmdrspdataImpl implements Cmdrspdata {

	private String elementText = null;

	private List<String> items = new ArrayList<String>();

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}

	@Override
	public List<String> getRsps() {
		return items;
	}

	public void addRsp(String anItem) {
		items.add(anItem);
	}
}
