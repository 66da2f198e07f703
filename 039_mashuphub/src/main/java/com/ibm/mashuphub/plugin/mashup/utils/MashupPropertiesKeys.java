/*
 * Holds the string keys the mashup plugins use to look up text in the bundle that MashupMessages
 * reads. Entry keys for titles, descriptions and tags hold a value equal to the field name.
 * Message IDs hold a code made of CDHED, four digits and a severity letter, grouped by the
 * hundreds digit into areas such as save, execution, save-as, model, CR, annotators, UDF packages
 * and plugin install. The class holds no state and cannot be instantiated, so callers read the
 * constants directly.
 */
package com.ibm.mashuphub.plugin.mashup.utils;

/*
 * MashupPropertiesKeys.java -- Property Keys for the MashupHub plugins.
 */
public class MashupPropertiesKeys {

	/*
	 * Entry Titles
	 */ 
	public static final String TITLE_PH = "TITLE_PH";
	/**
	 * There are nineteen title keys, six more than the description and tag groups. PH, CW, NPX,
	 * VC, AMUP and LOMO have only a title, so no DESCRIPTION_ or TAGS_ constant exists for them.
	 */
	public static final String TITLE_CW = "TITLE_CW";
    public static final String TITLE_NPX = "TITLE_NPX";
    public static final String TITLE_VC = "TITLE_VC";
	public static final String TITLE_PHM = "TITLE_PHM";
	public static final String TITLE_WM = "TITLE_WM";
	public static final String TITLE_CWM = "TITLE_CWM";
	public static final String TITLE_NPFM = "TITLE_NPFM";
	public static final String TITLE_IM = "TITLE_IM";
	public static final String TITLE_EPM = "TITLE_EPM";
	public static final String TITLE_APM = "TITLE_APM";
	public static final String TITLE_SCLM = "TITLE_SCLM";
    public static final String TITLE_DOM = "TITLE_DOM";
	public static final String TITLE_TWAM = "TITLE_TWAM";
	public static final String TITLE_AMUP = "TITLE_AMUP";
	public static final String TITLE_LOMO = "TITLE_LOMO";
    public static final String TITLE_FCBPM = "TITLE_FCBPM";
    public static final String TITLE_MAMUM = "TITLE_MAMUM";
	public static final String TITLE_DYN = "TITLE_DYN";
	

	/*
	 * Entry Descriptions
	 */ 
	public static final String DESCRIPTION_PHM = "DESCRIPTION_PHM";
	public static final String DESCRIPTION_WM = "DESCRIPTION_WM";
	public static final String DESCRIPTION_CWM = "DESCRIPTION_CWM";
	public static final String DESCRIPTION_NPFM = "DESCRIPTION_NPFM";
	public static final String DESCRIPTION_IM = "DESCRIPTION_IM";
	public static final String DESCRIPTION_EPM = "DESCRIPTION_EPM";
	public static final String DESCRIPTION_APM = "DESCRIPTION_APM";
	public static final String DESCRIPTION_SCLM = "DESCRIPTION_SCLM";
    public static final String DESCRIPTION_DOM = "DESCRIPTION_DOM";
	public static final String DESCRIPTION_TWAM = "DESCRIPTION_TWAM";
	public static final String DESCRIPTION_FCBPM = "DESCRIPTION_FCBPM";
	public static final String DESCRIPTION_MAMUM = "DESCRIPTION_MAMUM";
	public static final String DESCRIPTION_DYN = "DESCRIPTION_DYN";
	
	/**
	 * Tag keys use the same thirteen suffixes as the descriptions, one for one and in the same
	 * order.
	 */
	public static final String TAGS_PHM = "TAGS_PHM";
    public static final String TAGS_WM = "TAGS_WM";
    public static final String TAGS_CWM = "TAGS_CWM";
    public static final String TAGS_NPFM = "TAGS_NPFM";
    public static final String TAGS_IM = "TAGS_IM";
    public static final String TAGS_EPM = "TAGS_EPM";
    public static final String TAGS_APM = "TAGS_APM";
    public static final String TAGS_SCLM = "TAGS_SCLM";
    public static final String TAGS_DOM = "TAGS_DOM";
    public static final String TAGS_TWAM = "TAGS_TWAM";
    public static final String TAGS_FCBPM = "TAGS_FCBPM";
    public static final String TAGS_MAMUM = "TAGS_MAMUM";
    public static final String TAGS_DYN = "TAGS_DYN";


	// Message IDs
	public static final String INTERNAL_ERROR_ID = "CDHED0000E";
	public static final String GEN_CONTENT_ERROR_ID = "CDHED0002E";
	public static final String RUNTIME_MODEL_GN_ERROR_ID = "CDHED0003E";
	public static final String INVALID_ENTRY_ERROR_ID = "CDHED0004E";
	public static final String INVALID_PLUGIN_ERROR_ID = "CDHED0005E";
	public static final String INVALID_BASEURL_ERROR_ID = "CDHED0006E";
	/**
	 * MashupMessages reads this ID directly to build its not-found text, replacing {0} with the
	 * missing key, so the bundle must define this ID for that fallback to show localized text.
	 */
	public static final String MSG_NOT_FOUND_ERROR_ID = "CDHED0050E";
    public static final String ENCODING_ERROR_ID = "CDHED0060E";
    public static final String PLUGIN_EXTENSION_IS_DISABLED = "CDHED0065E";
    public static final String INVALID_URL_ERROR_ID = "CDHED0070E";
    public static final String OUT_OF_MEM_ERROR_ID = "CDHED0080E";


	/**
	 * Save IDs take the 01xx range; the trailing letter is the severity, E for these.
	 */
	public static final String SAVE_GN_ERROR_ID = "CDHED0100E";
	public static final String SAVE_CT_ERROR_ID = "CDHED0101E";
    public static final String SAVE_UPLD_RSRC_ERROR_ID = "CDHED0102E";
    public static final String SAVE_ENTRY_META_ERROR_ID = "CDHED0103E";
    public static final String SAVE_ATTR_DATA_ERROR_ID = "CDHED0104E";
    /**
     * This is the only ID here that ends in W instead of E.
     */
    public static final String SAVE_ENTRY_INCOMPL_ERROR_ID = "CDHED0105W";

	
	/**
	 * Execution IDs take the 02xx range, from the general case at 0200 to request overflow at
	 * 0207.
	 */
	public static final String EXECUTION_GN_ERROR_ID = "CDHED0200E";
	public static final String EXECUTION_CT_ERROR_ID = "CDHED0201E";
	public static final String EXECUTION_RT_ERROR_ID = "CDHED0202E";
    public static final String EXECUTION_INPUT_ERROR_ID = "CDHED0203E";
	public static final String EXECUTION_FATAL_ERROR_ID = "CDHED0204E";
    public static final String EXECUTION_XML_INPUT_ERROR_ID = "CDHED0205E";
    public static final String EXECUTION_UPLD_RSRC_ERROR_ID = "CDHED0206E";
    public static final String EXECUTION_REQUEST_OVERFLOW_ID = "CDHED0207E";

	/**
	 * Save-as IDs take the 03xx range.
	 */
	public static final String SAVEAS_GN_ERROR_ID = "CDHED0300E";
	public static final String SAVEAS_INPUT_MDL_ERROR_ID = "CDHED0301E";
    public static final String SAVEAS_UPLD_RSRC_ERROR_ID = "CDHED0302E";
	
	public static final String UNAUTH_EXEC_ERROR_ID = "CDHED0400E";
	
	/**
	 * Model IDs take the 05xx range.
	 */
	public static final String MODEL_CREATE_DOM_ERROR_ID = "CDHED0500E";
	public static final String MODEL_TRANSFORM_ERROR_ID = "CDHED0501E";
	
	/**
	 * CR IDs take the 06xx range. 0606 to 0609 repeat four cases of 0600 to 0605 (invalid URL,
	 * unknown host, SSL handshake and I/O) with HTTP in the name. The first set also covers
	 * unauthorized and ACF.
	 */
	public static final String CR_INVALID_URL_ERROR_ID = "CDHED0600E";
	public static final String CR_UNKNOWN_HOST_ERROR_ID = "CDHED0601E";
	public static final String CR_SSL_HANDSHAKE_ERROR_ID = "CDHED0602E";
	public static final String CR_UNAUTH_ERROR_ID = "CDHED0603E";
	public static final String CR_IO_ERROR_ID = "CDHED0604E";
	public static final String CR_ACF_ERROR_ID = "CDHED0605E";
	public static final String CR_HTTP_INVALID_URL_ERROR_ID = "CDHED0606E";
    public static final String CR_HTTP_UNKNOWN_HOST_ERROR_ID = "CDHED0607E";
    public static final String CR_HTTP_SSL_HANDSHAKE_ERROR_ID = "CDHED0608E";
    public static final String CR_HTTP_IO_ERROR_ID = "CDHED0609E";
    public static final String CR_HTTP_BAD_METHOD_ID = "CDHED0610E";
    public static final String CR_UNSUPPORTED_CHARSET_ID = "CDHED0611E";
    /**
     * This name and CR_URL_CONNECTION_TIMEOUT lack the _ID suffix that most names here carry; the
     * suffix has no effect, because every constant in the group is a plain ID string.
     */
    public static final String CR_GENERIC_NO_DETAILS = "CDHED0612E";
    public static final String CR_URL_CONNECTION_TIMEOUT = "CDHED0613E";
    
    /**
     * The 07xx range is split: 0700 to 0702 are for annotators and 0750 to 0772 are for UDF
     * packages.
     */
    public static final String GET_ANNOTATOR_NAMES_ERROR_ID = "CDHED0700E";
    public static final String ADD_ANNOTATORS_ERROR_ID = "CDHED0701E";
    public static final String INVALID_ANNOTATORS_FILE = "CDHED0702E";
    
    /**
     * The UDF IDs are twenty-three consecutive codes from 0750 to 0772.
     */
    public static final String UDF_INVALID_PKG_FILE = "CDHED0750E";
    public static final String UDF_INSTALL_PKG_ERROR_ID = "CDHED0751E";
    public static final String UDF_DELETE_PKG_ERROR_ID = "CDHED0752E";
    public static final String UDF_REMOVE_CLIENT_DATA_ERROR_ID = "CDHED0753E";
    public static final String UDF_MISING_VARIABLE_VALUE_ID = "CDHED0754E";
    public static final String UDF_CREATE_NLS_FILE_ERRROR_ID = "CDHED0755E";
    public static final String UDF_MKDIR_ERROR_ID = "CDHED0756E";
    public static final String UDF_FILECOPY_ERROR_ID = "CDHED0757E";
    public static final String UDF_NO_HELPFILES_ERROR_ID = "CDHED0758E";
    public static final String UDF_REPLACE_PKG_ERROR_ID = "CDHED0759E";
    public static final String GET_UDF_DEFINITIONS_ERROR_ID = "CDHED0760E";
    public static final String INVALID_UDFPKG_ADMIN_ACTION = "CDHED0761E";
    public static final String UDF_PKGZIP_EXTRACT_ERROR_ID = "CDHED0762E";
    public static final String UDF_PKG_EXISTS_ERROR_ID = "CDHED0763E";
    public static final String UDFPKG_ADMIN_ACTION_ERROR_ID = "CDHED0764E";
    public static final String UDF_FILE_DELETE_ERROR_ID = "CDHED0765E";
    public static final String UDF_PKG_DB_READ_ERROR_ID = "CDHED0766E";
    public static final String UDF_PKG_DB_UPDATE_ERROR_ID = "CDHED0767E";
    public static final String UDF_PKG_DB_DELETE_ERROR_ID = "CDHED0768E";
    public static final String UDF_PKG_DB_INSERT_ERROR_ID = "CDHED0769E";
    public static final String UDF_PKG_MOVE_ERROR_ID = "CDHED0770E";
    public static final String UDF_INVALID_PACKAGE_ERROR_ID = "CDHED0771E";
    public static final String UDF_HELP_FILE_NOT_FOUND_ERROR_ID = "CDHED0772E";
    
    /**
     * Plugin install IDs take the 08xx range.
     */
    public static final String MASHUP_PLUGIN_INSTALL_FAILED = "CDHED0800E";
    public static final String MASHUP_PLUGIN_INSTALL_EXAMPLE_FAILED = "CDHED0801E";
    public static final String MASHUP_PLUGIN_INSTALL_DEPENDENCY_FAILED = "CDHED0802E";
    
    /**
     * This is the only ID outside the 00xx to 08xx ranges.
     */
    public static final String JSON_XML_TO_JSON_FAILED = "CDHED1403E";
    
    
    /**
     * Returns a fixed notice string and reads no state; because it is package-private, only
     * classes in this package can call it.
     */
    static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The private constructor keeps the class a pure holder of constants, since an instance would
	 * carry nothing the static fields do not.
	 */
	private MashupPropertiesKeys() {
		/*
		 * Do not instantiate.
		 */
	}


}
