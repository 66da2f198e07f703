/*
 * Supplies fixed identifying values for the MFS adapter type: its id, display name, description,
 * vendor and version strings, and reports that metadata connection types are available.
 */
package com.ibm.ims.mfs.emd.discovery;

import commonj.connector.metadata.discovery.AdapterTypeSummary;

/**
 * Summary information of the MFS SOA adapter type.
 */
public class MFSAdapterTypeSummary implements AdapterTypeSummary {
	
	
	public String getId() {
		return "MFS";
	}

	public String getDisplayName() {
		return "MFS SOA";		
	}

	public boolean hasMetadataConnectionTypes() {
		return true;
	}
	
	public String getDescription() {
		return "MFS SOA";
	}
 	public String getVendor() {
 		return "IBM";
 	}
 	public String getVersion() {
 		return "9.1.0";
 	}


}
