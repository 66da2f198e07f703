package com.ibm.ims.ico.emd.discovery;

/**
 * This class implements commonj.connector.metadata.discovery.AdapterTypeSummary to 
 * describe the IMS Transaction Manager resource adapter type within the Metadata
 * Discovery environment. 
 */
public class IMSTMAdapterTypeSummary implements
		commonj.connector.metadata.discovery.AdapterTypeSummary {
	private static final String copyright = "Licensed Material - Property of IBM " 
			+ "5635-A02(C) Copyright IBM Corp. 2006, 2009  All Rights Reserved. " 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " 
			+ "restricted by GSA ADP Schedule Contract with IBM Corp. ";

	/**
	 * Get the ID of the IMSTMAdapterTypeSummary
	 * @return ID of the IMSTMAdapterTypeSummary 		 
	 **/
	public String getId() {
		// The ID is a fixed literal, so every instance reports the same value regardless of
		// configuration.
		return "IMSTM";
	}

	/**
	 * Get the name to represent this adapter on UI
	 * @return name of the adapter
	 */
	public String getDisplayName() {
		return "IMS TM Resource Adapter";
	}

	/** 
	 * Return whether the adapter has MetadataConfigurationTypes for 
	 * metadata subsystems 
	 */
	public boolean hasMetadataConnectionTypes() {
		// Always true; IMSTMMetadataEdit supplies the outbound connection type that this answer
		// advertises.
		return true;
	}

	/**
	 * Get the description of this ResourceAdapter
	 * @return description of the ResourceAdapter
	 */
	public String getDescription() {
		// Same text as getDisplayName(); the two literals are separate, so changing one leaves the
		// other as is.
		return "IMS TM Resource Adapter";
	}

	/**
	 * Get the vendor of this ResourceAdapter
	 * @return vendor of the ResourceAdapter
	 */
	public String getVendor() {
		 return "IBM";
	}

	/**
	 * Get version of this ResourceAdapter
	 * @return version of ResourceAdapter
	 */
	public String getVersion() {
		// Reported as a plain string; nothing here parses or compares it.
		return "10.4.2";
	}

}
