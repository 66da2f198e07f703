/*
 * Holds the constants of the widget template package plugin: JSP and help page paths, the message
 * bundle name, property and request parameter keys, auth method values and delimiters. Apart from
 * the widgetFilePath instance field, every member is static.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

public class WidgetTemplatePackagePluginConstants{

    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    
    /**
     * The only instance field, initialized to an empty string.
     */
    private String widgetFilePath= "";

	/**
	 * The four *_VIEWBEAN paths below share this plugin directory prefix under /server/plugins.
	 */
	public final static String WIDGETTEMPLATEPACKAGE_JSP = 
		"/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/widgettemplatepackage.jsp";

	public final static String WIDGETTEMPLATEPACKAGE_SUFFIX = "widgettemplate";

	
	/**
	 * File path for help html
	 */
	public final static String REGISTER_HELPPATH = "doc/userhelp/widgethelp/help_widgets.htm " ;
	public final static String EDITOR_HELPPATH = "doc/userhelp/widgethelp/help_widgets_template.htm";
	
	/**
	 * Same bundle name as the private BUNDLE in WidgetTemplatePackageImporter and the literal
	 * passed to Messages.createMsg in WidgetTemplatePackagePlugin. If only one is changed, they
	 * load different bundles.
	 */
	public static final String BUNDLE = "com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate";
	
	/**
	 * Key used for JSP property: tips
	 */
	public static final String TIPS = "tips";
	
	/**
	 * Key used for saving property: Title
	 */
	public static final String TITLE = "aTitle";
	
	/**
	 * Key used for saving property: widgetfile
	 */
	public static final String WIDGET_TEMPLATE_PACKAGE_FILEPATH = "aTemplate";
	
	/**
	 * Attribute keys; ATTR_CONN_ID has the value "connid".
	 */
	public static final String ATTR_AUTH_SERVICE = "authservice";

	public static final String ATTR_CONN_ID = "connid";
	
	/**
	 * Authentication method: basic
	 */
	public static final String BASIC_AUTH_METHOD = "Basic";

	/**
	 * Equal to BASIC_AUTH_METHOD, and to the literal "Basic" that WidgetTemplatePackageImporter
	 * compares authType against before using HTTP login.
	 */
	public static final String DEFAULT_AUTH_METHOD = "Basic";
	
	public static final String AUTH_ON = "on";

	public static final String AUTH_OFF = "off";	

	public static final String IMPORT_SPACE = "import_space";

	public static final String LIST_PAGE = "list_page";

	public static final String PARAM_HEADER_ROW = "headerRow";

	//URL queryString param: tab
	public static final String PARAM_TAB = "tab";
	/**
	 * The default delimiter is a comma, and TAB_DELIMITER holds a single tab character.
	 * IS_TAB_DELIMITER is a key name whose value is spelled "isTabDelmiter", so lookups must use
	 * that exact string.
	 */
	public static final String DEFAULT_DELIMITER = ",";
	public static final String TAB_DELIMITER = "\t";
	public static final String IS_TAB_DELIMITER = "isTabDelmiter";

	/**
	 * File name for URL generated feed
	 */
	public static final String FILENAME_GENERATED = "feed";
	/**
	 * For insert status
	 */
	public static final int STATUS_PUB = 1;
	
	//URL queryString param: max.
	public static final String ENTIRES_NUMBER_PLUGIN_PARAM = "max";

	/**
	 * For guest access
	 */
	public static final String GROUP_GUEST = "ANONYMOUS";

	/**
	 * Suffix and key strings; SELECTED_SERVICE has the value "selected_service".
	 */
	public final static String SERVICE_SUFFIX = "service";
	
	public final static String SELECTED_SERVICE ="selected_service";
	
	public final static String UPLOAD_FORM_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/restUploadForm.jsp";
	
	public final static String SET_PARAMS_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/restSetParameters.jsp";
	
	public final static String SELECT_SERVICE_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/restSelectService.jsp";

	public final static String EDIT_FORM_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/restEditForm.jsp";
	
	public final static String RESOURCE_PATH = "resourcePath";
	
	//bubble helper
	public final static String SAMPLE_URL = "sampleUrl";
	public final static String PARAMETERS = "parameters";
	
	//template/graphical editor
	public final static String EDITOR_INPUT_XML = "editorxml_input";
	/**
	 * The input and output keys differ only in their "_input" and "_output" endings.
	 */
	public final static String EDITOR_OUTPUT_XML = "editorxml_output";

	public final static String PARAM_SAMPLEURL = "sampleurl";
	
	public final static String VALUE_EDITOR = "editor";
	
	public final static String PARAM_EDIT_OPTION = "editOption";
	/**
	 * These two values pair with the PARAM_EDIT_OPTION key name "editOption".
	 */
	public final static String VALUE_ONLY_EDIT = "onlyedit";
	public final static String VALUE_CLONE_EDIT = "cloneedit";
}
