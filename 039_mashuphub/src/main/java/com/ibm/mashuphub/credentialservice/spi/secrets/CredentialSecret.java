/*
 * Base secret that reports the generic type 0 and answers isInitialized from the protected
 * isInited flag, which subclasses set once they hold their data.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.ICredentialSecret;

public class CredentialSecret 
implements ICredentialSecret
{
	protected boolean isInited;

	// generic secret type
	public int getType() {
	  return 0;
	}

	public boolean isInitialized() {
		return isInited;
	}

}
