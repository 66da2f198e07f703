package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.Exit;

/**
 * Model of the exit element of cmdsecerr.
 */
public class ExitImpl implements Exit {

	private String elementText = null;

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}
}
