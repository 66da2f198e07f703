package com.ibm.mashuphub.core.ui;

/**
 * The LotusHub(TM) base implementation of a container view bean.<br>
 * This implementation uses the given display path to render a JSP.<br>
 * This implementation is the default container view bean, for using other JSP containers, extend {@link ContainerViewBean}
 */

public class BasicContainerViewBean extends ContainerViewBean{

	/**
	 * Stays null after the no-argument constructor until setViewPath is called.
	 */
	private String viewPath;

	static final String copyright()	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Creates a new basic container viewbean without the JSP render display path
	 * The viewPath should be set by a call to {@link BasicContainerViewBean#setViewPath(String)}.<br>
	 * Suitable for serialization
	 *
	 */
	public BasicContainerViewBean() {
		super();	
	}
	/**
	 * Creates a new Basic container viewbean with a given JSP render display path.
	 * @param viewPath
	 * @pre none
	 * @post none
	 */
	public BasicContainerViewBean(String viewPath)	{
		super();
		// The empty check uses equals, so a path made only of spaces is accepted.
		if (viewPath != null && !viewPath.equals(""))
			this.viewPath = viewPath;
		else
			throw new IllegalArgumentException("Display path cannot be null or empty string");

	}

	/**
	 * Gets the viewPath of this container
	 * @pre JSP Rendering display path was set
	 * @post none
	 */
	public String getViewPath()	{
		return viewPath;
	}
	/**
	 * Sets the viewPath of this container
	 * @param viewPath cannot be null or empty
	 * @pre viewPath was set before container was called to render
	 * @post none
	 */
	public void setViewPath(String viewPath) {
		// On bad input it throws and keeps the previous path; null and "" are rejected.
		if (viewPath != null && !"".equals(viewPath))
			this.viewPath = viewPath;
		else
			throw new IllegalArgumentException("viewPath cannot be null or empty string");
	}

}
