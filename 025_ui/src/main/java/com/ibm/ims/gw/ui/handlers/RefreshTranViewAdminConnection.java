/*
 * Refreshes the TransactionNavigatorView for a selected GwServerNode. It follows the same steps as
 * the gateway-view refresh handler, but it checks for the transaction view instead. The
 * TranNavController singleton clears only the server's transaction nodes before the view refreshes
 * from the server node. UIHelper.checkMobileServer confirms the server first, and every failure is
 * logged rather than raised.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class RefreshTranViewAdminConnection extends AbstractHandler {
	public static final String COPYRIGHT = 
		"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with IBM Corp."; 
	
	private static final Logger logger = 
		Logger.getLogger(RefreshTranViewAdminConnection.class.getName());

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			Shell aShell= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			//Get the currently selected node
			IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event); 
			Object firstElement = selection.getFirstElement();

			//Make sure we have a ServerNode selected
			if (!(firstElement instanceof GwServerNode)) {
				return null;
			}

			IWorkbenchPart part = HandlerUtil.getActivePart(event); 
			GwServerNode serverNode = (GwServerNode)firstElement;			

			//Refresh the transaction view
			if (part instanceof TransactionNavigatorView) {
				
				TransactionNavigatorView view = (TransactionNavigatorView)part;
				//Verify the remote admin connection is valid	
				if (!UIHelper.checkMobileServer(view, aShell, serverNode, GwMessages.getError().getString("IGN_REFRESH_ERROR"))) { //$NON-NLS-1$
					return null;
				}

				TranNavController tranNavController = TranNavController.getSingletonInstance();
				//Clear the resources
				if (serverNode.getAdminConn() != null) {
					serverNode.getAdminConn().setServerDown(false);
				}
				
				// Clearing comes before refresh(serverNode), so the redraw follows the removal of
				// this server's transaction nodes.
				tranNavController.clearTranNodes(serverNode);

				((TransactionNavigatorView)part).refresh(serverNode);
			}

		} catch (Throwable t) {
			// Any Throwable, including a failed selection cast, is logged to both the class logger
			// and EclipseLogger.
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t); 
		}
		return null;
	}
}
