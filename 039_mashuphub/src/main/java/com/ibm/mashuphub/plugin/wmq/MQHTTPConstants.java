/*
 * Shared keys and paths for the queue feed plug-in. The four PARAM names serve both as request
 * parameter names and as entry attribute names, so a form field, the saved attribute and the value
 * read back must all use the same string.
 */
package com.ibm.mashuphub.plugin.wmq;

public class MQHTTPConstants {

	
    public static final String PARAM_HTTP_CONN_DETAILS = "httpConnDetails";
    public static final String PARAM_QUEUE_NAME = "queueName";
    public static final String PARAM_DESTRUCTIVE_READS = "destructiveReads";
    public static final String PARAM_READ_ALL = "readAll";
    /**
     * RESOURCE_BUNDLE_NAME and I18N_BUNDLE hold the same base name; the editor loads messages
     * through I18N_BUNDLE and passes RESOURCE_BUNDLE_NAME to its page view.
     */
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.wmq.nls.wmq";
    public static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_wmq.htm";
    public static final String I18N_BUNDLE = "com.ibm.mashuphub.plugin.wmq.nls.wmq";

    public static final String WMQ_JSP = "/server/plugins/com.ibm.mashuphub.plugin.wmq/mqhttp.jsp";

	/**
	 * The editor sets this as the form suffix, and the submit script joins it to the client id
	 * with an underscore to name the submitted form.
	 */
	public static final String MQHTTPSUFFIX = "mqhttp";

	public static final String GROUP_GUEST = "ANONYMOUS";

	
	/**
	 * Private, so the class only serves as a holder of constants.
	 */
	private MQHTTPConstants() {
		// this class should not be instantiated
	}
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
}
