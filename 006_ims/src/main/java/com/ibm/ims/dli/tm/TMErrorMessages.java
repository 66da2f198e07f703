/*
 * Holds the transaction-side error and log texts as a list resource bundle, where each row pairs a
 * lookup key with a MessageFormat pattern whose {n} placeholders are filled at lookup time.
 * Callers first obtain the shared bundle through getIMSBundle, which loads it through
 * ResourceBundle.getBundle on first use and caches it in a static field. They then call
 * getString(key, inserts), which fetches the pattern for the key, turns null inserts into the text
 * "null", and formats the result. The static contents table is the single source of the bundle's
 * entries, read through getContents when the bundle builds its lookup table.
 */
package com.ibm.ims.dli.tm;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/// This class provides the external access point for retrieving all externalized
/// resource adapter error messages.
public class TMErrorMessages extends ListResourceBundle {
	// Save the bundle for later:
	private static TMErrorMessages imsBundle = null;

    /**
     * Each row is a two-element pair of key and pattern, and keys must match exactly what callers
     * pass, including the space in "INVALID INDEX" and the "return:NNNreason:NNN" forms. Patterns
     * are MessageFormat syntax, so a doubled single quote prints one apostrophe:
     * "INVALID_TRANSACTION_ID" with insert "ABC" yields "The transaction name 'ABC' is invalid."
     * The "0x" before {0} and {1} in the AIB rows is literal text, and each insert is printed
     * after it exactly as the caller formats it.
     */
    static final Object[][] contents = {

        /** Log messages */
        //JDR build number
        {"LOG_BUILD_NUMBER",                               "IMS JDR resource adapter build number: {0}"},
        /** Message keys */

        //CHNG Tran name is invalid.  Tran name must be non-blank.
        //Alternate PCB name is invalid.  The allowable length is between 1 & 8 bytes.
        //Invalid CHNG call attempted.  The alternate PCB name cannot be IOPCB.
        {"INVALID_TRANSACTION_ID",                         "The transaction name ''{0}'' is invalid."},
        {"INVALID_TRANSACTION_ID_LENGTH",                  "The transaction name ''{0}'' is not valid. The allowable length is between 1 & 8 bytes."},
        {"FIELD_NOT_FOUND",                                "The field {0} was not defined in the message."},
        {"INVALID_ALT_PCB_NAME_LENGTH",                    "The Alternate PCB name ''{0}'' is not valid. The allowable length is between 1 & 8 bytes."},
        {"ALT_PCB_CANNOT_BE_IOPCB",                        "Invalid CHNG call attempted. The alternate PCB name cannot be IOPCB."},
        //CHKP Checkpoint size exceeds the maximum.
        //SV Invalid save area index.
        {"INVALID_CHECKPOINT_SIZE",                        "The checkpoint size {0} is greater than the maximum allowed, which is {1}."},
        {"INVALID_SA_INDEX",                               "The SaveArea index provided {0} is invalid. It has to be in the range: 1 to {1}."},
        //Failed to reset the connection.
        {"DB2_RESET_METHOD_INVOKE_FAIL",                   "Failed to invoke the DB2 SQLJ reset() method: {0}"},
        {"LOCATE_FAIL",                                    "Failed to locate the DB2 SQLJ driver: {0}"},
        {"CANNOT_RETURN_TRAN_NAME",                        "Cannot return transaction name from IOMessage after a GN or ISRT to IOPCB."},
        {"CANNOT_SET_BLANKS_NON_CONVERSATIONAL",           "Cannot set blank transaction name to a non-conversational transaction."},
        {"CALL_FAILED",                                    "The {0} call failed with status code: {1}, AIB return code: {2} and AIB reason code: {3}"},
        {"NON_NUMERIC_COUNT",                              "The repeating structure field {0} has an invalid index of {1}. The index must be a numeric value."},
        {"INDEX_TOO_LARGE",                                "The repeating structure field {0} has an invalid index of {1}. The index must be less than or equal to the maximum number of times the field can repeat: {2}."},
        {"INVALID_STRUCTURED_FIELD_FORMAT",                "The repeating structure field {0} has an invalid format. The format is <field>.<index>.<field>"},
        {"ERROR_CONVERTING_NESTED_IO_FIELD",               "An error occurred converting the field {0}.{1}.{2}: {3}"},
        {"ERROR_CONVERTING_IO_FIELD",                      "An error occurred converting the field {0}: {1}"},
        {"INVALID INDEX",                                  "Invalid index: {0}. An assembler module can only have up to 10 input parameters."},
        {"FAILED_LOAD_EXIT_ROUTINE",                       "The assembler module {0} could not be loaded."},
        {"NO_RETURN_VAL_FROM_EXIT",                        "The assembler module {0} was configured to return a value of type {1}. No value was returned from the assembler module."},
        {"EXIT_ROUTINE_NO_NAME",                           "The assembler module does not have a name.  Specify a name by calling AssemblerCall.setModuleName(String)."},

        {"APP_END_NOT_CALLED",               "Application.end() was not called which caused resources to be leaked. Garbage collection cleaned up those resources. Call Application.end() at the end of the application to avoid this."},
        {"INVALID_IOMSG_URL",                              "The IOMessage URL {0} is invalid: {1}"},
        {"INVALID_MD_URL",                                 "The IOMessage URL {0} is invalid.  The URL must begin with class://"},
        {"UNSUPPORTED_TYPE",                               "The data type specified for field {0} is not valid: {1}."},
        {"INVALID_RETURN_TYPE",                            "Invalid return type specified.  It must be one of the defined constants in the AssemblerCall class."},
        {"NUMBER_OUT_OF_RANGE",                            "The number is outside of the range for a double precision S/390 Float."},
        {"NEGATIVE_NUMBER_NOT_ALLOWED",                    "Attempted to store the negative number {0} in an unsigned decimal field."},
        {"INVALID_CHKP_WITHOUT_XRST",                      "An Extended Restart call (XRST) must be issued at least once prior to any Symbolic Checkpoint (CHKP) call."},
        {"XRST_FAILED",                                    "The application could not restart from the specified checkpoint due to the following error: {0}."},
        {"CALLING_JNI_WITH_DLI_CALL",                      "Calling to JNI layer: {0}, DLI Function: {1}."},
        {"RETURNING_FROM_JNI",                             "Returning from JNI Layer: {0}."},
        {"UNSUPPORTED_SYNC_REGION",                        "Cannot perform a commit, SYNC calls are not supported for region type {0}."},

        /**
         * JMS message errors
         */
        {"JMS_MESSAGE_READ_ON_WRITEONLY_MODE",             "Error attempting read operation on message that is in write-only mode."},
        {"JMS_MESSAGE_WRITE_ON_READONLY_MODE",             "Error attempting write operation on message that is in read-only mode."},
        {"JMS_READ_ERROR_BOOLEAN",                         "Error reading a boolean value from the JMS Message."},
        {"JMS_READ_ERROR_BYTES_ARRAY_OUT_OF_BOUNDS",       "Attempting to read {0} bytes into a {1} byte array in the BytesMessage.readBytes(byte[], int) method."},
        {"JMS_MESSAGE_READ_EOF",                           "Error reading from JMS Message. Unexpected end of bytes stream has been reached."},
        {"JMS_MESSAGE_WRITE_OBJECT_NULL_PARM",             "A null value was passed to the BytesMessage.writeObject(Object) method."},
        {"JMS_MESSAGE_WRITE_OBJECT_INVALID_TYPE",          "A paramter of an unsupported type was passed to the BytesMessage.writeObject(Object) method."},
        {"JMS_MESSAGE_CONTROL_AREA_LENGTH_LIMIT",          "The length (AIBOPLEN) of the IMS Callout (ICAL) Control Area, {0}, exceeded the max supported length of {1}."},
        {"JMS_MESSAGE_CONTROL_AREA_BIGDECIMAL_TYPE",       "An invalid type value was specified for the control item, only PACKED_DECIMAL and ZONED_DECIMAL are supported."},

        // Messages keyed by AIB return and reason codes
        { "return:100reason:108",                          "Request message is rejected by the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:210",                          "Input area length (AIBOALEN) is set to zero.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:214",                          "Output area length (AIBOAUSE) is set to zero.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:218",                          "Sub-function code is not know or invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:610",                          "Request input area address parameter is missing.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:614",                          "Request output area address parameter is missing.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:1020",                         "Descriptor name is invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:104reason:1024",                         "Timeout value is invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:108reason:010",                          "Unable to obtain private storage.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:108reason:580",                          "Unable to send the request message to the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "return:108reason:584",                          "Unable to process the response output message from the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},
        { "UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT",          "AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. IOPCB status code: {3}."},
        { "return:100reason:100",                          "AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. Error Msg: {3}."},
        { "return:100reason:c",                            "Response area too small. AIBRETRN: 0x{0}. AIBREASN: 0x{1}. ResponseAreaLength: {2}. Response length: {3}."},
        { "return:100reason:104",                          "Request timed out.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."},

        // Error messages for the synchronous call out support
        { "INVALID_TIMEOUT_SC",                            "Timeout value {0} is invalid. Valid timeout values are in the range 0 - 999999."},
        { "INVALID_RESPONSEAREALEN_SC",                    "ResponseAreaLength value {0} is invalid. The value must be a positive integer."},
        { "UNSUPPORTED_FUNCTION_SC",                       "This function is not supported."},
        { "UNSUPPORTED_TRANSACTED_SC",                     "The \"transacted=true\" functionality is not supported."},
        { "UNSUPPORTED_ACK_SC",                            "The \"Session.AUTO_ACKNOWLEDGE\" acknowledge mode is the only mode supported."},

    };

    /**
     * accessor methods
     */
    @Override
    protected Object[][] getContents() {
        // Returns the static array itself, not a copy. ListResourceBundle builds its key table
        // from this array, so a change to contents at run time affects any bundle that has not
        // loaded its table yet.
        return contents;
    }

	/**
	 * Method to get the IMS Bundle
	 *
	 * @return The IMS bundle.
	 */
    public static TMErrorMessages getIMSBundle()
    {
    	// Loads the bundle only on the first call, using the default locale. Later calls skip the
    	// load and return the cached instance, so every caller shares one bundle object.
    	if (imsBundle == null) {
    		// The base name must be this class's fully qualified name so that getBundle resolves
    		// to this ListResourceBundle. The cast throws ClassCastException if the bundle it
    		// resolves is not a TMErrorMessages.
    		imsBundle = (TMErrorMessages) ListResourceBundle
                    .getBundle("com.ibm.ims.dli.tm.TMErrorMessages");
    	}
    	
    	// Returns the cached instance, which stays in the static field for the life of the class.
    	return imsBundle;
    }
    
	/**
	 * lookup message with the given key and format with given inserts.
	 *
	 * @param key The message key to lookup in the bundle.
	 * @param inserts The inserts for the text formatter.
	 *
	 * @return - The formatted string.
	 */
	public String getString(String key, Object[] inserts) {
		// Calls the inherited ResourceBundle.getString. It returns the raw pattern, or throws
		// MissingResourceException when the key is not in contents, before any formatting takes
		// place.
		String msg = getString(key);
		// Walks the caller's inserts in place. With an empty array nothing is replaced, and
		// MessageFormat then leaves each placeholder in the output as the literal text, such as
		// "{0}".
		for (int i=0; i<inserts.length; ++i) {
			if (inserts[i] == null) {
				// Writes the text "null" into the caller's own array, so the caller sees the
				// replaced element after the method returns. For example, "CALL_FAILED" with
				// inserts {"GU", null, 0, 0} prints "status code: null".
				inserts[i] = "null";
			}
		}
		// Builds a new formatter on every call, using the default locale. If the pattern's braces
		// are malformed, the constructor throws IllegalArgumentException.
		MessageFormat format = new MessageFormat(msg);
		// Fills each {n} with inserts[n]. Numbers are formatted by the locale's number format, so
		// an Integer 32768 in an English locale prints as "32,768". Strings are inserted
		// unchanged, and inserts beyond the highest placeholder are ignored.
		return format.format(inserts);
	} 

}
