package com.ibm.ims.connect.impl;

import java.util.Properties;

import com.ibm.ims.connect.Ctl;

/**
 * Model of the ctl element. The texts of its child elements are kept by element name.
 */
public class CtlImpl implements Ctl {

	private String elementText = null;

	private Properties children = new Properties();

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}

	/**
	 * Keeps the text of a child element (omname, omvsn, xmlvsn, statime, stotime, staseq, stoseq,
	 * rqsttkn1, rc, rsn).
	 */
	public void setChild(String aName, String aText) {
		children.setProperty(aName, aText);
	}

	@Override
	public String getOmname() {
		return children.getProperty("omname");
	}

	@Override
	public String getRc() {
		return children.getProperty("rc");
	}

	@Override
	public String getRsn() {
		return children.getProperty("rsn");
	}
}
