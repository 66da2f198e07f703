/*
 * Deletes the service nodes selected in the gateway navigator, after a server check and a
 * confirmation. execute takes the owning server from the first selected service and passes it to
 * UIHelper.checkMobileServer. It also checks the server of any other selected service whose server
 * is a different node, and a false result from any check ends the command before the confirmation
 * dialog. Once confirmed, each service node goes to the shared GwNavController for deletion in
 * selection order. Any Throwable is logged and not shown to the user.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.Iterator;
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

public class DeleteTranService extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "//$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "//$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "//$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Receives the throwing record for any failure in execute, next to the entry written to the
	 * Eclipse error log.
	 */
	private final static Logger logger = Logger.getLogger(DeleteTranService.class.getName());

	/**
	 * The method that handles the button press
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			// The selection must be structured; any other kind fails this cast and ends up only in
			// the logs.
			final IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			final Object firstElement = selection.getFirstElement();
			// An empty selection gives a null first element, which fails this test, so the command
			// does nothing.
			if (!(firstElement instanceof ServiceNode)) {
				return null;
			}

			final IWorkbenchPart part = HandlerUtil.getActivePart(event);
			final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			final ServiceNode firstServiceNode = ((ServiceNode) firstElement);
			// A service node sits two levels below its server node, so the grandparent is the
			// owning server. The server of every selected service goes through the check below.
			final GwServerNode serverNode = (GwServerNode) firstServiceNode.getParent().getParent();

			// The check below needs the gateway navigator view, so the command does nothing from
			// any other part.
			if (!(part instanceof IMSGatewayNav)) {
				return null;
			}
			final IMSGatewayNav view = (IMSGatewayNav) part;
			if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString(
					"IGN_DELETE_ERROR"))) {
				return null;
			}
			for (final Iterator iter = selection.iterator(); iter.hasNext();) {
				final Object element = iter.next();
				if (!(element instanceof ServiceNode)) {
					continue;
				}
				final GwServerNode serviceServer = (GwServerNode) ((ServiceNode) element).getParent().getParent();
				// Servers are compared by reference, and only the first one is remembered. For
				// example, services under S1, S1 and S2 give one check of S1 before the loop and
				// one of S2 here. A second service under S2 would check S2 again.
				if (serviceServer != serverNode && !UIHelper.checkMobileServer(view, activeShell, serviceServer,
						GwMessages.getError().getString("IGN_DELETE_ERROR"))) {
					return null;
				}
			}

			// openConfirm is true only when the user presses OK, so cancelling leaves every
			// selected service in place.
			final boolean isOK = MessageDialog.openConfirm(activeShell, GwMessages.getLabel().getString(
					"TSW_DELETE_CONFIRM"), GwMessages.getLabel().getString("TSW_DELETE_CONFIRM_DESC"));

			if (isOK) {
				final GwNavController gwNavController = GwNavController.getSingletonInstance();
				// Elements that are not a ServiceNode are skipped.
				final Iterator iter = selection.iterator();
				while (iter.hasNext()) {
					final Object element = iter.next();
					if (element instanceof ServiceNode) {
						// Deletes run one after another, so an exception part way through stops
						// the later ones and keeps the earlier ones deleted.
						gwNavController.deleteService((ServiceNode) element);
					}
				}
			}

		} catch (final Throwable e) {
			// Because the catch takes Throwable, errors go no further than this handler. The user
			// gets only log entries, not a dialog.
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}

		// The command result is not used, so null is returned on every path.
		return null;
	}
}
