/*
 * Holds a timestamp, a vendor key and an API string, each set through its own setter and read back
 * unchanged; no field is checked or derived.
 */
package com.ibm.mmms.models.objects;

import java.io.Serializable;

public class DepreciatedLogObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	/**
	 * Stays 0 until setTimestamp is called; the class applies no unit or conversion to it.
	 */
	private long timestamp;
	private String vpk;
	private String api;

	public void setTimestamp(long s) {
		this.timestamp = s;
	}

	public void setVendorKey(String s) {
		this.vpk = s;
	}

	public void setAPI(String s) {
		this.api = s;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getVendorKey() {
		return this.vpk;
	}

	public String getAPI() {
		return this.api;
	}

	/**
	 * Returns an empty string for every instance, so this key cannot tell two log objects apart.
	 */
	public String getIdentityKey() {
		return "";
	}
}
