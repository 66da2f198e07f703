/*
 * Builds the last page of the edit-service wizard: a multi-line comments field the user can edit,
 * plus three disabled fields showing who last modified the service, when, and its version. All
 * four values are read from the shared EditServiceController in createControl. Each comment edit
 * is written back through setComments. The modify listener is attached only after the fields are
 * filled, so loading the existing comment never reaches modifyText. The first comment edit also
 * asks the controller whether the wizard can finish and sets the page's completion from the
 * answer.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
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

/**
 * The EditTranServiceWizardPage3 is the last of three wizard pages to allow users to edit a service.
 * 
 */
public class EditTranServiceWizardPage3 extends WizardPage implements ModifyListener{
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, " +
			"2014. All Rights Reserved. US Government Users Restricted Rights - Use, " +
			"duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Static, so it is reassigned each time a page is constructed and shared by all instances.
	 */
	private static Logger logger;
	
	//fields entered by user
	private Text commentsText;
	
	//read-only data
	private Text modifiedByText;
	private Text modifiedTimeText;
	private Text versionText;

	/**
	 * Source of every value shown on this page and the sink for edited comments; the page keeps no
	 * separate copy of the comment text.
	 */
	private EditServiceController esController;
	
	//instance variables
	private boolean wizardComplete = false;
	
	/**
	 * Only stores the controller; it is first read in createControl, when the widgets are built.
	 */
	public EditTranServiceWizardPage3(String title, String description, IGatewayWizard wiz, EditServiceController esController) {
		super(title);
		logger = Logger.getLogger(this.getClass().getName());
		setTitle(title);
		setDescription(description);
		setImageDescriptor(Utility.getImageDescriptor("create_new_service_profile_wizard_64.gif"));
		this.esController = esController;
	}
	
	/**
	 * Creates the wizard page content.
	 * 
	 * @param parent The parent component
	 */
	@Override
	public void createControl(Composite parent) {
		// Binds the edit-service help context to the parent, so context help on this page opens
		// that topic.
		IWorkbenchHelpSystem workbenchHelpSystem = PlatformUI.getWorkbench().getHelpSystem();
		workbenchHelpSystem.setHelp(parent, "com.ibm.ims.gw.ui.edit_service");
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FormLayout());

		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		container.setLayoutData(fd_composite);
		
		setControl(container);

		// Inner grid composite; the FormData below pins it to all four edges of the container (0%
		// and 100%), so it fills the page.
		Composite composite = new Composite(container, SWT.NONE);
		
		//use a 2-by-N layout
		GridLayout gridLayout = new GridLayout(2, false);
		// Two unequal columns: each Label below is followed by its Text, so widgets must be
		// created in label-then-field order to stay on one row.
		composite.setLayout(gridLayout);
		
		FormData fd_grpGroup = new FormData();
		fd_grpGroup.top = new FormAttachment(0);
		fd_grpGroup.left = new FormAttachment(0);
		fd_grpGroup.right = new FormAttachment(100);
		fd_grpGroup.bottom = new FormAttachment(100);
		composite.setLayoutData(fd_grpGroup);
		
		//prompt for comments
		Label lblComments = new Label(composite, SWT.NONE);
		lblComments.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblComments.setText(GwMessages.getLabel().getString("COMMENTS") + 
				GwMessages.getColon().getString("COLON"));
		commentsText = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP); 
		// Grabs spare space in both directions, so the comments box takes whatever height the
		// three single-line fields leave.
		commentsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1)); 
		// Typing stops at 256 characters.
		commentsText.setTextLimit(256);
		String existingComments = esController.getComments();
		// A null comment from the controller leaves the field empty rather than passing null to
		// setText.
		if (existingComments != null){
		    commentsText.setText(existingComments);
		}
		
		//read-only - prompt for modified by
        Label lblModifiedBy = new Label(composite, SWT.NONE);
        lblModifiedBy.setText(GwMessages.getLabel().getString("TSW_MODIFIEDBY") + 
            GwMessages.getColon().getString("COLON"));
        modifiedByText = new Text(composite, SWT.BORDER);
        // Disabled rather than read-only, so the value is greyed out and cannot be focused or
        // changed; nothing on this page writes it back.
        modifiedByText.setEnabled(false);
        modifiedByText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        String modifiedBy = esController.getModifiedBy();
        if (modifiedBy != null){
            modifiedByText.setText(modifiedBy);
        }
        
        
        //read-only - prompt for modified time
        Label lblModifiedTime = new Label(composite, SWT.NONE);
        lblModifiedTime.setText(GwMessages.getLabel().getString("TSW_MODIFYTIME") + 
            GwMessages.getColon().getString("COLON"));
        modifiedTimeText = new Text(composite, SWT.BORDER);
        modifiedTimeText.setEnabled(false);
        modifiedTimeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        String modifiedTime = esController.getModifiedTime();
        if (modifiedTime != null){
            modifiedTimeText.setText(modifiedTime);
        }
        
        
        //read-only - prompt for version
        Label lblVersion = new Label(composite, SWT.NONE);
        lblVersion.setText(GwMessages.getLabel().getString("TSW_VERSION") + 
            GwMessages.getColon().getString("COLON"));
        versionText = new Text(composite, SWT.BORDER);
        versionText.setEnabled(false);
        versionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // An int, so no null check is needed; for example, 3 is shown as "3".
        int version = esController.getVersion();
        versionText.setText(String.valueOf(version));
        

		// Must run after the setText calls above; otherwise loading the existing comment would
		// fire modifyText and mark the page edited.
		addListeners();

	}
	
	/**
	 * The addListeners method is used to add listeners to the relevant widgets.
	 * 
	 */
	private void addListeners() {
		commentsText.addModifyListener(this);
	}
	
	@Override
	public void modifyText(ModifyEvent event) {
		// Only commentsText is registered, but the check keeps other widgets' events from being
		// written as comments.
		if (event.widget == commentsText){
			try{
				String comments = commentsText.getText();
				
				// Every keystroke pushes the full current text, so the controller always holds the
				// latest comment.
				esController.setComments(comments);
				// The flag flips on the first edit only, so canFinish is consulted once; later
				// edits update the comment but leave page completion as it was first set.
				if (!wizardComplete){
					wizardComplete  = true;
					setPageComplete(esController.canFinish());
				}
			}catch(Throwable t){
				// Errors are logged and swallowed so a failure in the controller does not
				// propagate out of the SWT event handler.
				logger.throwing(this.getClass().getName(),  "", t);
				EclipseLogger.logError(t);
			}
		}
		
	}
}
