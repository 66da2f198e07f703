/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.websphere.wssecurity.wssapi.token;

import com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute;
import com.ibm.wsspi.wssecurity.saml.data.SAMLNameID;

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

	List<SAMLAttribute> getSAMLAttributes();

	Date getSamlCreated();

	Date getSamlExpires();

	String getSamlID();

	String getSAMLIssuerName();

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
