/*
 * Opening a session does all the work: the constructor collects the File values of the MFS source
 * property from the connection type's applied properties and passes them to
 * MFSImporterSOA.importMFSSource. A connection object therefore exists only after the source has
 * been read, and close does nothing.
 */
package com.ibm.ims.mfs.emd.discovery.connection;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;
import com.ibm.ims.mfs.emd.discovery.properties.MFSSourceDirProperty;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.ConnectionType;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import java.io.File;
import java.io.IOException;

/**
 * A discovery session over MFS source: opening it reads the MFS source files named in the
 * connection type's applied properties.
 */
public class MFSMetadataConnection implements MetadataConnection {

	private final MFSOutboundConnectionType connectionType;

	public MFSMetadataConnection(MFSOutboundConnectionType connectionType) throws MetadataException {
		this.connectionType = connectionType;
		PropertyGroup applied = connectionType.getAppliedProperties();
		// A missing applied group or a missing property is treated like an empty one, so all three
		// cases end in the same MetadataException.
		MultiValuedPropertyImpl sources = applied == null ? null
				: (MultiValuedPropertyImpl) applied.getProperty(MFSSourceDirProperty.MFS_SOURCE_DIR);
		Object[] files = sources == null ? new Object[0] : sources.getValues();
		if (files.length == 0) {
			throw new MetadataException("No MFS source file is given in " + MFSSourceDirProperty.MFS_SOURCE_DIR);
		}
		File[] sourceFiles = new File[files.length];
		for (int i = 0; i < files.length; i++) {
			// Each value must be a File; any other type raises ClassCastException here.
			sourceFiles[i] = (File) files[i];
		}
		try {
			MFSImporterSOA.importMFSSource(sourceFiles);
		} catch (IOException e) {
			// The IOException is kept as the cause.
			throw new MetadataException("Cannot read MFS source: " + e.getMessage(), e);
		}
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void close() throws MetadataException {
	}
}
