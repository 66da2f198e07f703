package com.ibm.ims.ico.emd.discovery;

import com.ibm.ims.ico.emd.discovery.connection.IMSTMOutboundConnectionType;
import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;

import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

import java.util.logging.Logger;

/**
 * This class implements the AdapterType interface for an IMS TM Resource Adapater.
 */

public class IMSTMAdapterType extends IMSTMAdapterTypeSummary implements
		AdapterType {
	private static final String copyright = "Licensed Material - Property of IBM " 
		+ "5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp. ";
	
	Logger logger;

	/** get Outbound connection type for IMS TM Resource Adprter */
	public OutboundConnectionType[] getOutboundConnectionTypes() {
		// Always returns a new two-element array with fresh instances on each call, with the MFS
		// outbound type at index 0 and the IMS TM outbound type at index 1.
		OutboundConnectionType[] obConnectionTypeArray = new OutboundConnectionType[2];
		
		IMSTMOutboundConnectionType imsOBConnectionType = new IMSTMOutboundConnectionType();
		// Only the MFS type receives the logger field, passed as it stands.
		MFSOutboundConnectionType mfsOBConnectionType = new MFSOutboundConnectionType(logger);
		obConnectionTypeArray[0] = mfsOBConnectionType;
		obConnectionTypeArray[1] = imsOBConnectionType;
		return obConnectionTypeArray;
	}

	/** get Inbound connection type for IMS TM Resource Adprter */
	public InboundConnectionType[] getInboundConnectionTypes() {
		// Returns null rather than an empty array, so callers must check for null before
		// iterating.
		return null;
	}

}
