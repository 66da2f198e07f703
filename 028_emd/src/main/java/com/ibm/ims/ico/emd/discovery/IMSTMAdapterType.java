/*
 * Describes the adapter type that metadata discovery offers. Its identity strings come from
 * IMSTMAdapterTypeSummary, and this class adds the outbound connection types that can be used; it
 * offers no inbound types.
 */
package com.ibm.ims.ico.emd.discovery;

import com.ibm.ims.ico.emd.discovery.connection.IMSTMOutboundConnectionType;
import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;

import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

import java.util.logging.Logger;

public class IMSTMAdapterType extends IMSTMAdapterTypeSummary implements AdapterType{
   	/**
   	 * Not assigned in this class, so whatever this package-visible field holds is passed as is to
   	 * each new MFS connection type.
   	 */
   	Logger logger;
	private static final String copyright =
	"Licensed Material - Property of IBM " +
	"5655-J38(C) Copyright IBM Corp. 2006  All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp. ";
	
	
	public OutboundConnectionType[] getOutboundConnectionTypes() {
		// Builds a new two-element array with new connection objects on each call. The MFS type
		// goes at index 0 and the IMS TM runtime type at index 1, and
		// IMSTMMetadataDiscovery.createServiceDescription depends on that order when it casts
		// element 1.
		OutboundConnectionType[] obConnectionTypeArray = new OutboundConnectionType[2];
		IMSTMOutboundConnectionType imsOBConnectionType = new IMSTMOutboundConnectionType();
		MFSOutboundConnectionType mfsOBConnectionType = new MFSOutboundConnectionType(logger);
		obConnectionTypeArray[0] = mfsOBConnectionType;
		obConnectionTypeArray[1] = imsOBConnectionType;
		return obConnectionTypeArray;
	}
	public InboundConnectionType[] getInboundConnectionTypes() {
		// Callers get null here, not an empty array.
		return null;
	}
}
