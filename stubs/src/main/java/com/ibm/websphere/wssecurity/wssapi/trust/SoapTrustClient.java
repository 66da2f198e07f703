/*
 * Part of the stand-in for the application server's WS-Security API (see WSSTrustClient): posts a
 * WS-Trust validate request as SOAP to the security token service and reads its answer.
 */
package com.ibm.websphere.wssecurity.wssapi.trust;

import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.wsspi.wssecurity.trust.config.ProviderConfig;
import com.ibm.wsspi.wssecurity.trust.config.RequesterConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SoapTrustClient extends WSSTrustClient {

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public List<WSSTrustClientValidateResult> validate(ProviderConfig provider, RequesterConfig requester) throws Exception {
		Map<String, String> v = requester.getValues();
		String wst = provider.getNamespace();
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"").append(esc(requester.getSOAPNamespace())).append("\"><soap:Body>");
		sb.append("<wst:RequestSecurityToken xmlns:wst=\"").append(esc(wst))
				.append("\" xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"")
				.append(" xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">");
		String requestType = v.get("RequestType");
		sb.append("<wst:RequestType>").append(esc(requestType != null ? requestType : wst + "/Validate"))
				.append("</wst:RequestType>");
		if (v.get("wstrustClientAppliesToAddress") != null)
			sb.append("<wsp:AppliesTo><wsa:EndpointReference><wsa:Address>")
					.append(esc(v.get("wstrustClientAppliesToAddress")))
					.append("</wsa:Address></wsa:EndpointReference></wsp:AppliesTo>");
		if (v.get("wstrustClientIssuerAddress") != null)
			sb.append("<wst:Issuer><wsa:Address>").append(esc(v.get("wstrustClientIssuerAddress")))
					.append("</wsa:Address></wst:Issuer>");
		if (v.get("wstrustClientTokenType") != null)
			sb.append("<wst:TokenType>").append(esc(v.get("wstrustClientTokenType"))).append("</wst:TokenType>");
		if (v.get("wstrustClientExtensionBase") != null)
			sb.append("<wst:Base>").append(v.get("wstrustClientExtensionBase")).append("</wst:Base>");
		sb.append("</wst:RequestSecurityToken></soap:Body></soap:Envelope>");

		// The policy set, binding name and scope set on the provider configuration play no part
		// here: the request goes out as plain SOAP over HTTP with no WS-Security header, whereas
		// the server's client sends it through the policy set and binding it was given.
		HttpURLConnection conn = (HttpURLConnection) new URL(provider.getSTSAddress()).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		boolean soap12 = "http://www.w3.org/2003/05/soap-envelope".equals(requester.getSOAPNamespace());
		conn.setRequestProperty("Content-Type", (soap12 ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
		if (!soap12)
			conn.setRequestProperty("SOAPAction", "\"" + wst + "/RST/Validate\"");
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			throw new Exception("The security token service answered " + code);
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = dbf.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		final String status = text(first(doc.getDocumentElement(), "Code"));
		final String reason = text(first(doc.getDocumentElement(), "Reason"));
		Element rst = first(doc.getDocumentElement(), "RequestedSecurityToken");
		Element t = null;
		if (rst != null) {
			for (Node n = rst.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) {
					t = (Element) n;
					break;
				}
		}
		final SecurityToken token = t == null ? null : Tokens.of(t, v.get("wstrustClientTokenType"));
		List<WSSTrustClientValidateResult> results = new ArrayList<WSSTrustClientValidateResult>();
		results.add(new WSSTrustClientValidateResult() {
			public SecurityToken getSecurityToken() {
				return token;
			}

			public String getStatusCode() {
				return status;
			}

			public String getStatusReason() {
				return reason;
			}

			public Map<String, ?> getProperties() {
				return new HashMap<String, Object>();
			}
		});
		return results;
	}

	static Element first(Element e, String localName) {
		NodeList l = e.getElementsByTagNameNS("*", localName);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	static String text(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}
}
