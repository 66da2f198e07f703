/*
 * Declares getters for an output object's element text and its typed parts, a setter only for
 * Cmdsecerr, and the isMbrComplete flag.
 */
package com.ibm.ims.connect;

public interface Imsout {
    
	String getElementText();

	Ctl getCtl();

	Cmdclients getCmdclients();

	String getCmdsyntax();

	String getCmddtd();

	String getCmdtext();

	Cmderr getCmderr();

	Cmdsecerr getCmdsecerr();

	void setCmdsecerr(Cmdsecerr cmdsecerr);
	
	Cmd getCmd();
	
	Cmdrsphdr getCmdrsphdr();
	
	Cmdrspdata getCmdrspdata();
	
	Msgdata getMsgdata();
	
	boolean isMbrComplete();
	
}
