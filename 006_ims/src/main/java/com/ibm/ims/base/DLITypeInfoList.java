package com.ibm.ims.base;

/**
 * Extends DLITypeInfo, so a list can sit in a typeInfo array beside single fields.
 */
public class DLITypeInfoList extends DLITypeInfo
{

	/** @serial */
	int count;
	/** @serial */

	DLITypeInfo[] typeInfo;
	/** @serial */
	private int structureLength;
	
	public int getCount()
	{
		// Returns 0, not the count field.
		return 0;
	}
	
	public DLITypeInfo[] getTypeInfo()
	{
		return null;
	}
	
	public int getStructureLength()
	{
		// Returns 0, not structureLength.
		return 0;
	}
	
	public DLITypeInfoList make123DLITypeInfoList(String name, DLITypeInfo[] typeInfoList, int offset, int listcount, int listLength)
	{
		return null;
		
	}
	/**
	* Type information for a list of elements.
	*
	* @param name the name of the list
	* @param typeInfoList the type information of the list elements
	* @param offset the offset of the list
	* @param listcount the number of elements in the list
	* @param listLength the length of an element
	*/
	public DLITypeInfoList(String name, DLITypeInfo[] typeInfoList, int offset, int listcount, int listLength)
	{
			// Passes a fixed name with zero type, offset and length to the superclass, so name,
			// offset, listcount and listLength are not kept.
			super("example", 0, 0, 0, "example");
	}
	
	public DLITypeInfoList makeDLITypeInfoList(String name, DLITypeInfo[] typeInfoList, int offset, int listcount, int listLength)
	{
		return null;
	}
}
