package com.ibm.ims.db;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;

import java.io.ByteArrayOutputStream;

/**
 * DLISegment represents a segment of an IMS/DB database.
 */
public class DLISegment extends DLIBaseSegment {
    
    private static final String    copyright	= "Licensed Material - Property of IBM.  All Rights Reserved."; 
    
    /**
     * The name of the DB PCB referring to the segment
     */
    String dbPCBNameInPSB;
    
    /**
     * The name used to reference this segment
     */
    private String segmentNameReference;
    
	/**
	 * The DLIDatabaseView that this segment is a part of
	 */
   	private DLIDatabaseView databaseView = null;
   	
   	/**
   	 * Whether or not this segment has a secondary index
   	 */
   	boolean hasSecondaryIndex = false;
   	
   	/**
   	 * The DBType of the segment
   	 */
   	private DBType dbType = null;
   	
   	/**
   	 * Whether or not field level qualification checking is done
   	 */
   	private boolean checkFieldLevel = false;
   	
   	/**
   	 * Is this segment variable length?
   	 */
   	private boolean isVariableLength = false;
   	
   	/**
   	 * The minimum length of the segment (only used if this segment is variable length)
   	 */
   	private int minLength;
   	
   	/** 
   	 * Constructor that uses the simple class name as the segment name reference.
   	 */
   	protected DLISegment(String segmentNameInDBD, DLITypeInfo[] typeInfo, int length) {
   		// The class name is taken from the runtime class, so a subclass gets its own simple name,
   		// e.g. "pkg.Customer" gives "Customer" and a nested "pkg.Outer$Inner" gives "Outer$Inner".
   		super(segmentNameInDBD, typeInfo, length);
   		String className = getClass().getName();
        int index = className.lastIndexOf('.');
        // A class in the default package has no dot, so its full name is kept as is.
        if (index != -1)
            className = className.substring(index + 1);
        segmentNameReference = className;
    }

    /**
	 * Constructor of a DLISegment with only the minimum required information.
	 * 
	 * @param segmentNameReference The name assigned by the developer to 
	 * references this segment.
	 * @param segmentNameInDBD The name of the segment in the IMS model.
	 * @param typeInfo The fields associated with this segment.
	 * @param length The length of the IO area of the segment.
     */
    public DLISegment(String segmentNameReference, String segmentNameInDBD, DLITypeInfo[] typeInfo, int length) {
        super(segmentNameInDBD, typeInfo, length);
        this.segmentNameReference = segmentNameReference;
    }

    /**
     * Constructor of a <code>DLISegment</code> for a variable length segment with only the minimum required 
     * information. The segment is variable length only if the minimum and
     * maximum lengths differ.
     * 
     * @param segmentNameReference The name assigned by the developer to 
     * references this segment.
     * @param segmentNameInDBD The name of the segment in the IMS model.
     * @param typeInfo The fields associated with this segment.
     * @param minLength The minimum length of the IO area of the segment.
     * @param maxLength The maximum length of the IO area of the segment.
     */
    public DLISegment(String segmentNameReference, String segmentNameInDBD, DLITypeInfo[] typeInfo, int minLength, int maxLength) {
        // The IO area length is set from maxLength, so the buffer can hold the largest form of the
        // segment.
        super(segmentNameInDBD, typeInfo, maxLength);
        this.segmentNameReference = segmentNameReference;
        // When both lengths are equal the segment is fixed length, minLength stays 0 and
        // getMinLength returns 0.
        if( minLength != maxLength )
        {
        	this.minLength = minLength;
        	isVariableLength = true;
        }
        
    }
    
    
    /**
     * Returns <code>true</code> if this segment is variable length.
     * @return <code>true</code> if this segment is variable length.
     */
    public boolean isVariableLength()
    {
    	return isVariableLength;
    }
    
    /**
     * Returns the minimum length of the segment.
     * @return The minimum length of this segment.
     */
    public int getMinLength()
    {
    	return minLength;
    }
    
    /**
     * Constructor of a DLISegment with only the minimum required information,
     * plus the database type and field level checking flag.
     */
    public DLISegment(String segmentNameReference, String segmentNameInDBD, DLITypeInfo[] typeInfo, int length, DBType dbType, boolean checkFieldLevel) {
        // Delegates first, so dbType and checkFieldLevel are set after the base fields; the other
        // constructors leave dbType null and checkFieldLevel false.
        this (segmentNameReference, segmentNameInDBD, typeInfo, length);
        this.dbType = dbType;
        this.checkFieldLevel = checkFieldLevel;
    }
    
    /**
     * Constructor of a DLISegment for a variable length segment with only the minimum required information,
     * plus the database type and field level checking flag.
     */
    public DLISegment(String segmentNameReference, String segmentNameInDBD, DLITypeInfo[] typeInfo, int minLength, int maxLength, DBType dbType, boolean checkFieldLevel) {
        this (segmentNameReference, segmentNameInDBD, typeInfo, minLength,maxLength);
        this.dbType = dbType;
        this.checkFieldLevel = checkFieldLevel;
    }
    
    /**
     * Clear all warnings from this segment.
     */
    @Override
    public void clearWarnings() {
        super.clearWarnings();
    }

    /**
     * Get the IO Area of this segment as a byte array.
     * If the segment starts at a non-zero offset, a copy of its part of the
     * IO area is returned.
     */
    public final byte[] getIOArea() {
    	byte[] segmentIOArea;
    	// A non-zero offset gives a new array of ioAreaLength bytes, e.g. offset 40 and length 20
    	// copy bytes 40 to 59, so writes to the result do not reach the segment.
    	if(ioAreaOffset != 0)
    	{
    		segmentIOArea = new byte[ioAreaLength];
    		System.arraycopy(ioArea, ioAreaOffset, segmentIOArea, 0, ioAreaLength);
    		
    	}
    	else
    	{
    		// At offset 0 the backing array itself is returned, so writes through it change the
    		// segment's data.
    		segmentIOArea = ioArea;
    	}
        return segmentIOArea;
    }
    
    /**
     * Get the length of the IO Area of this segment
     */
    public final int getIOAreaLength() {
        return ioAreaLength;
    }
    
    /**
     * Get the offset of this segment within the IO Area
     */
    public final int getIOAreaOffset() {
        return ioAreaOffset;
    }
    
    /*
     * Get the bytes in the field.
     */
    byte[] getRawBytes(String field) throws java.sql.SQLException {
        DLITypeInfo[] typeInfo = getTypeInfo();
        boolean found = false;
        DLITypeInfo fieldTypeInfo = null;

        // check for match of field name.
        for (int i=0; i < typeInfo.length; i++) {
            // The loop does not stop at a match, so when several names match without regard to
            // case, the last entry wins.
            if (field.equalsIgnoreCase(typeInfo[i].getFieldName())) {
                found = true;
                fieldTypeInfo = typeInfo[i];
            }
        }

        // check for match of search field name.
        if (found == false) {
            // Search field names are tried only when no field name matched, so a field name takes
            // precedence over an equal search field name.
            for (int i=0; i < typeInfo.length; i++) {
                if (field.equalsIgnoreCase(typeInfo[i].getSearchFieldName())) {
                    found = true;
                    fieldTypeInfo = typeInfo[i];
                }
            }
        }

        // throw an exception if a match was not found.
        if (found == false) {
            // The SQLSTATE is passed as its own argument as well as appearing in the message text.
            Object [] inserts = {field};
            throw new java.sql.SQLException(IMSErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_IN_SEGMENT", inserts), "42703");
        }

        int fieldLength = fieldTypeInfo.getFieldLength();
        byte[] buffer = new byte[fieldLength];
        // Field offsets are relative to the segment, so the segment's own offset is added, e.g. 40
        // + 6 reads from byte 46.
        int bufferOffset = ioAreaOffset + fieldTypeInfo.getFieldOffset();

        // copy the bytes
        System.arraycopy(ioArea, bufferOffset, buffer, 0, fieldLength);

        return buffer;
    }
    
    /**
     * Get the warnings of this segment.
     * 
     * @return A DLIWarning object.
     */
    @Override
    public DLIWarning getWarnings() {
        return super.getWarnings();
    }

    /**
     * Set the IO Area of this segment from the provided byte array
     */
    public final void setIOArea(byte[] ioArea) {
        // Only the array reference is replaced; length and offset keep their values and must be
        // set separately to match.
        this.ioArea = ioArea;
    }
    
    /**
     * Set the length of the IO Area of this segment
     */
    final void setIOAreaLength(int ioAreaLength) {
        this.ioAreaLength = ioAreaLength;
    }
    
    /**
     * Set the offset of this segment within the IO Area
     */
    public final void setIOAreaOffset(int ioAreaOffset) {
        this.ioAreaOffset = ioAreaOffset;
    }
    
    /**
     * Set the name of the PCB in the PSB referring to this segment
     */
    final void setDBPCBNameInPSB(String dbPCBNameInPSB) {
        this.dbPCBNameInPSB = dbPCBNameInPSB;
    }
    
    /**
     * Get the name of the PCB in the PSB referring to this segment
     */
    final String getDBPCBNameInPSB() {
        return dbPCBNameInPSB;
    }
    
    /**
     * Returns the name used to reference this segment.
     * @return the reference name of the segment.
     */
    public final String getSegmentNameReference() {
        return segmentNameReference;
    }

    /**
     * Returns the length of the segment key, the sum of the lengths of the
     * fields with key type UNIQUE_KEY or NON_UNIQUE_KEY.
     * @return The length of the segment key.
     */
    int getSegmentKeyLength() throws DLIException {
        int segkeyLen = 0;
        DLITypeInfo[] fields;
        // Throws before any length is computed when the database view is absent or has no version.
        keyValidityCheck(); //throw exception if key doesn't exist (dbview is null or dbview.getVersion is null)
        fields = getTypeInfo();
        for (int i = 0; i < fields.length; ++i) {
            // Only fields with key type UNIQUE_KEY or NON_UNIQUE_KEY count, e.g. lengths 8 and 4 with those types
            // plus a 20-byte field of another type give 12.
            if (fields[i].getKeyType() == DLITypeInfo.UNIQUE_KEY ||
                fields[i].getKeyType() == DLITypeInfo.NON_UNIQUE_KEY)
                 segkeyLen = segkeyLen + fields[i].getFieldLength();
        }
        return segkeyLen;
    }
    
    /**
     * Returns the segment key, the bytes of the fields with key type UNIQUE_KEY
     * or NON_UNIQUE_KEY.
     * @return The segment key.
     * @exception DLIException if the DLISegment key variables do not exist
     */
    public byte[] getSegmentKey() throws DLIException {
        DLITypeInfo[] fields;
        ByteArrayOutputStream segkey = new ByteArrayOutputStream();
        // Called first so that no key bytes are gathered without a usable database view.
        keyValidityCheck(); //throw exception if key doesn't exist (dbview is null or dbview.getVersion is null)
        fields = getTypeInfo();
        for (int i = 0; i < fields.length; ++i) {
            if (fields[i].getKeyType() == DLITypeInfo.UNIQUE_KEY ||
                fields[i].getKeyType() == DLITypeInfo.NON_UNIQUE_KEY)
                segkey.write(ioArea, ioAreaOffset + fields[i].getFieldOffset(), fields[i].getFieldLength());
        }
        // The length matches getSegmentKeyLength, and an empty array is returned when no field has
        // a key type.
        return segkey.toByteArray();
    }

    /**
     * Stores a copy of the DLIDatabaseView containing this segment
     */
    void setContainingDatabaseView(DLIDatabaseView databaseView) {
    	// Keeps the result of clone() rather than the view that was passed; a null view throws
    	// NullPointerException.
    	this.databaseView = (DLIDatabaseView)databaseView.clone();
	}

	DLIDatabaseView getContainingDatabaseView() {
		return databaseView;
	}
	
	/** 
	 * A routine to check if the databaseView and/or the key were
	 * set correctly.
	 * 
	 * @throws DLIException 
	 */
	private void keyValidityCheck() throws DLIException {
	    
	    // The view is null until setContainingDatabaseView has been called.
	    if( databaseView == null )
	    	throw new DLIException( IMSErrorMessages.getIMSBundle().getString("INVALID_KEY_NO_DATABASEVIEW") );
	    
	    // A view without a version carries no key information, so key methods stop here.
	    if( databaseView.getVersion() == null )
	    {
	    	Object[] inserts = {databaseView.getPSBName() };
	    	throw new DLIException( IMSErrorMessages.getIMSBundle().getString("INVALID_KEY_OLD_VERSION", inserts) );
	    }
	            
	}

	/**
	 * Get the dbType of the segment.
	 */
	public DBType getDBType()
	{
		return dbType;
	}
	
	/**
	 * Get the boolean value indicating whether field level qualification checking
	 * should be done.
	 */
	public boolean getCheckFieldLevel()
	{
		return checkFieldLevel;
	}

}
