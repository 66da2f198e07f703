package com.ibm.damia.compiler;

import com.ibm.damia.MashupWorkUnit;
import com.ibm.damia.VarInfo;
import com.ibm.damia.extservice.ContentRetriever;
import com.ibm.damia.util.SourceHTTPInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mashup engine's compiled flow: its parameters and its feed sources (see MFlow
 * for the flow format the stand-in reads). An empty graph gives a work unit for the engine-wide
 * calls (function packages, annotators).
 */
public class FlowGraph implements Serializable {
	private static final long serialVersionUID = 1L;

	/** one feed source of the flow */
	public static class Source implements Serializable {
		private static final long serialVersionUID = 1L;
		String key, url, lifetime = "0";
		SourceHTTPInfo httpInfo;

		public String getKey() {
			return key;
		}

		/** the URL with each ${name} replaced by a parameter value */
		String url(Map<String, String> values) {
			String u = url;
			for (Map.Entry<String, String> e : values.entrySet()) {
				u = u.replace("${" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
			}
			return u;
		}
	}

	List<Source> sources = new ArrayList<Source>();
	List<VarInfo> variables = new ArrayList<VarInfo>();
	Map<String, String> options = new HashMap<String, String>();

	public FlowGraph() {
	}

	public MashupWorkUnit getRuntimeInstance() {
		return new MashupWorkUnit(this);
	}

	public List<VarInfo> getVariables() {
		return variables;
	}

	public List<Source> getSources() {
		return sources;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	/**
	 * Describes every source to the retriever (SOURCE-URL, SOURCE-CACHE-LIFETIME, URL-SPECIFIED-AS,
	 * SOURCE-HTTP-INFO), with the parameters at their default values
	 * @return the source keys
	 */
	public List<String> loadSourceContentProperties(ContentRetriever r) {
		Map<String, String> defaults = new HashMap<String, String>();
		for (VarInfo v : variables) {
			if (v.getValue() != null) defaults.put(v.getName(), v.getValue());
		}
		List<String> keys = new ArrayList<String>();
		for (Source s : sources) {
			describe(r, s, defaults);
			keys.add(s.key);
		}
		return keys;
	}

	/** describes a source to the retriever with the given parameter values */
	public static void describe(ContentRetriever r, Source s, Map<String, String> values) {
		r.setContentProperty(s.key, "SOURCE-URL", s.url(values));
		r.setContentProperty(s.key, "SOURCE-CACHE-LIFETIME", s.lifetime);
		r.setContentProperty(s.key, "URL-SPECIFIED-AS", "url");
		if (s.httpInfo != null) s.httpInfo.setHttpInfoVarValues(values);
		r.setContentObject(s.key, "SOURCE-HTTP-INFO", s.httpInfo);
	}

}
