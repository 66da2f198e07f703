/*
 * Provides database connections as a hub service: it stores, modifies, releases and lists named
 * connection definitions, and opens JDBC connections either from a stored alias or from a raw
 * property map. Stored-definition calls go through a DBConnectionHelper built once per instance
 * from the entry's object id, its creator id and the table flag. Opening from raw properties uses
 * the helper's static connect and needs no stored state. HubException from the helper, and
 * SQLException from connect, are rethrown wrapped in CoreException, and init and destroy are
 * empty.
 */
package com.ibm.mashuphub.core.service.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.HubServiceException;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.service.spi.IHubServiceProvider;
import com.ibm.mashuphub.data.DatabasesInfo;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBConnectionServiceProvider implements IHubServiceProvider, IDBConnectionService{

	private boolean useTmpTable = false;
	private String objectid = null;
	/**
	 * This is set when the instance is constructed, so every create, modify and list call uses
	 * that login rather than one read on each call.
	 */
	private String username = UserManager.getUserLogin();
	private IEntry	entry = null;
	private DBConnectionHelper helper = null;

	public DBConnectionServiceProvider(IEntry entry){
		this.objectid = entry.getObjectId();
	    
	    this.entry = entry;
		this.helper = new DBConnectionHelper(useTmpTable, objectid, this.entry.getCreatorId());
	}
	
	public DBConnectionServiceProvider(IEntry entry, boolean useTmpTable){
		this.objectid = entry.getObjectId();
		this.useTmpTable = useTmpTable;
		this.entry = entry;
	    
	    this.helper = new DBConnectionHelper(useTmpTable, objectid, this.entry.getCreatorId());
	}
	public String getName() {
		return IDBConnectionService.class.getSimpleName();
	}
	
	public String createConnectionForObject(Map<String, String> conn, String connName) throws CoreException {
		String id = helper.createConnection(conn, this.username, connName);
		
		return id;
	}
	/**
	 * The result comes straight from the helper's createNew for the given map and connection name,
	 * and nothing is compared in this method.
	 */
	public boolean compareConnectionMaps(Map<String, String> conn1, String connName) {
		return helper.createNew(conn1, connName);
	}
	
	public void modifyConnection(Map<String, String> conn, String connName) {
		helper.modifyConnection(conn, username, connName);
		
	}
	public void releaseConnection(String connName) {
		helper.releaseConnection(connName);
	}
	
	public List<Map<String, String>> getAvailableConnectionsForUser() throws CoreException {
		List<Map<String, String>> props = null;
		try {
			props = helper.getAvailableConnectionsForUser(this.username);
		} catch (HubException e) {
			throw new CoreException(e);
		}
		return props;
		
	}
	
	public Connection getConnection(String connName) throws CoreException {
		Connection conn = null;
		try {
			conn = helper.getDBConnectionByAlias(connName);
		}catch (HubException e) {
			throw new CoreException(e);
		}
		return conn;
	}
	
	
	/**
	 * No stored alias is used here; the connection is opened from connProps alone through the
	 * static helper method.
	 */
	public Connection getConnection(Map<String, String> connProps) throws CoreException {
		Connection con = null;
		try {
			con = DBConnectionHelper.connect(connProps);
		}catch (SQLException e) {
			throw new CoreException(e);
		} catch (HubException e) {
			throw new CoreException(e);
		}
		return con;
	}
	
	public Map<String, String> getConnectionProfile(String connName) throws CoreException {
		Map<String, String> props = null;
		try {
			props = helper.getDBConnectionProfileByAlias(connName);
		}catch (HubException e) {
			throw new CoreException(e);
		}
		return props;
	}

	
	/**
	 * Returns the same table of supported database types that ConnectionFormViewBean loads as its
	 * default.
	 */
	public HashMap<String, HashMap<String, String>> getSupportedDatabases(){
		return DatabasesInfo.getDatabases();
	}
	
	public void destroy() throws HubServiceException {
	}

	public void init(Map<String, ?> config) throws HubServiceException {

	}

}
