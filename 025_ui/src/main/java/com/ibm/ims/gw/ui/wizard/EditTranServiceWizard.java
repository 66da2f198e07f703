/*
 * Runs the wizard that creates or edits a transaction service. It holds the controllers it is
 * given and passes them on to three pages. All three pages share esController, and only the first
 * page also gets the message, properties and profile controllers. Finish availability and saving
 * are both delegated to esController. Pages report setup failures through setInitException, which
 * keeps only the most recent exception.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.jface.wizard.Wizard;

public class EditTranServiceWizard extends Wizard implements IGatewayWizard {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final Logger logger = Logger.getLogger(EditTranServiceWizard.class.getName());
	private EditServiceController esController;
	private SelectTranMessagesController selectMsgController;
	private PropertiesController propertiesController;
	private ConnectionProfileController profileController;
	private Exception initException;
	/**
	 * This flag chooses both the window title and the message keys used for each page.
	 */
	private boolean newService;

	public EditTranServiceWizard(EditServiceController esController, SelectTranMessagesController selectMsgController, PropertiesController propertiesController,
			ConnectionProfileController profileController, boolean newService) {
		this.esController = esController;
		this.selectMsgController = selectMsgController;
		this.propertiesController = propertiesController;
		this.profileController = profileController;
		this.newService = newService;
		if (newService) {
			setWindowTitle(GwMessages.getLabel().getString("TSW_NEW_TITLE"));
		}
		else {
			setWindowTitle(GwMessages.getLabel().getString("TSW_EDIT_TITLE"));
		}
	}

	/**
	 * Add the pages of the wizard.
	 */
	public void addPages() {
		// The pages are added in a fixed order in both modes. The second page uses the
		// TSW_NEW_DESC2 description even when a service is being edited.
		if (newService) {
			addPage(new EditTranServiceWizardPage1(GwMessages.getLabel().getString("TSW_NEW_MESSAGE"), GwMessages.getLabel().getString("TSW_NEW_DESC"), this,
					esController, selectMsgController, propertiesController, profileController));
			addPage(new EditTranServiceWizardPage2(GwMessages.getLabel().getString("TSW_NEW_MESSAGE"), GwMessages.getLabel().getString("TSW_NEW_DESC2"), this,
					esController));
			addPage(new EditTranServiceWizardPage3(GwMessages.getLabel().getString("TSW_NEW_MESSAGE"), GwMessages.getLabel().getString("TSW_NEW_DESC"), this,
					esController));
		}
		else {
			addPage(new EditTranServiceWizardPage1(GwMessages.getLabel().getString("TSW_EDIT_MESSAGE"), GwMessages.getLabel().getString("TSW_EDIT_DESC"), this,
					esController, selectMsgController, propertiesController, profileController));
			addPage(new EditTranServiceWizardPage2(GwMessages.getLabel().getString("TSW_EDIT_MESSAGE"), GwMessages.getLabel().getString("TSW_NEW_DESC2"), this,
					esController));
			addPage(new EditTranServiceWizardPage3(GwMessages.getLabel().getString("TSW_EDIT_MESSAGE"), GwMessages.getLabel().getString("TSW_EDIT_DESC"), this,
					esController));
		}
	}


	/**
	 * Once finish is pressed propagate all settings to the Gateway server.
	 */
	public boolean performFinish() {
		boolean retVal = true;
		try {
			// Saving happens only here. Returning false after an error keeps the wizard open so
			// the user can retry.
			esController.saveToGwServer();
		}
		catch (GatewayResourceException e) {
			retVal = false;
			UIHelper.displayErrorDialog(getShell(), GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e);			
		}
		catch (Throwable e) {
			retVal = false;
			logger.throwing(getClass().getName(), "performFinish()", e);
			EclipseLogger.logError(e);
			UIHelper.displayErrorDialog(getShell(), GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e);
		}
		return retVal;
	}

	public EditServiceController getController() {
		return esController;
	}

	public boolean isNewService() {
		return newService;
	}

	@Override
	public void setInitException(Exception initException) {
		this.initException = initException;
	}

	/**
	 * Whether Finish is enabled depends only on esController. The completion state of the
	 * individual pages plays no part.
	 */
	public boolean canFinish() {
		return esController.canFinish();
	}

	@Override
	public Exception getInitException() {
		return initException;
	}

}
