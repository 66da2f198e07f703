package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that stops every selected service node. Items of other types in a multi-selection are
 * skipped.
 */
public class StopTranService extends AbstractHandler {
	public static final String COPYRIGHT =
		"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with IBM Corp.";
	
	private static final Logger logger = 
		Logger.getLogger(StopTranService.class.getName());

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			//Handle one or more service nodes being passed into this routine.
			IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event); 
			IWorkbenchPart part = HandlerUtil.getActivePart(event);	
			Shell aShell= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			// Parts other than the gateway navigator do nothing.
			if (part instanceof IMSGatewayNav) {
				ServicesFolder servicesFolder = null;
				GwServerNode gwServerNode = null;
				//Loop over all selected objects
				Iterator selIter = selection.iterator();
				while (selIter.hasNext()) {
					Object currSel = selIter.next();

					//Only look for ServiceNodes
					if (currSel instanceof ServiceNode) {
						//If we have not pulled out the ServicesFolder and ServerNode, get it now.  All selected objects
						//are from the same Service folder and of the same server type, so we get the items from the first node
						//and save it for reuse
						ServiceNode firstServiceNode = (ServiceNode) currSel;
						if (servicesFolder == null) {
							servicesFolder = (ServicesFolder)firstServiceNode.getParent();
						}

						if (gwServerNode == null) {
							gwServerNode = (GwServerNode)firstServiceNode.getParent().getParent();
						}

						//Make sure the server is still available
						IMSGatewayNav view = (IMSGatewayNav)part;
						// The check is repeated for each service node. Any failure returns at once
						// and skips the clear and refresh below, even if earlier services were
						// already stopped.
						if(!UIHelper.checkMobileServer(view, aShell, gwServerNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))) { //$NON-NLS-1$
							return null;
						}
						//Stop the service unless its status is already 2
						if (firstServiceNode.getStatus() != null) {
							if (firstServiceNode.getStatus().intValue() != 2) {
								ServiceController serviceController = gwServerNode.getServiceController();
								serviceController.stopService(firstServiceNode.getName());
							}
						}
					}
				}

				// Both values are set together from the first service node, so this is false only
				// when no service node was selected.
				if ((gwServerNode != null) && (servicesFolder != null)) {
					// The cache is cleared before the refresh, so the folder is not redrawn from
					// nodes whose status predates the stop calls.
					GwNavController gwNavController = GwNavController.getSingletonInstance();
					//Clear the cached service nodes for this server and refresh the service viewer
					gwNavController.clearServiceNodes(gwServerNode);
					((IMSGatewayNav)part).refresh(servicesFolder);
				}
			}
		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t); 
		}
		return null;
	}
}
