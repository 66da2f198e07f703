/*
 * Defines the plugin's numeric status codes and turns a code into a message id. Codes are offsets
 * from 100: success is 100, errors run from 101 to 115, and the catch-all is 199. The editor and
 * generator pass a code with type "E" to getMessageId. They then look up that id in the bundle
 * named by RESOURCE_BUNDLE_NAME to build localized text.
 */
package com.ibm.mashuphub.plugin.excel;

import com.ibm.mashuphub.i18n.MessageUtils;

public class ExcelMsgCodes {
	
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.excel.nls.excel";
	//Status codes
	private static final int EXCEL_BASE_CODE_NUMBER = 100;
	/**
	 * Each constant adds its offset to the base, so EXCEL_ERROR_SHEET is 100 + 10 = 110.
	 */
	public static final int EXCEL_SUCCESS = EXCEL_BASE_CODE_NUMBER;
	public static final int EXCEL_ERROR_ATOMGEN_DEFAULTS = EXCEL_BASE_CODE_NUMBER + 1;
	public static final int EXCEL_ERROR_ATOMGEN_PARSING = EXCEL_BASE_CODE_NUMBER + 2;
	public static final int EXCEL_ERROR_ATOMGEN_ATOM_EMPTY = EXCEL_BASE_CODE_NUMBER + 3;
	public static final int EXCEL_ERROR_FILEFORMAT_EXTENSION = EXCEL_BASE_CODE_NUMBER + 4;
	public static final int EXCEL_ERROR_FILE_NODATA = EXCEL_BASE_CODE_NUMBER + 5;
	public static final int EXCEL_ERROR_FILE_NAME = EXCEL_BASE_CODE_NUMBER + 6;
	public static final int EXCEL_ERROR_FILE_NONE = EXCEL_BASE_CODE_NUMBER + 7;
	public static final int EXCEL_ERROR_HEADER = EXCEL_BASE_CODE_NUMBER + 8;
	public static final int EXCEL_ERROR_RANGE = EXCEL_BASE_CODE_NUMBER + 9;
	public static final int EXCEL_ERROR_SHEET = EXCEL_BASE_CODE_NUMBER + 10;
	public static final int EXCEL_ERROR_ATOMGEN_FORMULA = EXCEL_BASE_CODE_NUMBER + 11;
	public static final int EXCEL_ERROR_ATOMGEN_POI_PARSE = EXCEL_BASE_CODE_NUMBER + 12;
	public static final int EXCEL_ERROR_ATOMGEN_XML_ESCAPE = EXCEL_BASE_CODE_NUMBER + 13;
	public static final int EXCEL_ERROR_ATOMGEN_POI_FILE_ERR = EXCEL_BASE_CODE_NUMBER + 14;
	public static final int EXCEL_ERROR_ATOMGEN_NO_RES = EXCEL_BASE_CODE_NUMBER + 15;
	public static final int EXCEL_ERROR_UNKNOWN = EXCEL_BASE_CODE_NUMBER + 99;
	

	  /**
	   * The private constructor means the class is used only through its static members.
	   */
	  private ExcelMsgCodes() {}

	  /**
	   * The final false argument to createSysPluginMsgId is fixed for every code, so the callers
	   * choose only the code and the type letter.
	   */
	  public static String getMessageId( int code, String type ) {
	      return MessageUtils.createSysPluginMsgId( code, type, false );
	  }
}
