/*
 * Perspective listener that traces perspectiveOpened at the FINER level and passes the call to the
 * superclass. The branch on the workbench perspective id is empty, so every perspective is handled
 * the same way. The logger is static but assigned in each constructor from the runtime class name,
 * so each new instance reassigns the shared logger.
 */
package com.ibm.ims.gw.ui.perspective;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class IMSMobilePerspectiveAdapter extends PerspectiveAdapter {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Logger logger;


	/**
	 * Constructor
	 */	
	public IMSMobilePerspectiveAdapter() {		
		logger = Logger.getLogger(this.getClass().getName());
	}


	/**
	 * @see org.eclipse.ui.PerspectiveAdapter#perspectiveOpened(org.eclipse.ui.IWorkbenchPage, org.eclipse.ui.IPerspectiveDescriptor)
	 * 
	 * Called when a supported Perspective is opened
	 */
	@Override
	public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// The isLoggable check skips building the trace call when FINER is disabled.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)",
					perspective.getId());
		}
		
		super.perspectiveOpened(page, perspective);
		
		
		//Check perspective id to determine which type of Perspective launched
		if (perspective.getId().equals(IMSMobilePerspectiveFactory.IMS_WORKBENCH_PERSPECTIVE_ID)) {
			//New IMS Workbench Perspective loaded
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)");
		}
	}
}
