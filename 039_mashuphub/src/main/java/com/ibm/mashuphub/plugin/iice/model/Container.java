/*
 * Abstract search scope, either a folder or an item type, that a query or item finder is
 * restricted to. createFromURN picks the subclass from the URN prefix, and getName falls back to
 * the URN when no display name was set.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.Query;

public abstract class Container {

	private String containerName;
	
	public static Container createFromURN(String containerURN) {
		Container cont = null;
		
		if (ContainerItemTypeOnly.isItemType(containerURN)) {
			cont = ContainerItemTypeOnly.createUsingURN(containerURN);
		}
		else {
			cont = new ContainerFolder(containerURN);
		}
		
		return cont;
	}
	
	protected String getContainerName() {
		return containerName;
	}
	
	protected void setContainerName(String name) {
		this.containerName = name;
	}
	
	public String getName() {
		return getContainerName() == null ? getURN() : getContainerName();
	}

	public abstract String getURN();

	public abstract void setSearchContainerToQuery(Query query);
	
	public abstract void setSearchContainerToItemFinder(ItemFinder finder);
}
