package com.ibm.ims.db;

import com.ibm.ims.base.DLITypeInfo;

/**
 * GSAMRecord represents a generalized sequential access method record.
 * GSAM records are handled as segments so they work within the same framework
 * as DLISegments.
 */
public class GSAMRecord extends DLISegment {

    /**
     * This field is separate from the private view field in DLISegment, and the overrides below
     * use only this one, so DLISegment's key methods still find no view for a GSAMRecord and
     * throw.
     */
    private DLIDatabaseView databaseView;

    /**
     * Constructor of a GSAMRecord with a new IO area of the given length.
     */
    public GSAMRecord(int ioAreaLength) {
        // Uses the protected constructor, so the reference name is the runtime class's simple name
        // and the type info is null; the IO area is allocated here.
        super("",null,ioAreaLength);
        this.ioArea = new byte[ioAreaLength];
    }

    /**
     * Constructor of a GSAMRecord using the given byte array as its IO area.
     */
    public GSAMRecord(byte[] ioArea) {
        // The array passed in is used directly as the IO area, so changes to it by the caller show
        // in the record; a null array throws NullPointerException.
        super("", null, ioArea.length);
        this.ioArea = ioArea;
    }

    /**
     * Constructor of a GSAMRecord with only the minimum required information.
     * The type information is copied.
     * 
     * @param gsamRecordName  The name of the gsam record
     * @param typeInfo The DLITypeInfo objects of the GSAMRecord
     * @param ioAreaLength The length of the gsam record
     */
    public GSAMRecord(String gsamRecordName, DLITypeInfo[] typeInfo,int ioAreaLength) {
        // The array clone is shallow: the record gets its own array but shares the DLITypeInfo
        // elements. A null name or typeInfo throws NullPointerException.
        super(new String(gsamRecordName),typeInfo.clone(),ioAreaLength);
    }


    /**
     * Constructor of a GSAMRecord with only the minimum required information.
     * The type information is copied.
     * 
     * @param gsamRecordNameReference  The name used to reference the gsam record
     * @param gsamRecordName  The name of the gsam record
     * @param typeInfo The DLITypeInfo objects of the GSAMRecord
     * @param ioAreaLength The length of the gsam record
     */
    public GSAMRecord(String gsamRecordNameReference, String gsamRecordName, DLITypeInfo[] typeInfo, int ioAreaLength) {
        // Unlike the three-argument form, this sets the reference name explicitly instead of
        // deriving it from the class name.
        super(new String(gsamRecordNameReference), new String(gsamRecordName),typeInfo.clone(),ioAreaLength);
    }

    

	/**
	 * Set the DLIDatabaseView associated with this gsam record
	 * @param databaseView
	 */
	@Override
	void setContainingDatabaseView(DLIDatabaseView databaseView) {
		this.databaseView = (DLIDatabaseView)databaseView.clone();
	}

	/**
	 * Get the DLIDatabaseView associated with this gsam record
	 */
	@Override
	DLIDatabaseView getContainingDatabaseView() {
		return databaseView;
	}
	
	/**
	 * Returns the name of the gsam record specified.
	 * @return the name of the gsam record.
	 */
	public String getGSAMRecordName() {
		// The GSAM record name is stored as the segment name.
		return this.getSegmentName();
	}

}
