/*
 * Base contract shared by the gateway service interfaces: a greeting call and a validation step
 * for an entity that can throw IMSGatewayException.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.models.IGatewayEntity;

import javax.xml.bind.annotation.XmlTransient;

public interface IIMSConnService {
	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public String sayHello();
	
	public void validateRequest(IGatewayEntity connDetails) throws IMSGatewayException;
}
