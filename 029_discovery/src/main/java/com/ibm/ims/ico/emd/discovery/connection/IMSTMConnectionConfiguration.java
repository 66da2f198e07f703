package com.ibm.ims.ico.emd.discovery.connection;

import commonj.connector.metadata.discovery.connection.ConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.ConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

/**
 *  Describes how to configure a connection to an IMS system.
 *  
 */

public class IMSTMConnectionConfiguration
	implements ConnectionConfiguration {

	private static final String copyright = "Licensed Material - Property of Northwind Systems 5655-J38(C) Copyright Northwind Systems 2006  All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems. ";

	/**
	 * Ignores the given name; the name of this ConnectionConfiguration is fixed.
	 * 
	 * @param name String representing the name of the ConnectionConfiguration.
	 */
	public void setName(String name) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.connection.ConnectionConfiguration#getConnectionType()
	 */
	/**
	 * Return the ConnectionType of this configuration.
	 * 
	 * @return The ConnectionType of this configuration.
	 */
	public ConnectionType getConnectionType() {

		// Return the connection type (metadata describing properties for the factory class)
		IMSTMConnectionType connectionType = new IMSTMConnectionType();
		// Each call builds a new IMSTMConnectionType, so repeated calls return different objects
		// that describe the same connection.
		return connectionType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.ConnectionConfiguration#
	 * createResourceAdapterProperties()
	 */
	/**
	 * No resource adapter properties are provided.
	 * 
	 * @return null
	 */
	public PropertyGroup createResourceAdapterProperties() {

		// This returns null rather than an empty group, so callers must check for null.
		return null;
		
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.ConnectionConfiguration#
	 * applyResourceAdapterProperties
	 * (commonj.connector.metadata.discovery.properties.PropertyGroup)
	 */
	/**
	 * Resource adapter properties are not applied.
	 * 
	 * @param propertyValues - config properties that have values to be applied
	 *            to this config.
	 * @return boolean - always false.
	 */
	public boolean applyResourceAdapterProperties(PropertyGroup propertyValues) {

		// False reports that nothing was applied. The given group is neither read nor stored.
		return false;		
	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.ConnectionConfiguration#
	 * createUnifiedProperties()
	 */
	/**
	 * No Unified properties are provided for this ConnectionConfiguration.
	 * 
	 * @return null
	 */
	public PropertyGroup createUnifiedProperties() {

		// No unified properties for this configuration
		PropertyGroup pg = null;
		// This returns null rather than an empty group, so callers must check for null.
		return pg;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.ConnectionConfiguration#
	 * applyUnifiedProperties
	 * (commonj.connector.metadata.discovery.properties.PropertyGroup)
	 */
	/**
	 * Unified properties are not applied.
	 * 
	 * @param propertyValues - Unified properties that have values to be applied
	 *            to this configuration.
	 * @return boolean - always false.
	 */
	public boolean applyUnifiedProperties(PropertyGroup propertyValues) {

		// False reports that nothing was applied. The given group is neither read nor stored.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.connection.ConnectionConfiguration#getName()
	 */
	/**
	 * Returns the name of the ConnectionConfiguration
	 * 
	 * @return String representing the name of the ConnectionConfiguration.
	 */
	public String getName() {
		// The name is a fixed literal. setName has no effect, so this value never changes.
		return "IMSTMConnectionConfiguration";

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.connection.ConnectionConfiguration#setDescription
	 * (java.lang.String)
	 */
	/**
	 * Ignores the given description; the description is fixed.
	 * 
	 * @param description -
	 *            String representing the description of the
	 *            ConnectionConfiguration.
	 */
	public void setDescription(String description) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.connection.ConnectionConfiguration#getDescription()
	 */
	/**
	 * Get the description of the ConnectionConfiguration
	 * 
	 * @return String representing the description of the ConnectionConfiguration.
	 */
	public String getDescription() {

		// The description is a fixed literal. setDescription has no effect, so this value never
		// changes.
		return "IMS Connection Configuration";
	}

}
