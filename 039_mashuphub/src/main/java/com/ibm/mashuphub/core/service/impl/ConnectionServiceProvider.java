/*
 * Exposes connection create, modify, release and lookup as a hub service by forwarding each call
 * to a ConnectionHelper tied to one entry's object id and creator id. Each constructor builds the
 * helper once, so the table flag and entry stay fixed for the life of the instance. Create, modify
 * and list calls pass the login name read when the provider was constructed. HubException from
 * listing is rethrown wrapped in CoreException, and init and destroy do nothing.
 */
package com.ibm.mashuphub.core.service.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.HubServiceException;
import com.ibm.mashuphub.core.service.IConnectionService;
import com.ibm.mashuphub.core.service.spi.IHubServiceProvider;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;

import java.util.List;
import java.util.Map;

public class ConnectionServiceProvider implements IHubServiceProvider, IConnectionService{

	private boolean useTmpTable = false;
	private String objectid = null;
	/**
	 * The field initializer reads this once, so it holds the login that was current when this
	 * provider was constructed, not one read again on each call.
	 */
	private String username = UserManager.getUserLogin();
	private IEntry	entry = null;
	private ConnectionHelper helper = null;

	public ConnectionServiceProvider(IEntry entry){
		this.objectid = entry.getObjectId();
	    
	    this.entry = entry;
		// The entry must be non-null, because getObjectId is called on it before the helper is
		// built.
		this.helper = new ConnectionHelper(useTmpTable, objectid, this.entry.getCreatorId());
	}
	
	public ConnectionServiceProvider(IEntry entry, boolean useTmpTable){
		this.objectid = entry.getObjectId();
		this.useTmpTable = useTmpTable;
		this.entry = entry;
	    
	    this.helper = new ConnectionHelper(useTmpTable, objectid, this.entry.getCreatorId());
	}
	public String getName() {
		return IConnectionService.class.getSimpleName();
	}
	
	@Override
	public String createConnectionForObject(Map<String, String> conn) {
		return helper.createConnection(conn, this.username);
	}
	@Override
	public void modifyConnection(Map<String, String> conn) {
		helper.modifyConnection(conn, username);
		
	}
	@Override
	public void releaseConnection(String connName) {
		helper.releaseConnection(connName);
	}
	
	@Override
	public Map<String, String> getConnectionByName(String connName) {
		return helper.getConnectionByName(connName);
	}
	
	@Override
	public List<Map<String, String>> getConnections() throws CoreException {
		List<Map<String, String>> props = null;
		try {
			props = helper.getConnections(this.username);
		} catch (HubException e) {
			throw new CoreException(e);
		}
		return props;
	}
	
	public void destroy() throws HubServiceException {
	}

	public void init(Map<String, ?> config) throws HubServiceException {

	}

}
