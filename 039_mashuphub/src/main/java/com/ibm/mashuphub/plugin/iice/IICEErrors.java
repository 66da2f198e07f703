/*
 * Numeric error codes for the plugin. Each code is a fixed offset from a private base of 1500, so
 * the codes run from 1501 to 1518 with no value repeated. EditorHelper passes
 * IICE_EDITOR_ADDING_ENTRY_ATT_ERROR (1513) to IICERuntimeException when storing a folder
 * attribute fails.
 */
package com.ibm.mashuphub.plugin.iice;

public class IICEErrors {
	
	/**
	 * Changing the base shifts every code by the same amount. The next free offset is 19, which
	 * would give 1519.
	 */
	private static final int BASE_ERROR_CODE_NUMBER = 1500;
	public static final int IICE_EDITOR_LOAD_CONNECTION_ERROR = BASE_ERROR_CODE_NUMBER+1;
	public static final int IICE_EDITOR_EMPTY_PARAMETER_ERROR = BASE_ERROR_CODE_NUMBER+2;
	public static final int IICE_EDITOR_OPENING_CONNECTION_ERROR = BASE_ERROR_CODE_NUMBER+3;
	public static final int IICE_EDITOR_SERIALIZING_CONNECTION_JSON_ERROR = BASE_ERROR_CODE_NUMBER+4;
	public static final int IICE_EDITOR_UNEXPECTED_LISTING_ERROR = BASE_ERROR_CODE_NUMBER+5;
	public static final int IICE_EDITOR_UNEXPECTED_SERIALIZING_PATH_ERROR = BASE_ERROR_CODE_NUMBER+6;
	public static final int IICE_EDITOR_JSON_NULL_ERROR = BASE_ERROR_CODE_NUMBER+7;
	public static final int IICE_EDITOR_IO_PARSING_JSON_ERROR = BASE_ERROR_CODE_NUMBER+8;
	public static final int IICE_EDITOR_QUERY_ERROR = BASE_ERROR_CODE_NUMBER+9;
	public static final int IICE_EDITOR_ERROR_JSON_PATH_ERROR = BASE_ERROR_CODE_NUMBER+10;
	/**
	 * For example, 1500 + 11 gives 1511 for this code.
	 */
	public static final int IICE_UNKNOWN_ERROR = BASE_ERROR_CODE_NUMBER+11;
	public static final int IICE_ERROR_LOADING_INTERNAL_CONFIGURATION = BASE_ERROR_CODE_NUMBER+12;
	public static final int IICE_EDITOR_ADDING_ENTRY_ATT_ERROR = BASE_ERROR_CODE_NUMBER+13;
	public static final int IICE_EDITOR_INVALID_REPOSITORY_ID_ERROR = BASE_ERROR_CODE_NUMBER+14;
	public static final int IICE_EDITOR_LOGGING_OFF_ERROR = BASE_ERROR_CODE_NUMBER+15;
	public static final int IICE_RESTORING_QUERY_ERROR = BASE_ERROR_CODE_NUMBER+16;
	public static final int IICE_EDITOR_QUERY_DISSIMILAR_VALUE = BASE_ERROR_CODE_NUMBER+17;
	/**
	 * The highest code so far: 1500 + 18 = 1518.
	 */
	public static final int IICE_ERROR_PARSING_DATE = BASE_ERROR_CODE_NUMBER+18;



}
