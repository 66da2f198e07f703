/*
 * Gives read access to a SAML assertion's subject, confirmation, restrictions, attributes,
 * validity times, issuer and signer, and to its raw XML as a stream.
 */
package com.ibm.mashuphub.wssecurity.token.spi;

import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLAttribute;
import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLNameID;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/** A SAML assertion. */
public interface SAMLToken extends SecurityToken {
	QName getAssertionQName();

	List<String> getAudienceRestriction();

	Date getAuthenticationInstant();

	String getAuthenticationMethod();

	String getConfirmationMethod();

	byte[] getHolderOfKeyBytes();

	long getProxyRestrictionCount();

	List<String> getroxyRestrictionAudience();

	/**
	 * The items are of the hub's SAMLAttribute type, which declares no methods. The shown
	 * implementations expose their content only through toString.
	 */
	List<SAMLAttribute> getSAMLAttributes();

	Date getSamlCreated();

	Date getSamlExpires();

	String getSamlID();

	String getSAMLIssuerName();

	/**
	 * The SAMLNameID interface declares no methods, so callers reach the identifier's parts only
	 * through its implementation.
	 */
	SAMLNameID getSAMLNameID();

	X509Certificate getSignerCertificate();

	Map<String, String> getStringAttributes();

	String getSubjectDNS();

	String getSubjectIPAddress();

	InputStream getXMLInputStream();

	boolean hasProxyRestriction();

	boolean isOneTimeUse();

	boolean isReadOnly();

	void setTokenReadOnly();
}
