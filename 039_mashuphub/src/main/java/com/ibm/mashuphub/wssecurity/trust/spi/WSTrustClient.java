/*
 * Contract for a client that asks a security token service to issue or validate tokens, set up
 * first through init with a provider configuration. Each operation takes the provider settings
 * plus one or several requester configurations, returns a list of tokens or validation results,
 * and reports failure with WSTrustClientException.
 */
package com.ibm.mashuphub.wssecurity.trust.spi;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.WSTrustClientException;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;

import java.util.List;

public interface WSTrustClient {
	abstract public void init(ProviderConfig config);
	abstract public List<SecurityToken> issue(ProviderConfig pConfig, List<RequesterConfig> rConfigs) throws WSTrustClientException;
	abstract public List<SecurityToken> issue(ProviderConfig pConfig, RequesterConfig rConfig) throws WSTrustClientException;
	abstract public List<WSSTrustClientValidateResult> validate(ProviderConfig pConfig, List<RequesterConfig> rConfigs) throws WSTrustClientException;
	abstract public List<WSSTrustClientValidateResult> validate(ProviderConfig pConfig, RequesterConfig rConfig) throws WSTrustClientException;
}
