package com.ibm.ims.dli;

/**
 * Describes the fields of a Path. Each per-field method takes a field index, and getFieldCount
 * gives how many fields there are. All per-field methods may throw DLIException.
 */
public interface PathMetaData {

	/**
	 * This method returns the field count associated with the Path
	 */
	public int getFieldCount();

	/**
	 * Gets the name of the designated field in this Path.
	 * 
	 * @param column
	 *            the field index
	 * 
	 */
	public String getFieldName(int column) throws DLIException;

	/**
	 * Retrieves the type of the designated field in this Path.
	 * 
	 */
	public int getFieldType(int column) throws DLIException;

	/**
	 * 
	 * Retrieves the designated field's precision.
	 * 
	 */
	public int getPrecision(int column) throws DLIException;

	/**
	 * 
	 * Retrieves the designated field's number of digits to the right of the
	 * decimal point.
	 * 
	 */
	public int getScale(int column) throws DLIException;

	/**
	 * 
	 * Retrieves the name of the segment of the designated field.
	 * 
	 */
	public String getSegmentName(int column) throws DLIException;

	/**
	 * 
	 * Indicates whether the designated field is searchable.
	 * 
	 */
	public boolean isSearchable(int column) throws DLIException;

	/**
	 * 
	 * Indicates whether values in the designated field are signed numbers.
	 * 
	 */
	public boolean isSigned(int column) throws DLIException;
}
