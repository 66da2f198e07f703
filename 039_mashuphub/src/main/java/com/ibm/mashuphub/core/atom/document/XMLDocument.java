package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.atom.Parameters;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.abdera.protocol.server.RequestContext;

/**
 * This class is used to edit and store XML documents. This class has several
 * convenience methods for editing XML elements and creating atom entries.
 */
public class XMLDocument {

	/**
	 * Top-level elements are serialized in insertion order; no single root is enforced.
	 */
	protected List<Element> elements;
	private RequestContext rc;
	private DocumentHelper dh;
	private String objectId;

	public XMLDocument(RequestContext requestContext) {
		this.elements = new ArrayList<Element>();
		this.rc = requestContext;
		this.dh = new DocumentHelper(requestContext);
	}

	public Element createElement(QName qname, Attributes atts) {
		return createElement(qname, null, atts);
	}

	public Element createElement(QName qname, String text, Attributes atts) {
		Element e = new Element(qname, text, atts);
		elements.add(e);
		return e;
	}
	

	/**
	 * Adds a new entry element to the document
	 * 
	 * @param id
	 * @param category
	 * @return
	 */
	public Element startMashuphubEntry(String id, String category, boolean isEditable) {
		// Stored as passed, before any UUID conversion below.
		this.objectId = id;
		// A namespace URI with no prefix, so this entry serializes with a default Atom xmlns.
		Element e = createElement(new QName("http://www.w3.org/2005/Atom", "entry"), null);
		String uri;

		// If the UUID cannot be extracted, the id is kept as given.
		if (ObjectHelper.isEntryId(id)) {
			try {
				id = ObjectHelper.getUUID(id);
			} catch (HubException e1) {
			}
		}

		e.createElement(new QName("id"), "urn:id:"+id, null);
		uri = createEntryURI(id);
		// Ampersands in the URI are escaped before it is stored as an attribute value.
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

	public List<Element> getElement(String name) {
		List<Element> list = new ArrayList<Element>();
		for (Element el : elements) {
			if (el.getLocalPart().equals(name)) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Returns the DocumentHelper for this document.
	 * 
	 * @return the document helper for this document
	 */
	public DocumentHelper getDocumentHelper() {
		return dh;
	}

	/**
	 * The collection comes from the parameters of this document's request context.
	 */
	public String createEntryURI(String id) {
		return Parameters.createEntryURI(rc, Parameters.parameters(rc)
				.getCollection(), id);
	}

	/**
	 * Serializes the document.
	 * 
	 * @return serialized string of the document
	 */
	public String serialize() {
		StringWriter writer = new StringWriter();

		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.append("\n");

		for (Element el : elements) {
			// Top-level elements are written without indentation.
			writer.append(el.serialize(""));
		}

		return writer.toString();
	}


	/**
	 * Returns the object id passed to the last startMashuphubEntry call.
	 * 
	 * @return the object id, null if no entry was started
	 */
	public String getId() {
		return objectId;
	}

}
