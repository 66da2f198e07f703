package com.ibm.mashuphub.plugin.datalist.model;

import java.util.Iterator;

/**
 * createField only returns a new instance, and add() is the separate step that puts it into the
 * collection. getField returns null when no field matches, so callers must check the result.
 */
public interface IDataFieldCollection extends IDataCollection {

	/**
	 * Adds a data field to the collection.
	 * 
	 * @param field
	 *            The field to add.
	 */
	public boolean add(IDataField field) throws DataListException;

	/**
	 * Removes a data field from the collection.
	 * 
	 * @param fieldName
	 *            The field to remove.
	 */
	public boolean remove(String fieldName) throws DataListException;

	/**
	 * Returns an iterator on the collection objects.
	 * 
	 * @return An iterator on the collection objects.
	 */
	@Override
	public Iterator<IDataField> iterator() throws DataListException;

	/**
	 * Returns the data field with the specified name. Returns null if the field
	 * cannot be found.
	 * 
	 * @param name
	 *            The display name of the field.
	 */
	public IDataField getField(String name) throws DataListException;

	public IDataList getList() throws DataListException;

	/**
	 * Returns an instance of a new IDataField with type, internal name, display
	 * name, and description.
	 * 
	 * @param name
	 *            The internal name to assign to a field in the list.
	 * @param displayName
	 *            The display name to assign to a field in the list.
	 * @param type
	 *            The type of the data field.
	 * @param description
	 *            The description to assign to a field in the list.
	 */
	public IDataField createField(String name, String displayName, int type,
			String description) throws DataListException;

}
