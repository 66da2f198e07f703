package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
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
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AtomGenerator {

    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Sample Vendor\n"
             + "Package: com.ibm.mashuphub\n"
             + "(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n"
             + "US Government Users Restricted Rights - Use, duplication or\n"
             + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
    }

    private static final Log log = LogFactory.getLog(AtomGenerator.class);
    
    //The command used to XPATH
    private static final String XPATH_COMMAND = "/*";

    /**
     * Streams an Atom feed: the empty feed is serialized once, the part before its closing tag is
     * written, then each entry on its own, then the closing tail. A Document result gives up to
     * maxEntries entries from repeating elements; any other result is cast to String and gives one
     * text entry.
     */
    public static BasicFeedContent createAtomDoc(Object soapResult, IEntry entry, int maxEntries) throws GeneratorException
    {
        int EntryNumber;
        //create XPATH instance
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        //create the abdera generator, and a feed object
        Abdera abdera = new Abdera();
        Feed feed = abdera.getFactory().newFeed();
        //set some values of the feed object
        Date updated = Calendar.getInstance().getTime();
        feed.setId(entry.getUrl());
        feed.setSubtitle(entry.getDescription());
        feed.addLink(entry.getUrl(),"self").setMimeType("application/atom+xml");
        feed.setUpdated(updated);
        feed.setTitle(entry.getTitle());
        feed.setGenerator(null, null, "InfoSphere MashupHub");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Falls back to the platform default encoding when UTF-8 is not listed.
        Charset charset = Charset.availableCharsets().get("UTF-8");
        OutputStreamWriter writer = null;
        if (charset == null) {
          writer = new OutputStreamWriter(out);
        } else {
          writer = new OutputStreamWriter(out,charset);
        }
        
        Writer feed_writer = Util.getPrettyXMLWriter(abdera);
        
        //First, write the open-feed section of the XML Document
        String sFeed = "";
        // The feed is serialized without entries so it can be split at its last "</feed>". The
        // text must contain that tag, otherwise lastIndexOf gives -1 and substring throws an
        // unchecked exception that is not caught here.
        try {
          StringWriter str_writer = new StringWriter();
          feed_writer.writeTo(feed, str_writer);
		  sFeed = str_writer.toString(); 
          //Write the top half of the document
		  writer.write(sFeed.substring(0,sFeed.lastIndexOf("</feed>")));
          writer.flush();
        } catch (IOException e) {
          log.error("Failed to write the feed start tag. ", e);
          throw new GeneratorException("Failed to write the feed start tag. ",e); 
        }
        if (soapResult instanceof org.w3c.dom.Document)
        {
        	Document doc = (org.w3c.dom.Document)soapResult;
        	//find the level of repeating elements
        	//get and write each of them to the feed
        	NodeList nl = null;
        	try {
        	  String command = FindEntryLevel((org.w3c.dom.Document)soapResult);
        	  XPathExpression expr = xpath.compile(command);
              nl = (NodeList)expr.evaluate(doc, XPathConstants.NODESET);
        	}catch(Exception e){
        		log.error("XPATH error occured.",e);
        	}  
        	Element root = (Element)nl.item(0);
        
        	//Assume nl has a length of at least 1
        	for(int i = 0; i < nl.getLength() && i < maxEntries; i++)
        	{
        	    try{
        		  Node n = nl.item(i);
          	      // Only the first node is tested. An empty leaf there is skipped, and numbering
          	      // then starts at 2 because it follows i. A DOM error or null here stops all
          	      // further entries.
          	      if (n != null && i == 0) {
          		    try{
          		      String content = n.getTextContent();
          			  if ((!n.hasChildNodes()) && (content != null) && (content.equals("")))
          		  		continue;
          	    	}catch(DOMException e){
          		        break;		
          	        }catch(NullPointerException e){
          		        break;
          	        }
          		  }
          		  // A throwaway feed is the parent of each entry so the entry can be serialized
          		  // alone into the open stream.
          		  feed = abdera.getFactory().newFeed();
        		  Entry e = abdera.getFactory().newEntry(feed);
        		  // Numbers are 1-based list positions, e.g. i = 2 gives "Item 3" and
        		  // "urn:uuid:3".
        		  EntryNumber = i + 1;
        		  e.setTitle("Item " + EntryNumber);
        		  e.setId("urn:uuid:" + EntryNumber);
         		  e.setUpdated(updated);
        		  e.addAuthor(entry.getCreatorId());
        		  e.setSummary("Atom Feed entry " + EntryNumber);
          		  // root is only checked for null; every node, not just the first, is wrapped.
          		  if (root != null){
                    //Create the mhub:RepeatingElement from the old tree and append it to the content of the new entry
                    Element mhub = doc.createElement("RepeatingElement");
                    //Assign the new namespace attribute to the mhubElement just made
                    mhub.setAttribute("xmlns","http://www.ibm.com/xmlns/atom/content/xmldoc/1.0");
                    //Append the old subtree to the new mhub element
                    mhub.appendChild(nl.item(i));
                    //Append all of this to the content section of the new entry
                    e.setContent(Util.writeXML2String(mhub),Content.Type.XML);
          	      }
        		  //Write the entry to the output file
        		  try {
        		    // A failed write skips only this entry; later entries are still attempted.
        		    feed_writer.writeTo(e, writer);
        		    out.flush();
        		  }catch(IOException ex){
        	        log.warn("Fail to write an entry to a feed. Entry title: " + e.getTitle(),ex); 
        		    continue;
        		  }
        		  feed = null;
        		  e = null;
        		  n = null;
        		}catch(Exception e){
        	      // Any other failure also skips just this entry.
        	      log.error("Error occured while processing an entry.",e);
        		  continue;
        		}
        	}
        }else{
        	//Create an entry for the feed from the scalar
        	//Only one entry
        	Entry e = abdera.getFactory().newEntry(feed);
        	e.setTitle("Item 1");
        	e.setId("urn:uuid:1");
        	e.setUpdated(updated);
        	e.addAuthor(entry.getCreatorId());
        	e.setSummary("Atom Feed entry 1");
        	// Name and namespace URI are both "RepeatingElement". The markup is set as TEXT
        	// content, so it appears escaped in the feed rather than as child XML.
        	XMLOutputter outputter = new XMLOutputter(Format.getRawFormat());
        	org.jdom.Element root = new org.jdom.Element("RepeatingElement","RepeatingElement");
        	//the scalar result is stored as the text of the element
        	root.setText((String)soapResult);
        	e.setContent(outputter.outputString(root),Content.Type.TEXT);        	
        	//Write the entry to the output file
        	try {
         	  feed_writer.writeTo(e, writer);
         	  out.flush();
         	}catch(IOException ex){
       	      log.warn("Fail to write an entry to a feed. Entry title: " + e.getTitle(),ex); 
       	    }
         	e = null;
        }
        try {
          //Write the concluding tags of the feed,
          writer.write("\r\n");
          // Writes from the last "</feed>" to the end, so the entries sit inside the feed element.
          writer.write(sFeed.substring(sFeed.lastIndexOf("</feed>")));
          writer.flush();
        } catch (IOException e) {
          log.error("Failed to write the feed end tag. ", e);
          throw new GeneratorException("Failed to write the feed end tag. ",e); 
        }
        sFeed = null;
        
        //Now we have to convert these results into a useable form
        if(out != null){
    	  // The writer was flushed above, so out already holds every byte; closing a commons-io
    	  // ByteArrayOutputStream does not stop toByteArray.
    	  try{out.close();}catch(IOException e){}
    	  return new BasicFeedContent(out.toByteArray(),entry.getLifeTime());
    	}else{
    	  log.debug("Output stream with feed bytes is null.");
    	  throw new GeneratorException("Output stream with feed bytes is null.");
    	}
    }    
    
    /**
     * This function finds the lowest Level where a bunch of repeating entries are found. No guarantees made
     * A xml document that we want to make into an atom feed will look something like this:
     * The uppermost level is <OPERATION>Response> the next level is always <OPERATION>Result
     * then there will be a number of entries that we would like to make into the feed. These entries usually
     * occur as a child's child. but their parent will have a name like <NAME ""> followed by ArrayOf... or an array.
     * this function will find the lowest element that has children of the same name.
     * @param docXML the SOAP result document
     */
    private static String FindEntryLevel(Document docXML)
    {
      XPathFactory factory = XPathFactory.newInstance();
      XPath xpath = factory.newXPath();
      try{
        String command = XPATH_COMMAND;
        String previouscommand = XPATH_COMMAND;
  	    XPathExpression expr = xpath.compile(command);
      	NodeList foundchildren = (NodeList)expr.evaluate(docXML,XPathConstants.NODESET);
      	int length = foundchildren.getLength();
        while(length>0)
        {
          if(length>1)
      	  {
      	    Element current = (Element)foundchildren.item(0);
      		Element second = (Element)foundchildren.item(1);
      		Element last = (Element)foundchildren.item(length-1);
      		//if the first child element is identical in name to the second and the last return command
      	    if(current.getTagName().equals(second.getTagName()) && (current.getTagName().equals(last.getTagName())))
      	    	return command;
      	    else
      	    	return previouscommand;
      	  }
      	  else
      	  {
      	    previouscommand = command;
            command += XPATH_COMMAND;
      	    expr = xpath.compile(command);
      	    foundchildren = (NodeList)expr.evaluate(docXML,XPathConstants.NODESET);
      		length = foundchildren.getLength();
          }
        }//If the while loop finishes without finding repeating child elements we'll just return the first child.
      }catch(Exception e){
    	  log.error("Error locating XPATH command.",e);
    	  return XPATH_COMMAND;}
      return XPATH_COMMAND;
    }
}
