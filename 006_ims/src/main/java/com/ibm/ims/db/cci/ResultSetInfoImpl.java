package com.ibm.ims.db.cci;

import java.sql.ResultSet;

import javax.resource.ResourceException;
import javax.resource.cci.ResultSetInfo;

/**
 * 
 * The ResultSetInfoImpl implementation class implements the ResultSetInfo
 * Interface.
 * 
 */
public class ResultSetInfoImpl implements ResultSetInfo {

	/**
	 * 
	 * @param type
	 *            Used to determine if deletes are detected.
	 * @return Returns true if deletes are detected.
	 */
	public boolean deletesAreDetected(int type) throws ResourceException {

		// The type argument is ignored. Every detection and visibility query in this class returns
		// false for any type.
		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if the inserts are detected.
	 * @return Returns true if inserts are detected.
	 */
	public boolean insertsAreDetected(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if other deletes are visible.
	 * @return Returns true if other deletes are visible.
	 */
	public boolean othersDeletesAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if other inserts are visible.
	 * @return Returns true if other inserts are visible.
	 */
	public boolean othersInsertsAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if other updates are visible.
	 * @return Returns true if other updates are visible.
	 */
	public boolean othersUpdatesAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if own deletes are visible.
	 * @return Returns true if own deletes are visible
	 */
	public boolean ownDeletesAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if own inserts are visible.
	 * @return Returns true if own inserts are visible
	 */
	public boolean ownInsertsAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if own updates are visible.
	 * @return Returns true if own updates are visible
	 */
	public boolean ownUpdatesAreVisible(int type) throws ResourceException {

		return false;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if results sets are supported.
	 * @return Returns true if result sets are supported.
	 */
	public boolean supportsResultSetType(int type) throws ResourceException {

		boolean result = false;

		// Forward-only and scroll-insensitive are supported. Scroll-sensitive and any unknown
		// value are not.
		switch (type) {
			case ResultSet.TYPE_FORWARD_ONLY:
				result = true;
				break;

			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				result = true;
				break;

			case ResultSet.TYPE_SCROLL_SENSITIVE:
				result = false;
				break;

			default:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if the type is supported. Also used to
	 *            determine if the concurrency is supported.
	 * @return Returns true if result sets are supported.
	 */
	public boolean supportsResultTypeConcurrency(int type, int concurrency)
			throws ResourceException {

		boolean result = false;

		switch (type) {
			// Forward-only returns true for every concurrency value, including values that are not
			// JDBC constants.
			case ResultSet.TYPE_FORWARD_ONLY:
				result = true;
				break;

			case ResultSet.TYPE_SCROLL_INSENSITIVE:
				// Scroll-insensitive is supported only with read-only concurrency.
				if (concurrency == ResultSet.CONCUR_READ_ONLY) {
					result = true;
				}
				else if (concurrency == ResultSet.CONCUR_UPDATABLE) {
					result = false;
				}
				else {
					result = false;
				}
				break;

			case ResultSet.TYPE_SCROLL_SENSITIVE:
				result = false;
				break;

			default:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * 
	 * @param type
	 *            Used to determine if updates are detected.
	 * @return Returns true if updates are detected.
	 */
	public boolean updatesAreDetected(int type) throws ResourceException {

		return false;
	}
}
