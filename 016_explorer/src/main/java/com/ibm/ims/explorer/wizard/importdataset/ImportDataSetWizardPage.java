/*
 * Builds the one page of ImportDataSetWizard: a connection status area and a tree of z/OS data
 * sets on the current host connection, from which the user picks entries. The constructors set the
 * title, the description and the image from wizMode and importSource. createControl then builds
 * the widgets and syncs them with the current connectable. Connection events reach setConnectable
 * through a listener that is created once and run on the UI thread. Tree selection changes update
 * page completion. processSelection, called from the wizard's performFinish, turns the selection
 * into selected members plus the partitioned data sets they imply, and the getters hand these to
 * the wizard.
 */
package com.ibm.ims.explorer.wizard.importdataset;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.cics.eclipse.common.ui.Utilities;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.cics.zos.model.SequentialDataSet;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.NewTreeAsynchronousMediator;
import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.utilities.Utility;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportDataSetWizardPage extends WizardPage implements IZOSConstants, MouseListener, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
		 + "5655-TDA (C) Copyright IBM Corp. 2010, 2017. All Rights Reserved. US Government "
		 + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
		 + "ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Current z/OS connectable, or null while disconnected; getRoot builds no tree root without
	 * it.
	 */
	private IZOSConnectable zOSConnectable;
	private Text filterText;

	private Label searchLabel;
	private NewDataSetSelectionTree selTree;
	private NewTreeAsynchronousMediator treeMediator;

	private ConnectionServiceListener connectionServiceListener;
	private Composite composite;
	private ConnectionWidgetManager connectionWidgetManager;
	private IConnectionService connService;
	private int wizMode;
	/**
	 * Null until processSelection runs, then rebuilt from scratch on each call.
	 */
	private Vector<Member> selectedMembers;
	/**
	 * Unlike selectedMembers, this list and impliedPdsMembers are created once per page and only
	 * grow, so repeated processSelection calls add to them without clearing.
	 */
	private Vector<PartitionedDataSet> impliedPdsList;
	private HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers;
	/**
	 * Null selects the tree constructor without a starting data set name in createDataSetsArea.
	 */
	private String dsName;

	/**
	 * Constructor for ImportDataSetWizardPage.
	 */
	public ImportDataSetWizardPage(int wizMode, boolean importSource) {
		// The page name is a fixed internal key, not a localized string, unlike the title and
		// description below.
		super("Import from data set wizard"); //$NON-NLS-1$
		this.wizMode = wizMode;

		// Label for Wizard Page
		setTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_PAGE_TITLE")); //$NON-NLS-1$

		// Instructions for Wizard Page
		if (importSource) {
			// SINGLE_PDS uses the search-PDS instructions for source imports.
			if (wizMode == ImportDataSetWizard.SINGLE_PDS) {
				// Only a source import in SINGLE_PDS mode gets the search-PDS instructions; the
				// other source modes share one text, and copybook imports use one text for every
				// mode.
				setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_SRC_SEARCH_PDS")); //$NON-NLS-1$
			} else {
				setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_SRC")); //$NON-NLS-1$
			}
		} else {
			setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_COPYBOOKS")); //$NON-NLS-1$
		}

		setImageDescriptor(Utility.getImageDescriptor("host_connect_import_wizard_64.gif")); //$NON-NLS-1$
		// Both collections are created here so the wizard's getters return empty containers rather
		// than null before Finish.
		impliedPdsList = new Vector<PartitionedDataSet>();
		impliedPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();
		
		// Get the zOS Connectable
		zOSConnectable = (IZOSConnectable) ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$
		
	}

	/**
	 * Same setup as the two-argument constructor, plus dsName, which createDataSetsArea passes to
	 * the selection tree.
	 */
	public ImportDataSetWizardPage(int wizMode, boolean importSource, String dsName) {
		super("Import from data set wizard"); //$NON-NLS-1$
		this.wizMode = wizMode;

		// Label for Wizard Page
		setTitle(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_WIZARD_PAGE_TITLE")); //$NON-NLS-1$

		// Instructions for Wizard Page
		if (importSource) {
			if (wizMode == ImportDataSetWizard.SINGLE_PDS) {
				setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_SRC_SEARCH_PDS")); //$NON-NLS-1$
			} else {
				setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_SRC")); //$NON-NLS-1$
			}
		} else {
			setDescription(ExplorerEclipseCommonPlugin.getDescription().getString("IMPORT_DATASET_INSTR_COPYBOOKS")); //$NON-NLS-1$
		}

		setImageDescriptor(Utility.getImageDescriptor("host_connect_import_wizard_64.gif")); //$NON-NLS-1$
		impliedPdsList = new Vector<PartitionedDataSet>();
		impliedPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();
		
		// Get the zOS Connectable
		zOSConnectable = (IZOSConnectable) ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$
		this.dsName = dsName;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Create the composite to hold the widgets
		composite = new Composite(parent, SWT.NULL);
		// Create the desired layout for this wizard page
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fill and grab in both directions so the tree can use all the space the wizard dialog
		// gives the page.
		composite.setLayoutData(data);
	
		setControl(composite);
	
		// Create a grid layout with 2 columns
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);

		// Create the widgets for this wizard page
		createConnectableArea(composite);
		createDataSetsArea(composite);
		initWidgets();
	}

	/**
	 * Completes the initialisation of this page's widgets to match the current state of this page's stored data.
	 */
	private void initWidgets() {
		// Re-reads the connectable from the service now that the widgets exist, so the page
		// reflects the connection state at the time the control is built, not at construction.
		setConnectable((IZOSConnectable) connService.getConnectable("com.ibm.cics.zos.comm.connection")); //$NON-NLS-1$
	}

	/**
	 * Depends on selTree, so it may only be called after createControl; a null or empty selection
	 * both count as incomplete.
	 */
	public boolean isPageComplete() {
		List<DataEntry> selectedItems = selTree.getSelections();
		if (selectedItems != null && selectedItems.size() > 0) {
			return true;
		}

		return false;
	}

	private void createDataSetsArea(Composite composite) {
		Composite subComposite = new Composite(composite, SWT.NULL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.horizontalSpan = 2;
		subComposite.setLayoutData(data);

		GridLayout gridLayout = new GridLayout(1, false);
		subComposite.setLayout(gridLayout);

		// wizMode picks the tree behaviour: MULTI_MEMBER allows several selections, SINGLE_PDS
		// shows only partitioned data sets, and SINGLE_MEMBER gets neither.
		boolean multiSelect = false;
		if (wizMode == ImportDataSetWizard.MULTI_MEMBER) {
			multiSelect = true;
		}
		boolean showOnlyPds = false;
		if (wizMode == ImportDataSetWizard.SINGLE_PDS) {
			showOnlyPds = true;
		}
		
		if (dsName == null) {
			selTree = new NewDataSetSelectionTree(subComposite, showOnlyPds, multiSelect);
		} else {
			selTree = new NewDataSetSelectionTree(subComposite, dsName, showOnlyPds, multiSelect);
		}
		// The page itself is the selection listener, so each tree selection change reaches
		// widgetSelected and re-evaluates completion.
		selTree.addTreeSelectionListener(this);
	}

	/**
	 * Exceptions from host calls propagate to the caller; ImportDataSetWizard.performFinish logs
	 * them.
	 */
	public void processSelection() throws FileNotFoundException, PermissionDeniedException, ConnectionException {
		List<DataEntry> selectedItems = selTree.getSelections();
		
		selectedMembers = new Vector<Member>(selectedItems.size());
		for (DataEntry selectedTreeItem : selectedItems) {
			// A selected PDS contributes only itself and its full member list, fetched from the
			// host; it adds nothing to selectedMembers.
			if(selectedTreeItem instanceof PartitionedDataSet) {
				PartitionedDataSet parentPds = (PartitionedDataSet) selectedTreeItem;
				if (!pdsAlreadyInList(parentPds)) {
					// The PDS is listed before its members are fetched, so if getMembers throws,
					// it stays in impliedPdsList with no entry in impliedPdsMembers.
					impliedPdsList.add(parentPds);
					IZOSConnectable zosConn = parentPds.getZOSConnectable();
					List<Member> memberList = zosConn.getMembers(parentPds);
					Vector<Member> allChildMembers = new Vector<Member>(memberList.size());
					for (Member currMember : memberList) {
						allChildMembers.add(currMember);
					}
					impliedPdsMembers.put(parentPds, allChildMembers);
				}
			} else if(selectedTreeItem instanceof Member) {
				Member member = (Member) selectedTreeItem;
				selectedMembers.add(member);
				String parentPdsPathStr = member.getParentPath();
				IZOSConnectable zosConn = member.getZOSConnectable();
				DataSet parentPds = zosConn.getDataSet(parentPdsPathStr);
				// A parent path that resolves to anything other than a PartitionedDataSet is not
				// recorded as implied.
				if (parentPds instanceof PartitionedDataSet) {
					if (!pdsAlreadyInList((PartitionedDataSet) parentPds)) {
						impliedPdsList.add((PartitionedDataSet) parentPds);
						List<Member> memberList = zosConn.getMembers((PartitionedDataSet) parentPds);
						Vector<Member> allChildMembers = new Vector<Member>(memberList.size());
						for (Member currMember : memberList) {
							allChildMembers.add(currMember);
						}
						impliedPdsMembers.put((PartitionedDataSet) parentPds, allChildMembers);
					}
				}
			} else if(selectedTreeItem instanceof SequentialDataSet) {
				SequentialDataSet seqDs = (SequentialDataSet) selectedTreeItem;
				selectedMembers.add(new Member(seqDs.getParentPath(), seqDs.getName(), seqDs.getZOSConnectable()));
			}
		}
	}
	
	/**
	 * Linear scan using equals, so duplicates are judged by PartitionedDataSet.equals rather than
	 * by identity.
	 */
	private boolean pdsAlreadyInList(PartitionedDataSet pds) {
		boolean retVal = false;
		for (int i = 0; i < impliedPdsList.size(); i++) {
			if (pds.equals(impliedPdsList.get(i))) {
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
			
	public Vector<Member> getSelectedMembers() {
		return selectedMembers;
	}

	/**
	 * Update the visual element that displays the current number of selected members. When the number is 0, a count of 0 is shown.
	 */
	private void updateItemCount() {
		// A count of 0 goes through clearSearchCount, which still shows the label with "(0)".
		int itemCount = selTree.getSelections().size();
		if (itemCount == 0) {
			clearSearchCount();
		} else {
			setSearchCount(itemCount);
		}
	}

	/**
	 * Resets the display of the number of members to a count of 0.
	 */
	private void clearSearchCount() {
		searchLabel.setVisible(true);
		setSearchCount(0);
	}

	/**
	 * Updates the display of the number of members to be displayed in reference to the search criteria to show the specified count.
	 * 
	 * @param searchCount a number to be displayed when the current search criteria is used.
	 */
	private void setSearchCount(int searchCount) {
		searchLabel.setVisible(true);

		// For example, a count of 3 sets the label to "(3)"; the layout call lets the parent
		// resize the label to the new text.
		StringBuffer sb = new StringBuffer();
		sb.append("("); //$NON-NLS-1$
		sb.append(String.valueOf(searchCount));
		sb.append(")"); //$NON-NLS-1$
		searchLabel.setText(sb.toString());
		searchLabel.getParent().layout();
	}

	private void refresh() {
		// Hide the search count label
		searchLabel.setVisible(false);

		// Refresh the selection tree
		treeMediator.setRoot(getRoot());
	}

	/**
	 * The filter text is trimmed before it is used as the data set filter; a null root leaves the
	 * tree empty.
	 */
	private DataSetRequestFilter getRoot() {
		if (zOSConnectable != null) {
			return new DataSetRequestFilter(filterText.getText().trim(), zOSConnectable);
		}
		return null;
	}		

	/**
	 * Create the connection area of the wizard page.
	 * 
	 * @param composite a composite to which the widgets should be added.
	 */
	private void createConnectableArea(Composite composite) {

		// Set the label to be displayed
		Label l = new Label(composite, SWT.NULL);
		l.setText(ExplorerEclipseCommonPlugin.getLabel().getString("IMPORT_DATASET_CONN_LABEL") + ExplorerEclipseCommonPlugin.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$

		// The same service instance is kept in connService, so initWidgets can query it later.
		connService = ConnectionsPlugin.getDefault().getConnectionService();
		connectionWidgetManager = new ConnectionWidgetManager(connService);
		ConnectionStatus connectionStatus = new ConnectionStatus(composite, SWT.NONE, connectionWidgetManager.getConnectionStatusController());
		// The listener comes from getConnectionServiceListener, so the instance added here is the
		// same one marked stale on dispose.
		connService.addConnectionServiceListener(getConnectionServiceListener());
		connectionWidgetManager.setConnectionStateViewer(connectionStatus);
		GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		connectionStatus.setLayoutData(data);
		connectionWidgetManager.setCurrentCategory("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$

		// Disposing the composite tears down the widget manager and marks the shared listener
		// stale.
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				connectionWidgetManager.dispose();
				getConnectionServiceListener().makeStale();
			}
		});
	}

	/**
	 * Called from initWidgets and from connection events; it stores the connectable first, so the
	 * field is updated even when the early return below is taken.
	 */
	private void setConnectable(IZOSConnectable aZOSConnectable) {
		zOSConnectable = aZOSConnectable;

		// The filter text widget may not exist
		if (filterText == null) {
			return;
		}

		// A connectable counts as usable only if it also has a connection. An empty filter is then
		// seeded with the connection's user ID before the tree refreshes.
		if (zOSConnectable != null && zOSConnectable.getConnection() != null) {
			filterText.setEnabled(true);
			if (!Utilities.hasContent(filterText.getText())) {
				filterText.setText(zOSConnectable.getConnection().getConfiguration().getUserID());
			}
			refresh();
		} else {
			// Prevent any display of a tree
			treeMediator.setRoot(null);
			filterText.setEnabled(false);

			// Update search count
			searchLabel.setVisible(false);
		}
		// Asks the wizard container to re-query isPageComplete, so the Finish button follows the
		// new state.
		getWizard().getContainer().updateButtons();
	}
	
	/**
	 * Listen for connectivity events and ensure that this page's widgets are in sync with that connectivity state.
	 */
	private ConnectionServiceListener getConnectionServiceListener() {
		// Created lazily once, so registration and the later makeStale call act on the same
		// listener.
		if (connectionServiceListener == null) {
			connectionServiceListener = new ConnectionServiceListener() {
				@Override
				public void event(final ConnectionServiceEvent event) {
					// Only events for the z/OS connection category are handled; others are
					// ignored.
					if (event.getConnectionCategoryId().equals("com.ibm.cics.zos.comm.connection")) { //$NON-NLS-1$
						// Work is posted to the display's UI thread, where SWT widgets and page
						// messages must be touched.
						composite.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								// An exception event clears the connectable like a disconnect and
								// also shows the exception message as the page error. A connecting
								// event changes nothing.
								if (event instanceof ExceptionEvent) {
									setConnectable(null);
									setErrorMessage(((ExceptionEvent) event).getException().getMessage());
								} else if (event instanceof ConnectingEvent) {
		
								} else if (event instanceof ConnectedEvent) {
									setConnectable((IZOSConnectable) event.getConnectable());
								} else if (event instanceof DisconnectedEvent) {
									setConnectable(null);
								}
							}
						});
					}
				}
			};
		}
		return connectionServiceListener;
	}

	/**
	 * Returns the live list, so callers see later additions made by processSelection.
	 */
	public Vector<PartitionedDataSet> getImpliedPdsList() {
		return impliedPdsList;
	}

	public HashMap<PartitionedDataSet, Vector<Member>> getImpliedPdsMembers() {
		return impliedPdsMembers;
	}

	public void mouseDoubleClick(MouseEvent arg0) {
	}

	public void mouseDown(MouseEvent arg0) {
	}

	public void mouseUp(MouseEvent arg0) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Recomputes completion from the tree's current selections on every selection change.
		setPageComplete(isPageComplete());
	}
}
