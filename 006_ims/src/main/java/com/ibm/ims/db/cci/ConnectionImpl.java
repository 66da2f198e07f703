/*
 * Acts as the application's connection handle over one managed connection, which it notifies when
 * it is closed. It creates interactions and keeps them in a shared list so that close can shut
 * each one down, and an interaction removes itself through interactionClosed. A validity flag, set
 * from outside through validate, gates close and createInteraction, while an open flag makes the
 * interaction cleanup in close happen only once. The many remaining fields are per-connection
 * settings held through plain setters and getters for other classes to read; this class only
 * stores them.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.db.spi.SPIErrorMessages;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

public class ConnectionImpl implements Connection {

	/**
	 * The managed connection behind this handle; close sets it to null after notifying it, and
	 * setManagedConnection can point the handle at another one.
	 */
	ManagedConnectionImpl	managedConnection;
	/**
	 * Changed only through validate; while it is false, close and createInteraction throw instead
	 * of doing anything.
	 */
	boolean	isValid	=	true;
	/**
	 * Set true by the constructor and false on the first close, so the interaction cleanup in
	 * close runs once even if close is called again.
	 */
	private boolean isOpen;
	/**
	 * Holds every interaction created and not yet removed: createInteraction adds, while
	 * interactionClosed and close remove; cleanup empties it without closing anything.
	 */
	Vector<InteractionImpl> interactions = new Vector<InteractionImpl>();
	/**
	 * Defaults before any setter runs are a fetch size and max rows of zero with the LL field flag
	 * on; currentSchema and the SSL strings stay null until set.
	 */
	private int fetchSize = 0;
	private boolean llField = true;
	private int maxRows = 0;

	private String currentSchema;
	private boolean treatInvalidDecimalAsNull = false;

	private boolean flattenTables = false;
	private boolean signedCompare = true;
	private boolean sslConnection = false;
	private boolean expandArrayResultSet = false;
	private boolean ssaOptimization = false;
	private boolean removeInvalidCaseFields = false;
	private String sslTrustStoreLocation = null;
	private String sslTrustStorePassword = null;
	private String sslTrustMgrAlgorithm = null;
	private String sslKeyStoreLocation = null;
	private String sslKeyStorePassword = null;
	private String sslKeyMgrAlgorithm = null;
	private String keyStoreType = null;
	private String secureSocketProtocol = null;
	private String initStatusGroup = null;
	boolean loadedPSBMetadata = false;
	private boolean preloadUserTypeConverters = true;
	boolean returnResultOnStatusCodeGE = false;
	boolean treatIncompleteFieldAsNull = true;
	
	/**
	 * Created on the first getLocalTransaction call and then reused, so each later call on this
	 * connection returns the same object.
	 */
	CCILocalTransactionImpl localTran = null;

	static final int RESULT_SET_4_DLI = 401;
	static final int RESULT_SET_4_SQL = 402;
	private static final Logger	logger	=	Logger.getLogger("com.ibm.ims.db.opendb.cci");


	/**
	 * Binds the handle to its managed connection and marks it open; validity already starts as
	 * true from its field initializer.
	 */
	public ConnectionImpl(ManagedConnectionImpl mc) {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "ConnectionImpl(ManagedConnectionImpl mc)", parms);
		}

		managedConnection = mc;
		isOpen = true;
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "ConnectionImpl(ManagedConnectionImpl mc)");
		}
	}

	/**
	 * On an invalidated handle this throws before changing anything. Otherwise, on the first close
	 * it closes and drops each tracked interaction, then reports the close to the managed
	 * connection and releases the reference.
	 */
	public void close() throws ResourceException{
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "close()", parms);
		}

		if(!isValid)
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));

		if(isOpen)
		{
			// The flag goes false before the loop, so a repeated close skips the interaction
			// cleanup entirely.
			isOpen = false;
			Iterator<InteractionImpl> iter = interactions.iterator();
			InteractionImpl interaction = null;
			
			while(iter.hasNext())
			{
				interaction = iter.next();
				interaction.closeInternal();
				
				// Removal goes through the iterator, because changing the Vector any other way
				// while iterating makes the iterator fail fast with
				// ConcurrentModificationException.
				iter.remove();
			}	
		}
		
		// The null check plus the reset mean connectionClosed reaches the managed connection once
		// per binding, even when close is called twice.
		if (managedConnection != null) {
			managedConnection.connectionClosed(this);
			managedConnection = null;
		}

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "close()");
		}
	}

	/**
	 * Each new interaction is registered here so that close can shut it down later; it stays
	 * listed until interactionClosed, close or cleanup removes it.
	 */
	public Interaction createInteraction() throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "createInteraction()", parms);
		}

		if(!isValid)
			throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("CONNECTION_NOT_VALID"));

		InteractionImpl interaction = new InteractionImpl(this);
		interactions.add(interaction);
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "createInteraction()");
		}
		return interaction;
	}

	/**
	 * Forwards a disconnect straight to the managed connection; unlike close, it checks neither
	 * the valid nor the open flag.
	 */
	public void disconnectEvent() {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "disconnectEvent()", parms);
		}

		managedConnection.disconnectEvent();

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "disconnectEvent()");
		}
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getLocalTransaction()", parms);
		}
		
		// When the managed connection factory reports the RRS local option, local transactions are
		// refused with an exception and nothing is cached.
		if (managedConnection.getMcf().isRRSLocalOption()) {
			throw new ResourceException(SPIErrorMessages.getIMSBundle().getString("LOCAL_TRANSACTION_NOT_SUPPORTED"));
		}
	
		if (localTran == null) {
			localTran = new CCILocalTransactionImpl(this);
		}
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getLocalTransaction()");
		}
		
		return localTran;
	}

	/**
	 * Returns a new metadata object on each call; that object resolves the user name through this
	 * connection's managed connection at query time.
	 */
	public ConnectionMetaData getMetaData() throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getMetaData()", parms);
		}

		ConnectionMetaDataImpl result = new ConnectionMetaDataImpl(this);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getMetaData()");
		}
		return result;
	}

	/**
	 * Returns a fresh result set info object on each call, not tied to this connection's state.
	 */
	public ResultSetInfo getResultSetInfo() throws ResourceException {
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getResultSetInfo()", parms);
		}

		ResultSetInfoImpl result = new ResultSetInfoImpl();

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "getResultSetInfo()");
		}
		return result;
	}

	/**
	 * Called from outside to mark the handle usable or unusable; it changes no other state, so
	 * revalidating a closed handle does not reopen it.
	 */
	public void validate(boolean isValid){
		if (logger.isLoggable(Level.FINER)){
			Object[] parms = new Object[3];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			parms[2] = "isValid: " + isValid;
			logger.entering(this.getClass().getName(), "validate(boolean isValid)", parms);
		}

		this.isValid = isValid;

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "validate(boolean isValid)");
		}
	}

	public ManagedConnectionImpl getManagedConnection() {
		return managedConnection;
	}

	/**
	 * Re-points the handle at another managed connection without touching the interaction list or
	 * the open flag.
	 */
	public void setManagedConnection(ManagedConnectionImpl newMC) {
		managedConnection = newMC;
	}

	/**
	 * removeElement matches by equals; found is false when the interaction was already removed,
	 * for example by close, and that result is only logged.
	 */
	public void interactionClosed(InteractionImpl inter)
	{
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "interactionClosed(InteractionImpl)", inter);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		boolean found = interactions.removeElement(inter);
		if (logger.isLoggable(Level.FINER)){
			logger.finest("Interaction removed: " + found);
			logger.exiting(this.getClass().getName(), "interactionClosed(InteractionImpl)");
		}
	}
	
	/**
	 * Drops all tracked interactions without closing them and leaves the valid and open flags
	 * unchanged.
	 */
	public void cleanup() throws ResourceException
	{
		interactions.removeAllElements();
	}

	/**
	 * Appends the validity flag and the managed connection; after close the connection part prints
	 * as null.
	 */
	public String toString(){
		String answer = super.toString();
		
		answer += " isValid: " + isValid + " MC: " + managedConnection;
		return answer;
	}
	
	/**
	 * These settings are stored without checks, so zero, negative or null values are kept exactly
	 * as given.
	 */
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	public int getFetchSize() {
		return fetchSize;
	}
	
	public void setLLField(boolean showLLField) {
		this.llField = showLLField;
	}
	
	public boolean getLLField() {
		return llField;
	}

	public void setMaxRows(int value) {
		this.maxRows = value;
	}
	
	public int getMaxRows() {
		return maxRows;
	}
	
	public void setCurrentSchema (String currentSchema) {
		this.currentSchema = currentSchema;
	}
	
	public String getCurrentSchema() {
		return currentSchema;
	}
	
	public void setTreatInvalidDecimalAsNull (boolean treatInvalidDecimalAsNull) {
		this.treatInvalidDecimalAsNull = treatInvalidDecimalAsNull;
	}


	public boolean getTreatInvalidDecimalAsNull() {
		return this.treatInvalidDecimalAsNull;
	}

	public void setFlattenTables (boolean flattenTables) {
		this.flattenTables = flattenTables;
	}

	public boolean getFlattenTables() {
		return this.flattenTables;
	}
	
	public void setPreloadUserTypeConverters (boolean preloadUserTypeConverters) {
		this.preloadUserTypeConverters = preloadUserTypeConverters;
	}

	public boolean getPreloadUserTypeConverters() {
		return this.preloadUserTypeConverters;
	}

	public void setSignedCompare (boolean signedCompare) {
		this.signedCompare = signedCompare;
	}

	public boolean getSignedCompare() {
		return this.signedCompare;
	}

	public boolean getSslConnection() {
		return sslConnection;
	}
	
	public void setSslConnection(boolean sslConnection) {
		this.sslConnection = sslConnection;
	}
	
	public String getSslTrustStoreLocation() {
		return sslTrustStoreLocation;
	}

	public void setSslTrustStoreLocation(String sslTrustStoreLocation) {
		this.sslTrustStoreLocation = sslTrustStoreLocation;
	}

	public String getSslTrustStorePassword() {
		return sslTrustStorePassword;
	}

	public void setSslTrustStorePassword(String sslTrustStorePassword) {
		this.sslTrustStorePassword = sslTrustStorePassword;
	}

	public String getSslTrustMgrAlgorithm() {
		return sslTrustMgrAlgorithm;
	}

	public void setSslTrustMgrAlgorithm(String sslTrustMgrAlgorithm) {
		this.sslTrustMgrAlgorithm = sslTrustMgrAlgorithm;
	}

	public String getSslKeyStoreLocation() {
		return sslKeyStoreLocation;
	}

	public void setSslKeyStoreLocation(String sslKeyStoreLocation) {
		this.sslKeyStoreLocation = sslKeyStoreLocation;
	}

	public String getSslKeyStorePassword() {
		return sslKeyStorePassword;
	}

	public void setSslKeyStorePassword(String sslKeyStorePassword) {
		this.sslKeyStorePassword = sslKeyStorePassword;
	}

	public String getSslKeyMgrAlgorithm() {
		return sslKeyMgrAlgorithm;
	}

	public void setSslKeyMgrAlgorithm(String sslKeyMgrAlgorithm) {
		this.sslKeyMgrAlgorithm = sslKeyMgrAlgorithm;
	}

	public String getKeyStoreType() {
		return keyStoreType;
	}

	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	public String getSecureSocketProtocol() {
		return secureSocketProtocol;
	}

	public void setSecureSocketProtocol(String secureSocketProtocol) {
		this.secureSocketProtocol = secureSocketProtocol;
	}

	public String getInitStatusGroup() {
		return initStatusGroup;
	}

	public void setInitStatusGroup(String initStatusGroup) {
		this.initStatusGroup = initStatusGroup;
	}

	public void setExpandArrayResultSet (boolean expandArrayResultSet) {
		this.expandArrayResultSet = expandArrayResultSet;
	}

	public boolean getExpandArrayResultSet() {
		return this.expandArrayResultSet;
	}

	public void setSsaOptimization (boolean ssaOptimization) {
		this.ssaOptimization = ssaOptimization;
	}

	public boolean getSsaOptimization() {
		return this.ssaOptimization;
	}

	public void setRemoveInvalidCaseFields (boolean removeInvalidCaseFields) {
		this.removeInvalidCaseFields = removeInvalidCaseFields;
	}

	public boolean getRemoveInvalidCaseFields() {
		return this.removeInvalidCaseFields;
	}

	public void setReturnResultOnStatusCodeGE (boolean returnResultOnStatusCodeGE) {
		this.returnResultOnStatusCodeGE = returnResultOnStatusCodeGE;
	}

	public boolean getReturnResultOnStatusCodeGE() {
		return this.returnResultOnStatusCodeGE;
	}

	public void setTreatIncompleteFieldAsNull (boolean treatIncompleteFieldAsNull) {
		this.treatIncompleteFieldAsNull = treatIncompleteFieldAsNull;
	}

	public boolean getTreatIncompleteFieldAsNull() {
		return this.treatIncompleteFieldAsNull;
	}


	/**
	 * Records that the connection's PSB has started work in the current unit of work, which
	 * enlists a managed connection in the transaction.
	 */
	public void dbWorkIsBeingDone() throws ResourceException {
		// Any DLIException from the transaction state manager is wrapped, so callers only ever see
		// a ResourceException.
		try {
			getManagedConnection().getPSB().getTranStateManager().dbWorkIsBeingDone();
		} catch (com.ibm.ims.dli.DLIException e) {
			throw new ResourceException(e);
		}
	}
}
