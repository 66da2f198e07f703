package com.ibm.ims.mfs.emd.discovery;

import com.ibm.ims.mfs.emd.discovery.connection.MFSMetadataConnection;
import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.description.ServiceDescription;
import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.AdapterTypeSummary;
import commonj.connector.metadata.discovery.MetadataDiscovery;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.MetadataTree;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.tool.ToolContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.logging.Logger;

/**
 * This class implements the metadata discovery interface, which has the methods to get adapter information
 * and to get a metadata tree using a metadata connection.
 */
public class MFSMetadataDiscovery implements MetadataDiscovery {
	private static final String CLASSNAME = "MFSMetadataDiscovery"; //$NON-NLS-1$
	public MFSMetadataTree tree;
	private static Logger logger;
	private static MFSOutboundConnectionType connType;
	public static File mylogfile = null;
    public static FileOutputStream outStream = null;
    public static PrintWriter logWriter = null;
    public static ToolContext toolContext;
    public MFSMetadataConnection connection;
    /**
     * Built during static initialization while logger is still null, so this adapter type and its
     * connection types receive a null logger.
     */
    public static MFSAdapterType adapterType = new MFSAdapterType(logger);

	public MFSMetadataDiscovery() throws MetadataException { 	
	}
	
	/**
	* Gets the summaries of the Adapter Types supported by the Metadata Discovery component.
	* @return AdapterTypeSummary.
	*/
	public AdapterTypeSummary[] getAdapterTypeSummaries() throws MetadataException {
		// Summaries and full type are the same shared static instance.
		MFSAdapterType[] adapterTypeSummaries = {adapterType};
		return adapterTypeSummaries;
	}

	/**
	* Returns the full description of an Adapter Type.
	* @param adatperTypeID The identifier of the Adapter Type (not used, the MFS adapter type is always returned).
	* @return AdapterType of this adapter.
	*/
	public AdapterType getAdapterType(String adatperTypeID) throws MetadataException {
		return adapterType;
	}
	
	 /**
     * Produces a Metadata Tree using a Metadata Connection.
     * @param conn Connection.
     * @return MetadataTree Metadata Tree.
     */
	public MetadataTree getMetadataTree(MetadataConnection conn) throws MetadataException {
		System.out.println("*** MetadataDiscovery getMetadataTree *** ");
		connection = (MFSMetadataConnection)conn;
		// connType is static, so getMetadataConnection reflects the most recent tree request
		// across all instances and is null before the first one.
		connType = (MFSOutboundConnectionType) connection.getConnectionType();
		// Only MFS metadata connections are accepted; other types throw ClassCastException.
		return new MFSMetadataTree((MFSMetadataConnection)conn);
	}
	/**
	* No service description is produced by this implementation.
	* @param metadataSelection Subject MetadataSelection.
	* @return always <code>null</code>.
	*/
	 public ServiceDescription createServiceDescription(MetadataSelection metadataSelection) throws MetadataException {		
			System.out.println("*** MetadataDiscovery createServiceDescription ***");
			MFSMetadataSelection selection = (MFSMetadataSelection)metadataSelection;
		return null;    
	}
	public static Logger getLogger() {	
		if(logger == null ){
			 		// Created on first use; later calls return the cached logger.
			 		logger =  Logger.getLogger("com.ibm.ims.mfs.emd");  //$NON-NLS-1$
		}	
		
		return logger;
    }
	public ToolContext getToolContext() {
		return toolContext;
	}
	public void setToolContext(ToolContext tContext) {
		// toolContext is static, so setting it on one instance changes it for every instance.
		toolContext = tContext;
	}
	public static MFSOutboundConnectionType getMetadataConnection() {
		return(connType);
	}

}
