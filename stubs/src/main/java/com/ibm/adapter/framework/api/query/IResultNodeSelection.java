/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the nodes a user picked for an import.
 */
package com.ibm.adapter.framework.api.query;

public interface IResultNodeSelection {

	/** @throws IllegalArgumentException with the reason when the selection refuses the node */
	void add(IResultNode node);

	void remove(IResultNode node);

	IResultNode[] getSelection();
}
