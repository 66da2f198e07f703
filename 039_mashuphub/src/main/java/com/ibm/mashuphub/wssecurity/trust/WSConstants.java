/*
 * Groups namespace URIs for WS-Addressing, WS-Policy and two WS-Trust versions; the private
 * constructor prevents instances of the outer class.
 */
package com.ibm.mashuphub.wssecurity.trust;

public class WSConstants {

	private WSConstants() {
	}
	
	public class Namespace {
		public static final String WSA2004 = "http://schemas.xmlsoap.org/ws/2004/08/addressing";
		public static final String WSP     = "http://schemas.xmlsoap.org/ws/2004/09/policy";

		public static final String WST12   = "http://schemas.xmlsoap.org/ws/2005/02/trust";
		public static final String WST13   = "http://docs.oasis-open.org/ws-sx/ws-trust/200512";
	}
}
