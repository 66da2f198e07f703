package com.ibm.damia.util;

import com.ibm.damia.DamiaException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mashup engine's JSON helpers: a JSON feed is turned into XML so that the flow
 * can read it (an object becomes child elements named by its keys, an array repeats its element).
 */
public class JsonUtils {

	/** true if the MIME type names JSON, or the content starts as a JSON object or array */
	public static boolean isJsonFeed(String mimeType, byte[] content) {
		if (mimeType != null && mimeType.toLowerCase().contains("json")) return true;
		if (content == null) return false;
		String s = new String(content, StandardCharsets.UTF_8).trim();
		return s.startsWith("{") || s.startsWith("[");
	}

	/** the JSON document as XML with root element &lt;json&gt; */
	public static byte[] JsonToXml(byte[] json) throws DamiaException {
		String s = new String(json, StandardCharsets.UTF_8).trim();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		try {
			Object root = s.startsWith("[") ? JSONArray.parse(s) : JSONObject.parse(s);
			if (root instanceof List) sb.append("<json>");
			write(sb, "json", root);
			if (root instanceof List) sb.append("</json>");
		} catch (Exception e) {
			throw new DamiaException("CDHEN5001E.json.bad_format", e);
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void write(StringBuilder sb, String name, Object v) {
		name = name.replaceAll("[^A-Za-z0-9_.-]", "_");
		if (name.length() == 0 || !Character.isLetter(name.charAt(0)) && name.charAt(0) != '_') name = "_" + name;
		if (v instanceof List) {
			for (Object o : (List<?>) v) write(sb, name.equals("json") ? "item" : name, o);
			return;
		}
		sb.append('<').append(name).append('>');
		if (v instanceof Map) {
			for (Iterator<?> it = ((Map<?, ?>) v).entrySet().iterator(); it.hasNext();) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				write(sb, String.valueOf(e.getKey()), e.getValue());
			}
		} else if (v != null) {
			sb.append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		sb.append("</").append(name).append('>');
	}
}
