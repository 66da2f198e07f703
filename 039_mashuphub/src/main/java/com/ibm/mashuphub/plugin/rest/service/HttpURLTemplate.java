/*
 * Builds a request URL from a stored definition string and a ParameterValueList. Parameters whose
 * style is "query" (any case) are URL-encoded as name=value pairs and appended to the definition.
 * Then each parameter whose style is "template" replaces its {name} placeholder with its
 * URL-encoded value. The order of the query pairs follows the key-set iteration order of the
 * supplied map.
 */
package com.ibm.mashuphub.plugin.rest.service;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * HttpURLTemplate is a specification for the REST API URL.
 * </p>
 */
public class HttpURLTemplate implements Instantiatable, Serializable{
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	/** commons logging */
	private static Log log = LogFactory.getLog(HttpURLTemplate.class);

	/** the HTTP URL String */
	private String value = ""; //$NON-NLS-1$
	
	/**
	 * Every name and value inserted into the URL is encoded with this charset.
	 */
	private String enc = "UTF-8";

	/**
	 * <p>
	 * Constructor - Construct an HttpURL
	 * </p>
	 * 
	 * @param urlDef The HTTP URL Definition String 
	 */
	public HttpURLTemplate(final String urlDef) {
		super();
		this.value = urlDef;
	}

	/**
	 * <p>
	 * Get the HTTP URL Defintion String
	 * </p>
	 * 
	 * @return String
	 */
	public String getValue() {
		return this.value;
	}

	@Override
	public String instantiate(ParameterValueList parameters)
		throws UnsupportedEncodingException {

		String newQueryStr = "";
		boolean first = true;
		for (Parameter parameter : parameters.getParameterValue().keySet()) {
			if ("query".equalsIgnoreCase(parameter.getStyle())) {
				newQueryStr =
					newQueryStr
					+ (first?"":"&")
					+ URLEncoder.encode(parameter.getName(), enc)
					+ "="
					+ URLEncoder.encode(
							parameters.getParameterValue().get(parameter), 
							enc);
				first = false;
			}
		}

		String newValue = "";
		if ("".equals(newQueryStr)) {
			newValue = this.value;
		}
		else if (value.contains("?")) {
			newValue = value + "&" + newQueryStr;
		}
		else {
			newValue = value + "?" + newQueryStr;
		}

		// Substitution runs after the query is appended, and it works on the whole string built so
		// far.
		for (Parameter parameter : parameters.getParameterValue().keySet()) {
			if ("template".equalsIgnoreCase(parameter.getStyle())) {
				newValue =
					Util.replace(
						newValue,
						"\\{" + Util.escapeRegExp(parameter.getName()) + "\\}",
						URLEncoder.encode(
								parameters.getParameterValue().get(parameter), 
								enc));
			}
		}
		return newValue;
	}
}
