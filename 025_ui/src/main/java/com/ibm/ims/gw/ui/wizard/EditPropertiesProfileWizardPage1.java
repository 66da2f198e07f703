/*
 * Builds the second profile page, which shows an editable comments box and read-only modified-by,
 * modify-time and version fields, all filled from the controller. The page listens to its own
 * comments box. Each edit copies the text to the controller, and the first edit marks the page
 * complete. Until an edit happens the page keeps whatever completion state WizardPage starts with.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class EditPropertiesProfileWizardPage1 extends WizardPage implements
		ModifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * The constructor assigns this shared static logger, naming it after the runtime class.
	 */
	private static Logger logger;
	private Text commentsText;
	private Text modifiedByText;
	private Text modifyTimeText;
	private Text versionText;
	private EditPropertiesController epController;

	/**
	 * Ensures setPageComplete(true) is called only on the first comments edit. It is never reset,
	 * so clearing the comments later still leaves the page complete.
	 */
	private boolean wizardComplete;

	/**
	 * Create the wizard page.
	 */
	public EditPropertiesProfileWizardPage1(String title,
			String description, IGatewayWizard wizard,
			EditPropertiesController epController) {
		super(title);
		logger = Logger.getLogger(getClass().getName());
		setTitle(title);
		setDescription(description);
		setImageDescriptor(Utility
				.getImageDescriptor("create_new_properties_profile_wizard_64.gif")); //$NON-NLS-1$
		this.epController = epController;
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
				.getHelpSystem();
		helpSystem.setHelp(parent, "com.ibm.ims.gw.ui.edit_properties_profile");

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());
		// Attachments at 0 and 100 percent on every side make the container fill its parent.
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		container.setLayoutData(fd_composite);
		setControl(container);

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		// The inner grid uses the same 0-to-100 attachments, so it fills the container completely.
		FormData fd_grpGroup = new FormData();
		fd_grpGroup.top = new FormAttachment(0);
		fd_grpGroup.left = new FormAttachment(0);
		fd_grpGroup.right = new FormAttachment(100);
		fd_grpGroup.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_grpGroup);

		Label lblComments = new Label(composite, SWT.NONE);
		lblComments.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false,
				1, 1));
		lblComments.setText(GwMessages.getLabel().getString("COMMENTS")
				+ GwMessages.getColon().getString("COLON"));

		commentsText = new Text(composite, SWT.V_SCROLL | SWT.WRAP
				| SWT.BORDER | SWT.MULTI);
		commentsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1));
		// Comments are limited to 256 characters, wrapped over several lines and scrollable
		// vertically.
		commentsText.setTextLimit(256);
		String comments = epController.getComments();
		// The stored comments are set before addListeners runs, so pre-filling them neither calls
		// setComments nor marks the page complete.
		if (comments != null) {
			commentsText.setText(comments);
		}

		Label lblModifiedBy = new Label(composite, SWT.NONE);
		lblModifiedBy.setText(GwMessages.getLabel().getString("TSW_MODIFIEDBY")
				+ GwMessages.getColon().getString("COLON"));

		modifiedByText = new Text(composite, SWT.BORDER);
		// This field and the next two are disabled and display only. Their values are never read
		// back into the controller.
		modifiedByText.setEnabled(false);
		modifiedByText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		String modifiedBy = epController.getModifiedBy();
		if (modifiedBy != null) {
			modifiedByText.setText(modifiedBy);
		}

		Label lblModifiedTime = new Label(composite, SWT.NONE);
		lblModifiedTime.setText(GwMessages.getLabel().getString(
				"TSW_MODIFYTIME")
				+ GwMessages.getColon().getString("COLON"));

		modifyTimeText = new Text(composite, SWT.BORDER);
		modifyTimeText.setEnabled(false);
		modifyTimeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		String modifyTime = epController.getModifyTime();
		if (modifyTime != null) {
			modifyTimeText.setText(modifyTime);
		}

		Label lblVersion = new Label(composite, SWT.NONE);
		lblVersion.setText(GwMessages.getLabel().getString("TSW_VERSION")
				+ GwMessages.getColon().getString("COLON"));

		versionText = new Text(composite, SWT.BORDER);
		versionText.setEnabled(false);
		versionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		String version = epController.getVersion();
		// No null check is done here, unlike the other fields, so the controller has to supply a
		// version string.
		versionText.setText(version);

		addListeners();
	}

	private void addListeners() {
		// The page itself is the listener, which is why modifyText checks which widget sent the
		// event.
		commentsText.addModifyListener(this);
	}

	/**
	 * Stores the edited comments in the controller and marks the page complete.
	 * 
	 * @param event
	 */
	public void modifyText(ModifyEvent event) {
		if (event.widget == commentsText) {
			// Any error while storing the comments is logged and swallowed, so the page's
			// completion state stays as it was.
			try {
				String comments = commentsText.getText();
				epController.setComments(comments);
				if (!wizardComplete)
				{
					wizardComplete = true;
					setPageComplete(true);
				}
			}
			catch (Throwable e) {
				logger.throwing(getClass().getName(), "", e);
				EclipseLogger.logError(e);
			}
		}

	}
}
