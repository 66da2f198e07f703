package com.ibm.mashuphub.plugin.datalist.model;

/**
 * getFields() and getItems() each return one cached collection, which goes stale once fields or
 * items change; re-create the list instance after such changes. getItems(IDataQuery) builds a new
 * collection on every call and accepts null to return all items. Setters, including
 * setDefaultView, stay pending until save().
 */
public interface IDataList {

	/**
	 * Returns the name of the list.
	 * 
	 * @return The name of the list.
	 */
	public String getName() throws DataListException;

	/**
	 * Returns the description of the list.
	 * 
	 * @return The description of the list.
	 */
	public String getDescription() throws DataListException;

	/**
	 * Returns the creator of the list.
	 * 
	 * @return The creator of the list.
	 */
	public String getCreator() throws DataListException;

	/**
	 * Returns the default view of the list.
	 * 
	 * @return The default view of the list.
	 */
	public IDataView getDefaultView() throws DataListException;

	/**
	 * Returns the view with the specified name.
	 * 
	 * @param name
	 *            The name of the view to retrieve.
	 * 
	 * @return The IDataView object.
	 * @throws DataListException
	 */
	public IDataView getView(String name) throws DataListException;

	/**
	 * Returns a collection of the views defined on this list.
	 * 
	 * @return A collection of views.
	 */
	public IDataViewCollection getViews() throws DataListException;

	/**
	 * Returns a collection of the fields of the list.
	 * 
	 * A IDataField object provides access to the metadata of a field in the
	 * list. An example of that is the type of the field.
	 * 
	 * This method always returns the same collection object even if the list's
	 * fields got changed, i.e. a field was removed. In that case, the
	 * collection object won't reflect the change and will be in inconsistent
	 * state. To avoid this, the IDataList instance should be re-created after
	 * the list's fields got changed.
	 * 
	 * @return the collection of fields defined on the list.
	 */
	public IDataFieldCollection getFields() throws DataListException;

	/**
	 * Sets the name of the list.
	 * 
	 * @param name
	 *            The new name to set.
	 */
	public void setName(String name) throws DataListException;

	/**
	 * Sets the creator of the list.
	 * 
	 * @param creator
	 *            The new creator to set.
	 */
	public void setCreator(String creator) throws DataListException;

	/**
	 * Sets the description of the list.
	 * 
	 * @param description
	 *            The new description to set.
	 */
	public void setDescription(String description) throws DataListException;

	/**
	 * Sets the default view of the list.
	 * 
	 * A subsequent call to save() will persists the updated default view to the
	 * data store.
	 * 
	 * @param view
	 *            The new default view to set.
	 */
	public void setDefaultView(IDataView view) throws DataListException;

	/**
	 * Returns a collection of the items (or rows) of the list.
	 * 
	 * This method always returns the same collection object even if the list
	 * was changed. In that case, the collection object won't reflect the change
	 * and will be in inconsistent state. To avoid this, the IDataList instance
	 * should be re-created after the list's update.
	 * 
	 * The value of each field of an item can be retrieved via
	 * IDataItem.getFieldValue(String) and can be set by calling
	 * IDataItem.setFieldValue(String,Object). To persist the changes or
	 * updates to the data store, the changes are automatically queued until a
	 * call to save() is made.
	 */
	public IDataItemCollection getItems() throws DataListException;
	
	/**
	 * This overload and getItems(IDataQuery) both accept null, so a bare getItems(null) does not
	 * compile. Cast null to IDataQuery to retrieve all items.
	 */
	public IDataItemCollection getItems(String viewName) throws DataListException;	

	/**
	 * Returns a collection of the items (rows) from the list that match the
	 * specified query.
	 * 
	 * This method always returns new instance collection.
	 * 
	 * The value of each field of an item can be retrieved via
	 * IDataItem.getFieldValue(String)
	 * 
	 * @param query
	 *            The IDataQuery, or null to retrieve all items.
	 */
	public IDataItemCollection getItems(IDataQuery query)
			throws DataListException;

	/**
	 * Returns the number of items in the list.
	 * 
	 * @return The number of items in the list.
	 * @throws DataListException
	 */
	public int size() throws DataListException;	
	

	
	/**
	 * Persists pending changes on the list object into the data store.
	 * 
	 * @throws DataListException 
	 */
	public void save() throws DataListException;
}
