/*
 * Lets the hub use the WebSphere WS-Trust client for token validation. Only the single-request
 * validate is implemented; both issue methods and the list form of validate always throw an
 * exception carrying message 2201. Validate copies the hub provider and requester settings into
 * WebSphere configs and calls the WebSphere client once. It wraps each result so that its token is
 * converted to a hub token only when it is read.
 */
package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.config.MHubProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.MHubRequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.spi.WSMsgCodes;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;
import com.ibm.mashuphub.wssecurity.trust.spi.WSTrustClient;
import com.ibm.websphere.wssecurity.wssapi.trust.WSSTrustClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WASTrustClient implements WSTrustClient {

	/**
	 * Does nothing; all setup happens inside validate.
	 */
	public void init(ProviderConfig providerConfig) {
	}

	public List<SecurityToken> issue(ProviderConfig providerConfig,
			List<RequesterConfig> requestList) throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<SecurityToken> issue(ProviderConfig providerConfig,
			RequesterConfig request) throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<WSSTrustClientValidateResult> validate(ProviderConfig providerConfig,
			List<RequesterConfig> requestList) throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<WSSTrustClientValidateResult> validate(ProviderConfig providerConfig,
			RequesterConfig request) throws WSTrustClientException {
		// Cast the generic configs to the MHub implementations
		MHubProviderConfig pConfig = (MHubProviderConfig) providerConfig;
		// These casts sit outside the try, so a config of another class raises ClassCastException
		// directly instead of a WSTrustClientException.
		MHubRequesterConfig rConfig = (MHubRequesterConfig) request;
		
		try{
			// Pull out some of the params and setup the WAS configs
			com.ibm.wsspi.wssecurity.trust.config.ProviderConfig wasproviderConfig = WSSTrustClient.newProviderConfig(pConfig.getNamespace(), pConfig.getSTSAddress());
			com.ibm.wsspi.wssecurity.trust.config.RequesterConfig wasrequesterConfig = WSSTrustClient.newRequesterConfig(rConfig.getNamespace());
			
			Map<String, String> params = rConfig.getParams();
			for (String key : params.keySet()){
				// Six short names, matched ignoring case, are renamed to the WebSphere property
				// keys, and every other key is passed through unchanged. For example, a key of
				// "appliesto" is stored as wstrustClientAppliesToAddress.
				if (key.equalsIgnoreCase("Base"))
					wasrequesterConfig.put("wstrustClientExtensionBase", params.get(key));
				else if (key.equalsIgnoreCase("AppliesTo"))
					wasrequesterConfig.put("wstrustClientAppliesToAddress", params.get(key));
				else if (key.equalsIgnoreCase("Issuer"))
					wasrequesterConfig.put("wstrustClientIssuerAddress", params.get(key));
				else if (key.equalsIgnoreCase("TokenType"))
					wasrequesterConfig.put("wstrustClientTokenType", params.get(key));
				else if (key.equalsIgnoreCase("KeySize"))
					wasrequesterConfig.put("wstrustClientKeySize", params.get(key));
				else if (key.equalsIgnoreCase("KeyType"))
					wasrequesterConfig.put("wstrustClientKeyType", params.get(key));
				else
					wasrequesterConfig.put(key,params.get(key));
			}

			// Copy the secondary params into the requester config
			Map<String, String> sparams = rConfig.getSecondaryParams();
			// Secondary params are written after the primary ones, so a secondary entry with the
			// same final key replaces the primary value.
			for (String key : sparams.keySet()){
				wasrequesterConfig.put(key, sparams.get(key));
			}
			// Set the SOAP namespace for the requester config
			wasrequesterConfig.setSOAPNamespace("http://www.w3.org/2003/05/soap-envelope"); //NOSONAR
			
			// Set some of the provider config fields
			String policySetName = pConfig.getPolicySetName();
			String bindingName 	 = pConfig.getBindingName();
			String bindingScope	 = pConfig.getBindingScope();
	
			// A null or empty setting leaves the WebSphere config's own value in place.
			if (policySetName != null && !"".equals(policySetName)) wasproviderConfig.setPolicySetName(policySetName);
			if (bindingName != null && !"".equals(bindingName)) wasproviderConfig.setBindingName(bindingName);
			if (bindingScope != null && !"".equals(bindingScope)) wasproviderConfig.setBindingScope(bindingScope);
	
			// Create the WS-Trust Client and call validate
			WSSTrustClient client = WSSTrustClient.getInstance(wasproviderConfig);
			List<WSSTrustClientValidateResult> wrapped = new ArrayList<WSSTrustClientValidateResult>();
			// The WebSphere client is obtained from the provider config and is handed that same
			// config again for the call.
			List<com.ibm.websphere.wssecurity.wssapi.trust.WSSTrustClientValidateResult> results = client.validate(wasproviderConfig, wasrequesterConfig);
			
			// Wrap the WAS results in hub results
			for (com.ibm.websphere.wssecurity.wssapi.trust.WSSTrustClientValidateResult r : results) wrapped.add(new WASWSSTrustClientValidateResult(r));
			
			return wrapped;
		}catch(Exception e){
			// Any exception from building the configs, a null params map or the remote call is
			// wrapped with its localized message and kept as the cause.
			throw new WSTrustClientException(e.getLocalizedMessage(), e);
		}
	}

}
