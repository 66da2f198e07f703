package com.ibm.mashuphub.plugin.rest.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * BaseParameter is a base class for the parameters sent either in the body or
 * the url.
 * </p>
 */
public abstract class BaseParameter implements Parameter {
	static String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	/** commons logging */
	private static Log log = LogFactory.getLog(BaseParameter.class);

	/** the name of the parameter */
	private String name = ""; //$NON-NLS-1$

	/** a flag specifying if the parameter is required */
	private boolean required = false;

	/** a default value for the parameter */
	private String defaultValue = ""; //$NON-NLS-1$

	/** a description for the parameter */
	private String description = ""; //$NON-NLS-1$

	/** style of the parameter */
	private String style = ""; //$NON-NLS-1$

	/**
	 * <p>
	 * Constructor - Construct a BaseParameter
	 * </p>
	 * 
	 * @param name
	 *            the name of the parameter
	 * @param required
	 *            a flag saying whether the parameter is required or not
	 * @param defaultValue
	 *            a default for the parameter
	 * @param description
	 *            a description for the parameter
	 * @param style
	 *            style of the parameter
	 */
	public BaseParameter(String name, boolean required, String defaultValue, String description, String style) {
		// name is stored unchecked. Templates build their {name} patterns and encoded keys from
		// it.
		this.name = name;
		this.required = required;
		// Any value that Util.isNullOrEmpty accepts becomes an empty string, so these three
		// getters do not return what that check rejects.
		this.defaultValue = Util.isNullOrEmpty(defaultValue) ? "" : defaultValue; //$NON-NLS-1$;
		this.description = Util.isNullOrEmpty(description) ? "" : description; //$NON-NLS-1$;
		// The templates only act on styles "form", "query" or "template", compared ignoring case.
		// A parameter with an empty style is ignored by all of them.
		this.style = Util.isNullOrEmpty(style) ? "" : style; //$NON-NLS-1$;
	}

	/**
	 * @see Parameter#getDefaultValue()
	 */
	@Override
	public String getDefaultValue() {
		return this.defaultValue;
	}

	/**
	 * @see Parameter#getDescription()
	 */
	@Override
	public String getDescription() {
		return this.description;
	}

	/**
	 * @see Parameter#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * @see Parameter#getRequired()
	 */
	@Override
	public boolean getRequired() {
		return this.required;
	}

	/**
	 * @see Parameter#getStyle()
	 */
	@Override
	public String getStyle() {
		return this.style;
	}
}
