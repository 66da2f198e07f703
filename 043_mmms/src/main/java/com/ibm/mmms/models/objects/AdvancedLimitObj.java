package com.ibm.mmms.models.objects;

import java.io.Serializable;

/**
 * Represents advanced Limit objects 
 * limits can be string or numeric
 */
public class AdvancedLimitObj implements ModelObj, Serializable {

	static final long serialVersionUID = 1L;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mmms\n(C) Copyright IBM Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	/**
	 * Holds either a string limit (regex) or a numeric one (start, end). The unused form keeps its
	 * default: regex is null for a numeric limit, and start and end are 0 for a string limit.
	 */
	private String type;
	private String metric;
	private String regex;
	private long start, end;

	/**
	 * initializes a advanced limit object with string limit
	 * 
	 * @param type
	 *            name of column
	 * @param metric
	 *            name of metric
	 * @param regex
	 *            regex
	 */
	public AdvancedLimitObj(String type, String metric, String regex) {
		this.type = type;
		this.metric = metric;
		this.regex = regex;
	}

	/**
	 * initializes a advanced limit object with numeric limit
	 * 
	 * @param type
	 *            name of column
	 * @param metric
	 *            name of metric
	 * @param start
	 *            the start location
	 * @param end
	 *            the end
	 */
	public AdvancedLimitObj(String type, String metric, long start, long end) {
		this.type = type;
		this.metric = metric;
		this.start = start;
		this.end = end;
	}

	/**
	 * returns the column name
	 * 
	 * @return the column name
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * returns the metric name
	 * 
	 * @return the metric name
	 */
	public String getMetric() {
		return this.metric;
	}

	/**
	 * returns the regex string
	 * 
	 * @return the regex string to be compiled
	 */
	public String getRegex() {
		return this.regex;
	}

	/**
	 * returns long representing start of match
	 * 
	 * @return the start
	 */
	public long getStart() {
		return this.start;
	}

	/**
	 * returns long representing end of match
	 * 
	 * @return the end
	 */
	public long getEnd() {
		return this.end;
	}

	/**
	 * Every instance returns the same empty key, so this key does not tell one limit from another.
	 */
	public String getIdentityKey() {
		return "";
	}
}
