/*
 * Adds a WS-Security timestamp to the given header, with its expiry set TIME_TO_LIVE_SECONDS after
 * creation, and returns the same envelope object.
 */
package com.ibm.mashuphub.plugin.wsdl;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.apache.ws.security.message.WSSecTimestamp;
import org.w3c.dom.Document;

/**
 * Adds a timestamp (Created, and Expires five minutes later) to the WS-Security header.
 */
public class TimestampHandler implements WSSecurityHandler {

	private static final int TIME_TO_LIVE_SECONDS = 300;

	public SOAPEnvelope handle(SOAPEnvelope soapEnv, WSSecHeader secHeader, Document doc) throws WSSecurityException {
		WSSecTimestamp timestamp = new WSSecTimestamp();
		// The time to live has to be set before build, which writes the Created and Expires
		// elements.
		timestamp.setTimeToLive(TIME_TO_LIVE_SECONDS);
		timestamp.build(doc, secHeader);
		return soapEnv;
	}
}
