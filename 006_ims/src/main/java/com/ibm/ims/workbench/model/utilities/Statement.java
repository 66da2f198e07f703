package com.ibm.ims.workbench.model.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * One assembler macro statement of DBDGEN or PSBGEN source: an optional label, the statement type
 * (DBD, SEGM, FIELD, PCB, ...) and its KEYWORD=value operands. A value is a single token, a quoted
 * string or a parenthesised list whose entries may be lists themselves, e.g.
 * PARENT=((HOSPITAL,SNGL),(LPARENT,V,LDBD)).
 */
public class Statement {

	/** statement type, e.g. SEGM */
	public String type;
	/** label in column 1, or null */
	public String label;

	private final String operands;
	// keyword (upper case) -> raw value text, in source order
	private final List<String[]> parameters = new ArrayList<String[]>();

	public Statement(String label, String type, String operands) {
		this.label = label;
		this.type = type;
		this.operands = operands == null ? "" : operands;
		for (String item : split(this.operands)) {
			int eq = item.indexOf('=');
			int quote = item.indexOf('\'');
			if (eq > 0 && (quote < 0 || quote > eq)) {
				parameters.add(new String[] { item.substring(0, eq).trim().toUpperCase(), item.substring(eq + 1) });
			}
		}
	}

	/**
	 * Returns the statement as read, without its comments.
	 */
	public String getStatementContents() {
		return (label != null ? label + " " : "") + type + (operands.length() > 0 ? " " + operands : "");
	}

	/**
	 * Returns one value of a parameter. When the value is a list of lists, group picks the inner
	 * list and index the entry in it; otherwise the value is group 0. Omitted entries give null,
	 * quoted strings come back without their quotes.
	 *
	 * @param required whether a missing parameter is an error
	 */
	public String getParameterTokenByName(String name, int group, int index, boolean required)
			throws ImporterException {
		String value = getRawValue(name, required);
		if (value == null) {
			return null;
		}
		if (!isList(value)) {
			return (group == 0 && index == 0) ? unquote(value) : null;
		}
		List<String> entries = split(value.substring(1, value.length() - 1));
		boolean hasGroups = false;
		for (String entry : entries) {
			hasGroups |= isList(entry);
		}
		List<String> selected = entries;
		if (hasGroups) {
			if (group >= entries.size()) {
				return null;
			}
			String g = entries.get(group);
			selected = isList(g) ? split(g.substring(1, g.length() - 1)) : split(g);
		} else if (group != 0) {
			return null;
		}
		if (index >= selected.size()) {
			return null;
		}
		return unquote(selected.get(index));
	}

	/**
	 * Returns the value of a parameter as written, parentheses included.
	 */
	public String getParameterByNameAsString(String name, boolean required) throws ImporterException {
		return getRawValue(name, required);
	}

	/**
	 * Returns every name in a SRCH or SUBSEQ list, in order, whatever the nesting.
	 */
	public List<String> getSRCHParameters(String name, boolean required) throws ImporterException {
		String value = getRawValue(name, required);
		if (value == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (String token : tokens(value)) {
			if (!token.equals("(") && !token.equals(")")) {
				names.add(unquote(token));
			}
		}
		return names;
	}

	/**
	 * Returns the entries of an EXIT list as a flat list. Each routine, written (name,options) or
	 * bare, gives its name followed by its options; a list inside a routine, such as
	 * (CASCADEOPTIONS,KEY), keeps its "(" and ")" as entries of their own.
	 */
	public List<String> getExitParameters(String name, boolean required) throws ImporterException {
		String value = getRawValue(name, required);
		if (value == null) {
			return null;
		}
		List<String> result = new ArrayList<String>();
		if (!isList(value)) {
			result.add(value);
			return result;
		}
		List<String> entries = split(value.substring(1, value.length() - 1));
		boolean routineList = entries.size() > 0 && isList(entries.get(0));
		for (String entry : entries) {
			List<String> entryTokens = tokens(entry);
			if (routineList && isList(entry)) {
				entryTokens = entryTokens.subList(1, entryTokens.size() - 1);
			}
			result.addAll(entryTokens);
		}
		return result;
	}

	private String getRawValue(String name, boolean required) throws ImporterException {
		for (String[] parameter : parameters) {
			if (parameter[0].equalsIgnoreCase(name)) {
				return parameter[1];
			}
		}
		if (required) {
			throw new ImporterException("Import source error. The required " + name
					+ " parameter is missing from the statement " + getStatementContents() + ".");
		}
		return null;
	}

	private static boolean isList(String value) {
		return value.length() >= 2 && value.charAt(0) == '(' && value.charAt(value.length() - 1) == ')';
	}

	private static String unquote(String value) {
		value = value.trim();
		if (value.length() == 0) {
			return null;
		}
		if (value.length() >= 2 && value.charAt(0) == '\'' && value.charAt(value.length() - 1) == '\'') {
			return value.substring(1, value.length() - 1).replace("''", "'");
		}
		return value;
	}

	/**
	 * Splits text at the commas that are outside parentheses and quotes.
	 */
	static List<String> split(String text) {
		List<String> items = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				items.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (text.length() > 0) {
			items.add(text.substring(start));
		}
		return items;
	}

	/**
	 * Breaks a value into names and the parentheses around them; commas and empty entries are
	 * dropped.
	 */
	private static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
				current.append(c);
			} else if (!quoted && (c == '(' || c == ')' || c == ',')) {
				if (current.toString().trim().length() > 0) {
					tokens.add(current.toString().trim());
				}
				current.setLength(0);
				if (c != ',') {
					tokens.add(String.valueOf(c));
				}
			} else {
				current.append(c);
			}
		}
		if (current.toString().trim().length() > 0) {
			tokens.add(current.toString().trim());
		}
		return tokens;
	}
}
