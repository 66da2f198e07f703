/*
 * Bundles an IP address with a hit count, a weight and latitude and longitude strings, all set in
 * the constructor and exposed only through getters.
 */
package com.ibm.mmms.models.objects;

import java.io.Serializable;

public class IPBundleObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private int hits;
	private int weight;
	private String ip;
	/**
	 * Latitude and longitude are kept as strings with no parsing or range checks.
	 */
	private String lat;
	private String lon;

	public IPBundleObj(int hits, int weight, String ip, String lat, String lon) {
		super();
		this.hits = hits;
		this.weight = weight;
		this.ip = ip;
		this.lat = lat;
		this.lon = lon;
	}

	public int getHits() {
		return this.hits;
	}

	public int getWeight() {
		return this.weight;
	}

	public String getIp() {
		return this.ip;
	}

	public String getLat() {
		return this.lat;
	}

	/**
	 * Returns the String field lon, not a long value.
	 */
	public String getLong() {
		return this.lon;
	}

	/**
	 * Always empty, so no instance has a distinguishing identity key.
	 */
	public String getIdentityKey() {
		return "";
	}

}
