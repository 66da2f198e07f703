/*
 * Contract for a step that receives a SOAP envelope with its WS-Security header and DOM document,
 * and returns an envelope.
 */
package com.ibm.mashuphub.plugin.wsdl;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.w3c.dom.Document;

public interface WSSecurityHandler {
	public SOAPEnvelope handle(SOAPEnvelope envelope, WSSecHeader secHeader, Document document) throws WSSecurityException;
}
