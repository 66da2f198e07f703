/*
 * Opens the connection profile selected in the gateway navigator for editing, once
 * UIHelper.checkMobileServer approves its server. The server is the profile node's grandparent,
 * and the check is given the edit error message. If the check returns false, nothing is edited.
 * The editing is left to Utility.editConnectionProfile, and any Throwable is only logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditConnectionProfile extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "//$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "//$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "//$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private final static Logger logger = Logger.getLogger(EditConnectionProfile.class.getName());

	/**
	 * The method that handles the button press
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			final IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			final Object firstElement = selection.getFirstElement();
			final IWorkbenchPart part = HandlerUtil.getActivePart(event);
			// This shell is passed to the server check below.
			final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// A different view, or a first element that is not a profile, ends the command. An
			// empty selection gives null here and ends it too.
			if (!(part instanceof IMSGatewayNav) || !(firstElement instanceof ConnectionProfileNode)) {
				return null;
			}

			final IMSGatewayNav view = (IMSGatewayNav) part;
			final ConnectionProfileNode firstProfileNode = ((ConnectionProfileNode) firstElement);
			// The profile node sits two levels below its server node, so the grandparent is the
			// owning server.
			final GwServerNode serverNode = (GwServerNode) firstProfileNode.getParent().getParent();

			if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString(
					"IGN_EDIT_ERROR"))) {
				return null;
			}

			// Only the first selected profile is edited, even when more are selected.
			Utility.editConnectionProfile((ConnectionProfileNode) firstElement);

		} catch (final Throwable e) {
			// Failures are recorded in the logger and the Eclipse error log, with no dialog for
			// the user.
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}
		return null;
	}
}
