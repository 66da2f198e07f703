package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.Cmdsecerr;
import com.ibm.ims.connect.Exit;
import com.ibm.ims.connect.Saf;

/**
 * Holds the element text plus optional exit and saf children. Each of these stays null until it is
 * set.
 */
public class CmdsecerrImpl implements Cmdsecerr {

	/**
	 * element text or CDATA
	 */
	private String elementText;

	private Exit exit = null;

	private Saf saf = null;

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.connect.Cmdsecerr#getElementText()
	 */
	@Override
	public String getElementText() {
		return elementText;
	}

	/**
	 * Set the string value of this element.
	 * 
	 * @param anElementText
	 *            String value of this element.
	 */
	public void setElementText(String anElementText) {
		this.elementText = anElementText;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.connect.Cmdsecerr#getExit()
	 */
	@Override
	public Exit getExit() {
		return exit;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.connect.Cmdsecerr#setExit(com.ibm.ims.connect.Exit)
	 */
	@Override
	public void setExit(Exit anExit) {
		this.exit = anExit;
	}

	/**
	 * Create a new exit element holding the given text.
	 * 
	 * @param anElementText
	 *            String value of the exit element.
	 */
	public void setExit(String anElementText) {
		// Replaces any existing exit with a new ExitImpl holding the given text. The cast cannot
		// fail because that object was just created.
		this.setExit(new ExitImpl());
		((ExitImpl) this.exit).setElementText(anElementText);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.connect.Cmdsecerr#getSaf()
	 */
	@Override
	public Saf getSaf() {
		return saf;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.connect.Cmdsecerr#setSaf(com.ibm.ims.connect.Saf)
	 */
	@Override
	public void setSaf(Saf aSaf) {
		this.saf = aSaf;
	}

}
