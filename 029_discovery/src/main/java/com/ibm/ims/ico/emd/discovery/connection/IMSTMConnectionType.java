/*
 * Supplies fixed discovery metadata for an IMS connection: a constant id, display name and
 * description, plus a new IMSTMAdapterType from each getAdapterType call. It holds no state, so
 * any instance answers the same; IMSTMConnectionConfiguration builds a fresh one whenever its type
 * is requested.
 */
package com.ibm.ims.ico.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.IMSTMAdapterType;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.connection.ConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.ConnectionPersistence;
import commonj.connector.metadata.discovery.connection.ConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import javax.resource.spi.ResourceAdapter;

/**
 * This ConnectionType describes an IMS connection.
 * 
 */

public class IMSTMConnectionType
	implements ConnectionType {

	private static final String copyright = "Licensed Material - Property of Northwind Systems 5655-J38(C) Copyright Northwind Systems 2006  All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems. ";

	/**
	 * Creates an IMSTMConnectionType
	 */
	public IMSTMConnectionType() {
	}

	public String getId() {

		return "IMSTMConnection";
	}

	public AdapterType getAdapterType() {

		// Construct the adapter type to return
		IMSTMAdapterType adapterType = new IMSTMAdapterType();
		// A new adapter type is built on every call, so callers do not share an instance.
		return adapterType;
	}

	public String getDisplayName() {

		return "IMS Connection" ;
	}

	public String getDescription() {

		return "IMS Connection";
	}

	public ConnectionPersistence getConnectionPersistence()
		throws MetadataException {

		// No connection persistence is provided
		return null;
	}

	public boolean isConnectionConfigurationComplete(
		ConnectionConfiguration connectionConfiguration) {

		// Returns true for any argument, including null, because no configuration fields are
		// examined.
		return true;

	}

	public void synchronizeFromResourceAdapterToPropertyGroup(
		ResourceAdapter bean, PropertyGroup pg)
		throws MetadataException {

		// Nothing is copied in either direction, so the bean and the group keep their existing
		// values.
		return;
	}

	public void synchronizeFromPropertyGroupToResourceAdapter(
		PropertyGroup pg, ResourceAdapter bean)
		throws MetadataException {

		return;
	}

}
