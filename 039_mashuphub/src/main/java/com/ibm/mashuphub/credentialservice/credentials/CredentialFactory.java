/*
 * Turns a credential type name into a new credential object. A fixed table maps each accepted name
 * to a class name, and createCredential looks the name up, loads the class by reflection and calls
 * its no-argument constructor. The object comes back without init having been called. isValidType
 * answers from the same table without loading any class.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredentialFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CredentialFactory implements ICredentialFactory {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(CredentialFactory.class);
	/**
	 * Read once when the class loads, so a later change to the log level does not turn on the
	 * debug message in createCredential.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Filled only by the static block below and only read afterwards. Keys are matched exactly and
	 * case-sensitively, so "httpbasicauth" is not found.
	 */
	private static Map<String, String> credentialRegistry = new HashMap<String, String>();

	static {
		credentialRegistry.put(
			"BinaryPassive",
			"com.ibm.mashuphub.credentialservice.credentials.BinaryPassiveCredential");
		credentialRegistry.put(
			"UserPasswordPassive",
			"com.ibm.mashuphub.credentialservice.credentials.UserPasswordPassiveCredential");
		credentialRegistry.put(
			"HttpBasicAuth",
			"com.ibm.mashuphub.credentialservice.credentials.HttpBasicAuthCredential");
		credentialRegistry.put(
			"HttpFormBasedAuth",
			"com.ibm.mashuphub.credentialservice.credentials.HttpFormBasedAuthCredential");
		credentialRegistry.put(
			"HttpNoAuth",
			"com.ibm.mashuphub.credentialservice.credentials.HttpNoAuthCredential");
		credentialRegistry.put(
			"LtpaToken",
			"com.ibm.mashuphub.credentialservice.credentials.LtpaTokenCredential");
		credentialRegistry.put(
			"SiteMinderToken",
			"com.ibm.mashuphub.credentialservice.credentials.SiteMinderTokenCredential");
		credentialRegistry.put(
			"SignSignOnToken",
			"com.ibm.mashuphub.credentialservice.credentials.SingleSignOnTokenCredential");
	}
		

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.ICredentialFactory#createCredential(java.lang.String)
	 */
	public ICredential createCredential(String credentialType) throws CredentialServiceException {
		// A null or empty name surfaces as an unchecked exception, while an unknown name gets the
		// checked CredentialServiceException further down.
		if (credentialType == null || credentialType.equals("")) {
			throw new IllegalArgumentException("credentialType cannot be null or empty string");
		}
		
		ICredential credentialObject = null;
	
		String clazz = credentialRegistry.get(credentialType); 
		if (isDebug) {
			log.debug("Creating credential, type=" + credentialType + ", class=" + clazz);
		}
		
		if (clazz == null) {
			String msg = "Unknown credential type";
			log.error(msg);
			throw new CredentialServiceException(msg);
		}
		
		try {
			Class credentialClazz = Class.forName(clazz);
			// Needs a public no-argument constructor. An abstract class ends in
			// InstantiationException and a non-public constructor in IllegalAccessException, and
			// both are wrapped below.
			credentialObject = (ICredential) credentialClazz.newInstance();
		}
		catch (ClassNotFoundException e) {
			log.error(e);
			throw new CredentialServiceException("Cannot find class: " + clazz, e);
		}
		catch (IllegalAccessException e) {
			log.error(e);
			throw new CredentialServiceException("Illegal access exception", e);
		}
		catch (InstantiationException e) {
			log.error(e);
			throw new CredentialServiceException("Unable to instantiate object ", e);
		}
		return credentialObject;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.ICredentialFactory#isValidType(java.lang.String)
	 */
	public boolean isValidType(String type) {
		// A null type returns false, since the table holds no null key.
		return credentialRegistry.containsKey(type);
	}
}
