package com.ibm.mashuphub.plugin.datalist.model;

/**
 * Metadata for one field of a list. Changes made through the setters stay pending until save()
 * persists them to the data store. Every getter also declares DataListException, so reads can fail
 * too.
 */
public interface IDataField {

	
	/**
	 * Returns the name of the data field.
	 * 
	 * @return the name of the data field.
	 */
	public String getName() throws DataListException;


	/**
	 * Returns the type of the data field.
	 * 
	 * @return the type of the data field.
	 */
	public int getType() throws DataListException;
	
	/**
	 * Returns the description of the data field.
	 * 
	 * @return the description of the data field.
	 */
	public String getDescription() throws DataListException;

	/**
	 * Returns the display name of the data field.
	 * 
	 * @return the display name of the data field.
	 */
	public String getDisplayName() throws DataListException;
			
	
	/**
	 * Returns the list of which this field object is a part of.
	 * 
	 * @return the list of which this field object is a part of.
	 */
	public IDataList getList() throws DataListException;
	
	/**
	 * Returns the default value of the data field.
	 * 
	 * @return the default value of the data field.
	 */
	public String getDefaultValue() throws DataListException;
	
	
	/**
	 * Returns a boolean value indicating whether the data field is read only.
	 * 
	 * @return  a boolean value indicating whether the data field is read only.
	 */
	public boolean isReadOnly() throws DataListException;
	
	/**
	 * Returns a boolean value indicating whether the data field is sortable.
	 * 
	 * @return  a boolean value indicating whether the data field is sortable.
	 */
	public boolean isSortable() throws DataListException;

	/**
	 * Returns a boolean value indicating whether the data field is filterable.
	 * 
	 * @return  a boolean value indicating whether the data field is filterable.
	 */
	public boolean isFilterable() throws DataListException;

	
	/**
	 * Returns a boolean value indicating whether the data field is hidden.
	 * 
	 * @return  a boolean value indicating whether the data field is hidden.
	 */
	public boolean isHidden() throws DataListException;
	
	/**
	 * Sets the name of the data field.
	 * 
	 * @param name The name of the data field. 
	 */
	public void setName(String name) throws DataListException;

	
	/**
	 * Sets the type of the data field.
	 * 
	 * @param type The type of the data field. 
	 */
	public void setType(int type) throws DataListException;
	
	/**
	 * Sets the description of the data field.
	 * 
	 * @param description The description of the data field. 
	 */
	public void setDescription(String description) throws DataListException;
	
	/**
	 * Sets the display name of the data field.
	 * 
	 * @param displayName The display name of the data field.
	 */
	public void setDisplayName(String displayName) throws DataListException;

	
	/**
	 * Persists pending changes on the field object into the data store.
	 * 
	 * @throws DataListException 
	 */
	public void save() throws DataListException;

}
