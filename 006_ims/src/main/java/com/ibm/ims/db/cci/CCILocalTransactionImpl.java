/*
 * Gives CCI clients a local transaction on a ConnectionImpl by forwarding begin, commit and
 * rollback to the managed connection's own local transaction. Each operation first checks the
 * connection's isValid flag and throws ResourceException with the CONNECTION_NOT_VALID text when
 * it is false. After forwarding, each operation calls the managed connection's matching
 * started/committed/rolledback notification.
 */
package com.ibm.ims.db.cci;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.LocalTransaction;

/**
* 
*
* This class implements the local transaction for CCI. 
*
*/
public class CCILocalTransactionImpl implements LocalTransaction {
    private static final Logger logger = 
    		Logger.getLogger("com.ibm.ims.db.opendb.cci");
    /**
     * The connection is fixed at construction and is re-read on every call, so its validity is
     * checked each time rather than once.
     */
    private ConnectionImpl con;	
    
    /**
	 * @param con
	 */
	public CCILocalTransactionImpl(ConnectionImpl con) throws ResourceException {
		
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), 
    				"CCILocalTransactionImpl(ManagedConnectionImpl mc)",
    				new Object[]{"Hash code: " + Integer.toHexString(hashCode()), 
    				"Thread ID: " +  Thread.currentThread().getId()});
    	}
    	
		this.con = con;
		
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), 
    				"CCILocalTransactionImpl(ManagedConnectionImpl mc)");
    	}
	}
	

	/* (non-Javadoc)
	 * @see javax.resource.cci.LocalTransaction#begin()
	 */
	@Override
	public void begin() throws ResourceException {
		if (!con.isValid) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().
					getString("CONNECTION_NOT_VALID"));
		}
    	// The underlying begin runs before the notification, so if begin throws, no start is
    	// reported.
    	con.getManagedConnection().getLocalTransaction().begin();
    	con.getManagedConnection().localTransactionStarted();
	}

	/* (non-Javadoc)
	 * @see javax.resource.cci.LocalTransaction#commit()
	 */
	@Override
	public void commit() throws ResourceException {
		if (!con.isValid) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().
					getString("CONNECTION_NOT_VALID"));
		}
    	// The commit notification is sent only after the underlying commit returns without an
    	// exception.
    	con.getManagedConnection().getLocalTransaction().commit();
    	con.getManagedConnection().localTransactionCommitted();
	}

	/* (non-Javadoc)
	 * @see javax.resource.cci.LocalTransaction#rollback()
	 */
	@Override
	public void rollback() throws ResourceException {
		if (!con.isValid) {
			throw new ResourceException(CCIErrorMessages.getIMSBundle().
					getString("CONNECTION_NOT_VALID"));
		}
    	// Like commit, the rollback is reported only after the underlying rollback succeeds.
    	con.getManagedConnection().getLocalTransaction().rollback();
    	con.getManagedConnection().localTransactionRolledback();
	}

}
