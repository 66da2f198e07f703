package com.ibm.ims.ico.emd.discovery;

import com.ibm.ims.ico.emd.discovery.connection.IMSTMOutboundConnectionType;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.EditableType;
import commonj.connector.metadata.discovery.MetadataEdit;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

/**
 * 
 * This class constructs the IMS InteractionSpec and ConnectionSpec editable
 * types and the OutboundConnectionType.
 * 
 */
public class IMSTMMetadataEdit implements MetadataEdit {

	private static final String copyright = "Licensed Material - Property of Northwind Systems 5655-J38(C) Copyright Northwind Systems 2006  All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems. ";

	/**
	 * Holds no state. Each getter below builds a new object on every call, so two calls never
	 * return the same instance.
	 */
	public IMSTMMetadataEdit() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.MetadataEdit#
	 * getInteractionSpecType(java.lang.String)
	 */
	/**
	 * Returns the InteractionSpec type. The className is not used.
	 * 
	 * @param className -
	 *            String representing the name of the className for which the
	 *            type information is wanted
	 * @return InteractionSpec type
	 */
	public EditableType getInteractionSpecType(String className)
			throws MetadataException {
		// Construct the InteractionSpec editable type
		IMSTMInteractionSpecEditableType iEditableType = new IMSTMInteractionSpecEditableType();
		// The className argument is ignored, so every class name gets the same InteractionSpec
		// editable type.
		return iEditableType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see commonj.connector.metadata.discovery.MetadataEdit#
	 * getConnectionSpecType(java.lang.String)
	 */
	/**
	 * Return the ConnectionSpec type. The className is not used.
	 * 
	 * @param className -
	 *            String representing the name of className for which the type
	 *            information is wanted
	 * @return ConnectionSpec type
	 */
	public EditableType getConnectionSpecType(String className)
			throws MetadataException {
		// Construct the ConnectionSpec editable type
		IMSTMConnectionSpecEditableType cEditableType = new IMSTMConnectionSpecEditableType();
		// The className argument is ignored, so every class name gets the same ConnectionSpec
		// editable type.
		return cEditableType;
	}

	/**
	 * No AdministeredObject type is provided.
	 * 
	 * @param adminObjectType
	 *            String representing the name of className for which the type
	 *            information is wanted
	 * @return null
	 */
	public EditableType getAdministeredObjectType(String adminObjectType)
			throws MetadataException {

		// Null means no administered object type is offered, so callers must check for null before
		// using the result.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.MetadataEdit#getOutboundConnectionType
	 * (java.lang.String)
	 */
	/**
	 * Returns the OutboundConnectionType. The mcfClassName is not used.
	 * 
	 * @param mcfClassName -
	 *            String representing the name of className for which the type
	 *            information is wanted
	 * @return OutboundConnectionType
	 */
	public OutboundConnectionType getOutboundConnectionType(String mcfClassName)
			throws MetadataException {

		// Construct the OutboundConnectionType
		OutboundConnectionType obConnectionType = new IMSTMOutboundConnectionType();
		// The mcfClassName argument is ignored, and each call returns a new outbound connection
		// type.
		return obConnectionType;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * commonj.connector.metadata.discovery.MetadataEdit#getInboundConnectionType
	 * (java.lang.String)
	 */
	/**
	 * No InboundConnectionType is provided.
	 * 
	 * @param raClassName -
	 *            String representing the name of className for which the type information
	 *            is wanted 
	 * @return null
 	 */
	public InboundConnectionType getInboundConnectionType(String raClassName)
			throws MetadataException {

		// Null means inbound connections are not supported, so callers must check for null before
		// using the result.
		return null;
	}

}
