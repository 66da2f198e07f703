/*
 * Runs a two-page JFace wizard that creates or edits a properties profile through an
 * EditPropertiesController. The controller's editingExisting() flag chooses the window title and
 * the page titles and descriptions. Both pages receive this wizard and the controller. canFinish
 * asks the controller rather than the pages. performFinish saves to the gateway server and returns
 * false on failure so the wizard stays open.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.jface.wizard.Wizard;

public class EditPropertiesProfileWizard extends Wizard  implements IGatewayWizard
{
	//
	// Copyright
	//
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
			"(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract with " +
			"Example Vendor.";

	//
	// Fields
	//
	private static Logger	logger;				// Java Logger
	
	/**
	 * Shared by both pages and asked directly whether the wizard can finish.
	 */
	private EditPropertiesController epController;
	private Exception initException;

	/**
	 * Constructor
	 * @param epController
	 */
	public EditPropertiesProfileWizard(EditPropertiesController epController)
	{
		logger 					= Logger.getLogger(this.getClass().getName());
		this.epController 		= epController;
		if (!epController.editingExisting())
		{
			this.setWindowTitle(GwMessages.getLabel().getString("PPW_NEW_TITLE"));
		}
		else
		{
			this.setWindowTitle(GwMessages.getLabel().getString("PPW_EDIT_TITLE"));
		}
	}

	/**
	 * addPages to the Edit Properties Profile Wizard
	 */
	@Override
	public void addPages()
	{
		// Local only; the wizard keeps no references to its pages after adding them.
		EditPropertiesProfileWizardPage  page;
		EditPropertiesProfileWizardPage1 page1;
		
		if (!epController.editingExisting())
		{
			page  = new EditPropertiesProfileWizardPage(
					GwMessages.getLabel().getString("PPW_NEW_MESSAGE"),
					GwMessages.getLabel().getString("PPW_NEW_DESC"),
					this, /* wizard */
					epController);

			// In new mode the second page shares the first page's title and has an empty
			// description.
			page1  = new EditPropertiesProfileWizardPage1(
					GwMessages.getLabel().getString("PPW_NEW_MESSAGE"),
					"",
					this, /* wizard */
					epController);

		}
		else
		{
			// In edit mode both pages get an empty title and the same edit description.
			page  = new EditPropertiesProfileWizardPage(
					"",
					GwMessages.getLabel().getString("PPW_EDIT_DESC"),
					this,
					epController);

			page1  = new EditPropertiesProfileWizardPage1(
					"",
					GwMessages.getLabel().getString("PPW_EDIT_DESC"),
					this, /* wizard */
					epController);
		}

		// Add order sets page order: the first page is shown before the second.
		this.addPage(page);
		this.addPage(page1);
	}

	/**
	 * performFinish
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish()
	{
		boolean retVal = true;

		try
		{
			epController.saveToGwServer();
		} 
		catch (GatewayResourceException grx)
		{
			// Gateway save failures show an error dialog whose message depends on new versus edit
			// mode.
			retVal = false;		
			
			if (!epController.editingExisting())
			{
				UIHelper.displayErrorDialog(getShell(), 
						GwMessages.getLabel().getString("PPW_NEW_ERROR"),
						grx);
			}
			else
			{
				UIHelper.displayErrorDialog(getShell(), 
						GwMessages.getLabel().getString("PPW_EDIT_ERROR"),
						grx);
			}
		}
		catch (Throwable e)
		{
			// Other failures are logged to both logs only; unlike gateway errors, no dialog is
			// shown, though false still keeps the wizard open.
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			EclipseLogger.logError(e);
			retVal = false;
		}

		return retVal;
	}
	
	/**
	 * setInitException
	 * @param initException the initException to set
	 */
	public void setInitException(Exception initException)
	{
		this.initException = initException;
	}

	/**
	 * @return the initException
	 */
	public Exception getInitException()
	{
		return initException;
	}
	
	/**
	 * canFinish
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	public boolean canFinish()
	{
		// Finish availability is decided by the controller's state, not by page completeness.
		return epController.canFinish();
	}
}
