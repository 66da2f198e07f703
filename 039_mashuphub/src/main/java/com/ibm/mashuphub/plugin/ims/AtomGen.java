package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.apache.abdera.writer.Writer;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AtomGen {
 
	private static final Log log = LogFactory.getLog(AtomGen.class);
	/**
	 * Read once when the class loads, so later changes to the log level do not affect the debug
	 * message at the end of createAtomDoc.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	 
	private static final String ERROR_OCCURED_MESSAGE = "Error occured: ";
	private static final String ERROR_OCCURED_ENTRY_MSG = "Error occured when processing an entry: ";
	private static final String ERROR_OCCURED_FEED_MSG = "Error occured when writing the feed: ";

	private static final String XPATH_COMMAND = "/*";

	
	public static final String FEED_REPEATING_ELEMENT_NS = "http://www.ibm.com/xmlns/atom/content/imsrecord/1.0"; 
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	
	/**
	 * Creates an Atom Feed document with the nodes of the Document passed in.
	 */

	public static FeedContent createAtomDoc(Document docXML, String user, String title, String subtitle, String url, int maxEntries, int lifetime) {
		// Construct an Xpath object
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		Abdera abdera = new Abdera();
		Feed feed = null;
		NodeList nl = null;
		try {
			String command = FindEntryLevel(docXML);
			XPathExpression expr =   xpath.compile(command);
			nl = (NodeList)expr.evaluate(docXML, XPathConstants.NODESET);
			feed = abdera.getFactory().newFeed();
		} catch (Exception e) {
			log.error(ERROR_OCCURED_MESSAGE, e);
		}
		Element root = (Element)nl.item(0);



		// The feed and every entry all get this one timestamp as their updated time.
		Date updated = Calendar.getInstance().getTime();
		try {
			feed.setId(url);
			feed.setSubtitle(subtitle);
			feed.addLink(url, "self").setMimeType("application/atom+xml");
			feed.setUpdated(updated);
			feed.setTitle(title);
			feed.setGenerator(null, null, "InfoSphere MashupHub");
		} catch (Exception e) {
			log.error(ERROR_OCCURED_MESSAGE, e);
		}


		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// If UTF-8 is not among the available charsets, the writer falls back to the platform
		// default encoding.
		Charset charset = Charset.availableCharsets().get("UTF-8");
		OutputStreamWriter writer = null;
		if (charset == null) {
			writer = new OutputStreamWriter(out);
		} else {
			writer = new OutputStreamWriter(out, charset);
		}

		Writer feed_writer = Util.getPrettyXMLWriter(abdera);

		int i = 0;
		String sFeed = "";
		
		//write the opening Tag of the feed
		try {
			// The empty feed, with its metadata, is serialized and cut before the last "</feed>".
			// This lets entries be streamed in one by one before the closing tag is added back at
			// the end.
			StringWriter str_writer = new StringWriter();
			feed_writer.writeTo(feed,str_writer);
			sFeed = str_writer.toString();
			writer.write(sFeed.substring(0,sFeed.lastIndexOf("</feed>")));
			writer.flush();
		} catch (IOException e) {
			log.error("Failed to write the feed start tag. ",e);
			return new FeedContent(null);
			
		}
		// Writing stops at maxEntries even when more nodes matched. With maxEntries of 0 or less,
		// the output holds only the header and the closing tag.
		for (i = 0; i < nl.getLength() && i < maxEntries; i++) {	
			try {
				Node n = nl.item(i);
				// Only the first node is tested. If it has no children and empty text, it is
				// skipped but still counted, so the first written entry is titled "Item 2".
				if (n != null && i == 0) {
					try {
						String content = n.getTextContent();
						if (!n.hasChildNodes() &&(content != null && content.equals(""))) {
							continue;
						}
					} catch (DOMException e) {
						//stop processing entries without logging
						break;
					} catch (NullPointerException e) {
						//stop processing entries without logging
						break;
					}
				}
				// Each entry gets a fresh feed as its parent, and both are dropped after writing,
				// so only one entry is built at a time.
				feed = abdera.getFactory().newFeed();	
				Entry e = abdera.getFactory().newEntry(feed);
				e.setTitle("Item " + (i + 1));
				// The id is a name-based UUID of the feed url and the entry's position, so it is
				// unique across feeds and the same input yields the same ids every time.
				e.setId("urn:uuid:" + UUID.nameUUIDFromBytes((url + "#" + (i + 1)).getBytes("UTF-8")));
				e.setUpdated(updated);
				e.addAuthor(user);
				e.setSummary("Atom Feed entry " + (i + 1));

				if (root != null) {
					Element mhub = docXML.createElement("RepeatingElement");
					mhub.setAttribute("xmlns", FEED_REPEATING_ELEMENT_NS);
					// By the DOM rules, appendChild moves the matched node out of docXML into the
					// wrapper, so this method changes the caller's document.
					mhub.appendChild(nl.item(i));
					e.setContent(Util.writeXML2String(mhub), Content.Type.XML);
				}   
				
				//write the entry to the output stream
				try {
					// A failed write is only logged. Any other exception while building an entry
					// goes to the outer handler, so one bad node does not stop the rest of the
					// feed.
					feed_writer.writeTo(e,writer);
					out.flush();
				} catch (IOException ex){
					log.warn("Fail to write an entry to a feed. Entry title: "+e.getTitle(),ex);
				}
				feed = null;
				e = null;
				n = null;
			} catch (Exception e) {
				log.error(ERROR_OCCURED_ENTRY_MSG, e);
			} 
		}

		try {
			writer.write("\r\n");
			// Writes the serialized feed from its last "</feed>" onward, which closes the root
			// element that the header opened.
			writer.write(sFeed.substring(sFeed.lastIndexOf("</feed>")));
			writer.flush();
		} catch (IOException e) {
			log.error("Failed to write the feed end tag. ",e);
			return new FeedContent(null);
		}     

		sFeed = null;
		if (out != null) {
			try {
				// Closing the commons-io ByteArrayOutputStream keeps its buffer, so toByteArray
				// still returns everything written.
				out.close();
			} catch (IOException e) {}
			return new FeedContent(out.toByteArray(), lifetime);
		}else {
			if (isDebug)
				log.debug("Output stream with feed bytes is null.");
		}
		return new FeedContent(null);
	}	

	private static String FindEntryLevel(Document docXML) {


		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {

			String command = XPATH_COMMAND;
			String previouscommand = XPATH_COMMAND;

			XPathExpression expr =   xpath.compile(command);

			NodeList foundchildren = (NodeList)expr.evaluate(docXML, XPathConstants.NODESET);
			int length = foundchildren.getLength();
			while (length > 0) {                    
				if (length > 1) {
					Element current = (Element)foundchildren.item(0);
					Element second = (Element)foundchildren.item(1);
					Element last = (Element)foundchildren.item(length -1);

					if (current.getTagName().equals(second.getTagName()) && 
							current.getTagName().equals(last.getTagName())) {
						return command;
					} else {
						return previouscommand;  
					}
				} 
				// A level with a single element only wraps the next one, so it is remembered and
				// the search goes one level deeper.
				previouscommand = command;
				command = command + XPATH_COMMAND;
				expr =   xpath.compile(command);
				foundchildren = (NodeList)expr.evaluate(docXML, XPathConstants.NODESET);
				length = foundchildren.getLength();

			}
		} catch (Exception e) {
			log.error(ERROR_OCCURED_MESSAGE, e);
		}
		return XPATH_COMMAND;

	}

}
