package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The IntactContentHandler handles an XML fragment that is stored intact.
 * Its characters are passed as clob values to the {@link XMSDocumentHandler}.
 */
public class IntactContentHandler implements ContentHandler, XMSIntactXMLHandler {

	/**
	 * The Java Logger for this class so that logging can be enabled.
	 */
	private static Logger logger = Logger.getLogger(IntactContentHandler.class.getName());

	/**
	 * The {@link XMSDocumentHandler} for the document being written.
	 */
    protected XMSDocumentHandler fXMSDocHandler;

    /**
     * Depth of the elements nested inside the intact fragment.
     */
    protected int ignoreDepth;

	/** Indicates that the intact fragment has been completed. */
	protected boolean intactSwitch;

	/* (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument()
		throws SAXException
	{
        // A fragment handler receives no document start. Any call is reported as an error.
        SAXException se = new SAXException( DLIErrorMessages.getIMSBundle().getString( "STARTDOCUMENT_INTACT" ) );

        if ( logger.isLoggable( Level.FINER ) )
            logger.throwing( this.getClass().getName(), "startDocument()", se ); //$NON-NLS-1$
            
        throw se;
	}

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    	throws SAXException
    {

    	// ignoreDepth starts at 0, so each start counts a level. For example, <a><b/></a> goes to
    	// 1 then 2. The throw below is reached only with a negative depth.
    	if ( ignoreDepth >= 0 )
		{
            //just update the depth counter and return
    		ignoreDepth++;
			return;
		}
    	
        SAXException se = new SAXException( DLIErrorMessages.getIMSBundle().getString( "OUT_INTACT" ) );
		
		if ( logger.isLoggable( Level.FINER ) )
		    logger.throwing( this.getClass().getName(), "startElement(String namespaceURI, String localName, String qName, Attributes atts)", se ); //$NON-NLS-1$

		throw se;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length)
    	throws SAXException
    {		
		// Text inside the fragment is dropped here, since this handler writes text only through
		// intactCharacters. Text at depth 0 is an error.
		if ( ignoreDepth > 0 )
		{
			// Skip over values that should be ignored
			return;
		}
		
        SAXException se = new SAXException( DLIErrorMessages.getIMSBundle().getString( "OUT_INTACT" ) );
        
        if ( logger.isLoggable( Level.FINER ) )
            logger.throwing( this.getClass().getName(), "characters(char ch[], int start, int length)", se ); //$NON-NLS-1$

        throw se;		
    }
    
    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String qName)
    	throws SAXException
		{
		 // For <a><b/></a>: ending b leaves 1 and returns; ending a reaches 0 and marks the
		 // fragment done.
		 if (ignoreDepth > 0) {
			 ignoreDepth--;
			 if (ignoreDepth > 0)
				 return;
		 }
		 
         // isDone() reports true from here on. Nothing in this class resets it.
         intactSwitch = true;			
		}

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    public void endDocument()
    	throws SAXException
		{
        // Like startDocument, a document end never belongs to a fragment.
        SAXException se = new SAXException( DLIErrorMessages.getIMSBundle().getString( "ENDDOCUMENT_INTACT" ) );
        
        if ( logger.isLoggable( Level.FINER ) )
            logger.throwing( this.getClass().getName(), "endDocument()", se ); //$NON-NLS-1$
            
        throw se;
		}

    /*-----------------------*
     * Don't care callbacks *
     *------------------------*/
    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator(Locator locator) {
	  }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
     *      java.lang.String)
     */
    public void startPrefixMapping(String prefix, String uri) {
	  }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     */
    public void endPrefixMapping(String prefix) {
	  }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(char[] ch, int start, int length) {
	  }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
     */
    public void processingInstruction(String target, String data) {
	  }

    /* (non-Javadoc)
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     */
    public void skippedEntity(String name) {
	  }

	/* (non-Javadoc)
	 * @see com.ibm.ims.xmldb.xms.XMSIntactXMLHandler#intactCharacters(char[], int, int)
	 */
	public void intactCharacters(char[] array, int offset, int length) {
    	// Each chunk is passed with last=false. flush() sends the closing call.
    	fXMSDocHandler.clobValue(array, offset, length, false);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.xmldb.xms.XMSIntactXMLHandler#flush()
	 */
	public void flush() {
    	// The final call has no data: a null array, zero length, and last=true.
    	fXMSDocHandler.clobValue(null, 0, 0, true);
	}

    /**
     * Set the {@link XMSDocumentHandler} in use for this SAX parse.
     *
     * @param xmsDocumentHandler -
     *        A {@link XMSDocumentHandler}.
     */
    public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        // Must be set before intactCharacters or flush is called.
        fXMSDocHandler = xmsDocumentHandler;
    }
    
	/**
	 * Returns whether the parse has been completed.
	 * @return boolean - true once the outermost element has ended
	 */
	public boolean isDone() {
	  return this.intactSwitch;
	}
}
