package com.ibm.mashuphub.core.service;

import com.ibm.mashuphub.core.CoreException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface for connection service
 *
 */
public interface IDBConnectionService extends IHubService {

	/**
     * @param connMap
     * @param principal the user principal
	 * @throws CoreException 
     */
    public String createConnectionForObject(final Map<String,String> connMap, final String principal) throws CoreException;

     
    /**
     * Compares two connection maps.  This method views a remote connection and local connection to be the same
     * if the the URL/port and database name are the same.
     * 
     * @param props
     * @param compareTo
     * @return true if the connections are equivalent, false otherwise
     */
    public boolean compareConnectionMaps( final Map<String,String> props, final String compareTo );
    
    /**
     * Modify connection with given name
     * @param connMap
     * @param principal
     */  
    public void modifyConnection(final Map<String,String> connMap, final String principal);
    
    /**
     * Release connection with given name
     * @param connectionName
     */
    public void releaseConnection(final String connectionName);
    
	/**
	 * Get a list of available connection profiles to which the 
     * requesting user has access.
	 * @return List of Maps of connection metadata. 
     * @throws CoreException 
	 */
	public List<Map<String, String>> getAvailableConnectionsForUser() throws CoreException;
	
	/**
	 * Lookup the connection profile and get metadata required 
	 * to retrieve data from the database.
	 * @param name of connection profile.
	 * @return A Map containing the required metadata
     * @throws CoreException 
	 */
	public Map<String, String> getConnectionProfile(String name) throws CoreException;
	
    /**
     * Get a database connection.
     * @param connectionName
     * @return Connection
     */
    public Connection getConnection(final String connectionName) throws CoreException;
    
    /**
     * Get a database connection.
     * @param connectionMap
     * @return Connection
     */
    public Connection getConnection(final Map<String,String> connectionMap) throws CoreException;    
    
    /**
     * Get a Map of supported databases.
     * @return Map of database strings
     */
    public HashMap<String, HashMap<String, String>> getSupportedDatabases();
    
    
}
