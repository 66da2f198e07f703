package com.ibm.mashuphub.util;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MashupsEndpointResolver {
	private static final Log log = LogFactory
			.getLog(MashupsEndpointResolver.class);

	private static final boolean isDebug = log.isDebugEnabled();

	private static final String ENDPOINT_CONFIG_URL = "/contenthandler?uri=config:/Endpoints/*";

	/**
	 * Map containing the endpoints defined in Mashups.
	 */
	private Map<String, String> ENDPOINT_CONFIG;

	public MashupsEndpointResolver() {
		this.ENDPOINT_CONFIG = new HashMap<String, String>();
		InputStream endpointConfig = null;

		try {
			// Read the endpoint configuration from Mashups
			endpointConfig = readEndpointConfigFromMashups();

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Do not resolve external entities in the remote document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document xml = builder.parse(new InputSource(endpointConfig));

			XPathFactory xfactory = XPathFactory.newInstance();
			XPath xpath = xfactory.newXPath();
			XPathExpression expr = xpath
					.compile("/feed/entry/content/preferences/root[@type='system']/node[@name='Endpoints']/map/*");

			NodeList nl = (NodeList) expr.evaluate(xml,
					XPathConstants.NODESET);

			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					Node n = nl.item(i);
					NamedNodeMap nnm = n.getAttributes();

					if (isDebug) {
						log.debug("Key: " + nnm.getNamedItem("key").getNodeValue());
						log.debug("Value: " + nnm.getNamedItem("value").getNodeValue());
					}

					// A repeated key overwrites the earlier value. An entry without a key or value
					// attribute throws into the generic catch below, leaving only the entries read
					// before it.
					ENDPOINT_CONFIG.put(nnm.getNamedItem("key").getNodeValue(),
							nnm.getNamedItem("value").getNodeValue());
				}
			}

		} catch (CoreException e) {
			log.error("Error initializing MashupsEndpointResolver", e);
		} catch (Exception e) {
			log.error("Error initializing MashupsEndpointResolver", e);
		} finally {
			if (endpointConfig != null) {
				try {
					endpointConfig.close();
				} catch (IOException e) {
					log.debug("Error closing endpoint config stream", e);
				}
			}
		}
	}

	/**
	 * Resolve design time endpoints
	 * 
	 * @param url
	 *            the url that needs to be resolved
	 * @return Resolved url based on design time endpoint configuration
	 * @throws CoreException
	 */
	public String resolve(String url) throws CoreException {
		int endpointIndex = url.indexOf("endpoint://", 0);

		if (endpointIndex < 0) {
			// No endpoints detected
			// Do nothing
			return url;
		} else if (ENDPOINT_CONFIG.isEmpty()) {
			// An empty table means loading failed or returned no entries, so this throws a
			// distinct message instead of failing on the lookup.
			throw new CoreException(
					"MashupsEndpointResolver.resolve() - Could not resolve url: "
							+ url
							+ " , Reason: No Mashups endpoint config available");
		} else {
			if (endpointIndex > 0) {
				// Still have some leading portion
				String origUrl = url.substring(0, endpointIndex);
				String endpointPortion = url.substring(endpointIndex);

				String endpointPortion2 = resolve(endpointPortion);

				if (endpointPortion2 != null) {
					return origUrl + endpointPortion2;
				}
			} else {
				int relativeIndex = url.indexOf("/", 11);

				if (relativeIndex <= 0) {
					throw new CoreException(
							"MashupsEndpointResolver.resolve() - Unable to resolve url: "
									+ url);
				} else {
					String endpoint = url.substring(11, relativeIndex);
					String relativeURL = url.substring(relativeIndex + 1);
					String resolvedEndpoint = resolveEndpoint(endpoint);

					if (resolvedEndpoint != null) {
						// If the resolved endpoint is a partial URL
						// then prepend the server portion of the URL to it.
						if (resolvedEndpoint.charAt(0) == '/') {
							String hostname = "";
							// If the base URL cannot be parsed, the host name comes from the
							// helper below instead.
							try {
								URL host = new URL(ConfigFileHelper.getBaseURL());
								hostname = host.getHost();
							} catch (Exception e) {
								hostname = ConfigFileHelper.getHostNameFromBaseUrl();
							}
							boolean isHttps = PlatformObjects.isRequestHttps();

							int port = isHttps ? ConfigFileHelper.getSslPort()
									: ConfigFileHelper.getHttpPort();

							if (isHttps) {
								resolvedEndpoint = "https://"
										+ hostname
										+ ((port != 443) ? ":" + port : "")
										+ resolvedEndpoint;
							} else {
								resolvedEndpoint = "http://"
										+ hostname
										+ ((port != 80) ? ":" + port : "")
										+ resolvedEndpoint;
							}
						}

						String result = "";

						if (resolvedEndpoint.charAt(resolvedEndpoint.length() - 1) == '/') {
							result = resolvedEndpoint + relativeURL;
						} else {
							result = resolvedEndpoint + '/' + relativeURL;
						}

						return result;
					}
				}
			}
		}

		throw new CoreException(
				"MashupsEndpointResolver.resolve() - Unable to resolve url: "
						+ url);
	}

	/**
	 * Resolve an endpoint identifier to corresponding URL as configured in the
	 * Mashups Admin Console
	 * 
	 * @param endpoint
	 *            Endpoint identifier
	 * @return URL as configured in the Mashup Admin Console for the passed in
	 *         endpoint identifier
	 */
	private String resolveEndpoint(String endpoint) {

		// An endpoint is defined like:
		// endpoint://<endpointid>/rest
		// the configuration is of the format <endpointid>.url=http://...
		endpoint += ".url";

		// Returns null for an unknown id, which makes resolve throw its final exception.
		return ENDPOINT_CONFIG.containsKey(endpoint) ? ENDPOINT_CONFIG
				.get(endpoint) : null;
	}

	/**
	 * Helper method to read the endpoint configuration from the Mashup Builder.
	 * 
	 * @return InputStream of the endpoint configuration
	 * @throws CoreException
	 */
	private InputStream readEndpointConfigFromMashups() throws CoreException {
		String url = null;
		URLConnection connection = null;
		InputStream is = null;

		try {
			// The config path is appended to the Mashup Builder URL. The open stream is handed to
			// the constructor for parsing.
			url = ConfigFileHelper.getMashupBuilderURL() + ENDPOINT_CONFIG_URL;
			URL urlToConnect = new URL(url);
			connection = Util.getURLConnectionByProxy(urlToConnect);
			is = connection.getInputStream();

		} catch (Exception ex) {
			log
					.error("Error reading endpoint config from Mashups", ex);
			throw new CoreException(
					"MashupsEndpointResolver.readEndpointConfigFromMashups() - No Endpoint Config found.");
		}

		return is;
	}
}
