/*
 * Holds the properties of one connection request under the JCA ConnectionRequestInfo contract: the
 * identity values user, password, database name and datastore name, plus optional result, decimal,
 * flattening and SSL settings. Most optional settings pair a value with a was...Set flag. Each
 * setter stores the value and raises the flag, so a reader can tell an explicit setting from the
 * field default. Only the four identity values take part in equals and hashCode, so two requests
 * that differ only in optional settings compare equal. The object is a mutable holder with no
 * constructor logic and no synchronization, and every value arrives through a setter.
 */
package com.ibm.ims.db.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.ConnectionRequestInfo;

public class ConnectionRequestInfoImpl implements ConnectionRequestInfo {

	/**
	 * This logger name is also used by LocalTransactionImpl, so one logger level turns on tracing
	 * for both classes.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	
	/**
	 * These four fields are the only state read by equals and hashCode; changing any of them after
	 * the object has been put in a hashed collection strands it under its old hash.
	 */
	private String user;
	private String password;
	private String metadataURL;
	private String datastoreName;
	/**
	 * Each was...Set flag starts false and only its setter raises it; nothing lowers it again, so
	 * it records whether the value was ever set, not whether it differs from the default.
	 */
	private boolean wasFetchSizeSet = false;
	private int fetchSize = 0;
	private boolean wasMaxRowsSet = false;
	private int maxRows = 0;
	private String currentSchema = null;
	private boolean wasLLFieldSet = false;
	/**
	 * This setting defaults to true, so getLLField returns true when unset; check wasLLFieldSet to
	 * tell a default from an explicit true.
	 */
	private boolean llField = true;
	private boolean wasTreatInvalidDecimalAsNullSet = false;
	private boolean treatInvalidDecimalAsNull = false;
	private boolean wasFlattenTablesSet = false;
	private boolean flattenTables = false;
	private boolean wasSignedCompareSet = false;
	/**
	 * This setting also defaults to true when never set.
	 */
	private boolean signedCompare = true;
	private String initStatusGroup = null;
	/**
	 * The SSL on/off switch has no was...Set flag, unlike the other SSL settings below it.
	 */
	private boolean sslConnection = false;
	private boolean wasSslTrustStoreLocationSet = false;
	private String sslTrustStoreLocation = null;
	private boolean wasSslTrustStorePasswordSet = false;
	private String sslTrustStorePassword = null;
	private boolean wasSslTrustMgrAlgorithmSet = false;
	private String sslTrustMgrAlgorithm = null;
	private boolean wasSslKeyStoreLocationSet = false;
	private String sslKeyStoreLocation = null;
	private boolean wasSslKeyStorePasswordSet = false;
	private String sslKeyStorePassword = null;
	private boolean wasSslKeyMgrAlgorithmSet = false;
	private String sslKeyMgrAlgorithm = null;
	private boolean wasKeyStoreTypeSet = false;
	private String keyStoreType = null;
	private boolean wasSecureSocketProtocolSet = false;
	private String secureSocketProtocol = null;
	private boolean expandArrayResultSet = false;
	private boolean wasExpandArrayResultSetSet = false;
	private boolean ssaOptimization = false;
	private boolean wasSsaOptimizationSet = false;
	private boolean removeInvalidCaseFields = false;
	private boolean wasRemoveInvalidCaseFields = false;
	private boolean wasReturnResultOnStatusCodeGESet = false;
	private boolean returnResultOnStatusCodeGE = false; 
	private boolean wasTreatIncompleteFieldAsNull = false;
	/**
	 * This setting defaults to true, as llField and signedCompare do.
	 */
	private boolean treatIncompleteFieldAsNull = true;
	
	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The value is parsed with Boolean.parseBoolean, so only "true" in any letter case gives true.
	 * For example, "yes" or null stores false, but the flag is still raised, which reads as an
	 * explicit false.
	 */
	public void setExpandArrayResultSet(String expandArrayResultSet) {
		wasExpandArrayResultSetSet = true;
		this.expandArrayResultSet = Boolean.parseBoolean(expandArrayResultSet);
	}
	
	public boolean getExpandArrayResultSet(){
		return expandArrayResultSet;
	}
	
	public boolean wasExpandArrayResultSetSet(){
		return wasExpandArrayResultSetSet;
	}
	
	public void setSsaOptimization(String ssaOptimization) {
		wasSsaOptimizationSet = true;
		this.ssaOptimization = Boolean.parseBoolean(ssaOptimization);
	}
	public boolean getSsaOptimization() {
		return ssaOptimization;
	}
	public boolean wasSsaOptimizationSet()  {
		return wasSsaOptimizationSet;
	}

	public void setRemoveInvalidCaseFields(String removeInvalidCaseFields) {
		wasRemoveInvalidCaseFields = true;
		this.removeInvalidCaseFields = Boolean.parseBoolean(removeInvalidCaseFields);
	}
	public boolean getRemoveInvalidCaseFields() {
		return removeInvalidCaseFields;
	}
	public boolean wasRemoveInvalidCaseFields() {
		return wasRemoveInvalidCaseFields;
	}

	public boolean wasReturnResultOnStatusCodeGESet() {
		return wasReturnResultOnStatusCodeGESet;
	}
	public boolean getReturnResultOnStatusCodeGE() {
		return returnResultOnStatusCodeGE;
	} 

	public boolean wasTreatIncompleteFieldAsNull() {
		return wasTreatIncompleteFieldAsNull;
	}
	public boolean getTreatIncompleteFieldAsNull() {
		return treatIncompleteFieldAsNull;
	}
	
	/**
	 * @see javax.resource.spi.ConnectionRequestInfo#equals(Object)
	 */
	@Override
	public boolean equals(Object other) {
		// super.hashCode() is Object's identity hash, not the overridden value hash, so the trace
		// identifies this instance rather than its contents.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "equals(Object)");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The result starts true only for instances of this class, including subclasses, and each
		// mismatched identity field below can only turn it false. A null argument fails instanceof
		// and returns false.
		boolean result = other instanceof ConnectionRequestInfoImpl;

		if (other != null && other instanceof ConnectionRequestInfoImpl) {
			ConnectionRequestInfoImpl aCRI = (ConnectionRequestInfoImpl)other;

			// Two nulls count as equal and null against non-null as unequal; the same null-aware
			// test repeats for user, database name and datastore name.
			if (aCRI.getPassword() != null && password != null) {
				if (!aCRI.getPassword().equals(password))
					result = false;
			} else if (aCRI.getPassword() != null || password != null)
				result = false;

			String criUser = aCRI.getUser();
			
			if (criUser != null && user != null) {
				if (!criUser.equals(user))
					result = false;
			} else if (criUser != null || user != null)
				result = false;

			// getDatabaseName reads the same field as metadataURL, so this compares the database
			// or metadata URL of both objects.
			String criMDURL = aCRI.getDatabaseName();
		
			if (criMDURL != null && metadataURL != null) {
				if (!criMDURL.equals(metadataURL))
					result = false;
			} else if (criMDURL != null || metadataURL != null)
				result = false;

			String criDSName = aCRI.getDatastoreName();
			
			if (criDSName != null && datastoreName != null) {
				if (!criDSName.equals(datastoreName))
					result = false;
			} else if (criDSName != null || datastoreName != null)
				result = false;
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "equals(Object)", result);

		return result;
	}

	/**
	 * @see javax.resource.spi.ConnectionRequestInfo#hashCode()
	 */
	@Override
	public int hashCode() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "hashCode()");
			logger.finer("Hash code: " + Integer.toHexString(super.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// String concatenation turns each null into "null", so no null check is needed. For
		// example, user "u" with the other three fields null hashes "unullnullnull". Objects that
		// equals accepts have identical fields and therefore the same hash; collisions between
		// different values are left to equals.
		int answer = (user + password + metadataURL + datastoreName).hashCode();

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "hashCode()", answer);

		return answer;
	}
	
	public String getDatastoreName() {
		return datastoreName;
	}

	/**
	 * The argument is stored as the datastore name used by equals and hashCode.
	 */
	public void setDatastoreName(String imsAlias) {
		datastoreName = imsAlias;
	}

	public String getMetadataURL(){
		return metadataURL;
	} 
	
	public void setMetadataURL(String metadataURL){
		this.metadataURL = metadataURL;
	}

	// The database name is stored in the metadata URL field
	public String getDatabaseName() {
		return metadataURL;
	} 
	
	/**
	 * setDatabaseName and setMetadataURL write the same field, so whichever runs last wins.
	 */
	public void setDatabaseName(String databaseName) {
		metadataURL = databaseName;
	}

	public boolean wasFetchSizeSet() {
		return wasFetchSizeSet;
	}
	
	public int getFetchSize() {
		return fetchSize;
	} 
	
	/**
	 * Any int, including zero or a negative value, is stored unchecked and marks the fetch size as
	 * set.
	 */
	public void setFetchSize(int fetchSize) {
		wasFetchSizeSet = true;
		this.fetchSize = fetchSize;;
	}

	public boolean wasMaxRowsSet() {
		return wasMaxRowsSet;
	}
	
	public int getMaxRows() {
		return maxRows;
	} 
	
	public void setMaxRows(int maxRows) {
		wasMaxRowsSet = true;
		this.maxRows = maxRows;
	}

	public boolean getTreatInvalidDecimalAsNull() {
		return treatInvalidDecimalAsNull;
	}
	
	public void setTreatInvalidDecimalAsNull(boolean treatInvalidDecimalAsNull) {
		wasTreatInvalidDecimalAsNullSet = true;
		this.treatInvalidDecimalAsNull = treatInvalidDecimalAsNull;
	}

	public boolean getFlattenTables() {
		return flattenTables;
	}
	
	public void setFlattenTables(boolean flattenTables) {		
		wasFlattenTablesSet = true;
		this.flattenTables = flattenTables;
	}

	public boolean getSignedCompare() {
		return signedCompare;
	}
	
	public void setSignedCompare(boolean signedCompare) {		
		wasSignedCompareSet = true;
		this.signedCompare = signedCompare;
	}

	public String getCurrentSchema() {
		return currentSchema;
	}
	
	public void setCurrentSchema(String currentSchema) {
		this.currentSchema = currentSchema;
	}

	public boolean getSslConnection(){
		return sslConnection;
	}
	public void setSslConnection(boolean sslConnection){
		this.sslConnection = sslConnection;
	}
	
	public String getSslTrustStoreLocation(){
		return sslTrustStoreLocation;
	}
	/**
	 * The SSL and key store setters store the value before raising the flag; a null argument still
	 * counts as set.
	 */
	public void setSslTrustStoreLocation(String location){
		this.sslTrustStoreLocation = location;
		this.wasSslTrustStoreLocationSet = true;
	}
	
	public String getSslTrustStorePassword(){
		return sslTrustStorePassword;
	}
	public void setSslTrustStorePassword(String sslTrustStorePassword){
		this.sslTrustStorePassword = sslTrustStorePassword;
		this.wasSslTrustStorePasswordSet = true;
	}
	
	public String getSslTrustMgrAlgorithm(){
		return sslTrustMgrAlgorithm;
	}
	public void setSslTrustMgrAlgorithm(String sslTrustMgrAlgorithm){
		this.sslTrustMgrAlgorithm = sslTrustMgrAlgorithm;
		this.wasSslTrustMgrAlgorithmSet = true;
	}
	
	public String getSslKeyStoreLocation(){
		return sslKeyStoreLocation;
	}
	public void setSslKeyStoreLocation(String location){
		this.sslKeyStoreLocation = location;
		this.wasSslKeyStoreLocationSet = true;
	}

	public String getSslKeyStorePassword(){
		return sslKeyStorePassword;
	}
	public void setSslKeyStorePassword(String sslKeyStorePassword){
		this.sslKeyStorePassword = sslKeyStorePassword;
		this.wasSslKeyStorePasswordSet = true;
	}
	
	public String getSslKeyMgrAlgorithm(){
		return sslKeyMgrAlgorithm;
	}
	public void setSslKeyMgrAlgorithm(String sslKeyMgrAlgorithm){
		this.sslKeyMgrAlgorithm = sslKeyMgrAlgorithm;
		this.wasSslKeyMgrAlgorithmSet = true;
	}
	
	public String getKeyStoreType(){
		return keyStoreType;
	}
	public void setKeyStoreType (String keyStoreType){
		this.keyStoreType = keyStoreType;
		this.wasKeyStoreTypeSet = true;
	}
	
	public String getSecureSocketProtocol(){
		return secureSocketProtocol;
	}
	public void setSecureSocketProtocol(String secureSocketProtocol ){
		this.secureSocketProtocol = secureSocketProtocol;
		this.wasSecureSocketProtocolSet = true;
	}
	
	public boolean wasSslTrustStoreLocationSet(){
		return wasSslTrustStoreLocationSet;
	}
	public boolean wasSslTrustStorePasswordSet(){
		return wasSslTrustStorePasswordSet;
	}
	public boolean wasSslTrustMgrAlgorithmSet(){
		return wasSslTrustMgrAlgorithmSet;
	}
	public boolean wasSslKeyStoreLocationSet(){
		return wasSslKeyStoreLocationSet;
	}
	public boolean wasSslKeyStorePasswordSet(){
		return wasSslKeyStorePasswordSet;
	}

	public boolean wasSslKeyMgrAlgorithmSet(){
		return wasSslKeyMgrAlgorithmSet;
	}
	
	public boolean wasKeyStoreTypeSet(){
		return wasKeyStoreTypeSet;
	}
	
	public boolean wasSecureSocketProtocolSet(){
		return wasSecureSocketProtocolSet;
	}

	
	public boolean wasLLFieldSet() {
		return wasLLFieldSet;
	}
	
	public boolean wasTreatInvalidDecimalAsNullSet() {
		return wasTreatInvalidDecimalAsNullSet;
	}
	
	public boolean wasFlattenTablesSet(){
		return wasFlattenTablesSet;
	}
	
	public boolean wasSignedCompareSet(){
		return wasSignedCompareSet;
	}
	
	public boolean getLLField() {
		return llField;
	}

	/**
	 * Setting false here is the only way to override the true default, and it raises
	 * wasLLFieldSet.
	 */
	public void setLLField(boolean llField) {
		wasLLFieldSet = true;
		this.llField = llField;
	}
	
	public String getInitStatusGroup() {
		return initStatusGroup;
	}
	
	/**
	 * The init status group, like the current schema, has no was...Set flag; a null value means
	 * unset.
	 */
	public void setInitStatusGroup(String initStatusGroup){
		this.initStatusGroup = initStatusGroup;
	}

	/**
	 * Unlike the string-parsing setters above, this one takes a boolean directly and raises its
	 * flag.
	 */
	public void setReturnResultOnStatusCodeGE(boolean returnResultOnStatusCodeGE) {
		wasReturnResultOnStatusCodeGESet = true;
		this.returnResultOnStatusCodeGE = returnResultOnStatusCodeGE;
	}

	public void setTreatIncompleteFieldAsNull(boolean treatIncompleteFieldAsNull) {
		wasTreatIncompleteFieldAsNull = true;
		this.treatIncompleteFieldAsNull = treatIncompleteFieldAsNull;
	}

}
