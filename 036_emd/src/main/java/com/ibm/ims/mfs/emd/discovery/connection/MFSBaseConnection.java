package com.ibm.ims.mfs.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.discovery.properties.MFSSourceDirProperty;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.connection.ConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.ConnectionPersistence;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import java.util.logging.Logger;

/**
 * What the MFS metadata connection type says about itself: its identity, its adapter type, and
 * when its configuration is complete (at least one MFS source file).
 */
public abstract class MFSBaseConnection {

	protected Logger logger;

	public MFSBaseConnection(Logger logger) {
		this.logger = logger;
	}

	public String getId() {
		return "MFSConnection";
	}

	public String getDisplayName() {
		return "MFS source";
	}

	public String getDescription() {
		return "MFS source files read for metadata discovery";
	}

	public AdapterType getAdapterType() {
		return IMSTMMetadataDiscovery.adapterType;
	}

	/** Nothing of an MFS connection is kept between sessions. */
	public ConnectionPersistence getConnectionPersistence() throws MetadataException {
		return null;
	}

	public boolean isConnectionConfigurationComplete(ConnectionConfiguration configuration) {
		PropertyGroup applied = ((MFSOutboundConnectionType) configuration).getAppliedProperties();
		if (applied == null) {
			return false;
		}
		MultiValuedPropertyImpl sources = (MultiValuedPropertyImpl) applied.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR);
		return sources != null && sources.getValues().length > 0;
	}
}
