/*
 * Builds the wizard page where a properties profile gets its name and its default interaction
 * settings. The constructor loads the names of existing profiles, but only when a new profile is
 * being created, and reads the interaction object from the controller. createControl shows a
 * required name field and an InteractionSpecComposite bound to that object, then disables several
 * of its options. Each edit of the name field or of any child of the composite runs validatePage.
 * validatePage writes the accepted name, or null, back to the controller and sets whether the page
 * is complete.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class is where you get the name for the profile and choose which
 * properties to use as defaults for the tran messages in the profile.
 */

public class EditPropertiesProfileWizardPage extends WizardPage {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(EditPropertiesProfileWizardPage.class.getName());
	private Text profileNameText;
	private InteractionSpecComposite top;
	private InteractionType interaction = null;
	private EditPropertiesController epController;
	private List<String> existingNames;
	private IGatewayWizard wizard;

	public EditPropertiesProfileWizardPage(String pageName, String description, IGatewayWizard wizard, EditPropertiesController epController)   {
		super(pageName);
		this.wizard = wizard;
		this.epController = epController;
		// When an existing profile is being edited, existingNames stays null, so profileExists
		// always returns false and no duplicate check happens.
		if (!epController.editingExisting()) {
			try {
				existingNames = epController.getPropertiesController().getPropertyNameStrings();
			}
			catch (GatewayResourceException e) {
				// Any failure except the one with message code GMOPR0213I is stored on the wizard
				// as its init exception and logged. With that code the failure is ignored, and
				// existingNames stays null.
				if (!e.getMessageCode().equals("GMOPR0213I"))
				{
					wizard.setInitException(e);
					logger.throwing(getClass().getName(), "String pageName, String description, IGatewayWizard wizard, EditPropertiesController epController", e);
					EclipseLogger.logError(e);
				}
			}
		}
		// createControl passes this object to the composite, so it must be set here before the
		// page's controls are built.
		interaction = epController.getInteractionProperties();
		setTitle(pageName);
		setDescription(description);
		setImageDescriptor(Utility.getImageDescriptor("create_new_properties_profile_wizard_64.gif"));
		// The field is static, so this replaces the logger for every instance with one named after
		// the runtime class.
		logger = Logger.getLogger(getClass().getName());

	}

	/**
	 * Next is enabled whenever the name box holds any text, whatever validatePage decided.
	 * profileNameText only exists after createControl has run.
	 */
	public boolean canFlipToNextPage() {
		return !profileNameText.getText().isEmpty();
	}


	// Disables the interaction options that have to keep their default values
	private void forceDefaultForMobile(){
		// This relies on top, which createControl creates just before calling this method.
		top.getInputMessageDataSegmentsIncludeLlzzAndTrancode().setEnabled(false);
		top.getReturnMfsModname().setEnabled(false);
		top.getRerouteDestinationName().setEnabled(false);
		top.getResumeTpipeAlternateClientId().setEnabled(false);
		top.getRerouteUndeliverableOutput().setEnabled(false);
		top.getPurgeUndeliverableOutput().setEnabled(false);
	}
	
	
	/**
	 * Create contents of the wizard
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// An exception anywhere in building the page is not thrown on. It is recorded on the
		// wizard through setInitException and logged, which can leave the page partly built.
		try
		{
			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
			helpSystem.setHelp(parent, "com.ibm.ims.gw.ui.edit_properties_profile");
			
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayout(new GridLayout(1, true));
			GridData gd1 = new GridData();
			container.setLayoutData(gd1);
			setControl(container);
			Composite composite1 = new Composite(container, SWT.NONE);
			GridLayout gl_composite1 = new GridLayout(3, false);
			gl_composite1.horizontalSpacing = 0;
			gl_composite1.marginWidth = 2;
			composite1.setLayout(gl_composite1);
			GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
			composite1.setLayoutData(gd2);

			Label reqLabel1 = new Label(composite1, SWT.NONE);
			reqLabel1.setText("*");
			reqLabel1.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));

			Label lblNewLabel = new Label(composite1, SWT.NONE);
			lblNewLabel.setText(GwMessages.getLabel().getString("PPW_PROFILE_NAME") + GwMessages.getColon().getString("COLON") + " ");

			profileNameText = new Text(composite1, SWT.BORDER);
			String profileName = epController.getProfileName();
			if (profileName != null) {
				// The name is filled in before the modify listener is added below, so pre-filling
				// it does not run validatePage.
				profileNameText.setText(profileName);
			}
			// The field can only be edited when the controller has no name yet. An existing
			// profile's name is shown but locked.
			profileNameText.setEnabled(profileName == null);
			profileNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			profileNameText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					validatePage(profileNameText.getText());

				}
			});

			Composite composite2 = new Composite(container, SWT.NONE);
			GridLayout gl_composite2 = new GridLayout(1, true);
			gl_composite2.marginWidth = 0;
			composite2.setLayout(gl_composite2);
			GridData gd3 = new GridData(GridData.FILL_BOTH);
			// The negative indent moves the settings block up 25 pixels, closer to the name row.
			gd3.verticalIndent = -25;
			composite2.setLayoutData(gd3);

			top = new InteractionSpecComposite(composite2, false, interaction);
			
			forceDefaultForMobile();
			
			top.addChildListener(composite2, new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					validatePage(profileNameText.getText());
				}
			});


			// The page starts incomplete. It only becomes complete after an edit makes
			// validatePage succeed.
			setPageComplete(false);
		}
		catch (Exception e) {
			wizard.setInitException(e);
			logger.throwing(getClass().getName(), "createControl(Composite parent)", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Ensure the profile name is unique and the interaction settings are valid
	 * @param profileName
	 */
	private void validatePage(String profileName) {
		logger.entering(getClass().getName(), "validatePage(String profileName)");

		String errorMessage = null;

		// The duplicate-name check comes first. If the name is taken, the composite's own error is
		// not consulted.
		if (profileExists(profileName)) {
			errorMessage = GwMessages.getError().getString("PPW_DUPLICATE_NAME");
		}
		// A null or empty message counts as valid. An empty name also passes here unless "" is
		// among the existing names.
		boolean isValid = errorMessage == null || errorMessage.isEmpty();

		if (!isValid) {
			setErrorMessage(errorMessage);
		}
		else {
			errorMessage = top.getErrorMessage();
			isValid = errorMessage == null || errorMessage.isEmpty();
			if (!isValid) {
				setErrorMessage(errorMessage);
			}
			else {
				setErrorMessage(null); // no error
			}
		}

		// An invalid page clears the controller's name so it does not keep a name that was
		// rejected earlier.
		if (isValid) {
			epController.setProfileName(profileName);
		}
		else {
			epController.setProfileName(null); // no profile name, not valid
		}
		setPageComplete(isValid);
		logger.exiting(getClass().getName(), "validatePage(String profileName)");
	}

	public InteractionType getInteractionProperties() {
		return interaction;
	}

	/**
	 * The check is a linear, case-sensitive exact match. For example, with existing names ["A",
	 * "B"], "a" returns false. A null list also returns false.
	 */
	private boolean profileExists(String profileName) {
		boolean retVal = false;
		if (existingNames != null) {
			for (int i = 0; i < existingNames.size(); i++) {
				if (existingNames.get(i).equals(profileName)) {
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

}
