/*
 * Holds one record as an array of element objects plus two identifier strings, each filled by its
 * setter and returned unchanged by its getter. toString joins the identifiers and every element's
 * name, value and type into one line.
 */
package com.ibm.mmms.models.objects;

import java.io.Serializable;

/**
 * <b>model</b> used to represent a record
 */
public class RecordObj implements ModelObj, Serializable {
	final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

	static final long serialVersionUID = 1L;

	private CDRElementObj[] _data;
	private String _sid;
	private String _cid;

	public RecordObj() {}

	public void setData(CDRElementObj[] data) {
		_data = data;
	}

	public void setServiceId(String sid) {
		_sid = sid;
	}

	public void setCid(String cid) {
		_cid = cid;
	}

	public CDRElementObj[] getData() {
		return _data;
	}

	public String getServiceId() {
		return _sid;
	}

	public String getCid() {
		return _cid;
	}

	@Override
	public String toString() {
		String ret = "SID: "+_sid+" / CID: "+_cid;

		// setData must have been called first: a null array throws NullPointerException here. Two
		// elements give "SID: s / CID: c / n1 : v1 : t1 / n2 : v2 : t2".
		int size = _data.length;
		for(int i = 0; i < size; i++) {
			CDRElementObj e = _data[i];
			ret += " / "+e.getName() + " : " + e.getValue() + " : " + e.getType();
		}

		return ret;
	}

	public String getIdentityKey() {
		// Every record returns the same empty key.
		return "";
	}
}
