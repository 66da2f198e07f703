package com.ibm.ims.gw.ui.handlers;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.wizard.CreateNewIMSTransactionDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class AddMessageToTransaction extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$ //$NON-NLS-2$
			"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$ //$NON-NLS-2$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The constructor.
	 */
	public AddMessageToTransaction() {
	}

	/**
	 * This prompts for a new transaction code, creates the transaction and
	 * opens it in the test case editor.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			
			// page.openEditor throws PartInitException if no editor is registered under this id;
			// the outer catch then logs it.
			String TranEditorID = "com.ibm.im.ims.workbench.transaction.editors.TestCaseEditorTMM"; 
			
			// Get the current selection
			IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			Object firstElement = selection.getFirstElement();

			// Make sure the supplied selection is a transactions folder
			if (!(firstElement instanceof TransactionsFolder))
				return null;

			// Get the view reference. This won't work if the view isn't shown.
			// We control that this command is only shown in the
			// TranNavigatorView, so all is good.
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			if (!(part instanceof TransactionNavigatorView))
				return null;
			
			// This is the view as an object
			TransactionNavigatorView view = (TransactionNavigatorView) part;

			// Get the current shell used to parent dialog and wizard windows
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			// Verify mobile server connection
			GwServerNode serverNode = (GwServerNode) ((TransactionsFolder) firstElement).getParent();
			// The server connection is checked before the transaction codes are fetched. If the
			// check fails, the handler stops without opening the dialog.
			if (!UIHelper.checkMobileServer(view, activeShell, serverNode,
					GwMessages.getError().getString("IGN_CREATE_ERROR"))) //$NON-NLS-1$
				return null;

			// Determine if transaction codes are available
			List<String> tranCodes = new ArrayList<String>();
			// If the codes cannot be fetched, the dialog is still opened, with an empty list.
			try {
				tranCodes = serverNode.getTranController().getTransactionCodes().getList();
			} catch (GatewayResourceException e) {
				// Ignore any exceptions
			}

			// Prompt for a new transaction name
			CreateNewIMSTransactionDialog newTransactionDialog = new CreateNewIMSTransactionDialog(activeShell, tranCodes);
			if (newTransactionDialog.open() == Window.OK) {
				String tranCode = newTransactionDialog.getTransactionCode();
				TranNavController tranNavController = TranNavController.getSingletonInstance();

				// Initiate the editing of the new transaction
				Transaction tran = tranNavController.createNewTranByName(tranCode);

				// Create the transaction
				IFile tranFile = tranNavController.marshallTranToReadOnlyProject(serverNode.getName(), tran);

				// Open the editor specifying a FileEditorInput
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();

				page.openEditor(new FileEditorInput(tranFile), TranEditorID);
			}
			return null;
		} catch (Throwable e) {
			// Every failure ends here. It is logged and null is returned, as on the normal paths,
			// so the command never throws.
			EclipseLogger.logError(e);
			return null;
		}
	}
}
