package com.ibm.ims.gateway.connector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * DOMParserWrapper over the Xerces DOM parser, so that text nodes are Xerces nodes that know
 * whether they are ignorable whitespace.
 */
public class MyDOMParser implements DOMParserWrapper {

    private final DOMParser parser = new DOMParser();

    public void setFeature(String feature, boolean value) throws SAXNotSupportedException, SAXNotRecognizedException {
        parser.setFeature(feature, value);
    }

    /**
     * Parses the file or URI named by xml.
     */
    public Document parse(String xml) throws Exception {
        parser.parse(xml);
        return parser.getDocument();
    }
}
