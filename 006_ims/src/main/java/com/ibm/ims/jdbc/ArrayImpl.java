/*
 * Adapts a DLI DBArray to the JDBC Array interface, so array-valued fields read through the IMS
 * driver can be returned as Java arrays or as a result set. Element arrays from the DBArray are
 * rewrapped before they are returned: DBStruct elements become StructImpl and nested DBArray
 * elements become ArrayImpl, so callers see JDBC types. The isOpen flag, which free() clears, is
 * checked by each java.sql.Array getter. free() also closes the result set most recently handed
 * out by getResultSet. The Map-taking overloads throw after that check, and a DLIException from
 * the DBArray is rethrown as SQLException with the original as its cause.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBArrayElementSet;
import com.ibm.ims.dli.DBArrayElementSetImpl;
import com.ibm.ims.dli.DBArrayImpl;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.types.ArrayConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ArrayImpl is an implementation of java.sql.Array
 */
public class ArrayImpl implements Array {

	/**
	 * Result set this array was read from. It stays null when the one- or three-argument
	 * constructor builds the array, and is passed unchanged to each ArrayResultSetImpl created
	 * here.
	 */
	private ResultSet rs;
	private DBArray dbArray;

	/**
	 * Captured from the DBArray at construction and returned as is by getBaseTypeName.
	 */
	private String baseTypeName;
	/**
	 * Schema and table passed to each ArrayResultSetImpl. Either may be null when the
	 * single-argument constructor finds too few dots in the base type name.
	 */
	private String schemaName;
	private String tableName;
	/**
	 * Only the most recent result set from getResultSet is held here, and it is the one free()
	 * closes.
	 */
	private ArrayResultSetImpl arrayResultSet;
	/**
	 * Cleared by free() and never set back, so a freed array rejects every later java.sql.Array
	 * getter.
	 */
	private boolean isOpen = true;

	/**
	 * Only stored and read back through the protected accessors below; nothing else in this class
	 * acts on it.
	 */
	private boolean expandArrayResultSet = false;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	/**
	 * Builds the array with an explicit schema and table but no owning result set.
	 */
	public ArrayImpl(DBArray array, String schemaName,
			String tableName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"array: " + array,
					"schema: " + schemaName,
					"table: " + tableName,
					"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "ArrayImpl(DBArray, String, String)", parms);
		}
		this.dbArray = array;
		this.baseTypeName = array.getBaseTypeName();
		this.schemaName = schemaName;
		this.tableName = tableName;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ArrayImpl(DBArray, String, String)");
		}
	}

	/**
	 * Same as the constructor above, but also keeps the result set that getResultSet passes on to
	 * its ArrayResultSetImpl.
	 */
	public ArrayImpl(DBArray array, String schemaName,
			String tableName, ResultSet rs) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"array: " + array,
					"schema: " + schemaName,
					"table: " + tableName,
					"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "ArrayImpl(DBArray, String, String)", parms);
		}
		this.rs = rs;
		this.dbArray = array;
		this.baseTypeName = array.getBaseTypeName();
		this.schemaName = schemaName;
		this.tableName = tableName;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ArrayImpl(DBArray, String, String)");
		}
	}

	/**
	 * Used for nested arrays. Schema and table are taken from a dotted base type name instead of
	 * being passed in.
	 */
	public ArrayImpl(DBArray array) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"array: " + array,
					"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "ArrayImpl(DBArray)", parms);
		}
		this.dbArray = array;
		this.baseTypeName = array.getBaseTypeName();
		
		// Worked example: base type name S.T.F gives schema S and table T. With S.T only the
		// schema is set, because the remainder T has no dot. With no dot at all, both stay null.
		int index = baseTypeName.indexOf(".");
		if(index != -1){
		    this.schemaName = baseTypeName.substring(0, index);
		    
		    String rest = baseTypeName.substring(index + 1);
		    index = rest.indexOf(".");
		    
		    if(index != -1)
		        this.tableName = rest.substring(0, index);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ArrayImpl(DBArray)");
		}
	}


    /**
     * Marks the array freed before closing the held result set. A second call finds arrayResultSet
     * null and only clears the flag again.
     */
    @Override
	public void free() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "free()", parms);
		}
	    isOpen = false;
		if (arrayResultSet != null) {
			arrayResultSet.close();
			arrayResultSet = null;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "free()");
		}
	}

    @Override
	public Object getArray() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "getArray()", parms);
		}
	    if (! isOpen) {
	        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
	    }

		Object [] elements;
		try {
			elements = (Object [])dbArray.getArray();
			// The DBArray returns elements in DLI types. Struct and array elements are swapped one
			// by one for JDBC wrappers, while any other element array is returned as the DBArray
			// gave it.
			if(elements instanceof DBStruct[])
			{
			DBStruct[] dbStructs = (DBStruct[])elements;
			elements = new Struct[dbStructs.length];
			for(int i = 0; i < elements.length; i++)
				((Struct[])elements)[i] = new StructImpl(dbStructs[i]);
			}
			else if(elements instanceof DBArray[])
			{
				DBArray[] dbArrays = (DBArray[])elements;
				elements = new Array[dbArrays.length];
				// Nested arrays use the one-argument constructor, so their schema and table come
				// from their own base type name.
				for(int i = 0; i < elements.length; i++)
					((Array[])elements)[i] = new ArrayImpl(dbArrays[i]);
			}
		} catch (DLIException e) {
		    // The DLI exception text becomes the message and the exception itself becomes the
		    // cause, so callers keep the original stack.
		    SQLException sqlException = new SQLException(e.toString());
		    sqlException.initCause(e);
		    throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getArray()", elements);
		}
		return elements;
	}

    /**
     * Map-based type mapping is not offered. A freed array still reports ARRAY_HAS_BEEN_FREED
     * before the unsupported-function error.
     */
    @Override
	public Object getArray(Map<String, Class<?>> map) throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        Object[] inserts = {"ArrayImpl.getArray(Map<String, Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

	}

    /**
     * Same conversion as getArray(), but over the slice chosen by index and count. Both are handed
     * to DBArray.getArray unchanged, so their base and bounds follow the DBArray's rules.
     */
    @Override
	public Object getArray(long index, int count) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"index: " + index,
					"count: " + count,
					"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "getArray(long, int)", parms);
		}
	    if (! isOpen) {
	        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
	    }

		Object [] elements;
		try {
			elements = (Object [])dbArray.getArray(index, count);
			if(elements instanceof DBStruct[])
			{
			DBStruct[] dbStructs = (DBStruct[])elements;
			elements = new Struct[dbStructs.length];
			for(int i = 0; i < elements.length; i++)
				((Struct[])elements)[i] = new StructImpl(dbStructs[i]);
			}
			else if(elements instanceof DBArray[])
			{
				DBArray[] dbArrays = (DBArray[])elements;
				elements = new Array[dbArrays.length];
				for(int i = 0; i < elements.length; i++)
					((Array[])elements)[i] = new ArrayImpl(dbArrays[i]);
			}
		} catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getArray(long, int)", elements);
		}
		return elements;
	}

    @Override
	public Object getArray(long index, int count, Map<String, Class<?>> map)
			throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        Object[] inserts = {"ArrayImpl.getArray(long, int, Map<String, Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

    /**
     * Derives the JDBC type code from the DBArray's converter rather than from the element values,
     * which requires the DBArray to be a DBArrayImpl.
     */
    @Override
	public int getBaseType() throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        Class<?> type;
		int baseType = Types.OTHER;
		
		ArrayConverter converter = ((DBArrayImpl)dbArray).getConverter();
		// An element made of several fields is reported as STRUCT without looking at the field
		// types.
		if(converter.isArrayOfMultipleFields())
		{
			baseType = Types.STRUCT;
		}
		else
		{
			// A single-field element is mapped by the class of its first field. For example, an
			// Integer field yields Types.INTEGER, a String field yields Types.CHAR, and a class
			// not in this list leaves Types.OTHER.
			type = converter.getArrayFields().get(0).getType();
			if(type == Array.class)
				baseType = Types.ARRAY;
			else if(type == Byte.class)
				baseType = Types.TINYINT;
			else if(type == Short.class)
				baseType = Types.SMALLINT;
			else if(type == Integer.class)
				baseType = Types.INTEGER;
			else if(type == Long.class)
				baseType = Types.BIGINT;
			else if(type == Float.class)
				baseType = Types.FLOAT;
			else if(type == Double.class)
				baseType = Types.DOUBLE;
			else if(type == Boolean.class)
				baseType = Types.BOOLEAN;
			else if(type == String.class)
				baseType = Types.CHAR;
			else if(type == BigDecimal.class)
				baseType = Types.DECIMAL;
			else if(type == Byte[].class)
				baseType = Types.BINARY;
			else if(type == Date.class)
				baseType = Types.DATE;
			else if(type == Time.class)
				baseType = Types.TIME;
			else if(type == Timestamp.class)
				baseType = Types.TIMESTAMP;
			else if(type == Struct.class)
				baseType = Types.STRUCT;
		}
		
		return baseType;
	}

    @Override
	public String getBaseTypeName() throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        return baseTypeName;
	}

	/**
	 * Gives back the wrapped DBArray directly. Unlike the java.sql.Array methods, it does not
	 * check isOpen, so it works after free().
	 */
	public DBArray getDBArray() {
		return dbArray;
	}

    /**
     * Covers the whole array by passing start 1 and count -1 in the slots where getResultSet(long,
     * int) passes the caller's values.
     */
    @Override
	public ResultSet getResultSet() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "getResultSet()", parms);
		}
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
	    // Each call builds a new result set and replaces the held reference, which is the one
	    // free() closes.
	    arrayResultSet = new ArrayResultSetImpl(schemaName, tableName, 1L, -1, rs, this);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getResultSet()", arrayResultSet);
		}
	    return arrayResultSet;
	}

    @Override
	public ResultSet getResultSet(Map<String, Class<?>> map)
			throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        Object[] inserts = {"ArrayImpl.getResultSet(Map<String, Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

    @Override
	public ResultSet getResultSet(long index, int count) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = {"index: " + index,
					"count: " + count,
					"tid: " + Thread.currentThread().getId()};
			logger.entering(getClass().getName(), "getResultSet(long, int)", parms);
		}
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
		// The caller's index and count go to ArrayResultSetImpl as is, together with this array
		// and its owning result set.
		arrayResultSet = new ArrayResultSetImpl(schemaName, tableName, index, count, rs, this);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getResultSet(long, int)",
                    arrayResultSet);
        }
	    return arrayResultSet;
	}

    @Override
	public ResultSet getResultSet(long index, int count,
			Map<String, Class<?>> map) throws SQLException {
        if (! isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_HAS_BEEN_FREED"));
        }
        Object[] inserts = {"ArrayImpl.getResultSet(long, int, Map<String, Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	protected void setExpandArrayResultSet(boolean expandArrayResultSet) {
		this.expandArrayResultSet = expandArrayResultSet;
	}

	protected boolean getExpandArrayResultSet() {
		return expandArrayResultSet;
	}

	/**
	 * Method for internal use to set the ioArea
	 */
	protected void setIoArea(byte[] io) {
		((DBArrayImpl)dbArray).setIoArea(io);
	}

	/**
	 * Returns a clone of the DBArray's element set rather than the instance the DBArray holds,
	 * which requires that set to be a DBArrayElementSetImpl. A DLIException is rethrown as
	 * SQLException with its cause kept.
	 */
	public DBArrayElementSet getElements() throws SQLException
	{
		DBArrayElementSetImpl elementSet = null;
		try {
			elementSet = (DBArrayElementSetImpl)dbArray.getElements();
			elementSet = (DBArrayElementSetImpl)elementSet.clone();
		} catch (DLIException e) {
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		return elementSet;
	}
}
