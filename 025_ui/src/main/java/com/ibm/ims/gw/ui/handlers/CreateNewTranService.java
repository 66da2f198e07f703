/*
 * Menu handler that creates a REST service of resource type TRAN for the gateway server that owns
 * a right-clicked services folder. After UIHelper.checkMobileServer accepts the server, it sets up
 * an EditServiceController with fixed service, resource and conversion types. It also builds a
 * SelectTranMessagesController on the matching server node of TranNavController's model. Three
 * lookups must succeed before the wizard opens: transaction codes, connection profile names and
 * properties profile names, each with its own error message. On OK, GwNavController adds the
 * service, the services folder is refreshed and the new node is selected; other failures are only
 * logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.wizard.EditTranServiceWizard;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Creates a new service.
 */
public class CreateNewTranService extends AbstractHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Exemplar Systems. 5655-TDA (C) Copyright Exemplar Systems Inc. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems Inc.";

	/**
	 * Used only in the final catch, which receives every failure that does not get one of the
	 * handler's own error dialogs.
	 */
	private static final Logger logger = Logger.getLogger(CreateNewTranService.class.getName());

	public CreateNewTranService() {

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
			// Only the first selected element decides the action; if it is not a ServicesFolder,
			// or the part is not the navigator, nothing happens.
			if (firstElement instanceof ServicesFolder) {
				IWorkbenchPart part = HandlerUtil.getActivePart(event);
				Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				if (part instanceof IMSGatewayNav) {
					IMSGatewayNav view = (IMSGatewayNav) part;

					// Create wizard to create new service
					GwServerNode serverNode = (GwServerNode) ((ServicesFolder) firstElement).getParent();
					// A refusal returns before any controller is built, so nothing has to be
					// undone.
					if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString("IGN_CREATE_ERROR"))) {
						return null;
					}

					EditServiceController esController = new EditServiceController(serverNode);
					// createNewProfile receives the plug-in's preference store, and the three
					// setters run after it, so their fixed values win over anything it set for
					// those fields.
					IPreferenceStore store = Activator.getDefault().getPreferenceStore();
					esController.createNewProfile(store);
					esController.setServiceType("ims-rest");
					esController.setResourceType("TRAN");
					esController.setConversionType("INOUT");

					// The server is looked up again by name in TranNavController's own model, and
					// that node, not serverNode, backs the transaction code selection.
					GwServerNode tranServerNode = TranNavController.getSingletonInstance().getServerNode(serverNode.getName());
					SelectTranMessagesController selectMsgController = new SelectTranMessagesController(tranServerNode);
					// check that there are transactions to display, if not do not open wizard
					try {
						// Called only to see whether it throws; the result is discarded. Only a
						// GatewayResourceException gets the TSW_NO_TRANCODE_EXIST message, and
						// other exceptions go to the outer catch.
						selectMsgController.getAllTrancodes();
					} catch (GatewayResourceException e) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), GwMessages.getError().getString("IGN_CREATE_ERROR"),
								GwMessages.getError().getString("TSW_NO_TRANCODE_EXIST"));
						return null;
					}

					// Both controllers come from the server node and are handed to the wizard as
					// they are, after the two checks below.
					PropertiesController propertiesController = serverNode.getPropsController();
					ConnectionProfileController connController = serverNode.getConnController();

					// check that there are connection profiles to choose from, if not do not open wizard
					try {
						// As with the transaction codes, only a throw matters here; it stops the
						// command with the TSW_NO_CONNS_EXIST message.
						connController.getProfileNames();
					} catch (GatewayResourceException e) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), GwMessages.getError().getString("IGN_CREATE_ERROR"),
								GwMessages.getError().getString("TSW_NO_CONNS_EXIST"));
						return null;
					}
					// check that there are properties profiles to choose from, if not do not open wizard
					try {
						// A GatewayResourceException stops the command with
						// TSW_NO_PROPERTIES_EXIST, and the wizard is never built.
						propertiesController.getPropertyNames();
					} catch (GatewayResourceException e) {
						MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), GwMessages.getError().getString("IGN_CREATE_ERROR"),
								GwMessages.getError().getString("TSW_NO_PROPERTIES_EXIST"));
						return null;
					}

					// The wizard shares all four controllers, which is why the finished service is
					// read from esController after OK rather than from the wizard.
					EditTranServiceWizard newServiceWizard = new EditTranServiceWizard(esController, selectMsgController, propertiesController, connController, true);
					WizardDialog dialog = new WizardDialog(activeShell, newServiceWizard);
					// create() builds the pages without showing them so the init exception can be
					// checked first; informational GatewayResourceExceptions still let the wizard
					// open.
					dialog.create();

					// If initializing information failed then do not open wizard, display error
					Exception initException = newServiceWizard.getInitException();
					if (initException != null && !GatewayResourceException.isInformational(initException)) {
						UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), initException);
						return null;
					}

					// Main part of wizard is executed by the open command, results are saved in controller and ui model
					if (dialog.open() == Window.OK) {
						GwNavController gwNavController = GwNavController.getSingletonInstance();
						// The returned tree node is kept so it can be selected once the folder has
						// been refreshed.
						ServiceNode serviceNode = gwNavController.addGatewayService(esController.getGwService(), serverNode);
						// The folder is fetched from the controller instead of reusing the
						// selected one, then refreshed in the view before the new node is
						// selected.
						ServicesFolder servicesFolder = gwNavController.getServicesFolder(serverNode);
						((IMSGatewayNav) part).refresh(servicesFolder);
						// choose node in the tree
						((IMSGatewayNav) part).getViewer().setSelection(new StructuredSelection(serviceNode));
					}
				}

			}
		} catch (Throwable t) {
			// Any failure not handled by the three lookup checks or the init check, including a
			// wizard that throws, arrives here and is only logged, with no dialog for the user.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		return null;
	}
}
