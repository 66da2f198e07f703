/*
 * Supplies the English message texts for this package's JDBC errors as a ListResourceBundle keyed
 * by symbolic names. getIMSBundle loads the bundle once and caches it. getString(key, args) looks
 * up a text and fills its {n} placeholders with MessageFormat.
 */
package com.ibm.ims.rds;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * This object provides error messages for IMS JDBC exceptions.
 * The following message object is an object containing a list.
  */
public class IMSErrorMessages extends ListResourceBundle {


  /**
   * Each row pairs a key with a text; {0}, {1} and {2} are filled in by getString(key, args), and
   * several texts carry an SQLSTATE suffix.
   */
  static final Object[][] contents = {
     {"INVALID_FETCH_DIRECTION", "The fetch direction is not valid."},
     {"ROW_IS_ZERO", "A row number of 0 is invalid in an absolute() call."},
     {"FUNCTION_NOT_SUPPORTED", "This function is not supported in this release."},
     {"FIELD_NOT_FOUND_IN_SEGMENT", "An undefined column name, \"{0}\", was detected.  SQLSTATE=42703"},
     {"INVALID_FETCH_SIZE", "The fetch size {0} is not valid.  Check to ensure it is less than the maxRows value."},
     {"INVALID_MAX_ROWS", "The maximum row value {0} is not valid.  Check to ensure it is greater than the fetch size."},
     {"ILLEGAL_INSERT_UPDATE_OR_DELETE", "An INSERT, UPDATE, or DELETE is not permitted on an executeQuery call.  SQLSTATE=42807"},
     {"INVALID_MCF", "Invalid IMSJdbcManagedConnectionFactory instance. DRA name or DatabaseView name not configured."},
     {"INVALID_CONNECTION_MANAGER", "Invalid ConnectionManager provided to method: {0}."},
     {"DATA_TRUNCATION_WARNING", "Data in the column (field) \"{0}\" may have been truncated.  Possible loss of data."},
     {"DATA_TRUNCATION", "Data may have been truncated.  Possible loss of data."},
     {"NUMBER_OUT_OF_RANGE", "The number is outside of the range for a double precision S/390 Float."},
     {"STATEMENT_CLOSED", "The statement has already been closed and may not be executed again.  SQLSTATE=S1000"},
     {"ILLEGAL_CONVERSION", "Cannot convert from \"{0}\" to \"{1}\"."},
     {"UNSUPPORTED_ENCODING", "Character encoding \"{0}\" is not supported."},
     {"PARSE_EXCEPTION", "An error occurred parsing a Date, Time, or Timestamp from a String.  {0}"},
     {"FIELD_NOT_FOUND", "The field \"{0}\" was not found in the segment"},
     {"BIG_DEC_CONVERSION_FAILURE", "The field \"{0}\" does not contain a valid packed or zoned decimal."},
     {"UNSUPPORTED_RESULT_SET_TYPE", "An unsupported result set type was detected: {0}."},
     {"ENCODING_IS_NULL", "The default encoding supplied was null."},
     {"HOST_UNAVAILABLE", "Unable to connect to host \"{0}\" using port \"{1}\".  Original exception: \"{2}\"."},
     {"CURSOR_NOT_VALID", "The cursor is not on a valid row."},
     {"HOST_UNAVAILABLE_FOR_METHOD_CALL", "Unable to invoke method on host \"{0}\" using port \"{1}\".  The host cannot be found.  Original exception: \"{2}\"."},
     {"NO_DATABASE_VIEW_NAME", "No database view name was provided in the managed connection factory."},
     {"NO_DRA_NAME", "No DRA name was provided in the managed connection factory."},
     {"NO_HOST_NAME", "No host name was provided in the managed connection factory."},
     {"NO_PORT_NUMBER", "No port number was provided in the managed connection factory."},
     {"CLOB_IS_INVALID", "The Clob object has been invalidated.  Either the ResultSet object that created it has been closed or this Clob is not on the current row."},
     {"READER_CLOSED", "The Reader has been closed.  It cannot be used."},
     {"STREAM_CLOSED", "The InputStream has been closed.  It cannot be used."},
     {"BAD_INDEX", "There is not a field at the specified index: {0}."},
     {"UNABLE_TO_DETERMINE_IF_TRANSACTION_EXISTS", "Unable to determine whether or not a transaction exists.  " +
        "com.ibm.ws.spi.txhelper.TransactionHelperFactory.getTransactionHelper() " +
        "returned a null value which should not happen.  Contact WebSphere Level 2."}
  };

  /**
   * Cache shared by every caller of getIMSBundle; it stays null until the first call.
   */
  static IMSErrorMessages imsBundle = null;
  //**************************************************************************
  //
  // Method: getContents
  //
  // Returns: Object[][]
  //
  //********************************************************************************

  protected Object[][] getContents() {
     // ListResourceBundle builds its key lookup from this array, so adding a row here is enough to
     // make a new key resolvable.
     return contents;
  }

  public static IMSErrorMessages getIMSBundle() {
    // The first call loads the bundle through ResourceBundle.getBundle under this class's name and
    // stores it; later calls return the stored instance. The cast requires the bundle found to be
    // of this type.
    if (imsBundle == null)
      imsBundle = (IMSErrorMessages) ResourceBundle.getBundle("com.ibm.ims.rds.IMSErrorMessages");
    return imsBundle;
  }

  // Formats the message for the key with the given runtime arguments.
  public String getString(String key, Object[] args) {
     // An unknown key makes the inherited getString throw MissingResourceException before any
     // formatting; args must be non-null, because its length is read.
     String s = getString(key);
     for (int i = 0; i < args.length; i++) {
       // Null arguments are replaced by the string "null".
       if (args[i] == null) {
        // This writes into the caller's array, so the caller sees "null" in place of its null
        // entries afterwards.
        args [i] = "null";
       }
     }
     // For example, ILLEGAL_CONVERSION with {"A", null} gives: Cannot convert from "A" to "null".
     return MessageFormat.format(s, args);
  } // end getString
}
