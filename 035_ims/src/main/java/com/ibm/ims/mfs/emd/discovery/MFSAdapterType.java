package com.ibm.ims.mfs.emd.discovery;

import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;

import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

import java.util.logging.Logger;

/**
 * This class represents the MFS adapter type with information about its outbound and inbound connection types.
 */
public class MFSAdapterType extends MFSAdapterTypeSummary implements AdapterType {
	Logger logger;

	public MFSAdapterType(Logger logger) {
		this.logger = logger; 
	}
	
	/**
	 * A new outbound connection type is built on each call and shares this adapter's logger.
	 */
	public OutboundConnectionType[] getOutboundConnectionTypes() {
		
		MFSOutboundConnectionType connectionType = new MFSOutboundConnectionType(logger);
		OutboundConnectionType[] ocType = {connectionType};	
		return ocType;
	}

	/**
	 * Returns null rather than an empty array, so callers must check before iterating.
	 */
	public InboundConnectionType[] getInboundConnectionTypes() {
			// not supported for this adapter
			return null;
	}

}
