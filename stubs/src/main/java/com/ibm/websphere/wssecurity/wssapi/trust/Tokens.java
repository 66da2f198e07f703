/*
 * Part of the stand-in for the application server's WS-Security API (see WSSTrustClient): the
 * tokens read from an answer of the security token service, kept as XML and read from it.
 */
package com.ibm.websphere.wssecurity.wssapi.trust;

import com.ibm.websphere.wssecurity.wssapi.token.BinarySecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.GenericSecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.SAMLToken;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.UsernameToken;
import com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute;
import com.ibm.wsspi.wssecurity.saml.data.SAMLNameID;
import com.ibm.wsspi.wssecurity.wssapi.OMStructure;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Tokens {
	private Tokens() {
	}

	static SecurityToken of(Element e, String tokenType) {
		String name = e.getLocalName();
		if ("UsernameToken".equals(name))
			return new Username(e);
		if ("BinarySecurityToken".equals(name))
			return new Binary(e);
		if ("Assertion".equals(name))
			return new Saml(e);
		QName valueType = new QName(tokenType != null ? tokenType
				: "STSUniversalUser".equals(name) ? "urn:ibm:names:ITFIM:1.0:stsuuser" : e.getNamespaceURI() + "#" + name);
		return new Generic(e, valueType);
	}

	static String xml(Element e) {
		try {
			StringWriter w = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(e), new StreamResult(w));
			return w.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static Date date(String s) {
		if (s == null || s.length() == 0)
			return null;
		try {
			return Date.from(java.time.OffsetDateTime.parse(s).toInstant());
		} catch (java.time.format.DateTimeParseException ex) {
			try {
				return Date.from(java.time.LocalDateTime.parse(s).toInstant(java.time.ZoneOffset.UTC));
			} catch (java.time.format.DateTimeParseException ex2) {
				return null;
			}
		}
	}

	static String childText(Element e, String localName) {
		Element c = SoapTrustClient.first(e, localName);
		return c == null ? null : c.getTextContent().trim();
	}

	static String attr(Element e, String name) {
		String v = e == null ? "" : e.getAttribute(name);
		return v.length() == 0 ? null : v;
	}

	static class Token implements SecurityToken {
		final Element element;
		final String xml;

		Token(Element element) {
			this.element = element;
			this.xml = xml(element);
		}

		public Object getXML() {
			return new OMStructure(xml);
		}
	}

	static final class Username extends Token implements UsernameToken {
		Username(Element e) {
			super(e);
		}

		public String getUsername() {
			return childText(element, "Username");
		}

		public char[] getPassword() {
			String p = childText(element, "Password");
			return p == null ? null : p.toCharArray();
		}

		public byte[] getNonce() {
			String n = childText(element, "Nonce");
			return n == null ? null : Base64.getMimeDecoder().decode(n);
		}

		public Date getCreated() {
			return date(childText(element, "Created"));
		}
	}

	static final class Binary extends Token implements BinarySecurityToken {
		Binary(Element e) {
			super(e);
		}

		public byte[] getBinary() {
			return Base64.getMimeDecoder().decode(element.getTextContent().trim());
		}
	}

	static final class Generic extends Token implements GenericSecurityToken {
		private final QName valueType;

		Generic(Element e, QName valueType) {
			super(e);
			this.valueType = valueType;
		}

		public QName getValueType() {
			return valueType;
		}
	}

	/** A SAML 1.1 or 2.0 assertion. */
	static final class Saml extends Token implements SAMLToken {
		private boolean readOnly = false;

		Saml(Element e) {
			super(e);
		}

		private Element first(String localName) {
			return SoapTrustClient.first(element, localName);
		}

		public QName getAssertionQName() {
			return new QName(element.getNamespaceURI(), element.getLocalName());
		}

		public List<String> getAudienceRestriction() {
			List<String> l = new ArrayList<String>();
			NodeList n = element.getElementsByTagNameNS("*", "Audience");
			for (int i = 0; i < n.getLength(); i++)
				l.add(n.item(i).getTextContent().trim());
			return l;
		}

		public Date getAuthenticationInstant() {
			Element s = first("AuthenticationStatement");
			if (s == null)
				s = first("AuthnStatement");
			return date(s == null ? null : s.getAttribute(s.hasAttribute("AuthenticationInstant") ? "AuthenticationInstant" : "AuthnInstant"));
		}

		public String getAuthenticationMethod() {
			Element s = first("AuthenticationStatement");
			if (s != null)
				return attr(s, "AuthenticationMethod");
			return childText(element, "AuthnContextClassRef");
		}

		public String getConfirmationMethod() {
			String m = childText(element, "ConfirmationMethod");
			return m != null ? m : attr(first("SubjectConfirmation"), "Method");
		}

		public byte[] getHolderOfKeyBytes() {
			String k = childText(element, "X509Certificate");
			return k == null ? null : Base64.getMimeDecoder().decode(k);
		}

		public long getProxyRestrictionCount() {
			String c = attr(first("ProxyRestriction"), "Count");
			return c == null ? 0 : Long.parseLong(c);
		}

		public List<String> getroxyRestrictionAudience() {
			List<String> l = new ArrayList<String>();
			Element p = first("ProxyRestriction");
			if (p != null) {
				NodeList n = p.getElementsByTagNameNS("*", "Audience");
				for (int i = 0; i < n.getLength(); i++)
					l.add(n.item(i).getTextContent().trim());
			}
			return l;
		}

		public List<SAMLAttribute> getSAMLAttributes() {
			List<SAMLAttribute> l = new ArrayList<SAMLAttribute>();
			NodeList n = element.getElementsByTagNameNS("*", "Attribute");
			for (int i = 0; i < n.getLength(); i++) {
				Element a = (Element) n.item(i);
				final String name = a.hasAttribute("AttributeName") ? a.getAttribute("AttributeName") : a.getAttribute("Name");
				final List<String> values = new ArrayList<String>();
				NodeList vs = a.getElementsByTagNameNS("*", "AttributeValue");
				for (int j = 0; j < vs.getLength(); j++)
					values.add(vs.item(j).getTextContent().trim());
				l.add(new SAMLAttribute() {
					public String getName() {
						return name;
					}

					public List<String> getValues() {
						return values;
					}
				});
			}
			return l;
		}

		public Date getSamlCreated() {
			String s = attr(element, "IssueInstant");
			return date(s != null ? s : attr(first("Conditions"), "NotBefore"));
		}

		public Date getSamlExpires() {
			return date(attr(first("Conditions"), "NotOnOrAfter"));
		}

		public String getSamlID() {
			String id = attr(element, "AssertionID");
			return id != null ? id : attr(element, "ID");
		}

		public String getSAMLIssuerName() {
			String i = attr(element, "Issuer");
			return i != null ? i : childText(element, "Issuer");
		}

		public SAMLNameID getSAMLNameID() {
			Element n = first("NameIdentifier");
			if (n == null)
				n = first("NameID");
			if (n == null)
				return null;
			final String value = n.getTextContent().trim();
			final String format = attr(n, "Format");
			return new SAMLNameID() {
				public String getValue() {
					return value;
				}

				public String getFormat() {
					return format;
				}
			};
		}

		/**
		 * Unlike the server's token, which reports the certificate that signed the assertion, this
		 * stub always gives null, so any caller that checks the signer finds none.
		 */
		public X509Certificate getSignerCertificate() {
			// the signature is not verified here, so no signer is known
			return null;
		}

		public Map<String, String> getStringAttributes() {
			Map<String, String> m = new HashMap<String, String>();
			for (SAMLAttribute a : getSAMLAttributes())
				m.put(a.getName(), a.getValues().isEmpty() ? "" : a.getValues().get(0));
			return m;
		}

		public String getSubjectDNS() {
			return attr(first("SubjectLocality"), "DNSAddress");
		}

		public String getSubjectIPAddress() {
			String ip = attr(first("SubjectLocality"), "IPAddress");
			return ip != null ? ip : attr(first("SubjectLocality"), "Address");
		}

		public InputStream getXMLInputStream() {
			return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		}

		public boolean hasProxyRestriction() {
			return first("ProxyRestriction") != null;
		}

		public boolean isOneTimeUse() {
			return first("OneTimeUse") != null || first("DoNotCacheCondition") != null;
		}

		public boolean isReadOnly() {
			return readOnly;
		}

		public void setTokenReadOnly() {
			readOnly = true;
		}
	}
}
