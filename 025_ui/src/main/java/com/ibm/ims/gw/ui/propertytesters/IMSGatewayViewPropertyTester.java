/*
 * Answers menu-enablement properties for the gateway view, mostly by checking the type of the
 * selected object. Two properties check state instead: whether a service is started, and whether a
 * resource belongs to an open project with the gateway nature. Each property name is compared in
 * turn, and only the matching branch may set the result. Unknown properties, non-matching types
 * and any error yield false. args and expectedValue are not consulted.
 */
package com.ibm.ims.gw.ui.propertytesters;

import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.util.logging.Logger;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;

/**
 * IMS Gateway View property tester.  Classes are used with properties to determine if a menu item should be active in different cases. 
 */
public class IMSGatewayViewPropertyTester extends PropertyTester {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  //$NON-NLS-1$

	/**
	 * The field is static, yet every constructor call reassigns it; each call asks for the logger
	 * registered under the same class name.
	 */
	private static Logger logger;
	
	public IMSGatewayViewPropertyTester() {
		logger = Logger.getLogger(this.getClass().getName());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// entering, throwing and exiting record at the FINER level of java.util.logging.
		logger.entering(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)");  //$NON-NLS-1$
		boolean retVal = false;
		
		try {
			if("isIMSGatewaysFolder".equals(property)) {  //$NON-NLS-1$
				if (receiver instanceof GwServersFolder) {
					retVal = true;
				}
			} else if("isGatewaySeverConnectionsFolder".equals(property)) {  //$NON-NLS-1$
				// This tests the same folder type as isIMSGatewaysFolder, so the two properties
				// always agree.
				if (receiver instanceof GwServersFolder) {
					retVal = true;
				}
			} else if("isIMSGatewayConnection".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof GwServerNode) {
					retVal = true;
				}
			} else if ("isServicesFolder".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof ServicesFolder) {
					retVal = true;
				}
			} else if ("isConnectionProfilesFolder".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof ConnectionsFolder) {
					retVal = true;
				}
			} else if ("isConnectionProfileNode".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof ConnectionProfileNode) {
					retVal = true;
				}
			} else if ("isPropertiesProfilesFolder".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof PropertiesProfilesFolder) {
					retVal = true;
				}
			} else if ("isPropertiesProfileNode".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof PropertiesNode) {
					retVal = true;
				}
			} else if ("isServiceNode".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof ServiceNode) {
					retVal = true;
				}
			} else if ("isServiceStarted".equals(property)) { //$NON-NLS-1$
				// A null status makes intValue throw; the catch below logs it, and the result
				// stays false.
				if (receiver instanceof ServiceNode) {
					// status 1 means the service is started
					if (((ServiceNode)receiver).getStatus().intValue() == 1) {
						retVal = true;
					} else {
						retVal = false;
					}
				}
			} else if ("isTransactionFolder".equals(property)) { //$NON-NLS-1$
				if (receiver instanceof TransactionsFolder) {
					retVal = true;
				}
			} else if ("isTransaction".equals(property)) {  //$NON-NLS-1$
				if (receiver instanceof TransactionNode) {
					retVal = true;
				}
			} else if ("isServiceProject".equals(property)) {  //$NON-NLS-1$
				// getProject may return null, for example for the workspace root, and getNature
				// throws for a closed project. Both checks are therefore made before asking for
				// the nature.
				if (receiver instanceof IResource) {
					IResource rec = (IResource) receiver;
					IProject proj = rec.getProject();
					if (proj != null) {
						if (proj.isOpen()) {
							IProjectNature nature = proj.getNature("com.ibm.ims.gw.ui.nature"); //$NON-NLS-1$
							if (nature != null) {
								retVal = true;
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Throwable is caught so that a failing check is logged to the Eclipse log and reports
			// false instead of propagating out of the property test.
			logger.throwing(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		// The exit record includes the property name and the returned value.
		logger.exiting(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)", "For property: " + property + " returning: " + retVal); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return retVal;
	}
}
