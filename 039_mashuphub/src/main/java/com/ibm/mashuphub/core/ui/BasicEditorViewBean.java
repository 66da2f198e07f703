/*
 * An editor view bean whose only state is the JSP path it renders, checked to be non-null and
 * non-empty whenever one is given.
 */
package com.ibm.mashuphub.core.ui;

/**
 * A simple implementation of {@link WebResourceViewBean}<br>
 * This class cannot be extended, use it as your editor view.
 */
public final class BasicEditorViewBean extends WebResourceViewBean {

	private String viewPath = null;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * viewPath stays null until setViewPath is called, so getViewPath returns null before then.
	 */
	public BasicEditorViewBean() {
		super();
	}

	/**
	 * There is no explicit super call, but Java still runs the superclass no-argument constructor
	 * first.
	 */
	public BasicEditorViewBean(String viewPath) {
		if (viewPath != null && !viewPath.equals(""))
			this.viewPath = viewPath;
		else
			throw new IllegalArgumentException("Display path cannot be null or empty string");

	}

	@Override
	public String getViewPath() {
		return viewPath;
	}

	public void setViewPath(String viewPath) {
		if (viewPath != null && !"".equals(viewPath))
			this.viewPath = viewPath;
		else
			throw new IllegalArgumentException("viewPath cannot be null or empty string");

	}

}
