package com.ibm.mashuphub.plugin.datalist.model;

import java.util.Iterator;

/**
 * createView needs a non-empty name and only returns the instance; add() puts it into the
 * collection. getView returns null when no view has that name, and remove also works by view name.
 */
public interface IDataViewCollection extends IDataCollection {

	/**
	 * Adds a data view to the collection.
	 * 
	 * @param view
	 *            The view to add.
	 */
	public boolean add(IDataView view) throws DataListException;

	/**
	 * Returns a new data view instance. The view object must have a non-empty
	 * viewName parameter.
	 * 
	 * @param name
	 *            The name to assign.
	 * @return the view object.
	 */
	public IDataView createView(String name) throws DataListException;

	/**
	 * Removes a data view from the collection.
	 * 
	 * @param viewName
	 *            The view to remove.
	 */
	public boolean remove(String viewName) throws DataListException;

	/**
	 * Returns the data view with the specified name.
	 * 
	 * @param name
	 *            The name of the view.
	 * 
	 * @return the view object if found; null otherwise.
	 */
	public IDataView getView(String name) throws DataListException;

	/**
	 * Returns an iterator on the collection objects.
	 * 
	 * @return An iterator on the collection objects.
	 */
	@Override
	public Iterator<IDataView> iterator() throws DataListException;

}
