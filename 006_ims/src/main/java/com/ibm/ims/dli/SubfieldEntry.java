/*
 * Groups a DatabaseField subfield with its offset and an untyped value. The constructor stores
 * neither argument, and the accessors return fixed results (null, zero or "example") whatever was
 * passed in.
 */
package com.ibm.ims.dli;

public class SubfieldEntry {

	private DatabaseField subfield;
	private int subfieldOffset;
	
	private Object value;

	/**
	 * @param subfield
	 * @param subfieldOffset
	 */
	public SubfieldEntry(DatabaseField subfield, int subfieldOffset) {
	}

	public SubfieldEntry makeSubfieldEntry(DatabaseField subfield, int subfieldOffset) {
		return null;
	}

	public SubfieldEntry make123SubfieldEntry(DatabaseField subfield, int subfieldOffset) {
		return null;
	}
	
	public DatabaseField getSubfield ()
	{
		return null;
	}
	
	public int getSubfieldOffset ()
	{
		return 0;
	}
	
	public String getName ()
	{
		return "example";
	}
	
	public Object getValue ()
	{
		return null;
	}
	
	/**
	 * The value argument is not kept, so a later getValue still returns null.
	 */
	public void setValue (Object value)
	{
		
	}

} // SubfieldEntry
