package com.ibm.mashuphub.plugin.datalist.model;

import java.util.Iterator;

/**
 * Base for the field, item and view collections. Every query declares DataListException, so even
 * size() or isEmpty() can fail. Subinterfaces narrow iterator() to their element type.
 */
public  interface IDataCollection {
	
	/**
	 * Returns the number of items in the collection.
	 * 
	 * @return The number of items in the collection.
	 */
	public int size() throws DataListException;
	
	/**
	 * Returns an iterator on the collection objects.
	 * 
	 * @return An iterator on the collection objects.
	 */
	public Iterator<?> iterator() throws DataListException;

	/**
	 * Returns true if the collection contains the specified element.
	 * 
	 * @param element
	 *            The element whose presence in this collection we are testing. 
	 */
	public boolean contains(Object element) throws DataListException;

	
	/**
	 * Returns true if the collection has no elements.
	 * 
	 * @return true if the collection has no elements; false otherwise.
	 * 
	 * @throws DataListException
	 */
	public boolean isEmpty() throws DataListException;
	
	
}
