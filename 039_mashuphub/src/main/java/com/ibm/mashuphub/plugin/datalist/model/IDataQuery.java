package com.ibm.mashuphub.plugin.datalist.model;

/**
 * A null query string means retrieve all items. getItems(IDataQuery) also accepts a null query
 * with the same result.
 */
public interface IDataQuery {

	/**
	 * Returns the query string. Null maybe returned if the object represents a
	 * retrieve all
	 */
	public String getQuery() throws DataListException;

	/**
	 * Sets the query string.
	 * 
	 * @param query
	 *            may be null to represent a retrieve all.
	 */
	public void setQuery(String query) throws DataListException;

	/**
	 * Returns the row limit.
	 */
	public int getRowLimit() throws DataListException;

	/**
	 * Sets the row limit
	 * 
	 * @throws DataListException
	 */
	public void setRowLimit() throws DataListException;
}
