/*
 * Reads and writes named fields inside one flat byte buffer, the I/O area, that holds a structured
 * type's data, using a table that maps each field name to its field definition and its byte
 * offset. The buffer comes from one of three constructors: wrapped as given, allocated empty at
 * the size of the furthest field end, or allocated and then filled from an ordered array of
 * values. Every typed getter upper-cases the name, looks it up in the table, and hands the entry
 * to getValue, which asks the field to convert the bytes at its offset into the requested Java
 * class. Every typed setter follows the same lookup and then calls setValue, which asks the field
 * to convert a Java value into bytes at that offset. All getters and setters share the one buffer,
 * so a value set through any setter is what later getters read, and getIOArea exposes that same
 * buffer.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements DBStruct over a single byte array; the field vector gives the order of getAttributes
 * and of the attribute constructor, while the name table gives each field's offset and drives
 * every named getter and setter.
 */
public class DBStructImpl implements DBStruct {
    /**
     * One static logger shared by all instances; every method checks FINER before building trace
     * arguments, so tracing costs only the level check when it is off.
     */
    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	
	/* field metadata from IMS segment */ 
	private Vector<DatabaseField> structFields;
	/* maps field names to their field info and offset */ 
	private Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference;
	/* the struct's i/o area */
	private byte[] ioarea;
	/* name of this struct type */
	private String typeName;
	/* true if one or more of the fields has a redefines field */
	private boolean hasRedefines;
	
	/**
	 * Constructor for DBStructImpl over an existing I/O area
	 * 
	 * @param typeName name of this DBStruct type
	 * @param structFields vector of DatabaseField representing each field in this DBStruct
	 * @param structFieldNameToStructFieldInfoReference hashtable of struct field info indexed by field name
	 * @param ioarea byte array of this DBStruct's data
	 */
	public DBStructImpl(String typeName,
						Vector<DatabaseField> structFields,
						Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference,
						byte[] ioarea) {
		// The parameter array is built only when FINER tracing is on; the I/O area is logged by
		// string concatenation, which prints the array's type and identity hash rather than its
		// bytes.
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[5];
			parms[0]="typeName: "+typeName;
			parms[1]="structFields: "+structFields;
			parms[2]="structFieldNameToStructFieldInfoReference: "+structFieldNameToStructFieldInfoReference;
			parms[3]="ioarea: "+ioarea;
			parms[4]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, byte[], int)", parms);
		}
		// The caller's array is stored by reference, not copied, so later setter writes land in
		// the caller's buffer and changes the caller makes are seen by the getters.
		this.typeName = typeName;
		this.structFields = structFields;
		this.ioarea = ioarea;
		this.structFieldNameToStructFieldInfoReference = structFieldNameToStructFieldInfoReference;
		// hasRedefines is never assigned in this constructor, so it keeps the default false and
		// getAttributes will not refuse a struct built this way.
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, byte[], int)");
	}
	
	/**
	 * Constructor for DBStructImpl that allocates an empty I/O area
	 * 
	 * @param typeName typeName name of this DBStruct type
	 * @param structFields structFields vector of DatabaseField representing each field in this DBStruct
	 * @param structFieldNameToStructFieldInfoReference hashtable of struct field info indexed by field name
	 * @param hasRedefines true when one of the fields on this DBStruct has a redefines defined
	 */
	public DBStructImpl(String typeName,
						Vector<DatabaseField> structFields,
						Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference,
						boolean hasRedefines) throws DLIException {
		// Same tracing pattern as the other constructors; the boolean is logged as its text value.
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[5];
			parms[0]="typeName: "+typeName;
			parms[1]="structFields: "+structFields;
			parms[2]="structFieldNameToStructFieldInfoReference: "+structFieldNameToStructFieldInfoReference;
			parms[3]="hasRedefines: "+hasRedefines;
			parms[4]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, boolean)", parms);
		}
		this.typeName = typeName;
		this.structFields = structFields;
		this.structFieldNameToStructFieldInfoReference = structFieldNameToStructFieldInfoReference;
		// Stored here only so getAttributes can refuse to build a positional array when fields
		// overlap through redefinition.
		this.hasRedefines = hasRedefines;

		// The buffer size is the largest end position, offset plus length, over every entry in the
		// table. With entries at offset 0 length 4, offset 4 length 8, and a redefining entry at
		// offset 2 length 4, the ends are 4, 12 and 6, so the buffer is 12 bytes. An empty table
		// gives a zero-length buffer.
		int structLength = 0;
		// Hashtable iteration order is unspecified, but only the maximum is kept, so the order
		// does not affect the result.
		Iterator<DBStructuredTypeInfo> fieldInfoIter = structFieldNameToStructFieldInfoReference.values().iterator();
		while (fieldInfoIter.hasNext()) {
			DBStructuredTypeInfo fieldInfo = fieldInfoIter.next();
			// The comparison uses a strict greater-than, so entries ending at the same position do
			// not change the running maximum, and entries ending earlier are ignored.
			if ((fieldInfo.offset + fieldInfo.field.length) > structLength) {
				structLength = (fieldInfo.offset + fieldInfo.field.length);
			}
		}

		// Java zero-fills a new array, so every byte not yet written by a setter reads back as
		// zero.
		ioarea = new byte[structLength];

		// No exception is thrown in this constructor body even though it declares DLIException; an
		// empty table still produces a valid zero-length struct.
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, boolean)");
	}

	/**
	 * Constructor for DBStructImpl. Initializes fields to the attributes.
	 * 
	 * @param typeName name of this DBStruct type
	 * @param structFields structFields vector of DatabaseField representing each field in this DBStruct
	 * @param structFieldNameToStructFieldInfoReference hashtable of struct field info indexed by field name
	 * @param hasRedefines true when one of the fields on this DBStruct has a redefines defined
	 * @param attributes objects to initialize the fields to
	 */
	public DBStructImpl(String typeName,
						Vector<DatabaseField> structFields,
						Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference,
						boolean hasRedefines,
						Object[] attributes) throws DLIException {
		// Same tracing pattern; the attributes array is logged by identity, not by its contents.
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[6];
			parms[0]="typeName: "+typeName;
			parms[1]="structFields: "+structFields;
			parms[2]="structFieldNameToStructFieldInfoReference: "+structFieldNameToStructFieldInfoReference;
			parms[3]="hasRedefines: "+hasRedefines;
			parms[4]="attributes: "+attributes;			
			parms[5]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, boolean, Object[])", parms);
		}
		this.typeName = typeName;
		this.structFields = structFields;
		this.structFieldNameToStructFieldInfoReference = structFieldNameToStructFieldInfoReference;
		this.hasRedefines = hasRedefines;

		// The count check runs before the buffer is allocated, so a mismatched array fails without
		// any conversion. For example, three fields and two values throws with the type name, 3
		// and 2 as inserts. A null attributes array throws NullPointerException here, before the
		// check can report anything.
		if( structFields.size() != attributes.length ) {
		    Object inserts[] = { typeName, structFields.size(), attributes.length };
			throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_NUMBER_OF_ATTRIBUTES", inserts) );
		}
		// Get the max length of the structure from the field offsets and lengths
		int structLength = 0;
		// Same sizing rule as the empty-buffer constructor: the largest offset plus length over
		// the table, for example 12 bytes for fields ending at 4, 12 and 6.
		Iterator<DBStructuredTypeInfo> fieldInfoIter = structFieldNameToStructFieldInfoReference.values().iterator();
		while (fieldInfoIter.hasNext()) {
			DBStructuredTypeInfo fieldInfo = fieldInfoIter.next();
			if ((fieldInfo.offset + fieldInfo.field.length) > structLength) {
				structLength = (fieldInfo.offset + fieldInfo.field.length);
			}
		}

	    // Allocate the IO area
	    ioarea = new byte[structLength];

	    // Now set the attributes based on the field definition
	    Iterator<DatabaseField> fields = structFields.iterator();
	    // i walks the attributes array in step with the field vector, so attributes[k] is written
	    // to the k-th field of the vector. Callers must order the values by the vector, not by the
	    // table.
	    int i=0;
	    // Fields are written in vector order; where two fields share bytes, the one written later
	    // in the vector decides the final bytes.
	    while( fields.hasNext() ) {
	    	DatabaseField field = fields.next();

			// Ask the type converter to write the attribute into the I/O area
			TypeConverter typeConverter = field.getTypeConverter();
			// Each value is written through the field's own TypeConverter at the offset looked up
			// with the exact field name (not upper-cased), passing the field's length and no
			// warning collector.
			try {
				typeConverter.writeObject(ioarea,
										  structFieldNameToStructFieldInfoReference.get(field.name).offset,
										  field.length,
										  attributes[i],
										  null);
				// i advances only after a successful write; any failure throws out of the
				// constructor, so the values are never shifted against the fields.
				i++;
			}
			catch(NullPointerException e) {
			    // Any NullPointerException raised inside the try, including one from a null
			    // attribute, is reported with the null-attribute message naming the field and the
			    // type.
			    Object inserts[] = { field.name, typeName };
				throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_NULL_ATTRIBUTE_ON_CREATE", inserts) );
			}
			catch (Exception e) {

			    // Every other failure, such as a conversion error, is wrapped in a DLIException,
			    // so callers see a single checked exception type from this constructor.
			    throw new DLIException(e);
			}
	    }
		// The exit trace is logged only after every field has been written without error.
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "DBStructImpl(String, Vector, Hashtable, boolean, Object[])");
	}

	/**
	 * Returns copy of field values for this DBStruc. Not valid when hasRedefines is true.
	 * 
	 * @return Object[] array of field values for this DBStruct
	 */
	public Object[] getAttributes() throws DLIException {
		// Tracing here logs only the thread id because the method takes no arguments.
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[1];
			parms[0]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getAttributes()", parms);
		}
  	    // The refusal comes before any field is read, so nothing is converted when the struct was
  	    // created with redefined fields.
  	    if( hasRedefines ) {
  	        Object inserts[] = { typeName };
		    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_GET_ATTRIBUTES_WITH_REDEFINED_FIELDS", inserts));
	    }
		// The result has one slot per vector entry in vector order, which matches the order the
		// attribute constructor consumes, so its output can be passed back to that constructor for
		// the same type.
		int numAttrs = structFields.size();
		Object[] attrs = new Object[numAttrs];
		// Every field is converted in turn; the first failure aborts the loop, so no partly filled
		// array is ever returned.
		for (int i = 0; i < numAttrs; i++) {
			// Get structure field
			try {
				// The vector entry's own name is used as the table key exactly as stored, with no
				// upper-casing, unlike the public getters.
				DatabaseField structField = structFields.elementAt(i);
				String structFieldName = structField.getName();
				// Read each structure field from the I/O area at its offset,
				// converted to the field's data type.
				attrs[i] = structField.readObject(ioarea, structFieldNameToStructFieldInfoReference.get(structFieldName).offset, structField.getType(), null);
			} catch (Exception e) {
			    // The exception's text becomes the message and the original is attached as the
			    // cause, so a missing table entry or a conversion error reaches the caller as one
			    // DLIException.
			    DLIException dliException = new DLIException(e.toString());
			    dliException.initCause(e);
				throw dliException;
			}
		}
		// The exit trace records the array itself, so the values appear only through its identity
		// string.
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getAttributes()", attrs);
		return attrs;
	}

	/**
	 * Returns the typeName of this DBStruct
	 * 
	 * @return String typeName of this DBStruct
	 */
	public String getTypeName() {
		// The same name is used in every error message and, in getValue, is split on dots to find
		// the segment name for out-of-bounds errors.
		return typeName;
	}

	/**
	 * Returns byte[] of field values. Field values may be in an unconverted state.
	 * 
	 * @return byte[] of field values
	 */
	public byte[] getIOArea() {
		// The live buffer is returned, not a copy; writing into it changes what every getter
		// reads, and setter calls change the array already held by the caller.
		return ioarea;
	}

	/**
	 * Reads a field as a DBArray. Like every typed getter below, it upper-cases the name, checks
	 * the table, converts through getValue, and maps failures to FieldConversionException and
	 * unknown names to FieldNotFoundException.
	 */
	public DBArray getArray(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getArray(String)", parms);
		}
		// The table is looked up with the upper-cased name, so keys must be stored upper case;
		// "custName" finds the entry "CUSTNAME". A null name throws NullPointerException before
		// any lookup.
		fieldName = fieldName.toUpperCase();
		// containsKey is checked first so that an unknown name takes the FieldNotFoundException
		// path below instead of passing a null entry to getValue.
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			// Look up the field info and read the value from the I/O area
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			DBArray value = null;
			try {
				// The cast sits inside the try, so a converter result of another class raises
				// ClassCastException and is reported as a field conversion error, not as an
				// unchecked exception.
				value = (DBArray)getValue(fieldInfo, DBArray.class);
			}
			catch(Exception e) {
			    // The inserts carry the upper-cased field name, the type name and the cause's
			    // text, and the cause is chained into the new exception.
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				// The exception is traced before it is thrown, so FINER logs show the failing
				// field even if the caller swallows the exception.
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getArray(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getArray(String)", value);
			return value;
		}
	    // Reached only when the upper-cased name has no table entry; the message names both the
	    // field and the struct type.
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getArray(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as BigDecimal by the shared lookup-and-convert steps; a null from the
	 * converter is returned as null.
	 */
	public BigDecimal getBigDecimal(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getBigDecimal(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			BigDecimal value = null;
			try {
				value = (BigDecimal)getValue(fieldInfo, BigDecimal.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBigDecimal(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBigDecimal(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive boolean through the shared lookup-and-convert steps.
	 */
	public boolean getBoolean(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getBoolean(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			boolean value = false;
			try {
				// The Boolean result is unboxed inside the try; a null from the converter throws
				// NullPointerException, which becomes a FieldConversionException, so the initial
				// false is never returned.
				value = (Boolean)getValue(fieldInfo, Boolean.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBoolean(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBoolean(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive byte; as with getBoolean, a null result fails during unboxing
	 * and is reported as a conversion error.
	 */
	public byte getByte(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getByte(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			byte value = 0x0;
			try {
				value = (Byte)getValue(fieldInfo, Byte.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getByte(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getByte(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getByte(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field's value as a byte array through the shared lookup-and-convert steps.
	 */
	public byte[] getBytes(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getBytes(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			byte[] value = null;
			try {
				// The target class passed is Byte[], but the result is cast to primitive byte[];
				// the read succeeds only if the converter returns a byte[], and any other result
				// class becomes a FieldConversionException through the ClassCastException.
				value = (byte[])getValue(fieldInfo, Byte[].class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBytes(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getBytes(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getBytes(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as java.sql.Date; null from the converter passes through unchanged because no
	 * unboxing happens.
	 */
	public java.sql.Date getDate(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getDate(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			java.sql.Date value = null;
			try {
				value = (java.sql.Date)getValue(fieldInfo, java.sql.Date.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getDate(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getDate(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getDate(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive double; a null converter result fails during unboxing and is
	 * reported as a conversion error.
	 */
	public double getDouble(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getDouble(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			double value = 0.0;
			try {
				value = (Double)getValue(fieldInfo, Double.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getDouble(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getDouble(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getDouble(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive float, with the same unboxing rule as getDouble.
	 */
	public float getFloat(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getFloat(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			float value = 0.0f;
			try {
				value = (Float)getValue(fieldInfo, Float.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getFloat(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getFloat(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getFloat(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive int; the requested class is Integer, and a null result is
	 * reported as a conversion error rather than returned as 0.
	 */
	public int getInt(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getInt(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			int value = 0;
			try {
				value = (Integer)getValue(fieldInfo, Integer.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getInt(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getInt(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getInt(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive long, with the same unboxing rule as getInt.
	 */
	public long getLong(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getLong(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			long value = 0;
			try {
				value = (Long)getValue(fieldInfo, Long.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getLong(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getLong(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getLong(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field in whatever class its table entry declares, so no cross-type conversion is
	 * requested.
	 */
	public Object getObject(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getObject(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			Object value = null;
			try {
				// The entry's own type is passed as the target class, and the result is returned
				// without a cast, so only the converter itself can fail here and a null result is
				// returned as null.
				value = getValue(fieldInfo, fieldInfo.type);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getObject(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getObject(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getObject(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a primitive short.
	 */
	public short getShort(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getShort(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			short value = 0;
			try {
				// shortValue is called explicitly on the Short; a null converter result throws
				// inside the try and becomes a FieldConversionException.
				value = ((Short)getValue(fieldInfo, Short.class)).shortValue();
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getShort(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getShort(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getShort(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as a String; a null from the converter is returned as null.
	 */
	public String getString(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getString(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			String value = null;
			try {
				value = (String)getValue(fieldInfo, String.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getString(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getString(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getString(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as java.sql.Time through the shared lookup-and-convert steps.
	 */
	public java.sql.Time getTime(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getTime(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			java.sql.Time value = null;
			try {
				value = (java.sql.Time)getValue(fieldInfo, java.sql.Time.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getTime(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getTime(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getTime(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Reads a field as java.sql.Timestamp through the shared lookup-and-convert steps.
	 */
	public java.sql.Timestamp getTimestamp(String fieldName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0]="fieldName: "+fieldName;
			parms[1]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getTimestamp(String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			java.sql.Timestamp value = null;
			try {
				value = (java.sql.Timestamp)getValue(fieldInfo, java.sql.Timestamp.class);
			}
			catch(Exception e) {
			    Object inserts[] = { fieldName, typeName, e.toString() };
		    	FieldConversionException fce = new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
				if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getTimestamp(String)", (Throwable)fce);
			    throw fce;
			}
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getTimestamp(String)", value);
			return value;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "getTimestamp(String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Shared read path for every named getter: it asks the field to read from the buffer at the
	 * entry's offset, converting to the requested class. Conversion exceptions propagate unchanged
	 * for the caller to wrap.
	 */
	private Object getValue(DBStructuredTypeInfo fieldInfo, Class<?> convertToClass) throws Exception {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldInfo: "+fieldInfo;
			parms[1]="convertToClass: "+convertToClass;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "getValue(DBStructuredTypeInfo, convertToClass)", parms);
		}
	    Object value = null;
		try {
			// No warning collector is passed on reads, unlike setValue, which supplies one.
			value = fieldInfo.field.readObject(ioarea, fieldInfo.offset, convertToClass, null);
		}
		catch(ArrayIndexOutOfBoundsException e) {
	    	// An index past the buffer means the field's offset plus length runs beyond the I/O
	    	// area; the message is built with the segment name cut out of the type name.
	    	int index = typeName.indexOf('.');
	    	String segmentName = null;
	    	// The segment name is the text between the first and second dots: "DB.SEG.STRUCT"
	    	// gives "SEG", "DB.SEG" gives "SEG", and a name with no dot leaves it null.
	    	if( index != -1 ) {
	    		segmentName = typeName.substring(index + 1);
	    		index = segmentName.indexOf('.');
		    	if( index != -1 ) {
		    		segmentName = segmentName.substring(0, index);
		    	}
	    	}
		    // The inserts give the field name, segment, offset, field length and buffer length;
		    // for example, offset 10 with length 4 against a 12-byte buffer shows why the read ran
		    // out of range.
		    Object inserts[] = { fieldInfo.field.name, segmentName, fieldInfo.offset, fieldInfo.field.length, ioarea.length };
			ConversionException ce = new ConversionException(DLIErrorMessages.getIMSBundle().getString("FIELD_OUT_OF_BOUNDS", inserts), e);
		    throw ce;
		}
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "getValue(DBStructuredTypeInfo, convertToClass)", value);
	    return value;
	}

	/**
	 * Writes a DBArray into a field. Like every setter, it uses the same upper-cased lookup as the
	 * getters and relies on setValue to turn write failures into FieldConversionException.
	 */
	public void setArray(String fieldName, DBArray value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setArray(String, DBArray)", parms);
		}
		fieldName = fieldName.toUpperCase();
		// An unknown name is reported before anything is written, so the buffer is left unchanged.
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			// Look up the field info and write the value into the I/O area
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			// No try is needed here because setValue already wraps every write failure in a
			// FieldConversionException.
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setArray(String, DBArray)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setArray(String, DBArray)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a BigDecimal into the named field; conversion to the field's byte form is done
	 * entirely by the field's writeObject.
	 */
	public void setBigDecimal(String fieldName, BigDecimal value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setBigDecimal(String, BigDecimal)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setBigDecimal(String, BigDecimal)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setBigDecimal(String, BigDecimal)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a boolean; the primitive is autoboxed to Boolean for setValue.
	 */
	public void setBoolean(String fieldName, boolean value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setBoolean(String, boolean)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			// The autoboxed Boolean is what the field's converter receives, so the converter sees
			// an object, never the primitive.
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setBoolean(String, boolean)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setBoolean(String, boolean)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a byte, autoboxed to Byte before conversion.
	 */
	public void setByte(String fieldName, byte value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setByte(String, byte)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setByte(String, byte)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setByte(String, byte)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a byte array into the named field; the array is passed to the converter as is.
	 */
	public void setBytes(String fieldName, byte[] value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setBytes(String, byte[])", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setBytes(String, byte[])");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setBytes(String, byte[])", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a java.sql.Date into the named field.
	 */
	public void setDate(String fieldName, java.sql.Date value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setDate(String, Date)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setDate(String, Date)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setDate(String, Date)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a double, autoboxed to Double before conversion.
	 */
	public void setDouble(String fieldName, double value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setDouble(String, double)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setDouble(String, double)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setDouble(String, double)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a float, autoboxed to Float before conversion.
	 */
	public void setFloat(String fieldName, float value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setFloat(String, float)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setFloat(String, float)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setFloat(String, float)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes an int, autoboxed to Integer before conversion.
	 */
	public void setInt(String fieldName, int value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setInt(String, int)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setInt(String, int)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setInt(String, int)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a long, autoboxed to Long before conversion.
	 */
	public void setLong(String fieldName, long value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setLong(String, long)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setLong(String, long)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setLong(String, long)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a value of any class; the field's converter alone decides whether that class is
	 * accepted, and a rejection surfaces as FieldConversionException.
	 */
	public void setObject(String fieldName, Object value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setObject(String, Object)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setObject(String, String)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setObject(String, Object)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a short, autoboxed to Short before conversion.
	 */
	public void setShort(String fieldName, short value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setShort(String, short)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setShort(String, short)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setShort(String, short)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a String into the named field.
	 */
	public void setString(String fieldName, String value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setString(String, String)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setString(String, String)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setString(String, String)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a java.sql.Time into the named field.
	 */
	public void setTime(String fieldName, java.sql.Time value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setTime(String, Time)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setTime(String, Time)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setTime(String, Time)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Writes a java.sql.Timestamp into the named field.
	 */
	public void setTimestamp(String fieldName, java.sql.Timestamp value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldName: "+fieldName;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setTimestamp(String, Timestamp)", parms);
		}
		fieldName = fieldName.toUpperCase();
		if( structFieldNameToStructFieldInfoReference.containsKey(fieldName) ) {
			DBStructuredTypeInfo fieldInfo = structFieldNameToStructFieldInfoReference.get(fieldName);
			setValue(fieldInfo, value);
			if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setTimestamp(String, Timestamp)");
			return;
		}
	    Object inserts[] = { fieldName, typeName };
    	FieldNotFoundException fe = new FieldNotFoundException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_NOT_FOUND", inserts));
		if (logger.isLoggable(Level.FINER))logger.throwing(this.getClass().getName(), "setTimestamp(String, Timestamp)", (Throwable)fe);
		throw fe;
	}

	/**
	 * Shared write path for every setter; unlike getAttributes, it applies no hasRedefines check,
	 * so any named field can be written.
	 */
	private void setValue(DBStructuredTypeInfo fieldInfo, Object value) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[3];
			parms[0]="fieldInfo: "+fieldInfo;
			parms[1]="value: "+value;
			parms[2]="tid: "+Thread.currentThread().getId();
	        logger.entering(this.getClass().getName(), "setValue(DBStructuredTypeInfo, Object)", parms);
		}
		Vector<String> warningMessages = new Vector<String>();
		try {
			// The value is converted and written straight into the shared buffer at the entry's
			// offset, so the next getter or getIOArea caller sees the new bytes.
			fieldInfo.field.writeObject(ioarea, fieldInfo.offset, value, warningMessages);
		}
		catch(Exception e) {
		    // Every write failure, checked or unchecked, is reported with the field name, the type
		    // name and the cause's text, and the original exception is chained as the cause.
		    Object inserts[] = { fieldInfo.field.name, typeName, e.toString() };
		    throw new FieldConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_FIELD_CONVERSION", inserts), e);
		}
		if (logger.isLoggable(Level.FINER))logger.exiting(this.getClass().getName(), "setValue(DBStructuredTypeInfo, Object)");
	}
}
