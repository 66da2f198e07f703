/*
 * A frame view bean that renders a caller-supplied JSP path instead of FrameViewBean's fixed frame
 * page, and it rejects null or empty paths.
 */
package com.ibm.mashuphub.core.ui;

public final class BasicFrameViewBean extends FrameViewBean {

	private String viewPath;

	/**
	 * viewPath stays null until setViewPath is called.
	 */
	public BasicFrameViewBean() {
		super();
	}

	public BasicFrameViewBean(String viewPath) {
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
