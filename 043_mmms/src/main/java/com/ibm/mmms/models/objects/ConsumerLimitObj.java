package com.ibm.mmms.models.objects;

import com.ibm.mmms.utils.Helper;

import java.io.Serializable;

/*
 * Represents a metric's limit imposed on a consumer level
 */
public class ConsumerLimitObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private String _cid, _sid, _key, _value;
	private boolean _limited = false;

	/**
	 * Sets the cid of this limit
	 * 
	 * @param cid
	 *            sets the cid of this limit
	 */
	public void setConsumerId(String cid) {
		_cid = cid;
	}

	/**
	 * Sets the sid which this limit is associated with
	 * 
	 * @param sid
	 *            the sid of this limit
	 */
	public void setServiceId(String sid) {
		_sid = sid;
	}

	/**
	 * sets the key of this limit
	 * 
	 * @param key
	 *            the name of this limit
	 */
	public void setKey(String key) {
		_key = key;
	}

	/**
	 * sets the value of this limit
	 * 
	 * @param value
	 *            the value of this limit
	 */
	public void setValue(String value) {
		_value = value;
		// Any value, even null, marks this limit as limited.
		_limited = true;
	}

	/**
	 * sets a limit explicitly
	 * 
	 * @param limit
	 *            the limit with the key and value seperated by an equals
	 *            (xxx=yyy)
	 */
	public void setLimit(String limit) {
		// Input that fails Helper.validate leaves every field and the limited flag unchanged.
		if (!Helper.validate(limit))
			return;
		// Example: "max=10" gives key "max" and value "10". Input with no '=' or with more than
		// one '=' sets only the key, keeps the old value, and still marks the limit as limited.
		String[] args = limit.split("=");
		if (args.length > 0) {
			_key = args[0];
			if (args.length == 2) {
				_value = args[1];
			}
		}
		_limited = true;
	}

	/**
	 * gets the cid of this limit
	 * 
	 * @return the cid of this limit
	 */
	public String getConsumerId() {
		return _cid;
	}

	/**
	 * gets the sid of this limit
	 * 
	 * @return the sid that corresponds to this limit
	 */
	public String getServiceId() {
		return _sid;
	}

	/**
	 * gets the name of this limit
	 * 
	 * @return the name of this limit
	 */
	public String getKey() {
		return _key;
	}

	/**
	 * gets the value of this limit
	 * 
	 * @return the value of this limit
	 */
	public String getValue() {
		return _value;
	}

	/**
	 * determines if this object has a valid limit currently
	 * 
	 * @return true if this object has a valid limit
	 */
	public boolean isLimited() {
		// True once setValue or setLimit has run, even if the key or value is still unset.
		// Otherwise both must pass Helper.validate.
		if (_limited)
			return true;
		if (Helper.validate(_key) && Helper.validate(_value)) {
			return true;
		}
		return false;
	}

	public String getIdentityKey() {
		// Example: cid "c1" and sid "s2" give "cid_c1_sid_s2". The key is not part of it, so
		// limits on different keys share one identity.
		return "cid_" + _cid + "_sid_" + _sid;
	}
}
