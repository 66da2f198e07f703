package com.ibm.mmms.models.objects;

import java.io.Serializable;

public class FormulaObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private String _f, _name, _sid;
	/**
	 * Starts at -1 until setFormulaId is called, so an unset id shows up as "fid_-1" in the
	 * identity key.
	 */
	private int _fid = -1;

	/**
	 * sets the actual formula represented by this object
	 * 
	 * @param f
	 *            the formula of this object
	 */
	public void setFormula(String f) {
		_f = f;
	}

	/**
	 * sets the name of this formula
	 * 
	 * @param name
	 *            the name of this formula
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * sets the service id which this formula is associated with
	 * 
	 * @param sid
	 *            the service id which this formula is associated with
	 */
	public void setServiceId(String sid) {
		_sid = sid;
	}

	/**
	 * set the formula id which corresponds to this formula's location within the
	 * list of this service's formulas
	 * 
	 * @param fid
	 *            the formula id corresponding to this formula object
	 */
	public void setFormulaId(int fid) {
		_fid = fid;
	}

	/**
	 * gets the actual formula (xxx+yyy)
	 * 
	 * @return the string that represents the actual operation of this formula
	 */
	public String getFormula() {
		return _f;
	}

	/**
	 * gets the name of this formula
	 * 
	 * @return the name of this formula
	 */
	public String getName() {
		return _name;
	}

	/**
	 * gets the service id that this formula affects
	 * 
	 * @return the service id that this formula affects
	 */
	public String getServiceId() {
		return _sid;
	}

	/**
	 * gets the formula id corresponding with this object
	 * 
	 * @return the formula id of this object
	 */
	public int getFormulaId() {
		return _fid;
	}

	public String getIdentityKey() {
		// Example: sid "s1" and fid 3 give "sid_s1_fid_3". The name and formula text are not part
		// of it, so editing them keeps the same key.
		return "sid_" + _sid + "_fid_" + _fid;
	}

}
