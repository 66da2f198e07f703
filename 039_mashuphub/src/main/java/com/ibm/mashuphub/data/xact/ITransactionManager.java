/*
 * Declares the start, commit and rollback operations of a per-entry transaction, each keyed by an
 * entry id.
 */
package com.ibm.mashuphub.data.xact;

import com.ibm.mashuphub.model.exception.HubDataException;

public interface ITransactionManager {
	
	public void startTransaction(String theEntryId) throws HubDataException;

	public void commitTransaction(String theEntryId) throws HubDataException;

	public void rollbackTransaction(String theEntryId) throws HubDataException;
}
