/*
 * Holds a msgdata element: its own text and its message lines in the order addMsg receives them.
 * getMsgs returns the live list rather than a copy.
 */
package com.ibm.ims.connect.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ims.connect.Msgdata;

/**
 * Model of the msgdata element.
 */
public class MsgdataImpl implements Msgdata {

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
	public List<String> getMsgs() {
		return items;
	}

	public void addMsg(String anItem) {
		items.add(anItem);
	}
}
