/*
 * Asks a gateway server to log the contents of its cache and shows the server's reply in a message
 * box. execute accepts a menu selection from either IMSGatewayNav or TransactionNavigatorView. It
 * picks a controller from the GwServerNode according to the type of the selected node and calls
 * cacheAction on it. It then reads that controller's last GatewayResponse and shows its code and
 * message. Errors from that exchange appear in an error dialog, and anything that escapes them is
 * logged.
 */
package com.ibm.ims.gw.ui.handlers;

import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.IGatewayResourceController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.text.MessageFormat;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class LogCache extends AbstractHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
		+ "Schedule Contract with IBM Corp."; 
	
	private static final Logger logger = 
		Logger.getLogger(LogCache.class.getName());
	                         
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
		    IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event); 
			Object         firstElement = selection.getFirstElement();

			IWorkbenchPart part  = HandlerUtil.getActivePart(event);
			Shell          aShell= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// With any other part type the command does nothing and still returns null.
			if ((part instanceof IMSGatewayNav) ||
			    (part instanceof TransactionNavigatorView)) {
				// The matching branch below sets these, and the response handling after the
				// branches then reads them.
				GwServerNode              serverNode = null;
                IGatewayResourceController controller = null;
                GatewayResponse<?>         logCache   = null;

                try {
                    // Each folder node is cast straight from getParent to GwServerNode, so one
                    // step reaches the server. The folder type decides which of the server's
                    // controllers receives the action.
                    if (firstElement instanceof ConnectionsFolder) {
                        ConnectionsFolder folderNode = (ConnectionsFolder)firstElement;
                        serverNode = (GwServerNode)folderNode.getParent();
                        controller = serverNode.getConnController();
                        controller.cacheAction("logCache");
                    }
                    else if (firstElement instanceof PropertiesProfilesFolder) {
                        PropertiesProfilesFolder folderNode = (PropertiesProfilesFolder)firstElement;
                        serverNode = (GwServerNode)folderNode.getParent();
                        controller = serverNode.getPropsController();
                        controller.cacheAction("logCache");
                    }
                    else if (firstElement instanceof ServicesFolder) {
                        ServicesFolder serviceFolder = (ServicesFolder)firstElement;
                        serverNode = (GwServerNode)serviceFolder.getParent();
                        controller = serverNode.getServiceController();
                        controller.cacheAction("logCache");
                    }
                    else if (firstElement instanceof GwServerNode) {
                        serverNode = (GwServerNode)firstElement;
                        controller = serverNode.getServiceController();
                        controller.cacheAction("logCacheAll");
                    }
                    else if (firstElement instanceof TransactionsFolder) {
                        TransactionsFolder tranFolder = (TransactionsFolder)firstElement;
                        serverNode = (GwServerNode)tranFolder.getParent();
                        controller = serverNode.getTranMsgController();
                        controller.cacheAction("logCache");
                    }
                    // The response is read only after the matching branch has sent cacheAction to
                    // this same controller.
                    logCache = controller.getLastGatewayResponse();
				
				    // The {0} {1} pattern joins code and message with one space: a code C and
				    // message M display as "C M".
				    MessageDialog.openInformation(aShell, 
                                                  GwMessages.getLabel().getString("GW_NAV_LOG_CACHE_TITLE"),
                                                  MessageFormat.format("{0} {1}", logCache.getMessageCode(), logCache.getMessage()));
                } catch (Exception e) {
                    // Exceptions raised while sending the action or reading the reply are shown
                    // under the same title instead of being logged.
                    UIHelper.displayErrorDialog(aShell, 
                            GwMessages.getLabel().getString("GW_NAV_LOG_CACHE_TITLE"),
                            e);
                }
			}
		} catch (Throwable t) {
			// Only Throwables that escape the inner handler reach here, such as a failed selection
			// cast or an error from a dialog call; they are logged, not shown.
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t); 
		}

		return null;
	}
}
