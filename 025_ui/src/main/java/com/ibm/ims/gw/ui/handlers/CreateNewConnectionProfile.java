package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.wizard.EditConnectionProfileWizard;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates a connection profile under the selected connections folder of the gateway navigator. It
 * then adds the profile's node to the server and selects that node.
 */
public class CreateNewConnectionProfile extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$ //$NON-NLS-2$
			"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	// Logger for this class
	private static final Logger logger = Logger.getLogger(CreateNewConnectionProfile.class.getName());

	/**
	 * The command has been executed, so extract the needed information from the
	 * application context.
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

			// Make sure the supplied selection is a connection folder
			if (firstElement instanceof ConnectionsFolder) {
				ConnectionsFolder connFolder = (ConnectionsFolder) firstElement;

				// Check to see if it came from the IMSGatewayNav view and view
				// is active
				if (part instanceof IMSGatewayNav) {
					IMSGatewayNav view = (IMSGatewayNav) part;

					// Verify mobile server connection
					GwServerNode serverNode = (GwServerNode) connFolder.getParent();
					// The server connection is checked before any wizard is built. If the check
					// fails, the handler stops.
					if (!UIHelper.checkMobileServer(view, activeShell, serverNode,
							GwMessages.getError().getString("IGN_CREATE_ERROR"))) //$NON-NLS-1$
						return null;
					
					// Begin the create process
					EditConnectionController ecController = new EditConnectionController(serverNode);
					ecController.createNewProfile();

					// Create the new profile wizard
					EditConnectionProfileWizard newConnectionWizard = new EditConnectionProfileWizard(ecController);

					// Create the wizard dialog
					WizardDialog dialog = new WizardDialog(activeShell, newConnectionWizard);
					// create() builds the wizard before it is shown, so the initialization error
					// the wizard recorded can be checked before open.
					dialog.create();

					// Check for initialization exceptions
					Exception initException = newConnectionWizard.getInitException();
					// Informational exceptions do not stop the wizard. Any other error is reported
					// and the wizard is never opened.
					if (initException != null && !GatewayResourceException.isInformational(initException)) {
						UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), initException); //$NON-NLS-1$
						return null;
					}

					// Open the wizard dialog
					if (dialog.open() == Window.OK) {
						// Get controller
						GwNavController gwNavController = GwNavController.getSingletonInstance();

						// Add the connection profile to the server node
						ConnectionProfileNode profileNode = gwNavController.addGatewayConnection(ecController.getGwConn(), serverNode);

						// Force the navigator selection to the new
						// connection profile
						((IMSGatewayNav) part).getViewer().setSelection(new StructuredSelection(profileNode));
					}
				}
				// A connections folder selected outside the gateway navigator ends here with no
				// action.
				return null;
			}
		} catch (Throwable e) {
			// Any failure is written both to the class logger and to the Eclipse log, and null is
			// returned.
			logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
		return null;
	}
}
