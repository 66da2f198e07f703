package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ArrayConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides metadata information for the elements of an array of
 * fields in an IMS database. It manages structures similar
 * to the <code>java.sql.ResultSetMetaData</code> interface.
 */
public class DBArrayElementSetMetaData
{
	private static final Logger logger = 
						Logger.getLogger("com.ibm.ims.db.opendb.dli");
	
	private int elementFieldCount = -1;
	private Class<?> elementType;
	private Vector<DatabaseField> arrayElements;
	private ArrayConverter converter;
	private String arrayName;
	private String pcbName;
	private int maxOccurs;
	private int minOccurs;
	
	/**
	 * Constructs a <code>DBArrayElementSetMetaData</code> object using
	 * <code>converter</code> to get information about the fields in an array.
	 * 
	 * @param converter converter describing the array and its fields.
	 * @param fullyQualifiedName fully qualified name of the array 
	 */
	public DBArrayElementSetMetaData(ArrayConverter converter, String fullyQualifiedName)
	{
    	// Guarded so the parameter array and thread id string are only built when FINER is
    	// enabled.
    	if(logger.isLoggable(Level.FINER)){
    		Object[] parms = new Object[1];
    		parms[0] = "tid: " + Thread.currentThread().getId();
    		logger.entering(this.getClass().getName(), 
  		  		  "DBArrayElementSetMetaData(ArrayConverter, String, String)", parms);
        }
		
		this.converter = converter;

		arrayElements = converter.getArrayFields();
		
		// The name must contain a dot. With none, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException. The split is at the first dot, and the array name keeps
		// that dot: "P1.SEG.ARR" gives ".SEG.ARR" here and "P1" as the PCB name.
		arrayName = fullyQualifiedName.substring(fullyQualifiedName.indexOf("."), fullyQualifiedName.length());
		pcbName = fullyQualifiedName.substring(0, fullyQualifiedName.indexOf("."));
						
		// This count bounds every checked accessor to 1..count. An empty field list gives 0, and
		// every index is then rejected.
		elementFieldCount = this.converter.getArrayFields().size();
		elementType = converter.getElementType();
		minOccurs = this.converter.getMinOccurs();
		maxOccurs = this.converter.getMaxOccurs();
		
		// Set the elementType to Array if it is a nested array.
		if (elementType == DBArray.class) {
			elementType = java.sql.Array.class;
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), 
					"DBArrayElementSetMetaData(ArrayConverter, String, String)");
		}
	}

    /**
     * Gets the designated element's catalog name.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return catalog name, always ""
     * @exception DLIException throws DLIException if the element index is out of range
     */
	public String getCatalogName(int elementField) throws DLIException
	{
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getCatalogName(int)", elementField);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// Only the index is validated; the catalog name is always empty.
		if(elementField > 0 && elementField <= elementFieldCount){
		   if(logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "getCatalogName(int)", "");
			
			return "";       
		}
		else{
			// The message inserts are the rejected index and the valid upper bound; every checked
			// accessor passes the same pair.
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}
	}

    /**
     * Retrieves the designated element's type code.
     *
     * @param field the first element field is 1, the second is 2, ...
     * @return type code of the element's Java class
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
	public int getFieldType(int field) throws DLIException
	{
    	if(logger.isLoggable(Level.FINER)){
    		Object[] parms = new Object[2];
    		parms[0] = "field: " + field;
    		parms[1] = "tid: " + Thread.currentThread().getId();
    		logger.entering(this.getClass().getName(), "getFieldType(int)", parms);
        }
    	
		// Unlike the other per-element accessors, this does no range check. An index outside
		// 1..count surfaces as the Vector's ArrayIndexOutOfBoundsException, not a DLIException.
		Class<?> type = converter.getArrayFields().get(field-1).getType();
		
	    // Driver-specific type codes, one per supported Java class
	    int columnType = 0;
		    
	    if(type == String.class)
	    	columnType = 0;
	    else if(type == Long.class)
	    	columnType = 1;
	    else if(type == byte[].class)
	    	columnType = 2;
	    else if(type == Boolean.class)
	    	columnType = 3;
	    else if(type == Clob.class)
	    	columnType = 4;
	    else if(type == Date.class)
	    	columnType = 5;
	    else if(type == BigDecimal.class)
	    	columnType = 6;
	    else if(type == Double.class)
	    	columnType = 7;
	    else if(type == Float.class)
	    	columnType = 8;
	    else if(type == Integer.class)
	    	columnType = 9;
	    else if(type == Short.class)
	    	columnType = 10;
	    else if(type == Time.class)
	    	columnType = 11;
	    else if(type == Timestamp.class)
	    	columnType = 12;
	    else if(type == Byte.class)
	    	columnType = 13;
	    else if(type == Struct.class)
	    	columnType = 14;
	    else if(type == Array.class)
	    	columnType = 15;
	    		    
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getFieldType(int)", columnType);
		
	    return columnType;
	}


    /**
     * Gets the designated element's java class name.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return java class name.
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
	public String getFieldClassName(int elementField) throws DLIException
	{
    	if(logger.isLoggable(Level.FINER))
    	{
    		logger.entering(this.getClass().getName(), "getFieldClassName(int)", elementField);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
    	    	
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			Class<?> type = null;
			
			// Element numbers are 1-based, so element 1 is index 0.
			DatabaseField dbField = arrayElements.get(elementField-1);
			
			type = dbField.getType();
									
			if(logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "getFieldClassName(int)", type.getName());

			return type.getName();
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}
	}


	/**
	 * Gets the number of elements in an IMS array set.
	 *
	 * This method is specific to, and provided by, this driver
     * and is not part of the java.sql.* APIs.
     *
     * @return the number of elements in an array set.
     * @exception DLIException throws DLIException if an error occurs in database access
	 */
	public int getElementCount() throws DLIException
	{
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getElementCount()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getElementCount()", elementFieldCount);

        return elementFieldCount;
	}


	/**
	 * Gets the designated element's maximum display size, that is,
	 * the maximum number of characters for the element.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return integer maximum size allowed for the designated column
     * @exception DLIException throws DLIException if an error occurs in database access
	 */
	public int getFieldDisplaySize(int elementField) throws DLIException{
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getFieldDisplaySize(int)", elementField);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			int displaySize = 0;
			
			DatabaseField dbField = arrayElements.get(elementField-1);

			Class<?> type = dbField.getType();
			
			// String and byte[] sizes come from element 0, not the requested element; getPrecision
			// reads the requested element's length instead.
			if(type == String.class){
				// All list elements are fixed length
				displaySize = arrayElements.elementAt(0).getLength();
			}
			else if(type == Long.class){
				// 19 is the digit count of Long.MAX_VALUE, 9223372036854775807. A minus sign is
				// not counted.
				displaySize = 19;
			}
			else if(type == byte[].class){
				// All list elements are fixed length
				displaySize = arrayElements.elementAt(0).getLength();
			}
			else if(type == Boolean.class){
				// A boolean takes a single character.
				displaySize = 1;
			}
			else if(type == Clob.class){
				// A fixed 1024 * 1024 = 1,048,576 characters, not read from the field.
				displaySize = 1024 * 1024;
			}
			else if(type == Date.class){
				TypeConverter converter;
				try{
					// All list elements are all of the same type.
					converter = arrayElements.elementAt(0).getTypeConverter();
				}
				catch(DLIException de){
					// The cause is wrapped in a new DLIException, whereas getScale and isSigned
					// rethrow the original.
					throw new DLIException(de);
				}
				// If the converter is not a DateConverter the size stays 0. The same holds for
				// Time and Timestamp, and for decimals with none of the three decimal converters.
				if(converter instanceof DateConverter){
					DateConverter dateConverter = (DateConverter) converter;
					
					// The size is the character count of the type qualifier string.
					displaySize = dateConverter.getTypeQualifier().length();
				}
			}
			else if(type == BigDecimal.class){
				TypeConverter converter;
				try{
					converter = arrayElements.elementAt(0).getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				
				if(converter instanceof PackedDecimalConverter){
					PackedDecimalConverter decimalConverter = (PackedDecimalConverter) converter;
					displaySize = decimalConverter.getPrecision();
				}
				else if(converter instanceof ZonedDecimalConverter){
					ZonedDecimalConverter decimalConverter = (ZonedDecimalConverter) converter;
					displaySize = decimalConverter.getPrecision();
				}
				else if(converter instanceof BytesConverter){
					BytesConverter decimalConverter = (BytesConverter) converter;
					displaySize = decimalConverter.getPrecision();
				}
			}
			else if(type == Double.class){
				displaySize = 15;
			}
			else if(type == Float.class){
				displaySize = 10;
			}
			else if(type == Integer.class){
				// 10 is the digit count of Integer.MAX_VALUE, 2147483647.
				displaySize = 10;
			}
			else if(type == Short.class){
				// 5 is the digit count of Short.MAX_VALUE, 32767.
				displaySize = 5;
			}
			else if(type == Time.class){
				TypeConverter converter;
				try{
					converter = arrayElements.elementAt(0).getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				if(converter instanceof TimeConverter){
					TimeConverter timeConverter = (TimeConverter) converter;
					
					displaySize = timeConverter.getTypeQualifier().length();
				}
			}
			else if(type == Timestamp.class){
				TypeConverter converter;
				try{
					converter = arrayElements.elementAt(0).getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				if(converter instanceof TimestampConverter){
					TimestampConverter timestampConverter = (TimestampConverter) converter;
					
					displaySize = timestampConverter.getTypeQualifier().length();
				}
			}
			else if(type == Byte.class){
				// 3 is the digit count of Byte.MAX_VALUE, 127.
				displaySize = 3;
			}
			else if(type == Struct.class){
				// Here converter is the ArrayConverter field, not a per-element TypeConverter,
				// because the locals of that name in the other branches exist only inside their
				// own blocks. A struct or nested array element therefore reports this array's
				// length, not its own.
				displaySize = converter.getArrayLength();
			}
			else if(type == Array.class){
				displaySize = converter.getArrayLength();
			}
		
			if(logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "getFieldDisplaySize(int)", displaySize);

			return displaySize;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}				
	}


	/**
	 * Gets the designated element's name for display purposes.
	 *
	 * @param elementField the first element field is 1, the second is 2, ...
	 * @return field label
	 * @exception DLIException throws DLIException if an exception occurs in database access
	 */
	public String getFieldLabel(int elementField) throws DLIException
	{
		if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getFieldLabel(int)", elementField);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
    	
		String elementFieldLabel = null;
		
		if(elementField > 0 && elementField <= elementFieldCount){
			elementFieldLabel = converter.getArrayFields().get(elementField-1).getName();
		 
			if(logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "getFieldLabel(int)", elementFieldLabel);
	        
			return elementFieldLabel;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}
	}


    /**
     * Gets the designated element's name.
     *
     * @param elementField the first element is 1, the second is 2, ...
     * @return element name
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
    public String getFieldName(int elementField) throws DLIException
    {
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getFieldName(int)", elementField);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// Delegates to getFieldLabel, so name and label are always identical. An out-of-range
		// index fails there with the same message.
		String elementFieldLabel = getFieldLabel(elementField);
		
		if(logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getFieldName(int)", elementFieldLabel);

        return elementFieldLabel;
    }
    

    /**
     * Retrieves the designated element's type name, which is its java class name.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return type name of the element
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
   	public String getFieldTypeName(int elementField) throws DLIException
   	{
   		if(logger.isLoggable(Level.FINER)){
   			logger.entering(this.getClass().getName(), "getFieldTypeName(int)", elementField);
   			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

   		// Same value as getFieldClassName, including its range check.
   		String elementFieldType = getFieldClassName(elementField);
   	   	
   		if(logger.isLoggable(Level.FINER))
   			logger.exiting(this.getClass().getName(), "getFieldTypeName(int)", elementFieldType);

   		return elementFieldType;
   	}


    /**
     * Gets the designated element's precision.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return precision of the field.
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
	public int getPrecision(int elementField) throws DLIException
	{
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "getPrecision(int)", elementField);
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
	
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			int precision = 0;
			
			Class<?> type = converter.getArrayFields().get(elementField-1).getType();
			// The type comes from the converter's list and the field from the list saved at
			// construction. Both are looked up with the same zero-based index, elementField-1.
			DatabaseField dbField = arrayElements.elementAt(elementField-1);
			
			if(type == String.class){
				precision = dbField.getLength();
			}
			else if(type == Long.class){
				precision = 19;
			}
			else if(type == byte[].class){
				precision = dbField.getLength();
			}
			else if(type == Boolean.class){
				precision = 1;
			}
			else if(type == Clob.class){
				precision = 1024 * 1024;
			}
			else if(type == Date.class){
				TypeConverter converter;
				try{
					converter = dbField.getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				if(converter instanceof DateConverter){
					DateConverter dateConverter = (DateConverter) converter;
					
					precision = dateConverter.getTypeQualifier().length();
				}
			}
			else if(type == BigDecimal.class){
				TypeConverter converter;
				try{
					converter = dbField.getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				
				if(converter instanceof PackedDecimalConverter){
					PackedDecimalConverter decimalConverter = (PackedDecimalConverter) converter;
					// Precision is the converter's digit count plus 2, whereas getFieldDisplaySize
					// returns the bare count. A 7-digit decimal reports 9 here and 7 there.
					precision = decimalConverter.getPrecision() + 2;
				}
				else if(converter instanceof ZonedDecimalConverter){
					ZonedDecimalConverter decimalConverter = (ZonedDecimalConverter) converter;
					precision = decimalConverter.getPrecision() + 2;
				}
				else if(converter instanceof BytesConverter){
					BytesConverter decimalConverter = (BytesConverter) converter;
					precision = decimalConverter.getPrecision() + 2;
				}
			}
			else if(type == Double.class){
				precision = 15;
			}
			else if(type == Float.class){
				precision = 10;
			}
			else if(type == Integer.class){
				precision = 10;
			}
			else if(type == Short.class){
				precision = 5;
			}
			else if(type == Time.class){
				TypeConverter converter;
				try{
					converter = dbField.getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				if(converter instanceof TimeConverter){
					TimeConverter timeConverter = (TimeConverter) converter;					
					precision = timeConverter.getTypeQualifier().length();
				}
			}
			else if(type == Timestamp.class){
				TypeConverter converter;
				try{
					// Timestamp precision is read from element 0's converter, while the other
					// converter-based types here use the requested element. When all elements
					// share one converter setup, the result is the same.
					converter = arrayElements.elementAt(0).getTypeConverter();
				}
				catch(DLIException de){
					throw new DLIException(de);
				}
				if(converter instanceof TimestampConverter){
					TimestampConverter timestampConverter = (TimestampConverter) converter;
					precision = timestampConverter.getTypeQualifier().length();
				}
			}
			else if(type == Byte.class){
				precision = 3;
			}			else if(type == Array.class){
				precision = converter.getArrayLength();
			}
			else if(type == Struct.class){
				precision = converter.getArrayLength();
			}
			
			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "getPrecision(int)", precision);
			}
	        
			return precision;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}
	}

    
    /**
     * Gets the designated element's number of digits to right of the decimal point.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return scale.
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
  	public int getScale(int elementField) throws DLIException
	{
   		if(logger.isLoggable(Level.FINER)){
   			logger.entering(this.getClass().getName(), "getScale(int)", elementField);
   			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if(elementField > 0 && elementField <= elementFieldCount)
		{
			int scale = 0;
			
			Class<?> type = converter.getArrayFields().get(elementField-1).getType();
			DatabaseField dbField = arrayElements.elementAt(elementField-1);
			
			// Only decimals carry a scale; every other type returns 0.
			if(type == BigDecimal.class){
				TypeConverter converter;
				
				try{
					converter = dbField.getTypeConverter();
				}
				catch(DLIException de){
					// Rethrown unchanged, so callers see the converter's own exception rather than
					// a wrapper.
					throw de;
				}
				
				if(converter instanceof PackedDecimalConverter){
					PackedDecimalConverter decimalConverter = (PackedDecimalConverter) converter;
					scale = decimalConverter.getScale();
				}
				else if(converter instanceof ZonedDecimalConverter){
					ZonedDecimalConverter decimalConverter = (ZonedDecimalConverter) converter;
					scale = decimalConverter.getScale();
				}
				else if(converter instanceof BytesConverter){
					BytesConverter decimalConverter = (BytesConverter) converter;
					scale = decimalConverter.getScale();
				}
			}
			
			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "getScale(int)", scale);
			}
	        
			return scale;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}				
	}
    

    /**
     * Gets the designated element's array name qualification.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return array name qualifier.
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
  	public String getArrayName(int elementField) throws DLIException
	{
   		if(logger.isLoggable(Level.FINER)){
   			logger.entering(this.getClass().getName(), "getArrayName(int)", elementField);
   			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// The index is only validated. Every element shares the same array name, kept with its
		// leading dot from the constructor.
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "getArrayName(int)", arrayName);
			}
	        
			return arrayName;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}				
	}
 
    /**
     * Gets the designated element's PCB name qualification.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return PCB name qualifier.
     * @exception DLIException throws DLIException if an exception occurs in database access
     */
  	public String getPcbName(int elementField) throws DLIException
	{
   		if(logger.isLoggable(Level.FINER)){
   			logger.entering(this.getClass().getName(), "getPcbName(int)", elementField);
   			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// The index is only validated. Every element shares the PCB name split off in the
		// constructor.
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "getPcbName(int)", pcbName);
			}
	        
			return pcbName;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}				
	}

    /**
     * Gets the maximum occurs of the array.
     *
     * @return The maximum occurrences.
     */
  	public int getMaxOccurs()
	{
   		// Captured at construction and not re-read from the converter.
   		return maxOccurs;
	}
 
    /**
     * Gets the minimum occurs of the array.
     *
     * @return The minimum occurrences.
     */
  	public int getMinOccurs()
	{
   		// Captured at construction and not re-read from the converter.
   		return minOccurs;
	}

    /**
     * Indicates whether values in the designated element are signed numbers.
     *
     * @param elementField the first element field is 1, the second is 2, ...
     * @return <code>true</code> if so; <code>false</code> otherwise
     * @exception DLIException if a database access error occurs
     */
  	public boolean isSigned(int elementField) throws DLIException
	{
  		if(logger.isLoggable(Level.FINER)){
  			logger.entering(this.getClass().getName(), "isSigned(int)", elementField);
  			logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
  		
		if(elementField > 0 && elementField <= elementFieldCount)
		{
			boolean signed = false;
			
			Class<?> type = converter.getArrayFields().get(elementField-1).getType();
			DatabaseField dbField = arrayElements.elementAt(elementField-1);
			
			// Only decimals can be signed; every other type reports false, Long and Integer
			// included.
			if(type == BigDecimal.class){
				TypeConverter converter;
				try{
					converter = dbField.getTypeConverter();
				}
				catch(DLIException de){
					throw de;
				}
				if(converter instanceof PackedDecimalConverter){
					PackedDecimalConverter decimalConverter = (PackedDecimalConverter) converter;
					signed = decimalConverter.isSigned();
				}
				else if(converter instanceof ZonedDecimalConverter){
					ZonedDecimalConverter decimalConverter = (ZonedDecimalConverter) converter;
					signed = decimalConverter.isSigned();
				}
				else if(converter instanceof BytesConverter){
					BytesConverter decimalConverter = (BytesConverter) converter;
					signed = decimalConverter.isSigned();
				}
			}
			
			if(logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "isSigned(int)", signed);
			}
	        
			return signed;
		}
		else{
			Object inserts[] = {elementField, elementFieldCount};			
			throw new DLIException(
				DLIErrorMessages.getIMSBundle().getString(
					"INVALID_ELEMENT_INDEX", inserts));
		}			
	}
}
