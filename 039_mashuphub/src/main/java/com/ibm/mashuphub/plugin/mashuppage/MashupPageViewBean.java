/*
 * Holds what a JSP page reads for the mashup page form, where a page package is given either as an
 * uploaded file or as a URL. The constructor names the message bundle and getJSPPath gives the
 * page. Every other member is a plain string property with a getter and setter, null until set
 * except the suffix.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.model.ViewBean;

/**
 * Holds the values that mashuppage.jsp reads: the choice between uploading a page package file
 * and giving its URL (which of the two is checked and shown), and the help texts.
 */
public class MashupPageViewBean extends ViewBean {

	private String suffix = "mashuppage";
	private String pageFilepath = null;
	private String pageUrl = null;
	/**
	 * There is one field of each pair per choice: the checked fields mark a choice as selected,
	 * and the DivDisplay fields show or hide its input. The class sets none of them itself, so
	 * keeping the file and URL pairs in step is left to the code that fills the bean.
	 */
	private String checkedFilePath = null;
	private String checkedUrl = null;
	private String filepathDivDisplay = null;
	private String urlDivDisplay = null;
	/**
	 * The help texts are only stored here, not looked up from the bundle.
	 */
	private String packageHelp = null;
	private String urlHelp = null;

	public MashupPageViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.mashuppage.nls.mashuppage");
	}

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.mashuppage/mashuppage.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getPageFilepath() {
		return pageFilepath;
	}

	public void setPageFilepath(String pageFilepath) {
		this.pageFilepath = pageFilepath;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getCheckedFilePath() {
		return checkedFilePath;
	}

	public void setCheckedFilePath(String checkedFilePath) {
		this.checkedFilePath = checkedFilePath;
	}

	public String getCheckedUrl() {
		return checkedUrl;
	}

	public void setCheckedUrl(String checkedUrl) {
		this.checkedUrl = checkedUrl;
	}

	public String getFilepathDivDisplay() {
		return filepathDivDisplay;
	}

	public void setFilepathDivDisplay(String filepathDivDisplay) {
		this.filepathDivDisplay = filepathDivDisplay;
	}

	public String getUrlDivDisplay() {
		return urlDivDisplay;
	}

	public void setUrlDivDisplay(String urlDivDisplay) {
		this.urlDivDisplay = urlDivDisplay;
	}

	public String getPackageHelp() {
		return packageHelp;
	}

	public void setPackageHelp(String packageHelp) {
		this.packageHelp = packageHelp;
	}

	public String getUrlHelp() {
		return urlHelp;
	}

	public void setUrlHelp(String urlHelp) {
		this.urlHelp = urlHelp;
	}
}
