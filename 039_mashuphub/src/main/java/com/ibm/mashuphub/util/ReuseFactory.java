package com.ibm.mashuphub.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Class containing a central repository for constants and static lists used within the application.  
 * The class is modeled after the Integer constants defined in the Integer wrapper class.  Using
 * these constants provide two benefits:  fewer intermediary objects are created which can improve
 * performance and it provides a central place for constants to be aggregated.
 */
public final class ReuseFactory {
	/**
	 * Returns the copyright notice.
	 */
	static final String copyright(){
   		return "\n\nLicensed Materials - Property of Example\n" +
      "Package: com.ibm.mashuphub\n" +
      "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	
	/**
	 * Private, because every member is static.
	 */
	private ReuseFactory()
	{
		//do nothing
	}
	
	/**
	 * Map of the Integer constants 0, 1, and 2.  This can be extended if additional constants are needed.
	 */
	private static final Integer[] INT_LIST = {new Integer(0), new Integer(1), new Integer(2)};
	
	/**
	 * Map of the Short constants 0, 1, and 2.  This can be extended if additional constants are needed.
	 */
	private static final Short[] SHORT_LIST = {new Short((short)0), new Short((short)1), new Short((short)2)};
	
	/**
	 * Map of the Long constants 0, 1, and 2.  This can be extended if additional constants are needed.
	 */
	private static final Long[] LONG_LIST = {new Long(0L), new Long(1L), new Long(2L)};
	
	/**
	 * Map of the Byte constants 0, 1, ..., 8.  This can be extended if additional constants are needed.
	 */
	private static final Byte[] BYTE_LIST = {new Byte((byte)0), new Byte((byte)1), new Byte((byte)2), 
											new Byte((byte)3), new Byte((byte)4), new Byte((byte)5), 
											new Byte((byte)6), new Byte((byte)7), new Byte((byte)8)};
	
	
	/**
	 * Static constant for -1 Integer
	 */
	private static final Integer INT_NEG_ONE = new Integer(-1);
	
	/**
	 * Static constant for the max Integer value
	 */
	private static final Integer INT_MAX = new Integer(Integer.MAX_VALUE);
	
	/**
	 * Static constant for the max Long value
	 */
	private static final Long LONG_MAX = new Long(Long.MAX_VALUE);
	
	/**
	 * Static constant for -1 Long
	 */
	private static final Long LONG_NEG_ONE = new Long(-1L);
	
	/**
	 * Static Empty Enumeration constant
	 */
	private static final Enumeration EMPTY_ENUMERATION = new EmptyEnumeration();
	
	/**
	 * Static Empty Iterator constant
	 */
	private static final Iterator EMPTY_ITERATOR = new EmptyIterator();
	
	/**
	 * Obtains a reusable Integer instance.
	 * @param which the value to wrap
	 * @return the reusable value of a primitive representing with the specified value, or a new
	 * instance of Integer if the specified value is outside the range of the defined constants 
	 */
	public static Integer getInteger(int which)
	{
		//handle the zero-indexed static values
		if(which >= 0 && which < INT_LIST.length) return INT_LIST[which];
		
		//handle the other static values defined here
		switch(which){
			// The array check above uses INT_LIST.length, so growing the array widens the cached
			// range. Cached values return the same instance on every call, and others are new each
			// time, so == only holds for cached values.
			case(-1):
				return INT_NEG_ONE;
			case(Integer.MAX_VALUE):
				return INT_MAX;
		}
		
		//this value is probably unique, so just return a new one.
		return new Integer(which);
	}

	/**
	 * Obtains a reusable Short instance.
	 * @param which the value to wrap
	 * @return the reusable value of a primitive representing with the specified value, or a new
	 * instance of Short if the specified value is outside the range of the defined constants 
	 */
	public static Short getShort( short which )
	{
		//handle the zero-indexed static values
		if(which >= 0 && which < SHORT_LIST.length) return SHORT_LIST[which];
		
		//this value is probably unique, so just return a new one.
		return new Short(which);
	}

	/**
	 * Obtains a reusable Long instance.
	 * @param which the value to wrap
	 * @return the reusable value of a primitive representing with the specified value, or a new
	 * instance of Long if the specified value is outside the range of the defined constants 
	 */
	public static Long getLong( long which )
	{
		//handle the zero-indexed static values
		if(which >= 0 && which < LONG_LIST.length) return LONG_LIST[(int)which];
		
		//handle the other static values defined here
		if(which==-1){
			// The (int) cast above cannot lose bits because the range is checked first, so only
			// 0..2 reach it.
			return LONG_NEG_ONE;
		}
		
		if(which==Long.MAX_VALUE){
			return LONG_MAX;
		}
		//this value is probably unique, so just return a new one.
		return new Long(which);
	}

	/**
	 * Obtains a reusable Byte instance.
	 * @param which the value to wrap
	 * @return the reusable value of a primitive representing with the specified value, or a new
	 * instance of Byte if the specified value is outside the range of the defined constants 
	 */
	public static Byte getByte( byte which )
	{
		//handle the zero-indexed static values
		if(which >= 0 && which < BYTE_LIST.length) return BYTE_LIST[which];
		
		//this value is probably unique, so just return a new one.
		return new Byte(which);
	}	
	
	/**
	 * Obtains a reusable Boolean instance.
	 * @param which the boolean value to use
	 * @return Boolean.TRUE or Boolean.FALSE for the specified value
	 */
	public static Boolean getBoolean( boolean which )
	{
		// Always returns one of the two shared instances, never a new Boolean.
		return which ? Boolean.TRUE : Boolean.FALSE;
	}	
	
	/**
	 * Obtains a static reusable Enumeration that is empty.
	 * @return the enumeration instance
	 */	
	public static Enumeration getEmptyEnumeration()
	{
		// One shared stateless instance that never yields an element.
		return EMPTY_ENUMERATION;
	}	
	
	/**
	 * Static inner class that represents an empty enumeration.
	 */
	private static final class EmptyEnumeration implements Enumeration{

		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			// Follows the Enumeration contract of throwing NoSuchElementException when no element
			// remains.
			throw new NoSuchElementException("Enumeration is empty.");
		}
	}
	
	/**
	 * Obtains a static reusable Iterator that is empty
	 * @return the iterator instance
	 */
	public static Iterator getEmptyIterator()
	{
		// One shared stateless instance, so hasNext is always false.
		return EMPTY_ITERATOR;
	}

	/**
	 * Static inner class that represents an empty iterator.
	 */
	private static final class EmptyIterator implements Iterator{

		public boolean hasNext() {
			return false;
		}

		public Object next() {
			throw new NoSuchElementException("Expected another object.");
		}

		public void remove() {
			// next never succeeds, so remove always throws.
			throw new IllegalStateException("Must call next() before remove().");
		}
		
	}
}
