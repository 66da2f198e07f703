package com.ibm.mashuphub.plugin.datalist.model;

/**
 * One row of a list, readable and writable either by field name or by index. Written values stay
 * pending until save() persists them to the data store.
 */
public interface IDataItem {

	/**
	 * Returns the value for a particular field.
	 * 
	 * @param fieldName
	 *            The field internal name.
	 * @return The field value.
	 */
	public Object getFieldValue(String fieldName)
			throws DataListException;

	/**
	 * Returns the value for a particular field.
	 * 
	 * @param index
	 *            The field index.
	 * @return The field value.
	 */
	public Object getFieldValue(int index) throws DataListException;

	/**
	 * Sets the field value.
	 * 
	 * A subsequent call to save() will persists the updated field value into
	 * the data store.
	 * 
	 * @param fieldName
	 *            The field display name.
	 * @param value
	 *            The value to assign.
	 */
	public void setFieldValue(String fieldName, Object value)
			throws DataListException;

	/**
	 * Sets the field value.
	 * 
	 * A subsequent call to save() will persists the updated field value into
	 * the data store.
	 * 
	 * @param index
	 *            The field index.
	 * @param value
	 *            The value to assign.
	 * @throws DataListException 
	 */
	public void setFieldValue(int index, Object value)
			throws DataListException;

	/**
	 * Returns the collection of fields of the item.
	 * 
	 * @return The field collection.
	 */
	public IDataFieldCollection getFields() throws DataListException;
	
	/**
	 * Returns the data list to which this item belongs.
	 * 
	 * @return A data list object.
	 * @throws DataListException
	 */
	public IDataList getList() throws DataListException;

	
	/**
	 * Persists pending changes on the item object into the data store.
	 * 
	 * @throws DataListException 
	 */
	public void save() throws DataListException;	
}
