/*
 * Deletes the transactions selected in the transaction navigator, after a server check and a
 * confirmation dialog. The grandparent of the first selected node gives the server. That one
 * server is checked with UIHelper.checkMobileServer and passed to TranNavController for every
 * selected transaction. For each transaction the controller deletes it by name. If a metadata file
 * exists for that server name and transaction code, its editor is opened with IDE.openEditor,
 * closed, and the file is deleted. The controller's transaction nodes for the server are then
 * cleared and its listeners notified. Exceptions are logged and also shown in an error dialog.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;

public class DeleteTransaction extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "//$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "//$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "//$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private final static Logger logger = Logger.getLogger(DeleteTransaction.class.getName());

	/**
	 * The method that handles the button press
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The part is read outside the try so that the catch block can use its shell for the error
		// dialog.
		final IWorkbenchPart part = HandlerUtil.getActivePart(event);
		try {
			final IWorkbench workbench = PlatformUI.getWorkbench();
            // The page is used later to reach, and then close, the editor of a deleted
            // transaction's metadata file.
            IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
			final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			final IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			final Object firstElement = selection.getFirstElement();
			// Both tests must pass. An empty selection gives a null first element and stops here.
			if ((!(firstElement instanceof TransactionNode)) || (!(part instanceof TransactionNavigatorView))) {
				return null;
			}

			final TransactionNavigatorView view = (TransactionNavigatorView) part;
			TransactionNode tranNode = (TransactionNode) firstElement;
			final GwServerNode serverNode = (GwServerNode) tranNode.getParent().getParent();

			if (!UIHelper.checkMobileServer(view, activeShell, serverNode, GwMessages.getError().getString(
					"IGN_DELETE_ERROR"))) {
				return null;
			}

			// The server name and each transaction code together locate a transaction's metadata
			// file.
			final String serverName = serverNode.getName();

			final TranNavController tranNavController = TranNavController.getSingletonInstance();
			// This dialog's parent is the view's own shell, while the server check uses the
			// workbench window shell.
			final boolean isOK = MessageDialog.openConfirm(view.getSite().getShell(), GwMessages.getLabel().getString(
					"TMW_DELETE_CONFIRM"), GwMessages.getLabel().getString("TMW_DELETE_CONFIRM_DESC"));

			if (!isOK) {
				return null;
			}

			// The server found from the first element is used for every transaction in the
			// selection.
			final Iterator<?> iter = selection.iterator();
			while (iter.hasNext()) {
				tranNode = (TransactionNode) iter.next();
				final String trancode = tranNode.getName();
				tranNavController.deleteTranByName(tranNode.getName(), serverNode);
				
				IFile file = ProjectTreeFileHelper.getServerTransactionMetadataFile(serverName, trancode);
                if (file.exists()) {
                    // closeEditor is called with save set to true, so a dirty editor is saved and
                    // closed before the metadata file is deleted.
                    IEditorPart editorPart = IDE.openEditor(page, file);
                    page.closeEditor(editorPart, true);
                    
                    ProjectTreeFileHelper.deleteServerTransactionMetadataFile(serverName, trancode);
				
                }
                // Clearing and notifying happen inside the loop, so listeners hear once for each
                // transaction deleted.
                tranNavController.clearTranNodes(serverNode);
    			tranNavController.notifyListenersThatTransHaveChanged();

			}
		} catch (final Exception e) {
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
			// Unlike the gateway handlers, a failure here reaches the user through an error dialog
			// as well as through the logs.
			UIHelper.displayErrorDialog(part.getSite().getShell(), GwMessages.getError().getString(
					"TME_DELETE_TRAN_FAILED"), e);
		}
		return null;
	}

}
