/*
 * View bean for the package upload form. It holds the localized file path label and help text that
 * renderEditor sets, and the JSP named by getJSPPath renders it with the plugin's message bundle.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.mashuphub.model.ViewBean;

public class LightweightWidgetPackageViewBean extends ViewBean{

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	/**
	 * Both fields start as empty strings, so the JSP sees text even before renderEditor calls the
	 * setters.
	 */
	private String widgetFilePath = "";
	private String packageHelp = "";
	
	public LightweightWidgetPackageViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.lightweightwidgetpackage.nls.lightweight_widget");
	}

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.lightweightwidgetpackage/lightweightwidgetpackage.jsp";
	}

	public String getSuffix() {
		return "lightweightwidget";
	}

	public String getWidgetFilePath() {
		return widgetFilePath;
	}

	public void setWidgetFilePath(String widgetFilePath) {
		this.widgetFilePath = widgetFilePath;
	}

	public String getPackageHelp() {
		return packageHelp;
	}

	public void setPackageHelp(String packageHelp) {
		this.packageHelp = packageHelp;
	}
}
