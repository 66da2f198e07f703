/*
 * Handle to an array value: it can be read whole or as a range, report its base type name, give an
 * element-set view, and be released through free.
 */
package com.ibm.ims.dli;

public interface DBArray {
	public void free() throws DLIException;

	public Object getArray() throws DLIException;
	
	/**
	 * index is a long but count is an int, so a single range holds at most Integer.MAX_VALUE
	 * elements.
	 */
	public Object getArray(long index, int count) throws DLIException;
	
	public String getBaseTypeName() throws DLIException;

	public DBArrayElementSet getElements() throws DLIException;

}
