package com.ibm.mashuphub.plugin.rest.service;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * HttpBodyTemplate is a specification for the REST API HTTP Body.
 * </p>
 */
public class HttpBodyTemplate implements Instantiatable, Serializable {
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	}
	/** commons logging */
	private static Log log = LogFactory.getLog(HttpBodyTemplate.class);

	/** the HTTP Body ContentType */
	private String contentType = "application/x-www-form-urlencoded"; //$NON-NLS-1$

	/** the HTTP Body Content */
	private String content = ""; //$NON-NLS-1$
	
	private String enc = "UTF-8";

	/**
	 * <p>
	 * Constructor - Construct an HttpBodyTemplate
	 * </p>
	 *
	 */
	public HttpBodyTemplate() {
		super();
		this.contentType = "application/x-www-form-urlencoded"; //$NON-NLS-1$
		this.content = ""; //$NON-NLS-1$
	}

	/**
	 * <p>
	 * Constructor - Construct an HttpBodyTemplate
	 * </p>
	 * 
	 * @param contentType
	 *            the ContentType String
	 * @param content
	 *            the Content String that may contain {parmName} sections that require instantiation
	 */
	public HttpBodyTemplate(final String contentType, final String content) {
		// A null or empty argument keeps the field default: form-urlencoded content type, or empty
		// content.
		super();
		if ((contentType != null) && (!"".equals(contentType))) { //$NON-NLS-1$
			this.contentType = contentType;
		}
		if ((content != null) && (!"".equals(content))) { //$NON-NLS-1$
			this.content = content;
		}
	}

	/**
	 * <p>
	 * Get the HTTP Body ContentType String
	 * </p>
	 * 
	 * @return String
	 */
	public String getContentType() {
		return this.contentType;
	}

	/**
	 * <p>
	 * Get the HTTP Body Content String
	 * </p>
	 * 
	 * @return String
	 */
	public String getContent() {
		return this.content;
	}

	@Override
	public String instantiate(ParameterValueList parameters)
		throws UnsupportedEncodingException {

		// Form parameters are joined as UTF-8 URL-encoded pairs, e.g. a="x y" and b="1" give
		// "a=x+y&b=1". Order follows the map's key iteration, and every form value must be
		// non-null.
		String newQueryStr = "";
		boolean first = true;
		for (Parameter parameter : parameters.getParameterValue().keySet()) {
			if ("form".equalsIgnoreCase(parameter.getStyle())) {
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

		// without form parameters the content template is filled in instead
		if ("".equals(newQueryStr)) {
			// Template values go into the content unencoded, e.g. "id={id}" with id=7 gives
			// "id=7".
			String newContent = content;
			for (Parameter parameter : parameters.getParameterValue().keySet()) {
				if ("template".equalsIgnoreCase(parameter.getStyle())) {
					newContent =
						Util.replace(
								newContent,
								"\\{" + Util.escapeRegExp(parameter.getName()) + "\\}",
								parameters.getParameterValue().get(parameter));
				}
			}			
			return newContent;
		}
		// When any form parameter exists, content is ignored and template parameters are not
		// applied.
		return newQueryStr;
		
	}
}
