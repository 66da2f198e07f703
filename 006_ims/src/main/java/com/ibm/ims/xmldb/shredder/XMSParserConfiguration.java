package com.ibm.ims.xmldb.shredder;

/**
 * Marks the parser configurations that shred XML documents into IMS segments.
 */
public interface XMSParserConfiguration {
}
