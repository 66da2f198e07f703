/*
 * Holds what a JSP page reads to show the widget package upload form. The constructor names the
 * message bundle and getJSPPath gives the page. The remaining members are plain string properties.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.model.ViewBean;

/**
 * Holds the values that iwidgetpackage.jsp reads: the upload field of the widget package file
 * and its help text.
 */
public class IWidgetPackageViewBean extends ViewBean {

	/**
	 * Defaults to "iwidget" until setSuffix replaces it; the path and help fields stay null until
	 * set.
	 */
	private String suffix = "iwidget";
	private String widgetFilePath = null;
	private String packageHelp = null;

	public IWidgetPackageViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.iwidgetpackage.nls.iwidgetpackage");
	}

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.iwidgetpackage/iwidgetpackage.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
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
