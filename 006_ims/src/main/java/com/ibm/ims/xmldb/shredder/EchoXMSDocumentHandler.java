package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.xmldb.xms.XMSDocumentHandler;

import org.apache.xerces.xni.XNIException;

/**
 * The EchoXMSDocumentHandler prints each call to standard output and then
 * forwards it to a proxy handler.
 *
 */
public class EchoXMSDocumentHandler implements XMSDocumentHandler {

    /**
     * Must be non-null; every method forwards to it.
     */
    protected XMSDocumentHandler proxy;

	/**
     * Constructor only takes the proxy XMSDocumentHandler. This proxy is called at the end of each
     * XMSDocumentHandler method.
     * 
     * @param xmsDocumentHandler the proxy
     */
    public EchoXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
        this.proxy = xmsDocumentHandler;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#endDocument()
     */
    public void endDocument() throws XNIException {
    	// Printing happens before forwarding, so the call shows even if the proxy throws.
    	System.out.println("endDocument()");
    	proxy.endDocument();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#endField(String)
     */
    public void endField(String fieldName) throws XNIException {
    	System.out.println("endField(" + fieldName + ")");
    	proxy.endField(fieldName);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#endSegment(String)
     */
    public void endSegment(String segmentName) throws XNIException {
    	System.out.println("endSegment(" + segmentName + ")");
    	proxy.endSegment(segmentName);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#fieldValue(String)
     */
    public void fieldValue(String text) throws XNIException {
    	System.out.println("fieldValue(" + text + ")");
    	proxy.fieldValue(text);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#getElementType(String)
     */
    public int getElementType(String elementName) throws XNIException {
    	// No newline here. The result is appended to the same line once the proxy returns, so a
    	// throwing proxy leaves the line unfinished.
    	System.out.print("getElementType(" + elementName + ")");
    	int result = proxy.getElementType(elementName);
    	System.out.println("  return " + result);
    	return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#reset()
     */
    public void reset() {
    	System.out.println("reset()");
    	proxy.reset();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#sideSegment(String, String, String)
     */
    public void sideSegment(String segmentName, String fieldName, String fieldValue)
            throws XNIException {

    	System.out.println("sideSegment(" + segmentName + "," + fieldName + "," + fieldValue + ")");
    	proxy.sideSegment(segmentName, fieldName, fieldValue);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#startDocument(String, String)
     */
    public void startDocument(String psbName, String pcbName) throws XNIException {
    	System.out.println("startDocument(" + psbName + "," + pcbName + ")");
    	proxy.startDocument(psbName, pcbName);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#startField(String, int)
     */
    public boolean startField(String fieldName, int additionalOffset) throws XNIException {
    	// additionalOffset is forwarded but not printed.
    	System.out.print("startField(" + fieldName + ")");
    	boolean result = proxy.startField(fieldName, additionalOffset);
    	System.out.println("  return " + result);
    	return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#startSegment(String)
     */
    public void startSegment(String segmentName) throws XNIException {
    	System.out.println("startSegment(" + segmentName + ")");
    	proxy.startSegment(segmentName);
    }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.xmldb.xms.XMSDocumentHandler#clobValue(char[], int, int, boolean)
	 */
	public void clobValue(char[] array, int offset, int length, boolean last) {
    	// A final flush passes no array
    	System.out.println("clobValue(" + (array == null ? null : new String(array, offset, length)) + "," + last + ")");
    	// On the final flush the array is null, so offset and length are forwarded as given
    	// without being used for text.
    	proxy.clobValue(array, offset, length, last);
	}

}
