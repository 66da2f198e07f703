/*
 * Turns a WebSphere WS-Security token into the hub's own token type. SAML, username and binary
 * tokens are wrapped directly. Generic tokens are sorted by the local part of their value type: a
 * universal-user token is wrapped directly, and every other kind is re-parsed from its XML text
 * into a DOM whose first child feeds a hub token class. A parse failure, an unsupported token or
 * null input ends in a null result rather than an exception.
 */
package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.wssecurity.token.GenericSecurityTokenImpl;
import com.ibm.mashuphub.wssecurity.token.UsernameTokenImpl;
import com.ibm.mashuphub.wssecurity.token.WASBinarySecurityTokenImpl;
import com.ibm.mashuphub.wssecurity.token.WASSAMLTokenImpl;
import com.ibm.mashuphub.wssecurity.token.WASSTSUniversalUserTokenImpl;
import com.ibm.mashuphub.wssecurity.token.WASSecurityTokenImpl;
import com.ibm.mashuphub.wssecurity.token.WASUsernameTokenImpl;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.BinarySecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.GenericSecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.SAMLToken;
import com.ibm.websphere.wssecurity.wssapi.token.UsernameToken;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WASTokenParser {
	
	private final static Log log 		     = LogFactory.getLog(WASTokenParser.class);
	/**
	 * Read once when the class loads, so changing the log level later does not turn debug output
	 * on or off here.
	 */
	private final static boolean isDebug = log.isDebugEnabled();
	
	public final static String USERNAME_TOKEN = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#UsernameToken";
	public final static String STSUU_TOKEN = "urn:ibm:names:ITFIM:1.0:stsuuser";
	
	public static SecurityToken convertWASToken(com.ibm.websphere.wssecurity.wssapi.token.SecurityToken token){
		
		// The instanceof checks run in this order, so a token implementing more than one of these
		// interfaces takes the first matching branch.
		if (token instanceof SAMLToken){
			return new WASSAMLTokenImpl(token);
		}else if (token instanceof UsernameToken){
			return new WASUsernameTokenImpl(token);
		}else if (token instanceof BinarySecurityToken){
			return new WASBinarySecurityTokenImpl(token);
		}else if (token instanceof GenericSecurityToken){
			// The value type's local part is read again for each comparison, and a value type
			// matching neither constant falls through to the generic branch.
			GenericSecurityToken gst = (GenericSecurityToken) token;
			// the value type can come back as USERNAME_TOKEN or as urn:ibm:names:ITFIM:1.0:stsuuser
			if (USERNAME_TOKEN.equals(gst.getValueType().getLocalPart())){
				if (isDebug) log.debug("SecurityToken consumed by WAS WS-Trust client was a UsernameToken but was stored in GST, attempting to use Hub implementation to parse");
				try {
					WASSecurityTokenImpl stImpl = new WASSecurityTokenImpl(token);

					Document xml = buildTokenDoc(stImpl.getXML());
					if (xml == null) return null;

					// The first child of the parsed document is used as the token node.
					return new UsernameTokenImpl(xml.getFirstChild());

				} catch( Exception e) {
					log.error("An error occured while attempting to parse the WAS security token with hub token parser",e);
					return null;
				}
			}else if (STSUU_TOKEN.equals(gst.getValueType().getLocalPart())){
				return new WASSTSUniversalUserTokenImpl(token);
			}else {
				try {
					WASSecurityTokenImpl stImpl = new WASSecurityTokenImpl(token);

					Document xml = buildTokenDoc(stImpl.getXML());
					if (xml == null) return null;

					return new GenericSecurityTokenImpl(xml.getFirstChild());

				} catch( Exception e) {
					log.error("An error occured while attempting to parse the WAS security token with hub token parser",e);
					return null;
				}
			}
		}else {
			// Also reached for null input, since instanceof is false for null.
			return null;
		}
	}
	
	/**
	 * Parses an XML string into a DOM with a new factory on every call. It returns null when the
	 * builder cannot be created or the text is not well-formed; a null string throws from the
	 * reader and reaches the caller's catch.
	 */
	private static Document buildTokenDoc(String token) {
		// Set up the XML document
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			// Tokens never need a DTD; refusing one blocks external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			log.fatal("Can't create a builder", e);
			return null;
		}

		Document xml = null;
		if (builder != null) {
			try {
				xml = builder.parse( new InputSource( new StringReader(token) ));
			} catch (SAXException e) {
				log.fatal("not valid XML?!?", e);
				return null;
			} catch (IOException e) {
				log.fatal("some IO prblm", e);
				return null;
			}
		}
		return xml;
	}
}
