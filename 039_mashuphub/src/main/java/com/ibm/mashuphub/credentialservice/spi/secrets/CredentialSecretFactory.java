/*
 * Turns an integer type code into a new secret object of the matching subclass, built with its
 * no-argument constructor so the caller fills it in afterwards.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.ICredentialSecret;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.ICredentialSecretFactory;

public class CredentialSecretFactory
implements ICredentialSecretFactory
{
  // 1 = user/password, 2 = binary, 5 = JAAS subject, 3 = Java object, 4 = external
  public ICredentialSecret createSecret(int type) {
    ICredentialSecret anSecret;
	// Any code outside 1 to 5, such as 0 or -1, falls back to the generic CredentialSecret, whose
	// getType returns 0 rather than the requested code.
	if (type == 1)
	  anSecret = new UserPasswordCredentialSecret();
	else if (type == 2)
	  anSecret = new BinaryCredentialSecret();
	else if (type == 5)
	  anSecret = new JaasSubjectCredentialSecret();
	else if(type == 3)
		anSecret = new JavaObjectCredentialSecret();
	else if(type == 4)
		anSecret = new ExternalCredentialSecret();
	else
	  anSecret = new CredentialSecret();
	
	return anSecret;
  }

}
