/*
 * Holds a binary secret as a byte array and sets the inherited isInited flag once it is stored;
 * getType reports 2.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IBinaryCredentialSecret;

public class BinaryCredentialSecret extends CredentialSecret implements
		IBinaryCredentialSecret {

	private byte[] credSecret;

	/**
	 * The secret stays uninitialized until setSecret is called.
	 */
	public BinaryCredentialSecret() {
	}

	public byte[] getSecret() {
		return credSecret;
	}

	public void setSecret(byte[] aSecret) {
		credSecret = aSecret;
		// Set even when aSecret is null.
		isInited = true;
	}

	public int getType() {
		return 2;
	}

}
