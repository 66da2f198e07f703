/*
 * Supplies the message text of the IMS Connect API as a Java ListResourceBundle keyed by message
 * ID. The standard ResourceBundle machinery calls getContents to build its key table, and
 * getString or getObject then return the pattern stored for a key. Most patterns carry
 * MessageFormat-style placeholders {0}, {1} and so on, which a caller fills with values;
 * formatting HWS0006E with "host1", 1080 and "refused" gives "Failed to connect to IMS Connect.
 * Hostname [host1], portNumber [1080], Transport error: [refused]". Besides the full HWS messages,
 * the table holds short fragments such as HWS_RESCODE_n, OTMA_RESCODE_n, RACF_RETCODE_n and
 * VALID_PROPERTY_VALUE_* entries. Their text reads as values for other messages' slots, such as
 * the parenthesized {2} of HWS0003E or the "value must be {2}" of HWS0030E.
 */
package com.ibm.ims.connect;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it only has to supply getContents, and the base class does the
 * lookup. Each key in the table must be a non-null String and each value non-null, or the base
 * class fails while it builds its key table. A key that is not in the table makes getString throw
 * MissingResourceException rather than return null, so any new message ID used elsewhere must also
 * get a row here.
 */
public class ImsConnectErrorMessageResourceBundle extends ListResourceBundle {
  /**
   * Public constant holding a notice text. It is not a row of the contents table, so it cannot be
   * fetched through the bundle with getString. It is reached only as a static field of this class.
   */
  public static final String copyright = "Licensed Material - Property of IBM 5655-T62(C) Copyright IBM Corp. 2009, 2013  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp. ";




  /**
   * Each row pairs a String key with its pattern, and the key repeats the ID that begins the
   * message text so the text can be found from the ID alone. The patterns are meant for
   * MessageFormat, so a literal apostrophe has to be doubled, as in "message''s" in HWS0020E,
   * which formats to a single apostrophe. The \n and \t escapes in HWS0043E and HWS0045E put real
   * line breaks and tabs into the text. The escaped double quotes in the VALID_PROPERTY_VALUE
   * lists become plain quote characters. Formatting HWS0036E with 2 gives "LL value specified,
   * [2], not valid - value must be greater than or equal to 4 ...".
   */
  private static Object[][] contents = {
    {"HWS0001E", "HWS0001E: IMS Connect API processing error. Original error: [{0}]"},
    {"HWS0002E", "HWS0002E: Unable to open {0} [{1}]. Original error: [{2}]"},
    {"HWS0003E", "HWS0003E: IMS Connect returned error. Return code: [{0}], Reason code: [{1}] ({2})"},
    {"HWS0004E", "HWS0004E: IMS OTMA returned error. IMS Connect return code: [{0}], OTMA sense code: [{1}]"},
    {"HWS0005E", "HWS0005E: IMS OTMA returned error. IMS Connect return code: [{0}], OTMA sense code: [{1}], OTMA reason code: [{2}] ({3})"},
    {"HWS0006E", "HWS0006E: Failed to connect to IMS Connect. Hostname [{0}], portNumber [{1}], Transport error: [{2}]"},
    {"HWS0007E", "HWS0007E: {0} value [{1}] is invalid (value must be -1 or signed integer greater than 0)"},
    {"HWS0008E", "HWS0008E: Failed to send or receive messages to and from IMS Connect hostName [{0}], portNumber [{1}]. Original error: [{2}]"},
    {"HWS0009E", "HWS0009E: Failed to successfully initialize SSL context. Original error: [{0}]"},
    {"HWS0010E", "HWS0010E: Failed to successfully complete SSL handshake with IMS Connect at host [{0}], port [{1}]. Original error: [{2}]"},
    {"HWS0011E", "HWS0011E: IMS Connect returned a timeout error for this interaction. IMS Connect Return code: [{0}], Reason code: [{1}] ({2})"},
    {"HWS0012E", "HWS0012E: IMS Connect returned a timeout error for this interaction. IMS Connect Return code: [{0}], Reason code: 0 (IMS Connect used IMS Connect TIMEOUT value)"},
    {"HWS0015E", "HWS0015E: RESUME_TPIPE_AUTO or RESUME_TPIPE_NOAUTO interactions are not supported for use with API internal ACK"},
    {"HWS0016E", "HWS0016E: RESUME_TPIPE and SENDONLY interactions are only supported for use with non-conversational, Commit Mode 0 interactions"},
    {"HWS0017E", "HWS0017E: Error processing {0} data. Codepage {1} not supported"},
    {"HWS0018E", "HWS0018E: Response message from IMS Connect (CSM or RSM) formatted incorrectly"},
    {"HWS0019E", "HWS0019E: The length of the output response message from IMS Connect, [{0}], is too short to be a valid response message"},
    {"HWS0020E", "HWS0020E: The length of the output response message from IMS Connect, [{0}], does not match message''s LLLL value, [{1}]"},
    {"HWS0025E", "HWS0025E: {0} timeout occurred. Timeout value specified was [{1}] milliseconds. Original error: [{2}]"},
    {"HWS0026E", "HWS0026E: Value [{0}] of [{1}] property exceeds [{2}] characters"},
    {"HWS0027E", "HWS0027E: [{0}] property value not set to true - purgeUndeliverableOutput and rerouteUndeliverableOutput cannot both be true"},
    {"HWS0028E", "HWS0028E: Property name [{0}] invalid"},
    {"HWS0029E", "HWS0029E: [{0}] property value [{1}] invalid - value must be 1- to 8-character, host-style name" },
    {"HWS0030E", "HWS0030E: [{0}] property value [{1}] invalid - value must be {2}" },
    {"HWS0031E", "HWS0031E: [{0}] property value [{1}] invalid - value must be {2}. Original error: [{3}]" },
    {"HWS0032E", "HWS0032E: [{0}] properties file contained unterminated /* comment at line [{1}], position [{2}]"},    
    {"HWS0033E", "HWS0033E: Change to [{0}] property attempted on already-connected clientId [{1}] connection"},
    {"HWS0034E", "HWS0034E: Connection attempt made on already-connected clientId [{0}] connection"},
    {"HWS0035E", "HWS0035E: Specifying LLZZ within input data String not valid"},
    {"HWS0036E", "HWS0036E: LL value specified, [{0}], not valid - value must be greater than or equal to 4 and less than or equal to 32,767"},

    {"HWS0037E", "HWS0037E: TCP/IP socket call {0} failed.  Original error was [{1}]"},
    {"HWS0038E", "HWS0038E" + "Variable value [{0}] of type [{1}] is invalid."},
    {"HWS0039E", "HWS0039E: Connection to hostname[{0}], portnumber[{1}] using clientId [{2}] no longer connected"},

    {"HWS0040E", "HWS0040E: USER ERROR: initializeAPI() function not called"},
    {"HWS0041E", "HWS0041E: Specified error reason code, {0}, is out of range - value must be greater than {1} and {2}, inclusive"},
    {"HWS0042E", "HWS0042E: Error occurred at setCorrelatorTkn(byte[] aCorelatorToken)."
  		  + "The length of correlator token received , {0}, "
  		  + "is invalid.  The correlator token should be 40 bytes in length "},
    
	{"HWS0043E", "HWS0043E: RACF returned an error. \n\n\tIMS Connect return code: [{0}], \n\tIMS Connect reason code: [{1}], \n\tRACF return code: [{2}], RACF return code meaning: ({3})"},
	{"HWS0044E", "HWS0044E: Type-2 command XML response data formatted incorrectly.  Original error: [{0}]"},
	{"HWS0045E", "HWS0045E: The requested interaction, [{0}], cannot be executed in the current \n IMS Connect protocol state.  The previous interaction must be acknowledged \n(an ApiProperties INTERACTION_TYPE_DESC_ACK or INTERACTION_TYPE_DESC_NAK \ninteraction must be executed) before any further interactions can be executed"},
	{"HWS0046E", "HWS0046E: The method TmInteraction.listenForSendOnlyErrors() was called on a TmInteraction with an incorrect InteractionTypeDescription setting. The method may only be invoked on a TmInteraction set with ApiProperties.INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR"},
	{"HWS0047E", "HWS0047E: An incorrect ConnectionFactory SocketType setting was used for an ApiProperties.INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR invocation. Only SocketType ConnectionFactory.SOCKET_TYPE_PERSISTENT is supported"},
    
    {"NO_CONN", " - socket not connected"}, 
    {"MSG_BLD_ERR", " - error building input message, cause: [{0}]"}, 
    {"CODEPAGE_ERR", " - error converting input data into the given codepage, cause: [{0}]"},
    {"INVALID_SSLSESSION", "sslSession.isValid() returned false indicating SSL session object created is not usable"},
    {"TRACE_FILE", "trace file"},
    {"CONNECTION_PROPERTIES_FILE", "Connection properties file"},
    {"TMINTERACTION_PROPERTIES_FILE", "TmInteraction properties file"},
    {"UNKNOWN_TYPE_FILE", "unknown type file"},
    {"FILE_LINE_LIMIT", "File too big to be parsed"},
    {"HWS_RESCODE_4", "Input data exceeds buffer size"},
    {"HWS_RESCODE_5", "Negative length value"},
    {"HWS_RESCODE_6", "IRM length invalid"},
    {"HWS_RESCODE_7", "Total message length invalid"},
    {"HWS_RESCODE_8", "OTMA NAK with no sense code or RC"},
    {"HWS_RESCODE_9", "Contents of buffer invalid. See the API troubleshooting information."},
    {"HWS_RESCODE_10", "Output data exceeds buffer size"},
    {"HWS_RESCODE_11", "Invalid unicode definition"},
    {"HWS_RESCODE_12", "Invalid message, no data"},
    {"HWS_RESCODE_13", "No Adapter name returned from User Message Exit"},
    {"HWS_RESCODE_14", "Message not processed by Adapter [{0}]"},
    {"HWS_RESCODE_15", "Invalid Adapter return code"},
    {"HWS_RESCODE_16", "Do not know who client is"},
    {"HWS_RESCODE_17", "Invalid User Message Exit Function"},
    {"HWS_RESCODE_20", "OTMA segment length error"},
    {"HWS_RESCODE_24", "FIC missing"},
    {"HWS_RESCODE_28", "LIC missing"},
    {"HWS_RESCODE_32", "Sequence number error"},
    {"HWS_RESCODE_34", "Unable to locate context token"},
    {"HWS_RESCODE_36", "Protocol error"},
    {"HWS_RESCODE_40", "Security violation. User ID [{0}], Group ID[{1}]"},
    {"HWS_RESCODE_44", "Message incomplete"},
    {"HWS_RESCODE_48", "Incorrect message length"},
    {"HWS_RESCODE_51", "Security failure: no OTMA security header"},
    {"HWS_RESCODE_52", "Security failure: no security data in the OTMA security header"},
    {"HWS_RESCODE_53", "Security failure: no password"},
    {"HWS_RESCODE_54", "Security failure: no user ID"},
    {"HWS_RESCODE_55", "Security failure: no password and no user ID"},
    {"HWS_RESCODE_56", "Duplicate client ID was used; the client ID, [{0}] is currently in use"},
    {"HWS_RESCODE_57", "Invalid token is being used; internal error"},
    {"HWS_RESCODE_58", "Invalid client status; internal error"},
    {"HWS_RESCODE_59", "Cancel Timer completed successfully"},
    {"HWS_RESCODE_70", "Component not found"},
    {"HWS_RESCODE_71", "Function not found"},
    {"HWS_RESCODE_72", "IMS Datastore [{0}] not found"},
    {"HWS_RESCODE_73", "IMS Connect is shutdown"},
    {"HWS_RESCODE_74", "IMS Datastore [{0}] in stop or close process"},
    {"HWS_RESCODE_75", "Datastore communication error"},
    {"HWS_RESCODE_76", "Datastore was stopped by a command"},
    {"HWS_RESCODE_77", "Datastore command error to pending client"},
    {"HWS_RESCODE_78", "Security failure.  A RACF call failed; an IMS Connect call failed"},
    {"HWS_RESCODE_79", "An IMS Connect protocol error occurred"},
    {"HWS_RESCODE_80", "The IMSplex connection is not active"},
    {"HWS_RESCODE_93", "An invalid commit mode of 1 was specified on the RESUME TPIPE request"},
    {"HWS_RESCODE_94", "Request"},
    {"HWS_RESCODE_95", "Conversation"},
    {"HWS_RESCODE_96", "Request and conversation"},
    {"HWS_RESCODE_97", "Deallocate confirmed"},
    {"HWS_RESCODE_98", "Deallocate abort"},
    {"HWS_RESCODE_99", "Default reason code"},
    {"OTMA_RESCODE_03", "RACF RACROUTE VERIFY call failed for incorrect input user ID"},
    {"OTMA_RESCODE_21", "Message segment length or ZZ field cannot be changed by DFSNPRT0 exit"},
    {"OTMA_RESCODE_22", "Invalid security option specified in message prefix"},
    {"OTMA_RESCODE_23", "Invalid command from OTMA client (see DFS1285E)"},
    {"OTMA_RESCODE_24", "Transaction currently not available for use (see DFS3470E)"},
    {"OTMA_RESCODE_25", "SMB transaction or LTERM stopped (see DFS065)"},
    {"OTMA_RESCODE_26", "Invalid CPIC transaction (see DFS1286E)"},
    {"OTMA_RESCODE_27", "Invalid remote destination (RCNT) (see DFS1287E)"},
    {"OTMA_RESCODE_28", "Invalid CNT name specified (see DFS1288E)"},
    {"OTMA_RESCODE_29", "SMB not found (see DFS064)"},
    {"OTMA_RESCODE_30", "Invalid security (see DFS1292E)"},
    {"OTMA_RESCODE_31", "System error requested"},
    {"OTMA_RESCODE_32", "System error message"},
    {"OTMA_RESCODE_33", "User error message"},
    {"OTMA_RESCODE_34", "Single-segment message (see DFS1290E)"},
    {"OTMA_RESCODE_35", "All messages discarded (see DFS249)"},
    {"OTMA_RESCODE_36", "Null segment sent (see DFS249)"},
    {"OTMA_RESCODE_37", "Queue overflow as unsuccessful insert"},
    {"OTMA_RESCODE_38", "Commit mode 0 not allowed for IMS conversational or Fast Path transaction (see DFS1291E)"},
    {"OTMA_RESCODE_39", "IMS conversation stopped"},
    {"OTMA_RESCODE_40", "DFSNPRT0 requested message be rerouted to remote system, but failed (see DFS064)"},
    {"OTMA_RESCODE_41", "DFSNPRT0 requested message be rerouted to remote system, but failed (see DFS070)"},
    {"OTMA_RESCODE_50", "Message or segment length exceeds length specified on MSGLEN key parameter of XCF IXCMSGO macro"},
    {"RACF_RETCODE_0", "0x00 - Specifics of the security failure hidden from client. Check with your host sysadm"},
    {"RACF_RETCODE_04", "0x04 - User profile not defined to RACF"},
    {"RACF_RETCODE_08", "0x08 - Password/password phrase not authorized"},
    {"RACF_RETCODE_12", "0x0C - Password or password phrase has expired"},
    {"RACF_RETCODE_16", "0x10 - New password or password phrase not valid or change not allowed since minimum password-change interval has not passed"},
    {"RACF_RETCODE_20", "0x14 - User not defined to the group"},
    {"RACF_RETCODE_24", "0x18 - RACF request was failed by installation exit routine"},
    {"RACF_RETCODE_28", "0x1C - User's access has been revoked"},
    {"RACF_RETCODE_36", "0x24 - User's access to specified group has been revoked"},
    {"RACF_RETCODE_40", "0x28 - OIDCARD parameter required but not supplied"},
    {"RACF_RETCODE_44", "0x2C - OIDCARD parameter not valid for specified user"},
    {"RACF_RETCODE_48", "0x30 - User not authorized to the port of entry in TERMINAL, JESINPUT, or CONSOLE class"},
    {"RACF_RETCODE_52", "0x34 - User not authorized to use application"},
    {"RACF_RETCODE_56", "0x38 - SECLABEL checking failed"},
    {"RACF_RETCODE_68", "0x44 - A default token is used as input token"},
    {"RACF_RETCODE_72", "0x48 - Unprivileged user issued RACROUTE REQUEST=VERIFY in tranquil state (MLQUIET)"},
    {"RACF_RETCODE_76", "0x4C - NODES checking failed"},
    {"RACF_RETCODE_80", "0x50 - Surrogate submit attempt failed"},
    {"RACF_RETCODE_84", "0x54 - JESJOBS check failed"},
    {"RACF_RETCODE_92", "0x5C - Error occurred while retrieving data from RACF database"},
    {"RACF_RETCODE_100", "0x64 - CHECK subparameter of RELEASE keyword was specified on execute form of RACROUTE REQUEST=VERIFY macro, but list form of macro does not have same release parameter. Macro processing terminated"},
    {"CBLADP_RETCODE_10", "The XML Adapter received an invalid function code from IMS Connect"},
    {"CBLADP_RETCODE_110", "Inbound Error: The specified XML Converter Driver was not found or there was a load failure"},
    {"CBLADP_RETCODE_115", "Inbound Error: LE failed to load the XML Converter Driver to its PreInit table"},
    {"CBLADP_RETCODE_120_NOINVKIXCNVMDSVC", "Inbound Error: LE failed to load the XML Converter Driver Metadata Service to its PreInit table"},
    {"CBLADP_RETCODE_125_NOCNV105HMSG2ICDPG", "Inbound Error: LE failed to invoke the Driver Metadata Service to obtain storage size and codepage information"},
    {"CBLADP_RETCODE_131", "Inbound Error: Failed to obtain storage for storing converted message"},
    {"CBLADP_RETCODE_136_CNVINMSGGT32K", "Inbound Error: LE failed to invoke the XML Converter Driver"},
    {"CBLADP_RETCODE_141_NOCNVOOC2ICDPG", "Inbound Error: XML converter Driver error"},
    {"CBLADP_RETCODE_210", "Outbound Error: The specified XML Converter Driver was not found or there was a load failure"},
    {"CBLADP_RETCODE_215", "Outbound Error: LE failed to load the XML Converter Driver to its PreInit table"},
    {"CBLADP_RETCODE_220_NOINVKOXCNVMDSVC", "Outbound Error: LE failed to load the XML Converter Driver Metadata Service to its PreInit table"},
    {"CBLADP_RETCODE_225_NOCNV205HMSG2OCDPG", "Outbound Error: LE failed to invoke the Driver Metadata Service to obtain storage size and codepage information"},
    {"CBLADP_RETCODE_231", "Outbound Error: Failed to obtain storage for storing converted message"}, 
    {"CBLADP_RETCODE_236", "Outbound Error: LE failed to invoke the XML Converter Driver"},
    {"CBLADP_RETCODE_241_NOCNVOOC2OCDPG", "Outbound Error: XML converter Driver error"}, 
    {"VALID_PROPERTY_VALUE_STRING", "a String"},
    {"VALID_PROPERTY_VALUE_BOOLEAN", "a boolean"},
    {"VALID_PROPERTY_VALUE_INTEGER", "an integer"},
    {"VALID_PROPERTY_VALUE_BYTE", "a byte"},
    {"VALID_PROPERTY_VALUE_HOSTNAME", "valid IPV4 or IPV6 IP address or host name"},
    {"VALID_PROPERTY_VALUE_PORTNUMBER", "between 1 and 65535, inclusive"},
    {"VALID_PROPERTY_VALUE_SOCKETTYPE", "a byte value of 0x00 or 0x10"},
    {"VALID_PROPERTY_VALUE_SSLENCRYPTIONTYPE", "a byte value of 0x00, 0x01 or 0x02"},
    {"VALID_PROPERTY_VALUE_ACKNAKPROVIDER", "a byte value of 0x00 or 0x01"},
    {"VALID_PROPERTY_VALUE_ARCHLEVEL", "an achitecture level between 0 and 3"},
    {"VALID_PROPERTY_VALUE_COMMITMODE", "a byte value of 0x20 or 0x40"},
    {"VALID_PROPERTY_VALUE_IMSCONNECTTIMEOUT", "an integer value of -23 or between -1 and 3,600,000, inclusive"},
    {"VALID_PROPERTY_VALUE_INPUTMESSAGEOPTIONS", "a byte value of 0x00 or 0x40"},
    {"VALID_PROPERTY_VALUE_INTERACTIONTYPEDESCRIPTION", "\"ACK\", \"CANCELTIMER\", \"ENDCONVERSATION\", \"RECEIVE\", \"SENDONLYACK\", \"NAK\", \"SENDONLYXCFORDDLV\", \"RESUMETPIPE\", \"SENDONLY\", " 
    		+ "\"SENDONLYCALLOUTRESPONSE\",\"SENDONLYACKCALLOUTRESPONSE\", or \"SENDRECV\""},
    {"VALID_PROPERTY_VALUE_CALLOUTREQUESTNAKPROCESSING", "\"DISCARDREQUESTCONTINUERESUMETPIPE\", \"DISCARDREQUESTENDRESUMETPIPE\", or \"REQUEUEREQUESTENDRESUMETPIPE\""},
    {"VALID_PROPERTY_VALUE_RESPONSEMESSAGETYPE", "\"CALLOUTRESPONSEMESSAGE\", or \"CALLOUTERRORMESSAGE\""},
    {"VALID_PROPERTY_VALUE_RESUMETPIPERETRIEVALTYPE", "a byte value of 0x00 or 0x40 or 0x80"},
    {"VALID_PROPERTY_VALUE_RESUMETPIPEPROCESSING", "a byte value of 0x01, 0x02, 0x04 or 0x10"},
    {"VALID_PROPERTY_VALUE_SYNCLEVEL", "a byte value of 0x00 or 0x01"}
  };


  
  /**
   * @return messages
   */
  protected Object[][] getContents() {
    // Returns the shared static array itself, not a copy, so every instance of this bundle reads
    // the same rows. The base class reads these rows when it builds its key table. A change made
    // to the array after that table exists would not show up in lookups through an instance that
    // has already loaded it.
    return contents;
  }
}
