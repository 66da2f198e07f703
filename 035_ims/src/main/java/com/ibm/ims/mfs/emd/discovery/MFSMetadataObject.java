package com.ibm.ims.mfs.emd.discovery;

import commonj.connector.metadata.discovery.MetadataImportConfiguration;
import commonj.connector.metadata.discovery.MetadataObject;
import java.util.logging.Logger;

/**
 * A message input descriptor (MID) found in the MFS source, as a node of the metadata tree. Its
 * display name is the operation name: the prefix "op_" and the MID name.
 */
public class MFSMetadataObject implements MetadataObject {

	public static final String OPERATION_PREFIX = "op_";

	private final String midName;
	private final String modName;
	private final Logger logger;

	public MFSMetadataObject(String midName, String modName, Logger logger) {
		this.midName = midName;
		this.modName = modName;
		this.logger = logger;
	}

	public String getDisplayName() {
		return OPERATION_PREFIX + midName;
	}

	public String getDescription() {
		return "MID " + midName + (modName != null ? ", answered by MOD " + modName : "");
	}

	/** The MID name. */
	public String getLocation() {
		return midName;
	}

	public boolean isSelectableForImport() {
		return true;
	}

	public boolean hasChildren() {
		return false;
	}

	public MetadataImportConfiguration createMetadataImportConfiguration() {
		MFSMetadataImportConfiguration configuration = new MFSMetadataImportConfiguration(this, logger);
		configuration.setLocation(midName);
		return configuration;
	}
}
