/*
 * View bean for the Cognos plugin's navigation page, rendered by the JSP that getViewPath returns.
 * The constructor loads the plugin's message bundle and copies the entry's format, version and
 * reportName attributes into fields. The getters hand those fields and the server to the page. The
 * suffix defaults to "cognos" and can be replaced with setSuffix.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.ui.WebResourceViewBean;
import com.ibm.mashuphub.plugin.cognos.connector.CognosServer;

public class CognosViewBean extends WebResourceViewBean {

	CognosServer cognosServer;
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.cognos.nls.cognos";
	private String suffix = "cognos"; // $NON-NLS-1$
	
	public static final String PARAM_VERSION = "version"; // $NON-NLS-1$
	public static final String PARAM_FORMAT = "format"; // $NON-NLS-1$
	public static final String PARAM_NODEID = "nodeid"; // $NON-NLS-1$
	
	String format;
	String version;
	String reportName;

	public CognosViewBean(CognosServer cognosServer, IEntry entry) {
		this.cognosServer = cognosServer;
		setI18NProperties(RESOURCE_BUNDLE_NAME);

		format = entry.getAttribute(PARAM_FORMAT);
		version = entry.getAttribute(PARAM_VERSION);
		reportName = entry.getAttribute("reportName");
		// Only reportName is defaulted to an empty string, so format and version stay null when
		// the entry lacks those attributes.
		if (reportName == null)
			reportName = "";
	}

	@Override
	public String getViewPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.cognos/cognosnav.jsp";
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix
	 *            the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public CognosServer getServer() {
		return cognosServer;
	}

	public String getVersion() {
		return version;
	}
	
	public String getFormat() {
		return format;
	}
	
	public String getReportName() {
		return reportName;
	}
}
