/*
 * Extends the base service with operations on service property profiles held as GatewayProperties:
 * listing all, listing names, reading one or several by name, creating, updating and deleting by
 * name.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayProperties;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

public interface IIMSPropertiesService extends IIMSConnService {
	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Returns a List, unlike getProfilesByName, which returns a general Collection.
	 */
	public List<GatewayProperties> getServiceProperties()
			throws IMSGatewayException;

	GatewayGenericList<String> getProfileNames() throws IMSGatewayException;

	Collection<GatewayProperties> getProfilesByName(
			Collection<String> profileNames) throws IMSGatewayException;

	GatewayProperties getProfileByName(String profileName)
			throws IMSGatewayException;

	GatewayProperties postProperties(GatewayProperties newProperties)
			throws IMSGatewayException;

	void updateProperties(GatewayProperties properties)
			throws IMSGatewayException;

	void deleteServiceProperty(String profileName) throws IMSGatewayException;
}
