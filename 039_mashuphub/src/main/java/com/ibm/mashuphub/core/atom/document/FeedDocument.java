/*
 * Builds an Atom feed around one root feed element: the constructor seeds it with default id,
 * updated, title, author and os-prefixed paging children, and keeps namespace declarations as
 * ready-made attribute strings in ns. Callers then fill in text with setId, insert links with
 * addLink and append entries with startMashuphubEntry. The createElement overloads attach new
 * elements to the feed rather than the inherited elements list. serialize writes the prolog, the
 * feed tag with every ns string, then each feed child.
 */
package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.abdera.protocol.server.RequestContext;

public class FeedDocument extends XMLDocument {

	private List<String> ns;
	private Element feed;

	public FeedDocument(RequestContext requestContext) {
		super(requestContext);
		// The root has no namespace; the Atom default namespace comes from the ns string below,
		// because serialize writes the feed tag itself.
		this.feed = new Element(new QName("feed"), null);
		addDefaultFeedElements();

		ns = new ArrayList<String>();
		ns.add(" xmlns=\"http://www.w3.org/2005/Atom\"");
	}

	private void addDefaultFeedElements() {
		feed.createElement(new QName("id"), null);
		feed.createElement(new QName("updated"), null);
		Attributes atts = new Attributes();
		atts.addAttribute("type", "text");
		feed.createElement(new QName("title"), atts);
		addAuthor("InfoSphere MashupHub");
		// These children carry an empty namespace URI, so Element writes no xmlns for them; the os
		// prefix is declared only if a caller adds it through declareNS.
		feed.createElement(new QName("", "startIndex", "os"), null);
		feed.createElement(new QName("", "itemsPerPage", "os"), null);
		feed.createElement(new QName("", "totalResults", "os"), null);
		feed.createElement(new QName("", "Query", "os"), null);
	}

	public void declareNS(String namespaceURI, String prefix) {
		ns.add(" xmlns:" + prefix + "=\"" + namespaceURI + "\"");
	}

	public void setId(String id) {
		// Relies on id being the first child, as addDefaultFeedElements creates it first.
		feed.getFirstChild().setText(id);
	}

	public void addLink(String href, String rel) {
		Attributes atts = new Attributes();
		href = href.replace("&", "&amp;");
		atts.addAttribute("href", href);
		atts.addAttribute("rel", rel);
		// Each link goes directly after the id element, so links end up in reverse call order:
		// adding A then B yields id, B, A.
		createElementAfter(feed.getFirstChild(), new QName("link"), atts);
	}

	public Element createElement(QName qname, Attributes atts) {
		return createElement(qname, null, atts);
	}

	public Element createElement(QName qname, String text, Attributes atts) {
		return feed.createElement(qname, text, atts);
	}

	private Element createElementAfter(Element after, QName qname,
			Attributes atts) {
		return createElementAfter(after, qname, null, atts);
	}

	private Element createElementAfter(Element after, QName qname, String text,
			Attributes atts) {
		List<Element> list = feed.getChildren();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Element child = list.get(i);
			// Element.equals compares names, namespaces and text, not identity, so the first
			// structurally equal child is used.
			if (child.equals(after)) {
				Element toAdd = new Element(qname, text, atts);
				if ((i + 1) != size) {
					// if not the last item it adds it after the child
					list.add(i + 1, toAdd);
				} else {
					// if the last element just add it to the end
					list.add(toAdd);
				}
				return toAdd;
			}
		}
		return null;
	}
	
	/**
	 * Adds a new entry to the feed
	 * 
	 * @param id
	 * @param category
	 * @return
	 */
	public Element startMashuphubEntry(String id, String category, boolean isEditable) {
		Element e = createElement(new QName("entry"), null);
		String uri;

		// A value ObjectHelper reports as an entry id is swapped for its UUID; if that lookup
		// throws, the original id is kept.
		if (ObjectHelper.isEntryId(id)) {
			try {
				id = ObjectHelper.getUUID(id);
			} catch (HubException e1) {
			}
		}

		e.createElement(new QName("id"), "urn:id:"+id, null);
		uri = createEntryURI(id);
		uri = uri.replace("&", "&amp;");
		Attributes atts = new Attributes();
		atts.addAttribute("href", uri);
		atts.addAttribute("rel", "self");
		e.createElement(new QName("link"), atts);

		if (isEditable) {
			atts = new Attributes();
			atts.addAttribute("href", uri);
			atts.addAttribute("rel", "edit");
			e.createElement(new QName("link"), atts);
		}

		atts = new Attributes();
		atts.addAttribute("term", category);
		e.createElement(new QName("category"), atts);

		return e;
	}


	/**
	 * Searches only the feed's direct children by local name.
	 */
	@Override
	public List<Element> getElement(String name) {
		return feed.getChild(name);
	}

	public void addAuthor(String name) {
		Element author = feed.createElement(new QName("author"), null);
		author.createElement(new QName("name"), name, null);
	}

	public String serialize() {
		StringWriter writer = new StringWriter();

		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.append("\n");

		// <
		writer.append("<");

		// feed
		writer.append("feed");

		// <xmlns:prefix = "">
		if (!ns.isEmpty()) {
			for (String n : ns) {
				writer.append(n);
			}
		}
		writer.append(">");
		writer.append("\n");

		// Children are indented two spaces; each Element ends its own output with a newline.
		for (Element el : feed.getChildren()) {
			writer.append(el.serialize("  "));
		}

		// </feed>
		writer.append("</");
		writer.append("feed");
		writer.append(">");

		return writer.toString();
	}

}
