package com.ibm.mashuphub.identityservice.sts;

import com.ibm.mashuphub.core.service.identityservice.IdentityServiceCodes;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.core.service.identityservice.STSNotFoundException;
import com.ibm.mashuphub.core.service.identityservice.sts.spi.ISecurityTokenService;

/**
 * This class encapsulates the factory to get an STS implementation instance.
 *
 */
public class STSFactory {

	/**
	 * Loads and instantiates an implementation/extension of the ISecurityTokenService interface.
	 * @param impl The implementation class name
	 * @return ISecurityTokenService
	 * @throws STSNotFoundException If cannot find the STS implementation/extension
	 * @throws IdentityServiceException If failed to instantiate the STS implementation/extension
	 */
	public static ISecurityTokenService getSTSImpl( String impl ) throws STSNotFoundException, IdentityServiceException{
		ISecurityTokenService factoryObj = null;

		try{
			// impl must be a fully qualified class name. Each call creates a new instance.
			Class<?> credentialClazz = Class.forName( impl );
			factoryObj = (ISecurityTokenService) credentialClazz.newInstance();
		}catch(ClassNotFoundException e){
			// Only a class that cannot be found becomes STSNotFoundException 2104. Every other
			// failure is wrapped in IdentityServiceException: no accessible no-argument
			// constructor, a constructor that throws, or a class not implementing
			// ISecurityTokenService.
			throw new STSNotFoundException( 2104, IdentityServiceCodes.getErrorMessage(2104, impl) , e);
		}catch(Exception e){
			throw new IdentityServiceException(e);
		}

		return factoryObj;
	}
}
