/*
 * Collects the import configurations chosen for MIDs, in the order they were added, and keeps the
 * last selection-wide property group applied. That group lives in a static field, so it is shared
 * by every selection and can be read without one.
 */
package com.ibm.ims.mfs.emd.discovery;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.MetadataImportConfiguration;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * The MIDs chosen for import, each with its import configuration, and the selection-wide
 * properties last applied.
 */
public class MFSMetadataSelection implements MetadataSelection {

	/**
	 * Null until applySelectionProperties is first called on any instance; each later call
	 * replaces it.
	 */
	private static PropertyGroup appliedSelectionProperties = null;

	private final List<MetadataImportConfiguration> selection = new ArrayList<MetadataImportConfiguration>();

	public void add(MetadataImportConfiguration configuration) throws MetadataException {
		// Other configuration types are refused here, so getSelection returns only MFS
		// configurations.
		if (!(configuration instanceof MFSMetadataImportConfiguration)) {
			throw new MetadataException("Only MFS import configurations can be selected");
		}
		selection.add(configuration);
	}

	public MetadataImportConfiguration[] getSelection() {
		return selection.toArray(new MetadataImportConfiguration[0]);
	}

	public void applySelectionProperties(PropertyGroup properties) {
		appliedSelectionProperties = properties;
	}

	public static PropertyGroup getAppliedSelectionProperties() {
		return appliedSelectionProperties;
	}
}
