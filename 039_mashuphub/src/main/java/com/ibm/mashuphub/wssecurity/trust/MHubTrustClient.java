/*
 * Validates one token against a security token service over HTTP. validate builds a SOAP 1.2 body
 * with requestMessage, POSTs it through Util.getURLConnectionByProxy, parses the reply as
 * namespace-aware DOM, and wraps token(doc) and status(doc) in a list with one result. token takes
 * the first element under RequestedSecurityToken, strips whitespace-only text from it and picks a
 * hub token class by its local name. Both issue overloads and the list validate throw at once, and
 * init keeps nothing, so instances hold no state.
 */
package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.wssecurity.token.BinarySecurityTokenImpl;
import com.ibm.mashuphub.wssecurity.token.GenericSecurityTokenImpl;
import com.ibm.mashuphub.wssecurity.token.SAMLTokenImpl;
import com.ibm.mashuphub.wssecurity.token.STSUniversalUserTokenImpl;
import com.ibm.mashuphub.wssecurity.token.UsernameTokenImpl;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.config.MHubProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.MHubRequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.spi.WSMsgCodes;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;
import com.ibm.mashuphub.wssecurity.trust.spi.WSTrustClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The hub's own WS-Trust client (used outside the vendor server): a validate request
 * (RequestSecurityToken with the requester's RequestType, AppliesTo, Issuer, TokenType and the
 * token to validate as Base) is posted as a SOAP 1.2 message to the security token service; the
 * token of its answer (RequestedSecurityToken) and the status code are returned. Like the vendor
 * client, it offers validate for one request only.
 */
public class MHubTrustClient implements WSTrustClient {
	private static final Log log = LogFactory.getLog(MHubTrustClient.class);

	private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

	public void init(ProviderConfig config) {
	}

	public List<SecurityToken> issue(ProviderConfig pConfig, List<RequesterConfig> rConfigs) throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<SecurityToken> issue(ProviderConfig pConfig, RequesterConfig rConfig) throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<WSSTrustClientValidateResult> validate(ProviderConfig pConfig, List<RequesterConfig> rConfigs)
			throws WSTrustClientException {
		throw new WSTrustClientException(WSMsgCodes.getErrorMessage(2201));
	}

	public List<WSSTrustClientValidateResult> validate(ProviderConfig providerConfig, RequesterConfig request)
			throws WSTrustClientException {
		// These casts sit before the try, so a config that is not the hub's own class fails with a
		// plain ClassCastException rather than a WSTrustClientException.
		MHubProviderConfig pConfig = (MHubProviderConfig) providerConfig;
		MHubRequesterConfig rConfig = (MHubRequesterConfig) request;
		try {
			String body = requestMessage(pConfig.getNamespace(), rConfig);
			HttpURLConnection conn = (HttpURLConnection) Util.getURLConnectionByProxy(new URL(pConfig.getSTSAddress()));
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/soap+xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			int code = conn.getResponseCode();
			// When the HTTP status is 400 or above, the body is read from the error stream so that
			// a SOAP fault can still be parsed. getErrorStream may return null when there is no
			// body, and that case becomes an exception that names the code.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null)
				throw new WSTrustClientException("The security token service answered " + code);
			Document doc;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				// A reply that carries a DOCTYPE declaration fails to parse, and the outer catch
				// wraps that failure.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				doc = dbf.newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			List<WSSTrustClientValidateResult> results = new ArrayList<WSSTrustClientValidateResult>();
			// The list always holds exactly one result. Its token or status is null when the reply
			// lacks that part.
			results.add(new MHubWSSTrustClientValidateResult(token(doc), status(doc)));
			return results;
		} catch (WSTrustClientException e) {
			throw e;
		} catch (Exception e) {
			throw new WSTrustClientException(e.getLocalizedMessage(), e);
		}
	}

	/** The SOAP message of the request. */
	static String requestMessage(String wst, MHubRequesterConfig rConfig) {
		// A parameter missing from the map leaves its element out, and present values are
		// XML-escaped, except BASE. For example, with only REQUEST_TYPE set to v and no secondary
		// params, the body holds a RequestSecurityToken with just a RequestType element containing
		// v.
		Map<String, String> p = rConfig.getParams();
		StringBuilder sb = new StringBuilder();
		sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP12).append("\"><soap:Body>");
		// The wst prefix binds to whatever namespace the provider config gives, while the wsa and
		// wsp namespaces are fixed.
		sb.append("<wst:RequestSecurityToken xmlns:wst=\"").append(Util.escapeXMLString(wst))
				.append("\" xmlns:wsa=\"").append(WSConstants.Namespace.WSA2004).append("\" xmlns:wsp=\"")
				.append(WSConstants.Namespace.WSP).append("\">");
		if (p.get(RequesterConfig.RSST.REQUEST_TYPE) != null)
			sb.append("<wst:RequestType>").append(Util.escapeXMLString(p.get(RequesterConfig.RSST.REQUEST_TYPE)))
					.append("</wst:RequestType>");
		if (p.get(RequesterConfig.RSST.APPLIESTO_ADDRESS) != null)
			sb.append("<wsp:AppliesTo><wsa:EndpointReference><wsa:Address>")
					.append(Util.escapeXMLString(p.get(RequesterConfig.RSST.APPLIESTO_ADDRESS)))
					.append("</wsa:Address></wsa:EndpointReference></wsp:AppliesTo>");
		if (p.get(RequesterConfig.RSST.ISSUER_ADDRESS) != null)
			sb.append("<wst:Issuer><wsa:Address>").append(Util.escapeXMLString(p.get(RequesterConfig.RSST.ISSUER_ADDRESS)))
					.append("</wsa:Address></wst:Issuer>");
		if (p.get(RequesterConfig.RSST.TOKEYTYPE) != null)
			sb.append("<wst:TokenType>").append(Util.escapeXMLString(p.get(RequesterConfig.RSST.TOKEYTYPE)))
					.append("</wst:TokenType>");
		// Each secondary parameter becomes a wst element named by its key, in the map's iteration
		// order. Keys go in unescaped, so each one must already be a valid element name.
		for (Map.Entry<String, String> e : rConfig.getSecondaryParams().entrySet())
			sb.append("<wst:").append(e.getKey()).append('>').append(Util.escapeXMLString(e.getValue()))
					.append("</wst:").append(e.getKey()).append('>');
		if (p.get(RequesterConfig.RSST.BASE) != null)
			// the token to validate is XML and goes in as it is
			sb.append("<wst:Base>").append(p.get(RequesterConfig.RSST.BASE)).append("</wst:Base>");
		sb.append("</wst:RequestSecurityToken></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * Matches the local name in any namespace and returns the first match in document order, so
	 * the element is found whatever prefix the service uses.
	 */
	private static Element first(Document doc, String localName) {
		NodeList l = doc.getElementsByTagNameNS("*", localName);
		return l.getLength() == 0 ? null : (Element) l.item(0);
	}

	/** The status code of the answer (Status/Code), or null. */
	static String status(Document doc) {
		Element status = first(doc, "Status");
		if (status == null)
			return null;
		NodeList codes = status.getElementsByTagNameNS("*", "Code");
		// Prefers the first Code inside Status and otherwise falls back to the whole Status text.
		// For example, <Status><Code>x</Code><Reason>y</Reason></Status> gives x.
		return codes.getLength() == 0 ? status.getTextContent().trim() : codes.item(0).getTextContent().trim();
	}

	/** The token of the answer, by its element, or null when the answer has none. */
	static SecurityToken token(Document doc) {
		Element rst = first(doc, "RequestedSecurityToken");
		if (rst == null)
			return null;
		Element t = null;
		// Takes the first element child and skips text and comments, so indented replies still
		// yield the token. Any further siblings are ignored.
		for (Node n = rst.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				t = (Element) n;
				break;
			}
		}
		if (t == null)
			return null;
		removeWhitespace(t);
		String name = t.getLocalName();
		// Only the local name picks the class. A saml:Assertion becomes SAMLTokenImpl, and any
		// name not listed here becomes GenericSecurityTokenImpl.
		if ("UsernameToken".equals(name))
			return new UsernameTokenImpl(t);
		if ("BinarySecurityToken".equals(name))
			return new BinarySecurityTokenImpl(t);
		if ("Assertion".equals(name))
			return new SAMLTokenImpl(t);
		if ("STSUniversalUser".equals(name))
			return new STSUniversalUserTokenImpl(t);
		log.debug("Token " + name + " is kept as a generic token");
		return new GenericSecurityTokenImpl(t);
	}

	/** Drops the text nodes of white space only, so that the token parsers see elements only. */
	private static void removeWhitespace(Node node) {
		Node n = node.getFirstChild();
		while (n != null) {
			// The next sibling is read before any removal, because once n is detached it no longer
			// leads on to its old sibling.
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0)
				node.removeChild(n);
			else if (n.getNodeType() == Node.ELEMENT_NODE)
				removeWhitespace(n);
			n = next;
		}
	}
}
