/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

/** A data filter: a global search and replace, or the masking of an element, for one feed type. */
public class DataFilter {
	public enum FILTER_TYPE {
		GLOBAL, ELEMENT
	}

	private final String id;
	private final FILTER_TYPE filterType;
	private final Domain.FeedType feedType;
	private final String filter;
	private final String replaceValue;
	private final String elementValue;
	private final boolean maskAllAttributes;

	DataFilter(String id, FILTER_TYPE filterType, Domain.FeedType feedType, String filter, String replaceValue,
			String elementValue, boolean maskAllAttributes) {
		this.id = id;
		this.filterType = filterType;
		this.feedType = feedType;
		this.filter = filter;
		this.replaceValue = replaceValue;
		this.elementValue = elementValue;
		this.maskAllAttributes = maskAllAttributes;
	}

	public String getId() {
		return id;
	}

	public FILTER_TYPE getFilterType() {
		return filterType;
	}

	public Domain.FeedType getFeedType() {
		return feedType;
	}

	/** The searched string (global filter) or the element name (element filter). */
	public String getFilter() {
		return filter;
	}

	public String getReplaceValue() {
		return replaceValue;
	}

	public String getElementValue() {
		return elementValue;
	}

	public boolean isMaskAllAttributes() {
		return maskAllAttributes;
	}
}
