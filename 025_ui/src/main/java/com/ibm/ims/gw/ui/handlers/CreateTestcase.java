/*
 * Menu handler that starts a new test case from either a gateway service node in the navigator or
 * a workspace resource. For a service it first checks the owning server with
 * UIHelper.checkMobileServer, then passes the service to Utility.createNewTestcase. For a resource
 * it passes the name of its open project instead. Other selections do nothing, and every failure
 * is only logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateTestcase extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Exemplar Systems. 5655-TDA (C) Copyright Exemplar Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems Inc.";

	private static final Logger logger = Logger.getLogger(CreateTestcase.class.getName());

	@SuppressWarnings("deprecation")
    @Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			// The shell is fetched for both branches, but only the service branch uses it.
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			if ((part instanceof IMSGatewayNav) && (firstElement instanceof ServiceNode)) {

				IMSGatewayNav view = (IMSGatewayNav) part;
				ServiceNode firstServiceNode = (ServiceNode) firstElement;
				// Two getParent steps up from the service are expected to reach a GwServerNode;
				// any other node there makes the cast throw, and the failure is only logged.
				GwServerNode serverNode = (GwServerNode) firstServiceNode.getParent().getParent();
				// The edit error text is used here, and on refusal no test case is started.
				if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))) {
					return null;
				}
				// Exactly one of the two arguments is set: the service here, and a project name in
				// the resource branch.
				Utility.createNewTestcase(firstServiceNode, null);
			} else if (firstElement instanceof IResource) {
				IProject proj = ((IResource) firstElement).getProject();
				// A resource with no project, such as the workspace root, or one whose project is
				// closed is ignored without a message.
				if ((proj != null) && proj.isOpen()) {
					Utility.createNewTestcase(null, proj.getName());
				}
			}
		} catch (Throwable t) {
			// Failures, including a cast on an unexpected selection, are only logged; the user
			// sees nothing.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		return null;
	}
}
