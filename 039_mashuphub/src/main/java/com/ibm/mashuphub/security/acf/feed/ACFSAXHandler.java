/*
 * Streams SAX events from a parsed feed into an XML serializer and passes text through an HTML
 * active content filter on the way. Character data is buffered in characters and flushed before
 * each structural event, so each run of text is filtered once as a whole. Inside elements marked
 * type="xhtml", markup is rebuilt as a string in xhtmlcontent instead. When the XHTML namespace
 * mapping ends, that string is filtered as one piece and printed unescaped. The filter comes from
 * the external factory in the constructor and is invoked only through callACF, which counts calls
 * per document.
 */
package com.ibm.mashuphub.security.acf.feed;

import com.ibm.trl.acf.api.ActiveContentProcessor;
import com.ibm.trl.acf.api.ActiveContentProcessorException;
import com.ibm.trl.acf.api.ActiveContentProcessorFactory;
import com.ibm.trl.acf.api.ContentTypeNotSupportedException;
import com.ibm.trl.acf.lookup.ActiveContentProcessorFactoryHome;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.serialize.OutputFormat;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

class ACFSAXHandler extends DefaultHandler2 {
	
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ACFSAXHandler.class);
	/**
	 * Read once when the class loads, so changing the log level later does not switch debug output
	 * on or off.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Keeps startCDATA from opening a second CDATA section before processCDATA has closed the
	 * current one.
	 */
	private boolean inCDATA = false;
	/**
	 * Set between startEntity and endEntity while buffering XHTML, so the entity's replacement
	 * text is not added after its &name; reference.
	 */
	private boolean isEntity = false;
	private StringBuffer characters = null;
	
	// concatenate all contents inside an element with type="xhtml"
	private StringBuffer xhtmlcontent = null;
	/**
	 * Prefix bound to the XHTML namespace by startPrefixMapping, an empty string for a default
	 * namespace; it is null before any such mapping and again after a flush.
	 */
	private String xhtmlprefix = null;
	/**
	 * True once a type="xhtml" element has been seen with no XHTML prefix yet, meaning its first
	 * child element starts the buffer.
	 */
	private boolean xhtmlpending = false;
	private static final String XHTMLURI = "http://www.w3.org/1999/xhtml";
	
	/**
	 * Trimmed text of at most this many characters and without a '<' is written without filtering.
	 */
	private static final int CHECK_CHAR_SZ = 15;
	
	private ActiveContentProcessor processor = null;
	private ExtendedXMLSerializer serializer = null;
	private int countACF = 0;
	
	
	public ACFSAXHandler(ByteArrayOutputStream baos) {
		this.serializer = new ExtendedXMLSerializer(baos, new OutputFormat());
		
		try {
			ActiveContentProcessorFactory factory = ActiveContentProcessorFactoryHome.getActiveContentProcessorFactory();
			// The filter is always requested for text/html, whatever the feed's own type.
			this.processor = factory.getActiveContentProcessor("text/html");
		}
		catch(ContentTypeNotSupportedException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		catch (ActiveContentProcessorException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		catch (ClassNotFoundException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		catch (InstantiationException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		catch (IllegalAccessException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
	}	
	
	public void startDocument() throws SAXException {	
		this.serializer.startDocument();
	}
	
	public void endDocument() throws SAXException {
		// Trailing text after the last element is flushed, and filtered if needed, before the
		// document closes.
		this.processCharacters();
		
		this.serializer.endDocument();
		if (isDebug) {
			log.debug("Total ACF invocation(s): " + this.countACF);
		}
		// Reset so that a reused handler reports a count for each document.
		this.countACF = 0; // reset the count
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		String type = attrs.getValue("type");
		String namespace = null;
		
		// An element with type="xhtml" starts buffering, or its first child does when the xhtml
		// namespace is declared inside it. From then on, markup is collected as text
		// instead of serialized, until endPrefixMapping for the recorded xhtml prefix flushes it.
		if (type != null && type.equalsIgnoreCase("xhtml") && this.xhtmlprefix == null) {
			this.xhtmlpending = true;
		} else if ((type != null && type.equalsIgnoreCase("xhtml"))
				|| (this.xhtmlpending && this.xhtmlcontent == null && this.xhtmlprefix != null)) {
			this.xhtmlpending = false;
			// Pending text is written first and the open start tag is closed, so the markup
			// printed raw at endPrefixMapping lands inside its parent element.
			this.processCharacters();
			this.processCDATA();
			this.serializer.characters(new char[0], 0, 0);
			// Example: prefix "" adds xmlns="..." and prefix "h" adds xmlns:h="...". The
			// declaration is added by hand because SAX does not report xmlns attributes by
			// default.
			this.xhtmlcontent = new StringBuffer();
			namespace = " xmlns" + (this.xhtmlprefix.length() > 0 ? ":" + this.xhtmlprefix : "") + "=" + "\"" + XHTMLURI + "\"";
		}
		
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("<" + qName + "");
			
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					this.xhtmlcontent.append(" " + attrs.getQName(i) + "=" + "\"" + attrs.getValue(i) + "\"");
				}
			}
			
			if (namespace != null) {
				this.xhtmlcontent.append(namespace);
			}
			
			this.xhtmlcontent.append(">");
			
			return; // don't serialize now
		}
		
		this.processCharacters();
		this.processCDATA();
		
		this.serializer.startElement(uri, localName, qName, attrs);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("</" + qName + ">");
			return; // don't serialize now
		}
		// Closing any element outside the buffer cancels a pending type="xhtml" whose content
		// never reached a child element.
		this.xhtmlpending = false;
		
		this.processCharacters();
		this.processCDATA();
		
		this.serializer.endElement(uri, localName, qName);
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (this.xhtmlcontent != null) {
			
			if (!this.isEntity) {
				this.xhtmlcontent.append(ch, start, length);
			}
			
		} else {		
		
			if (this.characters == null) {
				this.characters = new StringBuffer();
			}
		
			this.characters.append(ch, start, length);
		}
	}
	
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		this.processCharacters();
		this.processCDATA();
		
		if (uri.equalsIgnoreCase(XHTMLURI)) {
			this.xhtmlprefix = prefix;
		}
		
		this.serializer.startPrefixMapping(prefix, uri);
	}
	
	public void endPrefixMapping(String prefix) throws SAXException {
		// equalsIgnoreCase returns false for a null xhtmlprefix, so this branch runs only while
		// buffering under a recorded prefix. Both fields are then reset, so the next type="xhtml"
		// block starts fresh.
		if (prefix.equalsIgnoreCase(this.xhtmlprefix) && this.xhtmlcontent != null) {
			String xhtml = this.xhtmlcontent.toString();
			String safecontent = callACF(xhtml);
			
			this.serializer.callPrintText(safecontent);

			this.xhtmlcontent = null;
			this.xhtmlprefix = null;
		}
		
		this.processCharacters();
		this.processCDATA();
		
		this.serializer.endPrefixMapping(prefix);
	}

	public void startCDATA() throws SAXException {
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("<![CDATA[");
			return; // don't serialize now
		}
		
		if (!this.inCDATA) {
			this.processCharacters();
			this.inCDATA = true;
			this.serializer.startCDATA();
		}
	}

	/**
	 * Outside the buffer the section stays open here and is closed by processCDATA at the next
	 * structural event.
	 */
	public void endCDATA() throws SAXException {
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("]]>");
			return; // don't serialize now
		}	
	}

	public void startEntity(String name) throws SAXException {
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("&" + name + ";");
			this.isEntity = true; // ignore the data in the entity
			return; // don't serialize now
		}
		this.serializer.startEntity(name);
	}
	
	public void endEntity(String name) throws SAXException {
		if (this.xhtmlcontent != null) {
			this.isEntity = false;
			return; // don't serialize now
		}
		this.serializer.endEntity(name);		
	}
	
	public void comment(char[] ch, int start, int length) throws SAXException {
		if (this.xhtmlcontent != null) {
			this.xhtmlcontent.append("<!--");
			this.xhtmlcontent.append(ch, start, length);
			this.xhtmlcontent.append("-->");
			return; // don't serialize now
		}
		
		this.processCharacters();
		this.processCDATA();
		
		this.serializer.comment(ch, start, length);
	}
	
	
	private void processCharacters() throws SAXException {
		if (this.characters == null) {
			return;
		}
		
		String text = this.characters.toString();
		this.characters = null;
		
		// Surrounding whitespace is always dropped, and whitespace-only text becomes an empty
		// write. Example: "  Hello world " trims to 11 characters with no '<' and is written as
		// is; "&lt;b&gt;hi" arrives decoded as "<b>hi", contains '<', and goes through callACF.
		String safecontent = text.trim();
		if (!safecontent.equals("")) {
			if (safecontent.length() > CHECK_CHAR_SZ || safecontent.indexOf('<') >= 0) { // short plain text without markup is not filtered
				text = safecontent;
				safecontent = callACF(text);
			}	
		}
		
		this.serializer.characters(safecontent.toCharArray(), 0, safecontent.length());

	}
	
	private void processCDATA() throws SAXException {
		// Runs at every flush point, so any open CDATA section is closed before the next tag,
		// comment or mapping is written.
		this.inCDATA = false;
		this.serializer.endCDATA();
	}	
	
	private String callACF(String text) throws SAXException {
		String safecontent = null;
		try {
			// A filter error becomes a SAXException, which aborts the whole parse; countACF counts
			// only successful calls.
			safecontent = this.processor.process(text, "UTF-8");
			
			this.countACF++;
		} catch (ActiveContentProcessorException e) {
			throw new SAXException(e);
		} catch (IOException e) {
			throw new SAXException(e);
		}
		
		return safecontent;
	}
	
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		this.serializer.startDTD(name, publicId, systemId);
	}
	
	public void endDTD() throws SAXException {
		this.serializer.endDTD();
	}

}
