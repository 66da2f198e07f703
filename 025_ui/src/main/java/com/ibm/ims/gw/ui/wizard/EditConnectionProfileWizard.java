/*
 * Runs a one-page JFace wizard that creates or edits a connection profile through an
 * EditConnectionController. The controller's editingExisting() flag picks the window title here
 * and the page title and description in addPages. canFinish defers to the page's completeness,
 * which the page updates from its own validation. performFinish asks the controller to save to the
 * gateway server; on any failure it shows an error and returns false, so the wizard stays open for
 * correction. initException is only stored and returned here.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

public class EditConnectionProfileWizard extends Wizard implements IGatewayWizard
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
	 * Shared with the page, which edits its values before performFinish saves them.
	 */
	private EditConnectionController 		ecController;
	/**
	 * Set only in addPages; canFinish reads it, so it relies on addPages having run first.
	 */
	private EditConnectionProfileWizardPage page;
	private Exception initException;
	
	/**
	 * Constructor
	 * @param ecController
	 */
	public EditConnectionProfileWizard(EditConnectionController ecController)
	{
		logger 					= Logger.getLogger(this.getClass().getName());
		this.ecController 		= ecController;
		if (!ecController.editingExisting())
		{
			this.setWindowTitle(GwMessages.getLabel().getString("NCPW_NEW_TITLE"));
		}
		else
		{
			this.setWindowTitle(GwMessages.getLabel().getString("NCPW_EDIT_TITLE"));
		}

	}

	/*(non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages()
	{
		// Both branches build the same page type and differ only in the message keys for title and
		// description.
		if (!ecController.editingExisting())
		{
			page  = new EditConnectionProfileWizardPage(
					GwMessages.getLabel().getString("NCPW_NEW_MESSAGE"),
					GwMessages.getLabel().getString("NCPW_NEW_DESC"),
					ecController);
			this.addPage(page);

		}
		else
		{
			page  = new EditConnectionProfileWizardPage(
					GwMessages.getLabel().getString("NCPW_EDIT_MESSAGE"),
					GwMessages.getLabel().getString("NCPW_EDIT_DESC"),
					ecController);
			this.addPage(page);
		}
	}

	/*(non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() 
	{
		// Reflects the page's last validatePage() result, which starts false until the user edits
		// a field.
		return page.isPageComplete();
	}

	/*(non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() 
	{
		// Set to false when any Throwable is caught. The failure is shown to the user,
		// and the wizard stays open.
		boolean retVal = true;

		try
		{
			// Save the updates to the gateway server
			ecController.saveToGwServer();
		} 
		catch (GatewayResourceException grx)
		{
			// Gateway save failures get a mode-specific message plus the exception in UIHelper's
			// error dialog.
			retVal = false;

			if (!ecController.editingExisting())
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
			// Any other failure is logged to both logs and shown in a plain error box using the
			// exception's toString().
			retVal = false;
			logger.throwing(this.getClass().getName(), "performFinish()", e);
			EclipseLogger.logError(e);
			MessageDialog.openError(getShell(), getWindowTitle(), e.toString());
		}

		// Returning false tells JFace to keep the wizard open.
		return retVal;
	}

	/**
	 * getController
	 * Get method for the controller
	 * @return the controller
	 */
	public EditConnectionController getController()
	{
		return ecController;
	}

	/**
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
}
