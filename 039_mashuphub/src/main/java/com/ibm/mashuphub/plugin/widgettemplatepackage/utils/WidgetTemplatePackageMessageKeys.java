package com.ibm.mashuphub.plugin.widgettemplatepackage.utils;

/**
 * Utility class to hold common message keys.
 * Message keys shared across multiple classes should be defined here 
 * to avoid constant duplication.
 */
public class WidgetTemplatePackageMessageKeys {

	
    /**
     * Each value is a key in the message bundle. Renaming a value needs the same key renamed in
     * every localized properties file, or lookups fall back to the not-found text.
     */
    public static final String EDITOR_UPLOAD_WIDGET_TEMPLATE_PACKAGE_LABEL = "CDHWI0320I";
    public static final String EDITOR_UPLOAD_WIDGET_TEMPLATE_PACKAGE = "CDHWI0321I";    
    public static final String EDITOR_WIDGET_TEMPLATE_PACKAGE_EDIT = "CDHWI0323I";
    public static final String EDITOR_WIDGET_TEMPLATE_PACKAGE_ADD_SUCCESS_ID = "CDHWI0325I";
    public static final String EDITOR_WIDGET_TEMPLATE_PACKAGE_ADD_FAILED_ID = "CDHWI0326E";
    public static final String GENERATOR_ERROR_UNKNOWN_ID = "CDHWI0330E";

	//error in the collection import service
	public static final String COLLECTION_IMPORT_SERVICE_ERROR_ID = "CDHWI0340E";
	
	//network error in the importer
	public static final String IMPORTER_NETWORK_ERROR_ID = "CDHWI0341E";

	//error while importing the zipped package
	public static final String IMPORT_TEMPLATE_ERROR_ID = "CDHWI0342E";
	
	//error if the file to import is not a zip or a corrupted zip file.
	public static final String PACKAGE_IS_NOT_A_ZIP_FILE_ERROR_ID = "CDHWI0350E";
	
	public static final String NO_PACKAGE_FILE = "CDHWI0351E";

	//error if the package has no properties xml
	public static final String PACKAGE_MISSING_PROPERTIES_XML_ERROR_ID = "CDHWI0353E";

	//error if the package has no short name
	public static final String PACKAGE_MISSING_SHORTNAME_ERROR_ID = "CDHWI0354E";
	
	

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}


}
