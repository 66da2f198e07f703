/*
 * Holds fixed message ID strings, grouped by the part of the plugin that reports them, plus one
 * shared legal notice text. Every ID is a public static final String, so callers read them
 * directly and compile-time constant values are inlined into calling classes. Callers that rely on
 * an ID must be recompiled after its value changes.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.utils;

// CHECKSTYLE:OFF
public class IWidgetPropertiesKeys {

	final static public String INTERNAL_ERROR_ID = "CDHWI0150E";
	final static public String MSG_NOT_FOUND_ERROR_ID = "CDHWI0151E";

	final static public String EDITOR_ADD_SUCCESS_ID = "CDHWI0160I";

	final static public String EDITOR_ADD_FAILED_ID = "CDHWI0161I";

	final static public String EDITOR_IWIDGET_FILEPATH_INFO_ID = "CDHWI0162I";

	final static public String EDITOR_ADD_AN_IWIDGET_INFO_ID = "CDHWI0163I";

	final static public String EDITOR_PACKAGE_HELP_INFO_ID = "CDHWI0164I";

	final static public String EDITOR_IWIDGET_REPALCAE_FILEPATH_INFO_ID = "CDHWI0165I";

	// MessageID for ObjectCollection
	final static public String COLLECTION_CREATE_PARAMETER_NULL_ID = "CDHWI0175E";
	final static public String COLLECTION_CREATE_ENTRY_ELEMENT_NULL_ID = "CDHWI0176E";
	final static public String COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID = "CDHWI0177E";
	final static public String COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID = "CDHWI0178E";
	final static public String COLLECTION_CREATE_INFO_NOT_SUFFICIENT_ID = "CDHWI0179E";
	final static public String COLLECTION_CREATE_NO_URL_OR_PACKAGE_ID = "CDHWI0180E";
	final static public String COLLECTION_CREATE_MIMETYPE_NOT_SET_ID = "CDHWI0181E";
	final static public String COLLECTION_CREATE_OBJECTS_TABLE_ERROR_ID = "CDHWI0182E";
	final static public String COLLECTION_UPDATE_PARAMETER_NULL_ID = "CDHWI0183E";
	/**
	 * The two update IDs alias the matching create IDs, so a missing content or catalog element
	 * reports the same ID on update as on create; changing either create value changes its update
	 * alias too.
	 */
	final static public String COLLECTION_UPDATE_CONTENT_ELEMENT_NULL_ID = COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID;
	final static public String COLLECTION_UPDATE_CATALOG_ELEMENT_NULL_ID = COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID;
	final static public String COLLECTION_BASE64_DECODER_ERROR_ID = "CDHWI0184E";
	final static public String COLLECTION_INVALID_CREDENTIALS_ERROR_ID = "CDHWI0185E";
	final static public String COLLECTION_TAGS_TABLE_ERROR_ID = "CDHWI0186E";
	final static public String COLLECTION_CREATE_INFO_NO_TITLE_ID = "CDHWI0187E";
	final static public String COLLECTION_CREATE_INFO_NO_DESCRIPTION_ID = "CDHWI0188E";
	final static public String COLLECTION_CREATE_INFO_NO_VERSION_ID = "CDHWI0189E";
	
	// MessageID for IWidgetDeployer
	final static public String DEPLOYER_NETWORK_ERROR_ID = "CDHWI0190E";
	final static public String DEPLOYER_PACKAGE_ERROR_ID = "CDHWI0191E";
	final static public String DEPLOYER_MALICIOUS_CONTENT_ERROR_ID = "CDHWI0192E";

	final static public String COLLECTION_CREATE_INFO_NO_LOGIN_ID = "CDHWI0200E";
	final static public String COLLECTION_CREATE_INFO_NO_DOC_URL_ID = "CDHWI0201E";
	final static public String COLLECTION_CREATE_INFO_TITLE_EMPTY_ID = "CDHWI0202E";

	/**
	 * Return the copyright statement.
	 */
	final static String copyright() {
		return "\n\n" + "Licensed Materials - Property of Example Corp\n"
				+ "Package: com.ibm.mashuphub\n" + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The private constructor keeps code outside this class from creating instances, so the class
	 * is reached only through its static members.
	 */
	private IWidgetPropertiesKeys() {
	}

}
// CHECKSTYLE:ON
