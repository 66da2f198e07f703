/*
 * Handles the clear-cache command from the gateway navigator or the transaction navigator. The
 * first selected node decides which server controller receives a cache action, and that
 * controller's last gateway response is then shown to the user. Connections, properties profiles,
 * services and transactions folders each clear the cache for their own resource type, through a
 * controller on their parent server node. A server node itself sends "clearCacheAll" through its
 * services controller. Failures during the action or while reading the response appear in an error
 * dialog; anything else thrown is logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.IGatewayResourceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.text.MessageFormat;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class ClearCache extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$ //$NON-NLS-2$
			"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// Logger for this class
	private static final Logger logger = Logger.getLogger(ClearCache.class.getName());

	/**
	 * Always returns null; the outcome is reported through dialogs, not returned.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();
			
			// Get active part (view or editor)
			IWorkbenchPart part = HandlerUtil.getActivePart(event);

			// Get the current shell used to parent dialog and wizard windows
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			// Handle either the gateway navigator and transaction navigator
			if ( (part instanceof IMSGatewayNav || part instanceof TransactionNavigatorView) ) {

				// Gateway server node
				GwServerNode serverNode = null;

				// The controller used
				IGatewayResourceController controller = null;

				// The inner try makes failures while talking to the server show up for the user
				// instead of only being logged.
				try {
					if (firstElement instanceof ConnectionsFolder) {
						// Clearing the connections cache

						ConnectionsFolder connectionsFolder = (ConnectionsFolder) firstElement;
						// Each folder's parent is cast to GwServerNode, so these folders are
						// expected to sit directly under a server node in the tree.
						serverNode = (GwServerNode) connectionsFolder.getParent();
						controller = serverNode.getConnController();
						// The action is named by a plain string that the controller sends on.
						controller.cacheAction("clearCache");
						
					} else if (firstElement instanceof PropertiesProfilesFolder) {
						// Clearing the properties cache

						PropertiesProfilesFolder propertiesFolder = (PropertiesProfilesFolder) firstElement;
						serverNode = (GwServerNode) propertiesFolder.getParent();
						controller = serverNode.getPropsController();
						controller.cacheAction("clearCache");
						
					} else if (firstElement instanceof ServicesFolder) {
						// Clearing the services cache

						ServicesFolder servicesFolder = (ServicesFolder) firstElement;
						serverNode = (GwServerNode) servicesFolder.getParent();
						controller = serverNode.getServiceController();
						controller.cacheAction("clearCache");
						
					}  else if (firstElement instanceof GwServerNode) {
						// Clearing the cache of all resources on the server

						serverNode = (GwServerNode) firstElement;
						// For a server node, the services controller carries the "clearCacheAll"
						// request, which covers every resource on the server rather than one type.
						controller = serverNode.getServiceController();
						controller.cacheAction("clearCacheAll");
					}  else if (firstElement instanceof TransactionsFolder) {
						// Clearing the transaction cache

						TransactionsFolder transactionsFolder = (TransactionsFolder) firstElement;
						serverNode = (GwServerNode) transactionsFolder.getParent();
						// Transactions use the transaction message controller, not a
						// folder-specific resource controller.
						controller = serverNode.getTranMsgController();
						controller.cacheAction("clearCache");
						
					} 
					
					// The response is read from the same controller that ran the action, so it
					// reports that action's outcome.
					GatewayResponse<?> lastGatewayResponse = controller.getLastGatewayResponse();
					// The pattern "{0} {1}" joins the message code and the message text with a
					// single space.
					MessageDialog.openInformation(activeShell, GwMessages.getLabel().getString("GW_NAV_CLEAR_CACHE_TITLE"), MessageFormat.format("{0} {1}", lastGatewayResponse.getMessageCode(), lastGatewayResponse.getMessage())); //$NON-NLS-1$

				} catch (Exception e) {
					// The error dialog reuses the clear-cache title so it matches the success
					// message.
					UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("GW_NAV_CLEAR_CACHE_TITLE"), e);
				}
			}
		} catch (Throwable e) {
			// The outer catch covers failures outside the inner try, such as reading the selection
			// or the shell, and records them in both java.util.logging and the Eclipse log.
			logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		return null;
	}
}
