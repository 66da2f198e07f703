package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.wizard.EditAdminConnectionDialog;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates a new admin connection when the gateway servers folder is selected in the gateway
 * navigator, then selects the new server node.
 */
public class CreateAdminConnection extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$ //$NON-NLS-2$
			"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// Logger for this class
	private static final Logger logger = Logger.getLogger(CreateAdminConnection.class.getName());

	/**
	 * The constructor.
	 */
	public CreateAdminConnection() {
	}

	/**
	 * The command has been executed, so extract the needed information from the
	 * application context.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();

			if (firstElement instanceof GwServersFolder) {
				
				// Get the view reference. This won't work if the view isn't
				// shown. We control that this command is only shown in the
				// IMSGatewayNav, so all is good.
				IWorkbenchPart part = HandlerUtil.getActivePart(event);
				if (part instanceof IMSGatewayNav) {

					// This is the controller for the navigator view
					GwNavController gwNavController = GwNavController.getSingletonInstance();

					// Begin the create process
					EditAdminConnectionController eacController = new EditAdminConnectionController();
					// The controller is prepared for a new connection before it is handed to the
					// dialog.
					eacController.createNewAdminConn();
					
					// Get the current shell used to parent dialog and wizard windows
					Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					
					// Create and open and edit dialog
					EditAdminConnectionDialog newGatewayDialog = new EditAdminConnectionDialog(activeShell, eacController);
					// The server node is added only when the dialog ends with OK. Cancel leaves
					// the navigator unchanged.
					if (newGatewayDialog.open() == Window.OK) {
						// The navigator selection is moved to the returned node so the new server
						// is shown as selected.
						GwServerNode gwServerNode = gwNavController.addAdminConnection(eacController.getAdminConn());
						((IMSGatewayNav) part).getViewer().setSelection(new StructuredSelection(gwServerNode));
					}
				}
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		return null;
	}
}
