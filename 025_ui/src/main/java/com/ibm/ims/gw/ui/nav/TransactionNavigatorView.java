/*
 * Eclipse view that shows the transaction tree and opens a transaction in an editor on
 * double-click. The constructor registers the view with the controller singleton as a
 * folder-change listener, and dispose unregisters it. folderChanged and refresh both end in a
 * viewer refresh of one node, which makes the content provider fetch its children again.
 * createPartControl wires up the content provider, a decorated label provider and a sorter, and
 * sets the view site as the input that the content provider treats as the root. Double-clicking a
 * folder or server toggles it one level, and double-clicking a transaction fetches it, writes it
 * to a file and opens that file in an editor.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.IGwFolderChangeListener;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ViewPart;

/**
 * Main view for IMS Transaction Navigator
 */
public class TransactionNavigatorView extends ViewPart implements IDoubleClickListener, IGwFolderChangeListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final Logger logger = Logger.getLogger(TransactionNavigatorView.class.getName());
	private TreeViewer viewer;
	private TranNavController tranNavController;

	/**
	 * Constructor
	 * Create navigation controller and register with it for navigation event notices
	 */
	public TransactionNavigatorView() {
		try {
			// Failures are logged and not rethrown, so tranNavController may remain null, which
			// dispose checks for.
			tranNavController = TranNavController.getSingletonInstance();
			tranNavController.addGwFolderChangeListener(this);
			setTitleToolTip(GwMessages.getLabel().getString("TRAN_NAV_VIEW"));
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "TransactionNavigatorView()", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Create the JFace Tree Viewer
	 */
	@Override
	public void createPartControl(Composite parent) {
		IDecoratorManager idm = PlatformUI.getWorkbench().getDecoratorManager();
		// The decorator is updated by its id before being fetched, and it then wraps the plain
		// label provider.
		idm.update("com.ibm.ims.gw.ui.nav.ResourceDecorator");
		ILabelDecorator decorator = idm.getLabelDecorator("com.ibm.ims.gw.ui.nav.ResourceDecorator");

		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new TransactionContentProvider(this));
		viewer.setLabelProvider(new DecoratingLabelProvider(new TransactionLabelProvider(), decorator));
		// ViewerSorter orders sibling nodes by their label text.
		viewer.setSorter(new ViewerSorter());
		// This must stay the view site, because getElements compares its input against getViewSite
		// to find the root.
		viewer.setInput(getViewSite());

		hookContextMenu();

		// Define actions here
		hookDoubleClickAction();
	}

	private void hookDoubleClickAction() {
		viewer.addDoubleClickListener(this);
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager();
		// The menu is emptied each time it is shown, so its items come only from contributions
		// registered with the site below, using the viewer as the selection provider.
		menuMgr.setRemoveAllWhenShown(true);

		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public TreeViewer getTreeViewer() {
		return viewer;
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		try {
			ISelection selection = event.getSelection();
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof GwTreeParent) {
				// Reads the expansion state of the first selected tree item, which the
				// double-click has just selected, and expands or collapses one level.
				if (viewer.getTree().getSelection()[0].getExpanded()) {
					viewer.collapseToLevel(obj, 1);
				} else {
					viewer.expandToLevel(obj, 1);
				}
			} else if (obj instanceof TransactionNode) {
				Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				TransactionNode tranNode = (TransactionNode) obj;
				// A transaction node sits under a TransactionsFolder whose parent is the server
				// node, the same shape that the content provider builds.
				GwServerNode serverNode = (GwServerNode) tranNode.getParent().getParent();
				if (UIHelper.checkMobileServer(this, activeShell, serverNode,
						GwMessages.getError().getString("IGN_EDIT_ERROR"))) {
					Transaction tran = tranNavController.editTran((TransactionNode) obj);
					// A null transaction means no file is written and no editor opens.
					if (tran != null) {
						// The transaction is written to a file in a read-only project named after
						// the server, and that file is opened with the given editor id.
						IFile tranFile = tranNavController.marshallTranToReadOnlyProject(serverNode.getName(), tran);

						// open an editor using the IFile
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						IWorkbenchPage page = window.getActivePage();
						page.openEditor(new FileEditorInput(tranFile),
								"com.ibm.im.ims.workbench.transaction.editors.TestCaseEditorTMM");
					}
				}
			}
		} catch (GatewayResourceException e) {
			// Informational exceptions are silently ignored; the others show an edit error dialog.
			if (!e.isInformational()) {
				UIHelper.displayErrorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e);
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Update the tree viewer with provided node
	 * 
	 * @param folderNode JFace TreeViewer node object
	 */
	public void refresh(GwTreeParent folderNode) {
		// Refreshing this node makes the viewer call getChildren on the content provider again for
		// it.
		viewer.refresh(folderNode);

	}

	/**
	 * Refresh the tree viewer with provided node
	 * 
	 * @param tranFolderNode JFace TreeViewer node object
	 */
	@Override
	public void folderChanged(GwTreeParent tranFolderNode) {
		refresh(tranFolderNode);
	}

	@Override
	public void dispose() {
		// Null here means the constructor failed before registering, so there is nothing to
		// remove.
		if (tranNavController != null) {
			tranNavController.removeGwFolderChangeListener(this);
		}
		super.dispose();
	}
}
