package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.Saf;

/**
 * Model of the saf element of cmdsecerr.
 */
public class SafImpl implements Saf {

	private String elementText = null;

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}
}
