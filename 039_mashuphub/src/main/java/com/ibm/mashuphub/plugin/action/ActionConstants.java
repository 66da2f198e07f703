package com.ibm.mashuphub.plugin.action;

public class ActionConstants {

	// NLS message bundle for the action plugin
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.action.nls.action";

	// Properties for adding catalog objects to a remote catalog
	public static final String ADD_TO_REMOTE_CATALOG_JSP = "/server/plugins/com.ibm.mashuphub.plugin.action/addToRemoteCatalog.jsp";
	public static final String ADD_TO_REMOTE_CATALOG_SUFFIX = "addToRemoteCatalog";
	public static final String ADD_TO_REMOTE_CATALOG_SERVER_URL = "remoteCatalog_ServerUrl";
	public static final String ADD_TO_REMOTE_CATALOG_USER_ID = "remoteCatalog_UserId";
	public static final String ADD_TO_REMOTE_CATALOG_PASSWORD = "remoteCatalog_Password";
	public static final String ADD_TO_REMOTE_CATALOG_REMOTE_MASHUP_CENTER = "Remote Mashup Center Catalog";
}
