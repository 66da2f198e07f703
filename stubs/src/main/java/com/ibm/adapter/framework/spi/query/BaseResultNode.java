/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * base of search result nodes: name, description, data, parent and the child nodes found with it.
 */
package com.ibm.adapter.framework.spi.query;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseResultNode implements IResultNode {

	private String name;
	private String description;
	private boolean selectable;
	private Object data;
	private IResultNode parent;
	private IPropertyGroup appliedFilter;
	private final List<IResultNode> children = new ArrayList<IResultNode>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public IResultNode getParent() {
		return parent;
	}

	public void setParent(IResultNode parent) {
		this.parent = parent;
	}

	public void addChild(IResultNode child) {
		children.add(child);
	}

	/** The filter the node's children were found with; null when the query applied none. */
	public IPropertyGroup getAppliedFilter() {
		return appliedFilter;
	}

	public void setAppliedFilter(IPropertyGroup appliedFilter) {
		this.appliedFilter = appliedFilter;
	}

	/**
	 * The children are found together with the node by the query, which has already applied its filter to them.
	 */
	public IResultNodeResponse getChildren(IPropertyGroup filter, IImportEnvironment environment) throws ImportException {
		return new BaseResultNodeResponse(new ArrayList<IResultNode>(children), "");
	}

	public String toString() {
		return name;
	}
}
