/*
 * Parses with a one-character lookahead: the constructor reads the first character into c, each
 * reading method consumes from there, and parse accepts only whitespace after the top value.
 * Strings and keys may be in single or double quotes, and keys may also be bare words. write
 * recurses through Maps and Lists, prints Booleans and Numbers as they are, and quotes the string
 * form of any other value; verbose mode puts each member on its own line, indented three spaces
 * per level.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JSON4J library's parser and writer (com.ibm.json.java), which no public
 * registry serves. Reads JSON text into JSONObject (a HashMap) and JSONArray (an ArrayList) and
 * writes them back. Numbers read as Long, or Double when they have a fraction or exponent.
 */
final class JSON {
	private final Reader in;
	private int c;

	private JSON(Reader in) throws IOException {
		this.in = in;
		c = in.read();
	}

	static Object parse(Reader in) throws IOException {
		JSON p = new JSON(in);
		p.skip();
		Object v = p.value();
		p.skip();
		if (p.c != -1)
			throw p.error("text after the value");
		return v;
	}

	private IOException error(String what) {
		return new IOException("Invalid JSON: " + what + (c == -1 ? " at end" : " at '" + (char) c + "'"));
	}

	private void next() throws IOException {
		c = in.read();
	}

	private void skip() throws IOException {
		while (c == ' ' || c == '\t' || c == '\n' || c == '\r')
			next();
	}

	private void expect(char ch) throws IOException {
		if (c != ch)
			throw error("'" + ch + "' expected");
		next();
	}

	private Object value() throws IOException {
		switch (c) {
		case '{':
			return object();
		case '[':
			return array();
		case '"':
		case '\'':
			return string();
		default:
			if (c == '-' || (c >= '0' && c <= '9'))
				return number();
			String w = word();
			if ("true".equals(w))
				return Boolean.TRUE;
			if ("false".equals(w))
				return Boolean.FALSE;
			if ("null".equals(w))
				return null;
			throw error("value expected");
		}
	}

	private String word() throws IOException {
		StringBuilder sb = new StringBuilder();
		while (c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '$')) {
			sb.append((char) c);
			next();
		}
		return sb.toString();
	}

	private JSONObject object() throws IOException {
		JSONObject o = new JSONObject();
		next();
		skip();
		if (c == '}') {
			next();
			return o;
		}
		while (true) {
			skip();
			String key = (c == '"' || c == '\'') ? string() : word();
			if (key.length() == 0)
				throw error("key expected");
			skip();
			expect(':');
			skip();
			o.put(key, value());
			skip();
			if (c == ',') {
				next();
				continue;
			}
			expect('}');
			return o;
		}
	}

	private JSONArray array() throws IOException {
		JSONArray a = new JSONArray();
		next();
		skip();
		if (c == ']') {
			next();
			return a;
		}
		while (true) {
			skip();
			a.add(value());
			skip();
			if (c == ',') {
				next();
				continue;
			}
			expect(']');
			return a;
		}
	}

	private String string() throws IOException {
		int quote = c;
		next();
		StringBuilder sb = new StringBuilder();
		while (c != quote) {
			if (c == -1)
				throw error("unterminated string");
			if (c == '\\') {
				next();
				switch (c) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					char[] hex = new char[4];
					for (int i = 0; i < 4; i++) {
						next();
						hex[i] = (char) c;
					}
					try {
						sb.append((char) Integer.parseInt(new String(hex), 16));
					} catch (NumberFormatException e) {
						throw error("bad \\u escape");
					}
					break;
				default:
					if (c == -1)
						throw error("unterminated string");
					sb.append((char) c);
				}
			} else {
				sb.append((char) c);
			}
			next();
		}
		next();
		return sb.toString();
	}

	private Object number() throws IOException {
		StringBuilder sb = new StringBuilder();
		boolean real = false;
		while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
			if (c == '.' || c == 'e' || c == 'E')
				real = true;
			sb.append((char) c);
			next();
		}
		try {
			if (!real) {
				try {
					return Long.valueOf(sb.toString());
				} catch (NumberFormatException e) {
					return new BigDecimal(sb.toString()).doubleValue();
				}
			}
			return Double.valueOf(sb.toString());
		} catch (NumberFormatException e) {
			throw new IOException("Invalid JSON number: " + sb);
		}
	}

	// ------------------------------------------------------------------ writing

	static void write(Writer w, Object v, boolean verbose, int indent) throws IOException {
		if (v == null) {
			w.write("null");
		} else if (v instanceof Map) {
			Map<?, ?> m = (Map<?, ?>) v;
			w.write('{');
			Iterator<? extends Map.Entry<?, ?>> it = m.entrySet().iterator();
			boolean first = true;
			while (it.hasNext()) {
				Map.Entry<?, ?> e = it.next();
				if (!first)
					w.write(',');
				first = false;
				newline(w, verbose, indent + 1);
				quote(w, String.valueOf(e.getKey()));
				w.write(verbose ? ": " : ":");
				write(w, e.getValue(), verbose, indent + 1);
			}
			if (!first)
				newline(w, verbose, indent);
			w.write('}');
		} else if (v instanceof List) {
			w.write('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first)
					w.write(',');
				first = false;
				newline(w, verbose, indent + 1);
				write(w, o, verbose, indent + 1);
			}
			if (!first)
				newline(w, verbose, indent);
			w.write(']');
		} else if (v instanceof Boolean || v instanceof Number) {
			w.write(String.valueOf(v));
		} else {
			quote(w, String.valueOf(v));
		}
	}

	private static void newline(Writer w, boolean verbose, int indent) throws IOException {
		if (!verbose)
			return;
		w.write('\n');
		for (int i = 0; i < indent; i++)
			w.write("   ");
	}

	static void quote(Writer w, String s) throws IOException {
		w.write('"');
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '"': w.write("\\\""); break;
			case '\\': w.write("\\\\"); break;
			case '\n': w.write("\\n"); break;
			case '\r': w.write("\\r"); break;
			case '\t': w.write("\\t"); break;
			case '\b': w.write("\\b"); break;
			case '\f': w.write("\\f"); break;
			default:
				if (ch < 0x20) {
					w.write(String.format("\\u%04x", (int) ch));
				} else {
					w.write(ch);
				}
			}
		}
		w.write('"');
	}
}
