/*
 * Hands out CCI connections by asking the container's ConnectionManager to allocate one against
 * the stored ManagedConnectionFactoryImpl. It does this either with no request info or with a
 * ConnectionRequestInfoImpl built from an IMSConnectionSpec's user, password, database name and
 * datastore name. The metadata and record factory getters build a new object on each call. The
 * JNDI reference methods only trace or return null.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ConnectionRequestInfoImpl;
import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

/**
* 
*
* This class implements the connection factory for CCI.
*
*/
public class ConnectionFactoryImpl implements ConnectionFactory {

	/**
	 * Set by a cast in the constructor and passed to every allocateConnection call.
	 */
	ManagedConnectionFactoryImpl mcf;
	ConnectionManager connectionManager;
	
	/**
	 * ConnectionFactory extends Serializable, so this fixes the serialized form's identity.
	 */
	private static final long serialVersionUID = 5766141467630942007L;

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

    /**
	 * @param mcf
	 * @param connectionManager
	 */
	public ConnectionFactoryImpl(ManagedConnectionFactory mcf, ConnectionManager connectionManager) {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), 
    				"ConnectionFactoryImpl(ManagedConnectionFactory mcf, ConnectionManager connectionManager)",
    				new Object[]{"Hash code: " + Integer.toHexString(hashCode()), 
    				"Thread ID: " +  Thread.currentThread().getId()});
    	}
    	
		// Throws ClassCastException if the factory passed in is not a
		// ManagedConnectionFactoryImpl.
		this.mcf = (ManagedConnectionFactoryImpl) mcf;
		this.connectionManager = connectionManager;
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
    				"ConnectionFactoryImpl(ManagedConnectionFactory mcf, ConnectionManager connectionManager)");
    	}
	}
	
    /**
     * Returns the connection manager used to allocate connections.
     */
    public ConnectionManager getConnectionManager() {
    	return connectionManager;
    }
	
	/* (non-Javadoc)
	 * @see javax.resource.cci.ConnectionFactory#getConnection()
	 */
	public Connection getConnection() throws ResourceException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getConnection()",
    				new Object[]{"Hash code: " + Integer.toHexString(hashCode()), 
    				"Thread ID: " +  Thread.currentThread().getId()});
    	}
    	
    	logger.finer("Calling CM.allocateConnection()");
    	// Passes null as request info, so this request carries no user, password or database name.
    	// The returned object is cast to Connection.
    	Connection connection = (Connection)connectionManager.allocateConnection(mcf, null);
    	logger.finer("Returned from CM.allocateConnection()");
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "getConnection()");
    	}
    	
    	return connection;
    	

	}

	/* (non-Javadoc)
	 * @see javax.resource.cci.ConnectionFactory#getConnection(javax.resource.cci.ConnectionSpec)
	 */
    public Connection getConnection(ConnectionSpec connectionSpec) throws ResourceException {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getConnection(ConnectionSpec)",
    				new Object[]{"Hash code: " + Integer.toHexString(hashCode()), 
    				"Thread ID: " +  Thread.currentThread().getId()});
    	}
    	
    	// The null test is redundant with instanceof, which is false for null. Both null and any
    	// other ConnectionSpec type fall through to the exception below.
    	if (connectionSpec != null && connectionSpec instanceof IMSConnectionSpec) {
    	   	
    		IMSConnectionSpec connectionSpecImpl = (IMSConnectionSpec) connectionSpec;
    		ConnectionRequestInfoImpl cri = null;

    		// Copies all four spec values into fresh request info, which the connection manager
    		// receives along with the factory.
    		cri = new ConnectionRequestInfoImpl();
    		cri.setUser(connectionSpecImpl.getUser());
    		cri.setPassword(connectionSpecImpl.getPassword());
    		cri.setDatabaseName(connectionSpecImpl.getDatabaseName());
    		cri.setDatastoreName(connectionSpecImpl.getDatastoreName());
    		
    		logger.finer("Calling CM.allocateConnection()");
    		Connection connection = (Connection)connectionManager.allocateConnection(mcf, cri);
    		logger.finer("Returned from CM.allocateConnection()");
    		
    	   	
        	if (logger.isLoggable(Level.FINER)) {
        		logger.exiting(this.getClass().getName(), "getConnection(ConnectionSpec)");
        	}
        	        	
    		return connection;
    	}

    	// Reached only when the spec is null or not an IMSConnectionSpec.
    	throw new ResourceException(CCIErrorMessages.getIMSBundle().
    			getString("INVALID_CONNECTION_SPEC"));
    }
    
    /* (non-Javadoc)
	 * @see javax.resource.cci.ConnectionFactory#getMetaData()
	 */
	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		// A new metadata object is created on every call; nothing is cached.
		return new ResourceAdapterMetaDataImpl();
    }

	/* (non-Javadoc)
	 * @see javax.resource.cci.ConnectionFactory#getRecordFactory()
	 */
	public RecordFactory getRecordFactory() throws ResourceException {
		// Each call returns a separate RecordFactoryImpl.
		return new RecordFactoryImpl();
    }

	/* (non-Javadoc)
	 * @see javax.resource.Referenceable#setReference(javax.naming.Reference)
	 */
	public void setReference(Reference ref) {
    	// The reference argument is not stored; the method only writes FINER entry and exit trace
    	// records.
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "setReference(Reference ref)",
    				new Object[]{"Hash code: " + Integer.toHexString(hashCode()), 
    				"Thread ID: " +  Thread.currentThread().getId()});
    	}
    	
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "setReference(Reference ref)");
    	}
	}

	/* (non-Javadoc)
	 * @see javax.naming.Referenceable#getReference()
	 */
	public Reference getReference() throws NamingException {
		// Returns null whatever was passed to setReference.
		return null;
	}

}
