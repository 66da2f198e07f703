package com.ibm.mmms.models;

/**
 * Model representing the MMMS install data, log and logic 
 *
 */
public interface Install {
	/**
	 * 
	 * @param vpk (String) Vendor Key for the super admin account
	 * @param email (String) email for the super admin account
	 * @param password (String) password for the super admin account
	 * @return true if successful, false otherwise
	 */
	public boolean init(String vpk, String email, String password);
	/**
	 * Checks::Patches MMMS data
	 * @return
	 */
	public boolean update();
}
