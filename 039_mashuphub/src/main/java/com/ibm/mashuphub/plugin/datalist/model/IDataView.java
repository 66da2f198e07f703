package com.ibm.mashuphub.plugin.datalist.model;

/**
 * A named query over a list with its own visible fields. getViewFields() returns one cached
 * collection that goes stale when the view's fields change, so re-create the view after such
 * changes. The name, description and query setters stay pending until save().
 */
public interface IDataView {
	/**
	 * Returns the name of the view.
	 * 
	 * @return The name of the view.
	 */
	public String getName() throws DataListException;

	/**
	 * Returns the description of the view.
	 * 
	 * @return The description of the view.
	 */
	public String getDescription() throws DataListException;

	/**
	 * Sets the name of the view.
	 * 
	 * @param name
	 *            The new name to set.
	 */
	public void setName(String name) throws DataListException;

	/**
	 * Sets the description of the view.
	 * 
	 * @param description
	 *            The new description to set.
	 */
	public void setDescription(String description) throws DataListException;

	/**
	 * Gets the query string.
	 * 
	 * @return The query string.
	 */
	public String getQuery() throws DataListException;

	/**
	 * Sets the query string.
	 * 
	 * @param query
	 *            The new query to set.
	 */
	public void setQuery(String query) throws DataListException;

	/**
	 * Returns a collection of the fields visible to this view.
	 * 
	 * An IDataField object provides access to the metadata of a field in the
	 * view. An example of that is the type of the field.
	 * 
	 * This method always returns the same collection object even if the view
	 * update its visible fields. In that case, the collection object won't
	 * reflect the change and will be in inconsistent state. To avoid this, the
	 * IDataView instance should be re-created after the view's fields got
	 * changed.
	 * 
	 * @return the collection of fields defined on the view.
	 */
	public IDataFieldCollection getViewFields() throws DataListException;

	/**
	 * Gets the list to which the view belongs to.
	 * 
	 * @return the list object.
	 */
	public IDataList getList() throws DataListException;

	/**
	 * Determines whether the view is a default view.
	 * 
	 * @return True if this is the default view. False otherwise.
	 */
	public boolean isDefaultView() throws DataListException;

	/**
	 * Persists pending changes on the view object into the data store.
	 * 
	 * @throws DataListException 
	 */
	public void save() throws DataListException;
	
	
}
