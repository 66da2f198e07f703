/*
 * Turns service definition XML bytes into service descriptions by handing them to the parser
 * registered under REST.
 */
package com.ibm.mashuphub.plugin.rest.service;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceDescriptionFactory {
	
	
	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

	private static Log log = LogFactory.getLog(ServiceDescriptionFactory.class);
	
	/**
	 * Shared instance; the class has no instance fields of its own.
	 */
	public static final ServiceDescriptionFactory instance = new ServiceDescriptionFactory();
	
	public List<? extends ServiceDescription> getServiceDescription(byte[] content) throws RestException{
		// The cast throws ClassCastException if the parser registered under REST is not a
		// RestServiceParser.
		RestServiceParser parser = (RestServiceParser)ParserFactory.instance.getParser("REST");
		return parser.parse(content);
	}
}
