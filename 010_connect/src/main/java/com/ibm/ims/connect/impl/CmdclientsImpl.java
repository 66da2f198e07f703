/*
 * Holds a cmdclients element: its own text and the member names added to it, in order. getMbrNames
 * returns the same live list that addMbrName appends to, not a copy.
 */
package com.ibm.ims.connect.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ims.connect.Cmdclients;

/**
 * Model of the cmdclients element.
 */
public class CmdclientsImpl implements Cmdclients {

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
	public List<String> getMbrNames() {
		return items;
	}

	public void addMbrName(String anItem) {
		items.add(anItem);
	}
}
