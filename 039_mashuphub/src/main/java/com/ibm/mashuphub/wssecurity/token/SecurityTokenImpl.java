package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * Generic base class for an implementation of the secure token.
 * 
 */
public abstract class SecurityTokenImpl implements SecurityToken {

	protected Node RST = null;

	/**
	 * Constructor for the <code>SecurityTokenImpl</code>
	 * 
	 * @param rst The DOM RST node. 
	 */
	public SecurityTokenImpl(Node rst) {
		// The node is kept by reference, so later DOM changes appear in getXML.
		this.RST = rst;
	}
	
    private static final Log log = LogFactory
    	.getLog(SecurityTokenImpl.class);

    private static final String XML = "<?xml";
    
	/**
	 * @return Actual RST message as an XML String.
	 * @throws IOException IO Exceptions when requesting the message.
	 */
	@Override
	public String getXML() throws IOException {
		try {
			Source source = new DOMSource(this.RST);
			StringWriter stringWriter = new StringWriter();
			Result result = new StreamResult(stringWriter);
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			// By default the transformer output starts with an XML declaration.
			transformer.transform(source, result);
			String rstNode = stringWriter.getBuffer().toString();
			
			// Remove the XML header, if present.
			if(rstNode.startsWith(XML)) {
				// Cuts through the first '>', which ends the declaration: "<?xml version="1.0"
				// encoding="UTF-8"?><a/>" becomes "<a/>".
				rstNode = rstNode.substring(rstNode.indexOf(">") + 1);
			}

			return rstNode;
		} catch(Exception e) {
			log.error("Error outputting RequestSecurityToken to string", e);
			// Only the message is carried on; the stack trace is in the log entry above.
			throw new IOException(e.getLocalizedMessage());
		}
	}
	
	
}
