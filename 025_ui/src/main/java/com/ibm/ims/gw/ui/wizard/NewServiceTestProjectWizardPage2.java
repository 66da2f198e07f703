/*
 * Shows the wizard's second page, where the user chooses a server, a service, a test case name
 * and, for an existing project, a test case to duplicate. createControl builds the widgets, fills
 * them from the shared controller, and only then attaches listeners. A server choice loads that
 * server's services. Each edit writes the value back to the controller and reruns validatePage2 to
 * set the page's completion and error. The duplicate combo is enabled and filled each time the
 * page becomes visible, because the new-or-existing choice is made on the earlier page.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.CreateServiceTestcaseController;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The second page of the New Service Test Wizard; selects the server, the service and the test case name.
 */

public class NewServiceTestProjectWizardPage2 extends WizardPage implements ModifyListener {

    // Contains the IBM copyright ID and other legal information
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Static logger that each constructor reassigns; it is used only to record thrown exceptions.
     */
    private static Logger logger;

    /**
     * The three combos and the text field each update one controller value through modifyText.
     */
    private Combo serverNameCombo;
    private Combo serviceNameCombo;
    private Combo duplicateNameCombo;
    private Text testcaseNameText;

    /**
     * Holds server, service, test case and duplicate names, and the page-2 validation rule.
     */
    private CreateServiceTestcaseController tcController;

    /**
    * Create the wizard page.
    */

    public NewServiceTestProjectWizardPage2(String pageName,
            CreateServiceTestcaseController tcController) {
        super(pageName);
        logger = Logger.getLogger(this.getClass().getName());
        setTitle(pageName);
        setDescription(GwMessages.getLabel().getString("NSTPW_NEW1_DESC")); //$NON-NLS-1$
        setImageDescriptor(Utility.getImageDescriptor("testCase_new_wizard_64.gif")); //$NON-NLS-1$
        this.tcController = tcController;
    }

    /**
    * Create contents of the wizard page.
    */

    @Override
    public void createControl(Composite parent) {
        try {
            Composite container = new Composite(parent, SWT.NULL);
            container.setLayout(new FormLayout());
            FormData fd_composite = new FormData();
            fd_composite.bottom = new FormAttachment(100);
            fd_composite.right = new FormAttachment(100);
            fd_composite.top = new FormAttachment(0);
            fd_composite.left = new FormAttachment(0);
            container.setLayoutData(fd_composite);
            // setControl registers the container so the wizard can show this page.
            setControl(container);

            // The grid fills the whole container with two columns: each label followed by its
            // field.
            Composite composite = new Composite(container, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));
            FormData fd_grpGroup1 = new FormData();
            fd_grpGroup1.top = new FormAttachment(0);
            fd_grpGroup1.bottom = new FormAttachment(100);
            fd_grpGroup1.left = new FormAttachment(0);
            fd_grpGroup1.right = new FormAttachment(100);
            composite.setLayoutData(fd_grpGroup1);
            Label serverLabel = new Label(composite, SWT.NONE);
            serverLabel.setText(GwMessages.getLabel().getString("NSTPW_SERVER_NAME") + GwMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
            serverNameCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
            serverNameCombo.setEnabled(true);
            serverNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            Label serviceLabel = new Label(composite, SWT.NONE);
            serviceLabel.setText(GwMessages.getLabel().getString("NSTPW_SERVICE_NAME") + GwMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
            serviceNameCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
            serviceNameCombo.setEnabled(true);
            serviceNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

            Label testcaseLabel = new Label(composite, SWT.NONE);
            testcaseLabel.setText(GwMessages.getLabel().getString("NSTPW_TESTCASE_NAME") + GwMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
            testcaseNameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
            testcaseNameText.setEnabled(true);
            testcaseNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

            Label duplicateLabel = new Label(composite, SWT.NONE);
            // Unlike the other labels, this one gets no colon appended.
            duplicateLabel.setText(GwMessages.getLabel().getString("NSTPW_DUPLICATE_NAME")); //$NON-NLS-1$
            duplicateNameCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
            duplicateNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

            // The lists are filled before listeners are attached, so setting stored values does
            // not fire modifyText and write them back.
            populateServers();
            // The page is validated once at build time, so it starts incomplete, with an error
            // shown, if the stored values do not pass.
            setPageComplete(validatePage());
            addListeners();
        } catch (Exception e) {
            ((NewServiceTestProjectWizard) this.getWizard()).setInitException(e);
            // The exception was already passed to the wizard through setInitException; the page
            // may be left partly built.
            logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
    }

    private void populateServers() throws GatewayResourceException {
        serverNameCombo.removeAll();

        // Server names come from the controller's admin connection names.
        String[] serverNames = tcController.getAdminConnNames();

        serverNameCombo.setItems(serverNames);

        String serverName = tcController.getServerName();

        // With no stored server the service list stays empty until the user picks one.
        if (serverName != null) {
            serverNameCombo.setText(serverName);
            // Services depend on the chosen server, so they are loaded only once a server is set.
            populateServices();
        }
    }

    private void populateServices() throws GatewayResourceException {

        // Clears the previous server's services before the new list is loaded.
        serviceNameCombo.removeAll();

        String serviceName = tcController.getServiceName();

        String[] serviceNames = tcController.getAvailableServiceNames();

        String testcaseName = tcController.getTestcaseName();

        // A null service list leaves the combo empty.
        if (serviceNames != null) {
            serviceNameCombo.setItems(serviceNames);
        }
        // Restores any service and test case name already held by the controller, for example
        // after going back and forth between pages.
        if (serviceName != null) {
            serviceNameCombo.setText(serviceName);
        }
        if (testcaseName != null) {
            testcaseNameText.setText(testcaseName);
        }
    }

    private void populateTestcases() {
        try {
            // The project name is read from the wizard, not from the controller.
            String projectName = ((NewServiceTestProjectWizard) this.getWizard()).getProjectName();
            duplicateNameCombo.setItems(ProjectTreeFileHelper.getServiceTestCaseFileNames(projectName, false));
        } catch (CoreException e) {
            logger.throwing(this.getClass().getName(), "populateTestcases()", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
        String duplicateTestCaseName = tcController.getDuplicateTestCaseName();
        if (duplicateTestCaseName != null) {
            duplicateNameCombo.setText(duplicateTestCaseName);
        }
    }

    private void addListeners() {
        serverNameCombo.addModifyListener(this);
        serviceNameCombo.addModifyListener(this);
        testcaseNameText.addModifyListener(this);
        duplicateNameCombo.addModifyListener(this);
    }

    /**
     * Both messages are cleared first so an old error does not stay; the page is valid exactly
     * when validatePage2 returns null.
     */
    protected boolean validatePage() throws CoreException {
        boolean retVal = true;
        String errorMsg = null;
        setErrorMessage(null);
        setMessage(null);
        errorMsg = tcController.validatePage2();
        if (errorMsg != null) {
            retVal = false;
            setErrorMessage(errorMsg);
        }
        return retVal;
    }

    @Override
    public void modifyText(ModifyEvent event) {
        try {
            if (event.widget == serverNameCombo) {
                String prevServerName = tcController.getServerName();
                String newServerName = serverNameCombo.getText();
                // Services reload only when the server really changes; choosing the same server
                // again keeps the current service choice. A null previous name counts as a change.
                if ((prevServerName == null) || !prevServerName.equals(newServerName)) {
                    tcController.setServerName(newServerName);
                    // While listeners are attached, the setText calls in populateServices run this
                    // handler again for the service and test case widgets.
                    populateServices();
                }
                // Focus moves on to the next field after each choice.
                serviceNameCombo.forceFocus();
            } else if (event.widget == serviceNameCombo) {
                tcController.setServiceName(serviceNameCombo.getText());
                testcaseNameText.forceFocus();
            } else if (event.widget == testcaseNameText) {
                tcController.setTestcaseName(testcaseNameText.getText());
            } else if (event.widget == duplicateNameCombo) {
                tcController.setDuplicateTestCaseName(duplicateNameCombo.getText());
            }
            // Completion is recomputed after every edit to any of the four widgets.
            setPageComplete(validatePage());
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
            EclipseLogger.logError(e);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            super.setVisible(visible);
            if (visible) {
                // The duplicate combo is usable only for an existing project, and it is refilled
                // on each showing.
                duplicateNameCombo.setEnabled(!((NewServiceTestProjectWizard) this.getWizard()).isNewProject());
                if (duplicateNameCombo.isEnabled()) {
                    populateTestcases();
                }
                // Refreshes the error message on each showing; the result is not passed to
                // setPageComplete here.
                validatePage();
            }
        } catch (Throwable e) {
            // Errors raised while showing the page are logged only.
            EclipseLogger.logError(e);
        }
    }
}
