package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.data.WASSAMLAttributeImpl;
import com.ibm.mashuphub.wssecurity.token.data.WASSAMLNameIDImpl;
import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLAttribute;
import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLNameID;
import com.ibm.mashuphub.wssecurity.token.spi.SAMLToken;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Wrapper class to give the WAS Token code a similar implementation.
 * 
 */
public class WASSAMLTokenImpl extends WASSecurityTokenImpl implements
        SAMLToken {
	
	/**
	 * @param token A <code>SecurityToken</code>.
	 */
	public WASSAMLTokenImpl(SecurityToken token) {
		// Every getter casts the wrapped token to the WebSphere SAMLToken. A token of another type
		// is accepted here and throws ClassCastException only on first use.
		super(token);
	}

	/**
	 * @return A QName representation of the assertion.
	 */
	@Override
	public QName getAssertionQName() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getAssertionQName();
	}

	/**
	 * @return List of the audience restrictions.
	 */
	@Override
	public List<String> getAudienceRestriction() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		// The list comes straight from the WebSphere token. Unlike getSAMLAttributes, it is not
		// wrapped or copied here.
		return st.getAudienceRestriction();
	}

	/**
	 * @return Time instant of the authentication event.
	 */
	@Override
	public Date getAuthenticationInstant() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getAuthenticationInstant();
	}

	/**
	 * @return The Authentication method.
	 */
	@Override
	public String getAuthenticationMethod() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getAuthenticationMethod();
	}

	/**
	 * @return String value for the confirmation method of the token.
	 */	
	@Override
	public String getConfirmationMethod() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getConfirmationMethod();
	}

	/**
	 * @return byte array containing the holder of key bytes of the token.
	 */
	@Override
	public byte[] getHolderOfKeyBytes() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getHolderOfKeyBytes();
	}

	/**
	 * @return The proxy restriction count of the token.
	 */
	@Override
	public long getProxyRestrictionCount() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getProxyRestrictionCount();
	}

	/**
	 * @return List containing the Proxy Restrictions.
	 */
	@Override
	public List<String> getroxyRestrictionAudience() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getroxyRestrictionAudience();
	}

	/**
	 * @return List of SAML Attributes.
	 */
	@Override
	public List<SAMLAttribute> getSAMLAttributes() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		// The loop needs a non-null list from the WebSphere token.
		List<com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute> attrs = st.getSAMLAttributes();
		// A new list of wrappers is built on every call, so changes to it do not reach the wrapped
		// token.
		List<SAMLAttribute> wrapped = new ArrayList<SAMLAttribute>();
		for (com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute attr : attrs) {
			wrapped.add(new WASSAMLAttributeImpl(attr));
		}
		return wrapped;
	}

	/**
	 * @return Time indicating when the token was created.
	 */
	@Override
	public Date getSamlCreated() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSamlCreated();
	}

	/**
	 * @return States when this assertion expires.
	 */
	@Override
	public Date getSamlExpires() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSamlExpires();
	}

	/** 
	 * @return Return ID of the SAML assertion.
	 */
	@Override
	public String getSamlID() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSamlID();
	}

	/**
	 * @return Name of the issuer of the SAML.
	 */
	@Override
	public String getSAMLIssuerName() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSAMLIssuerName();
	}

	/**
	 * @return Name ID of the assertion.
	 */
	@Override
	public SAMLNameID getSAMLNameID() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		// The result is never null: a new wrapper is made on each call, whatever the WebSphere
		// token returns.
		return new WASSAMLNameIDImpl(st.getSAMLNameID());
	}

	/**
	 * @return The authorized signature certificate. This may not exist.
	 */
	@Override
	public X509Certificate getSignerCertificate() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSignerCertificate();
	}

	/*
	 * These calls are related to Statements.
	 */
	
	/**
	 * @return The authorized attributes as a map of strings. 
	 */
	@Override
	public Map<String,String> getStringAttributes() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getStringAttributes();
	}

	/**
	 * @return The subject DNS from the SAML assertion.
	 */
	@Override
	public String getSubjectDNS() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSubjectDNS();
	}

	/**
	 * @return The subject IP address from the requester.
	 */
	@Override
	public String getSubjectIPAddress() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.getSubjectIPAddress();
	}

	/**
	 * @return The SAML assertion as an <code>InputStream</code>, or
	 *         <code>null</code> if it cannot be read.
	 */
	@Override
	public InputStream getXMLInputStream() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		try {
			// Any failure reading the assertion is reported only as null, and nothing is logged.
			return st.getXMLInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return <code>true</code> if the token has a proxy restriction.
	 */	
	@Override
	public boolean hasProxyRestriction() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.hasProxyRestriction();
	}

	/** 
	 * @return <code>true</code> if this is a one time use token.
	 */	
	@Override
	public boolean isOneTimeUse() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.isOneTimeUse();
	}

	/**
	 * @return Determine if the token is read only.
	 */
	@Override
	public boolean isReadOnly() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		return st.isReadOnly();
	}

	/**
	 * Called to set the token as read only.
	 */
	@Override
	public void setTokenReadOnly() {
		com.ibm.websphere.wssecurity.wssapi.token.SAMLToken st = (com.ibm.websphere.wssecurity.wssapi.token.SAMLToken) token;
		// The flag is set on the WebSphere token itself, which isReadOnly then reads.
		st.setTokenReadOnly();		
	}
	
}
