package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Blacklist model object stores all exceptional limits that should be
 * overridden. The Blacklist maps each metric to a set of values for that
 * metric that are unlimited.
 */
public class BlacklistObj implements Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	private Hashtable<String, Vector<String>> _blacklist = new Hashtable<String, Vector<String>>();

	/**
	 * adds a value to a metric in the blacklist
	 * 
	 * @param metric
	 *            the metric to associate the value with
	 * @param value
	 *            the value to be added to this blacklist
	 */
	public void add(String metric, String value) {
		// Checked first so that a metric's vector never holds the same value twice. remove depends
		// on this, because Vector.remove drops only the first match.
		if (this.isBlacklisted(metric, value)) // doesn't let double add
			return;
		Vector<String> tmp = _blacklist.get(metric);
		if (tmp == null) {
			tmp = new Vector<String>();
			tmp.add(value);
			_blacklist.put(metric, tmp);
		} else {
			tmp.add(value);
			_blacklist.put(metric, tmp);
		}
	}

	/**
	 * checks if the value of a metric is blacklisted
	 * 
	 * @param metric
	 *            the metric at which to search
	 * @param value
	 *            the value at which to search
	 * @return returns true if this value associated with the metric is
	 *         blacklisted
	 */
	public boolean isBlacklisted(String metric, String value) {
		// A null metric throws NullPointerException, since Hashtable does not accept null keys.
		Vector<String> tmp = _blacklist.get(metric);
		if (tmp == null)
			return false;
		for (int i = 0; i < tmp.size(); i++) {
			String s = tmp.get(i);
			if (s.equals(value))
				return true;
		}
		return false;
	}

	/**
	 * removes a value associated with a metric in the blacklist
	 * 
	 * @param metric
	 *            the metric at which to search
	 * @param value
	 *            the value at which to remove
	 * @return true if the removal was successful
	 */
	public boolean remove(String metric, String value) {
		Vector<String> tmp = _blacklist.get(metric);
		if (tmp == null)
			return false;
		// Returns false if the metric or the value is absent. Removing a metric's last value
		// leaves an empty vector under that metric.
		return tmp.remove(value);
	}

	/**
	 * returns the current blacklist contents
	 * 
	 * @return the current blacklist
	 */
	public Hashtable<String, Vector<String>> getBlacklist() {
		// Returns the live table, not a copy, so changes made by callers alter this blacklist.
		return _blacklist;
	}
}
