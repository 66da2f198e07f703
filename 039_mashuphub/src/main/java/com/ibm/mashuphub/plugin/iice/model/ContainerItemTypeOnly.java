/*
 * Search scope that limits a query to one item class instead of a folder, identified by URNs of
 * the form it:/ followed by the item type. Unlike a folder, it cannot scope an ItemFinder.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.ItemClass;
import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.Query;

class ContainerItemTypeOnly extends Container {

	private final static String ITEM_TYPE_URN_PREFIX = "it:/";
	
	private String itemType;
	
	public static ContainerItemTypeOnly createUsingItemType(String itemType) {
		return new ContainerItemTypeOnly(itemType);		
	}
	
	public static ContainerItemTypeOnly createUsingItemType(String itemType,  ItemClass itemClass) {
		return new ContainerItemTypeOnly(itemType, itemClass);		
	}
	
	public static ContainerItemTypeOnly createUsingURN(String itemTypeURN) {
		// Strips the prefix, so it:/Invoice yields the item type Invoice; callers check isItemType
		// first, because the cut is made without checking the prefix.
		return new ContainerItemTypeOnly(itemTypeURN.substring( ITEM_TYPE_URN_PREFIX.length() ));		
	}
	
	public static boolean isItemType(String containerURN) {
		return containerURN.startsWith(ITEM_TYPE_URN_PREFIX );
	}
	
	private ContainerItemTypeOnly(String itemType) {
		this.itemType = itemType;
		setContainerName(this.itemType);
	}
	
	private ContainerItemTypeOnly(String itemType, ItemClass itemClass) {
		this.itemType = itemType;
		// The display name is the item class description, whereas the single-argument constructor
		// uses the item type itself.
		setContainerName(itemClass.getDescription());
	}	

	@Override
	public void setSearchContainerToQuery(Query query) {
		query.setSearchItemClass(itemType);
	}

	@Override
	public void setSearchContainerToItemFinder(ItemFinder finder) {
		throw new UnsupportedOperationException("cannot use itemType as search container of ItemFinder"); 	
	}
	
	@Override
	public String getURN() {
		return ITEM_TYPE_URN_PREFIX + itemType;
	}
	
	public String getItemClassName() {
		return itemType;
	}
}
