/*
 * Supplies the adapter's fixed identity to the discovery framework. The id, display name,
 * description, vendor and version are all constant strings, and it reports that metadata
 * connection types exist.
 */
package com.ibm.ims.ico.emd.discovery;

import commonj.connector.metadata.discovery.AdapterTypeSummary;

public class IMSTMAdapterTypeSummary implements AdapterTypeSummary {
	
	private static final String copyright =
	"Licensed Material - Property of IBM " +
	"5655-J38(C) Copyright IBM Corp. 2006  All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp. ";
	
	
	public String getId() {
		return "IMSTM";
	}

	public String getDisplayName() {
		return "IMS TM Resource Adapter";
	}

	public boolean hasMetadataConnectionTypes() {
		// Always true. The subclass IMSTMAdapterType supplies the actual connection types.
		return true;
	}

	public String getDescription() {
		return "IMS TM Resource Adapter" ;
	}

	public String getVendor() {
		return "IBM" ;
	}

	public String getVersion() {
		return "9.1.0.2.5a" ;
	}

}
