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
 * Handler to add the SAML Assertion XML to the header of the SOAP request which will be used in the Saml
 * Assertion token
 */
public class SAMLTokenHandler implements WSSecurityHandler {

	static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Sample Vendor\n"
             + "Package: com.ibm.mashuphub\n"
             + "(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n"
             + "US Government Users Restricted Rights - Use, duplication or\n"
             + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
    }
	
	static final Log log = LogFactory.getLog(SAMLTokenHandler.class);
	/**
	 * Read once at class load; later log level changes do not affect it.
	 */
	private static boolean isDebug = log.isDebugEnabled();
    private String secTokenXML;

    public String getSecTokenXML() {
        return secTokenXML;
    }

    public void setSecTokenXML(String secTokenXML) {
        this.secTokenXML = secTokenXML;
    }

	/**
	 * @see com.ibm.mashuphub.plugin.wsdl.WSSecurityHandler#handle(org.apache.axiom.soap.SOAPEnvelope,
	 *      org.apache.ws.security.message.WSSecHeader,
	 *      org.w3c.dom.Document)
	 */
	@Override
	public SOAPEnvelope handle(SOAPEnvelope soapEnv, WSSecHeader secHeader, Document doc) throws WSSecurityException {
        try{
            // With no assertion set, the envelope is returned unchanged.
            if(secTokenXML != null) {
            	Document document = DomUtils.byteToDom(secTokenXML.getBytes("UTF-8"));
                Element samlAssertion = document.getDocumentElement();
                Element secHeaderElement = secHeader.getSecurityHeader();
                // adoptNode makes the parsed assertion belong to the request document so it can be
                // appended. When the security header is missing the assertion is not added.
                if(secHeaderElement != null)
                	secHeaderElement.appendChild(doc.adoptNode(samlAssertion));
            	if(isDebug){
                	// the assertion is a credential, so only its element name is logged
                	log.debug("SAML Assertion " + samlAssertion.getNodeName());
                }
            }
        }catch(Exception e){
            // Parse and DOM errors are logged and reported to the caller as a WSSecurityException.
            log.error("error parsing assertion xml" + e.getMessage(), e);
            throw new WSSecurityException("error parsing assertion xml" + e.getMessage(), e);
        }
        return soapEnv;
    }
}
