package com.ibm.mashuphub.identityservice.sts.tfim;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceCodes;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.identityservice.sts.AbstractSecurityTokenService;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.WSTrustClientException;
import com.ibm.mashuphub.wssecurity.trust.WSTrustClientFactory;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;
import com.ibm.mashuphub.wssecurity.trust.spi.WSTrustClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The IBM Tivoli Federated Identity Manager implementation.
 *
 */
public class TFIMSTS extends AbstractSecurityTokenService {

	/**
	 * The logger for this class
	 */
	private static final Log log = LogFactory.getLog(TFIMSTS.class);

	/**
	 * Is debugging on ?
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Map identity service parameter for the request type.
	 */
	public static final String REQUEST_TYPE		= "reqtype";

	/**
	 * Map identity service parameter for the token type.
	 */
	public static final String TOKEN_TYPE 		= "tokentype";

	/**
	 * Map identity service parameter for the issuer.
	 */
	public static final String ISSUER	 		= "issuer";

	/**
	 * Map identity service parameter for the applies to.
	 */
	public static final String APPLIES_TO 		= "appliesto";

	/**
	 * The supported types of credentials to map from
	 */
	public static List<String> supportedCredentialsToMapFrom = new ArrayList<String>();

	/*
	 * Set up the supported types of credentials to map from
	 */
	static{
		// These names must match those dispatched on in generateToken. A name added here without a
		// matching builder there fails at mapping time with error 2105.
		supportedCredentialsToMapFrom.add("ltpa");
		supportedCredentialsToMapFrom.add("ltpa2");
		supportedCredentialsToMapFrom.add("ut");
		supportedCredentialsToMapFrom.add("stsuu");
	}

	/**
	 * Nothing to initialize.
	 */
	@Override
	public void init(Map<String, ?> config) throws IdentityServiceException {}

	/**
	 * Return supported types of credentials to map from
	 */
	@Override
	public List<String> supportedMappingTypes() throws IdentityServiceException {
		// Returns the shared static list itself, so any change a caller makes affects every
		// instance.
		return supportedCredentialsToMapFrom;
	}


	/**
	 * Map an identity from the incoming request into a security token through an IBM Tivoli Federated Identity Manager STS instance
	 *
	 * @param config Identity configuration used to determine how to map an identity
	 * @param requestContext Reference to the current request
	 *
	 * @return A {@link SecurityToken}
	 *
	 * @throws IdentityServiceException If the identity cannot be mapped through the STS instance.
	 */
	@Override
	public SecurityToken mapIdentity(Map<String, ?> config, IRequestContext requestContext) throws IdentityServiceException {
		// check required
		if (!config.containsKey(REQUEST_TYPE)){
			// Only the presence of each required key is checked, not its value.
			throw new IdentityServiceException(2101, IdentityServiceCodes.getErrorMessage(
					2101, REQUEST_TYPE));
		}
		if (!config.containsKey(ISSUER)){
			throw new IdentityServiceException(2101, IdentityServiceCodes.getErrorMessage(
					2101, ISSUER));
		}
		if (!config.containsKey(APPLIES_TO)){
			throw new IdentityServiceException(2101, IdentityServiceCodes.getErrorMessage(
					2101, APPLIES_TO));
		}

		// optional
		boolean includeTokenType = false;
		// tokentype is optional. When it is absent, no TokenType entry is put into the request.
		if (config.containsKey(TOKEN_TYPE)){
			includeTokenType = true;
		}

		String tokenType = "";
		if(includeTokenType){
			tokenType = (String) config.get(TOKEN_TYPE);
		}
		String requestType = (String) config.get(REQUEST_TYPE);
		String issuer 	   = (String) config.get(ISSUER);
		String appliesTo   = (String) config.get(APPLIES_TO);
		String endpoint	   = (String) config.get("sts_endpoint");
		String trustversion	   = (String) config.get("trust_version");

		// policy set / binding info
		String wasPolicySetName = "";
		// An empty string means not configured. Only non-empty values are applied to the provider
		// config below.
		String wasBindingName = "";
		String wasBindingScope = "";
		if(config.containsKey("wasPolicySetName"))
			wasPolicySetName = (String) config.get("wasPolicySetName");
		if(config.containsKey("wasBindingName"))
			wasBindingName = (String) config.get("wasBindingName");
		if(config.containsKey("wasBindingScope"))
			wasBindingScope = (String) config.get("wasBindingScope");

		// WS-Trust 2005/02 is the default. Only a trust_version of exactly "13" selects the
		// WS-Trust 1.3 namespace. The trust_version entry must be present.
		String version = "http://schemas.xmlsoap.org/ws/2005/02/trust";
		if (trustversion.equals("13")) {
			version = "http://docs.oasis-open.org/ws-sx/ws-trust/200512";
		}

		if(isDebug){
			log.debug("Request to map a credential via a TFIM STS instance");
			log.debug("\tSTS Endpoint: " + endpoint);
			log.debug("\tWS-Trust Version: " + version);
			log.debug("\tMap from: " + (String) config.get("map_identity_from"));
			log.debug("\tMap to: " 	+ (String) config.get("map_identity_to"));
			log.debug("\tRequestType: " 	+ requestType);
			log.debug("\tIssuer: " 	+ issuer);
			log.debug("\tAppliesTo: " 	+ appliesTo);
			if(includeTokenType){
				log.debug("\tTokenType: " 	+ tokenType);
			}
			if(!"".equals(wasPolicySetName)){
				log.debug("\tWAS Policy Set Name: " 	+ wasPolicySetName);
			}
			if(!"".equals(wasBindingName)){
				log.debug("\tWAS Binding Name: " 	+ wasBindingName);
			}
			if(!"".equals(wasBindingScope)){
				log.debug("\tWAS Binding Scope: " 	+ wasBindingScope);
			}
		}

		// Build the STS config
		ProviderConfig pConfig = WSTrustClientFactory.newProviderConfig(version, endpoint);
		RequesterConfig rConfig = WSTrustClientFactory.newRequesterConfig(version);
		rConfig.put("RequestType", requestType);
		rConfig.put("AppliesTo", appliesTo);
		rConfig.put("Issuer", issuer);
		if(includeTokenType){
			rConfig.put("TokenType", tokenType);
		}

		// Add the WAS Policy Set/Binding details
		if(!"".equals(wasPolicySetName)){
			pConfig.setPolicySetName(wasPolicySetName);
		}
		if(!"".equals(wasBindingName)){
			pConfig.setBindingName(wasBindingName);
		}
		if(!"".equals(wasBindingScope)){
			pConfig.setBindingScope(wasBindingScope);
		}

		// The token XML comes from the "map_identity_from" selection and is sent as the request's
		// "Base".
		String rst = generateToken(config, requestContext);

		if(isDebug){
			// Only a notice is logged here, because the token XML can carry a password or LTPA
			// token.
			log.debug("Generated token xml");
		}

		rConfig.put("Base", rst);

		WSTrustClient client = WSTrustClientFactory.getTrustClient(pConfig);
		try {
			// Only the first result is used. A result without a security token is logged and
			// returned as null, not raised as an error.
			List<WSSTrustClientValidateResult> results =  client.validate(pConfig, rConfig);

			if(results.size() > 0){
				WSSTrustClientValidateResult r = results.get(0);
				if(isDebug){
					log.debug("STS status: " + r.getStatusCode());
				}
				if (r.getSecurityToken() == null) {
					log.error("Request to STS did not return a security token\nStatus Code: " + r.getStatusCode() + "\nReason: "
							+ r.getStatusReason());
				}
				return r.getSecurityToken();
			}
		} catch (WSTrustClientException e) {
			log.error("Error occurred: " +e.getMessage(), e);
			// Client failures are logged with their cause and then rethrown wrapped.
			throw new IdentityServiceException(e);
		}

		// Reached only when the STS returned an empty result list.
		throw new IdentityServiceException(2106, IdentityServiceCodes.getErrorMessage(2106));
	}
}
