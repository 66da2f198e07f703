/*
 * JAXB-bound model of the connection details found during discovery: a connection profile name
 * plus the imsplex members seen through it. With field access, JAXB serializes the two fields
 * directly, while the entity name and key getters are excluded from binding and both return the
 * profile name, so these records are identified by profile.
 */
package com.ibm.ims.gateway.discovery.models;

import com.ibm.ims.gateway.models.GatewayEntity;

import java.util.Collection;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GatewayDiscoveredConnections")
@XmlAccessorType(XmlAccessType.FIELD)
public class GatewayDiscoveredConnections extends GatewayEntity {

	private String connectionProfileName;

	Collection<GatewayDiscoveredImsplexMember> omImsplexMembers;

	public String getConnectionProfileName() {
		return connectionProfileName;
	}

	/**
	 * @return the omImsplexMembers
	 */
	public Collection<GatewayDiscoveredImsplexMember> getOmImsplexMembers() {
		return omImsplexMembers;
	}


	@Override
	@XmlTransient
	public String getEntityName() {
		return connectionProfileName;
	}
	
	@Override
	@XmlTransient
	public String getEntityKey() {
		return connectionProfileName;
	}

	public void setConnectionProfileName(String connectionProfileName) {
		this.connectionProfileName = connectionProfileName;
	}

	/**
	 * @param oImsplexMembers the omImsplexMembers to set
	 */
	public void setOmImsplexMembers(Collection<GatewayDiscoveredImsplexMember> oImsplexMembers) {
		// Stores the given collection itself, so later changes the caller makes to it show through
		// this model.
		this.omImsplexMembers = oImsplexMembers;
	}
	
	/**
	 * Adds the profile name and member list to the name set the superclass returns; that set must
	 * be modifiable for the adds to succeed.
	 */
	@Override
	public Set<String> shallowFields()  {
		Set<String> shallowSet = super.shallowFields();
		shallowSet.add("connectionProfileName");
		shallowSet.add("omImsplexMembers");
		return shallowSet;
	}

}
