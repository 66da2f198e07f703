package com.ibm.mashuphub.plugin.sql;

import com.ibm.mashuphub.model.ViewBean;

/**
 * ViewBean for a plugin that allows parameters to be set in the ui.
 */
public class SQLSetParametersViewBean extends ViewBean {

	static final String copyright() {
	    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Used as the page suffix until setSuffix replaces it.
	 */
	private String suffix = "sql_operation_parameters";

	/**
	 * Constructor
	 */
	public SQLSetParametersViewBean() {
		//setting default property file name
		setI18NProperties("com.ibm.mashuphub.plugin.sql.nls.sql");
	}

	/**
	 * Returns the path to the JSP associated with this view.
	 * 
	 * @return The path to the JSP associated with this view.
	 */
	@Override
	public String getJSPPath() {
		// This path names the plugin directory literally, so it must match the directory the
		// plugin is installed under.
		return "/server/plugins/com.ibm.mashuphub.plugin.sql/setParameters.jsp";
	}
	/**
	 * Returns the suffix to use when creating the parameters HTML page.
	 * 
	 * @return The suffix to use when creating the parameters HTML page.
	 */
	public String getSuffix() {
		return this.suffix;
	}

	/**
	 * Set the suffix to use when creating the parameters HTML page.
	 * 
	 * @param suffix
	 */
	public void setSuffix(String suffix) {
		// The value is stored without checks, so null or empty is kept as given.
		this.suffix = suffix;
	}
	
	
}
