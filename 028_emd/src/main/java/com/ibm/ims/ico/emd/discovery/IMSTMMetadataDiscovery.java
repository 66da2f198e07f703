/*
 * Serves as the entry point the discovery tooling uses to browse MFS metadata and to build a
 * service description. A single static IMSTMAdapterType answers every adapter lookup.
 * getMetadataTree records the caller's connection and its connection type, which
 * createServiceDescription reads later, so a tree must be requested before a description is built.
 * The adapter type, connection type, logger and resource bundle are static, so the latest call on
 * any instance overwrites them for all instances.
 */
package com.ibm.ims.ico.emd.discovery;

import com.ibm.ims.ico.emd.discovery.connection.IMSTMOutboundConnectionType;
import com.ibm.ims.mfs.emd.description.MFSOutboundServiceDescriptionImpl;
import com.ibm.ims.mfs.emd.discovery.MFSMetadataSelection;
import com.ibm.ims.mfs.emd.discovery.MFSMetadataTree;
import com.ibm.ims.mfs.emd.discovery.connection.MFSMetadataConnection;
import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;
import com.ibm.ims.mfs.emd.extension.properties.PropertiesResourceBundle;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.description.ServiceDescription;
import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.AdapterTypeSummary;
import commonj.connector.metadata.discovery.MetadataDiscovery;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.MetadataTree;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.tool.ToolContext;

import java.util.logging.Logger;

public class IMSTMMetadataDiscovery implements MetadataDiscovery	{
	
	private static final String copyright =
		"Licensed Material - Property of IBM " +
		"5655-J38(C) Copyright IBM Corp. 2006  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp. ";
	
	/**
	 * Shared by every instance. Both adapter lookups return this one object.
	 */
	public static IMSTMAdapterType adapterType = new IMSTMAdapterType();
	/**
	 * Set by getMetadataTree on any instance. createServiceDescription reads it when its own
	 * instance has no connection.
	 */
	public static MFSOutboundConnectionType connType;
    public MFSMetadataConnection connection;
	private static Logger logger;
	public static PropertiesResourceBundle resourceBundle;
	
	
	/**
	 * Leaves resourceBundle as it is. The property lookups below then need an earlier
	 * String-constructor call to have loaded it, or they throw NullPointerException.
	 */
	public IMSTMMetadataDiscovery ()   {
		
	}
	/**
	 * Constructor that loads the resource bundle of the given package.
	 * @param packName
	 */
	public IMSTMMetadataDiscovery (String packName) {
		try {
			// If loading fails, the error is only logged and resourceBundle keeps its previous
			// value, which may be null.
			resourceBundle = new PropertiesResourceBundle(packName,null);
		} catch (Exception e) {
			//resource bundle could not be loaded.
			if(getLogger()!=null) getLogger().severe("Error in loading the resource bundle");
		}
	}
	public AdapterTypeSummary[] getAdapterTypeSummaries() throws MetadataException {
		// The array is typed as IMSTMAdapterType[] and holds only the shared instance.
		return new IMSTMAdapterType[] { adapterType };
	}
	
	public AdapterType getAdapterType (String adatperTypeID) throws MetadataException	{
		// The id argument is ignored, so every id, including null or an unknown one, gets the same
		// adapter type.
		return adapterType;
	}

	public MetadataTree getMetadataTree (MetadataConnection conn) throws MetadataException	{
		 
		// Both casts require an MFSMetadataConnection whose type is MFSOutboundConnectionType. Any
		// other connection fails with ClassCastException before a tree is built.
		connection = (MFSMetadataConnection) conn;
		connType = (MFSOutboundConnectionType)connection.getConnectionType();
		
		return (MetadataTree)new MFSMetadataTree((MFSMetadataConnection)conn);
	}

	public commonj.connector.metadata.description.ServiceDescription createServiceDescription(MetadataSelection importSelection)
																												throws MetadataException {

		MFSOutboundServiceDescriptionImpl mfs_sd = new MFSOutboundServiceDescriptionImpl ();
		OutboundConnectionType[] imsConnType = adapterType.getOutboundConnectionTypes();
		// Index 1 holds the IMS TM runtime type because
		// IMSTMAdapterType.getOutboundConnectionTypes puts the MFS type at index 0.
		IMSTMOutboundConnectionType runtimeConnType = (IMSTMOutboundConnectionType)imsConnType[1];
		String interface_name = "MFSEMDOutboundinterface";
		
		mfs_sd.setName (interface_name);
		
		mfs_sd.setComment (mfs_sd.propertiesFile.getPropertyDescription("SERVICE_DESC_COMMENT"));
		
		mfs_sd.setFunctionDescriptions (importSelection);
		// Uses the connection type of this instance's connection from getMetadataTree, or the shared
		// connType when this instance has none. Before any getMetadataTree call it is null.
		MFSOutboundConnectionType sdConnType = connection != null ? (MFSOutboundConnectionType)connection.getConnectionType() : connType;
		// The connection configuration comes from the browsing connection type, while the advanced
		// configuration below comes from the separate runtime IMS TM type.
		mfs_sd.setMetadataConnectionConfiguration (sdConnType.createOutboundConnectionConfiguration());
		// Selection properties come from a static accessor on MFSMetadataSelection, not from
		// importSelection.
		mfs_sd.setMetadataSelectionProperties (MFSMetadataSelection.getAppliedSelectionProperties());
		mfs_sd.setOutboundConnectionAdvancedConfiguration (runtimeConnType.createOutboundConnectionConfiguration());
		
		
		return (ServiceDescription)mfs_sd;
	}

	public void setToolContext(ToolContext arg0) {
		// Replaces the logger shared by all instances. If the tool context returns null, getLogger
		// later falls back to the named logger.
		logger = arg0.getLogger();		
	}
	/**
	 * Returns a static instance of logger.
	 */
	public static Logger getLogger() {
		// Falls back to a named JDK logger when no tool context has supplied one, so getLogger
		// never returns null.
		if (logger == null) {
			logger = Logger.getLogger("com.ibm.ims.mfs.emd.discovery.properties");
		}
		return logger;
	}
	public String getPropertyName(String propertyName){
		// Logs each requested name at SEVERE level, then resolves it against the shared bundle,
		// which must already be loaded.
		if(getLogger()!=null) getLogger().severe("propertyName "+propertyName);
		return resourceBundle.getMessage( propertyName);
	}
	public String getPropertyDescription(String propertyName){
		// Works like getPropertyName but returns the bundle's description text for the name.
		if(getLogger()!=null) getLogger().severe("propertyName "+propertyName);
		return resourceBundle.getMessageDescription(propertyName);
	}
	public static String getString (String name) {
		// A static form of getPropertyName that uses the same shared bundle and logger.
		if(getLogger()!=null) getLogger().severe("propertyName "+name);
		return resourceBundle.getMessage(name);
	}
}
