/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * builds the qualified names agents, writers and configurations are known by.
 */
package com.ibm.adapter.framework.common;

import javax.xml.namespace.QName;

public final class QnameHelper {

	private QnameHelper() {
	}

	public static QName createQName(String namespaceURI, String localPart) {
		return new QName(namespaceURI == null ? "" : namespaceURI, localPart);
	}
}
