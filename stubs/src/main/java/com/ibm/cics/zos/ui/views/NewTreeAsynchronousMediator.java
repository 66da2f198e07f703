/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  fills a tree with the data sets of a search, partitioned ones with their members
 * as children; the host is asked off the UI thread. */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class NewTreeAsynchronousMediator {
	private final Tree tree;
	private final ILabelProvider labelProvider;
	private volatile DataSetRequestFilter root;

	public NewTreeAsynchronousMediator(Tree tree, Object contentProvider, ILabelProvider labelProvider) {
		this.tree = tree;
		this.labelProvider = labelProvider;
	}

	/** Clears the tree and, for a non-null root, loads the matching entries. */
	public void setRoot(final DataSetRequestFilter newRoot) {
		this.root = newRoot;
		if (tree.isDisposed()) {
			return;
		}
		tree.removeAll();
		if (newRoot == null) {
			return;
		}
		Thread loader = new Thread(new Runnable() {
			public void run() {
				final Map<DataSet, List<Member>> entries = new LinkedHashMap<DataSet, List<Member>>();
				try {
					for (DataSet ds : newRoot.getDataSets()) {
						entries.put(ds, ds instanceof PartitionedDataSet
								? newRoot.getZOSConnectable().getMembers((PartitionedDataSet) ds) : new ArrayList<Member>());
					}
				} catch (Exception e) {
					entries.clear();
				}
				if (tree.isDisposed()) {
					return;
				}
				tree.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (tree.isDisposed() || root != newRoot) {
							return;
						}
						for (Map.Entry<DataSet, List<Member>> e : entries.entrySet()) {
							TreeItem item = newItem(new TreeItem(tree, 0), e.getKey());
							for (Member m : e.getValue()) {
								newItem(new TreeItem(item, 0), m);
							}
						}
					}
				});
			}
		}, "data set search");
		loader.setDaemon(true);
		loader.start();
	}

	private TreeItem newItem(TreeItem item, DataEntry entry) {
		item.setData(new DataEntryWrapper(entry));
		item.setText(labelProvider.getText(entry));
		return item;
	}
}
