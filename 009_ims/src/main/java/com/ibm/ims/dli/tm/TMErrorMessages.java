/*
 * Holds the English text for transaction-manager errors and trace lines as a list resource bundle
 * keyed by message ID, with MessageFormat placeholders such as {0} for the values each caller
 * supplies. Callers get the one cached bundle through getIMSBundle(), then call getString(key,
 * inserts). That method looks up the pattern, replaces null inserts with the text "null", and
 * formats the result. Most keys are symbolic names. The synchronous callout keys are built from
 * return and reason code text, and their patterns print the supplied inserts after a literal "0x".
 */
package com.ibm.ims.dli.tm;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * The base class finds a message by calling getContents(). Callers look up plain patterns with the
 * inherited getString(String) and formatted messages with the overload below.
 */
public class TMErrorMessages extends ListResourceBundle {
	/**
	 * Stays null until the first getIMSBundle() call. After that every caller in the JVM shares
	 * the same instance.
	 */
	private static TMErrorMessages imsBundle;

	// @formatter:off
	static final Object[][] contents = { 
		//AIB and TM common errors
		{ "LOG_BUILD_NUMBER", "IMS JDR resource adapter build number: {0}"},
		{ "INVALID_TRANSACTION_ID", "The transaction name ''{0}'' is invalid." },
		{ "INVALID_TRANSACTION_ID_LENGTH", "The transaction name ''{0}'' is not valid. The allowable length is between 1 & 8 bytes." },
		{ "FIELD_NOT_FOUND", "The field {0} was not defined in the message." },
		{ "INVALID_ALT_PCB_NAME_LENGTH", "The Alternate PCB name ''{0}'' is not valid. The allowable length is between 1 & 8 bytes."},
		{ "ALT_PCB_CANNOT_BE_IOPCB", "Invalid CHNG call attempted. The alternate PCB name cannot be IOPCB." },
		{ "INVALID_CHECKPOINT_SIZE", "The checkpoint size {0} is greater than the maximum allowed, which is {1}." },
		{ "INVALID_SA_INDEX", "The SaveArea index provided {0} is invalid. It has to be in the range: 1 to {1}." },
		{ "DB2_RESET_METHOD_INVOKE_FAIL", "Failed to invoke the DB2 SQLJ reset() method: {0}" },
		{ "LOCATE_FAIL", "Failed to locate the DB2 SQLJ driver: {0}" },
		{ "CANNOT_RETURN_TRAN_NAME", "Cannot return transaction name from IOMessage after a GN or ISRT to IOPCB." },
		{ "CANNOT_SET_BLANKS_NON_CONVERSATIONAL", "Cannot set blank transaction name to a non-conversational transaction." },
		{ "CALL_FAILED", "The {0} call failed with status code: {1}, AIB return code: {2} and AIB reason code: {3}" },
		{ "NON_NUMERIC_COUNT", "The repeating structure field {0} has an invalid index of {1}. The index must be a numeric value." },
		{ "INDEX_TOO_LARGE", "The repeating structure field {0} has an invalid index of {1}. The index must be less than or equal to the maximum number of times the field can repeat: {2}." },
		{ "INVALID_STRUCTURED_FIELD_FORMAT", "The repeating structure field {0} has an invalid format. The format is <field>.<index>.<field>" },
		{ "ERROR_CONVERTING_NESTED_IO_FIELD", "An error occurred converting the field {0}.{1}.{2}: {3}" },
		{ "ERROR_CONVERTING_IO_FIELD", "An error occurred converting the field {0}: {1}" },
		{ "INVALID INDEX", "Invalid index: {0}. An assembler module can only have up to 10 input parameters." },
		{ "FAILED_LOAD_EXIT_ROUTINE", "The assembler module {0} could not be loaded." },
		{ "NO_RETURN_VAL_FROM_EXIT", "The assembler module {0} was configured to return a value of type {1}. No value was returned from the assembler module." },
		{ "EXIT_ROUTINE_NO_NAME", "The assembler module does not have a name.  Specify a name by calling AssemblerCall.setModuleName(String)." },
		{ "APP_END_NOT_CALLED", "Application.end() was not called which caused resources to be leaked. Garbage collection cleaned up those resources. Call Application.end() at the end of the application to avoid this." },
		{ "INVALID_IOMSG_URL", "The IOMessage URL {0} is invalid: {1}" },
		{ "INVALID_MD_URL", "The IOMessage URL {0} is invalid.  The URL must begin with class://" },
		{ "UNSUPPORTED_TYPE", "The data type specified for field {0} is not valid: {1}." },
		{ "INVALID_RETURN_TYPE", "Invalid return type specified.  It must be one of the defined constants in the AssemblerCall class." },
		{ "NUMBER_OUT_OF_RANGE", "The number is outside of the range for a double precision S/390 Float." },
		{ "NEGATIVE_NUMBER_NOT_ALLOWED", "Attempted to store the negative number {0} in an unsigned decimal field." },

		//Debugging messages
		{ "CALLING_JNI_WITH_DLI_CALL", "Calling to JNI layer: {0}, DLI Function: {1}." },
		{ "RETURNING_FROM_JNI", "Returning from JNI Layer: {0}." },

		{ "UNSUPPORTED_SYNC_REGION", "Cannot perform a commit, SYNC calls are not supported for region type {0}." },

		//JMS message errors
 		{ "JMS_MESSAGE_READ_ON_WRITEONLY_MODE", "Error attempting read operation on message that is in write-only mode." },
 		{ "JMS_MESSAGE_WRITE_ON_READONLY_MODE", "Error attempting write operation on message that is in read-only mode." },
 		{ "JMS_READ_ERROR_BOOLEAN", "Error reading a boolean value from the JMS Message." },
 		{ "JMS_READ_ERROR_BYTES_ARRAY_OUT_OF_BOUNDS", "Attempting to read {0} bytes into a {1} byte array in the BytesMessage.readBytes(byte[], int) method." },
 		{ "JMS_MESSAGE_READ_EOF", "Error reading from JMS Message. Unexpected end of bytes stream has been reached." },
 		{ "JMS_MESSAGE_WRITE_OBJECT_NULL_PARM", "A null value was passed to the BytesMessage.writeObject(Object) method." },
 		{ "JMS_MESSAGE_WRITE_OBJECT_INVALID_TYPE", "A paramter of an unsupported type was passed to the BytesMessage.writeObject(Object) method." },
 		{ "JMS_MESSAGE_CONTROL_AREA_LENGTH_LIMIT", "The length (AIBOPLEN) of the IMS Callout (ICAL) Control Area, {0}, exceeded the max supported length of {1}." },
 		{ "JMS_MESSAGE_CONTROL_AREA_BIGDECIMAL_TYPE", "An invalid type value was specified for the control item, only PACKED_DECIMAL and ZONED_DECIMAL are supported." },
 		
 		//Synchronous Callout specific messages and exceptions
 		{ "return:100reason:108", "Request message is rejected by the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:210", "Input area length (AIBOALEN) is set to zero.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:214", "Output area length (AIBOAUSE) is set to zero.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:218", "Sub-function code is not know or invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:610", "Request input area address parameter is missing.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:614", "Request output area address parameter is missing.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:1020", "Descriptor name is invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:104reason:1024", "Timeout value is invalid.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		
 		{ "return:108reason:010", "Unable to obtain private storage.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:108reason:580", "Unable to send the request message to the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		{ "return:108reason:584", "Unable to process the response output message from the external application.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
 		
 		{ "UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT", "AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. IOPCB status code: {3}." },
		{ "return:100reason:100", "AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. Error Msg: {3}." },
		{ "return:100reason:c", "Response area too small. AIBRETRN: 0x{0}. AIBREASN: 0x{1}. ResponseAreaLength: {2}. Response length: {3}." },
		{ "return:100reason:104", "Request timed out.  AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}." },
		
		//Feature validation messages
		{ "INVALID_TIMEOUT_SC", "Timeout value {0} is invalid. Valid timeout values are in the range 0 - 999999." },
		{ "INVALID_RESPONSEAREALEN_SC", "ResponseAreaLength value {0} is invalid. The value must be a positive integer." },
		{ "UNSUPPORTED_FUNCTION_SC", "This function is not supported." },
		{ "UNSUPPORTED_TRANSACTED_SC", "The \"transacted=true\" functionality is not supported." },
		{ "UNSUPPORTED_ACK_SC", "The \"Session.AUTO_ACKNOWLEDGE\" acknowledge mode is the only mode supported." }
		
	};
	// @formatter:on

	@Override
	protected Object[][] getContents() {
		// Returns the shared static table itself, not a copy. Changing an entry would change the
		// text every later lookup sees.
		return contents;
	}

	/**
	 * @return An IMSBundle
	 */
	public static TMErrorMessages getIMSBundle() {
		// The first call loads the bundle by its fully qualified base name for the default locale,
		// falling back to this class when no locale-specific variant exists. Later calls return
		// the cached instance even if the default locale has changed since.
		if (imsBundle == null)
			imsBundle = (TMErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.dli.tm.TMErrorMessages");
		return imsBundle;
	}

	/**
	 * This method returns a localized message based on a msgKey and parms.
	 * Null objects in the argument list are replaced with the string "null".
	 * 
	 * @param ssKey
	 *            the message key
	 * @param ssParms
	 *            the message inserts
	 * @return the message
	 */
	public String getString(String ssKey, Object[] ssParms) {
		// The inherited lookup throws MissingResourceException for a key that is not in the table.
		// That happens before any insert is examined.
		String ssMessage = getString(ssKey);
		// ssParms must not be null, or the loop throws NullPointerException. An empty array
		// formats nothing, and MessageFormat leaves an unmatched "{0}" in the text as it is.
		for (int inx = 0; inx < ssParms.length; inx++) {
			// The replacement is made in place, so the caller's array comes back with "null"
			// strings where nulls were.
			if (ssParms[inx] == null)
				ssParms[inx] = "null";
		}
		// MessageFormat turns a doubled apostrophe into one apostrophe. For example,
		// INVALID_TRANSACTION_ID with inserts {"ABC"} gives: The transaction name 'ABC' is
		// invalid. Numeric inserts are formatted for the locale, so 5000 would appear as "5,000".
		// Callers that pass String.valueOf(...) avoid this grouping.
		return MessageFormat.format(ssMessage, ssParms);
	}
}
