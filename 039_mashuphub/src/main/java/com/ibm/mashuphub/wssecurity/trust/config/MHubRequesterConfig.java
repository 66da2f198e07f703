/*
 * Gathers the parameters for one token request into two string maps, primary ones through put and
 * secondary ones through putSecondaryParameter, with the namespace fixed at construction. The
 * getters return the live maps, so changes made through them show up here, and a repeated key
 * replaces the earlier text.
 */
package com.ibm.mashuphub.wssecurity.trust.config;

import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;

import java.util.HashMap;
import java.util.Map;

public class MHubRequesterConfig implements RequesterConfig {
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> sParams = new HashMap<String, String>();
	private String namespace = ""; ////$NON-NLS-1$
	
	public MHubRequesterConfig(String namespace){
		this.namespace = namespace;
	}
	public String getNamespace(){ return this.namespace; }

	@Override
	public void putSecondaryParameter(String key, String text) {
		sParams.put(key, text);
	}
	
	@Override
	public void put(String key, String text) {
		params.put(key, text);
	}
	
	public Map<String, String> getParams(){ return this.params; }
	public Map<String, String> getSecondaryParams(){ return this.sParams; }

}
