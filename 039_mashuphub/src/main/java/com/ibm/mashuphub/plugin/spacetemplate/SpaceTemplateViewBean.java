/*
 * Holds the view state for the space template upload page: a suffix that defaults to "space", a
 * template file path and package help text. It loads the upload page's message bundle when
 * constructed and always points to one fixed JSP.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.mashuphub.model.ViewBean;

public class SpaceTemplateViewBean extends ViewBean{

	private String suffix = "space";

	private String spaceTemplateFilePath = null;

	private String packageHelp = null;

	public SpaceTemplateViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.spacetemplate.nls.uploadspacetemplate");
	}

	/**
	 * Always returns "/server/plugins/com.ibm.mashuphub.plugin.spacetemplate/spacetemplate.jsp".
	 */
	public String getJSPPath() {
		String user = "/server";
		String jspName = "spacetemplate.jsp";
		return user + "/plugins/com.ibm.mashuphub.plugin.spacetemplate/" + jspName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPackageHelp() {
		return packageHelp;
	}

	public void setPackageHelp(String packageHelp) {
		this.packageHelp = packageHelp;
	}

	public String getSpaceTemplateFilePath() {
		return spaceTemplateFilePath;
	}

	public void setSpaceTemplateFilePath(String spaceTemplateFilePath) {
		this.spaceTemplateFilePath = spaceTemplateFilePath;
	}



}
