/*
 * Menu handler that removes the admin connections of the gateway server nodes selected in the
 * navigator. It needs the first selected element to be a server node and the active part to be the
 * navigator. It asks once for confirmation, then passes each selected server node to
 * GwNavController.deleteAdminConn. Unlike the profile delete handlers, it runs no
 * UIHelper.checkMobileServer check before deleting.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteAdminConnection extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Exemplar Systems. 5655-TDA (C) Copyright Exemplar Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems Inc.";

	/**
	 * Used only by the catch block, so a failed deletion leaves a log entry and nothing on screen.
	 */
	private static final Logger logger = Logger.getLogger(DeleteAdminConnection.class.getName());

	public DeleteAdminConnection() {
	}

	@SuppressWarnings("deprecation")
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();
			// The first selected element must be a GwServerNode; the loop skips elements of
			// other kinds.
			if (firstElement instanceof GwServerNode) {
				IWorkbenchPart part = HandlerUtil.getActivePart(event);
				if (part instanceof IMSGatewayNav) {
					IMSGatewayNav view = (IMSGatewayNav) part;
					GwNavController gwNavController = GwNavController.getSingletonInstance();

					// One confirmation covers the whole selection, and cancelling returns before
					// any node is deleted. The dialog is parented on the view's site shell, not
					// the workbench window shell.
					if (!MessageDialog.openConfirm(view.getSite().getShell(), GwMessages.getLabel().getString("GCW_CONNECTION_CONFIRM"),
							GwMessages.getLabel().getString("GCW_CONNECTION_CONFIRM_DESC"))) { //$NON-NLS-1$ //$NON-NLS-2$
						return null;
					}

					// Nodes are deleted one at a time in selection order. If a delete
					// throws, the loop stops, earlier deletions stay done, and the error is only
					// logged.
					for (Iterator iter = selection.iterator(); iter.hasNext();) {
						Object element = iter.next();
						// The first element passes this test too, so it is deleted along with the
						// rest of the selection.
						if (element instanceof GwServerNode) {
							gwNavController.deleteAdminConn((GwServerNode) element);
						}
					}
				}
			}
		} catch (Throwable t) {
			// A failed delete ends here and is only logged, so the user gets no message about what
			// was left undeleted.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		return null;
	}
}
