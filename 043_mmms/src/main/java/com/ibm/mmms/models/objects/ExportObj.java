/*
 * Holds the settings and state of one named export, including the last record ID, file data,
 * service ID, format, combine, count and advanced limit strings, a sort flag, and vectors of
 * values and CDR elements. Fields are public, so callers can bypass the accessors. The name
 * doubles as the identity key.
 */
package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.Vector;

public class ExportObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	/**
	 * Starts at -1 until setRecordID stores a value; nothing in this class advances it.
	 */
	public long _lastRecordID = -1;
	public String _fileData = "";
	/**
	 * String fields start as empty strings rather than null, so getters return "" before any
	 * setter runs.
	 */
	public String _name = "";
	public String _sid = "";
	public String _format = "";
	public String _combine = "";
	public String _count = "";
	public String _advancedLimit = "";
	/**
	 * No accessors exist for these two vectors; they stay null until assigned directly.
	 */
	public Vector<String> _values;
	public Vector<CDRElementObj> _elements;
	public boolean _isASC = true;


	public ExportObj() {

	}
	
	public boolean isASC() {
		return this._isASC;
	}

	public void setIsASC(boolean b) {
		this._isASC = b;
	}

	public long getRecordID() {
		return this._lastRecordID;
	}


	public String getFileData() {
		return this._fileData;
	}

	public String getName() {
		return this._name;
	}

	public String getSID() {
		return this._sid;
	}

	public String getFormat() {
		return this._format;
	}

	public String getCombine() {
		return this._combine;
	}

	public String getCount() {
		return this._count;
	}

	public String getAdvancedLimit() {
		return this._advancedLimit;
	}

	public void setRecordID(long recordID) {
		this._lastRecordID = recordID;
	}

	public void setFileData(String fileData) {
		this._fileData = fileData;
	}

	public void setName(String name) {
		this._name = name;
	}

	public void setSID(String sid) {
		this._sid = sid;
	}

	public void setFormat(String format) {
		this._format = format;
	}

	public void setCombine(String combine) {
		this._combine = combine;
	}

	public void setCount(String count) {
		this._count = count;
	}

	public void setAdvancedLimit(String advLimit) {
		this._advancedLimit = advLimit;
	}

	/**
	 * Two exports with the same name produce the same identity key.
	 */
	public String getIdentityKey() {
		return this._name;
	}
}
