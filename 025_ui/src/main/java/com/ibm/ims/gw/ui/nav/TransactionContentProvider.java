/*
 * Supplies the transaction navigator tree with its nodes and fills server nodes and transaction
 * folders on demand through the controller singleton. getElements turns the viewer input (the view
 * site) into the controller's invisible root, and getChildren handles every other node.
 * getChildren returns a node's existing children, and only when there are none and its server is
 * not marked down does it ask the controller to create them. A connectivity failure marks the
 * server's admin connection down and schedules a refresh of that server node. hasChildren goes
 * through getChildren, so checking whether a node can expand may itself contact the server.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class TransactionContentProvider implements IStructuredContentProvider, ITreeContentProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private TransactionNavigatorView transactionView;

	/**
	 * Constructor
	 * 
	 * @param transactionView Transaction Navigator View
	 */
	public TransactionContentProvider(TransactionNavigatorView transactionView) {
		this.transactionView = transactionView;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(Object parent) {
		// createPartControl sets the view site as the viewer input, so this test catches the
		// top-level request; any other parent is treated as a tree node.
		if (parent.equals(transactionView.getViewSite())) {
			// Get the Tree's hidden root
			return getChildren(TranNavController.getSingletonInstance().getInvisibleRoot());
		}
		return getChildren(parent);
	}

	@Override
	public Object getParent(Object child) {
		// Objects that are not tree objects report no parent, so the viewer treats them as top
		// level.
		if (child instanceof GwTreeObject) {
			return ((GwTreeObject) child).getParent();
		}
		return null;
	}

	/**
	 * Get child nodes for tree
	 * 
	 * @param parent the parent node
	 * @return the child nodes for the tree
	 */
	@Override
	public Object[] getChildren(Object parent) {
		// Starts empty so a parent that is not a GwTreeParent, or a caught error, yields zero
		// children.
		Object[] retVal = new Object[0];
		TranNavController tranNavController = TranNavController.getSingletonInstance();

		GwServerNode serverNode = null;
		try {
			if (parent instanceof GwTreeParent) {
				// The owning server is the node itself or, for a TransactionsFolder, its parent,
				// which the cast requires to be a GwServerNode.
				if (parent instanceof GwServerNode) {
					serverNode = (GwServerNode) parent;
				} else if (parent instanceof TransactionsFolder) {
					serverNode = (GwServerNode) ((TransactionsFolder) parent).getParent();
				}

				// A server without an admin connection counts as up.
				boolean serverDown = false;
				if (serverNode != null && serverNode.getAdminConn() != null) {
					serverDown = serverNode.getAdminConn().isServerDown();
				}
				retVal = ((GwTreeParent) parent).getChildren();
				// A server that is marked down returns whatever children are already cached and is
				// not queried again.
				if (!serverDown && (retVal == null || retVal.length == 0)) {
					if (parent instanceof GwServerNode) {
						// A server node gets exactly one child, the folder that the controller
						// creates for it.
						retVal = new Object[1];
						retVal[0] = tranNavController.populateServerNodeWithFolder((GwServerNode) parent);
					} else if (parent instanceof TransactionsFolder) {
						retVal = tranNavController.populateTransactionNodes((TransactionsFolder) parent);
					}
				}
			}
		} catch (GatewayResourceException e) {
			// Only connectivity failures set the server-down flag; other gateway errors leave it
			// unchanged.
			if (e.isCausedByConnectivityException() && serverNode != null && serverNode.getAdminConn() != null) {
				serverNode.getAdminConn().setServerDown(true);
			}
			if (!e.isInformational()) {
				UIHelper.displayErrorDialog(transactionView.getSite().getShell(),
						GwMessages.getError().getString("IGN_REFRESH_ERROR"), e);
			}
			// The refresh is queued with asyncExec so it runs after this viewer call returns; it
			// then takes the server-down path and stops populating.
			if (serverNode != null && serverNode.getAdminConn() != null && serverNode.getAdminConn().isServerDown()) {
				final GwServerNode serverNode2 = serverNode;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						transactionView.refresh(serverNode2);
					}
				});
			}
		} catch (Throwable e) {
			// Any other failure is logged, and the empty array is returned.
			EclipseLogger.logError(e);
		}
		return retVal;
	}

	@Override
	public boolean hasChildren(Object parent) {
		// Delegates to getChildren, so it may trigger the same server population.
		if (getChildren(parent).length > 0) {
			return true;
		}
		return false;
	}
}
