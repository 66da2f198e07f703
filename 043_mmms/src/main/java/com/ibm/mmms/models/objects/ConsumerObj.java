package com.ibm.mmms.models.objects;

import java.io.Serializable;

/**
 * represents a consumer key requesting access to the services within an VPK
 */
public class ConsumerObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private String _name, _vpk, _email, _cid;
	/**
	 * Reads as 0 until setGroupId is called.
	 */
	private int _groupid;
	private String _sid;

	/**
	 * sets the name of this consumer
	 * 
	 * @param name
	 *            the name of this consumer object
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * sets the vpk of this consumer
	 * 
	 * @param vpk
	 *            the vpk of this consumer
	 */
	public void setVendorKey(String vpk) {
		_vpk = vpk;
	}

	/**
	 * sets the email of this consumer
	 * 
	 * @param email
	 *            the email of this consumer
	 */
	public void setEmail(String email) {
		_email = email;
	}

	/**
	 * sets the gid of this consumer
	 * 
	 * @param groupid
	 *            the group id that corresponds to this consumer object
	 */
	public void setGroupId(int groupid) {
		_groupid = groupid;
	}

	/**
	 * sets the cid of this consumer object
	 * 
	 * @param cid
	 *            the cid of this consumer object
	 */
	public void setConsumerId(String cid) {
		_cid = cid;
	}

	/**
	 * binds the service that this consumer is attempting to query
	 * 
	 * @param sid
	 *            the service id that this consumer is registered to query
	 */
	public void bindServiceId(String sid) {
		// Binding replaces any previously bound service id, so only one is held at a time.
		_sid = sid;
	}

	/**
	 * returns the service id
	 * 
	 * @return the service id
	 */
	public String getServiceId() {
		return _sid;
	}

	/**
	 * gets the cid of this consumer object
	 * 
	 * @return the cid of this consumer object
	 */
	public String getConsumerId() {
		return _cid;
	}

	/**
	 * gets the name of this consumer
	 * 
	 * @return the name of this consumer
	 */
	public String getName() {
		return _name;
	}

	/**
	 * gets the vpk of this consumer
	 * 
	 * @return the vpk of this consumer
	 */
	public String getVendorKey() {
		return _vpk;
	}

	/**
	 * gets the email of this consumer
	 * 
	 * @return the email of this consumer
	 */
	public String getEmail() {
		return _email;
	}

	/**
	 * returns the group id of this consumer
	 * 
	 * @return the group id of this consumer
	 */
	public int getGroupId() {
		return _groupid;
	}

	public String getIdentityKey() {
		// Example: cid "c1" and vpk "v9" give "cid_c1_vpk_v9". Name, email, group and bound
		// service are not part of it, so changing them keeps the same identity. Unset fields print
		// as "null".
		return "cid_" + _cid + "_vpk_" + _vpk;
	}

}
