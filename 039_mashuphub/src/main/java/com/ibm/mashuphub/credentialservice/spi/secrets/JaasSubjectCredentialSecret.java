/*
 * Holds a JAAS Subject as a type-5 secret; it becomes initialized only when setSecret runs, either
 * directly or through the one-argument constructor.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IJaasSubjectCredentialSecret;

import javax.security.auth.Subject;

public class JaasSubjectCredentialSecret
extends CredentialSecret
implements IJaasSubjectCredentialSecret
{
  private javax.security.auth.Subject credSecret;

  public JaasSubjectCredentialSecret()
  {
  }

  public JaasSubjectCredentialSecret(javax.security.auth.Subject secret)
  {
	setSecret(secret);
  }

  public Subject getSecret() {
	return credSecret;
  }
  
  /**
   * The flag is set even for a null subject, so isInitialized means setSecret was called, not that
   * a subject is present.
   */
  public void setSecret(Subject aSecret) {
	credSecret = aSecret;
	isInited = true;
  }

  public int getType() {
  	return 5;
  }
  
}
