package com.ibm.mmms.models;

import java.util.Vector;

/**
 * Model representing a Consumer
 *
 */
public interface Consumer {
	/**
	 * Sets the vendor key form this consumer
	 * @param vpk (String) Vendor Key
	 * @return true if the operation was successful, false otherwise
	 */
	public boolean setVendorKey(String vpk);
	/**
	 * Sets the email for this consumer
	 * @param email (String) Email
	 * @return true if the operation was successful, false otherwise
	 */
	public boolean setEmail(String email);
	/**
	 * Sets the group id for this consumer
	 * @param group (int) Group ID
	 * @return true if the operation was successful, false otherwise
	 */
	public boolean setGroupId(int group);
	/**
	 * Returns the consumer ID for this consumer 
	 * @return consumer ID (String)
	 */
	public String getConsumerId();
	/**
	 * Returns the email for this consuter
	 * @return email (String)
	 */
	public String getEmail();
	/**
	 * Returns the name of this consumer
	 * @return name (String)
	 */
	public String getName();
	/**
	 * Returns the group ID for this consumer 
	 * @return group ID (int)
	 */
	public int getGroupId();
	/**
	 * Performs validation on this consumer, typically checking if any required data is missing
	 * @return true if the validation passed, false otherwise
	 */
	public boolean validate();
	/**
	 * Checks if this consumer has acces to the specified vendor 
	 * @param vendor (Vendor) vendor object to check access against
	 * @return true if this consumer has access to this vendor, false otherwise
	 */
	public boolean vendorAccess(Vendor vendor);
	/**
	 * Check if this consumer has access to the specified service
	 * @param serviceid (String) ID of the service to check access against
	 * @return the {@link Limit} of this consumer for the service
	 */
	public Limit authenticateToService(String serviceid);
	/**
	 * Returns a collection of {@link Limit}s this consumer has access to
	 * @return Vector of {@link Limit}s
	 */
	public Vector<Limit> getLimits();
	/**
	 * Add a limit to this consumer
	 * @param consumerid (String) consumer id
	 * @param serviceid (String) service id
	 * @param limit (String) limit value
	 */
	public boolean addLimit(String consumerid, String serviceid, String limit);
	/**
	 * Removes this consumer from the Database
	 * @return true if the operation was successful, false otherwise 
	 */
	public boolean remove();
	/**
	 * Removes this consumers access to all its services
	 * @return true if the operation was successful, false otherwise
	 */
	public boolean removeServiceAccess();
	/**
	 * Removes the group limits for this consumer's limit
	 * @return true if the operation was successful, false otherwise
	 */
	public boolean removeGroupAccess();
	/**
	 * Checks if this consumer exists in the db
	 * @return true if this consumer exists, false otherwise
	 */
	public boolean exists();
	/**
	 * Checks if this consumer has been saved to the db
	 * @return true if this consumer hasn't been, false otherwise
	 */
	public boolean isNew();
}
