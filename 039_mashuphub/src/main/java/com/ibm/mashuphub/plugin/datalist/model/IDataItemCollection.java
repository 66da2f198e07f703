package com.ibm.mashuphub.plugin.datalist.model;

import java.util.Iterator;

/**
 * createItem only builds an item, and add() attaches it. Additions and removals are persisted by
 * the list's save(). remove(String) takes an item id and remove(int) an index, so a numeric id
 * must be passed as a String to avoid removing by position.
 */
public interface IDataItemCollection extends IDataCollection {

	/**
	 * Adds an item to the collection of items.
	 * 
	 * When additions/deletions are performed on the collection, these
	 * operations must be subsequently persisted to the data store via a call to
	 * the list's save() operation.
	 * 
	 * @param item
	 *            The data item object to add.
	 * @return true if item was successfully added.
	 */
	public boolean add(IDataItem item) throws DataListException;

	/**
	 * Creates an instance of a new data item.
	 * 
	 * @return The data item object.
	 */
	public IDataItem createItem() throws DataListException;

	/**
	 * Removes an item from the collection of items with the specified ID.
	 * 
	 * When additions/deletions are performed on the collection, these
	 * operations must be subsequently persisted to the data store via a call to
	 * the list's save() operation.
	 * 
	 * @param itemId
	 *            The id of the item to remove.
	 * @return True if the item was successfully removed.
	 */
	public boolean remove(String itemId) throws DataListException;
	
	/**
	 * Removes an item from the collection of items at the specified index.
	 * 
	 * @param index
	 *            The index of the item to remove.
	 * @return True if the item was successfully removed.
	 */
	public boolean remove(int index) throws DataListException;

	/**
	 * Returns an iterator on the collection objects.
	 * 
	 * @return An iterator on the collection objects.
	 */
	@Override
	public Iterator<IDataItem> iterator() throws DataListException;

	/**
	 * Returns the item with the specified ID.
	 * 
	 * @param id
	 *            The ID of the item.
	 * @return The item.
	 */
	public IDataItem getItem(String id) throws DataListException;

	/**
	 * Returns the item at the specified index.
	 * 
	 * @param index
	 *            The index of the item.
	 * @return The item.
	 */
	public IDataItem getItem(int index) throws DataListException;

	/**
	 * Returns the list to which this collection of items belongs to.
	 * 
	 * @return The list object.
	 */
	public IDataList getList() throws DataListException;
}
