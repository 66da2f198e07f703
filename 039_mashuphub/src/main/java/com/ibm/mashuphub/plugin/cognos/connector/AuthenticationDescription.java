/*
 * Builds the list of Cognos authentication namespaces, with each namespace's credential fields,
 * from XML documents the connector supplies. buildDescription reads the namespaces document, takes
 * the choices listed under the CAMNamespace element, fetches one document per choice and adds that
 * namespace's credential fields. If there are no choices, it reads one namespace from the response
 * itself; if there is no response, it adds an Anonymous namespace. getNamespaceList, asJSON and
 * getNamespace read what buildDescription filled in, so it must run first.
 */
package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.plugin.cognos.CognosException;
import com.ibm.mashuphub.plugin.cognos.Utilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuthenticationDescription  {
	CognosConnector m_connector;
	List<CognosNamespace> namespaceList;
	/**
	 * Keyed by namespace value, so getNamespace can find a namespace by its value.
	 */
	Hashtable<String, CognosNamespace> namespaceMap;
	
	private static final Log log = LogFactory.getLog(AuthenticationDescription.class);

	public List<CognosNamespace> getNamespaceList() {
		return namespaceList;
	}
	
	public AuthenticationDescription(CognosConnector cognosConnector) {
		m_connector = cognosConnector;
		namespaceMap = new Hashtable<String, CognosNamespace>();
	}
	
	public void buildDescription() throws CognosException {
		Document responseDoc = m_connector.getNamespacesDoc();
		
		// With no response document, a single Anonymous namespace with a localized label and no
		// credential fields is used.
		if(responseDoc == null) {
			namespaceList = new ArrayList<CognosNamespace>();
			CognosNamespace namespace = new CognosNamespace(m_connector.getLocalizedMessage("auth.anonymous.label"), "Anonymous");
			namespaceList.add(namespace);
			namespaceMap.put(namespace.getValue(), namespace);
			log.warn("No authentication namespaces returned.  Adding default Anonymous namespace.");
			return;
		}

		namespaceList = getNamespaces(responseDoc);
		Iterator<CognosNamespace> it = namespaceList.iterator();
		while(it.hasNext()) {
			CognosNamespace namespace = it.next();
			// Makes one further connector call for each namespace listed.
			Document namespaceDoc = m_connector.getNamespaceDoc(namespace.getValue());
			namespaceMap.put(namespace.getValue(), namespace);
			addCredentialElements(namespace, namespaceDoc);
		}
		
		// If no namespace list was returned, read the single namespace from the response
		if(namespaceList.size() == 0) {
			addSingleNamespace(responseDoc);
		}
	}
	
	/**
	 * The value comes from the actualValue of the CAMNamespace element and the label from
	 * CAMNamespaceDisplayName; each stays an empty string if its element is absent. The credential
	 * fields are then read from the same document.
	 */
	private void addSingleNamespace(Document responseDoc) throws CognosException {
		Element credentialPrompt = responseDoc.getDocumentElement();
		NodeList credentialElements = credentialPrompt.getElementsByTagName("auth:credentialElements"); //$NON-NLS-1$
		String label = "";
		String value = "";
		for(int i = 0; i < credentialElements.getLength(); i++) {
			Element currentElement = (Element) credentialElements.item(i);
			Element name = Utilities.getSingleElement(currentElement, "auth:name");
			if(name != null) {
				if("CAMNamespace".equals(name.getTextContent())) {
					Element actualValue = Utilities.getSingleElement(currentElement, "auth:actualValue");
					value = actualValue.getTextContent();
				}
				
				if("CAMNamespaceDisplayName".equals(name.getTextContent())) {
					Element actualValue = Utilities.getSingleElement(currentElement, "auth:actualValue");
					label = actualValue.getTextContent();
				}
			}
		}
		
		CognosNamespace namespace = new CognosNamespace(label, value);
		addCredentialElements(namespace, responseDoc);
		namespaceList.add(namespace);
		namespaceMap.put(namespace.getValue(), namespace);
	}

	/**
	 * Skips elements that lack exactly one auth:name, and the two elements that identify the
	 * namespace. Every other element becomes a field built from the text of its name, label and
	 * valueType.
	 */
	public void addCredentialElements(CognosNamespace namespace,
			Document namespaceDoc) throws CognosException {
		Element credentialPrompt = namespaceDoc.getDocumentElement();
		NodeList credentialElements = credentialPrompt.getElementsByTagName("auth:credentialElements"); //$NON-NLS-1$
		for(int i = 0; i < credentialElements.getLength(); i++) {
			Element currentElement = (Element) credentialElements.item(i);
			Element name = Utilities.getSingleElement(currentElement, "auth:name");
			if(name == null || "CAMNamespace".equals(name.getTextContent()) || "CAMNamespaceDisplayName".equals(name.getTextContent()))
				continue;
			
			Element label = Utilities.getSingleElement(currentElement, "auth:label");
			Element type = Utilities.getSingleElement(currentElement, "auth:valueType");
			
			CredentialElement credentialElement = new CredentialElement(name.getTextContent(), label.getTextContent(), type.getTextContent());
			namespace.addField(credentialElement);
		}
	}

	public List<CognosNamespace> getNamespaces(Document responseDoc) throws CognosException {
		ArrayList<CognosNamespace> namespaces = new ArrayList<CognosNamespace>();
		Element credentialPrompt = responseDoc.getDocumentElement();
		NodeList credentialElements = credentialPrompt.getElementsByTagName("auth:credentialElements"); //$NON-NLS-1$
		for(int i = 0; i < credentialElements.getLength(); i++) {
			Element currentElement = (Element) credentialElements.item(i);
			Element name = Utilities.getSingleElement(currentElement, "auth:name");
			// Only the CAMNamespace element contributes, and its enumerations list the namespaces
			// the user can choose.
			if(name != null && "CAMNamespace".equals(name.getTextContent())) {
				addNamespacesFromElement(namespaces, currentElement);
			}
		}
		
		return namespaces;
	}

	private void addNamespacesFromElement(List<CognosNamespace> namespaces,
			Element currentElement) {
		Element missingValue = Utilities.getSingleElement(currentElement, "auth:missingValue");
	
		// A CAMNamespace without exactly one missingValue offers no choices, so nothing is added.
		if(missingValue == null) {
			return;
		}
	
		NodeList enumerations = missingValue.getElementsByTagName("auth:enumeration");
		for(int i = 0; i < enumerations.getLength(); i++) {
			Element enumeration = (Element) enumerations.item(i);
			Element nlabel = Utilities.getSingleElement(enumeration, "auth:label");
			Element nvalue = Utilities.getSingleElement(enumeration, "auth:value");
			// An enumeration lacking exactly one label or exactly one value is skipped.
			if(nlabel != null && nvalue != null) {
				CognosNamespace namespace = new CognosNamespace(nlabel.getTextContent(), nvalue.getTextContent());
				namespaces.add(namespace);
			}
		}
	}

	/**
	 * Entries follow the order of namespaceList.
	 */
	public JSONArray asJSON() {
		JSONArray array = new JSONArray();
		for(CognosNamespace namespace : namespaceList) {
			array.add(namespace.asJSON());
		}
	
		return array;
	}

	/**
	 * Returns null for a value that was never added.
	 */
	public CognosNamespace getNamespace(String name) {
		return namespaceMap.get(name);
	}
	
}
