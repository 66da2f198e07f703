package com.ibm.ims.ico.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ManagedConnectionFactory;

import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

/**
 * Adds the managed connection factory property group to the fixed name, description and type
 * inherited from the parent.
 */
public class IMSTMOutboundConnectionConfiguration extends
		IMSTMConnectionConfiguration implements
		OutboundConnectionConfiguration {

	private static final String copyright = "Licensed Material - Property of Northwind Systems 5655-J38(C) Copyright Northwind Systems 2006  All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems. ";
	
	
	/**
	 * Null until the first create or apply. After that it holds the default group, or whatever
	 * group the last apply call passed in.
	 */
	PropertyGroup mcfPG;

	/**
	 * Creates an outbound connectionConfiguration
	 */
	public IMSTMOutboundConnectionConfiguration() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration#getOutboundConnectionType()
	 */
	/**
	 * Returns the outbound connectionType associated with this
	 * OutboundConnectionConfiguration.
	 * 
	 * @return the OutboundConnectionType associated with this configuration
	 */
	public OutboundConnectionType getOutboundConnectionType() {

		// Construct the connection type
		return new IMSTMOutboundConnectionType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration
	 * #createManagedConnectionFactoryProperties()
	 */
	/**
	 * Creates and returns a PropertyGroup containing the managed connection
	 * factory configuration properties.
	 * 
	 * @return PropertyGroup The representation of the managed connection factory
	 *         properties, or null if it could not be created
	 */
	public PropertyGroup createManagedConnectionFactoryProperties() {

		// Create the managed connection factory property group on first use
		try {

			// The default group is built only while nothing is stored. Once a group has been
			// applied, that group is cloned instead.
			if (mcfPG == null) {				
				mcfPG = new IMSTMPG_ManagedConnectionFactory();
			}

			// Pass back a clone rather than the stored group
			return (IMSTMPG_ManagedConnectionFactory) mcfPG.clone();

		} catch (Exception e) {

			// Every exception is printed and swallowed, and the method returns null. This includes
			// a ClassCastException when an applied group is not an
			// IMSTMPG_ManagedConnectionFactory, and any failure in clone.
			e.printStackTrace();
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration
	 * #applyManagedConnectionFactoryProperties(commonj.connector.metadata.discovery.properties.PropertyGroup)
	 */
	/**
	 * Apply the PropertyGroup values to the connection configuration
	 * 
	 * @param propertyValues
	 *            the new values to be applied to the connection configuration
	 * 
	 * @return boolean always true
	 */

	public boolean applyManagedConnectionFactoryProperties(
			PropertyGroup propertyValues) {

		// The reference is stored as given, with no check. Applying null makes the next create
		// call build a fresh default group.
		mcfPG = propertyValues;
		
		// This returns true whatever the input, including null.
		return true;
	}
}
