package com.ibm.mashuphub.plugin.rest.service;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * HttpHeaderTemplate is a specification for the REST API HTTP Headers.
 * </p>
 */
public class HttpHeaderTemplate implements Instantiatable {
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	/** commons logging */
	private static Log log = LogFactory.getLog(HttpHeaderTemplate.class);

	/** the HTTP Header Name */
	private String name = ""; //$NON-NLS-1$

	/** the HTTP Header Value */
	private String value = ""; //$NON-NLS-1$
	
	/**
	 * Charset used for the MIME encoded words below.
	 */
	private String enc = "ISO-8859-1";

	/**
	 * <p>
	 * Constructor - Construct an HttpHeader
	 * </p>
	 * 
	 * @param name The HTTP Header Name 
	 * @param value The HTTP Header Value that may contain {parmName} sections that require instantiation
	 */
	public HttpHeaderTemplate(final String name, final String value) {
		super();
		this.name = name;
		this.value = value;
	}

	/**
	 * <p>
	 * Get the HTTP Header Name
	 * </p>
	 * 
	 * @return String
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * <p>
	 * Get the HTTP Header Value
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
		// Only template parameters are used. encodeText leaves pure ASCII values as they are, e.g.
		// "abc" stays "abc", while "é" becomes "=?ISO-8859-1?B?6Q==?=".
		String newValue = this.value;
		for (Parameter parameter : parameters.getParameterValue().keySet()) {
			if ("template".equalsIgnoreCase(parameter.getStyle())) {
				// values are inserted as MIME base64 encoded words
				newValue =
					Util.replace(
						newValue,
						"\\{" + Util.escapeRegExp(parameter.getName()) + "\\}",
						MimeUtility.encodeText(parameters.getParameterValue().get(parameter), enc, "B"));
			}
		}
		return newValue;
	}
}
