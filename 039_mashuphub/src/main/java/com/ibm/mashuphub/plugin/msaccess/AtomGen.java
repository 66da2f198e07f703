/*
 * Turns an XML data export into an Atom feed and returns it as UTF-8 bytes. The record element
 * name is taken from the first element child of "dataroot". The feed header is built from the
 * IEntry metadata and serialized once, and everything before "</feed>" is written to a byte
 * buffer. Then each record, up to maxEntries, becomes one Atom entry whose XML content is a flat
 * "row" element, and it is streamed into the same buffer. The closing tag is written last. The
 * bytes are wrapped with the entry's lifetime.
 */
package com.ibm.mashuphub.plugin.msaccess;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Date;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.apache.abdera.writer.Writer;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AtomGen
{  
  /** Human Readable Copyright */
  static final String copyright(){return "\n\nLicensed Materials - Property of Example Ltd.\n" +  
      "Package: com.ibm.mashuphub\n" +
      "(C) Copyright Example Ltd. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Ltd.\n" + "\n\n";}
  
  private static final Log      log = LogFactory.getLog (AtomGen.class);
  /**
   * Read once at class load, so later log level changes do not affect tracing here.
   */
  private static final boolean  isTrace = log.isTraceEnabled();
  private static final String   ERROR_OCCURED_MESSAGE = "Error occured: ";

  /***
   * Generates an Atom Document that contains an entry for each record in the XML data source,
   * up to maxEntries entries.
   * 
   * @throws GeneratorException 
   */
  public static IFeedContent createAtomDoc(Document accessXML, IEntry entry, int maxEntries)throws GeneratorException {
    if (isTrace) { log.trace ("AtomGen(Access): Entering createAtomDoc()"); }

    XMLOutputter outputter = new XMLOutputter();
    Abdera       abdera    = new Abdera();     
    Feed         feed      = abdera.getFactory().newFeed();
    // Precondition: the document needs a "dataroot" element with at least one element child.
    // Otherwise root or childOfRoot is null, and a NullPointerException follows.
    Element      root      = (Element) accessXML.getElementsByTagName("dataroot").item (0);
    Node         firstChild = root.getFirstChild();
    // Skips whitespace text and comment nodes, so the record tag name comes from an actual
    // element.
    while (firstChild != null && firstChild.getNodeType() != Node.ELEMENT_NODE) {
      firstChild = firstChild.getNextSibling();
    }
    Element      childOfRoot = (Element) firstChild;
    
    try {

        feed.setId(entry.getUrl());
        feed.setTitle(entry.getTitle());
        feed.addLink(entry.getUrl(), "self").setMimeType("application/atom+xml");
        feed.setUpdated(new Date());
        feed.setSubtitle(entry.getDescription());
        feed.setGenerator(null, null, "InfoSphere MashupHub");
        feed.addAuthor(entry.getCreatorId());
    } catch (Exception e) {
        log.error(ERROR_OCCURED_MESSAGE, e);
        if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
        throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
    }   
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Falls back to the platform default encoding when no UTF-8 charset is found.
    Charset charset = Charset.availableCharsets().get("UTF-8");
    OutputStreamWriter writer = null;
    if (charset == null) {
	    writer = new OutputStreamWriter(out);
	} else {
	    writer = new OutputStreamWriter(out, charset);
	}

    Writer feed_writer = Util.getPrettyXMLWriter(abdera);

    String sFeed = "";
    try {
    	StringWriter str_writer = new StringWriter();
    	feed_writer.writeTo(feed, str_writer);
    	sFeed = str_writer.toString();
        // Keeps the opening tag and header elements but not "</feed>", so entries can be appended
        // before the closing tag is written.
        writer.write(sFeed.substring(0, sFeed.lastIndexOf("</feed>")));
        writer.flush();
    } catch (IOException e) {
        log.error("Failed to write the feed start tag. ", e);
        if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
        throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
    }

    // getElementsByTagName searches the whole document, so any element with the record tag name,
    // at any depth, counts as a record. With 10 records and maxEntries 3, entries Item 1 to Item 3
    // are written, and maxEntries of 0 or less writes none.
    NodeList nl = accessXML.getElementsByTagName(childOfRoot.getTagName());
    for (int i = 0; i < nl.getLength() && i < maxEntries; ++i)
    {
       Node n = nl.item (i).getFirstChild ();
       // A fresh feed acts only as the parent for the new entry and is not written itself.
       feed   = abdera.getFactory().newFeed();

       org.apache.abdera.model.Entry     e    = abdera.getFactory().newEntry(feed);
       org.jdom.Element                  r    = createXMLFromFeedEntry (n);                                                                                            
       // The summary uses the first field's text, or "" when the record has no element children.
       String firstCol = r.getChildren().isEmpty() ? "" : ((org.jdom.Element) r.getChildren().get(0)).getText();

       e.setTitle("Item "+(i+1));
       try {
           // IDs depend only on position ("urn:uuid:1", "urn:uuid:2", …), so every generated feed
           // reuses the same entry IDs.
           e.setId("urn:uuid:"+(i+1));
           // Uses the dataroot "generated" attribute with "Z" appended as the update time, so that
           // value is read as UTC.
           e.setUpdated(((Element) accessXML.getElementsByTagName("dataroot").item (0)).getAttribute("generated")+"Z");
           e.addAuthor(entry.getCreatorId());
           e.setSummary("Atom Feed entry "+firstCol);                                                                  	   
       } catch (Exception e1) {
    	   log.error(ERROR_OCCURED_MESSAGE, e1);
    	   if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
    	   throw new GeneratorException(ERROR_OCCURED_MESSAGE);           
       }

       if (root != null) {
         e.setContent (outputter.outputString(r), Content.Type.XML);
       }
       
       try {
        // A failed entry write is only logged. That entry is left out and the loop continues.
        feed_writer.writeTo(e, writer);
        out.flush();
 	   } catch (IOException ex) {
 		   //Unlikely to happen
        log.warn("Fail to write an entry to a feed. Entry title: " + e.getTitle(), ex);        
 	   }

       feed =  null;
       e =  null;
       n = null;
    }
    	    
    try {
        writer.write("\r\n");
        // Writes the saved tail of the header, which starts at "</feed>", after a CRLF.
        writer.write(sFeed.substring(sFeed.lastIndexOf("</feed>")));
        writer.flush();
    } catch (IOException e) {
        log.error("Failed to write the feed end tag. ", e);
        if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
        throw new GeneratorException(ERROR_OCCURED_MESSAGE, e);
    }    
    sFeed = null;
    
    if (out != null) {
      try {
        out.close ();
      } catch (IOException e) {
        // This should never happen
      }
      
      if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
      return new BasicFeedContent(out.toByteArray (), entry.getLifeTime());
    } else {
      log.error("Output stream with feed bytes is null.");
      if (isTrace) { log.trace("AtomGen(Access): Exiting createAtomDoc()"); }
      throw new GeneratorException(ERROR_OCCURED_MESSAGE);
    }    
  }
 
  /**
   * Flattens one record into a "row" element in the datarow namespace, with one child per element
   * sibling and each child holding that sibling's full text content. For example,
   * <ID>7</ID><Name>Ann</Name> becomes row/ID "7" and row/Name "Ann". Nested markup collapses to
   * text, and a null start node gives an empty row.
   */
  private static org.jdom.Element createXMLFromFeedEntry (Node n)
  {
    if (isTrace) { log.trace("AtomGen(Access): Entering createXMLFromFeedEntry()"); }
    org.jdom.Element root = new org.jdom.Element ("row", "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
    
    while (n != null)
    {
      if (n.getNodeType () == Node.ELEMENT_NODE) 
      {
        org.jdom.Element tmp  = new org.jdom.Element (((Element) n).getTagName(), "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
        
        tmp.setText (n.getTextContent());        
        root.addContent (tmp);
      }
      
      n = n.getNextSibling ();
    }

    if (isTrace) { log.trace("AtomGen(Access): Exiting createXMLFromFeedEntry()"); }
    return root;
  } 

}
