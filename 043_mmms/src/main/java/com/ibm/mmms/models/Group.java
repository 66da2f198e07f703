package com.ibm.mmms.models;

import java.util.Vector;

/**
 * Model representing a group for consumers
 *
 */
public interface Group {
	/**
	 * Returns the id for this consumer group
	 * @return id (int)
	 */
	public int getId();
	/**
	 * Returns the name for this conusmer group
	 * @return name (String)
	 */
	public String getName();
	/**
	 * Returns the description for this consumer group
	 * @return description (String)
	 */
	public String getDescription();
	/**
	 * Checks if the spcified vendor has access to this consumer group
	 * @param vendor
	 * @return
	 */
	public boolean vendorAccess(Vendor vendor);
	/**
	 * Returns a collection of limits for this consumer group
	 * @return
	 */
	public Vector<Limit> getLimits();
	/**
	 * Adds a limit to this consumer group
	 * @param consumerid
	 * @param serviceid
	 * @param key
	 * @return
	 */
	public boolean addLimit(String consumerid, String serviceid, String key);
	/**
	 * Removes this consumer group's access for a service
	 * @param serviceid
	 * @return
	 */
	public boolean removeServiceAccess(String serviceid);
	/**
	 * Removes this group from the data store
	 * @return
	 */
	public boolean remove();
	/**
	 * Checks if this group exists in the data store
	 * @return
	 */
	public boolean exists();
	/**
	 * Checks if this group hasnt been saved yet to the data store
	 * @return
	 */
	public boolean isNew();
}
