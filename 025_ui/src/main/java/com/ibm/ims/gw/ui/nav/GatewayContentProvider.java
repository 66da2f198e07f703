/*
 * Feeds the gateway navigation tree by loading each node's children lazily, on the first request
 * that finds them empty. Top-level items come from the controller's invisible root whenever the
 * viewer input is the view site. Server, connections, properties and services nodes are filled
 * through the shared GwNavController. A connectivity failure sets the server's down flag on its
 * admin connection, and while that flag is set no further loads are attempted. An error dialog is
 * shown for non-informational failures, and a refresh of the server node is queued on the UI
 * thread.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** 
 * Provides content for the IMS Gateway navigation tree
 */  
public class GatewayContentProvider implements IStructuredContentProvider, ITreeContentProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	private IMSGatewayNav gatewayNav;
	
	public GatewayContentProvider(IMSGatewayNav gatewayNav) {
		this.gatewayNav = gatewayNav;
	}
	
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
	public void dispose() {
	}
	
	/**
	 * IMSGatewayNav sets its view site as the viewer input, so that object is swapped for the
	 * controller's invisible root. Any other input is treated as an ordinary parent.
	 */
	public Object[] getElements(Object parent) {
		if(parent.equals(gatewayNav.getViewSite()))
				return getChildren(GwNavController.getSingletonInstance().getInvisibleRoot());
		return getChildren(parent);
	}
	
	public Object getParent(Object child) {
		if (child instanceof GwTreeObject) {
			return ((GwTreeObject)child).getParent();
		}
		return null;
	}
	
	/**
	 * Returns cached children when there are any. Otherwise it asks the controller to load them,
	 * unless the owning server is marked down. The result is never null.
	 */
	public Object [] getChildren(Object parent) {	
		
		Object retVal[] = new Object[0];		
		
		GwNavController gwNav = GwNavController.getSingletonInstance();
		// Resolved for server nodes and their three folder types so the admin connection's down
		// flag can be checked and, on a connectivity error, set.
		GwServerNode serverNode = null;	
		
		try{
			if (parent instanceof GwTreeParent){ 
				if (parent instanceof GwServerNode) {
					serverNode = (GwServerNode)parent;
				}			
				else if (parent instanceof ConnectionsFolder) {
					// The folder's parent is cast to GwServerNode, so each of these folders must
					// sit directly under a server node.
					serverNode = (GwServerNode)((ConnectionsFolder)parent).getParent();	
				}
				else if (parent instanceof PropertiesProfilesFolder) {
					serverNode = (GwServerNode)((PropertiesProfilesFolder)parent).getParent();
				}	
				else if (parent instanceof ServicesFolder) {
					serverNode = (GwServerNode)((ServicesFolder)parent).getParent();
				}
				retVal = ((GwTreeParent)parent).getChildren();
				boolean serverDown = false;
				// if retrieving children of ConnectionProfiles, PropetiesProfiles, Services and the server is not available, don't do anything.
				if (serverNode != null && serverNode.getAdminConn() != null) serverDown = serverNode.getAdminConn().isServerDown();
				// Example: a ServicesFolder with no cached children under a live server loads its
				// services. The same folder under a server whose admin connection is flagged down
				// returns the empty array, so nothing is retried until the flag clears.
				if(!serverDown && (retVal == null || retVal.length == 0)) { 
					if (parent instanceof GwServerNode){					
						retVal = gwNav.populateServerNodeWithFolders((GwServerNode)parent);
					}	
					else if (parent instanceof ConnectionsFolder) {
						//let the user know if the mobile server cannot be found
						Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();						
						// Connection profiles are loaded only if the mobile server check passes.
						// If it fails, the empty cached array is returned.
						if(UIHelper.checkMobileServer(gatewayNav, activeShell, serverNode, GwMessages.getError().getString("IGN_CONNECT_ERROR"))){
							retVal = gwNav.populateConnectionNodes((ConnectionsFolder)parent);
						}
					}				
					else if (parent instanceof PropertiesProfilesFolder) {
						retVal = gwNav.populatePropertiesNodes((PropertiesProfilesFolder)parent);
					}
					else if (parent instanceof ServicesFolder) {
						retVal = gwNav.populateServiceNodes((ServicesFolder)parent);
					}	
				}
			}				
		}
		catch (GatewayResourceException e){			
			// Setting the down flag here makes later getChildren calls for this server skip
			// loading, which avoids repeated failing requests.
			if (e.isCausedByConnectivityException()) {
				if (serverNode != null && serverNode.getAdminConn() != null) serverNode.getAdminConn().setServerDown(true);
			}
			// Informational exceptions are swallowed silently; every other
			// GatewayResourceException shows the refresh error dialog.
			if(!e.isInformational()) UIHelper.displayErrorDialog(gatewayNav.getSite().getShell(), GwMessages.getError().getString("IGN_REFRESH_ERROR"), e);			
			// The refresh is posted with asyncExec so it runs after the current content request
			// finishes. The server node is then redrawn, for example with the down overlay from
			// ResourceDecorator.
			if(serverNode != null && serverNode.getAdminConn() != null && serverNode.getAdminConn().isServerDown()){
				final GwServerNode serverNode2 = serverNode;
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						gatewayNav.refresh(serverNode2);
					}
				});
			}
		}
		catch (Throwable e){
			// Any other failure is logged only, and whatever retVal holds at that point is
			// returned.
			EclipseLogger.logError(e);	
		}
		
		// Both the load methods and getChildren on a parent may give null; turning that into an
		// empty array keeps hasChildren from failing.
		if (retVal == null) retVal = new Object[0];
		return retVal;
	}
	
	/**
	 * Calls getChildren, so merely asking whether a node can expand may trigger a load from the
	 * server.
	 */
	public boolean hasChildren(Object parent) {
		if(getChildren(parent).length  > 0)
			return true;
		return false;
	}		
	
}
