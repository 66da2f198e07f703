package com.ibm.ims.explorer.wizard.importdataset;

import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Hosts a single ImportDataSetWizardPage. Callers read the selection through the getters below
 * once the wizard has finished.
 */
public class ImportDataSetWizard extends Wizard implements IWorkbenchWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
		 + "5655-TDA (C) Copyright IBM Corp. 2010, 2017. All Rights Reserved. US Government "
		 + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
		 + "ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Mode values are passed through to the page. MULTI_MEMBER lets the tree select several items,
	 * and SINGLE_PDS limits the tree to partitioned data sets.
	 */
	public static final int SINGLE_MEMBER = 1;
	public static final int MULTI_MEMBER = 2;
	public static final int SINGLE_PDS = 3;

	// Declare all Wizard Pages
	private ImportDataSetWizardPage importDataSetWizardPage;
	
	boolean interrupted = false;
	
	// Wizard that called this wizard
	private IWizard callingWizard = null;

	/**
	 * The window title depends only on importSource. wizMode affects only the page.
	 */
	public ImportDataSetWizard(int wizMode, boolean importSource) {
		importDataSetWizardPage = new ImportDataSetWizardPage(wizMode, importSource);
		// Set title based on boolean:
		if (importSource) {
			this.setWindowTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_SRC")); //$NON-NLS-1$
		} else {
			this.setWindowTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_COPYBOOK")); //$NON-NLS-1$
		}
	}

	/**
	 * dsName is passed to the page to seed the tree. A null dsName gives the same tree as the
	 * two-argument constructor.
	 */
	public ImportDataSetWizard(int wizMode, boolean importSource, String dsName) {
		importDataSetWizardPage = new ImportDataSetWizardPage(wizMode, importSource, dsName);
		// Set title based on boolean:
		if (importSource) {
			this.setWindowTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_SRC")); //$NON-NLS-1$
		} else {
			this.setWindowTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_TITLE_COPYBOOK")); //$NON-NLS-1$
		}
	}

	/**
	 * @see	IWizard
	 */
	public void addPages() {
		addPage(importDataSetWizardPage);
	}

	/**
	 * @see	IWizard
	 */
	public boolean needsProgressMonitor() {
		return true;
	}

	/**
	 * Processes the selection made on the wizard page. This method always
	 * returns true; any error raised while processing the selection is logged.
	 */
	public boolean performFinish() {
		// The wizard closes even if processSelection fails part way. The getters then return
		// whatever was collected before the error.
		try {
			importDataSetWizardPage.processSelection();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "", e); //$NON-NLS-1$
			logger.error(e);
		}
		return true;
	}

	/**
	 * Null until performFinish has run processSelection far enough to build the list.
	 */
	public Vector<Member> getSelectedMembers() {
		return importDataSetWizardPage.getSelectedMembers();
	}

	/**
	 * @see	IWorkbenchWizard
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}
	
	/**
	 * Obtains the wizard that called this wizard.
	 * 
	 * @return IWizard
	 */
	public IWizard getCallingWizard() {
		return callingWizard;
	}

	/**
	 * Sets the wizard that called this wizard.
	 * 
	 * @param callingWizard
	 */
	public void setCallingWizard(IWizard callingWizard) {
		this.callingWizard = callingWizard;
	}
	
	public Vector<PartitionedDataSet> getImpliedPdsList() {
		return importDataSetWizardPage.getImpliedPdsList();
	}
	
	public HashMap<PartitionedDataSet, Vector<Member>> getImpliedPdsMembers() {
		return importDataSetWizardPage.getImpliedPdsMembers();
	}
}
