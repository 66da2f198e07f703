/*
 * Exposes the serializer's protected printText, so that ACFSAXHandler can write XHTML markup that
 * is already filtered straight into the output.
 */
package com.ibm.mashuphub.security.acf.feed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

class ExtendedXMLSerializer extends XMLSerializer {
   
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ExtendedXMLSerializer.class);

	
	public ExtendedXMLSerializer(ByteArrayOutputStream baos, OutputFormat of) {
		// Output goes to the caller's in-memory stream, using the formatting options passed in.
		super(baos, of);
	}
	
	/**
	 * IOExceptions are logged and not rethrown, so the caller sees no failure from this method.
	 */
	public void callPrintText(String text) {
		try {
			// write the text as is, preserving space and without escaping
			this.printText(text, true, true);
		}
		catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}	
	}
	
}
