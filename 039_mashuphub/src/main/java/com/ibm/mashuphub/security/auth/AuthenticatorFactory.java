package com.ibm.mashuphub.security.auth;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AuthenticatorFactory.java
 * AuthenticatorFactory returns an instance of a authentication class, based on 
 * the specified authentication method. If the supplied authentication method is 
 * not recognized or null, a default of NoOpAuthenticator is returned.  Current 
 * types of authentication are "basic" and "form".  Uses reflection for 
 * instantiation the class' constructor.  Uses the init method from the 
 * Interface IAuthenticator to then set the config properties.
 */
public final class AuthenticatorFactory {

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/*
	 * Constructor : Private
	 * use getAuthenticator
	 */
	private AuthenticatorFactory() {
		/*
		 * Use getAuthenticator() rather than instantiating directly
		 */
	}
	
	/**
	 * Logger
	 */
	private final static Log log = LogFactory.getLog(AuthenticatorFactory.class);
	
	/**
	 * Authentication Method 
	 */
	public static final String AUTH_TYPE_NOOP = "noop";
	public static final String AUTH_TYPE_BASIC = "basic";
	public static final String AUTH_TYPE_FORM = "form";

	public static IAuthenticator getAuthenticator(String authType, Map<String, Object> config) 
					throws Exception {
		
		IAuthenticator authenticator = null;
		String authClassName = "";

		// Null or empty selects the no-op authenticator. Any other unrecognized value falls
		// through to the same class below.
		if (authType == null || authType.equals("")) {
			authType = AUTH_TYPE_NOOP;
		}

		/*
		 * Set the auth class based on the authType
		 */
		if (authType.equalsIgnoreCase(AuthenticatorFactory.AUTH_TYPE_BASIC)) {
			
			// Matching is case-insensitive, so "BASIC" and "Basic" both select this class.
			authClassName = "com.ibm.mashuphub.security.auth.basic.HttpBasicAuthenticator";
		
		} else if(authType.equalsIgnoreCase(AuthenticatorFactory.AUTH_TYPE_FORM)) {
			
			authClassName = "com.ibm.mashuphub.security.auth.form.HttpFormBasedAuthenticator";
		
		} else {
			authClassName = "com.ibm.mashuphub.security.auth.NoOpAuthenticator";
		}

		// Classes are loaded by name, so renaming or moving one fails only at run time. Each class
		// needs a public no-argument constructor.
		try {
			
			/*
			 * Instantiate the auth class and initialize it
			 */
			Class clazz = Class.forName(authClassName);
			authenticator = (IAuthenticator)clazz.newInstance();
			// config is passed as given, possibly null. The basic and form authenticators reject
			// null; NoOpAuthenticator ignores it.
			authenticator.init(config);

		} catch (Exception ex) {
			
			// Failures, including those from init, are rethrown with no fallback to
			// NoOpAuthenticator.
			log.error("Error instantiating authenticator " + authClassName, ex);
			throw ex;
		} 
		
		return authenticator;
	}
}
