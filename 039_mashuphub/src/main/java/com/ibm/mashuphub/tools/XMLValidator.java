package com.ibm.mashuphub.tools;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Error handler of the parser that validates an exported catalog entry against
 * FeedExportSchema.dtd. Its callers read isValid() as "the document had validation errors":
 * true after any error, false for a document without errors.
 */
public class XMLValidator implements ErrorHandler {
	private static final Log log = LogFactory.getLog(XMLValidator.class);

	private boolean hasErrors = false;

	public void warning(SAXParseException e) {
		log.warn("XML warning at line " + e.getLineNumber() + ": " + e.getMessage());
	}

	public void error(SAXParseException e) {
		log.error("XML error at line " + e.getLineNumber() + ": " + e.getMessage());
		hasErrors = true;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		hasErrors = true;
		throw e;
	}

	/** true when the parser reported an error (see the class comment). */
	public boolean isValid() {
		return hasErrors;
	}
}
