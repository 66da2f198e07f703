package com.ibm.mashuphub.plugin.businessObjects;

/**
 * This class holds the constants used within this plugin: the plugin
 * identifier, the resource bundle name, JSP paths and request parameter names.
 **/
public class BusinessObjectPluginConstants
{
  /*--------------------------------*
   *        Member variables       *
   *--------------------------------*/

  // Plugin Identifier
  public static final String PLUGIN_NAME =
    "com.ibm.mashuphub.plugin.businessObjects";

  // Reference to plugin resource bundle file containing translated msgs
  public static final String I18N_RESFILE =
      "com.ibm.mashuphub.plugin.businessObjects.nls.businessObject";
  
  // Paths to the plugin's JSPs
  public static final String JSPPATH_BOMETADATA = "/server/plugins/"+PLUGIN_NAME+"/businessObjectMetaData.jsp";
  /**
   * All JSP paths are built from PLUGIN_NAME, so renaming the plugin moves every one of them.
   */
  public static final String JSPPATH_BOFILTER = "/server/plugins/"+PLUGIN_NAME+"/businessObjectFilter.jsp";
  public static final String JSPPATH_TRANSFORM = "/server/plugins/"+PLUGIN_NAME+"/transform.jsp";
  public static final String JSPPATH_PREVIEW = "/server/plugins/"+PLUGIN_NAME+"/preview.jsp";
  
  public static final String PARAM_BOFileType = "boFileType";
  /**
   * These are the two values of the boFileType parameter, compared as strings: "0" is LDM and "1"
   * is Optim AD.
   */
  public static final String PARAM_BO_LDM_FileType = "0";
  public static final String PARAM_BO_Optim_AD_FileType = "1";
  public static final String PARAM_LDMFileLocation = "LDMFileLocation";

  public static final String PARAM_DatabaseServer = "boDatabaseServer";
  public static final String PARAM_DatabaseType = "boDatabaseType";
  public static final String PARAM_DatabasePort = "boDatabasePort";
  public static final String PARAM_DatabaseUser = "boDatabaseUser";
  public static final String PARAM_DatabasePass = "boDatabasePass";
  public static final String PARAM_DatabaseName = "boDatabaseName";
  public static final String PARAM_DatabaseSchema = "boDatabaseSchema";
  
  public static final String PARAM_BO_SQLSTMT = "boSqlStatement";
  
  // parameters used by transform
  public static final String PARAM_XMLURL = "xmlurl";
  public static final String PARAM_XSLT = "xslt";
  /**
   * These are the opening and closing tags of one element, so change them together.
   */
  public static final String XMLROOT_BEGERR = "<errmsg>";
  public static final String XMLROOT_ENDERR = "</errmsg>";

}
