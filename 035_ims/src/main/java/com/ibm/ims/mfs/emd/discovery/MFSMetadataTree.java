/*
 * Lists one selectable node for each MID name that MFSImporterSOA reports, pairing each MID with
 * its associated MOD, and creates empty selections for import. The list comes from static calls on
 * MFSImporterSOA; the stored connection is only handed back by getConnection.
 */
package com.ibm.ims.mfs.emd.discovery;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;
import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.discovery.connection.MFSMetadataConnection;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.MetadataObject;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.MetadataTree;
import java.util.Vector;

/**
 * The MIDs of the MFS source read by a metadata connection, one node each.
 */
public class MFSMetadataTree implements MetadataTree {

	private final MFSMetadataConnection connection;

	public MFSMetadataTree(MFSMetadataConnection connection) {
		this.connection = connection;
	}

	public MFSMetadataConnection getConnection() {
		return connection;
	}

	public MetadataObject[] listMetadataObjects() throws MetadataException {
		Vector mids = MFSImporterSOA.getMIDNames();
		// Node i is built from Vector element i, so the order follows the importer, and an empty
		// Vector gives an empty array. A null MOD name only shortens the node's description.
		MetadataObject[] objects = new MetadataObject[mids.size()];
		for (int i = 0; i < objects.length; i++) {
			String mid = (String) mids.get(i);
			objects[i] = new MFSMetadataObject(mid, MFSImporterSOA.getAssociatedMODName_from_MIDName(mid),
					IMSTMMetadataDiscovery.getLogger());
		}
		return objects;
	}

	public MetadataSelection createMetadataSelection() {
		return new MFSMetadataSelection();
	}
}
