package com.ibm.damia.extservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mashup engine's base content retriever: keeps the run and source properties.
 * A property set without a source key while a source is being read belongs to that source.
 */
public abstract class BaseContentRetriever implements ContentRetriever {
	private Map<String, String> properties = new HashMap<String, String>();
	private Map<String, Map<String, Object>> sources = new HashMap<String, Map<String, Object>>();
	private Map<String, List<String>> lists = new HashMap<String, List<String>>();

	private Map<String, Object> source(String srcKey) {
		Map<String, Object> m = sources.get(srcKey);
		if (m == null) {
			m = new HashMap<String, Object>();
			sources.put(srcKey, m);
		}
		return m;
	}

	public void setContentProperty(String name, String value) {
		properties.put(name, value);
	}

	public String getContentProperty(String name) {
		return properties.get(name);
	}

	public void setContentProperty(String srcKey, String name, String value) {
		source(srcKey).put(name, value);
	}

	public String getContentProperty(String srcKey, String name) {
		Object v = source(srcKey).get(name);
		return v == null ? null : v.toString();
	}

	public void setContentObject(String srcKey, String name, Object value) {
		source(srcKey).put(name, value);
	}

	public Object getContentObject(String srcKey, String name) {
		return source(srcKey).get(name);
	}

	public void setContentList(String name, List<String> list) {
		lists.put(name, list);
	}

	public List<String> getContentList(String name) {
		return lists.get(name);
	}
}
