package com.ibm.ims.gw.ui.wizard;

import org.eclipse.jface.wizard.IWizard;

/**
 * Wizard that can hold an exception raised during its initialization.
 */
public interface IGatewayWizard extends IWizard
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, "
		+ "2014"
		+ ". All Rights Reserved. US Government Users Restricted Rights - Use, "
		+ "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	//holds onto an exception thrown during initialization
	public void setInitException(Exception initException);
	/**
	 * Returns whatever setInitException last stored.
	 */
	public Exception getInitException();
}
