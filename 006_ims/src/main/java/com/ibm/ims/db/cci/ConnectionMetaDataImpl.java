/*
 * Answers metadata queries for a connection: the product name and version are fixed strings, while
 * the user name is looked up on each call by going from the connection to its managed connection,
 * then its PSB and that PSB's connection spec.
 */
package com.ibm.ims.db.cci;

import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;

public class ConnectionMetaDataImpl implements ConnectionMetaData {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");
	private ConnectionImpl connection;
	
	public ConnectionMetaDataImpl(ConnectionImpl connection) {
		this.connection = connection; 
	}
	
	public String getEISProductName() throws ResourceException {
		logger.entering(this.getClass().getName(), "getEISProductName()");
		return "IMS";
	}

	public String getEISProductVersion() throws ResourceException {
		logger.entering(this.getClass().getName(), "getEISProductVersion()");
		return "V11";
	}

	public String getUserName() throws ResourceException {
		logger.entering(this.getClass().getName(), "getUserName()");
		return connection.getManagedConnection().getPSB().getIMSConnectionSpec().getUser();
	}
}
