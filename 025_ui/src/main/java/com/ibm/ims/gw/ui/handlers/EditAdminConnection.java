/*
 * Lets the user edit the admin connection of the gateway server selected in the navigator. The
 * server's current admin connection is loaded into a new EditAdminConnectionController, and
 * EditAdminConnectionDialog edits it through that controller. Only when the dialog closes with OK
 * is the controller's admin connection handed to GwNavController to update the server. Cancel
 * throws the edits away, and any Throwable is only logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.wizard.EditAdminConnectionDialog;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditAdminConnection extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "//$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "//$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "//$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private final static Logger logger = Logger.getLogger(EditAdminConnection.class.getName());

	/**
	 * The method that handles the button press
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			final IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			final Object firstElement = selection.getFirstElement();
			// Only the first selected element is used, so any other selected servers are ignored.
			if (!(firstElement instanceof GwServerNode)) {
				return null;
			}

			final IWorkbenchPart part = HandlerUtil.getActivePart(event);
			// Outside the gateway navigator the command does nothing.
			if (part instanceof IMSGatewayNav) {

				final GwServerNode serverNode = (GwServerNode) firstElement;
				final GwNavController gwNavController = GwNavController.getSingletonInstance();

				final EditAdminConnectionController eacController = new EditAdminConnectionController();
				// Loading has to happen before the dialog is built, because the dialog is given
				// this controller. A new controller on each run means the dialog starts from the
				// server's current admin connection.
				eacController.editAdminConn(serverNode.getAdminConn());

				final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

				final EditAdminConnectionDialog newGatewayDialog = new EditAdminConnectionDialog(activeShell,
						eacController);
				if (newGatewayDialog.open() == Window.OK) {
					// Unlike the other edit handlers, this path makes no
					// UIHelper.checkMobileServer call before the server is updated.
					gwNavController.updateAdminConnection(eacController.getAdminConn(), serverNode);
				}
			}
		} catch (final Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}

		return null;
	}
}
