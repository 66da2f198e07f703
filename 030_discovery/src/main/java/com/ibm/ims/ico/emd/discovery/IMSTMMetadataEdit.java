package com.ibm.ims.ico.emd.discovery;

import com.ibm.ims.ico.emd.discovery.connection.IMSTMOutboundConnectionType;

import commonj.connector.metadata.MetadataConfigurationType;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.EditableType;
import commonj.connector.metadata.discovery.MetadataEdit;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

/**
 * This class implements the commonj.connector.metadata.discovery.MetadataEdit.
 * This class controls populating/editing the design time information about the
 * IMS TM ResourceAdapter.
 */
public class IMSTMMetadataEdit implements MetadataEdit {
	private static final String copyright = "Licensed Material - Property of IBM " 
			+ "5635-A02(C) Copyright IBM Corp. 2006,2009  All Rights Reserved. " 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " 
			+ "restricted by GSA ADP Schedule Contract with IBM Corp. ";

	public static MetadataConfigurationType[] configuration = null;
	
	/**
	 * Returns the interaction specification type for the adapter
	 * @return IMSTMInteractionSpecEditableType An object that implements the {@link EditableType} interface.
	 * @throws MetadataException If the interaction spec type for the adapter cannot be created
	 */
	public EditableType getInteractionSpecType(final String interactionSpecClassName)
			throws MetadataException {
		// The class name argument is not consulted, so every interaction spec class maps to the
		// same editable type, built new on each call.
		return new IMSTMInteractionSpecEditableType();
	}

	/**
	 * Returns the connection specification type for the adapter
	 * @return IMSTMConnectionSpecEditableType An object that implements the {@link EditableType} interface. 
	 * @throws MetadataException If the connection spec type for the adapter cannot be created
	 */
	public EditableType getConnectionSpecType(final String connSpecClassName)
			throws MetadataException {
		// The class name argument is not consulted; each call returns a new editable type, so
		// callers comparing results by identity see different objects.
		return new IMSTMConnectionSpecEditableType();
	}

	/**
	 * Administered objects are not supported; always returns null.
	 */
	public EditableType getAdministeredObjectType(final String adminObjClassname) 
		throws MetadataException {
		// Callers must check for null before using the result.
		return null;
	}

	/**
	 * Returns the OutboundConnectionType for the given ManagedConnection factory class name
	 * @return OutboundConnectionType An object that implements the {@link OutboundConnectionType} interface. 
	 * @throws MetadataException If the outbound connection type  for the adapter cannot be created
	 */
	public OutboundConnectionType getOutboundConnectionType(final String connFactoryClass)
			throws MetadataException {
		// Every ManagedConnectionFactory class name yields a fresh IMSTMOutboundConnectionType;
		// the argument plays no part.
		return new IMSTMOutboundConnectionType();
	}

	/**
	 * Inbound connections are not supported; always returns null.
	 */
	public InboundConnectionType getInboundConnectionType(final String activationSpecClassName)
			throws MetadataException {
		// A null result tells the caller that no inbound connection type exists.
		return null;
	}

	/**
	 * No configuration information is provided; always returns null.
	 */
	public MetadataConfigurationType[] getConfiguration() {
		// Null rather than an empty array, so callers iterating the result must check for null
		// first.
		return null;
	}

	/**
	 * No supported configuration information is provided; always returns null.
	 */
	public MetadataConfigurationType[] getSupportedConfiguration() {
		return null;
	}

	/**
	 * Does nothing; the configuration is not stored.
	 */
	public void setConfiguration(MetadataConfigurationType[] Configuration)
			throws MetadataException {
	}
}
