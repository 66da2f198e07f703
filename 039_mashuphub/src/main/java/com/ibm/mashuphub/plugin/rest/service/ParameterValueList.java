/*
 * Holds a map from each Parameter to its string value. HttpURLTemplate and the other
 * Instantiatable templates read the map through getParameterValue.
 */
package com.ibm.mashuphub.plugin.rest.service;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterValueList {
	
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	}
	/** commons logging */
	private static Log log = LogFactory.getLog(ParameterValueList.class);

	private Map<Parameter, String> parameterValue = null;

	public Map<Parameter, String> getParameterValue() {
		return this.parameterValue;
	}

	/**
	 * The map is kept as given, with no copy. The templates call keySet() on it, so it must not be
	 * null.
	 */
	public ParameterValueList(Map<Parameter, String> parameterValue) {
		this.parameterValue = parameterValue;
	}
}
