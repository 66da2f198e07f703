package com.ibm.mmms.models.objects;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Used to manage a list of fields and their respective whitelisted values
 */
public class WhitelistObj implements Serializable {
	final static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

	static final long serialVersionUID = 1L;

	/** Whitelist: the metric name is the key and its white listed field
	 * values are the values in the hash table */
	private Hashtable<String, Vector<String>> _whitelist = new Hashtable<String, Vector<String>>();

	/**
	 * Add a value to the white list
	 * @param metric The metrics name
	 * @param value The value to add to the white list
	 */
	public void add(String metric, String value) {
		// Duplicates are ignored, so a value appears at most once per metric.
		if (isWhitelisted(metric, value)) {
			return;
		}

		Vector<String> tmp = _whitelist.get(metric);
		if (tmp == null) {
			tmp = new Vector<String>();
			tmp.add(value);
			_whitelist.put(metric, tmp);
		} else {
			tmp.add(value);
			_whitelist.put(metric, tmp);
		}
	}

	/**
	 * Check if a specific metric field and value is already white listed
	 * @param metric
	 * @param value
	 * @return true if the value is already part of the list otherwise false
	 */
	public boolean isWhitelisted(String metric, String value) {
		Vector<String> tmp = _whitelist.get(metric);
		if (tmp == null) {
			return false;
		} else {
			for (int i = 0; i < tmp.size(); i++) {
				String item = tmp.get(i);
				// Matching is exact and case-sensitive.
				if (item.equals(value)) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Stays true once any value was added, even after all are removed, since remove never deletes
	 * the metric's entry.
	 */
	public boolean isOnWhiteList(String metric) {
		Vector<String> tmp = _whitelist.get(metric);
		if (tmp != null) {
			return true;
		}
		
		return false;
	}

	/**
	 * removes a metric value from the whitelist
	 * @param metric The metric name = Example: device.model
	 * @param value The value to remove
	 * @return success of the operation
	 */
	public boolean remove(String metric, String value) {
		// Vector.remove drops the first equal value and reports whether it was found; an emptied
		// list stays in the table.
		Vector<String> tmp = _whitelist.get(metric);

		if (tmp == null) {
			// metric does not exist in the white list - return false
			return false;
		} else {
			// remove value from the list if it exists
			return tmp.remove(value);
		}
	}

	/**
	 * get the white list Returns the complete white list. It is a hash table
	 * with a metric and its white listed values. Ex. {device.model=[value1,
	 * value2]}
	 * 
	 * @return Key=String Value=VECTOR<String>
	 */
	public Hashtable<String, Vector<String>> getWhitelist() {
		// Returns the live table; changes by the caller change this whitelist.
		return _whitelist;
	}
}
