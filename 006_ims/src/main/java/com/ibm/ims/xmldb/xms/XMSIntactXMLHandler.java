package com.ibm.ims.xmldb.xms;

import org.xml.sax.ContentHandler;

/**
 * Receives the unaltered source text of a scanned region, in runs, along with the usual SAX
 * events.
 */
public interface XMSIntactXMLHandler extends ContentHandler

{
    // Attaches the XMS document handler to this intact handler.
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler);

    // Receives a run of intact XML characters.
    public void intactCharacters(char[] content, int offset, int length);

    // Flushes the intact content accumulated so far.
    public void flush();
    
    // Let them know it is done.
    boolean isDone();
    
}
