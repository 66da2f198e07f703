/*
 * Defines the fixed numeric message codes for the business object plugin and the resource bundle
 * that holds their text. Codes start at the 2000 base and add a per-message offset, leaving gaps
 * in the numbering, and getMessageId turns a code plus a type into the message identifier through
 * the shared message utilities.
 */
package com.ibm.mashuphub.plugin.businessObjects;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * This class holds the agreed upon set of unique message codes and the
 * resource bundle (message text file) name within this plugin.
 **/
public class BusinessObjectMsgCodes
{
  /*--------------------------------*
   *        Member variables       *
   *--------------------------------*/

  // Reference to plugin resource bundle file containing translated msgs
  public static final String RESOURCE_BUNDLE_NAME =
      "com.ibm.mashuphub.plugin.businessObjects.nls.businessObject";

  /**
   * Every code below is this base plus an offset, so all codes in this class fall in the range
   * 2000 to 2099.
   */
  private static final int BUSINESSOBJECT_BASE_CODE_NUMBER = 2000;

  /**
   * Success uses the base itself, 2000, so any code above 2000 from this class marks a failure.
   */
  public static final int BUSINESSOBJECT_SUCCESS = BUSINESSOBJECT_BASE_CODE_NUMBER;
  /**
   * Offsets are not contiguous: for example bad parameters is 2000+11 = 2011 and connection save
   * failure is 2000+24 = 2024, with the numbers between them left unassigned.
   */
  public static final int BUSINESSOBJECT_ERROR_ERROR_NO_FILE = BUSINESSOBJECT_BASE_CODE_NUMBER+1;
  public static final int BUSINESSOBJECT_ERROR_INVALID_MODEL_FILE = BUSINESSOBJECT_BASE_CODE_NUMBER+2;
  public static final int BUSINESSOBJECT_ERROR_NO_ADDITIONAL_DETAILS = BUSINESSOBJECT_BASE_CODE_NUMBER+3;
  public static final int BUSINESSOBJECT_ERROR_JSON_PARSE_FAILED = BUSINESSOBJECT_BASE_CODE_NUMBER+4;
  public static final int BUSINESSOBJECT_ERROR_ADD_ATTRIBUTE = BUSINESSOBJECT_BASE_CODE_NUMBER+5;
  public static final int BUSINESSOBJECT_ERROR_BAD_PARAMETERS = BUSINESSOBJECT_BASE_CODE_NUMBER+11;
  public static final int BUSINESSOBJECT_ERROR_SQL_EXECUTION = BUSINESSOBJECT_BASE_CODE_NUMBER+12;
  public static final int BUSINESSOBJECT_ERROR_NO_DB_SERVICE = BUSINESSOBJECT_BASE_CODE_NUMBER+14;
  public static final int BUSINESSOBJECT_ERROR_MODEL_DB_MISMATCH = BUSINESSOBJECT_BASE_CODE_NUMBER+15;
  public static final int BUSINESSOBJECT_ERROR_CRITERIA_MISMATCH = BUSINESSOBJECT_BASE_CODE_NUMBER+16;
  public static final int BUSINESSOBJECT_ERROR_CONN_SAVE_FAILED = BUSINESSOBJECT_BASE_CODE_NUMBER+24;
  public static final int BUSINESSOBJECT_ERROR_BAD_INTEGER_FORMAT = BUSINESSOBJECT_BASE_CODE_NUMBER+25;
  public static final int BUSINESSOBJECT_ERROR_BAD_DECIMAL_FORMAT = BUSINESSOBJECT_BASE_CODE_NUMBER+26;

  /**
   * The two catch-all codes sit at the top of the range, 2098 and 2099.
   */
  public static final int BUSINESSOBJECT_ERROR_UNKNOWN_RUNTIME = BUSINESSOBJECT_BASE_CODE_NUMBER+98;
  public static final int BUSINESSOBJECT_ERROR_UNKNOWN = BUSINESSOBJECT_BASE_CODE_NUMBER+99;

  /*--------------------------------------*
   *            Public methods            *
   *--------------------------------------*/

  // Get the message identifier from code number and type
  public static String getMessageId(int code, String type)
  {
    // Hands the code and type to MessageUtils.createSysPluginMsgId with a fixed false third
    // argument and returns its result unchanged.
    return MessageUtils.createSysPluginMsgId(code, type, false);
  }
  
  /**
   * Private constructor to prevent this class being instantiated
   */
  private BusinessObjectMsgCodes()
  {}

  /**
   * Package-private and static; returns a fixed notice string and reads no state.
   */
  static final String copyright()
  {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.mashuphub\n(C) Copyright Northwind Ltd. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";
  }
}
