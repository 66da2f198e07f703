/*
 * A parameter type for REST calls that adds nothing to BaseParameter. Its style decides where the
 * value goes: "query" adds it to the URL query, "form" to a form body, and "template" fills {name}
 * placeholders.
 */
package com.ibm.mashuphub.plugin.rest.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * RestParameter is a parameter sent in calls for REST services.
 * </p>
 */
public class RestParameter extends BaseParameter {

	static String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	}
	/** commons logging */
	private static Log log = LogFactory.getLog(RestParameter.class);

	/**
	 * The base constructor stores the name as given. It turns defaultValue, description and style
	 * into "" when Util.isNullOrEmpty accepts them.
	 */
	public RestParameter(String name, boolean required, String defaultValue,
			String description, String style) {
		super(name, required, defaultValue, description, style);
	}

}
