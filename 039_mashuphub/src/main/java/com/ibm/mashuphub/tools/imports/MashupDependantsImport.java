package com.ibm.mashuphub.tools.imports;

import com.ibm.mashuphub.tools.ImportExportConstants;
import com.ibm.mashuphub.tools.exception.ImportException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imports a mashup with the feeds it depends on (an export of several entries): the feeds first,
 * then the mashups, whose references to the feeds' URLs on the source hub are changed to the
 * URLs of the imported feeds. The source hub's host names and ports (from the export file) let
 * its feed URLs be recognised under any of its names.
 */
public class MashupDependantsImport extends ImportImpl {
	private final String pwdDecryptKey;
	private final Map<String, String> urlMappings = new HashMap<String, String>();
	private Set<String> srcServerNames;
	private String srcHttpPort;
	private String srcSslPort;
	private String srcFcmPort;
	private Map<String, String> importParams;

	public MashupDependantsImport(boolean isCommandLine, String pwdDecryptKey) {
		this.isCommandLine = isCommandLine;
		this.pwdDecryptKey = pwdDecryptKey;
	}

	public void setSourceFCMPort(String port) {
		this.srcFcmPort = port;
	}

	public void setSourceServerInfo(Set<String> serverNames, String httpPort, String sslPort) {
		this.srcServerNames = serverNames;
		this.srcHttpPort = httpPort;
		this.srcSslPort = sslPort;
	}

	public void setImportParams(Map<String, String> importParams) {
		this.importParams = importParams;
	}

	/** Old feed URL to new feed URL, for every feed imported. */
	public Map<String, String> getUrlMappings() {
		return urlMappings;
	}

	/**
	 * Imports the entries: each element of the list maps the entry type to its tables. The result
	 * maps "1" to the messages of a complete import, "0" to those of a failed one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map importEntries(List feedList, String loginUser) throws ImportException {
		List<String> history = new LinkedList<String>();
		boolean failed = false;
		for (Object o : feedList) {
			Map<String, List<Map<String, Map<String, Object>>>> entry = (Map) o;
			String type = entry.keySet().iterator().next();
			if (ImportExportConstants.OBJECT_TYPE_MASHUP.equals(type))
				continue;
			FeedImport fi = new FeedImport(isCommandLine, pwdDecryptKey);
			Map r = fi.importEntry(entry.get(type), loginUser, importParams);
			failed |= collect(r, history);
			addMappings(fi.getUrlMappings());
		}
		for (Object o : feedList) {
			Map<String, List<Map<String, Map<String, Object>>>> entry = (Map) o;
			String type = entry.keySet().iterator().next();
			if (!ImportExportConstants.OBJECT_TYPE_MASHUP.equals(type))
				continue;
			List<Map<String, Map<String, Object>>> tables = entry.get(type);
			rewriteUrls(tables);
			Map r = new MashupImport().importEntry(tables, loginUser);
			failed |= collect(r, history);
		}
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		result.put(failed ? "0" : "1", history);
		return result;
	}

	/** Adds the messages of one import to the history; true when it failed. */
	@SuppressWarnings("rawtypes")
	private static boolean collect(Map r, List<String> history) {
		if (r == null)
			return true;
		boolean failed = false;
		for (Object k : r.keySet()) {
			Object v = r.get(k);
			if (v instanceof List) {
				for (Object m : (List) v)
					history.add(String.valueOf(m));
			} else if (v != null) {
				history.add(String.valueOf(v));
			}
			if (!"1".equals(k))
				failed = true;
		}
		return failed;
	}

	/** Keeps a feed's mapping, also under each name and port the source hub is known by. */
	private void addMappings(Map<String, String> mappings) {
		if (mappings == null)
			return;
		for (Map.Entry<String, String> m : mappings.entrySet()) {
			String oldUrl = m.getKey();
			if (oldUrl == null || m.getValue() == null)
				continue;
			urlMappings.put(oldUrl, m.getValue());
			java.net.URI u;
			try {
				u = new java.net.URI(oldUrl);
			} catch (java.net.URISyntaxException e) {
				continue;
			}
			if (srcServerNames == null || u.getHost() == null)
				continue;
			for (String host : srcServerNames) {
				for (String port : new String[] { srcHttpPort, srcSslPort, srcFcmPort }) {
					String alias = oldUrl.replaceFirst("://[^/]+", "://" + host + (port == null ? "" : ":" + port));
					if (!urlMappings.containsKey(alias))
						urlMappings.put(alias, m.getValue());
				}
			}
		}
	}

	/** Changes the source feed URLs in the mashup's table values to the imported feeds' URLs. */
	private void rewriteUrls(List<Map<String, Map<String, Object>>> tables) {
		List<String> oldUrls = new ArrayList<String>(urlMappings.keySet());
		Collections.sort(oldUrls, new Comparator<String>() {
			public int compare(String a, String b) {
				return b.length() - a.length();
			}
		});
		// One pass over each value, longest URL first: a new URL is never searched again.
		StringBuilder any = new StringBuilder();
		for (String oldUrl : oldUrls) {
			if (oldUrl.length() > 0)
				any.append(any.length() > 0 ? "|" : "").append(Pattern.quote(oldUrl));
		}
		if (any.length() == 0)
			return;
		Pattern urls = Pattern.compile(any.toString());
		for (Map<String, Map<String, Object>> table : tables) {
			for (Map<String, Object> row : table.values()) {
				for (Map.Entry<String, Object> col : row.entrySet()) {
					if (!(col.getValue() instanceof String))
						continue;
					Matcher m = urls.matcher((String) col.getValue());
					StringBuffer v = new StringBuffer();
					while (m.find())
						m.appendReplacement(v, Matcher.quoteReplacement(urlMappings.get(m.group())));
					m.appendTail(v);
					col.setValue(v.toString());
				}
			}
		}
	}

	/** Imports one entry of the list's form: a feed or a mashup given as its tables. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int importEntry(List<Map<String, Map<String, Object>>> tablesData, String creator, String dbPassword)
			throws ImportException {
		Map<String, Object> objects = getImportDataForTable(tablesData, ImportExportConstants.OBJECTS_TABLE);
		String type = objects != null && "mashup".equals(objects.get("objecttype")) ? ImportExportConstants.OBJECT_TYPE_MASHUP
				: ImportExportConstants.OBJECT_TYPE_FEED;
		Map entry = new HashMap();
		entry.put(type, tablesData);
		List list = new LinkedList();
		list.add(entry);
		Map r = importEntries(list, creator);
		return r.containsKey("1") ? ImportExportConstants.IMPORT_SUCCESS : ImportExportConstants.IMPORT_FAILURE;
	}
}
