package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.CreateServiceTestcaseController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * The NewServiceTestProjectWizard class is invoked to create a new service test project. The wizard includes two pages: 
 * NewServiceTestProjectWizardPage1 and NewServiceTestProjectWizardPage2.
 * 
 */
public class NewServiceTestProjectWizard extends Wizard implements INewWizard, IExecutableExtension, IGatewayWizard{
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, " +
			"2014. All Rights Reserved. US Government Users Restricted Rights - Use, " +
			"duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Static, yet assigned again by every constructor with this instance's class name.
	 */
	private static Logger logger;
	
	// Gateway pages
	private NewServiceTestProjectWizardPage1 newProjectPage; 
	private NewServiceTestProjectWizardPage2 newServicePage;

    private IConfigurationElement config;
    
    //controller that handles creating new Project, Package and Test Cases
    private CreateServiceTestcaseController tcController;
    
	//holds onto an exception thrown during initialization
	private Exception initException; 
	
    /**
     * Constructor for Gateway Test Project wizard. Sets window title and the given controller.
     */
    public NewServiceTestProjectWizard(CreateServiceTestcaseController tcController)
    {
		// The given controller is shared by both pages and performFinish, so they all see the same
		// entered data.
		super();
        logger = Logger.getLogger(this.getClass().getName());
        setWindowTitle(GwMessages.getLabel().getString("NSTPW_NEW_SHELL"));
        this.tcController = tcController;
    }
    
    /**
     * Default Constructor; creates its own controller.
     */
    public NewServiceTestProjectWizard() {
		super();
        logger = Logger.getLogger(this.getClass().getName());
        setWindowTitle(GwMessages.getLabel().getString("NSTPW_NEW_SHELL"));
        //use default tcController
        this.tcController
		= new CreateServiceTestcaseController();
    }
    
    /**
     * Adds the test project page and test wizard page to this wizard.
     * 
     */
    @Override
    public void addPages() {
    	
        // Any failure while building the pages is logged and swallowed. The wizard then opens with
        // whichever pages were added before the failure.
        try {
        	
            //add pages to wizard
        	String title = GwMessages.getLabel().getString("NSTPW_NEW_TITLE");
            newProjectPage = new NewServiceTestProjectWizardPage1(title, tcController);
            newServicePage = new NewServiceTestProjectWizardPage2(title, tcController);
            		
            addPage(newProjectPage);
            addPage(newServicePage);
            
            
        } catch (Throwable t){
            logger.throwing(this.getClass().getName(), "addPages()", t);
            EclipseLogger.logError(t);
                    
        }
    }
    
    /**
     * This method is called when 'Finish' button is pressed in the wizard.
     * Lets the controller finish the work, otherwise shows error dialog.
     */
    @Override
    public boolean performFinish() {
        
		boolean retVal = true;
        try {
            // The perspective is switched only after the controller finishes without throwing. It
            // uses the element stored by setInitializationData.
            tcController.performFinish();
            BasicNewProjectResourceWizard.updatePerspective(config);
        } catch (GatewayResourceException e) {
        	// Known gateway and message errors show their message and return false, so the wizard
        	// stays open for correction.
        	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay()
					.getActiveShell(), TranMessages.getLabel().getString(
					"IDSW_ERR"), e.getMessage());
        	retVal = false;
        } catch (MessageWalkerException m) {
        	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay()
					.getActiveShell(), TranMessages.getLabel().getString(
					"IDSW_ERR"), m.getMessage());
        	retVal = false;
		} catch (Throwable t){
			logger.throwing(this.getClass().getName(), "performFinish()", t);
        	EclipseLogger.logError(t);
        	MessageDialog.openError(PlatformUI.getWorkbench().getDisplay()
					.getActiveShell(), TranMessages.getLabel().getString(
					"IDSW_ERR"), t.getMessage());
        	retVal = false;
        }
        
		return retVal;
    }
    
    /**
     * Does nothing.
     * 
     * @param workbench workbench content
     * @param selection contents of the selection
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {}
	
	/**
	 * Stores the configuration element of this wizard.
	 * 
	 * @param config The configuration element
	 * @param propertyName The property name
	 * @param data The application configuration data
	 */
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		try{
			this.config = config;
		}catch(Throwable t){
		logger.throwing(this.getClass().getName(),
				"setInitializationData(IConfigurationElement config,"
				+ " String propertyName,Object data)", t);
		EclipseLogger.logError(t);
		}
	}
	
	/**
	 * Checks whether both pages are valid.
	 * 
	 * @return true if the wizard can finish
	 */
	public boolean canFinish() {
		
        boolean retVal = true;
        try {
        	// Each validator returns null when its page is valid; any non-null result disables
        	// Finish. If validation itself throws, the error is logged and Finish stays enabled.
        	if ((tcController.validatePage1() != null) || (tcController.validatePage2() != null)){
        		retVal = false;
        	}
        } catch (Throwable t) {
            logger.throwing(this.getClass().getName(),  "", t);
            EclipseLogger.logError(t);
        }
		return retVal;
    }
	
	/**
	 * Returns name of Project to be created
	 * 
	 * @return The project name
	 */
	public String getProjectName(){
	    return tcController.getProjectName();
	}
	
	/**
	 * Returns true if Project to be created is new
	 * 
	 * @return isNewProject
	 */
	public boolean isNewProject(){
	    // Reads the first page, so this is usable only after addPages has created it.
	    return newProjectPage.isNewProject();
	}
	
	@Override
	public void setInitException(Exception initException) {
		// Kept only so callers can fetch it through getInitException; nothing in this class reads
		// it.
		this.initException = initException;
	}
	@Override
	public Exception getInitException() {
		return initException;
	}
}
