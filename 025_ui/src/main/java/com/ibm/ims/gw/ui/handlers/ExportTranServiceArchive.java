/*
 * Opens the export dialog for a service node chosen from a context menu in the gateway navigator
 * view. execute takes the first selected element, walks two parents up from the ServiceNode to its
 * GwServerNode, and confirms that server through UIHelper.checkMobileServer. Only then does it
 * open an ExportSarDialog for the pair. Every failure inside the method is logged rather than
 * raised, and it returns null on every path.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.dialog.ExportSarDialog;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportTranServiceArchive extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with IBM Corp.";
	
	private static final Logger logger = 
		Logger.getLogger(ExportTranServiceArchive.class.getName());

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
		    //Get the first selected item and make sure it is a ServiceNode
			IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event); 
			// Only the first selected element is considered; any further elements in a
			// multi-selection are ignored.
			Object firstElement = selection.getFirstElement();

			//Only handle transaction service nodes
			if (!(firstElement instanceof ServiceNode)) {
				return null;
			}

			//Make sure the server is still available
			IWorkbenchPart part = HandlerUtil.getActivePart(event); 
			Shell aShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			ServiceNode firstServiceNode = (ServiceNode)firstElement;	
			// The grandparent cast runs before the view type is checked, so a node whose
			// grandparent is not a GwServerNode throws ClassCastException, which the catch below
			// logs.
			GwServerNode serverNode = (GwServerNode)firstServiceNode.getParent().getParent();

			if (!(part instanceof IMSGatewayNav)) {
				return null;
			}

			IMSGatewayNav view = (IMSGatewayNav)part;
			// A false result ends the command before any dialog opens.
			if (!UIHelper.checkMobileServer(view, aShell, serverNode, GwMessages.getError().getString("IGN_DELETE_ERROR"))) { //$NON-NLS-1$
				return null;
			}
			
			ExportSarDialog exportSarDialog = new ExportSarDialog(aShell,
					serverNode, firstServiceNode);
			exportSarDialog.open();

		} catch (Throwable t) {
			// Every Throwable, errors included, is traced to the class logger at FINER level and
			// also passed to EclipseLogger.
			logger.throwing(this.getClass().getName(), "", t); //$NON-NLS-1$
			EclipseLogger.logError(t);
		}
		return null;
	}
}
