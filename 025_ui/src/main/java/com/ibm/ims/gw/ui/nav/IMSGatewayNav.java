/*
 * A workbench view that shows the gateway navigation tree and reacts to user actions on it. On
 * construction it registers with the shared GwNavController as a folder change listener; each
 * change notification refreshes that folder in the viewer, and dispose unregisters it.
 * createPartControl wires GatewayContentProvider, GatewayLabelProvider, sorting, tooltips, help,
 * the context menu and double-click handling. Double-clicking a service, connection profile or
 * properties node opens its editor once the mobile server check passes, and other parent nodes
 * expand or collapse by one level.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.controllers.IGwFolderChangeListener;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.utilities.Utility;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.util.logging.Logger;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/** 
 * The navigation view for the IMS Gateway service management perspective.
 * Implements IDoubleClickListener to receive double-click events.
 */  
public class IMSGatewayNav extends ViewPart implements IDoubleClickListener, IGwFolderChangeListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	public static final String ID = "com.ibm.ims.gw.ui.nav.IMSGatewayNav"; 
	private static final Logger logger = Logger.getLogger(IMSGatewayNav.class.getName());	

	/**
	 * Stays null until createPartControl runs, so every method that touches the viewer needs the
	 * part control to exist first.
	 */
	private TreeViewer viewer;
	private GwNavController gwNavController;
	
	/**
	 * Failures here are logged and not rethrown. gwNavController may then be null, which dispose
	 * checks for.
	 */
	public IMSGatewayNav() {
		super();
		
		try {
			gwNavController = GwNavController.getSingletonInstance();
			gwNavController.addGwFolderChangeListener(this);
			setTitleToolTip(GwMessages.getLabel().getString("GW_NAV_VIEW"));
		}
		catch(Throwable t){
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}
	
	public GwNavController getController() {
		return gwNavController;
	}
	
	public void clearSelection() {
		viewer.setSelection(new StructuredSelection(GwNavController.getSingletonInstance().getInvisibleRoot()), true);
	}
	
	/**
	 * The content provider gets this view so it can compare the input with getViewSite and use the
	 * view's shell. Setting the view site as input is what makes it load the controller's
	 * invisible root.
	 */
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
        // Without this, the tooltip methods of GatewayLabelProvider are never called.
        ColumnViewerToolTipSupport.enableFor(viewer); 
		viewer.setContentProvider(new GatewayContentProvider(this));
		viewer.setLabelProvider(new GatewayLabelProvider());
		// A plain ViewerSorter orders siblings by their label text.
		viewer.setSorter(new ViewerSorter());
		viewer.setInput(getViewSite());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.ibm.ims.gw.ui.nav.viewer");
		hookContextMenu();
		hookDoubleClickAction();		
	}
	
	public void expand(GwTreeObject node) {
		viewer.setExpandedState(node, true);
	}	
	
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before each showing, so items come only from contributions
		// registered through the site for this viewer.
		menuMgr.setRemoveAllWhenShown(true);
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}
	
	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(this);
	}
	
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	public TreeViewer getViewer() {
		return viewer;
	}
	
	/**
	 * Editor launches are gated by the mobile server check, which is given the edit error message.
	 * Any failure is logged and not shown to the user.
	 */
	public void doubleClick(DoubleClickEvent event) {		
		try {
			ISelection selection = event.getSelection();
			Object obj = ((IStructuredSelection)selection).getFirstElement();			
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(); 			
			if (obj instanceof GwTreeParent){
				// ServiceNode is itself a GwTreeParent, so it must be tested before the generic
				// expand toggle. Its grandparent, across the services folder, is taken to be the
				// server node.
				if (obj instanceof ServiceNode){
					ServiceNode firstServiceNode = (ServiceNode)obj;
					GwServerNode serverNode = (GwServerNode)firstServiceNode.getParent().getParent();	
					if(UIHelper.checkMobileServer(this, activeShell, serverNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))){
						Utility.editTranService((ServiceNode)obj);
					}
				}
				else {
					// The expanded state is read from the first selected tree item, which is
					// assumed to be the double-clicked node.
					if (viewer.getTree().getSelection()[0].getExpanded()) {
						viewer.collapseToLevel(obj, 1);
					}
					else {
						viewer.expandToLevel(obj, 1);
					}
				}
			}
			else if (obj instanceof ConnectionProfileNode){
				ConnectionProfileNode firstProfileNode = (ConnectionProfileNode)obj;
				GwServerNode serverNode = (GwServerNode)firstProfileNode.getParent().getParent();	
				if(UIHelper.checkMobileServer(this, activeShell, serverNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))){
					Utility.editConnectionProfile((ConnectionProfileNode)obj);
				}
			}
			else if (obj instanceof PropertiesNode){
				PropertiesNode firstPropertiesNode = (PropertiesNode)obj;
				GwServerNode serverNode = (GwServerNode)firstPropertiesNode.getParent().getParent();	
				if(UIHelper.checkMobileServer(this, activeShell, serverNode, GwMessages.getError().getString("IGN_EDIT_ERROR"))){
					Utility.editPropertiesProfile((PropertiesNode)obj);
				}
			}
		}
		catch(Throwable t){
			logger.throwing(this.getClass().getName(), "", t);
			EclipseLogger.logError(t);
		}
	}
	
	public void refresh(GwTreeParent folderNode) {
		viewer.refresh(folderNode);		
	}
	
	/**
	 * Called by GwNavController when a folder's contents change; it refreshes that subtree.
	 */
	public void folderChanged(GwTreeParent folderNode) {
		refresh(folderNode);
	}

	/**
	 * Unregistering first keeps the controller from calling refresh on a disposed viewer.
	 */
	public void dispose() {
		if (gwNavController != null) {
			gwNavController.removeGwFolderChangeListener(this);
		}
		super.dispose();
	}
}
