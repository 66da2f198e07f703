/*
 * Maps message keys to English message texts for IMS access errors, and turns a key plus insert
 * values into a finished message. The key-to-text table is a static array that the
 * ListResourceBundle base class reads through getContents when it answers key lookups. Callers get
 * the single cached bundle from getIMSBundle, then call getString with a key, either alone for the
 * raw text or with an insert array whose values java.text.MessageFormat substitutes into numbered
 * placeholders. The keys are of three kinds: symbolic names such as FIELD_NOT_FOUND, status values
 * written as decimal strings (some negative), and AIB return and reason pairs written as
 * return:Nreason:M. Lookup is an exact String match, so a caller must build the key text exactly
 * as it appears in the table.
 */
package com.ibm.ims.base;

/**
 * Class containing all error messages for access to IMS.
 *
 */
public class IMSErrorMessages extends java.util.ListResourceBundle {
	
	/**
	 * Each row is a two-element pair: the lookup key first and the message text second.
	 * Placeholders such as {0} are filled by their index in the insert array, not by the order
	 * they appear in the text. DLL_LOAD_FAILED shows {1} before {0}, so inserts {exception, 64}
	 * give "Error loading 64 bit version ... Exception: " followed by the exception text. Because
	 * keys are matched as exact strings, return:108reason:010 needs its leading zero, and a
	 * numeric status must be passed in its plain decimal form, such as "-15887" or "0". In a
	 * MessageFormat pattern a single quote starts quoted text, so isn''t and value''s come out as
	 * one apostrophe only after formatting.
	 */
	static final Object[][] contents = {
			{"DLL_LOAD_FAILED",
					"Error loading {1} bit version of the native library. " +
					"Either libJavTDLI.so or libJavTDLI_64.so not found in LIBPATH. " +
					"Exception: {0}"
			},
			{"SETO_JAVAINIT_FAILED",
					"Error in issuing SETO JAVAINIT call"
			},
			{"SSAL[]",
					"ssaL[{0}]"
			},
			{"FIELD_NOT_FOUND",
					"The field \"{0}\" was not found in the segment"
			},
			{"BIG_DEC_CONVERSION_FAILURE",
				"The field \"{0}\" does not contain a valid packed or zoned decimal."
			},
			{"BIG_DECIMAL_WRITE_OVERFLOW",
					"Overflow attempting to store the packed or zoned decimal value {2} in field " +
					"{0} which has type qualifier {1}. The field isn't large enough to hold the value."
			},
			{"BIG_DECIMAL_WRITE_OVERFLOW_NO_FIELD",
					"Overflow attempting to store the packed or zoned decimal value {1} in a field that isn''t large enough to hold the value. Type qualifier of field: {0}"
			},
			{"DATA_TRUNCATION",
					"Data may have been truncated.  Possible loss of data."
			},
			{"DATA_TRUNCATION_WARNING",
				"Data in the column (field) \"{0}\" may have been truncated.  Possible loss of data."
			},
			{"UNSUPPORTED_ENCODING",
					"Character encoding \"{0}\" is not supported."
			},
			{"INVALID_STARTING_OFFSET",
					"The starting offset of {1} for field {0} is invalid."
			},
			{"INVALID_LENGTH",
					"The length of {1} specified for field {0} is invalid."
			},
			{"UNSUPPORTED_TYPE",
				"The data type specified for field \"{0}\" is not valid."
			},
			{"ILLEGAL_CONVERSION",
				"Cannot convert from \"{0}\" to \"{1}\"."
			},			
			{"NESTED_FIELD_NOT_A_TYPELIST",
				"The field \"{0}\" is not a nested field.  It does not contain subfields."
			},
			{"FINAL_FIELD_A_TYPELIST",
				"The field \"{0}\" is a nested field.  It cannot be accessed directly."
			},
			{"INVALID_NESTED_FIELD",
				"An error has occurred during the processing of \"{0}\".  Check to ensure the syntax is correct."
			},
			{"NUMBER_OUT_OF_RANGE",
				"The number is outside of the range for a double precision S/390 Float."
			},
			{"STRING_DATA_TRUNCATION",
				"Right truncation occurred because character data was too large.  SQLSTATE=22001."
			},
			{"NULL_TYPE_QUALIFIER",
				"Invalid Type Qualifier \"null\" in field \"{0}\"."
			},
			{"NULL_OVERFLOWSEGMENT",
				"Overflow Segment name \"null\" in field \"{0}\"."
			},
			{"INVALID_ENVIRONMENT",
				"An invalid environment was detected."
			},
			{"INVALID_ENVIRONMENT_CICS",
				"All supported environments (IMS, WebSphere, DB2, CICS) were checked.  There was an exception checking for the CICS environment: {0}."
			},
			{"SEGMENT_LENGTH_TOO_SMALL",
				"The segment \"{0}\" has a total length of \"{1}\" that is too small for the field \"{2}\"."
			},
			{"INVALID_BINARY_LENGTH",
				"The column (field) \"{0}\" was set with a byte array of length {1} which is shorter than its defined length of {2} bytes."
			},
			{"PARSE_EXCEPTION",
				"An error occurred parsing a Date, Time, or Timestamp from a String.  {0}"
			},
			{"SQL_KEYWORD_NOT_ALLOWED",
				"{0} is a reserved SQL keyword and cannot be used for a segment or field name."
			},
			{"BAD_INDEX",
				"There is not a field at the specified index: {0}."
			},
			{"NO_PSB_NAME",
				"There is no PSB name specified."
			},
			{"NO_DRA_NAME",
				"There is no DRA name specified."
			},
			{"AJ_WITH_SEGMENT_LEVEL",
				"An AJ status code was received.  The segment level number is {0}."
			},			
			{"FAILED_TO_SET_PARENTAGE",
				"A GE status code was receive. "
			},
			{"64_BITMODE_WAS_ONLY",
				"A 64-bit JVM is only supported in a WebSphere application server at this time. You must start the JVM in 32-bit mode."
			},
			{"NEGATIVE_NUMBER_NOT_ALLOWED",
				"Attempted to store the negative number \"{0}\" within the unsigned decimal field \"{1}\"."
			},
			{"PACDEC_CONVERTER_BAD_SIGNBYTE",
				"The packed decimal field {0} has an invalid sign byte: {1}."
			},  
			{"ZONEDEC_CONVERTER_BAD_SIGNBYTE",
				"The zoned decimal field {0} has an invalid sign byte: {1}."
			},  
			{"PACDEC_CONVERTER_BAD_SIGNBYTE_NO_FIELD",
				"A packed decimal field has an invalid sign byte: {0}."
			},  
			{"ZONEDEC_CONVERTER_BAD_SIGNBYTE_NO_FIELD",
				"A zoned decimal field has an invalid sign byte: {0}."
			},  
			{"RSTR_ERROR",
				"PCB restore call failed."
			},			
			// messages produced from status codes
			{"0",
					"NO_STATUS_CODE"
			},
			{"-15887",
					"A1: AUTH_CLASS_CHNG_DESTINATION"
			},      
			{"-15886",
					"A2: CHNG_WITH_INVALID_PCB"
			},   
			{"-15885",
					"A3: PCB_DESTINATION"
			},    
			{"-15884",
					"A4: CONVERSATIONAL_RESPONSE_SECURITY"
			},     
			{"-15883",
					"A5: MODNAME_SUBSEQUENT_MESSAGE"
			},      
			{"-15882",
					"A6: MESSAGE_SEGMENT_SIZE_EXCEEDED"
			},       
			{"-15881",
					"A7: NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED"
			},  
			{"-15880",
					"A8: INSERT_TO_IOPCB_AND_ALTERNATE_PCB"
			},  
			{"-15879",
					"A9: ALTERNATE_PCB_PHYSICAL_TERMINAL"
			},   
			{"-15935",
					"AA: ALTERNATE_RESPONSE_DESTINATION"
			},    
			{"-15934",
					"AB: MISSING_IO_AREA"
			},                
			{"-15933",
					"AC: SSA_HIERARCHIC_ERROR"
			},           
			{"-15932",
					"AD: INVALID_PCB"
			},                    
			{"-15930",
					"AF: GSAM_INVALID_RECORD_LENGTH"
			},      
			{"-15929",
					"AG: INQY_IO_LENGTH"
			},                
			{"-15928",
					"AH: REQUIRED_SSA_MISSING"
			},             
			{"-15927",
					"AI: DATA_MANAGEMENT_OPEN_ERROR"
			},           
			{"-15919",
					"AJ: INCORRECT_PARAMETER"
			},               
			{"-15918",
					"AK: SSA_FIELDNAME_ERROR"
			},                
			{"-15917",
					"AL: IOPCB_IN_BATCH"
			},                   
			{"-15916",
					"AM: INCOMPATIBLE_CALL_FUNCTION"
			},         
			{"-15914",
					"AO: PHYSICAL_IO_ERROR"
			},                 
			{"-15913",
					"AP: PARAMETER_LIMIT"
			},                   
			{"-15912",
					"AQ: INVALID_SUB_FUNCTION"
			},               
			{"-15911",
					"AR: OPTIONS_LIST_ERROR"
			},                
			{"-15902",
					"AS: IAFP_ERROR"
			},                       
			{"-15901",
					"AT: IO_AREA_LENGTH"
			},              
			{"-15900",
					"AU: SSA_TOTAL_LENGTH"
			},               
			{"-15897",
					"AX: SYSTEM_ERROR"
			},                   
			{"-15896",
					"AY: MULTIPLE_PHYSICAL_TERMINAL"
			},             
			{"-15895",
					"AZ: PURG_IGNORED"
			},                      
			{"-15679",
					"BA: UNAVAILABLE_DATA"
			},                 
			{"-15678",
					"BB: UNAVAILABLE_DATA_WITH_BACKOUT"
			},       
			{"-15677",
					"BC: DEADLOCK_WITH_BACKOUT"
			},                  
			{"-15663",
					"BJ: ALL_DATABASES_UNAVAILABLE"
			},            
			{"-15662",
					"BK: DATABASE_IN_PCB_UNAVAILABLE"
			},           
			{"-15423",
					"CA: INVALID_COMMAND"
			},                  
			{"-15422",
					"CB: AOI_COMMAND"
			},                      
			{"-15421",
					"CC: COMMAND_RESPONSE_RETURNED"
			},         
			{"-15420",
					"CD: COMMAND_SECURITY"
			},                  
			{"-15419",
					"CE: MESSAGE_RESCHEDULED"
			},             
			{"-15418",
					"CF: MESSAGE_QUEUED_PRIOR_TO_LAST_START"
			},
			{"-15417",
					"CG: MESSAGE_ORIGINATED_FROM_AOI_EXIT"
			},
			{"-15416",
					"CH: AOI_COMMAND_IGNORED"
			},               
			{"-15415",
					"CI: MESSAGE_QUEUED_PRIOR_RESCHEDULED"
			},    
			{"-15407",
					"CJ: MESSAGE_FROM_AOI_EXIT_RESCHEDULED"
			},
			{"-15406",
					"CK: MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT"
			},
			{"-15405",
					"CL: AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED"
			},
			{"-15404",
					"CM: WKAP_INSUFFICIENT"
			},                    
			{"-15403",
					"CN: IOASIZE_TOO_SMALL"
			},                
			{"-15167",
					"DA: KEY_MODIFICATION"
			},                 
			{"-15151",
					"DJ: SEGMENT_NOT_HELD"
			},                  
			{"-15129",
					"DX: SEGMENT_DELETE_RULE"
			},                
			{"-14655",
					"FA: DATABASE_ARITHMETIC_OVERFLOW"
			},    
			{"-14653",
					"FC: INVALID_REQUEST_FOR_SEGMENT"
			},        
			{"-14652",
					"FD: BMP_DEADLOCK"
			},                    
			{"-14651",
					"FE: FLD_CALL"
			},                      
			{"-14650",
					"FF: MSDB_FREE_SPACE"
			},              
			{"-14649",
					"FG: FLD_CALL_BUFFER_SPACE"
			},   
			{"-14648",
					"FH: DEDB_AREA_INACCESSIBLE"
			},        
			{"-14647",
					"FI: IO_AREA_INACCESSIBLE"
			},            
			{"-14636",
					"FM: RANDOMIZING_ROUTINE_REQUEST"
			}, 
			{"-14635",
					"FN: FLD_FIELD_NAME"
			},                 
			{"-14633",
					"FP: INVALID_HEXADECIMAL_OR_DECIMAL_DATA"
			},                 
			{"-14631",
					"FR: TOTAL_BUFFER_ALLOCATION_EXCEEDED"
			},
			{"-14622",
					"FS: DEDB_AREAS_FULL"
			},                 
			{"-14621",
					"FT: SSA_LIMIT_EXCEEDED"
			},                
			{"-14619",
					"FV: VERIFY_OPERATION"
			},                
			{"-14618",
					"FW: BMP_BUFFER_SPACE"
			},
			{"-14616",
					"FY: BACKWARD_ACCESS_VIOLATION"
			},
			{"-14399",
					"GA: HIERARCHIC_BOUNDARY"
			},              
			{"-14398",
					"GB: END_OF_DATA"
			},                 
			{"-14397",
					"GC: CROSSING_UOW_BOUNDARY"
			},         
			{"-14396",
					"GD: UNQUALIFIED_INSERT"
			},                    
			{"-14395",
					"GE: SEGMENT_NOT_FOUND"
			},                   
			{"-14393",
					"GG: INVALID_SEGMENT_POINTER"
			},           
			{"-14382",
					"GK: DIFFERENT_SEGMENT_TYPE"
			},           
			{"-14381",
					"GL: INVALID_LOG_CODE"
			},                  
			{"-14377",
					"GP: PARENTAGE_NOT_ESTABLISHED"
			},        
			{"-13879",
					"II: DUPLICATE_SEGMENT"
			},                   
			{"-13849",
					"IX: SEGMENT_INSERT_RULE"
			},                 
			{"-11326",
					"LB: DUPLICATE_SEGMENT_LOAD"
			},             
			{"-11325",
					"LC: KEY_SEQUENCE"
			},                    
			{"-11324",
					"LD: PARENT_NOT_LOADED"
			},               
			{"-11323",
					"LE: SIBLING_SEQUENCE"
			},        
			{"-11047",
					"MR: RESERVED"
			},                     
			{"-10815",
					"NA: DATABASE_UNAVAILABLE"
			},              
			{"-10811",
					"NE: SEGMENT_NOT_FOUND"
			},                   
			{"-10807",
					"NI: DUPLICATE_SEGMENT_SECONDARY_INDEX"
			},                     
			{"-10797",
					"NL: LOG_DATASET_DD_MISSING"
			},                
			{"-10794",
					"NO: INDEX_MAINTENANCE_IO_ERROR"
			},            
			{"-10780",
					"NU: DATABASE_UNAVAILABLE_FOR_UPDATE"
			},  
			{"-10045",
					"QC: END_OF_MESSAGES"
			},                     
			{"-10044",
					"QD: END_OF_MESSAGE_SEGMENTS"
			},               
			{"-10043",
					"QE: CALL_SEQUENCE"
			},                     
			{"-10042",
					"QF: SEGMENT_LENGTH"
			},                        
			{"-10040",
					"QH: TERMINAL_SYMBOLIC_ERROR"
			},             
			{"-9791",
					"RA: UNMATCHED_TOKEN"
			},                     
			{"-9789",
					"RC: ROLS_UNSUPPORTED_PCB"
			},                 
			{"-9753",
					"RX: SEGMENT_REPLACE_RULE"
			},                 
			{"-7487",
					"SA: SETS_REQUEST_STORAGE_EXCEEDED"
			},   
			{"-7486",
					"SB: SETS_LEVELS_EXCEEDED"
			},                  
			{"-7485",
					"SC: SETS_UNSUPPORTED_PCB"
			},                 
			{"-7448",
					"SY: SYNC_FAILURE"
			},                       
			{"-7231",
					"TA: PSB_DIRECTORY"
			},                      
			{"-7229",
					"TC: PSB_ALREADY_SCHEDULED"
			},               
			{"-7227",
					"TE: PSB_INITIALIZATION_ERROR"
			},           
			{"-7225",
					"TG: TERMINATE_UNSCHEDULED_PSB"
			},             
			{"-7224",
					"TH: DATABASE_ACCESS_WITH_UNSCHEDULED_PSB"
			},
			{"-7223",
					"TI: INVALID_PATH_TO_SEGMENT"
			},                
			{"-7215",
					"TJ: DLI_NOT_ACTIVE"
			},                       
			{"-7213",
					"TL: SCHEDULING_INTENT_CONFLICT"
			},             
			{"-7211",
					"TN: INVALID_SDIB"
			},                      
			{"-7210",
					"TO: PATH_REPLACE_ERROR"
			},                   
			{"-7209",
					"TP: INVALID_PCB_NUMBER_OR_PROC_OPTIONS"
			},   
			{"-7207",
					"TR: XDLIPRE"
			},                         
			{"-7192",
					"TY: DATABASE_NOT_OPEN"
			},                  
			{"-7191",
					"TZ: SEGMENT_EXCEEDS_64K"
			},                
			{"-6973",
					"UC: CHECKPOINT_WRITTEN_TO_UCF"
			},          
			{"-6951",
					"UR: PROGRAM_RESTARTED_UNDER_UCF"
			},      
			{"-6942",
					"US: UCF_STOP"
			},                       
			{"-6937",
					"UX: CHECKPOINT_AND_STOP"
			},              
			{"-6671",
					"V1: VARIABLE_SEGMENT_LENGTH"
			},    
			{"-6670",
					"V2: INVALID_SEGMENT_LENGTH"
			},    
			{"-6669",
					"V3: INVALID_FIELD_LENGTH"
			},    
			{"-6668",
					"V4: INVALID_VARIABLE_SEGMENTLENGTH"
			},
			{"-6667",
					"V5: INVALID_OFFSET"
			},                 
			{"-6666",
					"V6: INVALID_CONCATENATED_KEY_LENGTH"
			},
			{"-6665",
					"V7: INVALID_STATISTICS_AREA_LENGTH"
			},   
			{"-6158",
					"X2: FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA"
			},
			{"-6157",
					"X3: INVALID_SPA"
			},                        
			{"-6156",
					"X4: INVALID_SPA_DESTINATION"
			},           
			{"-6155",
					"X5: MULTIPLE_SPAS_PERMESSAGE"
			},         
			{"-6154",
					"X6: INVALID_SPA_TRANSACTION_CODE"
			},     
			{"-6153",
					"X7: INVALID_SPA_LENGTH"
			},                
			{"-6152",
					"X8: SPA_IO_ERROR"
			},                      
			{"-6207",
					"XA: INVALID_SPA_PASS"
			},                   
			{"-6206",
					"XB: INVALID_SPA_RESPOND"
			},                
			{"-6205",
					"XC: INVALID_Z1_FIELD"
			},                  
			{"-6204",
					"XD: IMS_TERMINATING"
			},                  
			{"-6203",
					"XE: INSERT_SPA_TO_EXPRESS_PCB"
			},   
			{"-6202",
					"XF: INSERT_TO_SPA_NOT_ALTRESP"
			},     
			{"-6201",
					"XG: FIXED_LENGTH_SPA_ERROR"
			},
			{"-6169",
					"XX: GSAM_ERROR"
			},               
			{"-5903",
					"The RSTR call failed with DBPCB status code: Y1"
			},
			{"23793",
				"*1: JNI_CALLBACK_PROBLEM_BEFORE_DLI"
			},
			{"23794",
					"*2: JNI_CALLBACK_PROBLEM_AFTER_DLI"
			},
			{"23795",
				"*3: MALLOC_FAILED"
				
			},
			{"23797",
				"*5: CICS LOAD/QUERY FUNCTION FAILED. Run the makefile, which is in the cics/ directory under the IMS Java root install directory"
			},
			{"23798",
				"*6: INVALID_PCB"
			},
			{"return:104reason:208",
					"An invalid PCB name was passed in the AIB.  " +
					"AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 208"
			},
			{"return:104reason:404",
					"Invalid function code.  " +
					"AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"
			},
			{"return:108reason:244",
					"PST posted during abnormal terminate thread processing.  No segment returned.  " +
					"AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 244" 
			},
			{"return:108reason:540",
					"No active communication with IMS DB.  " +
					"AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"
			},
			{"return:108reason:304",
					"PSB was not found.  " +
					"AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"
			},
			{"return:100reason:104",
					"Request timed out.  " +
					"AIB return code (AIBRETRN): 100 AIB reason code (AIBREASN): 104"
			},
			{"return:100reason:108",
					"Request message is rejected by the external application.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:210",
				"Input area length (AIBOALEN) is set to zero.  " +
				"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:214",
				"Output area length (AIBOAUSE) is set to zero.  " +
				"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:218",
					"Sub-function code is not know or invalid.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:610",
					"Request input area address parameter is missing.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:614",
					"Request ouput area address parameter is missing.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:1020",
					"Descriptor name is invalid.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:104reason:1024",
					"Timeout value is invalid.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:108reason:010",
					"Unable to obtain private storage.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:108reason:580",
					"Unable to send the request message to the external application.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"return:108reason:584",
					"Unable to process the response output message from the external application.  " +
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"UNKNOWN_ERROR_WITH_AIB_SYNCH_CALLOUT",
				"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. IOPCB status code: {3}."
			},
			{"return:100reason:100",
					"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}. Error Msg: {3}."
			},
			{"return:100reason:c",
				"Response area too small. AIBRETRN: 0x{0}. AIBREASN: 0x{1}. ResponseAreaLength: {2}. Response length: {3}."
			},		
			{"return:100reason:104",
				"Request timed out.  " +
				"AIBRETRN: 0x{0}. AIBREASN: 0x{1}. AIBERRXT: {2}."
			},
			{"INVALID_TIMEOUT_SC",
					"Timeout value {0} is invalid. Valid timeout values are in the range 0 - 999999."
			},
			{"INVALID_RESPONSEAREALEN_SC",
					"ResponseAreaLength value {0} is invalid. The value must be a positive integer."
			},
			{"UNSUPPORTED_FUNCTION_SC",
				"This function is not supported."
			},
			{"UNSUPPORTED_TRANSACTED_SC",
				"The \"transacted=true\" functionality is not supported."
			},
			{"UNSUPPORTED_ACK_SC",
					"The \"Session.AUTO_ACKNOWLEDGE\" acknowledge mode is the only mode supported."
			},
			{"UNKNOWN_ERROR",
				"Status code: {0}"
			},
			{"UNKNOWN_ERROR_WITH_AIB",
				"AIB return code (AIBRETRN): {0} AIB reason code (AIBREASN): {1}"
			},
			{"DATA_TYPE_NOT_BIGDECIMAL",
				"{2} is of type {1}.  {0} can be invoked only on columns of type PACKEDDECIMAL OR ZONEDDECIMAL."
			},
			{"INVALID_DB2_SQLJ_DRIVER_NAME",
				"Invalid DB2 SQLJ/JDBC driver name specified: {0}"
			},
			{"INVALID_DB2_CONNECTION_URL",
				"Invalid DB2 connection URL value specified: {0}"
			},
			{"INVALID_IMS_RESULT_SET",
				"The IMS result set passed into the getDB2ResultSet method is NULL."
			},
			{"INVALID_GTT_TYPE",
				"Invalid global temporary table type specified. Valid types are " +
						"ResultSetConverter.DECLARED_GLOBAL_TEMP_TABLE and " +
						"ResultSetConverter.CREATED_GLOBAL_TEMP_TABLE."
			},
			{"INVALID_SQL_DATA_TYPE",
				"INTERNAL ERROR: Invalid SQL data type: {0}"
			},
			{"INVALID_DB2_CONNECTION",
				"The DB2 database connection value is NULL."
			},
			{"DB2_SQLJ_DRIVER_NAME_NOT_FOUND",
				"The DB2 SQLJ/JDBC driver class {0} was not found. Exception: {1}"
			},
			{"INCORRECT_RESULT_SET_HOLDABILITY",
					"The DB2 connection property {0} was not set to {1}."
			},
			{"SUBFIELDS_TOO_LONG",
					"The subfield \"{2}\" in the SQL WHERE clause extends beyond the boundaries of " +
					"the search field \"{0}\" " + "(field name in the " +
					"DBD is \"{1}\")."
			},
			{"CONVERSION_ERROR",
					"There was an error converting the data for " +
					"the subfield \"{0}\". The subfield is a part of the search field \"{1}\" "
					+ "(field name in the " +
					"DBD is \"{2}\"). Exception: {3}."
			},
			{"SUBFIELD_COLLISION",
					"The subfield \"{2}\" that was provided for the search field \"{0}\" (field name in the " +
					"DBD is \"{1}\") in the SQL WHERE clause overlaps with another subfield."
			},
			{"NULL_VALUE_NOT_SUPPORTED",
				"Null values are not supported by the {0}."
			},
			{"TYPE_CONVERSION_ERROR",
				"Cannot convert from type {0} to {1}."
			},		
			{"STRING_TRUNCATION_ERROR_WRITE",
				"Error on write operation converting a value of type \"java.lang.String\" length {0} to an IMS field of type \"CHAR\" or \"VARCHAR\" length {1}. The submitted value length is greater than the IMS field length."
			},
			{"DATA_TRUNCATION_ERROR_WRITE",
				"Error on write operation converting a value of type \"{0}\" to an IMS field of type \"{1}\". The submitted value length is greater than the IMS field length."
			},  
			{"DATA_TRUNCATION_WARNING_WRITE",
				"Warning situation occurs when converting a value of type \"{0}\" to an IMS field of type \"{1}\".  Value truncation may occur causing a possible loss of data."
			},
			{"DATA_TRUNCATION_WARNING_READ",
				"Warning situation occurs when converting an IMS field value of type \"{0}\" to a Java variable of type \"{1}\".  Value truncation may occur causing a possible loss of data."
			},
			{"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
				"Error on write operation assigning the value \"{0}\" to an IMS field of type \"{1}\". The narrowing conversion would cause a loss of the value''s magnitude and/or sign."
			},
			{"DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE",
				"Error on write operation assigning the value \"{0}\" to an IMS field of type \"{1}\". The narrowing conversion would cause a loss of the value''s magnitude."
			},
			{"DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE",
				"Error converting the value of type \"{0}\" to type \"{1}\". Value exceeds the max value {2} for type \"{1}\". Value is truncated to be {2}."
			},
			{"DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED",
				"Data integrity error on write. A negative value can not be set for type \"{0}\""
			},
			{"DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED",
				"Data integrity error on write. Attempted to write the value {0} to type \"{1}\" which can only support a max value of {2}."
			}
	};
	
	// cached bundle instance, loaded on first use
	static IMSErrorMessages imsBundle = null;
	
	/**
	 * The ListResourceBundle machinery calls this to learn every key and value the bundle holds,
	 * so these rows are the bundle's whole vocabulary. When a key is absent here and in any parent
	 * bundle, the inherited getString throws MissingResourceException instead of returning null.
	 * Callers therefore need the exact key text, including case and punctuation. For example,
	 * "SSAL[]" is a valid key, while "ssal[]" or "SSAL" are not.
	 */
	@Override
	protected Object[][] getContents ( ) {
		// Returns the shared static array itself, so every instance of this bundle reads the same
		// rows. Every value in the table is a String, which lets the String-returning getString
		// cast succeed for each key. A row whose value was not a String would make that call throw
		// ClassCastException, although getObject would still return it.
		return contents;
	}
	
	/**
	 * Returns the process-wide bundle, loading it on the first call. ResourceBundle.getBundle is
	 * given this class's own fully qualified name, so lookup for the default locale finds and
	 * instantiates this class through its implicit no-argument constructor. The result is then
	 * cast back to this type so the two-argument getString overload can be called on it.
	 */
	public static IMSErrorMessages getIMSBundle ( ) {
		// Only the first call with an empty field performs the load, and every later call returns
		// that same object. The locale used is therefore the default in effect at the first call.
		// A later Locale.setDefault does not change what this method returns. The field is static
		// and package-visible, so code in this package that sets it back to null makes the next
		// call load again.
		if ( null == imsBundle )
			imsBundle = (IMSErrorMessages)java.util.ListResourceBundle.getBundle ( "com.ibm.ims.base.IMSErrorMessages" );

		// A non-null value always comes back here. getBundle either returns a bundle or throws
		// MissingResourceException. In the failure case nothing is assigned, the field stays null,
		// and the next call simply tries the load again.
		return imsBundle;
	}
	  
    /**
     * Builds a finished message from the key's pattern and the given inserts. For example, key
     * INVALID_STARTING_OFFSET with inserts {"NAME", "-4"} yields "The starting offset of -4 for
     * field NAME is invalid." The inserts array must not be null, because reading its length would
     * then throw NullPointerException. MessageFormat formats Number inserts with the default
     * locale's number format, so an Integer 23793 can appear as "23,793". Passing a preformatted
     * String keeps the digits exactly as given, and that matters for the slots written as 0x{0},
     * where the prefix is literal text.
     */
    public String getString ( String key, Object[] inserts )
    {
      // The one-argument call resolves to the inherited ResourceBundle.getString, not to this
      // overload, so there is no recursion. An unknown key throws MissingResourceException here,
      // before any insert is examined or changed.
      String message = getString ( key );
      // Null entries are replaced in place with the four-character string "null", and the message
      // shows that word in their placeholders. The replacement is written into the caller's own
      // array, so after the call the caller sees "null" strings where it had nulls. A zero-length
      // array skips the loop entirely.
      for ( int i = 0; i < inserts.length; i++ )
        if ( inserts[ i ] == null )
          inserts[ i ] = "null";
      // The static MessageFormat.format parses the pattern on every call, using the default
      // locale. Inserts beyond the highest placeholder are ignored. A placeholder whose index has
      // no insert stays in the output as literal text: UNKNOWN_ERROR_WITH_AIB given one insert
      // "68" yields "AIB return code (AIBRETRN): 68 AIB reason code (AIBREASN): {1}". With inserts
      // {"3"}, the key SSAL[] gives "ssaL[3]". A pattern with unbalanced braces would throw
      // IllegalArgumentException at this point.
      return java.text.MessageFormat.format ( message, inserts );
    }

}
