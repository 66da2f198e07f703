package com.ibm.mmms.models;

import java.util.Vector;

/**
 * Model representing a vendor, or admin for the MMMS, this user has all access
 *
 */
public interface Vendor {
	/**
	 * Sets the email for this vendor
	 * @param email (String)
	 */
	public void setEmail(String email);
	/**
	 * Sets the password for this vendor
	 * @param pass
	 */
	public void setPass(String pass);
	/**
	 * Returns the vendor key for this vendor
	 * @return vendor key
	 */
	public String getKey();
	/**
	 * Returns the permission level for this vendor
	 * @return permission
	 */
	public int getPermission();
	/**
	 * Returns the services this vendor has access to, note the method that is used in retrieving a vendors services depends on the active flag
	 * @param active if false then it uses an activity status marker which signifies a deleted service, if true then
	 * it is meant for retrieving all the vendors services
	 * @return Vector of {@link Service}
	 */
	public Vector<Service> getServices(boolean active);
	/**
	 * Returns all the consumers for this vendor
	 * @return Vector of {@link Consumer}
	 */
	public Vector<Consumer> getConsumers();
	/**
	 * Returns a collection of {@link Group} this vendor owns, typically the return set will contain the global group, note the return set is formatted
	 * to contain the vendors key prefixed onto the group id
	 * @return Vector of {@link Group}
	 */
	public Vector<Group> getGroups();
	/**
	 * Updates this vendors pass
	 * @param password (String)
	 * @return true if successful, false otherwise
	 */
	public boolean updatePassword(String password);
	/**
	 * Deletes this vendor, this will also delete all its consumers and groups
	 */
	public void delete();
	/**
	 * authenticates the passed password with this vendors, used mainly when 
	 * trying to access this vendor with credentials that aren't the vendor key
	 * @param password
	 * @return
	 */
	public boolean authenticatePassword(String password);
	/**
	 * Authenticates the passed vendor key with this vendors, mainly used in key recovery so that the developer can just enter
	 * in the recovery password and email, and the modified structure will automatically get the vendor key and return it without
	 * them actually knowing
	 * @param vendorKey
	 * @return
	 */
	public boolean authenticateVendorKey(String vendorKey);
	/**
	 * Checks if this vendor exists in the data store
	 * @return
	 */
	public boolean exists();
}
