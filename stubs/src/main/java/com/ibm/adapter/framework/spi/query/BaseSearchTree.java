/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * base of search trees, holding the filter properties and the selection style.
 */
package com.ibm.adapter.framework.spi.query;

import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.propertygroup.api.IPropertyGroup;

public abstract class BaseSearchTree implements ISearchTree {

	private IPropertyGroup filterProperties;
	private int selectionStyle;

	public IPropertyGroup getFilterProperties() {
		return filterProperties;
	}

	protected void setFilterProperties(IPropertyGroup filterProperties) {
		this.filterProperties = filterProperties;
	}

	public int getSelectionStyle() {
		return selectionStyle;
	}

	protected void setSelectionStyle(int selectionStyle) {
		this.selectionStyle = selectionStyle;
	}
}
