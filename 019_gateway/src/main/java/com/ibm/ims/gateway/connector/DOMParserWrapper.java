package com.ibm.ims.gateway.connector;

import org.w3c.dom.Document;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The Interface DOMParserWrapper.
 */
public interface DOMParserWrapper {
    
    /**
     * Sets the feature.
     *
     * @param feature the feature
     * @param value the value
     * @throws SAXNotSupportedException the SAX not supported exception
     * @throws SAXNotRecognizedException the SAX not recognized exception
     */
    void setFeature(String feature, boolean value) throws SAXNotSupportedException, SAXNotRecognizedException;
    
    /**
     * Parses the given input into a document.
     *
     * @param xml the input to parse
     * @return the document
     * @throws Exception the exception
     */
    Document parse(String xml) throws Exception;
}
