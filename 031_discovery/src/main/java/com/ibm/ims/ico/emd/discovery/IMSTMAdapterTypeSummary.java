/*
 * Supplies fixed descriptive metadata for the adapter: every getter returns a constant literal, so
 * the values never vary between calls or instances, and the no-argument constructor keeps no
 * state.
 */
package com.ibm.ims.ico.emd.discovery;

import commonj.connector.metadata.discovery.AdapterTypeSummary;

/**
 * This class implements the AdapterTypeSummary interface for an IMS TM Resource Adapater.
 */
public class IMSTMAdapterTypeSummary implements AdapterTypeSummary {
	private static final String copyright = "Licensed Material - Property of IBM " 
		+ "5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp. ";

	public IMSTMAdapterTypeSummary() {}

	public String getId() {
		return "IMSTM";
	}

	public String getDisplayName() {
		return "IMS TM Resource Adapter";
	}

	/**
	 * Answers true unconditionally; nothing is inspected to decide it.
	 */
	public boolean hasMetadataConnectionTypes() {
		return true;
	}

	public String getDescription() {
		return "IMS TM Resource Adapter";
	}

	public String getVendor() {
		return "IBM";
	}

	public String getVersion() {
		return "12.2.0";
	}
}
