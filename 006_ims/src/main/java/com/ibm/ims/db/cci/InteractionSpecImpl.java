package com.ibm.ims.db.cci;

import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.sql.ResultSet;

import javax.resource.ResourceException;
import javax.resource.cci.InteractionSpec;

/**
 *
 * Base class containing common methods for JDBC and DL/I
 * InteractionSpec classes.
 *
 */
public class InteractionSpecImpl implements InteractionSpec {

	private static final long serialVersionUID = -6456756057531203795L;
	private String interactionVerb;
	/**
	 * Not initialised, so it starts at 0, as maxFieldSize does. No unit or range is enforced.
	 */
	private int executionTimeout;
	/**
	 * In JDBC, a fetch size of 0 means no hint is given.
	 */
	private int fetchSize = 0;
	/**
	 * The defaults describe a forward-only, read-only cursor. They stay valid because the setters
	 * below accept these values.
	 */
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
	private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	private int maxFieldSize;

	/**
	 *
	 * @param none
	 *            Gets the amount of timer time to wait for the method to
	 *            execute.
	 * @return Returns the time to wait for an execute method.
	 */
	public int getExecutionTimeout() {
		return executionTimeout;
	}

	/**
	 *
	 * @param executionTimeout
	 *            Sets the amount of timer time to wait for a method to execute.
	 * @return Does nothing.
	 *
	 */
	public void setExecutionTimeout(int executionTimeout) {
		// Stored without a range check, as the fetch size, fetch direction and field size setters
		// also store theirs.
		this.executionTimeout = executionTimeout;
	}

	/**
	 *
	 * @param none
	 *            Retrieves that value of the fetch direction.
	 * @return Returns the value of the fetch direction.
	 *
	 */
	public int getFetchDirection() {
		return fetchDirection;
	}

	/**
	 *
	 * @param fetchDirection
	 *            Set the fetch direction for JDBC.
	 * @return Does nothing.
	 *
	 */
	public void setFetchDirection(int fetchDirection) {
		this.fetchDirection = fetchDirection;
	}

	/**
	 *
	 * @param none
	 *            Retrieves the size of the fetch.
	 * @return Returns the size of the fetch.
	 *
	 */
	public int getFetchSize() {
		return fetchSize;
	}

	/**
	 *
	 * @param fetchSize
	 *            Set the size of the fetch.
	 * @return Does nothing.
	 *
	 */
	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	/**
	 *
	 * @param none
	 *            Retrives the interactionVerb string.
	 * @return Returns the interactionVerb string.
	 *
	 */
	public String getInteractionVerb() {
		return interactionVerb;
	}

	/**
	 *
	 * @param interactionVerb
	 *            The string that will be stored.
	 * @return Does nothing.
	 *
	 */
	public void setInteractionVerb(String interactionVerb) {
		this.interactionVerb = interactionVerb;
	}

	/**
	 *
	 * @param none
	 *            Retrives the maximum field size for the maxFieldSize field.
	 * @return Returns the maximum field size for the maxFieldSize field.
	 *
	 */
	public int getMaxFieldSize() {
		return maxFieldSize;
	}

	/**
	 *
	 * @param maxFieldSize
	 *            The maximum field size for the maxFieldSize field.
	 * @return Does nothing.
	 *
	 */
	public void setMaxFieldSize(int maxFieldSize) {
		this.maxFieldSize = maxFieldSize;
	}

	/**
	 *
	 * @param none
	 *            Retrieves the value of the resultSetConcurrency field.
	 * @return Returns the value of the resultSetConcurrency field.
	 *
	 */
	public int getResultSetConcurrency() {
		return resultSetConcurrency;
	}

	/**
	 *
	 * @param resultSetConcurrency
	 *            Sets the resultSetConcurrency; only read-only and updatable
	 *            are accepted.
	 * @throws ResourceException
	 *             If the concurrency value is not supported.
	 *
	 */
	public void setResultSetConcurrency(int resultSetConcurrency)
			throws ResourceException {
		// Only the two JDBC concurrency constants pass. Any other value throws and keeps the
		// previous setting. The message comes from the JDBC bundle, not the CCI one.
		if (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY
				|| resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) {
			this.resultSetConcurrency = resultSetConcurrency;
		}
		else {
			throw new ResourceException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_RESULT_SET_CONCURRENCY"));
		}
	}

	/**
	 *
	 * @param none
	 *            Retrieves the value of the resultSetType field.
	 * @return Returns the value of the resultSetType field.
	 *
	 */
	public int getResultSetType() {
		return resultSetType;
	}

	/**
	 *
	 * @param resultSetType
	 *            Sets the resultSetType based on param list integer
	 *            values.
	 * @return Does nothing.
	 * @throws ResourceException
	 *             If the result set type is not supported.
	 *
	 */
	public void setResultSetType(int resultSetType) throws ResourceException {
		// All three JDBC result set types are accepted here, but ResultSetInfoImpl reports
		// TYPE_SCROLL_SENSITIVE as unsupported.
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY
				|| resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
				|| resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
			this.resultSetType = resultSetType;
		}
		else {
			throw new ResourceException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_RESULT_SET_TYPE"));
		}
	}
}
