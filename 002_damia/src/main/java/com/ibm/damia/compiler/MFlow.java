/*
 * Parses a flow document into a FlowGraph by walking every element below the root in document
 * order: variable or var elements become VarInfo parameters, and source elements become
 * FlowGraph.Source entries, with HTTP details when they have any. Sources without a URL are
 * collected as errors instead of stopping the parse, so one call reports all of them; a single
 * error is thrown as it is, and several are wrapped in one exception that holds the list.
 */
package com.ibm.damia.compiler;

import com.ibm.damia.DamiaException;
import com.ibm.damia.VarInfo;
import com.ibm.damia.util.DomUtils;
import com.ibm.damia.util.SourceHTTPInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the mashup engine's flow compiler. It reads a flow document of this form (any root
 * element, any namespace):
 * <pre>
 * &lt;variable name="q" type="string" default="x" prompt="Search for"/&gt;     (0..n)
 * &lt;source id="s1" url="http://host/feed?q=${q}" cachelifetime="0" method="GET" charset="UTF-8"&gt;
 *    &lt;header name="Accept"&gt;application/atom+xml&lt;/header&gt;   &lt;form name="f"&gt;v&lt;/form&gt;
 *    &lt;postdata type="text/xml"&gt;...&lt;/postdata&gt;                 (all optional)
 * &lt;/source&gt;
 * </pre>
 * The work unit reads every source and hands on their items one after the other; other operators
 * are not run.
 */
public class MFlow {

	public static FlowGraph parseMFlow(String model) throws DamiaException {
		return parseMFlow(model, null, null);
	}

	/**
	 * @param options - run options (format, topk, op, seq), may be null
	 * @param values - parameter values, may be null
	 */
	public static FlowGraph parseMFlow(String model, Map<String, String> options, Map<String, String> values) throws DamiaException {
		Element root;
		try {
			// Any parse failure is reported under one message key, with the cause kept.
			root = DomUtils.byteToDom(model.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
		} catch (Exception e) {
			throw new DamiaException("CDHEN1000E.flow.not_xml", e);
		}
		FlowGraph g = new FlowGraph();
		if (options != null) g.options.putAll(options);
		List<DamiaException> errors = new ArrayList<DamiaException>();
		// "*" returns descendants at any depth, so nested variable and source elements count as
		// well, while header, form and postdata elements match neither branch.
		NodeList all = root.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// The local name is null for elements parsed without namespace awareness, so the node
			// name is used instead.
			String name = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
			if (name.equals("variable") || name.equals("var")) {
				g.variables.add(new VarInfo(e.getAttribute("name"), attr(e, "type", "string"), attr(e, "default", null), attr(e, "prompt", null)));
			} else if (name.equals("source")) {
				FlowGraph.Source s = new FlowGraph.Source();
				// The default id counts only kept sources: after two accepted sources the next one
				// without an id becomes "source3".
				s.key = attr(e, "id", "source" + (g.sources.size() + 1));
				// The url attribute wins; otherwise the text of the first url element inside the
				// source is used.
				s.url = attr(e, "url", text(e, "url"));
				s.lifetime = attr(e, "cachelifetime", "0");
				if (s.url == null || s.url.trim().length() == 0) {
					errors.add(new DamiaException("CDHEN1002E.flow.source_without_url", new String[] { s.key }));
					continue;
				}
				s.url = s.url.trim();
				s.httpInfo = httpInfo(e, s.url);
				g.sources.add(s);
			}
		}
		// The no-source error is added only when nothing else failed, so a flow whose one source
		// lacks a URL reports just that.
		if (g.sources.isEmpty() && errors.isEmpty()) errors.add(new DamiaException("CDHEN1001E.flow.no_source"));
		if (errors.size() == 1) throw errors.get(0);
		// E.g. two sources without a URL give CDHEN1003E whose single argument is "2", the size of
		// the list.
		if (errors.size() > 1) throw new DamiaException("CDHEN1003E.flow.errors", errors);
		return g;
	}

	private static String attr(Element e, String name, String def) {
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}

	private static String text(Element e, String tag) {
		Element c = DomUtils.getFirstElementsByTagName(e, tag);
		return c == null ? null : c.getTextContent();
	}

	private static SourceHTTPInfo httpInfo(Element e, String url) {
		HashMap<String, List<String>> headers = list(e, "header");
		HashMap<String, List<String>> forms = list(e, "form");
		Element post = DomUtils.getFirstElementsByTagName(e, "postdata");
		// A source with no method attribute and no header, form or postdata children gets no HTTP
		// info.
		if (!e.hasAttribute("method") && headers == null && forms == null && post == null) return null;
		List<String> vars = new ArrayList<String>();
		// The URL, the string forms of both maps and the post body are joined, and each name
		// between "${" and the next "}" is collected, duplicates included; a URL with ${q} and a
		// header value ${tok} give q and tok.
		String all = url + headers + forms + (post == null ? "" : post.getTextContent());
		for (int i = all.indexOf("${"); i >= 0; i = all.indexOf("${", i + 2)) {
			int end = all.indexOf('}', i);
			if (end > i) vars.add(all.substring(i + 2, end));
		}
		// Content type: the postdata type attribute, else text/plain; without postdata, form
		// encoding when forms exist, else null.
		return new SourceHTTPInfo(attr(e, "method", "GET"), headers, forms, post == null ? null : post.getTextContent(),
				post == null ? (forms != null ? "application/x-www-form-urlencoded" : null) : attr(post, "type", "text/plain"),
				attr(e, "charset", null), vars.isEmpty() ? null : vars);
	}

	/**
	 * Only direct children with the tag count; values are grouped by their name attribute in
	 * document order, and the result is null when there are none.
	 */
	private static HashMap<String, List<String>> list(Element e, String tag) {
		HashMap<String, List<String>> m = null;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
				if (m == null) m = new HashMap<String, List<String>>();
				String name = ((Element) n).getAttribute("name");
				if (!m.containsKey(name)) m.put(name, new ArrayList<String>());
				m.get(name).add(n.getTextContent());
			}
		}
		return m;
	}
}
