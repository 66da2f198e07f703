/*
 * Menu handler that creates a properties profile for the gateway server that owns the
 * right-clicked profiles folder. It checks the selection and the active navigator, then asks
 * UIHelper.checkMobileServer whether the server may be changed. An EditPropertiesController starts
 * a blank profile, and an EditPropertiesProfileWizard built on that same controller lets the user
 * fill it in. Only when the dialog ends with OK does GwNavController add the saved properties to
 * the navigator tree and the new node get selected. Failures in the wizard stage show an error
 * dialog, anything else is only logged, and execute returns null on every path.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.wizard.EditPropertiesProfileWizard;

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

@SuppressWarnings("restriction")
public class CreateNewPropertiesProfile extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Exemplar Systems. 5655-TDA (C) Copyright Exemplar Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems Inc.";

	/**
	 * Used only by the outer catch, to record any Throwable that execute does not turn into an
	 * error dialog.
	 */
	private static final Logger logger = Logger.getLogger(CreateNewPropertiesProfile.class.getName());

	/**
	 * Creates a new properties profile.
	 */
	@SuppressWarnings("deprecation")
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		try {
			// A selection that is not an IStructuredSelection makes this cast throw, and a null
			// one fails on getFirstElement; both end in the outer catch and are only logged.
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();

			// Only the first selected element is looked at, so one run creates at most one profile
			// whatever else is selected.
			if (!(firstElement instanceof PropertiesProfilesFolder))
				return null;

			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			if (!(part instanceof IMSGatewayNav))
				return null;

			IMSGatewayNav view = (IMSGatewayNav) part;
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			try {
				// Create wizard to create new properties profile
				PropertiesProfilesFolder propertiesFolder = (PropertiesProfilesFolder) firstElement;
				// The folder's parent is taken as the owning server; if it is another kind of node
				// the cast throws and the inner catch shows the PPW_NEW_ERROR dialog.
				GwServerNode serverNode = (GwServerNode) propertiesFolder.getParent();
				// A false result ends the command before any controller or wizard is built, so
				// nothing is created.
				if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString("IGN_CREATE_ERROR"))) {
					return null;
				}

				EditPropertiesController epController = new EditPropertiesController(serverNode);
				// The controller gets its new profile before the wizard is constructed with it;
				// after OK the properties are read back from this same controller.
				epController.createNewProfile();
				EditPropertiesProfileWizard newPropertiesWizard = new EditPropertiesProfileWizard(epController);
				WizardDialog dialog = new WizardDialog(activeShell, newPropertiesWizard);
				// create() builds the dialog and its pages without showing them, which lets the
				// init exception be checked before open().
				dialog.create();

				// If initializing information failed then do not open wizard, display error
				Exception initException = newPropertiesWizard.getInitException();
				// Exceptions that GatewayResourceException.isInformational accepts are let
				// through, and the wizard still opens.
				if (initException != null && !GatewayResourceException.isInformational(initException)) {
					UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), initException);
					return null;
				}

				// Main part of wizard is executed by the open command, results are saved in
				// controller
				// and uimodel
				if (dialog.open() == Window.OK) {
					// add nodes into the navigator section
					// using the controller object from the edit wizard
					GwNavController gwNavController = GwNavController.getSingletonInstance();
					// addGatewayProperties returns the new tree node under serverNode, and that
					// node becomes the viewer selection.
					PropertiesNode propertiesNode = gwNavController.addGatewayProperties(epController.getGatewayProperties(), serverNode);

					// choose node in the tree
					((IMSGatewayNav) part).getViewer().setSelection(new StructuredSelection(propertiesNode));
				}
				// A cancelled wizard adds nothing to the navigator
			} catch (Exception e) {
				// Covers failures from the server cast up to adding the node: the user sees
				// PPW_NEW_ERROR with the exception, and the outer catch is not reached.
				UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), e);
			}
		} catch (Throwable t) {
			// An empty method name is passed to Logger.throwing, and the Throwable is then also
			// written to the Eclipse log; no dialog is shown for these failures.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		// The result is null whether the profile was made, cancelled or failed, so callers get no
		// sign of the outcome.
		return null;
	}
}
