package com.ibm.mashuphub.plugin.iwidgeturl;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetPackageCollection;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.NodeList;

/**
 * Collection of the iWidgets registered by their definition URL. Entries are listed like those of
 * the iWidget package collection, plus the definition URL. Also holds the helpers the widget
 * collections share for titles and descriptions kept in several languages (plug-in attributes
 * "titleForAllLocales" and "descriptionForAllLocales", JSON objects language -&gt; text).
 */
public class IWidgetURLCollection extends IWidgetPackageCollection {

	private static final Log log = LogFactory.getLog(IWidgetURLCollection.class);

	private static final String NS = "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/";

	/**
	 * Object UUIDs of the sample widgets, by English title: name-based, so a sample installed
	 * again gets the id it had.
	 */
	public static final Map<String, String> sampleUUIDMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		@Override
		public String get(Object title) {
			if (title == null) {
				return null;
			}
			String uuid = super.get(title);
			if (uuid == null) {
				uuid = UUID.nameUUIDFromBytes(("iwidgeturl:" + title).getBytes(StandardCharsets.UTF_8)).toString();
				put((String) title, uuid);
			}
			return uuid;
		}
	};

	@Override
	protected void fillEntry(AbderaContext context, Factory factory, ResultSet rs, Entry entry) throws SQLException {
		super.fillEntry(context, factory, rs, entry);
		String definitionUrl = new PlugindataTable().getAttribute(rs.getString("objectid"), rs.getString("pluginid"),
				IWidgetURL.DEFINITIONURL_ATTRIBUTE);
		Element catalog = entry.getContentElement().getFirstChild();
		if (catalog != null) {
			Element e = factory.newElement(new QName(NS, "definitionURL"), catalog);
			e.setText(definitionUrl == null ? "" : definitionUrl);
		}
	}

	/**
	 * The texts of &lt;nls-string lang="..."&gt; elements by language.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getAllLocaleValues(NodeList nodes) {
		JSONObject obj = new JSONObject();
		for (int i = 0; i < nodes.getLength(); i++) {
			org.w3c.dom.Element nls = (org.w3c.dom.Element) nodes.item(i);
			obj.put(nls.getAttribute("lang"), nls.getTextContent());
		}
		return obj;
	}

	/**
	 * A plug-in attribute of an object holding a JSON object, as a map; empty when the attribute
	 * is missing or is no JSON object.
	 */
	public static Map<String, String> getJSONAttribute(String objectid, String pluginid, String name) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String value = new PlugindataTable().getAttribute(objectid, pluginid, name);
		if (value == null || value.length() == 0) {
			return map;
		}
		try {
			JSONObject obj = JSONObject.parse(value);
			for (Object key : obj.keySet()) {
				Object v = obj.get(key);
				map.put(String.valueOf(key), v == null ? null : String.valueOf(v));
			}
		} catch (Exception e) {
			log.warn("Attribute " + name + " of object " + objectid + " is no JSON object", e);
		}
		return map;
	}

	public static Map<String, String> getPluginTitles(String objectid, String pluginid) {
		return getJSONAttribute(objectid, pluginid, "titleForAllLocales");
	}

	public static Map<String, String> getPluginDescriptions(String objectid, String pluginid) {
		return getJSONAttribute(objectid, pluginid, "descriptionForAllLocales");
	}

	/**
	 * The text for the locale (language and country, else the language alone), else the value of
	 * the column of the current row.
	 */
	public static String getLocalizedEntry(Map<String, String> values, Locale locale, ResultSet rs, String column)
			throws SQLException {
		if (values != null && locale != null) {
			String v = values.get(locale.toString());
			if (v == null) {
				v = values.get(locale.getLanguage());
			}
			if (v != null) {
				return v;
			}
		}
		return rs.getString(column);
	}

	/**
	 * Adds the titles and descriptions in all languages to a catalog element:
	 * &lt;titles&gt;&lt;nls-string lang="en"&gt;...&lt;/nls-string&gt;&lt;/titles&gt; and the same for descriptions.
	 */
	public static void addLocaleElements(Factory factory, Element parent, Map<String, String> titles,
			Map<String, String> descriptions) {
		String ns = parent.getQName().getNamespaceURI();
		addNlsStrings(factory, factory.newElement(new QName(ns, "titles"), parent), ns, titles);
		addNlsStrings(factory, factory.newElement(new QName(ns, "descriptions"), parent), ns, descriptions);
	}

	private static void addNlsStrings(Factory factory, Element container, String ns, Map<String, String> values) {
		if (values == null) {
			return;
		}
		for (Map.Entry<String, String> e : values.entrySet()) {
			Element s = factory.newElement(new QName(ns, "nls-string"), container);
			s.setAttributeValue("lang", e.getKey());
			s.setText(e.getValue() == null ? "" : e.getValue());
		}
	}
}
