/*
 * Pairs a user id with a password char array as a type-1 secret; setSecret stores both and marks
 * the secret initialized, and the two-argument constructor calls it.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IUserPasswordCredentialSecret;

public class UserPasswordCredentialSecret
extends CredentialSecret
implements IUserPasswordCredentialSecret
{
  private String userId;
  private char[] password;
  
  public UserPasswordCredentialSecret()
  {
  }

  public UserPasswordCredentialSecret(String aUserId, char[] aPassword)
  {
	setSecret(aUserId, aPassword);
  }

  public char[] getPassword() {
	return password;
  }

  public String getUserId() {
	return userId;
  }

  public void setSecret(String aUserId, char[] aPassword) {
	userId = aUserId;
	// The array reference is kept as given, so clearing the caller's array also clears the stored
	// password.
	password = aPassword;

	isInited = true;
  }
  
  public int getType() {
  	return 1;
  }
  
}
