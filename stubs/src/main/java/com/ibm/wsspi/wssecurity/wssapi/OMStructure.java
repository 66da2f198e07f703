/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.wsspi.wssecurity.wssapi;

/** The XML of a token. */
public class OMStructure {
	/** The token element. */
	public static class Node {
		private final String xml;

		Node(String xml) {
			this.xml = xml;
		}

		/** The element as XML text. */
		public String toStringWithConsume() {
			return xml;
		}
	}

	private final Node node;

	public OMStructure(String xml) {
		this.node = new Node(xml);
	}

	public Node getNode() {
		return node;
	}
}
