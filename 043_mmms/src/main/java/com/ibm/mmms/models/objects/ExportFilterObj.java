/*
 * Builds a list of export filters from a DOM node list. The constructor reads each node's type
 * attribute and hands the node to the equals, range or match handler. Each handler reads child
 * elements by tag name and appends one Filter. Nodes with any other type are skipped. Filters keep
 * document order and are read back by index or as the whole list.
 */
package com.ibm.mmms.models.objects;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportFilterObj {

	private ArrayList<Filter> filters = new ArrayList<Filter>();

	static final String EQUALS = "equals";
	static final String RANGE = "range";
	static final String MATCH = "match";

	/**
	 * Every node needs a type attribute; without it getNamedItem returns null and getAttributeText
	 * throws a NullPointerException.
	 */
	public ExportFilterObj(NodeList filters) {
		int length = filters.getLength();
		for (int i = 0; i < length; i++) {
			Node n = filters.item(i);
			String type = getAttributeText(n, "type");
			if (EQUALS.equals(type)) {
				handleEquals(n);
			} else if (RANGE.equals(type)) {
				handleRange(n);
			} else if (MATCH.equals(type)) {
				handleMatch(n);
			}
			n = null;

		}
	}

	/**
	 * True only with two or more filters; zero or one filter gives false.
	 */
	public boolean hasMultipleFilters() {
		return filters.size() > 1;
	}

	public Filter getFilter(int index) {
		return filters.get(index);
	}

	public ArrayList<Filter> getFilters() {
		return this.filters;
	}

	private void handleEquals(Node n) {
		String where = getElementText(n, "where");
		String is = getElementText(n, "is");
		filters.add(new Filter(where, is));
	}

	private void handleRange(Node n) {
		String where = getElementText(n, "where");
		String start = getElementText(n, "start");
		String end = getElementText(n, "end");
		// If start or end does not parse as a long, an IllegalArgumentException reaches the
		// caller.
		try {
			filters.add(new Filter(where, Long.parseLong(start), Long
					.parseLong(end)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Range filter start and end must be long numbers", e);
		}

	}

	private void handleMatch(Node n) {
		String where = getElementText(n, "where");
		String match = getElementText(n, "match");
		filters.add(new Filter(where, match, ""));
	}

	class Filter {
		String type;
		String where;
		String is;
		String match;
		long end;
		long start;

		Filter(String where, String is) {
			this.type = EQUALS;
			this.where = where;
			this.is = is;
		}

		Filter(String where, long start, long end) {
			this.type = RANGE;
			this.where = where;
			this.end = end;
			this.start = start;
		}

		/**
		 * The third argument only selects this overload over Filter(where, is); its value is never
		 * stored.
		 */
		Filter(String where, String match, String blah) {
			this.type = MATCH;
			this.where = where;
			this.match = match;
		}
	}

	protected String getAttributeText(Node node, String name) {
		return node.getAttributes().getNamedItem(name).getTextContent();
	}

	/**
	 * Uses the first descendant with the tag; a missing tag yields a null item and a
	 * NullPointerException, and a non-Element node fails the cast.
	 */
	protected String getElementText(Node node, String name) {
		return ((Element) node).getElementsByTagName(name).item(0)
				.getTextContent();
	}
}
