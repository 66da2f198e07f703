package com.ibm.mashuphub.plugin.xml;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IFeedContent;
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

public class AtomGen
{
	private static final Log log = LogFactory.getLog(AtomGen.class);
	/**
	 * Read once when the class loads, so changing the log level at runtime does not switch trace
	 * output on or off here.
	 */
	private static final boolean isTrace = log.isTraceEnabled();

	private static final String ERROR_OCCURED_MESSAGE = "Error occured: ";
	private static final String ERROR_OCCURED_ENTRY_MSG = "Error occured when processing an entry: ";
	
	private static final String XPATH_COMMAND = "/*"; // XPATH Command to select our entry based on 
												 	 // the hierarchy structure of the XML source

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	}
	
	/**
	 * Construct a Atom doc from the given xml feed source.
	 * 
	 * @param docXML
	 * 		Document
	 * @param user
	 *      user name
	 * @param title
	 * 		file name
	 * @param subtitle
	 * 		subtitle for atom doc
	 * @param url
	 * 		url feed (used for self link)
	 * @param maxEntries
	 * 		maximum number of entries to generate
	 * @param lifetime
	 * 		lifetime for generated feed
	 * @return
	 * 		the generated feed content
	 * @throws GeneratorException
	 */
	public static IFeedContent createAtomDoc(Document docXML, String user, String title,
											 String subtitle, String url, int maxEntries, int lifetime)
														throws GeneratorException
	{
		if (isTrace) { log.trace("AtomGen(XML): Entering createAtomDoc()"); }
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		Abdera abdera = new Abdera();

		Feed feed = null;
		NodeList nl = null;
		try {
			String command = FindEntryLevel(docXML);	// Determine what level of the xml contains our entries
			XPathExpression expr = xpath.compile(command);
			nl = (NodeList) expr.evaluate(docXML, XPathConstants.NODESET);
			feed = abdera.getFactory().newFeed();
		} catch (Exception e) {
			log.error(ERROR_OCCURED_MESSAGE, e);
			throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
		}
		// The first entry-level node. The NodeList comes from the XPath result, so it is not null
		// here. It is empty only when no element matched.
		Element root = (Element) nl.item(0);	// First node found at the entry level
		Date updated = Calendar.getInstance().getTime();
		
		try {
			feed.setId(url);											// General descriptions for the feed
			feed.setSubtitle(subtitle);
			feed.addLink(url, "self").setMimeType("application/atom+xml");
			feed.setUpdated(updated);
			feed.setTitle(title);
			feed.setGenerator(null, null, "InfoSphere MashupHub");
		} catch (Exception e) {
			log.error(ERROR_OCCURED_MESSAGE, e);
			throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
		}
		
		// For cracking individual entries without building a full feed into a contentView
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// If UTF-8 is not listed, the writer falls back to the platform default encoding.
		Charset charset = Charset.availableCharsets().get("UTF-8");
		OutputStreamWriter writer = null;
		
		if (charset == null) {
			writer = new OutputStreamWriter(out);
		} else {
			writer = new OutputStreamWriter(out, charset);
		}

		Writer feedWriter = Util.getPrettyXMLWriter(abdera);
		String sFeed = "";
		
		// Stream and write the feed start tag
		// (does not need to be inside of the nl loop)
		try {
			
			//	Put the feed output into a stringwriter and then write it to the outputstream
			//	without its closing tag; the entries and the closing tag are written afterwards.
			StringWriter stringWriter = new StringWriter();
			// The whole empty feed is serialized once. Everything before the last "</feed>" opens
			// the stream now. sFeed keeps the rest for the closing write at the end, so the writer
			// must emit an explicit "</feed>" end tag.
			feedWriter.writeTo(feed, stringWriter);
			sFeed = stringWriter.toString();
			writer.write(sFeed.substring(0, sFeed.lastIndexOf("</feed>")));
			writer.flush();
			
		} catch (IOException ioException)
		{
			log.error("Failed to write the feed start tag. ", ioException);
			
			if (isTrace) { log.trace("AtomGen(XML): Exiting createAtomDoc()"); }
			
			throw new GeneratorException(ERROR_OCCURED_MESSAGE, ioException);
		}
		
		// Generate the contents of the atom feed
		// Feed entry content will be stored in a stream and later copied to a content view of the feed
		for (int i = 0; i < nl.getLength() && i < maxEntries; i++)
		{
			try 
			{
				//	If our initial element APPEARS to be empty skip it
				Node n = nl.item(i);
				// Only the first node gets this check. It is skipped only when it has no
				// attributes, no children and its text content is exactly "".
				if (( n != null ) && ( i == 0 ))
				{
					try
					{
						String content = n.getTextContent();
						if (( n.hasAttributes() ) || ( n.hasChildNodes() ) || ( content == null ) || ( !content.equals("")) )
						{
							// Not empty
						} else
						{
							// Empty
							continue;
						}
					} catch ( DOMException e )
					{
						// Stop processing entries
						break;
					} catch ( NullPointerException e )
					{
						// Stop processing entries
						break;
					}
				}
				
				// Now we can plug our material into each entry up to the max entries
				feed = abdera.getFactory().newFeed(); // Repopulate our feed with a fresh new feed
				// Each entry hangs off a new throwaway feed, so entries do not pile up in one
				// in-memory model. Each entry is serialized and dropped.
				Entry e = (abdera.getFactory().newEntry(feed));
				e.setTitle("Item " + (i + 1));
				// Titles come from the position, e.g. i = 0 gives "Item 1". Ids are name-based
				// UUIDs built from the feed url and the position, so the same input yields the
				// same ids every time.
				e.setId("urn:uuid:" + UUID.nameUUIDFromBytes((url + "#" + (i + 1)).getBytes("UTF-8")));
				e.setUpdated(updated);
				e.addAuthor(user);
				e.setSummary("Atom Feed entry " + (i + 1));

				if (root != null) {
					Element mhub = docXML.createElement("RepeatingElement");
					mhub.setAttribute("xmlns",
							"http://www.ibm.com/xmlns/atom/content/xmldoc/1.0");
					// appendChild moves the matched node out of its parent into the wrapper, so
					// docXML is changed by this method.
					mhub.appendChild(nl.item(i));
					e.setContent(Util.writeXML2String(mhub), Content.Type.XML);
				}
				
				//	Write the entry content to the OutputStream
				try {
					// A failed write only logs a warning; that entry is lost and the loop goes on.
					feedWriter.writeTo(e, writer);
					out.flush();
				} catch (IOException ex)
				{
					// just throw a warning
					log.warn("Fail to write an entry to a feed. Entry title: " + e.getTitle(), ex) ;
				}
				
				// try and free up any objects for the GC
				feed = null;
				e = null;
				n = null;
				
			} catch (Exception e) {
				log.error(ERROR_OCCURED_ENTRY_MSG, e);
				// Any other failure inside an entry aborts the whole generation.
				throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
			}
		}
			
		// Finally stream and write the feed end tag
		try
		{
			writer.write("\r\n");
			// Writes the tail saved from the first serialization, starting at "</feed>", after the
			// entries.
			writer.write(sFeed.substring(sFeed.lastIndexOf("</feed>")));
			writer.flush();

		} catch (IOException ioException) {
			log.error("Failed to write the feed end tag. ", ioException);
			
			if (isTrace) { log.trace("AtomGen(XML): Exiting createAtomDoc()"); }
			
			throw new GeneratorException(ERROR_OCCURED_MESSAGE, ioException);
		}
		
		// free up memory for the GC
		sFeed = null;
		  
		if (out != null) {
			try {
				// The commons-io stream's bytes stay readable after close, so toByteArray below
				// still returns the full feed.
				out.close();
			} catch (IOException e1) {
				// Do nothing
			}
			
			if (isTrace) { log.trace("AtomGen(XML): Exiting createAtomDoc()"); }
			
			return new BasicFeedContent(out.toByteArray(), lifetime);
			
		} else {
			
			log.error("Output stream with feed bytes is null.");
			
			if (isTrace) { log.trace("AtomGen(XML): Exiting createAtomDoc()"); }
			
			throw new GeneratorException(ERROR_OCCURED_MESSAGE);
		}
	}

	/**
	 * This method attempts to analyze the incoming XML file and determine which
	 * hierarchy level contains what we would consider to be the "entries" in our feed.
	 * 
	 * Things to consider / assumptions :
	 * 			1. Structure of XML uploaded
	 * 			2. An uploaded XML file generally has multiple same named siblings under
	 * 			   its honored "feed entry" node
	 * 
	 * @param docXML
	 * 		Document
	 * @return
	 * 		The xpath that defines the "Entry" level of the uploaded XML file
	 */
	private static String FindEntryLevel( Document docXML )
	{
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		
		try
		{
			// Read down the levels until one has more than one node; return that level if its first,
			// second and last nodes share a name, otherwise the level above it
			String command = XPATH_COMMAND;
			String previouscommand = XPATH_COMMAND;
			
			XPathExpression expr = xpath.compile(command);
			NodeList foundchildren = (NodeList) expr.evaluate(docXML, XPathConstants.NODESET);
			int length = foundchildren.getLength();
			// Loop down the xpath chain looking for same named siblings
			while ( length > 0 )
			{
				// Only the first, second and last nodes are compared by tag name, prefix included.
				// Nodes in between are not looked at.
				if ( length > 1 )	// If we find two nodes compare three same named objects to determine if we have hit our entry level
				{
					Element current = (Element) foundchildren.item(0);
					Element second = (Element) foundchildren.item(1);
					Element last = (Element) foundchildren.item(length - 1);
					log.debug("current: " + current.getTagName());
					log.debug("next: " + second.getTagName());
					log.debug("last: " + last.getTagName());
					if (
						 ( current.getTagName().equals(second.getTagName()) ) &&
						 ( current.getTagName().equals(last.getTagName())) )
					{
						return command;
					} else
					{
						return previouscommand;
					}
				} else 	// Otherwise append the xpath with the command "/*" and go for another loop
				{
					// A level with exactly one node is descended into. Only a chain of single
					// elements keeps the loop going.
					previouscommand = command;
					command = command.concat(XPATH_COMMAND);
					expr = xpath.compile(command);
					foundchildren = (NodeList) expr.evaluate(docXML, XPathConstants.NODESET);
					length = foundchildren.getLength();
				}
			}
			// Always return the command we started with if we make no progress
			return XPATH_COMMAND;
			
		} catch (Exception e) {
			// We should not end up here but always return "/*" if we do
			log.error(ERROR_OCCURED_MESSAGE, e);
			// Any failure falls back to the document element level.
			return XPATH_COMMAND;
		}
	}
}
