/*
 * Contract for setting a provider's WS-Trust namespace, STS endpoint, binding and policy set.
 */
package com.ibm.mashuphub.wssecurity.trust.config.spi;

public interface ProviderConfig {
	public void init(String wstNamespace, String stsAddress);
	public void setBindingName(String binding);	
	public void setBindingScope(String scope);
	public void setPolicySetName(String policy);
}
