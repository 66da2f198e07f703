package com.ibm.ims.gateway.discovery.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 *  This is the model that captures all the information on an discovered IMS.
 *  It embeds the following as well:
 *    Connection information
 *    Transactions that the IMS were discovered as supporting 
 *    The property names defined in the IMS
 *    The IMS datastores that this IMS supports
 */
@XmlRootElement(name = "GatewayDiscoveredIMS")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayDiscoveredIMS")
public class GatewayDiscoveredIMS extends GatewayEntity {
	
	
	/**
	 * Required in XML. It is also the entity name and key, so it should be set before registering.
	 */
	@XmlElement(required = true)
	String discoveredID;

    /**
     * Package-private fields are still bound by JAXB because access is by field.
     */
    GatewayDiscoveredConnections connections;

	GatewayDiscoveredTransactions transactions;

	GatewayGenericList<String> propertyNames;

	GatewayGenericList<String> datastoreNames;

	/**
	 * @return the discoveredID
	 */
	public String getDiscoveredID() {
		return discoveredID;
	}

	/**
	 * @param discoveredID the discoveredID to set
	 */
	public void setDiscoveredID(String discoveredID) {
		this.discoveredID = discoveredID;
	}

	/**
	 * @return the connections
	 */
	public GatewayDiscoveredConnections getConnections() {
		return connections;
	}

	/**
	 * Stores the given object itself, so later changes to it show up here.
	 */
	public void setConnections(GatewayDiscoveredConnections connections2) {
		this.connections=connections2;
		
	}


	/**
	 * @return the transactions
	 */
	public GatewayDiscoveredTransactions getTransactions() {
		return transactions;
	}

	/**
	 * @param transactions2 the transactions to set
	 */
	public void setTransactions(GatewayDiscoveredTransactions transactions2) {
		transactions = transactions2;
	}

	/**
	 * @return the propertyNames
	 */
	public GatewayGenericList<String> getPropertyNames() {
		return propertyNames;
	}

	/**
	 * @param propertyNames the propertyNames to set
	 */
	public void setPropertyNames(GatewayGenericList<String> propertyNames) {
		this.propertyNames = propertyNames;
	}

	/**
	 * @return the datastoreNames
	 */
	public GatewayGenericList<String>  getDatastoreNames() {
		return datastoreNames;
	}

	/**
	 * @param datastoreNames the datastoreNames to set
	 */
	public void setDatastoreNames(GatewayGenericList<String>  datastoreNames) {
		this.datastoreNames = datastoreNames;
	}
	
	
	/**
	 * The name and key repeat discoveredID, so they are kept out of JSON and XML.
	 */
	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityName() {
		return discoveredID;
	}
	
	@Override
	@JsonIgnore
	@XmlTransient
	public String getEntityKey() {
		return discoveredID;
	}
	
	/**
	 * Only discoveredID is added as shallow; connections, transactions and the name lists are not.
	 */
	@Override
	public Set<String> shallowFields()  {
		Set<String> shallowSet = super.shallowFields();
		shallowSet.add("discoveredID");
		return shallowSet;
	}
	
}
