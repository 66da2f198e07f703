/*
 * Turns a SOAP response into Atom feed bytes. generateAtomDocument serializes an empty feed that
 * carries the entry's metadata and writes everything before its closing tag. It then appends one
 * Atom entry per repeated element of the response and writes the closing tag last, so a response
 * with no rows still yields a complete feed. findEntryTag picks the repeated tag name by scanning
 * the DOM depth by depth. createAtomElementFromNode, with the recursive parseNode, copies each
 * match's children into a "row" element that becomes the entry content.
 */
package com.ibm.mashuphub.plugin.iis;

import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Date;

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
import org.jdom.Element;
import org.jdom.output.Format;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tool to produce
 * an Atom XML document given any SOAP XML document
 * 
 */
public class AtomGenerator
{	
	final static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	final static Log log = LogFactory.getLog(AtomGenerator.class);
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * Given a SOAP response and an entry, construct an atom Document
	 */
	public static BasicFeedContent generateAtomDocument(Object soapResult, IEntry entry, int maxEntries)
	{
		Abdera abdera = new Abdera();
		Feed feed = abdera.getFactory().newFeed();
		org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter(Format.getRawFormat());
		// When entry is null these empty defaults are used, so the feed gets an empty id, title,
		// link and subtitle, and the result carries lifetime -1.
		String user = "";
		String title = "";
		String subtitle = "";
		String url = "";
		if (entry != null)
		{
			user = entry.getCreatorId();
			title = entry.getTitle();
			subtitle = entry.getDescription();
			url = entry.getUrl();
		}
		Date updated = new Date();
		try
		{
			feed.setId(url);
			feed.setTitle(title);
			feed.addLink(url, "self").setMimeType("application/atom+xml");
			feed.setUpdated(updated);
			feed.setSubtitle(subtitle);
			feed.setGenerator(null, null, "InfoSphere MashupHub");
		}
		catch (Exception de)
		{
			// don't worry about it
		}


		// Output Stream that will contain the Atom feed content
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Charset charset = Charset.availableCharsets().get("UTF-8");
		OutputStreamWriter writer = null;
		if (charset == null)
		{
			writer = new OutputStreamWriter(out);
		}
		else
		{
			writer = new OutputStreamWriter(out, charset);
		}
		Writer feed_writer = com.ibm.mashuphub.util.Util.getPrettyXMLWriter(abdera);

		// Write the start and end tags separately so a SOAP return without entries still gives a feed
		String sFeed = "";
		try
		{
			
			StringWriter str_writer = new StringWriter();
			feed_writer.writeTo(feed, str_writer);
			sFeed = str_writer.toString();
			// Everything before the last "</feed>" is the feed head with its metadata. The same
			// sFeed is cut again after the entries to supply the closing tag. If writing the head
			// fails, the caller gets an empty BasicFeedContent.
			writer.write(sFeed.substring(0, sFeed.lastIndexOf("</feed>")));
			writer.flush();			
		}
		catch (IOException e3)
		{
			log.error("" + "Failed to write the feed start tag. " , e3);
			return new BasicFeedContent();

		}

		
		if (soapResult instanceof Document)
		{
			Document doc = (Document) soapResult;

			// Find the name of the entry tag
			String entryTag = findEntryTag(doc);

			try {
				NodeList nl = doc.getElementsByTagName(entryTag);

				for (int i=0; i < nl.getLength() && i < maxEntries; i++)
				{					
					// Only the first child is taken, but createAtomElementFromNode walks it and
					// all its following siblings, so the whole content of the matched element
					// becomes one entry.
					Node n = nl.item(i).getFirstChild();


					// An empty matched element has no first child, so getTextContent on null
					// throws and the loop ends. A leaf first child with empty text ends it too,
					// and all later matches are dropped.
					try {
						String content = n.getTextContent();
						// Stop at the first entry with empty content
						if (!n.hasChildNodes() && "".equals(content)) {
							break;
						}
					}
					catch (NullPointerException emp)
					{
						// There are no more children, bypass
						break;
					}

					feed = abdera.getFactory().newFeed();
					Entry e = abdera.getFactory().newEntry(feed);
					// title,summary and id are required by feed xml schema
					e.setTitle("Item "+(i+1));
					// Titles and ids come from the position, counted from 1: the third match
					// becomes "Item 3" with id urn:uuid:3.
					e.setId("urn:uuid:"+(i+1));
					e.setUpdated(updated);
					e.addAuthor(user);
					e.setSummary("Atom Feed entry " + (i+1));
					Element root = createAtomElementFromNode(n);
					e.setContent(outputter.outputString(root), Content.Type.XML);

					try {
						// A failed entry write is only logged, and the loop goes on. Any other
						// exception leaves the loop through the outer catch, but the closing tag
						// is still written, so entries already written are kept.
						feed_writer.writeTo(e,writer);
						out.flush();
					}
					catch (IOException ex)
					{
						log.warn("Fail to write an entry to a feed. Entry title: "+e.getTitle(),ex);
					}	   
					e = null;   		
					feed = null;
					n = null;

				}
			}catch (Exception e)
			{
				log.error("Error occured while parsing SOAP document.", e);
			}
		}
		else
		{
			// Handle a non-document type that may have been returned
			feed = abdera.getFactory().newFeed();
			Entry e = abdera.getFactory().newEntry(feed);
			e.setTitle("Item 1");
			e.setId("urn:uuid:1");
			e.setUpdated(updated);
			e.addAuthor(user);
			e.setSummary("Atom Feed entry 1");
			Element root = new Element("row", "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
			// The cast requires soapResult to be a String or null.
			root.setText((String)soapResult);
			e.setContent(outputter.outputString(root), Content.Type.XML);
			
			try {
				feed_writer.writeTo(e,writer);
				writer.flush();
				out.flush();
			}
			catch (IOException ex)
			{
				log.warn("Fail to write an entry to a feed. Entry title: "+e.getTitle(),ex);
			}	   
			e = null;   		
			feed = null;
		}
		
		// Write the feed end tag
		try
		{
			writer.write("\r\n");
			writer.write(sFeed.substring(sFeed.lastIndexOf("</feed>")));		
			writer.flush();		
		}
		catch (IOException e3)
		{
			log.error("" + "Failed to write the feed end tag. " , e3);
			return new BasicFeedContent();			
		}
		sFeed=null;

		// Complete closure of stream is needed
		if (out != null)
		{
			try {
				out.close();
			} catch (IOException e) {
				// ignore exception
			}			
		}else{
			if(isDebug)
				log.debug("Output stream with feed bytes is null.");
			return new BasicFeedContent();
		}
		BasicFeedContent fc = new BasicFeedContent (out.toByteArray(),entry != null ? entry.getLifeTime() : -1);
		
		return fc;
	}


	/*
	 * Try to find the first entry tag
	 */
	private static String findEntryTag(Document docXML)
	{
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		
		String command = "";
		org.w3c.dom.Element current = docXML.getDocumentElement();
		
		try
		{
			command += "/*";
			XPathExpression expr = xpath.compile(command);
			NodeList foundchildren = (NodeList) expr.evaluate(docXML, XPathConstants.NODESET);
			int length = foundchildren.getLength();

			while (length > 0)
			{
				// At the first depth with two or more elements, only the first, second and last
				// are compared. If they share a tag name, that name is returned; for example Body
				// > resp > row, row gives "row". Otherwise the parent of the first is returned: a
				// container holding <a/><b/> gives the container's name, so each container becomes
				// one entry.
				if (length > 1)
				{
					current = (org.w3c.dom.Element) foundchildren.item(0);
					org.w3c.dom.Element second = (org.w3c.dom.Element) foundchildren.item(1);
					org.w3c.dom.Element last = (org.w3c.dom.Element) foundchildren.item(length-1);

					if (current.getTagName().equals(second.getTagName()) && current.getTagName().equals(last.getTagName()))
					{
						return current.getTagName();
					}
					current = (org.w3c.dom.Element) current.getParentNode();
					return current.getTagName();
				}
				command += "/*";
				expr = xpath.compile(command);			
				foundchildren = (NodeList) expr.evaluate(docXML, XPathConstants.NODESET);
				length = foundchildren.getLength();
			}
			
		}catch (Exception e) 
		{
			log.error("" +  "Error occurred: "+e.getMessage(), e);
		}

		// This is reached when no depth holds two elements or the XPath step threw. current is
		// then still the document element, whose parent is the Document node, so the cast fails
		// and the root's own tag name is returned.
		try
		{
			org.w3c.dom.Element root = (org.w3c.dom.Element) current.getParentNode();
			return root.getTagName();
		}
		catch (Exception ex)
		{
			org.w3c.dom.Element root = docXML.getDocumentElement();
			return root.getTagName();
		}
	}


	/*
	 * Create a single atom element to be put into a feed given an XML node
	 * and its following siblings.
	 */
	private static Element createAtomElementFromNode(Node node)
	{
		Element root = new Element("row", "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
		while (node != null)
		{
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				// An element with more than one child node is copied as a tree, and one with zero
				// or one child is flattened to its text. For example <a><b>x</b></a> has one
				// child, so it becomes <a>x</a>. Whitespace between tags usually gives containers
				// more than one child.
				if (node.getChildNodes().getLength() > 1)
				{
					// Parse the node
					Element element = parseNode(node);
					root.addContent(element);
				}
				else
				{
					// Child Node
					org.w3c.dom.Element element = (org.w3c.dom.Element) node;
					Element tmp = new Element(element.getTagName(), "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
					tmp.setText(element.getTextContent());
					root.addContent(tmp);
				}
			}
			else if (node.getNodeType() == Node.TEXT_NODE)
			{
				root.addContent(node.getNodeValue());
			}

			node = node.getNextSibling();			
		}

		return root;
	}


	private static Element parseNode(Node parent)
	{
		// getLocalName is non-null for namespace-aware DOMs, which is how IISGeneratorPlugin
		// parses. Nested elements get no namespace and drop their prefix, and loose text inside a
		// copied tree is not kept.
		Element root = new Element(((org.w3c.dom.Element) parent).getLocalName());
		NodeList nl = parent.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++)
		{
			Node node = nl.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				if (node.getChildNodes().getLength() > 1)
				{
					Element tmp = parseNode(node);
					root.addContent(tmp);
				}
				else
				{
					org.w3c.dom.Element element = (org.w3c.dom.Element) node;
					Element tmp = new Element(element.getLocalName());
					tmp.setText(element.getTextContent());
					root.addContent(tmp);
				}
			}
		}

		return root;
	}

}
