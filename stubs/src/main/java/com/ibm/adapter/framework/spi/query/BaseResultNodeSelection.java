/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * base of node selections; subclasses refuse nodes through acceptAddition.
 */
package com.ibm.adapter.framework.spi.query;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;

import java.util.ArrayList;
import java.util.List;

public class BaseResultNodeSelection implements IResultNodeSelection {

	private final List<IResultNode> selection = new ArrayList<IResultNode>();

	/** @return null to accept the node, else why it is refused */
	protected String acceptAddition(IResultNode node) {
		return null;
	}

	public void add(IResultNode node) {
		if (selection.contains(node)) {
			return;
		}
		String refusal = acceptAddition(node);
		if (refusal != null) {
			throw new IllegalArgumentException(refusal);
		}
		selection.add(node);
	}

	public void remove(IResultNode node) {
		selection.remove(node);
	}

	public IResultNode[] getSelection() {
		return selection.toArray(new IResultNode[selection.size()]);
	}
}
