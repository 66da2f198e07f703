package com.ibm.ims.mfs.emd;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;

import javax.resource.cci.Record;

/**
 * Record that carries IMS message data together with the IMS interaction spec
 * used to exchange it through the resource adapter.
 * 
 * <p> Because the InteractionSpec is held by the record, the application does not
 * have to construct one before passing the record on; request input values such as
 * the MFS map name can be read from and set on it directly.
 */
public interface MFSSOARecord extends Record
{
	/** This is the copyright statement */
	public static final String copyright =
	"Licensed Material - Property of Acme Software 5655-J38(C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software. ";
	
	/**
	 * Sets InteractionSpec
	 * @param ispec the interaction spec
	 */
	public void setInteractionSpec(IMSInteractionSpec ispec);
	
	/**
	 * Gets InteractionSpec
	 * @return the interaction spec
	 */
	public IMSInteractionSpec getInteractionSpec();
	
}
