package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.ICredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.CredentialSecret;

import java.io.Serializable;
import java.util.Map;

/**
 * Root of the credential types. credSecret starts as a default CredentialSecret until init finds
 * one in the config.
 */
public abstract class Credential implements ICredential, Serializable {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	protected ICredentialSecret credSecret = new CredentialSecret();



	/**
	 * Sets various parameters needed for this credential to work.
	 * If the config holds a credential secret, it replaces the current one.
	 * 
	 * @param config properties required by the credential.
	 * 
	 * @throws CredentialServiceException
	 */
	public void init(Map config) throws CredentialServiceException {
		// A null config, or one without CREDENTIAL_SECRET_KEY, leaves the current secret in place
		// without an error.
		if (config != null) {
			ICredentialSecret aCredSecret =
				(ICredentialSecret) config.get("CREDENTIAL_SECRET_KEY");
			if (aCredSecret != null) {
				credSecret = aCredSecret;
			}
		}
	}

	public int getSecretType() {		
		return credSecret.getType();
	}

}
