package com.ibm.ims.smf.util;

/**
 * A simple map of all the offsets within the Type 29 Subtype 3 DDL record
 */
public class Type29SubType3Offsets {
	// The following 2 numbers can be used to ensure that we correctly process 
	// any record that we believe should be a Type 29 Subtyp 3
	static final int SMF29RTY_29 = 29;
	static final int SMF29STY_3 = 3;
	
	/**
	 * Offsets are zero-based byte positions from the start of the record array, used with absolute
	 * ByteBuffer reads.
	 */
	public static final int SID_OFF = 10;
	public static final int SID_LEN = 4;
	
	public static final int FLAG1_OFF = 66;
	public static final int FLAG2_OFF = 67;
	
	public static final int JOBNAME_OFF = 68;
	public static final int JOBNAME_LEN = 8;

	public static final int USERID_OFF = 76;
	public static final int USERID_LEN = 8;

	public static final int IDLEN_OFF = 84;

	public static final int ID_OFF = 86;
	public static final int ID_LEN = 64;
	
	public static final int STCKE_OFF = 151;
	public static final int STCKE_LEN = 16;

	public static final int IMSID_OFF = 166;
	public static final int IMSID_LEN = 4;
	
	/**
	 * The statements have no length constant; they run from here to the end of the record.
	 */
	public static final int STATEMENTS_OFF = 174;
	
	private Type29SubType3Offsets() {
		// Don't allow construction of this class
	}
}
