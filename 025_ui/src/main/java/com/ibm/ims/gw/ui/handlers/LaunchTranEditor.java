/*
 * Opens the transaction editor for a TransactionNode picked from the context menu of a
 * TransactionNavigatorView. execute checks the selection and the view, then confirms the owning
 * GwServerNode through UIHelper.checkMobileServer. It then asks the TranNavController singleton
 * for the Transaction and writes it to a file in a read-only project, passing the server's name.
 * That file is opened with a fixed editor ID. Gateway errors that are not informational are shown
 * to the user; other failures are only logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
* When handling this command, the ExecutionEvent should be for a StructuredSelection
* where the only item selected is a TransactionNode from within a Transaction Navigator
* view.  The associated Gateway Transaction Editor will be displayed for this TransactionNode.
*/
public class LaunchTranEditor extends AbstractHandler {
    public static final String COPYRIGHT = 
        "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. " //$NON-NLS-1$
        + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
        + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Editor ID passed to openEditor below, so the file opens in this editor rather than one
		// the workbench picks for the file type.
		String TranEditorID = "com.ibm.im.ims.workbench.transaction.editors.TestCaseEditorTMM"; //$NON-NLS-1$

		// The selection and shell lookups sit outside the try block, so an exception raised here
		// reaches the caller instead of being logged.
		IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event); 
		Object firstElement = selection.getFirstElement();
		
		if (!(firstElement instanceof TransactionNode)) {
		    return null;
		}

		//Make sure the server still exists
		IWorkbenchPart part = HandlerUtil.getActivePart(event); 
		Shell aShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// A selection made in any other view falls through, and the command does nothing.
		if (part instanceof TransactionNavigatorView) {
		    try {			
    			TransactionNavigatorView view = (TransactionNavigatorView)part; 
    			TransactionNode tranNode = (TransactionNode)firstElement;
                GwServerNode serverNode = (GwServerNode)tranNode.getParent().getParent();	
                if (!UIHelper.checkMobileServer(view, aShell, serverNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))) { //$NON-NLS-1$
                    return null;
                }
                
    			// read the transaction and open it in the editor
    			TranNavController tranNavController = TranNavController.getSingletonInstance();
    			Transaction tran = tranNavController.editTran(tranNode);
    			// A null Transaction from editTran opens no editor and shows no message.
    			if (tran != null) {
    				// The returned IFile becomes the editor input once wrapped in FileEditorInput
    				// below.
    				IFile tranFile = tranNavController.marshallTranToReadOnlyProject(serverNode.getName(), tran);
    				  
    				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    				IWorkbenchPage page = window.getActivePage();
    				page.openEditor(new FileEditorInput(tranFile), TranEditorID);
    			}
			} catch (GatewayResourceException gre) {	
			  // Exceptions flagged informational are dropped silently; all others open an error
			  // dialog titled from the label bundle. This catch must come before catch Throwable,
			  // because Java rejects a catch clause already covered by an earlier, broader one.
			  if (!gre.isInformational()) {
                    UIHelper.displayErrorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                                GwMessages.getLabel().getString("PPW_EDIT_ERROR"), //$NON-NLS-1$
                                                gre);
                }
			} catch (Throwable t) {
				// Any other failure in the try, such as a PartInitException from openEditor, is
				// logged without telling the user.
				EclipseLogger.logError(t); 
			}
		}
		return null;
	}
}
