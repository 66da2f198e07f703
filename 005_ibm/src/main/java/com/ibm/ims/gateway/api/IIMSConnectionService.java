/*
 * Extends the base service with operations on connection profiles: listing names, reading all, one
 * or several profiles, creating, updating and deleting by name, each reporting failure through
 * IMSGatewayException.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;

import java.util.Collection;

import javax.xml.bind.annotation.XmlTransient;

public interface IIMSConnectionService extends IIMSConnService {

	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Names come wrapped in GatewayGenericList rather than a plain collection.
	 */
	GatewayGenericList<String> getProfileNames()
			throws IMSGatewayException;

	Collection<GatewayConnection> getProfiles() throws IMSGatewayException;

	GatewayConnection getProfileByName(String profileName)
			throws IMSGatewayException;

	Collection<GatewayConnection> getProfilesByName(
			Collection<String> profileNames) throws IMSGatewayException;

	GatewayConnection postProfile(GatewayConnection newProfile)
			throws IMSGatewayException;

	void deleteProfileByName(String profileName) throws IMSGatewayException;

	void updateConnection(GatewayConnection conn) throws IMSGatewayException;
}
