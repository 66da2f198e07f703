package com.ibm.mashuphub.core.service.identityservice;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;

import java.util.List;
import java.util.Map;

/**
 * This is the main interface with which identity services must comply with
 *
 */
public interface IIdentityService {

	/** Instance properties keys **/
	 String CREDENTIAL_SERVICE = "credential_service";
	 /**
	  * Instance property keys, read from the map passed to getMappedCredential together with the
	  * mapping keys below.
	  */
	 String STS_ENDPOINT = "sts_endpoint";

	/* Map To from properties
	 * the mhub resource name is the name of the mhub.resource
	 * if specified [optional], will be used to find the specific
	 * credential to be used to establish the mapping instance [required]
	 *
	 * the target sts binding name is the name of the sts endpoint
	 * available at the sts specified at the sts configuration xml
	 * if specified [optional], this will be used to find the specific binding
	 * to be used to call get a token [required]*/
	 String STS_BINDING_NAME = "sts_binding_name";
	 /**
	  * Names the credential whose identity is mapped. The key string is map_from_credential, not
	  * credential_to_map.
	  */
	 String CREDENTIAL_TO_MAP = "map_from_credential";
	 String TRUST_VERSION = "trust_version";
	 /**
	  * Values for TRUST_VERSION. They are strings, so compare them with equals, not as numbers.
	  */
	 String WST12 = "12";
	 String WST13 = "13";

	 /** Token instance defaults **/
	 String MAP_IDENTITY_FROM = "map_identity_from";
	 String MAP_IDENTITY_TO = "map_identity_to";

	/** Config Constants **/
	public static final String IS_CONFIG_STS_MODULE_PROP = "mhub.is.sts";

	/**
	 * IS_CONFIG_ENABLED_FALSE is the value of IS_CONFIG_ENABLED that marks the service as
	 * disabled.
	 */
	public static final String IS_CONFIG_ENABLED = "mhub.is.sts.enabled";
	public static final String IS_CONFIG_ENABLED_FALSE = "false";

	/** Config Properties values **/
	public static final String IS_CONFIG_STS_ENDPOINT = "endpoint";
	/**
	 * Per-binding configuration property names. IdentityServiceCodes has matching errors for a
	 * missing endpoint, implementation, trust version or name, and for duplicated entries.
	 */
	public static final String IS_CONFIG_STS_IMPL = "implementation";
	public static final String IS_CONFIG_STS_TRUSTVERSION = "trustversion";
	public static final String IS_CONFIG_STS_BINDINGNAME = "bindingname";

	/** FVT Config Property **/
	public static final String IS_CONFIG_STS_STSUU_LDAPPROPS = "stsuu.includeLdapAttribute";


	/**
	 * Returns a security token obtained with the specified instance properties,
	 * and whose contents are secured with the environment / current identity as
	 * obtained from the request context
	 *
	 * @param map_props the instance properties of the mapping
	 * @return the security token
	 * @throws IdentityServiceException
	 */
	public SecurityToken getMappedCredential(Map<String,?> map_props, IRequestContext rc) throws IdentityServiceException;

	/**
	 * Returns the available STS bindings configured in the STS configuration xml
	 * file
	 *
	 * @return all the available STS binding names
	 * @throws IdentityServiceException
	 * */
	public List<String> getAvailableSTSBindings() throws IdentityServiceException;

	/**
	 * Returns the available STS binding mappings
	 *
	 * @return all mappings of the specified sts binding
	 * @throws IdentityServiceException
	 * */
	public List<Map<String,String>> getAvailableMappingsForBinding(String binding_name) throws IdentityServiceException;

	/**
	 * Returns if the implementation of this service is enabled or not, if both returns <code>false</code> then
	 * any call to this service from UI/SPI will result in a service not available message.
	 * Any call to the underlying service using the framework api will default to behavior of "disabled"
	 * @return <code>true</code> if the service is enabled, <code>false</code> otherwise.
	 */
	 public boolean isEnabled() throws IdentityServiceException;

}
