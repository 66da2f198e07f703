/*
 * Builds SOAP 1.1 or 1.2 envelopes from header and body templates filled with operation
 * parameters, optionally adds WS-Security headers, and sends them through an Axis2 anonymous
 * out-in operation, returning the fully built response envelope. Callers configure endpoint,
 * transport, credentials, proxy flag, timeout, SOAP action and operation through the setters, then
 * pass the result of prepareSOAPEnvelope to call. Each call applies the handlers registered
 * through addSecurityHandler, in the order they were added. The static helpers parse XML strings
 * or streams into Axiom elements with DTD support off, serialize DOM elements to compact text, and
 * render a request as bytes for preview without sending it.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.util.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.soap.SOAPException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.message.WSSecHeader;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;

public class SoapClient {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    static final Log log = LogFactory.getLog(SoapClient.class);
    /**
     * Read once when the class loads, so a later change to the log level does not change these
     * debug checks.
     */
    private static boolean isDebug = log.isDebugEnabled();

    private boolean isHTTPAuthEnabled;
    private String username;
    private String password;
    private String endpoint;
    private String targetNamespace;
    private boolean isDocStyle;
    private String use;
    private String soapAction;
    /**
     * When false and no proxy values are cached yet, call asks Util to fill the cache; whether a
     * proxy is then applied depends only on Util.useProxyForURL for the endpoint.
     */
    private boolean useProxy;
    /**
     * Defaults to SOAP 1.1; UNSUPPORTED is also built and sent as SOAP 1.1 by prepareSOAPEnvelope
     * and call.
     */
    private Transport transport = Transport.SOAP11;
    /**
     * When this is document style and not wrapped, prepareSOAPEnvelope splits a body whose root is
     * named after the operation into its child elements.
     */
    private SoapOperation soapOperation;
    /**
     * In milliseconds and passed to Axis2 as is, so the default 60000 gives 60 seconds.
     */
    private int timeout = 60000;
    /**
     * Handlers are kept for the life of this client and never cleared, so every later call runs
     * all of them again in insertion order.
     */
    List<WSSecurityHandler> securityHandler = new ArrayList<WSSecurityHandler>();

    public SoapClient() {
        soapOperation = null;
    }

    public boolean isHTTPAuthEnabled() {
        return isHTTPAuthEnabled;
    }

    public void setHTTPAuthEnabled(boolean isHTTPAuthEnabled) {
        this.isHTTPAuthEnabled = isHTTPAuthEnabled;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public boolean isDocStyle() {
        return isDocStyle;
    }

    public void setDocStyle(boolean isDocStyle) {
        this.isDocStyle = isDocStyle;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public SoapOperation getSoapOperation() {
        return soapOperation;
    }

    public void setSoapOperation(SoapOperation soapOperation) {
        this.soapOperation = soapOperation;
    }

    public Transport getTransport() {
        return transport;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public void setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The parameters are turned into an XML map once and substituted into both templates, and
     * comment nodes are stripped from each result; a null template leaves that part of the
     * envelope empty.
     */
    public SOAPEnvelope prepareSOAPEnvelope(String soapHeader, String soapBody, List<OperationParameter> params) throws XMLStreamException, JDOMException {
        Map<String, String> paramsMap = XSDTypeUtils.getXMLForParameters(params);

        String header = null;
        String body = null;

        if (soapHeader != null) {
            header = XSDTypeUtils.getXMLForParameters(soapHeader, paramsMap);
            header = XSDTypeUtils.removeCommentNodes(header);
        }
        if (soapBody != null) {
            body = XSDTypeUtils.getXMLForParameters(soapBody, paramsMap);
            body = XSDTypeUtils.removeCommentNodes(body);
        }

        // Only SOAP12 selects the 1.2 factory; SOAP11, UNSUPPORTED and any other value fall
        // through to 1.1.
        SOAPFactory fac = null;
        if (Transport.SOAP12 == transport)
            fac = OMAbstractFactory.getSOAP12Factory();
        else if (Transport.SOAP11 == transport)
            fac = OMAbstractFactory.getSOAP11Factory();
        else
            fac = OMAbstractFactory.getSOAP11Factory();

        // The default envelope already holds an empty Header and Body, so the steps below only add
        // children.
        SOAPEnvelope soapEnv = fac.getDefaultEnvelope();

        if (header != null) {
            XMLStreamReader parser = null;
            parser = newInputFactory().createXMLStreamReader(new StringReader(header));
            StAXOMBuilder builder = new StAXOMBuilder(parser);

            OMElement headerElement = builder.getDocumentElement();
            if (headerElement != null && headerElement.getLocalName() != null) {
                // A root with the multipart header name is only a wrapper: each child becomes its
                // own header block, so a wrapper holding a and b adds two blocks. Any other root
                // is added as a single block.
                if (headerElement.getLocalName().trim().equals(WSDLParser.MULTIPART_HEADER_NAME)) {
                    Iterator<OMElement> iter = headerElement.getChildElements();
                    while (iter.hasNext()) {
                        OMElement headerPart = iter.next();
                        soapEnv.getHeader().addChild(headerPart);
                    }
                } else
                    soapEnv.getHeader().addChild(headerElement);
            }
        }

        // A body of only whitespace adds nothing, leaving the Body empty.
        if (body != null && !body.trim().equals("")) {
            if (isDebug)
                log.debug("Doc Literal Unwrapped");
            // Unwrapping applies only to document style that is not wrapped, and only when the
            // root's local name equals the operation name. For example, a body of getQuote holding
            // symbol and date, with operation getQuote, yields symbol and date as sibling Body
            // children. Any other root is added whole.
            if ((soapOperation != null) && soapOperation.isDocumentStyle() && (!soapOperation.isWrappedStyle())) {
                Element root = XSDTypeUtils.stringToJDom(body).getRootElement();
                if (root.getName().equals(soapOperation.getName())) {
                    List nodeList = root.getContent(new ElementFilter());
                    Iterator iterator = nodeList.iterator();
                    while (iterator.hasNext()) {
                        Element temp = (Element) iterator.next();
                        XMLOutputter output = new XMLOutputter();
                        // Compact format trims whitespace, so each part is a standalone element
                        // string that buildOMElement can parse on its own.
                        output.setFormat(Format.getCompactFormat());
                        String part = output.outputString(temp);
                        soapEnv.getBody().addChild(buildOMElement(part));
                    }
                } else
                    soapEnv.getBody().addChild(buildOMElement(body));
            } else
                soapEnv.getBody().addChild(buildOMElement(body));
        }

        return soapEnv;
    }

    //to handle ws-security headers
    public SOAPEnvelope call(SOAPEnvelope soapEnvelope) throws SOAPException, AxisFault, WSSecurityException {
        // The envelope is copied into a DOM Document because the WSS4J security header and
        // handlers work on DOM; any conversion failure is printed and rethrown as a
        // WSSecurityException.
        Document doc = null;
        try {
            doc = org.apache.rampart.util.Axis2Util.getDocumentFromSOAPEnvelope(soapEnvelope, false);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new WSSecurityException(e1.getMessage(), e1);
        }
        ListIterator<WSSecurityHandler> iter = securityHandler.listIterator();
        String actor = "";
        boolean mustUnderstand = false;
        // The security header has an empty actor and mustUnderstand false. It is inserted into the
        // DOM copy before any handler runs, even when no handler is registered.
        WSSecHeader secHeader = new WSSecHeader(actor, mustUnderstand);
        secHeader.insertSecurityHeader(doc);
        boolean hasBinaryToken = false;
        boolean hasSecurityToken = false;
        // Each handler receives the envelope returned by the previous one and may return a
        // replacement.
        while (iter.hasNext()) {
            hasSecurityToken = true;
            WSSecurityHandler handler = iter.next();
            if (handler instanceof BinaryTokenHandler)
                hasBinaryToken = true;

            soapEnvelope = handler.handle(soapEnvelope, secHeader, doc);
        }
        try {
            // The DOM security header is serialized, reparsed into Axiom and appended only when at
            // least one handler ran and none was a BinaryTokenHandler. Handlers [UserTokenHandler]
            // get the copy; [UserTokenHandler, BinaryTokenHandler] do not, and the header is then
            // whatever the handlers returned.
            if (!hasBinaryToken && hasSecurityToken) {
                soapEnvelope.getHeader().addChild(buildOMElement(serializeXML(secHeader.getSecurityHeader())));
            }
        } catch (Exception e) {
            log.error("Error occurred", e);
            throw new WSSecurityException(e.getMessage(), e);
        }

        EndpointReference targetEPR = new EndpointReference(endpoint);
        // A fresh ServiceClient per call; it is cleaned up both on failure and after the response
        // has been read.
        ServiceClient client = new ServiceClient();

        Options options = client.getOptions();
        options.setProperty("mustUnderstand", "false");
        options.setTo(targetEPR);

        // Preemptive Basic authentication sends the credentials with the first request instead of
        // waiting for a challenge; Basic is the only scheme offered.
        if (isHTTPAuthEnabled()) {
            HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
            @SuppressWarnings("rawtypes")
            List<String> authSchemes = new ArrayList();
            authSchemes.add("Basic");

            auth.setPreemptiveAuthentication(true);
            auth.setAuthSchemes(authSchemes);
            auth.setUsername(username);
            auth.setPassword(password);
            options.setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_", auth);
        }

        if (!useProxy && !Util.isProxyInfoCached())
            Util.setCacheProxyValue();

        if (Util.useProxyForURL(this.getEndpoint())) {
            HttpTransportProperties.ProxyProperties proxyProperties = new HttpTransportProperties.ProxyProperties();
            String proxyHost = Util.getCacheProxyValue("proxyHost");
            // Integer.parseInt throws NumberFormatException if the cached port is null or not
            // numeric. Each other value is applied only when non-empty, and the port only when
            // positive.
            int proxyPort = Integer.parseInt(Util.getCacheProxyValue("proxyPort"));
            String proxyUser = Util.getCacheProxyValue("proxyUser");
            String proxyPass = Util.getCacheProxyValue("proxyPwd");
            String proxyDomain = Util.getCacheProxyValue("proxyNtlmDomain");
            if (proxyHost != null && !proxyHost.equals(""))
                proxyProperties.setProxyName(proxyHost);
            if (proxyPort > 0)
                proxyProperties.setProxyPort(proxyPort);
            if (proxyUser != null && !proxyUser.equals(""))
                proxyProperties.setUserName(proxyUser);
            if (proxyPass != null && !proxyPass.equals(""))
                proxyProperties.setPassWord(proxyPass);
            if (proxyDomain != null && !proxyDomain.equals(""))
                proxyProperties.setDomain(proxyDomain);
            options.setProperty("PROXY", proxyProperties);
        }

        options.setAction(this.getSoapAction());
        options.setTimeOutInMilliSeconds(timeout);

        client.setOptions(options);
        // ANON_OUT_IN_OP is the anonymous request-response operation, so the client sends one
        // message and waits for one reply.
        OperationClient operationClient = client.createClient(ServiceClient.ANON_OUT_IN_OP);

        MessageContext outMsgCtx = new MessageContext();
        outMsgCtx.setEnvelope(soapEnvelope);
        operationClient.addMessageContext(outMsgCtx);
        operationClient.getOptions().setProperty("ContentType", "text/xml");
        // The version URI follows the transport: SOAP12 gets the SOAP 1.2 envelope namespace, and
        // everything else gets the 1.1 namespace, matching the factory choice in
        // prepareSOAPEnvelope.
        if (Transport.SOAP12 == transport)
            operationClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
        else
            operationClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
        // Turns off HTTP chunked transfer encoding for the request.
        operationClient.getOptions().setProperty("__CHUNKED__", Boolean.FALSE);

        if (isDebug) {
            log.debug("Endpoint url          : " + endpoint);
            log.debug("Soap request envelope : " + soapEnvelope);
        }

        try {
            // Passing true blocks until the reply arrives. A fault whose message starts with the
            // Must Understand text is only logged at debug level, and the method goes on to read
            // the response. Any other AxisFault is rethrown as a new fault carrying only its
            // message, while other Throwables are wrapped with their cause.
            operationClient.execute(true);
        } catch (AxisFault fault) {
            if (fault.getMessage().startsWith("Must Understand check failed")) {
                if (isDebug) {
                    log.debug(fault.getMessage());
                }
            } else {
                log.error(fault.getMessage(), fault);
                client.cleanup();
                throw new AxisFault(fault.getMessage());
            }
        } catch (Throwable t) {
            log.error("Error occurred: " + t.getMessage(), t);
            client.cleanup();
            throw new AxisFault(t.getMessage(), t);
        }

        MessageContext inMsgCtx = operationClient.getMessageContext("In");
        SOAPEnvelope response = inMsgCtx.getEnvelope();
        // Axiom builds lazily from the transport stream, so the response is fully built here
        // before cleanupTransport releases the connection.
        response.build();
        client.cleanupTransport();
        client.cleanup();

        if (isDebug)
            log.debug("Soap response envelope : " + response);

        return response;
    }

    // SOAP messages must not carry a DTD, so DTDs and external entities are turned off
    private static XMLInputFactory newInputFactory() {
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return inputFactory;
    }

    /**
     * Returns the root element of the string as an Axiom node that can be attached to an envelope;
     * prepareSOAPEnvelope, call and previewSoapRequest all parse through this helper.
     */
    public static OMElement buildOMElement(String xmlString) throws XMLStreamException, javax.xml.stream.FactoryConfigurationError {
        XMLStreamReader parser = null;
        parser = newInputFactory().createXMLStreamReader(new StringReader(xmlString));
        StAXOMBuilder builder = new StAXOMBuilder(parser);
        return builder.getDocumentElement();
    }

    /**
     * Same as the string form, but reads from the caller's stream, which this method does not
     * close.
     */
    public static OMElement buildOMElement(InputStream stream) throws XMLStreamException, javax.xml.stream.FactoryConfigurationError {
        XMLStreamReader parser = null;
        parser = newInputFactory().createXMLStreamReader(stream);
        StAXOMBuilder builder = new StAXOMBuilder(parser);
        return builder.getDocumentElement();
    }

    /**
     * Writes the element with namespaces, no indentation and no XML declaration, so the string can
     * be passed straight to buildOMElement and appended as a child.
     */
    public static String serializeXML(org.w3c.dom.Element ele) throws Exception {
        StringWriter writer = new StringWriter();
        org.apache.xml.serialize.OutputFormat formatter = new org.apache.xml.serialize.OutputFormat();
        org.apache.xml.serialize.XMLSerializer s = new org.apache.xml.serialize.XMLSerializer(writer, formatter);
        formatter.setIndenting(false);
        formatter.setOmitXMLDeclaration(true);
        s.setNamespaces(true);
        formatter.setEncoding("utf-8");
        s.serialize(ele);
        return writer.toString();
    }

    /**
     * Appends to the handler list; the order of adding is the order call applies them.
     */
    public void addSecurityHandler(WSSecurityHandler handler) {
        securityHandler.add(handler);
    }

    /**
     * A static counterpart of prepareSOAPEnvelope for templates that are already filled in. The
     * transport string is matched case-insensitively against SOAP12, falling back to 1.1, and the
     * unwrapped flag with operationName replaces the operation check. Unlike prepareSOAPEnvelope,
     * a header of only whitespace is skipped here.
     */
    public static byte[] previewSoapRequest(String soapBody, String soapHeader, boolean unwrapped, String operationName, String transport) throws XMLStreamException, javax.xml.stream.FactoryConfigurationError, JDOMException, IOException, ClassNotFoundException {

        org.apache.axiom.soap.SOAPFactory fac = null;
        if (transport != null && (Transport.SOAP12.toString()).equalsIgnoreCase(transport)) {
            fac = org.apache.axiom.om.OMAbstractFactory.getSOAP12Factory();
        } else {
            fac = org.apache.axiom.om.OMAbstractFactory.getSOAP11Factory();
        }
        SOAPEnvelope soapEnv = fac.getDefaultEnvelope();

        boolean isHeader = (soapHeader != null && soapHeader.trim().length() > 0);
        boolean isBody = (soapBody != null && soapBody.trim().length() > 0);

        if (isHeader) {
            XMLStreamReader parser = null;
            parser = newInputFactory().createXMLStreamReader(new StringReader(soapHeader));
            StAXOMBuilder builder = new StAXOMBuilder(parser);
            OMElement headerElement = builder.getDocumentElement();
            if (headerElement != null && headerElement.getLocalName() != null) {
                if (headerElement.getLocalName().trim().equals(WSDLParser.MULTIPART_HEADER_NAME)) {
                    Iterator<OMElement> iter = headerElement.getChildElements();
                    while (iter.hasNext()) {
                        OMElement headerPart = iter.next();
                        soapEnv.getHeader().addChild(headerPart);
                    }
                } else
                    soapEnv.getHeader().addChild(headerElement);
            }
        }

        if (soapBody != null && !soapBody.trim().equals("")) {
            if (unwrapped) {
                Element root = XSDTypeUtils.stringToJDom(soapBody).getRootElement();
                if (root.getName().equals(operationName)) {
                    List nodeList = root.getContent(new ElementFilter());
                    Iterator iterator = nodeList.iterator();
                    while (iterator.hasNext()) {
                        Element temp = (Element) iterator.next();
                        XMLOutputter output = new XMLOutputter();
                        output.setFormat(Format.getCompactFormat());
                        String part = output.outputString(temp);
                        soapEnv.getBody().addChild(buildOMElement(part));
                    }
                } else
                    soapEnv.getBody().addChild(buildOMElement(soapBody));
            } else {
                soapEnv.getBody().addChild(buildOMElement(soapBody));
            }
        }
        // The envelope text is reparsed with the Xerces SAX parser into JDOM, so
        // XML2HTMLSerializer can strip comments and write it out.
        SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
        org.jdom.Document jdomDocument = saxBuilder.build(new StringReader(soapEnv.toString()));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        java.io.OutputStream output = new BufferedOutputStream(baos);
        // OutputStreamWriter without a charset encodes with the platform default charset.
        java.io.BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
        XML2HTMLSerializer serializer = new XML2HTMLSerializer(jdomDocument, writer);
        serializer.removeCommentNodes();
        serializer.serialize();
        // Flushing and closing pushes the buffered writer and stream contents into baos before its
        // bytes are copied out.
        writer.flush();
        writer.close();
        return baos.toByteArray();
    }

}
