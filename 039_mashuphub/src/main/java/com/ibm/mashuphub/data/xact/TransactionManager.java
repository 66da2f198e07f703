/*
 * Runs per-entry application transactions by staging an entry's object data in temporary tables,
 * then copying it back or discarding it. startTransaction stages the data with the current user
 * and the entry's last-updated time. commitTransaction copies it back and rollbackTransaction
 * cleans it, each only while the entry still has temporary data. Every helper call that touches
 * the temporary tables holds the lock on the one shared instance, so these operations never
 * overlap.
 */
package com.ibm.mashuphub.data.xact;

import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubDataException;
import com.ibm.mashuphub.security.UserManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TransactionManager implements ITransactionManager {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" +
			"Package: com.ibm.mashuphub\n" +
			"(C) Copyright Example Corp. 2007,2008. " +
			"All Rights Reserved.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private static final Log log = LogFactory.getLog(TransactionManager.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	private static TransactionManager instance;

	private TransactionManager() { }

	/**
	 * Creates the instance lazily under the class lock; with the private constructor, this is the
	 * only way to get one.
	 */
	public static synchronized TransactionManager getInstance() {
		if (instance == null) {
			instance = new TransactionManager();
		}

		return instance;
	}

	public void startTransaction(String theEntryId) throws HubDataException {
		// The entry lookup, user and timestamp are gathered before the lock is taken, so only the
		// copy itself is serialized.
		IEntry entry = PluginHelper.getEntryById(theEntryId);
		String user = UserManager.getUserLogin();
		String timeStamp = entry.getLastUpdatedTime();

		boolean bXact = true;
		synchronized(this) {
			bXact = ObjectHelper.copyObjectDataToTmpTables(theEntryId, user, timeStamp);
		}

		// A false result from the copy becomes an exception naming the entry id.
		if(!bXact) {
			throw new HubDataException("Unable to start application transaction for entry id: "+theEntryId);
		}
	}

	public boolean isTransactionPending(String theEntryId) throws HubDataException {
		boolean isPending = false;
		synchronized(this) {
			isPending = ObjectHelper.hasTmpDataInTmpObject(theEntryId);
		}

		return isPending;
	}

	public void commitTransaction(String theEntryId) throws HubDataException {
		synchronized(this) {
			//Copy back only if there is tmp data attached to the object
			boolean isMarkedForCleanup = ObjectHelper.checkIfObjectHasTmpData(theEntryId);
			// With no temporary data, the commit does nothing and throws nothing.
			if(isMarkedForCleanup) {
				ObjectHelper.copyObjectDataFromTmpTables(theEntryId);
			}
		}
	}

	public void rollbackTransaction(String theEntryId) throws HubDataException {
		synchronized(this) {
			//Clean only if there is tmp data attached to the object
			boolean isMarkedForCleanup = ObjectHelper.checkIfObjectHasTmpData(theEntryId);
			if(isMarkedForCleanup) {
				ObjectHelper.cleanObjectDataInTmpTables(theEntryId, null);
			}
		}
	}
}
