package com.ibm.mmms.models;

/**
 * Model representing a limit in the MMMS
 *
 */
public interface Limit {
	/**
	 * Sets the key for this limit
	 * @param key (String) limit key
	 */
	public void setKey(String key);
	/**
	 * Sets the value for this limit
	 * @param value (String) limit value
	 */
	public void setValue(String value);
	/**
	 * Binds a consumer id to this limit
	 * @param bind (String) consumer id
	 */
	public void bindConsumerId(String bind);
	/**
	 * Returns the key for this limit
	 * @return limit key (String)
	 */
	public String getKey();
	/**
	 * Returns the value for this limit
	 * @return limit value (String)
	 */
	public String getValue();
	/**
	 * Returns the service id this limit applies to
	 * @return service id (String)
	 */
	public String getServiceId();
	/**
	 * returns the consumer id this limit applies to
	 * @return consumer id (String)
	 */
	public String getConsumerId();
	/**
	 * Returns the id of this limit
	 * @return limit id (String)
	 */
	public String getId();
	/**
	 * Returns the type for this limit
	 * @return limit type (String)
	 */
	public String getType();
	/**
	 * Checks if this limit has access
	 * @return true if it does, false otherwise
	 */
	public boolean hasAccess();
	/**
	 * Returns the amount of limits that have been consumed in this limit
	 * @return used
	 */
	public long getUsed();
	/**
	 * Returns the amount of limits left for this key
	 * @return limits left
	 */
	public int count();
	/**
	 * Removes this limit from the datastore
	 * @return true if it was successful, false otherwise
	 */
	public boolean remove();
	/**
	 * Returns the limit type for this limit
	 * @return limit type (String)
	 */
	public String getLimitType();
	/**
	 * Checks if this limit exists in the datastore
	 * @return true if it does, false otherwise
	 */
	public boolean exists();
	/**
	 * Returns the amount of limits used for this consumer
	 * @return amount of limits used
	 */
	public long used();
	/**
	 * Sets the limits used amount
	 * @param temp amount of limits used typically
	 */
	public void setUsed(long temp);
}
