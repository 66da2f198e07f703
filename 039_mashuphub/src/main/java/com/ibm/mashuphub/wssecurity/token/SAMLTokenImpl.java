package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.data.SAMLNameIDImpl;
import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLAttribute;
import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLNameID;
import com.ibm.mashuphub.wssecurity.token.spi.SAMLToken;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generic implementation of a SAMLToken, consumed straight from the RST.
 * 
 */
public class SAMLTokenImpl extends SecurityTokenImpl implements SAMLToken {

	private static final Log log = LogFactory.getLog(SAMLTokenImpl.class);
	private List<String> audience = new ArrayList<String>();
	private SAMLNameID nameid = null;
	private String authmethod = null;
	
	/**
	 * Constructor for the <code>SAMLTokenImpl</code>
	 * 
	 * @param rst The DOM RST node. 
	 */
	public SAMLTokenImpl(Node rst) {
		super(rst);
		
		NodeList children = rst.getChildNodes();
		int len = children.getLength();
		// Children that are not Elements are skipped. Names are matched case-insensitively on the
		// part after any prefix.
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(isSAML(e, "Conditions")) {
				parseConditions(e);	
			} else if(isSAML(e, "AuthenticationStatement")) {
				// With several AuthenticationStatement elements, the last one wins for both the
				// name ID and the method.
				parseAS(e);
				// getAttribute gives an empty string, not null, when the attribute is absent.
				authmethod = e.getAttribute("AuthenticationMethod");
			}
		}
	}

	/**
	 * Tells whether the element is the named SAML element.
	 * 
	 * @param e The element.
	 * @param localName The SAML local name.
	 * @return true if it matches.
	 */
	private static boolean isSAML(Element e, String localName) {
		String nodeName = e.getNodeName();
		return nodeName.substring(nodeName.indexOf(':') + 1).equalsIgnoreCase(localName);
	}

	/**
	 * Parses the AuthenticationStatement element.
	 * 
	 * @param node The AuthenticationStatement element.
	 */
	private void parseAS(Node node) {
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(isSAML(e, "Subject")) {
				parseSubject(e);	
			}
		}		
	}

	/**
	 * Parses the Subject element for the name identifier.
	 * 
	 * @param node The Subject element.
	 */
	private void parseSubject(Node node) {
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(isSAML(e, "NameIdentifier")) {
				String value = e.getTextContent();
				String format = e.getAttribute("Format");
				// Only format and value are set, and the three other name ID parts stay null. A
				// later NameIdentifier replaces an earlier one.
				nameid = new SAMLNameIDImpl(format, null, null, null, value);
			}			
		}
	}

	/**
	 * Parses the Conditions element.
	 * 
	 * @param node The Conditions element.
	 */
	private void parseConditions(Node node) {
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(isSAML(e, "AudienceRestrictionCondition")) {
				parseARC(e);
			}
		}
	}

	/**
	 * Parses the AudienceRestrictionCondition element into the audience list.
	 * 
	 * @param node The AudienceRestrictionCondition element.
	 */
	private void parseARC(Node node) {
		NodeList children = node.getChildNodes();
		int len = children.getLength();
		for(int i=0 ; i<len ; i++) {
			if(children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) children.item(i);
			String nodeName = e.getNodeName();
			if(isSAML(e, "Audience")) {
				// Audiences accumulate across every AudienceRestrictionCondition, duplicates
				// included.
				audience.add(e.getTextContent());
			}			
		}		
	}

	/**
	 * This is not used for this token.
	 * 
	 * @return null
	 */
	@Override
	public QName getAssertionQName() {
		// Fields not parsed from the RST return null, 0 or false, so callers must check before
		// use.
		return null;
	}

	/**
	 * Returns a list of strings giving the allowed audience where the 
	 * service provider is authorized to use the token.
	 * 
	 * @return The audience restriction list.
	 */
	@Override
	public List<String> getAudienceRestriction() {
		// Returns the live list, so a caller that modifies it changes the token.
		return audience;
	}

	/**
	 * @return null
	 */
	@Override
	public Date getAuthenticationInstant() {
		return null;
	}

	/**
	 * @return The authentication method.
	 */
	@Override
	public String getAuthenticationMethod() {
		return authmethod;
	}

	/**
	 * @return null
	 */
	@Override
	public String getConfirmationMethod() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public byte[] getHolderOfKeyBytes() {
		return null;
	}

	/**
	 * @return 0
	 */
	@Override
	public long getProxyRestrictionCount() {
		return 0;
	}

	/**
	 * @return null
	 */
	@Override
	public List<String> getroxyRestrictionAudience() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public List<SAMLAttribute> getSAMLAttributes() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public Date getSamlCreated() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public Date getSamlExpires() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public String getSamlID() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public String getSAMLIssuerName() {
		return null;
	}

	/**
	 * @return The SAML Name ID.
	 */
	@Override
	public SAMLNameID getSAMLNameID() {
		return nameid;
	}

	/**
	 * @return null
	 */
	@Override
	public X509Certificate getSignerCertificate() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public Map<String, String> getStringAttributes() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public String getSubjectDNS() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public String getSubjectIPAddress() {
		return null;
	}

	/**
	 * @return null
	 */
	@Override
	public InputStream getXMLInputStream() {
		return null;
	}

	/**
	 * @return false
	 */
	@Override
	public boolean hasProxyRestriction() {
		return false;
	}

	/**
	 * @return false
	 */
	@Override
	public boolean isOneTimeUse() {
		return false;
	}

	/**
	 * @return false
	 */
	@Override
	public boolean isReadOnly() {
		// Always false, even after setTokenReadOnly, which does nothing here.
		return false;
	}

	/**
	 *  This is there for compatibility with IBM's SAMLToken 
	 */
	@Override
	public void setTokenReadOnly() {
	}

}
