/*
 * Builds the single wizard page for connection profiles by placing a ConnectionComposite inside a
 * group. createControl hands one modify listener and one selection listener to the composite for
 * the group's child widgets; both re-run the composite's validatePage() and pass the result to
 * setPageComplete, which the wizard's canFinish reads. The page is marked incomplete until a
 * change triggers validation. initialize and verifyText have empty bodies, so no values are loaded
 * and no text is filtered by this class.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * <pre>
 * ------------
 * Description:
 * ------------
 * Provides the graphical user interface for the Edit Connection wizard.
 * 
 * </pre>
 */
public class EditConnectionProfileWizardPage extends WizardPage implements VerifyListener
{
	//
	// Copyright
	//
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA " +
			"(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract with " +
			"Example Vendor.";

	/** Logger */
	private static Logger	logger;

	//
	// Fields
	//
	private ConnectionComposite							connectionComposite;
	/**
	 * Passed to the composite, which reads and updates the connection values.
	 */
	private EditConnectionController	ecController;

	/**
	 * Constructor
	 */
	public EditConnectionProfileWizardPage(String message, String description, EditConnectionController ecController)
	{

		// The message string serves as both the page name and, below, the page title.
		super(message);
		this.ecController = ecController;
		this.setTitle(message);
		this.setDescription(description);
		this.setImageDescriptor(Utility.getImageDescriptor("create_new_connection_profile_wizard_64.gif"));

		// Initialize Logger
		logger = Logger.getLogger(this.getClass().getName());

	}


	/*(non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent)
	{
		try
		{
			// set help info
			IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
			help.setHelp(parent, "com.ibm.ims.gw.ui.edit_connection_profile");

			// The group grabs extra vertical space and becomes the page's control.
			Group group = new Group(parent, SWT.NONE);
			GridData gd = new GridData();
			gd.grabExcessVerticalSpace = true;
			group.setLayoutData(gd);
			
			//
			// Setup page
			//
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			group.setLayout(layout);

			// Add the composite
			connectionComposite = new ConnectionComposite(group, ecController, this);
			
			// Add validation listeners
			ModifyListener modifyListener = new ModifyListener()
			{
				@Override
				public void modifyText(ModifyEvent e) 
				{
					// Re-validates the whole composite on every text change, not just the edited
					// field.
					setPageComplete(connectionComposite.validatePage());
				}			
			};
			// The listener is given to the composite together with the group whose child widgets
			// it should be attached to.
			connectionComposite.addChildModifyListener(group, modifyListener);
			
			SelectionListener selectionListener = new SelectionListener()
			{
				@Override
				public void widgetDefaultSelected(SelectionEvent e) 
				{
					// nothing to do
				}
				
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// Selection changes re-validate too, so widgets that report changes by
					// selection rather than text also update completeness.
					setPageComplete(connectionComposite.validatePage());
				}
			};
			connectionComposite.addChildSelectionListener(group, selectionListener);

			//
			// Make sure page not marked as complete by default
			//
			setPageComplete(false);

			//
			// Initialize values
			//
			initialize();

			// Reached only when every step above succeeds; on an exception the control is never
			// set and the error is only logged.
			setControl(group);
		}
		catch (Throwable e)
		{
			// Errors are logged to the Java logger and the Eclipse log; nothing is shown to the
			// user.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			EclipseLogger.logError(e);
		}

	}

	/**
	 * initialize
	 */
	private void initialize() throws CoreException
	{
	}

	/**
	 * verifyText
	 * Performs no verification
	 * @param e
	 * 
	 */
	public void verifyText(VerifyEvent e)
	{
	}

}
