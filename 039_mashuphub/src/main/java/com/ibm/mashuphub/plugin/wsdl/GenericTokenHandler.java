package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.damia.util.DomUtils;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Handler to add the config-given token XML to the header of the SOAP request which will be used in the binary
 * security token
 */
public class GenericTokenHandler implements WSSecurityHandler {

	private static final Log	log 									=
		LogFactory.getLog (GenericTokenHandler.class);
	/**
	 * Read once at class load; later log level changes do not affect it.
	 */
	private static boolean		isDebug									= log
																				.isDebugEnabled ();

    private String gt;
    public void setGenericToken(String gt) {
        this.gt = gt;
    }

    public String getGenericToken() {
        return this.gt;
    }

    /**
     * @see com.ibm.mashuphub.plugin.wsdl.WSSecurityHandler#handle(org.apache.axiom.soap.SOAPEnvelope, org.apache.ws.security.message.WSSecHeader, org.w3c.dom.Document)
     */
    @Override
    public SOAPEnvelope handle(SOAPEnvelope soapEnv, WSSecHeader secHeader, Document doc) throws WSSecurityException {
        try{
        	// this.gt is the configured XML string; the local gt below is its parsed root element.
        	// A null or malformed string ends in the catch below.
        	Document document = DomUtils.byteToDom(this.gt.getBytes("UTF-8"));
            Element gt = document.getDocumentElement();
            Element secHeaderElement = secHeader.getSecurityHeader();
            if(secHeaderElement != null)
            	secHeaderElement.appendChild(doc.adoptNode(gt));
            if(isDebug)
            	log.debug("Generic token " + gt);
        }catch(Exception e){
            // Errors are logged and reported to the caller as a WSSecurityException.
            log.error("error parsing binary security token xml" + e.getMessage(), e);
            throw new WSSecurityException("error parsing binary security token xml" + e.getMessage(), e);
        }
        return soapEnv;
    }
}
