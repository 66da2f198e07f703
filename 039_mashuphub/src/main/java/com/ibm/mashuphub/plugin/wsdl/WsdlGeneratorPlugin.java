/*
 * Calls a SOAP web service described by the current entry and turns its response into an Atom
 * feed. generateFeed loads the stored operation, parameters and body and header XML through
 * WsdlEditorPlugin. It overrides parameter values with same-named request parameters, then
 * configures a SoapClient with the endpoint, transport, timeout, optional HTTP credentials and
 * WS-Security handlers, and sends the envelope. The response body is serialized, escaped markup is
 * unescaped, and the result is parsed into a DOM that AtomGenerator converts to the feed.
 * Exceptions reaching the handlers at the end are logged and become error XML, returned as feed
 * content.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.GeneratorRuntimeException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.service.IConnectionService;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;
import com.ibm.mashuphub.wssecurity.token.spi.GenericSecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.SAMLToken;
import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPException;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Generator whose only override is generateFeed; the static bundle name and log are shared by
 * every call.
 */
public class WsdlGeneratorPlugin extends BaseGenerator {
    /**
     * Base name of the message bundle, loaded per call with the context's locale; only the STS
     * failure message is read from it.
     */
    static final String bundle = "com.ibm.mashuphub.plugin.wsdl.nls.wsdl";
    final static String copyright() {
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
    }

    final static Log log = LogFactory.getLog(WsdlGeneratorPlugin.class);
    private static boolean isDebug = log.isDebugEnabled();

    @SuppressWarnings( { "unchecked" })
    @Override
    public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {

        // The localized bundle is needed only if the security token service path fails.
        ResourceBundle i18n = ResourceBundle.getBundle(bundle, context.getLocale());

        // Get Request Context
        IRequestContext request = context.getRequestContext();

        // Get Entry
        IEntry entry = context.currentEntry();

        // The plugin id becomes the second segment of the stored connection name built for HTTP
        // authentication.
        String feedId = context.getPluginDescriptor().getId();

        // Two endpoint attributes are read; the client uses endpointUrl when it is non-empty and
        // endpoint otherwise.
        String endpointUrl = entry.getAttribute("endpointUrl");
        String endpoint = entry.getAttribute("endpoint");
        String targetNamespace = entry.getAttribute("targetNamespace");

        String error = null;
        SoapOperation operation = null;
        List<OperationParameter> parameters = null;
        String bodyXML = null;
        String headerXML = null;
        String transport = Transport.SOAP11.toString(); // Default transport
        try {
            try {
                // All four resources are read in one block, so a failure reading any of them
                // abandons the request.
                operation = (SoapOperation) WsdlEditorPlugin.getJavaResource("selected_operation", context);
                parameters = (List<OperationParameter>) WsdlEditorPlugin.getJavaResource(
                        "selected_operation_parameters", context);
                bodyXML = (String) WsdlEditorPlugin.getJavaResource("soap_query", context);

                headerXML = (String) WsdlEditorPlugin.getJavaResource("soap_header_query", context);

                // Transport
                transport = entry.getAttribute("transport");

            } catch (Exception e) {
                log.error("Entryid " + entry.getObjectId() + ": Unable to serialize/deserialize resources.", e);
                // This path returns null rather than an error feed, unlike the failures handled at
                // the end of the method.
                return null;
            }
            // Update parameters
            if (parameters != null)
                for (int i = 0; i < parameters.size(); i++) {
                    // A request parameter replaces a stored value only when present; for example,
                    // a request with zip=10001 sets the zip parameter to "10001", and an absent
                    // one keeps the stored value.
                    OperationParameter param = parameters.get(i);
                    String value = request.getParameter(param.getName());

                    if (value != null) {
                        param.setValue(value);
                    }
                }

            // These empty defaults are sent as the HTTP credentials when authentication is on but
            // no stored connection is found.
            String authName = "";
            String authPwd = "";

            String authFeed = entry.getAttribute("authservice");
            // Only the exact lowercase value "on" enables a flag; the same rule applies to every
            // security flag below.
            boolean isAuthFeed = (authFeed != null && authFeed.equals("on"));

            if (isAuthFeed) {
                // For plugin id "wsdl" and entry id "42" the name is "service:wsdl:42:connid".
                String connName = "service" + ":" + feedId + ":" + entry.getObjectId() + ":" + "connid";

                IConnectionService provider = (IConnectionService) context.getService(IConnectionService.class);

                // A null map leaves the empty username and password in place.
                Map<String, String> conns = provider.getConnectionByName(connName);
                if (conns != null) {
                    authName = com.ibm.mashuphub.helper.ConnectionHelper.getUsername(conns);
                    authPwd = com.ibm.mashuphub.helper.ConnectionHelper.getPassword(conns);

                }

            }

            String soapResult = null;

            SoapClient client = new SoapClient();

            client.setSoapOperation(operation);

            // Prefer endpointUrl, fall back to endpoint
            if (endpointUrl != null && endpointUrl.length() > 0) {
                client.setEndpoint(endpointUrl);
            } else {
                client.setEndpoint(endpoint);
            }
            client.setTargetNamespace(targetNamespace);
            // The SOAP action, document style and use all come from the stored operation, so it
            // must have been loaded above.
            client.setSoapAction(operation.getSOAPAction());
            client.setDocStyle(operation.isDocumentStyle());
            client.setUse(operation.getUse());
            client.setTimeout(ConfigFileHelper.getUrlConnectionTimeout());
            if (isAuthFeed) {
                // HTTP credentials are set only for authenticated feeds, so other feeds never call
                // these setters.
                client.setHTTPAuthEnabled(isAuthFeed);
                client.setUsername(authName);
                client.setPassword(authPwd);
            }

            // Set transport
            if (transport != null)
                if (Transport.SOAP11.toString().equalsIgnoreCase(transport)) {
                    client.setTransport(Transport.SOAP11);
                } else if (Transport.SOAP12.toString().equalsIgnoreCase(transport)) {
                    client.setTransport(Transport.SOAP12);
                }

            // The envelope is built before any security handler is registered; the handlers are
            // added to the client, not to this envelope.
            SOAPEnvelope soapEnv = client.prepareSOAPEnvelope(headerXML, bodyXML, parameters);

            // Security handlers
            String basicSec = entry.getAttribute("userservice");
            boolean isBasicSec = (basicSec != null && basicSec.equals("on"));

            String binarySec = entry.getAttribute("binaryservice");
            boolean isBinarySec = (binarySec != null && binarySec.equals("on"));

            String timestampSec = entry.getAttribute("timestampService");
            boolean istimestampSec = (timestampSec != null && timestampSec.equals("on"));

            String stsFeed = entry.getAttribute("stservice");
            boolean isSTSFeed = (stsFeed != null && stsFeed.equals("on"));

            // When the token service flag is on, the username, binary and timestamp flags are
            // ignored and only the handler for the returned token is added.
            if (isSTSFeed) {

                try {
                    entry.getAttribute("wsdl_stsBindingName");
                    entry.getAttribute("wsdl_stsMappingName");

                    // Obtain a security token from the STS
                    SecurityToken credential = WsdlEditorPlugin.invokeSTS(context);
                    // The token's runtime type picks the handler, and in each branch the token's
                    // XML is handed to that handler.
                    if (credential instanceof UsernameToken) {
                        UsernameToken userToken = (UsernameToken) credential;
                        String username = userToken.getUsername();
                        String password = null;
                        // A null token password is sent as an empty string.
                        if (userToken.getPassword() == null)
                            password = "";
                        else
                            password = new String(userToken.getPassword());

                        UserTokenHandler uthandle = new UserTokenHandler(username, password);
                        uthandle.setSecTokenXML(credential.getXML());

                        client.addSecurityHandler(uthandle);
                    } else if (credential instanceof SAMLToken) {
                        SAMLToken saml = (SAMLToken) credential;
                        String assertionXML = saml.getXML();

                        SAMLTokenHandler sthandle = new SAMLTokenHandler();
                        sthandle.setSecTokenXML(assertionXML);
                        client.addSecurityHandler(sthandle);

                    } else if (credential instanceof GenericSecurityToken) {
                        GenericSecurityToken gt = (GenericSecurityToken) credential;
                        String gtData = gt.getXML();
                        GenericTokenHandler gthandle = new GenericTokenHandler();
                        gthandle.setGenericToken(gtData);
                        client.addSecurityHandler(gthandle);

                    } else {
                        // An unrecognised token type is only logged, so the call proceeds with no
                        // security handler.
                        log.error("Entryid " + entry.getObjectId() + ": Unknown credential service ");
                    }
                } catch (Exception e) {
                    // Any failure obtaining or applying the token is logged with the localized
                    // message and rethrown wrapped with the original cause.
                    String message = i18n.getString("form.submit.error.unknown");

                    log.error("Entryid " + entry.getObjectId() + ": " + message, e);
                    throw new GeneratorRuntimeException(message, e);
                }
            } else {

                // Handlers are added in this order: username token, timestamp, then binary token,
                // each of the first two only when its flag is on.
                if(isBinarySec) {
                    // UsernameToken + Timestamp + binary security token
                if (isBasicSec) {
                    client.addSecurityHandler(WsdlEditorPlugin.getUserTokenHandler(context));
                }
                if (istimestampSec) {
                    client.addSecurityHandler(new TimestampHandler());
                }
                client.addSecurityHandler(WsdlEditorPlugin.getBinaryTokenHandler(context));

                }
                // UsernameToken + Timestamp
                else if (isBasicSec) {
                    // Without a binary token, the username token comes before the optional
                    // timestamp.
                    client.addSecurityHandler(WsdlEditorPlugin.getUserTokenHandler(context));
                    if (istimestampSec) {
                        client.addSecurityHandler(new TimestampHandler());
                    }
                } // Timestamp
                else {
                    // With neither username nor binary token enabled, the timestamp is the only
                    // possible handler.
                    if (istimestampSec) {
                        client.addSecurityHandler(new TimestampHandler());
                    }
                }

            }

            // The call runs after all handlers are registered, so any added above take part in it.
            SOAPEnvelope resSoapEnv = client.call(soapEnv);

            StringWriter resultString = new StringWriter();

            // A missing envelope or body is treated as a failed call rather than an empty feed.
            if (resSoapEnv == null || resSoapEnv.getBody() == null) {
                log.error("Entryid " + entry.getObjectId() + ": Soap envelope or body is null");
                String message = "Soap envelope or body is null";
                throw new GeneratorRuntimeException(message);
            }
            Iterator iter = resSoapEnv.getBody().getChildElements();
            // Reading up to two children is enough to tell whether the body holds one element or
            // several.
            Object obj1 = iter != null && iter.hasNext() ? iter.next() : null;
            Object obj2 = iter != null && iter.hasNext() ? iter.next() : null;

            // More than one element in the body: serialize the whole body.
            if (obj1 != null && obj2 != null) {
                // With two or more children the whole body element is serialized, so the parsed
                // document has a single root.
                resSoapEnv.getBody().serialize(resultString);
                soapResult = resultString.toString();
            } else {
                // The case where there is one node in the body.
                resSoapEnv.getBody().getFirstElement().serialize(resultString);
                soapResult = resultString.toString();
            }
            // Turns an escaped XML declaration inside the response into an empty element before
            // unescaping, so it can sit mid-document. For example, "&lt;?xml
            // version="1.0"?&gt;&lt;a&gt;1&lt;/a&gt;" becomes "<xml version="1.0"/><a>1</a>". Any
            // other "?&gt;" also becomes "/&gt;".
            String soapResultEncoded = soapResult.replaceAll("(&lt;\\?xml)", "&lt;xml").replaceAll("(\\?&gt;)",
                    "/&gt;").replaceAll("&lt;", "<").replaceAll("&gt;", ">");

            Document doc = null;
            BasicFeedContent fc = null;
            try {

                // create a DOM document

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace awareness keeps the SOAP response's element namespaces in the DOM.
                factory.setNamespaceAware(true);
                // These three features stop the parser from resolving external entities and
                // loading external DTDs while parsing the response.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                DocumentBuilder builder = factory.newDocumentBuilder();
                // The unescaped text is parsed from its UTF-8 bytes.
                doc = builder.parse(new ByteArrayInputStream(soapResultEncoded.getBytes("UTF-8")));

                NodeList nodes = doc.getChildNodes();
                nodes.item(0);

                // convert to an Atom feed document

                fc = AtomGenerator.createAtomDoc(doc, entry, getMaxEntriesParameter(context));
                // A null content object or null feed counts as failure and is raised as an error.
                if (fc != null && fc.getFeed() != null) {
                    return fc;
                }
                log.error("Entryid " + entry.getObjectId() + ": Failed to generate feed.");
                String message = "Failed to generate feed.";
                throw new GeneratorRuntimeException(message);

            } catch (ParserConfigurationException e) {
                // The parser could not be configured, for example if a requested feature is
                // unsupported.
                log.error("Entryid " + entry.getObjectId() + ": Error creating DOM document: " + e.getMessage(), e);
                log.error("Failed to generate feed.");
                throw new GeneratorException("Failed to generate feed.");
            } catch (SAXException e) {
                // When the unescaped text is not well-formed XML, the raw serialized response is
                // parsed again without the unescaping.
                log.error("Entryid " + entry.getObjectId() + ": Error parsing SOAP response to Document: " +
                        e.getMessage(), e);
                try {

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // This parser is configured exactly like the first one; only the input text
                    // differs.
                    doc = builder.parse(new ByteArrayInputStream(soapResult.getBytes("UTF-8")));

                    // convert to an Atom feed document
                    fc = AtomGenerator.createAtomDoc(doc, entry, getMaxEntriesParameter(context));
                    if (fc != null && fc.getFeed() != null) {
                        return fc;
                    }
                    log.error("Entryid " + entry.getObjectId() + ": Failed to generate feed.");
                    throw new GeneratorException("Failed to generate feed.");
                } catch (Exception e1) {
                    // A failure of the fallback parse or conversion does not propagate; it becomes
                    // the error feed.
                    log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e1.getMessage(), e1);
                    // The failure becomes the error feed returned at the end of the method.
                    error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e1));
                }

            }
        } catch (RemoteException e) {
            // Each handler below logs the entry id and wraps the cause in a GeneratorException
            // before building the error XML.
            log.error("Entryid " + entry.getObjectId() + ": Failed to call webservice: " + endpoint + ", msg: " +
                    e.getMessage(), e);
            error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e));
        } catch (SOAPException e) {
            log.error("Entryid " + entry.getObjectId() + ": Failed to call webservice: " + endpoint + ", msg: " +
                    e.getMessage(), e);
            error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e));
        } catch (IOException e) {
            // IOException covers failures such as the UTF-8 encoding of the response text.
            log.error("Entryid " + entry.getObjectId() + ": Error writing Atom document. " + e.getMessage(), e);
            error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e));
        } catch (XMLStreamException e) {
            log.error("Entryid " + entry.getObjectId() + ": Error parsing SOAP Response. " + e.getMessage(), e);
            error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e));
        } catch (Exception e) {
            // Any other exception reaching here, including ones thrown inside this try, is turned
            // into error XML the same way.
            log.error("Entryid " + entry.getObjectId() + ": Unknown error occurred. " + e.getMessage(), e);

            error = com.ibm.mashuphub.plugin.mashup.utils.MashupUtils.buildErrorXml(new GeneratorException(e));
        }
        // Reached only through the catches that set error to the error XML. It is returned
        // with the entry's lifetime like a normal feed.
        byte[] bytes = MashupUtils.getBytesFromContent(error);
        // Error content is returned as ordinary feed content with the entry's lifetime, so the
        // caller receives a feed instead of an exception.
        return new BasicFeedContent(bytes, entry.getLifeTime());

    }

}
