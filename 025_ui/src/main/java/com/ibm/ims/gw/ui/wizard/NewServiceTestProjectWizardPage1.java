/*
 * Shows the wizard's first page, where the user picks between a new project and an existing one
 * and gives the project name. The page keeps no state of its own: the shared controller holds the
 * new-or-existing flag and the name. The page reads them when it builds its widgets and writes
 * them back on every edit or radio change. updateProjectNameWidget swaps a free-text field (new
 * project) for a read-only combo of existing projects, so only one name widget exists at a time.
 * After each change the controller's validatePage1 decides whether the page is complete and which
 * error is shown.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.CreateServiceTestcaseController;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class represents the first page (page1) of the New Service Test Wizard.
 *
 */

public class NewServiceTestProjectWizardPage1 extends WizardPage implements ModifyListener, SelectionListener {

    // Contains the IBM copyright ID and other legal information
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Static logger that each constructor reassigns; it is used only to record thrown exceptions.
     */
    private static Logger logger;

    /**
     * Two radio buttons whose selection mirrors the controller's isNewProject flag; exactly one is
     * selected at start.
     */
    private Button btnNewProject;
    private Button btnExistingProject;
    // Dynamic composite gets populated depending on the state of the radio buttons
    private org.eclipse.swt.widgets.Composite dynamicComposite;
    /**
     * At most one of projectNameCombo and projectNameText is non-null; updateProjectNameWidget
     * disposes one before it creates the other.
     */
    private Combo projectNameCombo;
    private Text projectNameText;

    /**
     * Holds the project flag, the project name and the page-1 validation rule that this page reads
     * and updates.
     */
    private CreateServiceTestcaseController tcController;

    /**
    * Create the wizard page.
    */

    public NewServiceTestProjectWizardPage1(String pageName,
            CreateServiceTestcaseController tcController) {
        super(pageName);
        // Every new page replaces the shared static logger with one for this class.
        logger = Logger.getLogger(this.getClass().getName());
        setTitle(pageName);
        setDescription(GwMessages.getLabel().getString("NSTPW_NEW_DESC")); //$NON-NLS-1$
        setImageDescriptor(Utility.getImageDescriptor("testCase_new_wizard_64.gif")); //$NON-NLS-1$
        this.tcController = tcController;
    }

    /**
    * Create contents of the wizard page.
    */

    public void createControl(Composite parent) {
        try {
            // The outer container fills the parent, because its form attachments sit at 0 and 100
            // percent on all four sides, and setControl makes it the page's control.
            Composite container = new Composite(parent, SWT.NULL);
            container.setLayout(new FormLayout());
            FormData fd_composite = new FormData();
            fd_composite.bottom = new FormAttachment(100);
            fd_composite.right = new FormAttachment(100);
            fd_composite.top = new FormAttachment(0);
            fd_composite.left = new FormAttachment(0);
            container.setLayoutData(fd_composite);
            setControl(container);
            Composite composite = new Composite(container, SWT.NONE);
            composite.setLayout(new GridLayout(1, true));

            // The radio group is attached at top, left and right only, so its height follows its
            // two buttons.
            FormData fd_grpGroup = new FormData();
            fd_grpGroup.top = new FormAttachment(0);
            fd_grpGroup.left = new FormAttachment(0);
            fd_grpGroup.right = new FormAttachment(100);
            composite.setLayoutData(fd_grpGroup);

            btnNewProject = new Button(composite, SWT.RADIO);
            btnNewProject.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
            btnNewProject.setText(GwMessages.getLabel().getString("NSTPW_PROJ_NEW")); //$NON-NLS-1$
            // Initial radio state comes from the controller, so a reopened page shows the earlier
            // choice.
            btnNewProject.setSelection(tcController.isNewProject());

            btnExistingProject = new Button(composite, SWT.RADIO);
            btnExistingProject.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
            btnExistingProject.setText(GwMessages.getLabel().getString("NSTPW_PROJ_OLD")); //$NON-NLS-1$
            btnExistingProject.setSelection(!tcController.isNewProject());

            // The dynamic composite's top attaches to the radio composite, so it sits below it and
            // takes the remaining height; its two columns hold the label and the name widget.
            dynamicComposite = new Composite(container, SWT.NONE);
            dynamicComposite.setLayout(new GridLayout(2, false));
            FormData fd_grpGroup1 = new FormData();
            fd_grpGroup1.top = new FormAttachment(composite);
            fd_grpGroup1.bottom = new FormAttachment(100);
            fd_grpGroup1.left = new FormAttachment(0);
            fd_grpGroup1.right = new FormAttachment(100);
            dynamicComposite.setLayoutData(fd_grpGroup1);
            Label projectLabel = new Label(dynamicComposite, SWT.NONE);
            projectLabel.setText(GwMessages.getLabel().getString("NSTPW_PROJ_NAME") + GwMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
            // Called after the label is added so the name widget lands in the second grid column.
            updateProjectNameWidget();
            // This call makes sure that if the wizard is opened, the default state of the finish button is correct
            setPageComplete(false);
            // Listeners are added only after the widgets are built and filled, so building the
            // page runs no selection handling.
            addListeners();
        } catch (Exception e) {
            ((NewServiceTestProjectWizard) this.getWizard()).setInitException(e);
            // The exception was already handed to the wizard through setInitException; the page
            // may be left partly built.
            logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
    }

    private void updateProjectNameWidget() {
        if (tcController.isNewProject()) {
            if (projectNameCombo != null) {
                // The listener is removed before dispose so the disposed widget raises no further
                // events on this page.
                projectNameCombo.removeModifyListener(this);
                projectNameCombo.dispose();
                projectNameCombo = null;
            }
            // The null check keeps an existing text field and its typed text when the mode has not
            // changed.
            if (projectNameText == null) {
                projectNameText = new Text(dynamicComposite, SWT.BORDER);
                // The text is set before the listener is added, so filling in the stored name does
                // not run modifyText.
                projectNameText.setText(tcController.getProjectName());
                projectNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                projectNameText.addModifyListener(this);
                projectNameText.forceFocus();
            }
        } else {
            if (projectNameText != null) {
                projectNameText.removeModifyListener(this);
                projectNameText.dispose();
                projectNameText = null;
            }
            if (projectNameCombo == null) {
                // READ_ONLY limits the choice to the project names the controller lists.
                projectNameCombo = new Combo(dynamicComposite, SWT.BORDER | SWT.READ_ONLY);
                projectNameCombo.setItems(tcController.getExistingProjects());
                projectNameCombo.setText(tcController.getProjectName());
                projectNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
                projectNameCombo.addModifyListener(this);
                projectNameCombo.forceFocus();
            }
        }
        // The children changed after the first layout, so the composite must lay them out again to
        // show the new widget.
        dynamicComposite.layout();
    }

    private void addListeners() {
        btnExistingProject.addSelectionListener(this);
        btnNewProject.addSelectionListener(this);
    }

    /**
     * Both messages are cleared first so an old error does not stay after a passing check; the
     * page is valid exactly when validatePage1 returns null.
     */
    protected boolean validatePage() throws CoreException {
        boolean retVal = true;
        String errorMsg = null;
        setErrorMessage(null);
        setMessage(null);
        errorMsg = tcController.validatePage1();
        if (errorMsg != null) {
            retVal = false;
            setErrorMessage(errorMsg);
        }
        return retVal;
    }

    public boolean isNewProject() {
        return tcController.isNewProject();
    }

    @Override
    public void modifyText(ModifyEvent event) {
        try {
            // The stored name is trimmed, so typing "  Demo " stores "Demo".
            if (event.widget == projectNameCombo) {
                tcController.setProjectName(projectNameCombo.getText().trim());
            } else if (event.widget == projectNameText) {
                tcController.setProjectName(projectNameText.getText().trim());
            }
            // Completion is recomputed after every edit, so the Next and Finish buttons follow the
            // current name.
            setPageComplete(validatePage());
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
    }

    /**
     * Default selection is ignored; only widgetSelected reacts.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        try {
            // Both radios share this handler, and the flag is always read from the new-project
            // button, so an event from either button gives the same result.
            tcController.setNewProject(btnNewProject.getSelection());
            // The name is copied from whichever widget still exists, which is the old mode's
            // widget, so the swapped-in widget starts with the same name.
            if (projectNameText != null) {
                tcController.setProjectName(projectNameText.getText());
            } else {
                tcController.setProjectName(projectNameCombo.getText());
            }
            // SWT fires widgetSelected for the button being cleared and for the one being set; on
            // the second call the widgets already match the flag, so the swap does nothing.
            updateProjectNameWidget();
            setPageComplete(validatePage());
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The page is shown first, then focus goes to the name widget of the current mode.
        super.setVisible(visible);
        if (visible) {
            if (tcController.isNewProject()) {
                projectNameText.forceFocus();
            } else {
                projectNameCombo.forceFocus();
            }
        }
    }

}
