/*
 * Holds the settings a WS-Trust client needs to reach a security token service: init sets the
 * namespace and STS address together, and three setters fill the binding name, binding scope and
 * policy set name one by one. Every field starts as an empty string, so a getter called before its
 * setter returns "".
 */
package com.ibm.mashuphub.wssecurity.trust.config;

import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;

public class MHubProviderConfig implements ProviderConfig {
	private String ns = ""; ///$NON-NLS-1$
	private String stsAddr = ""; ///$NON-NLS-1$
	private String bindingname = ""; ///$NON-NLS-1$
	private String bindingscope = ""; ///$NON-NLS-1$
	private String policyname = ""; ///$NON-NLS-1$
	
	/**
	 * A second call replaces both earlier values at once.
	 */
	@Override
	public void init(String wstNamespace, String stsAddress) {
		this.ns = wstNamespace;
		this.stsAddr = stsAddress;
	}
	
	public String getNamespace(){ return ns; }
	public String getSTSAddress(){ return this.stsAddr; }
	public String getBindingName(){ return this.bindingname; }
	public String getBindingScope(){ return this.bindingscope; }
	public String getPolicySetName(){ return this.policyname; }

	@Override
	public void setBindingName(String binding) {
		this.bindingname = binding;
	}
	@Override
	public void setBindingScope(String scope) {
		this.bindingscope = scope;
	}
	@Override
	public void setPolicySetName(String policy) {
		this.policyname = policy;
	}
}
