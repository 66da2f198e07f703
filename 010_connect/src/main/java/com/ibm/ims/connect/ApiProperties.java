/*
 * Holds the shared constants of the IMS Connect client API: default values, maximum field lengths,
 * protocol byte codes, named timeouts in milliseconds, trace levels and SSL store settings. Every
 * field of an interface is implicitly public, static and final, so all of them are set once when
 * the interface is first initialized. Many options come as a true/false or code pair plus a
 * DEFAULT_ alias that points at one member of the pair. The one static method builds the array
 * held by EXTENSIONS_OFFSET_DEFAULT during that initialization.
 */
package com.ibm.ims.connect;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.logging.Level;

/**
 * Classes that implement this interface inherit every constant and can use it without
 * qualification; other code reads them as ApiProperties.NAME.
 */
public interface ApiProperties {
	String copyright = "Licensed Material - Property of IBM " + "5655-TDA(C) " + "Copyright IBM Corp. 2009, 2013  All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp. ";

	/**
	 * Eight spaces, the width of the many 8-character name fields below, so blank defaults such as
	 * DEFAULT_CLIENTID and DEFAULT_LTERM_OVERRIDE_NAME fill their field exactly.
	 */
	String EIGHT_BLANKS = "        ";
	byte BLANK_EBCDIC   = (byte)0x40;
	byte BLANK_ASCII    = (byte)0x20;
	/**
	 * Java zero-fills a new array, so this holds 40 bytes of 0x00 without any explicit
	 * initializer.
	 */
	byte [] FORTY_BINARY_ZEROES = new byte[40];

	int CLIENT_TYPE_ICON_RYO   = 1;
	int DEFAULT_CLIENT_TYPE = CLIENT_TYPE_ICON_RYO;

	byte SOCKET_TYPE_TRANSACTION     = 0x00;
	byte SOCKET_TYPE_PERSISTENT      = 0x10;
	byte DEFAULT_SOCKET_TYPE = SOCKET_TYPE_PERSISTENT;

	/**
	 * The default text is exactly 8 characters, matching HOSTNAME_MAX_LEN; the other non-blank
	 * name defaults below also fit their 8-character limits.
	 */
	String DEFAULT_HOSTNAME = "HOSTNAME";
	int HOSTNAME_MAX_LEN = 8;

	int DEFAULT_PORTNUMBER = 9999;

	String DEFAULT_CLIENTID = EIGHT_BLANKS;
	int CLIENTID_MAX_LEN = 8;
	
	boolean INPUT_MESSAGE_DATA_SEGMENTS_DO_INCLUDE_LLZZ_AND_TRANCODE = true;
	boolean INPUT_MESSAGE_DATA_SEGMENTS_DO_NOT_INCLUDE_LLZZ_AND_TRANCODE = false;
	/**
	 * The DEFAULT_ alias picks false, so input segments are taken without LLZZ and trancode unless
	 * a caller selects the other constant.
	 */
	boolean DEFAULT_INPUT_MESSAGE_DATA_SEGMENTS_INCLUDE_LLZZ_AND_TRANCODE = INPUT_MESSAGE_DATA_SEGMENTS_DO_NOT_INCLUDE_LLZZ_AND_TRANCODE;
	
	/**
	 * A negative sentinel rather than a duration; every other TIMEOUT_ value is milliseconds, e.g.
	 * TIMEOUT_1_HOUR is 60 * 60 * 1000 = 3600000.
	 */
	int TIMEOUT_WAIT_FOREVER          = -1;
	int TIMEOUT_1_MILLISECOND         =     1;
	int TIMEOUT_2_MILLISECONDS        =     2;
	int TIMEOUT_5_MILLISECONDS        =     5;
	int TIMEOUT_10_MILLISECONDS       =    10;
	int TIMEOUT_20_MILLISECONDS       =    20;
	int TIMEOUT_50_MILLISECONDS       =    50;
	int TIMEOUT_100_MILLISECONDS      =   100;
	int TIMEOUT_200_MILLISECONDS      =   200;
	int TIMEOUT_500_MILLISECONDS      =   500;
	int TIMEOUT_1_SECOND              =  1000;
	int TIMEOUT_2_SECONDS             =  2000;
	int TIMEOUT_5_SECONDS             =  5000;
	int TIMEOUT_10_SECONDS            = 10000;
	int TIMEOUT_15_SECONDS            = 15000;
	int TIMEOUT_30_SECONDS            = 30000;
	int TIMEOUT_45_SECONDS            = 45000;
	int TIMEOUT_1_MINUTE              = 60000;
	int TIMEOUT_2_MINUTES             = 120000;
	int TIMEOUT_5_MINUTES             = 300000;
	int TIMEOUT_10_MINUTES            = 600000;
	int TIMEOUT_15_MINUTES            = 900000;
	int TIMEOUT_30_MINUTES            = 1800000;
	int TIMEOUT_45_MINUTES            = 2700000;
	int TIMEOUT_1_HOUR                = 3600000;
	int TIMEOUT_2_HOURS               = 7200000;
	int TIMEOUT_4_HOURS               = 14400000;
	int TIMEOUT_8_HOURS               = 28800000;
	int TIMEOUT_12_HOURS              = 43200000;
	int TIMEOUT_1_DAY                 = 86400000;
	int TIMEOUT_2_DAYS                = 172800000;
	int TIMEOUT_5_DAYS                = 432000000;
	int TIMEOUT_1_WEEK                = 604800000;
	/**
	 * 14 * 86400000 = 1209600000, still below Integer.MAX_VALUE (2147483647), so every named
	 * timeout fits an int.
	 */
	int TIMEOUT_2_WEEKS               = 1209600000;

	int IMS_CONNECT_TIMEOUT_USE_IMS_CONNECT_NOWAIT_VALUE = -23;
	int IMS_CONNECT_TIMEOUT_USE_IMS_CONNECT_DEFAULT_VALUE = 0;

	/**
	 * The default equals the "use IMS Connect default" code 0, and the converted form of the
	 * default is also 0.
	 */
	int DEFAULT_IMS_CONNECT_TIMEOUT = IMS_CONNECT_TIMEOUT_USE_IMS_CONNECT_DEFAULT_VALUE;
	int DEFAULT_CONVERTED_IMS_CONNECT_TIMEOUT = 0;

	int DEFAULT_IMS_CONNECT_TIMEOUT_INDEX = 0;
	int DEFAULT_INTERACTION_TIMEOUT = TIMEOUT_WAIT_FOREVER;
	/**
	 * Integer.MAX_VALUE milliseconds is about 24.8 days, the largest interaction timeout an int
	 * can hold.
	 */
	int INTERACTION_TIMEOUT_MAX = Integer.MAX_VALUE;

	final int SOCKET_CONNECT_TIMEOUT_USE_TCPIP_DEFAULTS = -1;
	/**
	 * Shares the value -1 with TIMEOUT_WAIT_FOREVER, so a stored -1 alone cannot show which of the
	 * two constants was meant.
	 */
	final int DEFAULT_SOCKET_CONNECT_TIMEOUT = SOCKET_CONNECT_TIMEOUT_USE_TCPIP_DEFAULTS;


	/**
	 * Whether the OTMA transaction is expired on IMS Connect timeout.
	 * 
	 * Default: Do not expire OTMA transaction on IMS Connect timeout.
	 */
	boolean DO_EXPIRE_OTMA_TRANSACTION_ON_IMS_CONNECT_TIMEOUT = true;
	boolean DO_NOT_EXPIRE_OTMA_TRANSACTION_ON_IMS_CONNECT_TIMEOUT = false;

	boolean DEFAULT_OTMA_TRANSACTION_EXPIRATION = DO_NOT_EXPIRE_OTMA_TRANSACTION_ON_IMS_CONNECT_TIMEOUT;
	
	boolean DO_USE_CM0_ACK_NOWAIT = true;
	boolean DO_NOT_USE_CM0_ACK_NOWAIT = false;
	boolean DEFAULT_USE_CM0_ACK_NOWAIT = DO_NOT_USE_CM0_ACK_NOWAIT;

	boolean DO_RETURN_DFS2082_AFTER_CM0_SENDRECV_NO_RESPONSE = true;
	boolean DO_NOT_RETURN_DFS2082_AFTER_CM0_SENDRECV_NO_RESPONSE = false;
	boolean DEFAULT_RETURN_DFS2082_AFTER_CM0_SENDRECV_NO_RESPONSE =
			DO_NOT_RETURN_DFS2082_AFTER_CM0_SENDRECV_NO_RESPONSE;

	String DEFAULT_IMS_DATASTORE_NAME = "MYDSTRNM";
	int MAX_LEN_IMS_DATASTORE_NAME = 8;

	String DEFAULT_TRANCODE = "TRANCODE";
	int MAX_LEN_TRANCODE = 8;


	String IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSSMPL0 = "*SAMPLE*";
	String IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSSMPL1 = "*SAMPL1*";
	String IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO0 = "*HWSCSL*";
	String IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO1 = "*HWSCS1*";
	/**
	 * Each exit identifier here, asterisks included, is 8 characters long, matching
	 * MAX_LEN_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER.
	 */
	String DEFAULT_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER = IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSSMPL1;
	String DEFAULT_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_TYPE2CMD = 
	    IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSCSLO1;
	String IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER_FOR_HWSDPWR1 = 
		"*HWSDP1*";
	
	byte ARCH_LEVEL_MIN_VALUE = 0;
	byte ARCH_LEVEL_MAX_VALUE = 5;
	/**
	 * Indexed by architecture level: the six entries cover ARCH_LEVEL_MIN_VALUE 0 through
	 * ARCH_LEVEL_MAX_VALUE 5, e.g. ARCH_LEVEL_ATM 2 gives "ARCH_LEVEL_ATM" and
	 * ARCH_LEVEL_SYNC_CALLOUT 3 gives "ARCH_LEVEL_SYNC_CALLOUT".
	 */
	String [] ARCH_LEVEL_NAME = {
			"ARCH_LEVEL_BASE",
			"ARCH_LEVEL_REROUTE",
			"ARCH_LEVEL_ATM",
			"ARCH_LEVEL_SYNC_CALLOUT",
			"ARCH_LEVEL_SESSION_TOKEN",
			"ARCH_LEVEL_PASSPHRASE",
			};

	byte ARCH_LEVEL_ATM = 2;
	byte ARCH_LEVEL_SYNC_CALLOUT = 3;
	
	/**
	 * 5 equals ARCH_LEVEL_MAX_VALUE, so the default is the highest level and names
	 * "ARCH_LEVEL_PASSPHRASE" in ARCH_LEVEL_NAME.
	 */
	byte DEFAULT_ARCH_LEVEL = 0X05;

	short PROTOCOL_LEVEL_BASE = 0x0000;
	short PROTOCOL_LEVEL_ = 0x0001;
	short PROTOCOL_LEVEL_CM0_ACK_NOWAIT_SUPPORT = 0x0002;

	byte API_INTERNAL_ACK = 0;
	byte CLIENT_ACK_NAK = 1;
	byte DEFAULT_ACK_NAK_PROVIDER = API_INTERNAL_ACK;

	int INPUT_MESSAGE_OPTIONS_NO_OPTIONS = 0x00000000;

	/**
	 * Written in decimal; 64 is 0x40.
	 */
	int INPUT_MESSAGE_OPTIONS_EBCDIC     = 64;
	int DEFAULT_INPUT_MESSAGE_OPTIONS = INPUT_MESSAGE_OPTIONS_NO_OPTIONS;

	/**
	 * Each RESUME_TPIPE_ code is a different single bit (0x01, 0x02, 0x04, 0x10).
	 */
	int RESUME_TPIPE_SINGLE_NOWAIT = 0x00000001;
	int RESUME_TPIPE_AUTO = 0x00000002;
	int RESUME_TPIPE_NOAUTO = 0x00000004;
	int RESUME_TPIPE_SINGLE_WAIT = 0x00000010;
	
	int DEFAULT_RESUME_TPIPE_PROCESSING = RESUME_TPIPE_SINGLE_WAIT;

	boolean DO_RETURN_MFS_MODNAME = true;
	boolean DO_NOT_RETURN_MFS_MODNAME = false;
	boolean DEFAULT_RETURN_MFS_MODNAME = DO_NOT_RETURN_MFS_MODNAME;

	/**
	 * These codes have the same byte values as BLANK_EBCDIC and BLANK_ASCII, so a raw 0x40 or 0x20
	 * cannot by itself tell a commit mode from a blank.
	 */
	byte COMMIT_MODE_0 = (byte)0x40;
	byte COMMIT_MODE_1 = (byte)0x20;
	byte DEFAULT_COMMIT_MODE = COMMIT_MODE_0;
	
	boolean CM0_DO_IGNORE_PURGE = true;
	boolean CM0_DO_NOT_IGNORE_PURGE = false;
	boolean DEFAULT_CM0_IGNORE_PURGE = CM0_DO_NOT_IGNORE_PURGE;
	
	boolean DO_CANCEL_CLIENTID = true;
	boolean DO_NOT_CANCEL_CLIENTID = false;
	boolean DEFAULT_CANCEL_CLIENTID = DO_CANCEL_CLIENTID;

	boolean DO_GENERATE_CLIENTID = true;
	boolean DO_NOT_GENERATE_CLIENTID = false;
	boolean DEFAULT_IMS_CONNECT_GENERATE_CLIENTID = DO_NOT_GENERATE_CLIENTID;
	
	boolean DO_RETURN_CLIENTID = true;
	boolean DO_NOT_RETURN_CLIENTID = false;
	boolean DEFAULT_RETURN_CLIENTID = DO_NOT_RETURN_CLIENTID;

	byte SYNC_LEVEL_NONE = 0;
	byte SYNC_LEVEL_CONFIRM = 1;
	byte SYNC_LEVEL_SYNCPT = 2;
	byte DEFAULT_SYNC_LEVEL = SYNC_LEVEL_CONFIRM;

	// interaction type descriptor literals
	String INTERACTION_TYPE_DESC_ACK = "ACK";
	String INTERACTION_TYPE_DESC_CANCELTIMER = "CANCELTIMER";
	String INTERACTION_TYPE_DESC_ENDCONVERSATION = "ENDCONVERSATION";
	String INTERACTION_TYPE_DESC_RECEIVE = "RECEIVE";
	String INTERACTION_TYPE_DESC_SENDONLYACK = "SENDONLYACK";
	String INTERACTION_TYPE_DESC_SENDONLY_WITH_ERROR = "SENDONLYWITHERROR";
	String INTERACTION_TYPE_DESC_NAK = "NAK";
	/**
	 * The descriptor text is abbreviated and differs from the constant's name, so code that
	 * compares descriptors must use this constant rather than a spelled-out literal.
	 */
	String INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY = "SENDONLYXCFORDDLV";
	String INTERACTION_TYPE_DESC_RESUMETPIPE = "RESUMETPIPE";
	String INTERACTION_TYPE_DESC_SENDONLY = "SENDONLY";
	String INTERACTION_TYPE_DESC_SENDRECV = "SENDRECV";
	// sync callout response message
	String INTERACTION_TYPE_DESC_SENDONLY_CALLOUT_RESPONSE = "SENDONLYCALLOUTRESPONSE";
	// sync callout response message with ACK
	String INTERACTION_TYPE_DESC_SENDONLYACK_CALLOUT_RESPONSE = "SENDONLYACKCALLOUTRESPONSE";
	String INTERACTION_TYPE_DESC_TYPE2_COMMAND = "TYPE2CMD";
	// default interaction type descriptor
	String DEFAULT_INTERACTION_TYPE_DESC = INTERACTION_TYPE_DESC_SENDRECV;

	String DEFAULT_LTERM_OVERRIDE_NAME = EIGHT_BLANKS;
	int MAX_LEN_LTERM_OVERRIDE_NAME = 8;

	int MAX_LEN_IMS_CONNECT_USER_MESSAGE_EXIT_IDENTIFIER = 8;
	
	int XML_ADAPTER_TYPE_MIN_VALUE = 0;
	int XML_ADAPTER_TYPE_NONE              = XML_ADAPTER_TYPE_MIN_VALUE + 0;
	int XML_ADAPTER_TYPE_COBOL             = XML_ADAPTER_TYPE_MIN_VALUE + 1;
	int XML_ADAPTER_TYPE_RYO               = XML_ADAPTER_TYPE_MIN_VALUE + 2;
	int XML_ADAPTER_TYPE_MFS               = XML_ADAPTER_TYPE_MIN_VALUE + 3;
	int DEFAULT_XML_ADAPTER_TYPE       = XML_ADAPTER_TYPE_COBOL;
	int XML_ADAPTER_TYPE_MAX_VALUE = XML_ADAPTER_TYPE_MFS;
	/**
	 * Has five entries for four adapter types: indexes 0 to 3 follow XML_ADAPTER_TYPE_MIN_VALUE to
	 * XML_ADAPTER_TYPE_MAX_VALUE, and index 4 holds the extra "ADAPTER_TYPE_UNKNOWN" entry.
	 */
	String [] XML_ADAPTER_TYPE_NAME = {
			"ADAPTER_TYPE_NONE",
			"ADAPTER_TYPE_COBOL",
			"ADAPTER_TYPE_RYO",
			"ADAPTER_TYPE_MFS",
			"ADAPTER_TYPE_UNKNOWN",
			};
	
	String DEFAULT_XML_ADAPTER_NAME = "HWSXMLA0";
	int XML_ADAPTER_NAME_MAX_LEN = 8;

	byte XML_MESSAGE_TYPE_NONE = (byte)0X00;
	byte DEFAULT_XML_MESSAGE_TYPE = XML_MESSAGE_TYPE_NONE;
	
	String DEFAULT_XML_CONVERTER_NAME = "HWSXCNV0";
	int XML_CONVERTER_NAME_MAX_LEN = 8;

	boolean PURGE_UNDELIVERABLE_OUTPUT = true;
	boolean DO_NOT_PURGE_UNDELIVERABLE_OUTPUT = false;
	boolean DEFAULT_PURGE_UNDELIVERABLE_OUTPUT = DO_NOT_PURGE_UNDELIVERABLE_OUTPUT;

	/**
	 * Eight spaces, the same text as EIGHT_BLANKS; both are compile-time constant strings, so Java
	 * interns them as one String object.
	 */
	String REROUTE_NAME_NONE = "        ";
	/**
	 * Seven characters, within MAX_LEN_REROUTE_NAME.
	 */
	String REROUTE_NAME_IMS_CONNECT_DEAD_LETTER_QUEUE = "HWS$DLQ";
	String DEFAULT_REROUTE_NAME = REROUTE_NAME_NONE;
	int MAX_LEN_REROUTE_NAME = 8;

	boolean REROUTE_UNDELIVERABLE_OUTPUT = true;
	boolean DO_NOT_REROUTE_UNDELIVERABLE_OUTPUT = false;
	boolean DEFAULT_REROUTE_UNDELIVERABLE_OUTPUT = DO_NOT_REROUTE_UNDELIVERABLE_OUTPUT;

	String DEFAULT_RESUMETPIPE_ALTERNATE_CLIENTID = EIGHT_BLANKS;
	int MAX_LEN_RESUMETPIPE_ALTERNATE_CLIENTID = 8;
	String DEFAULT_RACF_USERID = "RACFUID";
	int MAX_LEN_RACF_USERID = 8;
	String DEFAULT_RACF_GROUP_NAME = "RACFGRUP";
	int MAX_LEN_RACF_GROUP_NAME = 8;
	String DEFAULT_RACF_PASSWORD = "RACFPSWD";
	/**
	 * Unlike the 8-character RACF fields around it, the password limit is 100 characters.
	 */
	int MAX_LEN_RACF_PASSWORD = 100;
	String DEFAULT_RACF_APPL_NAME = "RACFAPNM";
	int MAX_LEN_RACF_APPL_NAME = 8;

	
	boolean USE_SSL_CONNECTION = true;
	boolean DO_NOT_USE_SSL_CONNECTION = false;
	boolean DEFAULT_USE_SSL_CONNECTION = DO_NOT_USE_SSL_CONNECTION;

	String DEFAULT_SSL_PROTOCOL = "TLS";

	InputStream DEFAULT_SSL_KEYSTORE_INPUT_STREAM = null;
	URL DEFAULT_SSL_KEYSTORE_URL = null;
	/**
	 * Built once from the java.home and file.separator system properties when the interface
	 * initializes, e.g. java.home "/opt/jdk" yields "/opt/jdk/lib/security/cacerts"; later changes
	 * to those properties do not alter it.
	 */
	String DEFAULT_SSL_KEYSTORE_NAME  = System.getProperty("java.home") +
			System.getProperty("file.separator") +
			"lib" + System.getProperty("file.separator") +
			"security" + System.getProperty("file.separator") +
			"cacerts";
	String DEFAULT_SSL_KEYSTORE_PASSWORD = "keystrPw";

	InputStream DEFAULT_SSL_TRUSTSTORE_INPUT_STREAM = null;
	URL DEFAULT_SSL_TRUSTSTORE_URL = null;
	/**
	 * Same path construction as the keystore default, so by default keystore and truststore name
	 * the same file.
	 */
	String DEFAULT_SSL_TRUSTSTORE_NAME = System.getProperty("java.home") +
			System.getProperty("file.separator") +
			"lib" + System.getProperty("file.separator") +
			"security" + System.getProperty("file.separator") +
			"cacerts";
	String DEFAULT_SSL_TRUSTSTORE_PASSWORD = "trststPw";

	byte SSL_ENCRYPTIONTYPE_NONE = 0;
	byte SSL_ENCRYPTIONTYPE_WEAK = 1;
	byte SSL_ENCRYPTIONTYPE_STRONG = 2;
	byte DEFAULT_SSL_ENCRYPTIONTYPE = SSL_ENCRYPTIONTYPE_WEAK;
	int MAX_SSLSTOREPASSWORD_LEN = 256;

	String SSL_STORE_TYPE_JKS = "JKS";
	String SSL_STORE_TYPE_JCERACFKS = "JCERACFKS";
	String SSL_STORE_TYPE_JCE4758RACFKS = "JCE4758RACFKS";

	String IBM_SSL_CERT_TYPE = "IbmX509";
    String SUN_SSL_CERT_TYPE = "SunX509";

    String DEFAULT_CODEPAGE_EBCDIC_US = "CP037";
	String DEFAULT_CODEPAGE_ASCII_US = "CP1252";
	String DEFAULT_CODEPAGE_UTF8 = "UTF-8";
	String DEFAULT_CODEPAGE_FOR_LOGGING = DEFAULT_CODEPAGE_UTF8;

	/**
	 * Charset.forName runs during interface initialization; if the JVM has no CP037 charset it
	 * throws, and the interface fails to initialize.
	 */
	Charset DEFAULT_CHARSET = Charset.forName(DEFAULT_CODEPAGE_EBCDIC_US);
	String DEFAULT_IMS_CONNECT_CODEPAGE = DEFAULT_CODEPAGE_EBCDIC_US;

	byte IMS_CONNECT_UNICODE_ENCODING_SCHEMA_NONE = (byte)0X00;
	byte DEFAULT_IMS_CONNECT_UNICODE_ENCODING_SCHEMA = IMS_CONNECT_UNICODE_ENCODING_SCHEMA_NONE;
	
	byte IMS_CONNECT_UNICODE_USAGE_NONE      = (byte)0x00;
	byte IMS_CONNECT_UNICODE_USAGE_TRANCODE  = (byte)0x10;
	byte IMS_CONNECT_UNICODE_USAGE_DATA      = (byte)0x20;

	byte DEFAULT_IMS_CONNECT_UNICODE_USAGE = IMS_CONNECT_UNICODE_USAGE_NONE;
	
	
	String DEFAULT_TRACE_FILE_NAME_WINDOWS = ".\\trace.log";
	String DEFAULT_TRACE_FILE_NAME_UNIX = "/usr/lpp/ims/iconapi/trace.log";
	/**
	 * The general default is the relative Windows path, resolved against the working directory,
	 * while the USS default keeps the absolute Unix path.
	 */
	String DEFAULT_TRACE_FILE_NAME = DEFAULT_TRACE_FILE_NAME_WINDOWS;
	String DEFAULT_TRACE_FILE_NAME_USS = DEFAULT_TRACE_FILE_NAME_UNIX;
	
	/**
	 * Trace levels map onto java.util.logging levels; Level.OFF, the default, disables all logging
	 * output.
	 */
	Level TRACE_LEVEL_NONE = Level.OFF;
	Level TRACE_LEVEL_EXCEPTION = Level.SEVERE;
	Level TRACE_LEVEL_ENTRY_EXIT = Level.FINER;
	Level TRACE_LEVEL_INTERNAL = Level.FINEST;
	
	Level DEFAULT_TRACE_LEVEL = TRACE_LEVEL_NONE;

	boolean RESPONSE_DOES_INCLUDE_LLLL = true;
	boolean RESPONSE_DOES_NOT_INCLUDE_LLLL = false;
	boolean DEFAULT_RESPONSE_INCLUDES_LLLL = RESPONSE_DOES_INCLUDE_LLLL;

	boolean ASYNC_OUTPUT_AVAILABLE = true;
	boolean NO_ASYNC_OUTPUT_AVAILABLE = false;

	boolean IN_CONVERSATION = true;
	boolean NOT_IN_CONVERSATION = false;

	boolean ACK_NAK_NEEDED = true;
	boolean NO_ACK_NAK_NEEDED = false;

	int IMS_CONNECT_RETURN_CODE_SUCCESS = 0x00000000;
	int IMS_CONNECT_REASON_CODE_SUCCESS = 0x00000000;

	int OTMA_SENSE_CODE_SUCCESS = 0x00000000;



	/**
	 * Each NAK option has a descriptor string and a byte value; the two DEFAULT_ constants below
	 * both point to the end-resume-tpipe pair, so changing one default needs the matching change
	 * to the other.
	 */
	String NAK_DISCARD_SYNC_CALLOUT_REQUEST_CONTINUE_RESUMETPIPE = "DISCARDREQUESTCONTINUERESUMETPIPE";
	byte NAK_DISCARD_SYNC_CALLOUT_REQUEST_CONTINUE_RESUMETPIPE_VALUE = 0X08;
	String NAK_DISCARD_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE = "DISCARDREQUESTENDRESUMETPIPE";
	byte NAK_DISCARD_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE_VALUE = 0X00;
	String NAK_REQUEUE_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE = "REQUEUEREQUESTENDRESUMETPIPE";
	byte NAK_REQUEUE_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE_VALUE = 0X20;

	String DEFAULT_CALLOUT_REQUEST_NAK_PROCESSING = NAK_DISCARD_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE;
	byte DEFAULT_CALLOUT_REQUEST_NAK_PROCESSING_VALUE = NAK_DISCARD_SYNC_CALLOUT_REQUEST_END_RESUMETPIPE_VALUE;

	String CALLOUT_RESPONSE_MESSAGE = "CALLOUTRESPONSEMESSAGE";
	String CALLOUT_ERROR_MESSAGE = "CALLOUTERRORMESSAGE";
	String DEFAULT_CALLOUT_RESPONSE_MESSAGE_TYPE = CALLOUT_RESPONSE_MESSAGE;

	byte RETRIEVE_SYNC_MESSAGE_ONLY = (byte)0X80;
	byte RETRIEVE_SYNC_OR_ASYNC_MESSAGE = (byte)0X40;
	byte RETRIEVE_ASYNC_MESSAGE = (byte)0X00;
	/**
	 * An alias of RETRIEVE_ASYNC_MESSAGE with the same value 0x00, so the default retrieves
	 * asynchronous messages only.
	 */
	byte RETRIEVE_ASYNC_MESSAGE_ONLY = RETRIEVE_ASYNC_MESSAGE;
	byte DEFAULT_RESUME_TPIPE_RETRIEVAL_TYPE = RETRIEVE_ASYNC_MESSAGE_ONLY;


	/**
	 * One zero byte.
	 */
	byte [] LOW_VAL_SINGLE_BYTE_ARRAY = new byte[1];

	byte[] CORRELATOR_TOKEN_DEFAULT = new byte[40];

	/**
	 * The correlator field widths below add up to this length: 2 + 2 + 4 + 8 + 8 + 8 + 8 = 40, the
	 * same size as CORRELATOR_TOKEN_DEFAULT.
	 */
	short IRM_CT_LEN = 40;
	int IRM_CT_LEN_SIZE = 2;

	short IRM_CT_RESV1 = 0x0000;
	int IRM_CT_RESV1_LEN = 2;

	String IRM_CT_IMSID_DEFAULT = "    ";
	int IRM_CT_IMSID_LEN = 4;

	String IRM_CT_MEMTK_DEFAULT = EIGHT_BLANKS;
	int IRM_CT_MEMTK_LEN = 8;

	String IRM_CT_AWETK_DEFAULT = EIGHT_BLANKS;
	int IRM_CT_AWETK_LEN = 8;

	String IRM_CT_TPIPE_DEFAULT = EIGHT_BLANKS;
	int IRM_CT_TPIPE_LEN = 8;

	String IRM_CT_USERID_DEFAULT = EIGHT_BLANKS;
	int IRM_CT_USERID_MAX_LEN = 8;
	// 8 bytes of EBCDIC blanks - 0x40404040 40404040
	byte [] EIGHT_BYTES_OF_BLANKS = new byte[] {0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40};
	byte [] EIGHT_BYTES_OF_LOW_VALUES = new byte[8];

	/**
	 * Filled by the static method below while the interface initializes; that method reads no
	 * other field, so its position among the declarations does not matter.
	 */
	byte [] EXTENSIONS_OFFSET_DEFAULT = initExtensionsOffsetDefault();

    /**
     * "*PHRASE*"<br>
     * passphrase extension identifier
     */
    String PASSPHRASE_EXTENSION_ID_STR = "*PHRASE*";

	short IRM_SESSTOK_LEN = 8;

	short IRM_NAK_REASONCODE_DEFAULT = 0;


	public String DEFAULT_INPUT_MOD_NAME = EIGHT_BLANKS;
	int MAX_LEN_INPUT_MOD_NAME = 8;



	/**
	 * The final modifier is implicit for interface fields; these behave the same as the constants
	 * declared without it.
	 */
	public final boolean ENABLE_LOGGER_APPEND_MODE = true;
	public final boolean DISABLE_LOGGER_APPEND_MODE = false;
	public final boolean DEFAULT_LOGGER_APPEND_MODE = DISABLE_LOGGER_APPEND_MODE;

	public final int LOGGER_FILE_NO_LIMIT = 0;
	public final int DEFAULT_LOGGER_FILE_LIMIT = LOGGER_FILE_NO_LIMIT;
	public final int DEFAULT_LOGGER_FILE_COUNT = 1;




/**
 * Returns a new 2-byte array, first byte 0x00 and second 0xAC, on each call. Static interface
 * methods are not inherited by implementing classes, so callers must name it as
 * ApiProperties.initExtensionsOffsetDefault().
 */
static byte[] initExtensionsOffsetDefault() {
		
		byte [] extensionsOffsetDefault = new byte[2];
		extensionsOffsetDefault[0] = (byte)0X00;
		extensionsOffsetDefault[1] = (byte)0XAC;
		
		return extensionsOffsetDefault;
	}
}
