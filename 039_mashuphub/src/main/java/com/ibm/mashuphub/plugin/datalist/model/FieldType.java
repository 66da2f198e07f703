/*
 * Integer codes for field types, chained so that AUTONUMBER is 1 and each next type is one higher,
 * up to REMOTE = 13. CUSTOM starts a separate range at 4096.
 */
package com.ibm.mashuphub.plugin.datalist.model;

/**
 * The types supported by custom fields.
 * 
 * @Immutable
 */
public final class FieldType {
	public static final int AUTONUMBER = 1;

	public static final int NUMBER = AUTONUMBER + 1;

	public static final int BOOLEAN = NUMBER + 1;

	public static final int TEXT = BOOLEAN + 1;

	public static final int MEMO = TEXT + 1;

	public static final int CHOICE = MEMO + 1;

	public static final int DATE = CHOICE + 1;

	public static final int TIME = DATE + 1;

	public static final int TIMESTAMP = TIME + 1;

	public static final int CURRENCY = TIMESTAMP + 1;

	public static final int BLOB = CURRENCY + 1;

	public static final int CLOB = BLOB + 1;

	public static final int REMOTE = CLOB + 1;	
	
	/**
	 * The value range for custom field types.
	 */
	public static final int CUSTOM = 4096;

	/**
	 * The private constructor blocks instances; the class only holds constants.
	 */
	private FieldType() {
	}
}
