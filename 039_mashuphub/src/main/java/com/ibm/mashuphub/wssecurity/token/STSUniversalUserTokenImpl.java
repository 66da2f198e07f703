package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.STSUniversalUserToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of an STS Universal User token, parsed from the DOM of the
 * RST rather than delegated to the WebSphere supplied token.
 * 
 */
public class STSUniversalUserTokenImpl extends SecurityTokenImpl implements STSUniversalUserToken {
	
	/**
	 * Attribute list for principals.
	 */
	private Map<String,String> principalAttributes = new HashMap<String,String>();
	/**
	 * Any attribute statements that are included in the token.
	 */
	private Map<String,String> attributeList = new HashMap<String, String>();
	/**
	 * The username from the request.
	 */
	private String username = null;
	/**
	 * The password from the request.
	 */
	private String password = null;
	
	/**
	 * Constructor for the <code>STSUniversalUserTokenImpl</code>
	 * 
	 * @param rst The RST DOM from the RST request.
	 */
	public STSUniversalUserTokenImpl(Node rst) {
		super(rst);
		
		// Parse the Principal and AttributeList elements.
		NodeList children = rst.getChildNodes();
		int len = children.getLength();
		// Children that are not Elements, such as whitespace text nodes, are skipped. Other
		// element names are ignored.
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(nodeName.equalsIgnoreCase("stsuuser:Principal")) {
				parsePrincipal(e);	
			} else if(nodeName.equalsIgnoreCase("stsuuser:AttributeList")) {
				parseAttrList(e);
			}
		}		
	}

	/**
	 * Parses the Principal element to create the Principal list entries. 
	 * 
	 * @param node The Principal Element.
	 */
	public void parsePrincipal(Node node) {
		NodeList attrs = node.getChildNodes();
		int len = attrs.getLength();
		for(int i=0 ; i<len ; i++) {
			if(attrs.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element attr = (Element) attrs.item(i);
			// A missing name attribute yields an empty string, which is then used as the map key.
			String name = attr.getAttribute("name");

			NodeList values = attr.getChildNodes();
			// The value is the text of the first child element. An attribute element with no
			// children throws NullPointerException.
			Node valueNode = values.item(0);
			while(valueNode != null && valueNode.getNodeType() != Node.ELEMENT_NODE) {
				valueNode = valueNode.getNextSibling();
			}
			Element valueElement = (Element) valueNode; 
			String value = valueElement.getTextContent();
			
			// The match is case-sensitive. Username and Password are still added to
			// principalAttributes below.
			if(name.equals("Username")) {
				username = value;
			} else if(name.equals("Password")) {
				password = value;
			}
			
			// A repeated name replaces the earlier value.
			principalAttributes.put(name, value);
		}
	}
	
	/**
	 * Parses the Attribute List.
	 * 
	 * @param node The Attribute List DOM node.
	 */
	public void parseAttrList(Node node) {
		NodeList attrs = node.getChildNodes();
		int len = attrs.getLength();
		for(int i=0 ; i<len ; i++) {
			if(attrs.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element attr = (Element) attrs.item(i);
			String name = attr.getAttribute("name");

			NodeList values = attr.getChildNodes();
			// Assumes that the first child element holds the value.
			Node valueNode = values.item(0);
			while(valueNode != null && valueNode.getNodeType() != Node.ELEMENT_NODE) {
				valueNode = valueNode.getNextSibling();
			}
			Element valueElement = (Element) valueNode; 
			String value = valueElement.getTextContent();
			
			// A repeated name replaces the earlier value, and a missing name attribute gives the
			// key "".
			attributeList.put(name, value);
		}
	}
	
	/**
	 * @param attr Requested attribute value.
	 * 
	 * @return The value of the attribute or <code>null</code> if undefined.
	 */
	@Override
	public String getAttributeValue(String attr) {
		return attributeList.get(attr);
	}

	/**
	 * @param attr The demanded principal name value.
	 * 
	 * @return Principal value or <code>null</code> if not defined.
	 */
	@Override
	public String getPrincipalValue(String attr) {
		return principalAttributes.get(attr);
	}

	/**
	 * @return List of all attribute names. This is a derivative of the Map so 
	 *         mutating this list will have no effect on the token itself.
	 */
	@Override
	public List<String> getAttributes() {
		List<String> attr = new ArrayList<String>();
		attr.addAll(attributeList.keySet());
		return attr;
	}

	/**
	 * This is intended for usage in Basic Authentication WebService security. 
	 * Note that the bytes are represented as a char array to facilitate a 
	 * one time erasing of the data. This is will be a cleartext value inside 
	 * the token, unencrypted. Any attackers observing the network will be 
	 * capable of capturing the password.
	 * 
	 * @return The password or <code>null</code> if none was given.
	 */
	@Override
	public char[] getPassword() {
		// A new array is made on every call, so erasing it leaves the stored password intact.
		return password != null ? password.toCharArray() : null;
	}

	/**
	 * This is intended for usage in Basic Authentication WebService security. 
	 * Note that in this implementation, the username was passed in the cleartext
	 * from the client. Any other observers capable of monitoring traffic will see
	 * this username and also presumably attempt to capture the password.
	 * 
	 * @return String containing the username.
	 */
	@Override
	public String getUsername() {
		return username;
	}

}
