/*
 * A singleton factory that picks a ServiceParser for a service-type string. "REST", in any case,
 * is the only type it recognizes.
 */
package com.ibm.mashuphub.plugin.rest.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * ParserFactory provides a way to instantiate a parser.
 * </p>
 */
public class ParserFactory {
	static String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	}

	/** commons logging */
	private static Log log = LogFactory.getLog(ParserFactory.class);
	
	/**
	 * This is the only instance, because the constructor is private.
	 */
	public static final ParserFactory instance = new ParserFactory();
	
	private ParserFactory() {
	}
	
	/**
	 * Each call for "REST" returns a new RestServiceParser. Any other type throws RestException. A
	 * null serviceType throws NullPointerException from equalsIgnoreCase instead.
	 */
	public ServiceParser getParser(final String serviceType)
	throws RestException {
		if (serviceType.equalsIgnoreCase("REST")) {
			return new RestServiceParser();
		}
		else {
			// unsupported service type
			throw new RestException("CDHFD1660E");
		}
	}
}
