package com.ibm.mmms.models.objects;

import java.io.Serializable;

/**
 * represents a consumer key's membership in a group
 */
public class GroupObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private String name, desc, key, vpk;

	/**
	 * Reads as 0 until setId is called.
	 */
	private int id;

	/**
	 * sets the name of this group
	 * 
	 * @param s
	 *            the name of this group
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * sets the description of this group
	 * 
	 * @param s
	 *            the description for this group
	 */
	public void setDescription(String s) {
		this.desc = s;
	}

	/**
	 * sets internal group key
	 * 
	 * @param s
	 *            the interal group key
	 */
	public void setKey(String s) {
		this.key = s;
	}

	/**
	 * sets the vendor id of this group
	 * 
	 * @param s
	 *            the vendor id of this group
	 */
	public void setVendorId(String s) {
		// The value set here is the vpk that the identity key uses.
		this.vpk = s;
	}

	/**
	 * sets the id of this group
	 * 
	 * @param s
	 *            the id of this group
	 */
	public void setId(int s) {
		this.id = s;
	}

	/**
	 * gets the id of this group
	 * 
	 * @return the id of this group
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * gets the name of this group
	 * 
	 * @return the name of this group
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * gets the description of this group
	 * 
	 * @return the description of this group
	 */
	public String getDescription() {
		return this.desc;
	}

	/**
	 * gets the internal group key corresponding to this group class
	 * 
	 * @return the internal group key for this group object
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * gets the vendor id associated with this group
	 * 
	 * @return the vendor id that this group pertains to
	 */
	public String getVendorId() {
		return this.vpk;
	}

	public String getIdentityKey() {
		// Example: name "gold" and vpk "v9" give "name_gold_vpk_v9". The numeric id, key and
		// description are not part of it, so renaming a group changes its identity while its id
		// stays the same.
		return "name_" + this.name + "_vpk_" + this.vpk;
	}
}
