/*
 * Builds an SWT panel with an uppercase filter field, a refresh button and a virtual tree of the
 * data sets matching that filter, and passes the user's tree selection on to registered listeners.
 * The constructor registers a connection service listener, builds the widgets, and then applies
 * the current connectable. Each connect, disconnect or exception event for the connection category
 * goes through setConnectable, which enables or disables the widgets and refreshes the tree when
 * connected. A refresh is posted to the display thread, and if the filter has text and the
 * connection is live, the tree mediator gets a new DataSetRequestFilter root built from that text.
 * Selected tree items become DataEntry lists, which are stored for getSelections and announced to
 * the listeners.
 */
package com.ibm.ims.explorer.wizard.importdataset;

import com.ibm.cics.common.util.StringUtil;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionUtilities;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.eclipse.common.Activator;
import com.ibm.cics.eclipse.common.ui.EnsureUppercaseListener;
import com.ibm.cics.eclipse.common.ui.TextInput;
import com.ibm.cics.eclipse.common.ui.fieldassist.HistoryContentProposalRegistry;
import com.ibm.cics.eclipse.common.ui.fieldassist.HistoryDropDown;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.ui.ZOSCoreUIMessages;
import com.ibm.cics.zos.ui.views.DataEntryLabelProvider;
import com.ibm.cics.zos.ui.views.DataEntryWrapper;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.NewTreeAsynchronousMediator;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A filter text field with a tree of the data sets that match the filter.
 */
public class NewDataSetSelectionTree {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2025. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/*
     * Tracing
     */
    public static final String TAG = NewDataSetSelectionTree.class.getName();
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    // The data set filter field
    private Text filterText;

    private IZOSConnectable zOSConnectable;
    /**
     * Holds the list from the last accepted tree selection; it stays null until the user first
     * selects an entry.
     */
    private List<DataEntry> dataEntries;
    private Tree tree;
    private NewTreeAsynchronousMediator treeMediator;
    /**
     * Copied into every root filter that getRoot builds, so the tree can be limited to partitioned
     * data sets.
     */
    private boolean showOnlyPartitionedDataSets;

    /**
     * Listeners are told of each accepted selection in the order they were added, and duplicates
     * are kept.
     */
    private List<SelectionListener> listeners;

	private final boolean multiSelect;
	private ConnectionServiceListener connectionServiceListener;
	private ToolItem refreshButton;

	/**
	 * Create the selection tree in the given parent.
	 *
	 * @wbp.parser.constructor
	 */
	public NewDataSetSelectionTree(Composite parent, boolean showOnlyPDS, boolean multiSelect)
	{
		this(parent, null, showOnlyPDS, multiSelect);
	}

	/**
	 * Create the selection tree in the given parent.
	 */
	public NewDataSetSelectionTree(Composite parent, String initialFilter, boolean showOnlyPDS, boolean multiSelect) {
		// Uses the plugin's default connection service; the package-private constructor lets a
		// caller supply another one.
		this(parent, initialFilter, showOnlyPDS, multiSelect, ConnectionsPlugin.getDefault().getConnectionService());
	}

	NewDataSetSelectionTree(Composite parent, String initialFilter, boolean showOnlyPDS, boolean multiSelect, IConnectionService connectionService) {
		showOnlyPartitionedDataSets = showOnlyPDS;
		this.multiSelect = multiSelect;
		listeners = new ArrayList<>();
		// The listener is registered before the widgets exist, but setEnabled only touches them
		// from a posted runnable.
		connectionService.addConnectionServiceListener(getConnectionServiceListener());
		parent.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				// On disposal of the parent, the listener is only marked stale; it is not removed
				// from the service here.
				getConnectionServiceListener().makeStale();
			}
		});
		// zOSConnectable is still null while the contents are built, so the initial filter comes
		// only from history and the first root is null.
		createContents(parent, initialFilter);
		// Runs after createContents, so the widgets that setConnectable enables and refreshes
		// already exist.
		setConnectable((IZOSConnectable)connectionService.getConnectable("com.ibm.cics.zos.comm.connection")); //$NON-NLS-1$
	}

	/**
	 * Created once on first use, so the same instance is registered in the constructor and made
	 * stale on disposal.
	 */
	private ConnectionServiceListener getConnectionServiceListener() {
		if (connectionServiceListener == null) {
			connectionServiceListener = new ConnectionServiceListener() {
				@Override
				public void event(ConnectionServiceEvent event) {
					// Events for other connection categories are ignored.
					if (event.getConnectionCategoryId().equals("com.ibm.cics.zos.comm.connection")) { //$NON-NLS-1$
						if (event instanceof  ConnectionServiceListener.ConnectedEvent) {
							setConnectable((IZOSConnectable)event.getConnectable());
						} else if (event instanceof  ConnectionServiceListener.ExceptionEvent) {
							// An exception event is handled like a disconnect: the connectable is
							// cleared and the widgets are disabled.
							setConnectable(null);
						} else if (event instanceof  ConnectionServiceListener.DisconnectedEvent) {
							setConnectable(null);
						}
					}
				}
			};
		}
		return connectionServiceListener;
	}

	/**
	 * The connectable is stored before the checks, so the enabled state and the refresh both see
	 * the new value; a null connectable disables the widgets but leaves the tree contents as they
	 * are.
	 */
	private void setConnectable(IZOSConnectable connectable) {
		this.zOSConnectable = connectable;
		setEnabled(isZOSConnected());
		if (isZOSConnected()) {
			refreshTree();
		}
	}

	private void setEnabled(final boolean enabled) {
		// Posted to the UI thread because connection events can arrive on another thread.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				filterText.setEnabled(enabled);
				tree.setEnabled(enabled);
				refreshButton.setEnabled(enabled);
			}
		});
	}


    /**
     * Create the filter field, the refresh button and the data set tree.
     *
     * @param parent the parent
     * @param initialFilter the filter to start with
     */
    private void createContents(Composite parent, String initialFilter) {
        logger.entering(TAG, "createContents(parent={0},initialFilter={1}", new Object[]{parent,initialFilter}); //$NON-NLS-1$

        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        container.setLayout(new GridLayout(2, false));

        Label label = new Label(container, SWT.NONE);
        label.setText(ZOSCoreUIMessages.SelectDataSetDialog_DataSetText_instructions);
        GridData data = new GridData(SWT.FILL, SWT.NONE, true, false);
        data.horizontalSpan = 2;
        label.setLayoutData(data);

        // The data set (or data set pattern) to filter by above the filtered data sets
        filterText = new Text(container, SWT.BORDER);
        TextInput.setAccessibleLabel(filterText, label);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalSpan = 1;
        filterText.setLayoutData(data);

        // Forces the filter text to upper case as the user types.
        EnsureUppercaseListener.attach(filterText);

        // Start with the last used filter, or else the user ID
        if (initialFilter == null) {
            // With no filter given, the last value from the data set history is used; the user ID
            // is a fallback only when connected.
            initialFilter = HistoryContentProposalRegistry.getLastValue("com.ibm.cics.eclipse.common.datasethistory"); //$NON-NLS-1$
            if (StringUtil.isEmpty(initialFilter) && isZOSConnected())
                initialFilter = ConnectionUtilities.getUserID(zOSConnectable);
        }
        filterText.setText(initialFilter);


        ToolBar toolBar = new ToolBar (container, SWT.FLAT);
        data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        // Indents the toolbar by the space that HistoryDropDown uses.
        data.horizontalIndent = HistoryDropDown.getIndentSpace();
        toolBar.setLayoutData(data);
        refreshButton = new ToolItem (toolBar, SWT.FLAT);
        refreshButton.setImage(Activator.getImage("IMG_REFRESH")); //$NON-NLS-1$
        refreshButton.setToolTipText(ZOSCoreUIMessages.HFSSelectionTree_refreshButton_tooltip);
        refreshButton.addSelectionListener(new SelectionAdapter()
        {
        	@Override
        	public void widgetSelected(SelectionEvent e)
        	{
        		refreshTree();
        		filterText.setFocus();
        	}
        });

        label = new Label(container, SWT.NONE);
        label.setText(ZOSCoreUIMessages.SelectDataSetDialog_DataSetsTree_title);

        // widgetDefaultSelected fires when Enter is pressed in the field, so Enter runs the same
        // refresh as the button.
        filterText.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            	refreshTree();
            }
        });

        // SWT.MULTI allows more than one item to be selected; SWT.SINGLE allows only one.
        final int treeStyle = multiSelect ? SWT.MULTI : SWT.SINGLE;
        tree = new Tree(container, SWT.BORDER | SWT.VIRTUAL | treeStyle);
        GridData treeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        treeLayoutData.horizontalSpan = 2;
        treeLayoutData.heightHint = 250;
        tree.setLayoutData(treeLayoutData);

        // An anonymous subclass with an empty body; labels come from DataEntryLabelProvider.
        treeMediator = new NewTreeAsynchronousMediator(tree, null, new DataEntryLabelProvider())
        {

        };

        tree.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	if (tree.getSelectionCount() > 0)
                {
            		List<DataEntry> selectedDataEntries = new ArrayList<DataEntry>();
            		for (TreeItem treeItem : tree.getSelection())
            		{
	                    Object treeData = treeItem.getData();
	                    DataEntry selectedDataEntry = null;
	                    // Tree items may hold either a DataEntryWrapper, whose source entry is
	                    // unwrapped, or a plain DataEntry.
	                    if (treeData instanceof DataEntryWrapper) {
	                        selectedDataEntry = ((DataEntryWrapper) treeData).source;
	                    }
	                    else if (treeData instanceof DataEntry) {
	                        selectedDataEntry = (DataEntry) treeData;
	                    }
	                    selectedDataEntries.add(selectedDataEntry);
            		}
            		/* if the tree is not a multi-select tree ensure only one entry is selected */
            		if (!multiSelect && selectedDataEntries.size() != 1)
            		{
            			// In single-select mode any count other than one returns early, so the
            			// stored selection stays as it was and no listener is notified.
            			return;
            		}
            		updateSelection(selectedDataEntries, e);
                }
            }
        });

        // At construction this root is null because no connectable is set yet; setConnectable
        // supplies a real root later through refreshTree.
        treeMediator.setRoot(getRoot());
        refreshTree();
        filterText.setFocus();

        logger.exiting(TAG, "createContents()"); //$NON-NLS-1$
    }

	/**
	 * Builds a fresh filter from the current field text each time, restricted to editable data
	 * sets; it returns null when there is no live connection.
	 */
	private DataSetRequestFilter getRoot()
	{
		if (isZOSConnected())
		{
			DataSetRequestFilter root = new DataSetRequestFilter(filterText.getText(), zOSConnectable);
			root.includeOnlyEditableDataSets(true);
		    root.showOnlyPartitionedDataSets(showOnlyPartitionedDataSets);
		    return root;
		}
		else
		{
			return null;
		}
	}

	private void refreshTree() {
		logger.entering(TAG, "refreshTree()"); //$NON-NLS-1$
        // The filter text is read when the runnable runs, not when the refresh is requested, so
        // later typing is picked up.
        tree.getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
            	// Only search when there is a filter to search for
                if (StringUtil.hasContent(filterText.getText())) {
                	searchRequested(filterText.getText());
                }
            }
        });
		logger.exiting(TAG, "refreshTree()"); //$NON-NLS-1$
	}

    /**
     * aText is only logged; getRoot reads the field again to build the root.
     */
    private void searchRequested(String aText){
    	logger.entering(TAG, "searchRequested(aText={0})", new Object[]{aText}); //$NON-NLS-1$
    	if (isZOSConnected())
    		treeMediator.setRoot(getRoot());
    	logger.exiting(TAG, "searchRequested(String)"); //$NON-NLS-1$
    }

    private void updateSelection(List<DataEntry> selectedEntries, SelectionEvent e) {
    	logger.entering(TAG, "updateSelection(selectedEntries={0},e={1})", new Object[]{selectedEntries, e}); //$NON-NLS-1$
        // The new list replaces the old one, and the same SWT event is passed to every listener,
        // which can then read the entries through getSelections.
        this.dataEntries = selectedEntries;
        for (SelectionListener listener : listeners) {
            listener.widgetSelected(e);
        }
    	logger.exiting(TAG, "updateSelection(List<DataEntry>,SelectionEvent)"); //$NON-NLS-1$
    }

    public List<DataEntry> getSelections() {
        // Returns the stored list itself, or null if nothing has been selected yet.
        return dataEntries;
    }

    public void addTreeSelectionListener(SelectionListener selectionListener) {
        listeners.add(selectionListener);
    }

    private boolean isZOSConnected() {
    	// A connectable that is present but no longer connected counts as disconnected.
    	if (zOSConnectable != null && zOSConnectable.isConnected())
    	{
    		return true;
    	}
    	return false;
    }
}
