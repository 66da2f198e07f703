/*
 * Type-4 secret that carries no data and counts as initialized as soon as it is constructed.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IExternalCredentialSecret;

public class ExternalCredentialSecret extends CredentialSecret implements
		IExternalCredentialSecret {
	public ExternalCredentialSecret(){
		isInited = true;
	}
	public int getType() {
		return 4;
	}
}
