package com.ibm.ims.gateway.logger;

import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Factory class for creating an {@link IMSGatewayLogger}.
 */
public enum IMSGatewayLogFactory {
	/**
	 * Has no constants, so it cannot be instantiated and serves only as a holder for static
	 * methods.
	 */
	;
	
	 @XmlTransient
	  public static final String COPYRIGHT =
	      "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft 2014, 2016. All Rights "
	          + "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	          + "by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Creates a {@link IMSGatewayLogger} instance.
	 * 
	 * @param name	the name of the logger to use
	 * @return		an IMS Gateway logger instance
	 */
	public static IMSGatewayLogger getLogger(String name) {
		// Each call makes a new wrapper. Logger.getLogger returns the shared logger for the name,
		// so wrappers with the same name share its level and handlers.
		return new IMSGatewayLogger(Logger.getLogger(name));
	}
}
