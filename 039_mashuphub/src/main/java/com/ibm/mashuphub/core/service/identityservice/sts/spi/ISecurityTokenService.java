package com.ibm.mashuphub.core.service.identityservice.sts.spi;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;

import java.util.List;
import java.util.Map;

/**
 * The <code>ISecurityTokenService</code> interface defines operations needs to be supported
 * to issue and map security tokens.  
 */
public interface ISecurityTokenService {
	
    /**
     * Key names shared by implementations of this service. MAP_TO and MAP_FROM hold the plain
     * values "to" and "from", so a map built with those literals is read the same way.
     */
    public static final String		MAP_TO			 			= "to";
    public static final String		MAP_FROM					= "from";	
    /**
     * Names starting with "was" are kept as they stand; only the values given here are matched.
     */
    public static final String		WAS_POLICY_SET_NAME			= "wasPolicySetName";
    public static final String		WAS_BINDING_NAME			= "wasBindingName";
    public static final String		WAS_BINDING_SCOPE			= "wasBindingScope";
    //Takes a parameter of the name of the mapping type supported to perform the mapping.
    public static final String		MAPPING_PREFIX			 	= "mapping";
    
    /**
     * A full key name, unlike MAPPING_PREFIX, which is combined with a mapping type name.
     */
    public static final String		STSUU_LDAPPROPERTIES	 	= "stsuu_ldapproperties";	    

    /**
     * Map the source identity within the mappingType
     * All the mapping paramters are in the given Map 
     * 
     * @param mappingParams - all the mapping parameters required to map
     * @param requestContext - the context of the current request
     * @return SecurityToken - the mapped identity
     * @pre none
     * @post none
     */
    public SecurityToken mapIdentity(Map<String, ?> mappingParams, IRequestContext requestContext) throws IdentityServiceException;
    
    /**
     * @return returns the list of mapping types that this identity service supports.
     * @pre none
     * @post none
     */
    public List<String> supportedMappingTypes() throws IdentityServiceException;
    
    
    /**
     * Initializes the security token service
     * 
     * @param connInfo init configuration
     * @throws IdentityServiceException if initialization fails
     * @pre none
     * @post none
     */
    public void init(Map<String, ?> connInfo) throws IdentityServiceException;

}
