package com.ibm.mashuphub.util;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the UI strings from a TMX (translation memory exchange) resource: each translation unit
 * (tu, its tuid the key) has a variant per language (tuv xml:lang) with the text in seg. The
 * result maps every key to its text in the locale's language, else in the resource's own
 * language (the first variant).
 */
public final class TMX2JSON {
	private TMX2JSON() {
	}

	@SuppressWarnings("unchecked")
	public static JSONObject convertTMXResource2JSON(String resource, Locale locale) throws IOException {
		JSONObject result = new JSONObject();
		String path = resource.startsWith("/") ? resource.substring(1) : resource;
		InputStream in = TMX2JSON.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No TMX resource " + resource);
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = dbf.newDocumentBuilder().parse(in);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e);
		} catch (org.xml.sax.SAXException e) {
			throw new IOException("Cannot read " + resource, e);
		} finally {
			in.close();
		}
		String lang = locale == null ? null : locale.getLanguage();
		String tag = locale == null ? null : locale.toLanguageTag();
		NodeList units = doc.getElementsByTagName("tu");
		for (int i = 0; i < units.getLength(); i++) {
			Element tu = (Element) units.item(i);
			String key = tu.getAttribute("tuid");
			NodeList variants = tu.getElementsByTagName("tuv");
			String text = null;
			String best = null;
			for (int j = 0; j < variants.getLength(); j++) {
				Element tuv = (Element) variants.item(j);
				String vlang = tuv.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
				if (vlang.length() == 0)
					vlang = tuv.getAttribute("lang");
				NodeList segs = tuv.getElementsByTagName("seg");
				String seg = segs.getLength() > 0 ? segs.item(0).getTextContent() : "";
				if (text == null)
					text = seg;
				if (tag != null && vlang.equalsIgnoreCase(tag)) {
					best = seg;
				} else if (best == null && lang != null && vlang.toLowerCase(Locale.ENGLISH).startsWith(lang)) {
					best = seg;
				}
			}
			result.put(key, best != null ? best : text);
		}
		return result;
	}
}
