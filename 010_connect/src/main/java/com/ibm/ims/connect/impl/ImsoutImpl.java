/*
 * Holds the parsed content of one output element as plain fields: nested element objects, a few
 * text values and the element's own text. Each field starts out null except cmd, so a getter
 * returns null until its setter has been called. setCmdsecerr is declared by Imsout and the other
 * setters exist only on ImsoutImpl, so code that fills the object must hold the concrete type,
 * while readers can use the interface. Getters return the stored references as they are.
 */
package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.Cmd;
import com.ibm.ims.connect.Cmdclients;
import com.ibm.ims.connect.Cmderr;
import com.ibm.ims.connect.Cmdrspdata;
import com.ibm.ims.connect.Cmdrsphdr;
import com.ibm.ims.connect.Cmdsecerr;
import com.ibm.ims.connect.Ctl;
import com.ibm.ims.connect.Imsout;
import com.ibm.ims.connect.Msgdata;

public class ImsoutImpl implements Imsout {

	/**
	 * element text or CDATA
	 */
	private String elementText = null;

	private Ctl ctl = null;
	
	private Cmdclients cmdclients = null;

	private String cmdsyntax = null;
	
	private String cmddtd = null;

	private String cmdtext = null;	
	
	private Cmderr cmderr = null;
	
	private Cmdsecerr cmdsecerr = null;	
	
	/**
	 * Starts as an empty CmdImpl rather than null, so getCmd returns an object even before setCmd
	 * is called.
	 */
	private Cmd cmd = new CmdImpl("");

	private Cmdrsphdr cmdrsphdr = null;

	private Cmdrspdata cmdrspdata = null;

	private Msgdata msgdata = null;
	
	@SuppressWarnings("unused")
	private Object[] imsoutObject = new Object[]{this.ctl, this.cmdclients, this.cmdsyntax, this.cmddtd, this.cmdtext, this.cmderr, this.cmdsecerr, this.cmd, 
			this.cmdrsphdr, this.cmdrspdata, this.msgdata};

	/* (non-Javadoc)
	 * @see com.ibm.ims.connect.Imsout#getElementText()
	 */
	@Override
	public String getElementText() {
		// Stays null until setElementText is called.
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

	@Override
	public Ctl getCtl() {
		return this.ctl;
	}

	public void setCtl(Ctl ctl) {
		this.ctl = ctl;
	}

	@Override
	public Cmdclients getCmdclients() {
		return this.cmdclients;
	}

	public void setCmdclients(Cmdclients cmdclients) {
		this.cmdclients = cmdclients;
	}

	@Override
	public String getCmdsyntax() {
		return this.cmdsyntax;
	}
	
	public void setCmdsyntax(String cmdsyntax) {
		this.cmdsyntax = cmdsyntax;
	}

	@Override
	public String getCmddtd() {
		return this.cmddtd;
	}
	
	public void setCmddtd(String cmddtd) {
		this.cmddtd = cmddtd;
	}	
	
	@Override
	public String getCmdtext() {
		return this.cmdtext;
	}
	
	public void setCmdtext(String cmdtext) {
		this.cmdtext = cmdtext;
	}	
	
	@Override
	public Cmderr getCmderr() {
		return this.cmderr;
	}
	
	public void setCmderr(Cmderr cmderr) {
		this.cmderr = cmderr;
	}	
	
	@Override
	public Cmdsecerr getCmdsecerr() {
		return this.cmdsecerr;
	}

	/**
	 * This setter is part of the Imsout interface, so unlike the other setters it can be reached
	 * through an Imsout reference.
	 */
	@Override
	public void setCmdsecerr(Cmdsecerr cmdsecerr) {
		this.cmdsecerr = cmdsecerr;
	}	
	
	@Override
	public Cmd getCmd() {
		return cmd;
	}

	public void addCmdProperty(String aKey, String aValue) {
		
	}
	
	/**
	 * Replaces the default empty CmdImpl. Passing null makes getCmd return null.
	 */
	public void setCmd(Cmd cmd) {
		this.cmd = cmd;
	}

	@Override
	public Cmdrsphdr getCmdrsphdr() {
		return cmdrsphdr;
	}

	public void setCmdrsphdr(Cmdrsphdr cmdrsphdr) {
		this.cmdrsphdr = cmdrsphdr;
	}

	@Override
	public Cmdrspdata getCmdrspdata() {
		return cmdrspdata;
	}

	public void setCmdrspdata(Cmdrspdata cmdrspdata) {
		this.cmdrspdata = cmdrspdata;
	}

	@Override
	public Msgdata getMsgdata() {
		return msgdata;
	}

	public void setMsgdata(Msgdata msgdata) {
		this.msgdata = msgdata;
	}

	/**
	 * Returns false for every instance, whatever fields have been set.
	 */
	@Override
	public boolean isMbrComplete() {
		return false;
	}

}
