package com.ibm.mashuphub.core.service;

import com.ibm.mashuphub.core.CoreException;

import java.util.List;
import java.util.Map;

/**
 * Provides an interface to the connection service
 * that multiple connection types can use
 */
public interface IConnectionService extends IHubService {

	/**
     * Obtain a connection
     * @param connMap
     * @return the name of the connection
     */
    public String createConnectionForObject(final Map<String,String> connMap);


    /**
     * Modify connection with given name
     * @param connMap
     */
    public void modifyConnection(final Map<String,String> connMap);

    /**
     * Release connection with given name
     */
    public void releaseConnection(final String connectionName);

    /**
     * Return the metadata associated with a connection
     * @param name
     * @return Map of connection metadata.
     */
     public Map<String,String> getConnectionByName( final String name );
    
    /**
     * Get a list of all available connection profiles.
     * @return List of Maps of connection metadata. 
     * @throws CoreException 
     */
	public List<Map<String, String>> getConnections() throws CoreException;
    
}
