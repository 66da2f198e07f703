package com.ibm.ims.connect.impl;

import java.util.Properties;

import com.ibm.ims.connect.Cmd;

/**
 * Model of the cmd element. The texts of its child elements are kept by element name.
 */
public class CmdImpl implements Cmd {

	private String elementText;

	private Properties children = new Properties();

	public CmdImpl(String anElementText) {
		this.elementText = anElementText;
	}

	@Override
	public String getElementText() {
		return elementText;
	}

	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}

	/**
	 * Keeps the text of a child element (master, userid, verb, kwd, input).
	 */
	public void setChild(String aName, String aText) {
		children.setProperty(aName, aText);
	}

	@Override
	public String getMaster() {
		return children.getProperty("master");
	}

	@Override
	public String getVerb() {
		return children.getProperty("verb");
	}

	@Override
	public String getKwd() {
		return children.getProperty("kwd");
	}

	@Override
	public String getInput() {
		return children.getProperty("input");
	}
}
