/*
 * Downloads services and transactions from the gateway servers selected in the navigator into a
 * workspace project. First it looks for projects that carry the transaction nature, to set up
 * DownloadGwTranDialog. If there are none, the dialog is told that no transaction project exists.
 * Otherwise the first project's name becomes the default. After OK, each selected server gets its
 * own DownloadGwServicesController built from the dialog's project name and flag, and its doIt
 * runs. An information dialog follows once the loop ends. Throwables are logged only.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.controllers.impl.DownloadGwServicesController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.dialog.DownloadGwTranDialog;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class DownloadGwServices extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "//$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. "//$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "//$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private final static Logger logger = Logger.getLogger(DownloadGwServices.class.getName());

	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			final IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
			final Object firstElement = selection.getFirstElement();
			if (!(firstElement instanceof GwServerNode)) {
				return null;
			}

			final IWorkbenchPart part = HandlerUtil.getActivePart(event);
			final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			if (part instanceof IMSGatewayNav) {
				final IMSGatewayNav view = (IMSGatewayNav) part;
				GwNavController.getSingletonInstance();

				// The iterator is taken before the dialog opens but is used only after the user
				// presses OK.
				final Iterator iter = selection.iterator();
				final DownloadGwTranDialog dialog = new DownloadGwTranDialog(activeShell);
				
				//Get list of projects with the transaction nature
	            ArrayList<String> tranProjectNames = ProjectTreeFileHelper.getProjectList(new String[]{"com.ibm.ims.zcee.transaction.nature"});
	            // For example, no matching projects gives setTranExists(false) with no project
	            // name set. Two projects give true, with the first name as the default.
	            if(tranProjectNames.size() == 0)
	            	dialog.setTranExists(false);	            	
	            else
	            {
	            	dialog.setTranExists(true);	            	
	            	//Use the first project name as the default.
	            	dialog.setProjectName(tranProjectNames.get(0));
	            }
				    
				// Cancelling skips every download and the completion message.
				if (dialog.open() == Window.OK) {
					while (iter.hasNext()) {
						final GwServerNode currentNode = (GwServerNode) iter.next();
						// Every server in the selection uses the same project name and flag read
						// from the dialog.
						final DownloadGwServicesController controller = new DownloadGwServicesController(currentNode, dialog.getProjectName(),dialog.getTranExists());
						// Controllers run one after another in selection order. A failure stops
						// the rest and skips the completion message.
						controller.doIt();
					}
					
					// The title is a literal string, while the body text comes from TranMessages.
					MessageDialog.openInformation(activeShell, "Service and Transaction Download", TranMessages.getLabel().getString("DL_TRAN_DLG_SERVICES_DOWNLOAD_COMPLETE"));

				}
			}
		} catch (final Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}

		return null;
	}
}
