/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * a node of a search result.
 */
package com.ibm.adapter.framework.api.query;

public interface IResultNode {

	String getName();

	String getDescription();

	boolean isSelectable();

	Object getData();

	IResultNode getParent();
}
