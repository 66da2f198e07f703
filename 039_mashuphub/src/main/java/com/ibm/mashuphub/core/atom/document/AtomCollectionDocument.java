package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.extension.IAtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The XML document an Atom collection generator answers with (a service document, a feed or an
 * entry). Its entries live at the generator's own URL with the entry's id as the id parameter.
 */
public class AtomCollectionDocument {
	private final List<Element> elements = new ArrayList<Element>();
	private final IAtomCollectionGeneratorContext context;

	public AtomCollectionDocument(IAtomCollectionGeneratorContext context) {
		this.context = context;
	}

	public Element createElement(QName qname, Attributes atts) {
		return createElement(qname, null, atts);
	}

	public Element createElement(QName qname, String text, Attributes atts) {
		Element e = new Element(qname, text, atts);
		elements.add(e);
		return e;
	}

	/** The URL of an entry of the collection: the generator's URL with id=<id>. */
	public String createEntryURI(String id) {
		IEntry entry = context.currentEntry();
		String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), entry.getObjectId(),
				entry.getPluginId());
		try {
			return url + (url.indexOf('?') >= 0 ? "&" : "?") + "id=" + URLEncoder.encode(id, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The document as XML text. */
	public String serialize() {
		StringWriter writer = new StringWriter();
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.append("\n");
		for (Element el : elements) {
			writer.append(el.serialize(""));
		}
		return writer.toString();
	}
}
