/*
 * Filters an XML feed held as bytes by parsing it with the Xerces SAX parser and letting
 * ACFSAXHandler rewrite it into an in-memory buffer, whose bytes are returned. The handler both
 * serializes events and runs text and XHTML blocks through the active content filter, so the
 * output is produced during parsing. Errors of any kind are logged and rethrown.
 */
package com.ibm.mashuphub.security.acf.feed;

import com.ibm.mashuphub.security.acf.IActiveContentProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class FeedActiveContentProcessor implements IActiveContentProcessor {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(FeedActiveContentProcessor.class);
	

	/*
	 * @see com.ibm.mashuphub.security.acf.IActiveContentProcessor#process(byte[])
	 */
	public byte[] process(byte[] source) throws Exception {
	  
	 ByteArrayInputStream bais = new ByteArrayInputStream(source);
	 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	 
	 try {
	  XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
	  // do not resolve external entities or load external DTDs
	  parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	  parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	  
	  // A new handler and buffer are made for each call, so one instance can filter several
	  // documents in turn.
	  ACFSAXHandler handler = new ACFSAXHandler(baos);
	  // Registering the handler as the lexical handler as well lets CDATA sections, comments,
	  // entity boundaries and DTD events reach it; the content handler alone gets only elements,
	  // text and namespace mappings.
	  parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
	  parser.setContentHandler(handler);
	  
	  parser.parse(new InputSource(bais));
	  
	  bais.close();
	  
	 } catch (SAXException ex) {
	  log.error("A SAXException occurred during ACF processing", ex);
	  throw ex;
	  
	 } catch (IOException ex) {
	  log.error("An IOException occurred during ACF processing", ex);
	  throw ex;
	  
	 } catch (Exception ex) {
	  log.error("An error occurred during ACF processing", ex);
	  throw ex;
	 }
	 
	 return baos.toByteArray();
	}

}
