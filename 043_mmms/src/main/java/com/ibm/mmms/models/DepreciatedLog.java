package com.ibm.mmms.models;

/**
 * Model representing a log for depreciated functions of the MMMS 
 *
 */
public interface DepreciatedLog {
	/**
	 * Writes this log to the db
	 */
	public void publish();
}
