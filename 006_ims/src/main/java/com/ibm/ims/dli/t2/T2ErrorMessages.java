/*
 * Maps string keys to English texts for Type 2 connectivity, served as a ListResourceBundle. The
 * keys are of several kinds: named messages whose {n} placeholders are filled by MessageFormat,
 * IMS status codes written as signed decimal strings, "*n" codes, "return:Nreason:M" strings built
 * from an AIB return and reason code pair, and IMSCallout (ICAL) messages. Callers get the one
 * cached bundle through getIMSBundle and then call either the inherited getString(key) for plain
 * text or getString(key, inserts) to fill in placeholders. Every lookup reads the same static
 * contents array, so adding a message means adding one {key, text} row with a key that is not
 * already in the array.
 */
package com.ibm.ims.dli.t2;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * 
 * This class holds the English translation of error messages for 
 * Type 2 connectivity. 
 * 
 * All messages should be identified with a unique string key name defined
 * in this file, and then inserted with the text of the message in the 
 * static String array contents. This array provides the translation
 * of the string name into the actual message text.
 *
 */
//
//  Holds both the error message texts and the status code translations.
//
public class T2ErrorMessages extends ListResourceBundle {

    //*********************************************************************
	//  1) ERROR MESSAGE TRANSLATION
	//*********************************************************************
	static final Object[][] contents = {
			
		{"AJ_WITH_SEGMENT_LEVEL", "An AJ status code was received.  The segment level number is {0}."},
		{"AJ_WITHOUT_SEGMENT_LEVEL", "An AJ status code was received."},
			
        {"ERROR_WITH_SC_AND_AIB", "The DLI call {0} failed with: Status code: {1}; AIB return code (AIBRETRN): {2} AIB reason code (AIBREASN): {3} AIB error extension code (AIBERRXT): {4}"},
        
        {"SCHD_CALL_FAILED", "The DLI call to schedule PSB {0} failed with a User Interface Block (UIB) return code (uibfctr): {1} and reason code (uibdltr): {2}"},
		{"XA_NOT_SUPPORTED", "XA is not supported for Type 2 connectivity."},
		{"METHOD_NOT_SUPPORTED", "The method {0} is not supported for Type 2 connectivity."},
		{"T2DLICALL_CREATE_FAIL", "Failed to create t2DLICall"},
		{"IOAREA_IS_NULL", "A DLI {0} call was attempted with a null IOArea."},
		{"IOAREAUSED_IS_INVALID", "The Integer set for bufferCapacityUsed exceeds the ByteBuffer capacity, is a negative value, or is null"},
        {"FAILED_TO_SET_PARENTAGE", "A database insert (ISRT) call was issued but DL/I was unable to locate a parent of the segment to be inserted.  DL/I was able to locate the parent segments down to level: {0}."},
        {"FAILED_TO_SET_PARENTAGE_WITHOUT_SEGMENT_LEVEL", "A database insert (ISRT) call was issued but DL/I was unable to locate a parent of the segment to be inserted."},
		{"INVALID_ENVIRONMENT" , "An invalid environment was detected."},
		{"INVALID_ENVIRONMENT_CICS", "Running in an unsupported runtime. The supported environments are IMS, WebSphere, DB2 and CICS.  There was an exception checking for the CICS environment: {0}."}, 
		{"DISALLOWED_SYNCPOINT_DB2", "IMS commit or rollback is not allowed in a DB2 z/OS Java stored procedure environment."},
		{"DISALLOWED_SYNCPOINT", "IMS commit or rollback is not allowed in a {0} runtime environment. Please use {1}''s syncpoint methods."},
		{"NOT_ALLOWED_IN_GSAM", "{0} is not supported in GSAM databases."},
		{"COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", "A {0} cannot be done on a closed connection."},
		{"ODBA_NOT_INIT", "ODBA not initialized."},
		{"ODBA_INIT_FAILED", "ODBA initialization (CIMS INIT call) failed: Status code={0}, Return code={1}, Reason code={2}, Error extension code={3}"},
		{"INVALID_LOCAL_COMMIT_ROLLBACK", "Invalid Local commit/rollback attempted. Possible scenarios are: \n\t\t1. {0}\n\t\t2. {1}"},
		{"MBEAN_POST_BIND_NOT_SET", "ODBA not initialized. Need to set the WAS System z JVM custom property ''{0}'' to true. Please refer to http://support.example/docview.wss?uid=swg1PK89274 for details."},
		{"GSAM_ONLY_IN_IMS_JDR", "Java API for GSAM access is only supported in IMS Java Dependent Regions."},
		{"INVALID_GSAM_RECORD", "The GSAM record Path being inserted is null."},
		{"FUNCTION_NOT_SUPPORTED", "The function {0} is not supported."},
		{"REQUIRED_PROP_NOT_SET", "The property {0} needs to be set for the DLI call {1}."},
		{"REQUIRED_PCBNAME_NOT_SET", "The PCB name is not set for the DLI INQY FIND call"},
		{"INQY_CALL_FAIL" , "A problem occured during the {0} INQY DLI call."},
		{"COMMAND_REQUIRES_PERIOD", "The command ''{0}'' provided for the ICMD call did not end with a ''.''"},
		{"INVALID_PROP_VALUE", "The property {0} needs to be {1}."},
        {"INCOMPATIBLE_CALL_FUNCTION", "The call function is not compatible with the processing option in the PCB, the segment sensitivity, the transaction-code definition, or the program type. The invalid level number of the SSA is {0}"},
        {"INCOMPATIBLE_CALL_FUNCTION_WITHOUT_SEGMENT_LEVEL", "The call function is not compatible with the processing option in the PCB, the segment sensitivity, the transaction-code definition, or the program type."},
		{"INCOMPATIBLE_REGION_TYPE", "The call function {0} is not supported in region {1}"},
		{"UNSUPPORTED_DLI", "The DLI call {0} is not supported."},
		{"WTO_MESSAGE_LENGTH", "The message provided to the write to operator (WTO) call exceeded the maximum message length of {0}"},
		{"WTOR_MESSAGE_LENGTH", "The message provided to the write to operator with reply (WTOR) call exceeded the maximum message length of {0}"},
		{"PSB_ALREADY_DEALLOCATED", "The PSB {0} is not currently scheduled. No TERM call made."},
		{"BUFFER_NOT_DIRECT", "A non-direct ByteBuffer was passed. Allocate a direct ByteBuffer."},
		{"BUFFER_OVERFLOW", "The users specified size of {0} exceeds the ByteBuffers capacity of {1}"},
		{"BUFFER_OUT_OF_BOUNDS", "An attempt was made to read a ByteBuffer at offset {0} for a length of {1} bytes but the ByteBuffer capacity was only {2}. The original ByteBuffer address was {3}."},
		{"BUFFER_64BIT_ERROR", "A 64 bit direct ByteBuffer was passed, if using direct ByteBuffers this interface requires 31 bit storage. Allocate a 31 bit direct ByteBuffer or use a non direct ByteBuffer."},
		{"BUFFER_DLI_SIZE_ERROR", "A DL/I call returned {0} bytes of data, which exceeds the ByteBuffers capacity of {1}"},
		{"CALLING_JNI_WITH_DLI_CALL", "Calling to JNI layer: {0}, DLI Function: {1}."},
		{"CALLING_JNI", "Calling to JNI layer: {0}."},
		{"JNI_LOADING_A_MODULE_FAILED", "Error occurred loading module name ''{0}'', return code: {1}"},
		{"JNI_NULL_LOAD_MODULE_NAME", "The load module name provided was null"},
		{"JNI_INVALID_LOAD_MODULE_NAME", "The provided load module name ''{0}'', was too long, must be 8-charaters or less"},
		{"RETURNING_FROM_JNI", "Returning from JNI Layer: {0}."},
        {"INQY_FIND_SC_FAIL", "An error was encountered when looking up the PCB {1} in the PSB {0} for an INQY FIND call. {2}"},
        {"INQY_FIND_FAIL", "An error was encountered when looking up the PCB {0} for an INQY FIND call. Please make sure the PCB name is correct."},
        {"SHUTDOWNHOOK_START_CLEANUP", "JVM has been shut down. Clean up of T2 resources has been initiated."},
        {"SHUTDOWNHOOK_FUNCCODE_BUFFERS_FREED", "{0}  Function Code Buffers have been freed"},
        {"SHUTDOWNHOOK_USER_BUFFERS_FREED", "{0} User Buffers have been freed"},
        {"SHUTDOWNHOOK_T2_ENGINES_FREED", "{0} T2 Engines have been freed"},




		//*********************************************************************
		//  2) STATUS CODE TRANSLATION
		//
		//  Each key is the two EBCDIC status code characters read as a
		//  signed 16-bit value (e.g. "A1" = 0xC1F1 = -15887).
		//*********************************************************************
		{"0","NO_STATUS_CODE"},

		{"-15887","A1: AUTH_CLASS_CHNG_DESTINATION"},
		{"-15886","A2: CHNG_WITH_INVALID_PCB"},
		{"-15885","A3: PCB_DESTINATION"},
		{"-15884","A4: CONVERSATIONAL_RESPONSE_SECURITY"},
		{"-15883","A5: MODNAME_SUBSEQUENT_MESSAGE"},
		{"-15882","A6: MESSAGE_SEGMENT_SIZE_EXCEEDED"},
		{"-15881","A7: NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED"},
		{"-15880","A8: INSERT_TO_IOPCB_AND_ALTERNATE_PCB"},
		{"-15879","A9: ALTERNATE_PCB_PHYSICAL_TERMINAL"},
		{"-15935","AA: ALTERNATE_RESPONSE_DESTINATION"},
		{"-15934","AB: MISSING_IO_AREA"},
		{"-15933","AC: SSA_HIERARCHIC_ERROR"},
		{"-15932","AD: INVALID_PCB"},
		{"-15930","AF: GSAM_INVALID_RECORD_LENGTH"},
		{"-15929","AG: INQY_IO_LENGTH"},
		{"-15928","AH: REQUIRED_SSA_MISSING"},
		{"-15927","AI: DATA_MANAGEMENT_OPEN_ERROR"},
		{"-15919","AJ: INCORRECT_PARAMETER"},
		{"-15918","AK: SSA_FIELDNAME_ERROR"},
		{"-15917","AL: IOPCB_IN_BATCH"},
		{"-15916","AM: INCOMPATIBLE_CALL_FUNCTION"},
		{"-15914","AO: PHYSICAL_IO_ERROR"},
		{"-15913","AP: PARAMETER_LIMIT"},
		{"-15912","AQ: INVALID_SUB_FUNCTION"},
		{"-15911","AR: OPTIONS_LIST_ERROR"},
		{"-15902","AS: IAFP_ERROR"},
		{"-15901","AT: IO_AREA_LENGTH"},
		{"-15900","AU: SSA_TOTAL_LENGTH"},
		{"-15897","AX: SYSTEM_ERROR"},
		{"-15896","AY: MULTIPLE_PHYSICAL_TERMINAL"},
		{"-15895","AZ: PURG_IGNORED"},


		{"-15679","BA: UNAVAILABLE_DATA"},
		{"-15678","BB: UNAVAILABLE_DATA_WITH_BACKOUT"},
		{"-15677","BC: DEADLOCK_WITH_BACKOUT"},
		{"-15663","BJ: ALL_DATABASES_UNAVAILABLE"},
		{"-15662","BK: DATABASE_IN_PCB_UNAVAILABLE"},
		{"-15423","CA: INVALID_COMMAND"},
		{"-15422","CB: AOI_COMMAND"},
		{"-15421","CC: COMMAND_RESPONSE_RETURNED"},
		{"-15420","CD: COMMAND_SECURITY"},
		{"-15419","CE: MESSAGE_RESCHEDULED"},
		{"-15418","CF: MESSAGE_QUEUED_PRIOR_TO_LAST_START"},
		{"-15417","CG: MESSAGE_ORIGINATED_FROM_AOI_EXIT"},
		{"-15416","CH: AOI_COMMAND_IGNORED"},   
		{"-15415","CI: MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15407","CJ: MESSAGE_FROM_AOI_EXIT_RESCHEDULED"},
		{"-15406","CK: MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT"},
		{"-15405","CL: AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15404","CM: WKAP_INSUFFICIENT"},
		{"-15403","CN: IOASIZE_TOO_SMALL"},   
		{"-15167","DA: KEY_MODIFICATION"},
		{"-15151","DJ: SEGMENT_NOT_HELD"},
		{"-15129","DX: SEGMENT_DELETE_RULE"},  

		{"-14655","FA: DATABASE_ARITHMETIC_OVERFLOW"},
		{"-14653","FC: INVALID_REQUEST_FOR_SEGMENT"},
		{"-14652","FD: BMP_DEADLOCK"},
		{"-14651","FE: FLD_CALL"},
		{"-14650","FF: MSDB_FREE_SPACE"},
		{"-14649","FG: FLD_CALL_BUFFER_SPACE"},
		{"-14648","FH: DEDB_AREA_INACCESSIBLE"},
		{"-14647","FI: IO_AREA_INACCESSIBLE"},
		{"-14636","FM: RANDOMIZING_ROUTINE_REQUEST"},
		{"-14635","FN: FLD_FIELD_NAME"},
		{"-14633","FP: INVALID_HEXADECIMAL_OR_DECIMAL_DATA"},
		{"-14631","FR: TOTAL_BUFFER_ALLOCATION_EXCEEDED"},
		{"-14622","FS: DEDB_AREAS_FULL"},
		{"-14621","FT: SSA_LIMIT_EXCEEDED"},
		{"-14619","FV: VERIFY_OPERATION"},
		{"-14618","FW: BMP_BUFFER_SPACE"},
		{"-14616","FY: BACKWARD_ACCESS_VIOLATION"},

		{"-14399","GA: HIERARCHIC_BOUNDARY"},
		{"-14398","GB: END_OF_DATA"},
		{"-14397","GC: CROSSING_UOW_BOUNDARY"},
		{"-14396","GD: UNQUALIFIED_INSERT"},
		{"-14395","GE: SEGMENT_NOT_FOUND"},
		{"-14393","GG: INVALID_SEGMENT_POINTER"},
		{"-14382","GK: DIFFERENT_SEGMENT_TYPE"},
		{"-14381","GL: INVALID_LOG_CODE"},
		{"-14377","GP: PARENTAGE_NOT_ESTABLISHED"},

		{"-13879","II: DUPLICATE_SEGMENT"},
		{"-13849","IX: SEGMENT_INSERT_RULE"},     

		{"-11326","LB: DUPLICATE_SEGMENT_LOAD"},  
		{"-11325","LC: KEY_SEQUENCE"},            
		{"-11324","LD: PARENT_NOT_LOADED"},       
		{"-11323","LE: SIBLING_SEQUENCE"},        
		{"-11047","MR: RESERVED"},                  

		{"-10815","NA: DATABASE_UNAVAILABLE"},    
		{"-10811","NE: SEGMENT_NOT_FOUND"},       
		{"-10807","NI: DUPLICATE_SEGMENT_SECONDARY_INDEX"},
		{"-10797","NL: LOG_DATASET_DD_MISSING"},
		{"-10794","NO: INDEX_MAINTENANCE_IO_ERROR"},
		{"-10780","NU: DATABASE_UNAVAILABLE_FOR_UPDATE"},
		{"-10045","QC: END_OF_MESSAGES"},
		{"-10044","QD: END_OF_MESSAGE_SEGMENTS"},
		{"-10043","QE: CALL_SEQUENCE"},
		{"-10042","QF: SEGMENT_LENGTH"},
		{"-10040","QH: TERMINAL_SYMBOLIC_ERROR"},
		{"-9791","RA: UNMATCHED_TOKEN"},          
		{"-9789","RC: ROLS_UNSUPPORTED_PCB"},     
		{"-9753","RX: SEGMENT_REPLACE_RULE"},

		{"-7487","SA: SETS_REQUEST_STORAGE_EXCEEDED"},
		{"-7486","SB: SETS_LEVELS_EXCEEDED"},
		{"-7485","SC: SETS_UNSUPPORTED_PCB"},
		{"-7448","SY: SYNC_FAILURE"},
		{"-7231","TA: PSB_DIRECTORY"},
		{"-7229","TC: PSB_ALREADY_SCHEDULED"},
		{"-7227","TE: PSB_INITIALIZATION_ERROR"},
		{"-7225","TG: TERMINATE_UNSCHEDULED_PSB"},
		{"-7224","TH: DATABASE_ACCESS_WITH_UNSCHEDULED_PSB"},
		{"-7223","TI: INVALID_PATH_TO_SEGMENT"},
		{"-7215","TJ: DLI_NOT_ACTIVE"},
		{"-7213","TL: SCHEDULING_INTENT_CONFLICT"},
		{"-7211","TN: INVALID_SDIB"},     
		{"-7210","TO: PATH_REPLACE_ERROR"},       
		{"-7209","TP: INVALID_PCB_NUMBER_OR_PROC_OPTIONS"},   
		{"-7207","TR: XDLIPRE"},          
		{"-7192","TY: DATABASE_NOT_OPEN"},        
		{"-7191","TZ: SEGMENT_EXCEEDS_64K"},      

		{"-6973","UC: CHECKPOINT_WRITTEN_TO_UCF"},  
		{"-6951","UR: PROGRAM_RESTARTED_UNDER_UCF"},      
		{"-6942","US: UCF_STOP"},                   
		{"-6937","UX: CHECKPOINT_AND_STOP"},        

		{"-6671","V1: VARIABLE_SEGMENT_LENGTH"},    
		{"-6670","V2: INVALID_SEGMENT_LENGTH"},     
		{"-6669","V3: INVALID_FIELD_LENGTH"},       
		{"-6668","V4: INVALID_VARIABLE_SEGMENTLENGTH"}, 
		{"-6667","V5: INVALID_OFFSET"},             
		{"-6666","V6: INVALID_CONCATENATED_KEY_LENGTH"},
		{"-6665","V7: INVALID_STATISTICS_AREA_LENGTH"},

		{"-6158","X2: FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA"},  
		{"-6157","X3: INVALID_SPA"},          
		{"-6156","X4: INVALID_SPA_DESTINATION"},
		{"-6155","X5: MULTIPLE_SPAS_PERMESSAGE"},   
		{"-6154","X6: INVALID_SPA_TRANSACTION_CODE"},
		{"-6153","X7: INVALID_SPA_LENGTH"},         
		{"-6152","X8: SPA_IO_ERROR"},               
		{"-6207","XA: INVALID_SPA_PASS"},  
		{"-6206","XB: INVALID_SPA_RESPOND"},  
		{"-6205","XC: INVALID_Z1_FIELD"},     
		{"-6204","XD: IMS_TERMINATING"},     
		{"-6203","XE: INSERT_SPA_TO_EXPRESS_PCB"},  
		{"-6202","XF: INSERT_TO_SPA_NOT_ALTRESP"},  
		{"-6201","XG: FIXED_LENGTH_SPA_ERROR"},     
		{"-6169","XX: GSAM_ERROR"}, 

		{"-5903","The RSTR call failed with DBPCB status code: Y1"},


		//*********************************************************************
		//  MISCELLANEOUS
		//*********************************************************************
		{"*1", "JNI_CALLBACK_PROBLEM_BEFORE_DLI" },
		{"*2", "JNI_CALLBACK_PROBLEM_AFTER_DLI" },
		{"*3", "MALLOC_FAILED"},   
		{"*4", "INVALID_RESOURCE_ADDRESS"},
		{"*5", "CICS LOAD/QUERY FUNCTION FAILED. Run the makefile, which is in the cics/ directory under the IMS Java root install directory"},
		{"*6", "INVALID_PCB"},

		//***********************************************************************
		//  AIB RETURN AND REASON CODES
		//***********************************************************************
		{"return:104reason:404", "Invalid function code.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"},
		{"return:108reason:244", "PST posted during abnormal terminate thread processing.  No segment returned.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 244"},
		{"return:108reason:540", "No active communication with IMS DB.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"},
		{"return:108reason:304", "PSB was not found.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"},
		{"return:108reason:388", "The {0} resource, {1}, requested by the GUR cannot be found in the catalog. Verify that the ACBLIB and the catalog are in sync and that the correct IMS catalog is being accessed.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 388"},
		{"return:108reason:342", "The GUR call was unable to build a valid XML document.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 342"},
		
	    
		//***********************************************************************
		//  ICAL ERROR MESSAGES
		//***********************************************************************
	    {"ICAL_INVALID_DESCRIPTOR", "The OTMA descriptor (AIBRSNM1) provided cannot be null, blank or greater then 8 characters"},
	    {"ICAL_INVALID_MAPTKN", "The map token (AIBUTKN) provided cannot be null or greater then 8 characters"},
	    {"ICAL_NO_REQUEST_SENDRECV", "A subfunction of SENDRECV was detected but no request area was provided."},
	    {"ICAL_REQUEST_AREA_ERROR", "Both a request area String and request area ByteBuffer were set."},
		{"ICAL_MISSING_PARM", "An attempt was made to execute an IMS callout, but {0} was not provided"},
		{"ICAL_NO_PRIOR", "An attempt was made to invoke method {0} without invoking ImsCallout.execute()"},
		{"ICAL_TIMEOUT_OUTOFRANGE", "The timeout provied is outside the valid range of 0 - 999999"},
		{"ICAL_NULL_OBJECT", "A null object was given to an IMSCallout setter"},
		{"ERROR_LOADING_NATIVE_BUILDNUMBER", "An error occured getting the native library build number. {0} and {1} are out of sync " +
				"with the current version of the Universal Drivers: {2}"},

	};


	/**
	 * Holds the bundle returned by the first getIMSBundle call. It stays null until then, and
	 * later calls return this same instance instead of asking ResourceBundle again.
	 */
	static T2ErrorMessages imsBundle = null;
	
	/**
	 * ListResourceBundle calls this to build its key lookup. It returns the static array itself,
	 * so every instance of this class reads the same entries.
	 */
	protected Object[][] getContents() {
		// Each row must be a {String key, value} pair. ListResourceBundle uses column 0 as the key
		// and column 1 as what getString returns, so a value that is not a String would make
		// getString fail with a ClassCastException.
		return contents;
	}
	
	/**
	 *  Retrieves the IMS T2 Error Message Bundle, loading it on first use.
	 *   
	 *  @return  the error message and status code translations
	 */
	static public T2ErrorMessages getIMSBundle() {
		// The bundle is fetched only while the cache is empty. Once it is set, getBundle is not
		// called again for the life of the class.
		if(imsBundle==null) {
			// getBundle finds the bundle by this class's fully qualified name and the default
			// locale, and throws MissingResourceException if it finds nothing. The cast assumes
			// the object returned is this class or a subclass of it; any other bundle type would
			// throw ClassCastException here.
			imsBundle = (T2ErrorMessages) T2ErrorMessages.getBundle("com.ibm.ims.dli.t2.T2ErrorMessages");
		}
		// Every call after the first returns the same cached object, whatever the default locale
		// is by then.
		return imsBundle;
	}
	
	/**
	 * Looks up the text for arg and fills its placeholders from inserts, where inserts[n] replaces
	 * {n}. The index in the braces decides which insert goes where, not the order in the text:
	 * INQY_FIND_SC_FAIL shows {1} before {0}, so {"PSB1","PCB1","x"} gives "...looking up the PCB
	 * PCB1 in the PSB PSB1...". A null inserts array fails with NullPointerException at the loop.
	 * An empty array still runs the text through MessageFormat, so getString("-14398", new
	 * Object[0]) returns "GB: END_OF_DATA".
	 */
	public String getString(String arg, Object[] inserts) {
		
		// This is ResourceBundle's single-argument lookup. It throws MissingResourceException when
		// neither this bundle nor any parent bundle has the key, and NullPointerException when arg
		// is null.
		String message = getString(arg);
		
		// Changes the caller's array in place. After the call, every slot that held null now holds
		// the String "null".
		for(int i=0; i<inserts.length; i++) {
			if (inserts[i] == null) {
				// Null entries become the literal text "null", so a missing value shows up as that
				// word in the finished message.
				inserts[i] = "null";
			}
		}

		// MessageFormat turns each doubled apostrophe into a single quote. For example,
		// DISALLOWED_SYNCPOINT with {"CICS","CICS"} gives "...in a CICS runtime environment.
		// Please use CICS's syncpoint methods." Number inserts are formatted for the locale, so
		// BUFFER_OVERFLOW with Integers 5000 and 4096 reads "...size of 5,000 exceeds the
		// ByteBuffers capacity of 4,096" in an English locale. A placeholder with no matching
		// insert, such as {2} when only two inserts are given, is left in the output as the
		// literal "{2}".
		return (MessageFormat.format(message, inserts));
	}
}
