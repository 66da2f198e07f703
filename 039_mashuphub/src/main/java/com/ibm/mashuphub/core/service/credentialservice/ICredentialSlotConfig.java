/*
 * Read-only view of a credential slot's settings: its name, data, active flag and secret type.
 */
package com.ibm.mashuphub.core.service.credentialservice;

public interface ICredentialSlotConfig {

	public boolean getActive();
	
	public String getSlotName();
	
	public String getSlotData();
	
	public int getSecretType(); 
}
