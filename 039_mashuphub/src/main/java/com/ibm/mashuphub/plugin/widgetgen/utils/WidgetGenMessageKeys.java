package com.ibm.mashuphub.plugin.widgetgen.utils;

/**
 * Message Keys for this plugin
 *  
 */
public class WidgetGenMessageKeys {

	/**
	 * Must match WidgetGenMessages.BUNDLE, which holds its own copy of this name rather than
	 * reading this constant.
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform";
	/**
	 * WidgetGenMessages never reads this bundle; it loads only the customizewidgetform bundle.
	 */
	public static final String SELECTWIDGETTEMPLATEFORM_BUNDLE_NAME = "com.ibm.mashuphub.ui.nls.selectwidgettemplateform";

	/**
	 * Each value is both the message ID and the lookup key in the bundle.
	 * WidgetGenMessages.getString(key) prefixes the ID by default, e.g. "CDHWI0250E: <text>".
	 */
	public final static String TEMPLATE_INVALID_WIDGETPROPERTIES_OBJECT = "CDHWI0250E"; // {} may contain an invalid reference to a widgetproperties object."
	public final static String EDITOR_CANNOT_LOAD_NLS_FILES = "CDHWI0251E"; //Properties: Cannot find to load translation files."
	public final static String EDITOR_CANNOT_UPDATE_OBJECT = "CDHWI0252E"; //Properties: Cannot update object."
	public final static String EDITOR_CANNOT_REGISTER_MMMS = "CDHWI0253E"; //Properties: Cannot register object."
	public final static String PROPERTIES_UNABLE_TO_READ_XML_NODE = "CDHWI0254E"; //Cannot read xml node.
	public final static String ERROR_LOADING_WGPSETTINGS = "CDHWI0255E"; //Error reading properties, widget: {}, {}
	public final static String TEMPLATE_CANNOT_SAVE_WIDGETPROPERTIES_OBJECT = "CDHWI0256E"; //Properties: Cannot save the object.
	public final static String XMLREADER_INVALID_XML_DOCUMENT = "CDHWI0257E"; //CDHWI0257E- XML reader obtained an invalid XML document, {}
	/**
	 * Shares its ID with XMLREADER_INVALID_XML_DOCUMENT, so both keys resolve to the same bundle
	 * text.
	 */
	public final static String XMLREADER_ERROR_XML_DOCUMENT = "CDHWI0257E"; //CDHWI0257E- XML reader obtained an invalid XML document, {}
	public final static String TREEPARSER_COULD_NOT_RESOLVE_CONDITIONAL = "CDHWI0259E"; //Tree parser could not resolve the conditional {} in {}"
	public final static String ADDTO_INVALID_HOSTNAME = "CDHWI0260E"; //Widget generation plug-in cannot add to an invalid host: {}"
	
	public final static String TABEDITOR_TEMPLATE_NOT_FOUND = "CDHWI0261E"; //Template ({}) was not found, cannot edit the tab.
	public final static String TEMPLATE_CANNOT_SAVE_WIDGETPROPERTIES_METADATA = "CDHWI0262E"; //Cannot read or edit the properties. {}
	public final static String NO_SERVICES_FOUND_IS_MSRITA_RESPONSE = "CDHWI0263E"; //Error querying the 'misite' resources, {}
	public final static String FAILED_TO_REGISTER_OBJECTID_FOR_TRACKING = "CDHWI0264E"; //Failed to register objectId {} for tracking, {}
	public final static String REGISTRATION_REQUESTION_FAILED = "CDHWI0265E"; //Registration requestion failed
	
	public final static String WIDGET_TEMPLATE_DEPLOYED = "CDHWI0266I"; //Widget template deployed successfully, CDHWI0266I [Name: {}]
	public final static String WIDGET_TEMPLATE_DELETED = "CDHWI0267I"; //Widget template deleted successfully. CDHWI0267I
	public final static String SERVER_NOT_RESPONDING = "CDHWI0268E"; //Server is not responding. CDHWI0268E
	public final static String WIDGET_DELETED_NO_LONGER_AVAILABLE = "CDHWI0269E"; //Widget ID {} deleted. No longer available. CDHWI0269E
	
	public final static String ERROR_INSTALL = "CDHWI0200E"; //error install.
	public final static String IS_NOT_NUMERIC = "CDHWI0201E"; //param "" value "" is not numberical.
	public final static String IS_NULL = "CDHWI0202E"; //param "" cannot be null.
	public final static String UNABLE_TO_READ_FILE = "CDHWI0203E"; //filename "" cannot be read, {}"
	public final static String UNABLE_TO_SAVE_FILE = "CDHWI0204E"; //filename "" cannot be saved, {}"
	public final static String UNABLE_TO_CLOSE_STREAM = "CDHWI0205E"; //stream cannot be closed, {}"
	public final static String UNABLE_TO_CREATE_SOCKET = "CDHWI0206E"; //socket cannot be created, {}"

	public final static String WIDGET_CANNOT_BE_DISPLAYED_ENABLER_DOWN = "CDHWI0211E"; //Widget cannot be displayed because the WebSphere Portal Enabler is not responding. {}

	/**
	 * WidgetGenMessages falls back to this message when a key is missing, replacing "{0}" in its
	 * text with the missing key. It must therefore exist in the bundle with that placeholder, or
	 * the hard-coded English fallback is used instead.
	 */
	public final static String MSG_NOT_FOUND_ERROR_ID = "CDHWI0299E"; //Message not found for message key {}

}
