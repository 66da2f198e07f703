/*
 * Menu handler that deletes the properties profiles selected in the navigator. It first asks
 * UIHelper.checkMobileServer about the server of the first profile, found two parent steps up,
 * then about the servers of the other selected profiles; any refusal stops the command before
 * anything changes. After a single confirmation, GwNavController.deletePropertiesProfile is called
 * for each selected properties node in selection order. All failures are only logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesNode;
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

public class DeletePropertiesProfile extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Exemplar Systems. 5655-TDA (C) Copyright Exemplar Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems Inc.";

	private static final Logger logger = Logger.getLogger(DeletePropertiesProfile.class.getName());

	public DeletePropertiesProfile() {

	}

	/**
	 * the command has been executed, so extract the needed information
	 * from the application context.
	 */
	@SuppressWarnings("deprecation")
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();
			// Whether the command runs at all depends only on the first element; other kinds of
			// node later in the selection are passed over by both loops.
			if (!(firstElement instanceof PropertiesNode)) {
				return null;
			}
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			PropertiesNode firstPropertiesNode = (PropertiesNode) firstElement;
			// A parent chain that does not reach a GwServerNode makes this cast throw, before the
			// part is even checked, and the failure is only logged.
			GwServerNode serverNode = (GwServerNode) firstPropertiesNode.getParent().getParent();
			if (!(part instanceof IMSGatewayNav)) {
				return null;
			}
			IMSGatewayNav view = (IMSGatewayNav) part;
			// The server of every selected profile is checked before anything is deleted.
			if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString("IGN_DELETE_ERROR"))) {
				return null;
			}
			// The check is repeated for each profile whose server differs by identity from the
			// first one. Profiles P1 on S1 and Q1, Q2 on S2 give one check for S1 and two for S2,
			// and the first false return ends the command.
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (!(element instanceof PropertiesNode)) {
					continue;
				}
				GwServerNode profileServer = (GwServerNode) ((PropertiesNode) element).getParent().getParent();
				if (profileServer != serverNode && !UIHelper.checkMobileServer(view, activeShell, profileServer,
						GwMessages.getError().getString("IGN_DELETE_ERROR"))) {
					// Nothing has been deleted yet at this point, so a refusal for any server
					// cancels the delete for the whole selection.
					return null;
				}
			}

			// The user is asked once, after all server checks, and cancelling leaves every profile
			// in place.
			if (MessageDialog.openConfirm(activeShell, GwMessages.getLabel().getString("PPW_DELETE_CONFIRM"),
					GwMessages.getLabel().getString("PPW_DELETE_CONFIRM_DESC"))) { //$NON-NLS-1$ //$NON-NLS-2$
				GwNavController gwNavController = GwNavController.getSingletonInstance();
				// Profiles are deleted in selection order; other kinds of node are skipped. A throw
				// stops the loop, leaves earlier deletions in place, and is only logged.
				for (Iterator iter = selection.iterator(); iter.hasNext();) {
					Object element = iter.next();
					if (element instanceof PropertiesNode) {
						gwNavController.deletePropertiesProfile((PropertiesNode) element);
					}
				}
			}
		} catch (Throwable t) {
			// Any throw, including one from deletePropertiesProfile partway through the loop, is
			// only logged, and no message is shown.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		return null;
	}

}
