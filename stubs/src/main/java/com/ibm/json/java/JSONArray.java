/*
 * Inherits ArrayList's add unchanged, so this stub stores any element, whereas JSON4J's JSONArray
 * rejects a value of a non-JSON type with IllegalArgumentException.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the JSON4J library's JSON array (com.ibm.json.java), which no public registry
 * serves: an ArrayList that reads itself from and writes itself as JSON text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONArray extends ArrayList {
	private static final long serialVersionUID = 1L;

	public JSONArray() {
		super();
	}

	public static JSONArray parse(Reader reader) throws IOException {
		Object o = JSON.parse(reader);
		if (!(o instanceof JSONArray))
			throw new IOException("Invalid JSON: not an array");
		return (JSONArray) o;
	}

	public static JSONArray parse(String str) throws IOException {
		return parse(new StringReader(str));
	}

	public static JSONArray parse(InputStream is) throws IOException {
		return parse(new InputStreamReader(is, StandardCharsets.UTF_8));
	}

	public void serialize(Writer writer) throws IOException {
		serialize(writer, false);
	}

	public void serialize(Writer writer, boolean verbose) throws IOException {
		JSON.write(writer, this, verbose, 0);
		writer.flush();
	}

	public String serialize() throws IOException {
		return serialize(false);
	}

	public String serialize(boolean verbose) throws IOException {
		StringWriter w = new StringWriter();
		serialize(w, verbose);
		return w.toString();
	}

	public String toString() {
		return toString(false);
	}

	public String toString(boolean verbose) {
		try {
			return serialize(verbose);
		} catch (IOException e) {
			return null;
		}
	}
}
