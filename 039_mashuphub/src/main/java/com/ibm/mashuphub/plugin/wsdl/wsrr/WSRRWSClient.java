/*
 * Client for an ontology web service reached at a fixed path under the WSRR connection's URL,
 * answering queries about systems and classes. Each public query builds a parameter map and calls
 * getResponse, which opens a fresh connection through initConnection. getResponse fills that
 * method's request from a template resource, posts it, checks the HTTP status and parses the reply
 * into a JDOM Document. The reply is stored in responseObj, the shared state that the
 * *FromResponse helpers read, so each helper must run straight after its getResponse call. Two
 * calls on one instance overwrite each other's reply.
 */
package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.wsdl.wsrr.ontology.OntologyClass;
import com.ibm.mashuphub.plugin.wsdl.wsrr.ontology.OntologySystem;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class WSRRWSClient {
    /**
     * Set once in the constructor; initConnection builds a new URL from it on every request.
     */
    private String endpoint;
    /**
     * Replaced on every request by initConnection; getResponse and getData always work on the most
     * recent one.
     */
    private HttpURLConnection httpConnection;
    /**
     * Used when the constructor receives a null or blank locale.
     */
    private String locale = "en-US";
    private WSRRConnection wsrrConn;

    /**
     * Last parsed reply. Each public query writes it and the parse helpers read it; it stays null
     * until the first query, and the helpers then return an empty set.
     */
    private Object responseObj = null;

    /**
     * @param connection
     * @param locale
     */
    public WSRRWSClient(WSRRConnection connection, String locale) {
        this.wsrrConn = connection;
        if (locale != null && locale.trim().length() > 0) {
            this.locale = locale;
        }

        this.endpoint = connection.getWsrrURL() + "/WSRROntologyWS/services/WSRR_Ontology_Port";
    }

    /**
     * @return List of all available systems
     * 
     * @throws HubException
     */
    public Set<OntologySystem> getSystems() throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);

        // Storing the reply before parsing is required, because getSystemsFromResponse takes no
        // argument and reads responseObj.
        this.responseObj = this.getResponse("getSystems", paramMap);
        return getSystemsFromResponse();
    }

    /**
     * @param systemURI
     * @return root class for the given systemURI
     * @throws HubException
     */
    public Set<OntologyClass> getRootClassesForSystem(String systemURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);
        paramMap.put("systemURI", systemURI);
        this.responseObj = this.getResponse("getRootClassesForSystem", paramMap);
        return this.getClassesFromResponse();
    }

    /**
     * @param classURI
     * @return immediate superclasses of the given class
     * @throws HubException
     */
    public Set<OntologyClass> getImmediateSuperclassesForClass(String classURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);
        paramMap.put("classURI", classURI);
        this.responseObj = this.getResponse("getImmediateSuperclassesForClass", paramMap);
        return this.getClassesFromResponse();
    }

    /**
     * Retrieves the system with the unique resource identifier <code>systemURI</code>
     * 
     * @param systemURI
     *            uri of system to get
     * @throws HubException
     */
    public OntologySystem getSystem(String systemURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);
        paramMap.put("systemURI", systemURI);

        this.responseObj = this.getResponse("getSystem", paramMap);
        Set<OntologySystem> onts = getSystemsFromResponse();
        // Exactly one system must come back; zero and several both raise HubException.
        if (onts.size() != 1) {
            throw new HubException("Number of ontology classes exceeded 1");
        }
        return onts.iterator().next();
    }

    /**
     * @param classURI
     * @return set of superclass URIs for class of uri <code>classURI</code>
     * @throws HubException
     */
    public Set<OntologyClass> getSuperclassUrisForClass(String classURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Unlike the other queries, only classURI goes into the map and no locale is sent.
        paramMap.put("classURI", classURI);

        this.responseObj = this.getResponse("getSuperclassUrisForClass", paramMap);
        // The reply carries only class URIs, so the helper turns each one into a full class with a
        // further getClass request.
        return this.getClassesFromURIsResponse();
    }

    /**
     * Get the ontology class associated with uri <code>classURI</code>
     * 
     * @param classURI
     * @return ontology class associated with uri <code>classURI</code>
     * @throws HubException
     */
    public OntologyClass getClass(String classURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);
        paramMap.put("classURI", classURI);

        this.responseObj = this.getResponse("getClass", paramMap);
        Set<OntologyClass> onts = this.getClassesFromResponse();
        // Zero or several matching classes both raise HubException; getClassesFromURIsResponse
        // depends on this, since one failed lookup fails its whole call.
        if (onts.size() != 1) {
            throw new HubException("Number of ontology classes exceeded 1");
        }
        return onts.iterator().next();
    }

    /**
     * Get the WSRR system for the given class URI
     * 
     * @param classURI
     * @return WSRR system for the given class URI
     * @throws HubException
     */
    public OntologySystem getSystemForClass(String classURI) throws HubException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("locale", this.locale);
        paramMap.put("classURI", classURI);

        this.responseObj = this.getResponse("getSystemForClass", paramMap);
        Set<OntologySystem> onts = this.getSystemsFromResponse();
        // The same exactly-one rule as getSystem applies to the system found for a class.
        if (onts.size() != 1) {
            throw new HubException("Number of ontology classes exceeded 1");
        }
        return onts.iterator().next();
    }

    /**
     * Get list of systems from Response
     * 
     * @return list of systems
     * @throws HubException
     */
    @SuppressWarnings("unchecked")
    protected Set<OntologySystem> getSystemsFromResponse() throws HubException {
        try {
            Set<OntologySystem> onts = new HashSet<OntologySystem>();
            // Returns an empty set when no Document has been stored, for example before any query
            // has run.
            if (!(this.responseObj instanceof Document)) {
                return onts;
            }

            Document doc = (Document) this.responseObj;
            // The XPath matches system elements at any depth, with no namespace prefix.
            XPath xpath = XPath.newInstance("//system");

            List<Element> nodelist = (List<Element>) xpath.selectNodes(doc);

            for (int i = 0; i < nodelist.size(); i++) {
                Element node = nodelist.get(i);

                // Missing attributes come back as null and are passed to newInstance unchanged.
                String uri = node.getAttributeValue("uri");
                String name = node.getAttributeValue("name");
                String desc = node.getAttributeValue("description");
                String ne = node.getAttributeValue("notEmpty");

                onts.add(OntologySystem.newInstance(uri, name, desc, ne));
            }
            return onts;
        } catch (Exception e) {
            // Every failure, XPath errors included, is rewrapped; only the message is kept.
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Get the request template document
     * 
     * @return request template document
     * @throws HubException
     */
    protected Document getTemplateDoc() throws HubException {
        try {
            // The template is loaded relative to this class's package and parsed again on every
            // request, so the placeholder edits made by plugValuesforVariables never carry into a
            // later call.
            InputStream is = WSRRWSClient.class.getResourceAsStream("wsrr_request_template.xml");
            // The Xerces SAX parser class is named explicitly rather than left to the JAXP
            // default.
            SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            Document jdomDocument = saxBuilder.build(is);

            return jdomDocument;

        } catch (JDOMException e) {
            throw new HubException(e.getMessage());
        } catch (IOException e) {
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Initialize the HttpURLConnection to the endpoint. i.e. setup the defaults.
     * 
     * @throws MalformedURLException,CredentialSecretNotSetException,IOException, CredentialServiceException
     */
    protected void initConnection() throws MalformedURLException, CredentialSecretNotSetException, IOException, CredentialServiceException {
        this.httpConnection = null;
        URL url = new URL(this.endpoint);

        // The helper returns a URLConnection; the cast assumes the endpoint is HTTP or HTTPS.
        this.httpConnection = (HttpURLConnection) Util.getURLConnectionByProxy(url, true);

        // Setup security settings. We may need it when WSRR is using https URL
        this.wsrrConn.configSecureConnection(url, this.httpConnection);

        // For HTTPS endpoints the connection is swapped for an authenticated one from the
        // credential service, built from the connection's stored user name and password. For plain
        // HTTP, no credentials are added here.
        if (this.httpConnection instanceof javax.net.ssl.HttpsURLConnection) {

            Map<String, Object> config = new HashMap<String, Object>();
            config.put("USER_ID_ATTRIBUTE_KEY", this.wsrrConn.getWsrrUserName());
            config.put("PASSWORD_ATTRIBUTE_KEY", this.wsrrConn.getWsrrPassword());

            CredentialServiceProvider provider = new CredentialServiceProvider();
            IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider.getCredential(this.wsrrConn.getConnName(), "HttpBasicAuth", config,
                    this.wsrrConn.getRequestContext().getRequestContext());

            this.httpConnection = cred.getAuthenticatedConnection(endpoint);
        }

        // These settings come after the possible swap so that they apply to the connection
        // actually used. They must also come before getOutputStream is called in getResponse.
        this.httpConnection.setRequestMethod("POST");
        this.httpConnection.setReadTimeout(ConfigFileHelper.getUrlConnectionTimeout());
        this.httpConnection.setDoOutput(true);
    }

    /**
     * Turns each class element of the stored reply into an OntologyClass from its uri, name,
     * description and subclassed attributes; returns an empty set when there is no Document.
     */
    @SuppressWarnings("unchecked")
    protected Set<OntologyClass> getClassesFromResponse() throws HubException {
        try {
            Set<OntologyClass> onts = new HashSet<OntologyClass>();
            if (!(this.responseObj instanceof Document)) {
                return onts;
            }

            Document doc = (Document) this.responseObj;
            XPath xpath = XPath.newInstance("//class");
            List<Element> nodelist = (List<Element>) xpath.selectNodes(doc);

            for (int i = 0; i < nodelist.size(); i++) {
                Element node = nodelist.get(i);

                String uri = node.getAttributeValue("uri");
                String name = node.getAttributeValue("name");
                String desc = node.getAttributeValue("description");
                String subclass = node.getAttributeValue("subclassed");

                onts.add(OntologyClass.newInstance(uri, name, desc, subclass));
            }
            return onts;
        } catch (Exception e) {
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Used for replies that hold only class URIs as element text. Each trimmed URI is resolved
     * with getClass, which costs one request per URI.
     */
    @SuppressWarnings("unchecked")
    protected Set<OntologyClass> getClassesFromURIsResponse() throws HubException {
        try {
            Set<OntologyClass> onts = new HashSet<OntologyClass>();
            if (!(this.responseObj instanceof Document)) {
                return onts;
            }

            Document doc = (Document) this.responseObj;
            XPath xpath = XPath.newInstance("//class");
            List<Element> nodelist = (List<Element>) xpath.selectNodes(doc);

            for (int i = 0; i < nodelist.size(); i++) {
                Element node = nodelist.get(i);
                String uri = node.getText().trim();

                // getClass overwrites responseObj, but nodelist was already selected from doc, so
                // the loop is unaffected; afterwards responseObj holds the last getClass reply.
                onts.add(this.getClass(uri));
            }
            return onts;
        } catch (Exception e) {
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Return response from WSRR Web Service for the given method name <code>method</code>
     * 
     * @param method
     * @param paramMap
     * @return response from WSRR Web Service for the given method name <code>method</code>
     * @throws HubException
     */
    protected Document getResponse(String method, Map<String, String> paramMap) throws HubException {
        // Messages follow the request context's locale, not this.locale, which is only sent to the
        // service.
        ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.plugin.wsdl.nls.wsdl", this.wsrrConn.getRequestContext().getLocale());
        // Default message prefix. If the call fails before a status code is known, this is what
        // callers see.
        String message = "CDHFD1057E:" + i18n.getString("CDHFD1057E") + ":<br />";
        try {
            this.initConnection();

            // The method name goes out in the soapAction header and also selects the request body
            // from the template.
            this.httpConnection.addRequestProperty("soapAction", method);

            Document doc = this.getTemplateDoc();
            // Selects the template's method element by name. If the name is unknown, the selection
            // returns null and the next call throws; the catch below reports that with the default
            // message.
            XPath xpath = XPath.newInstance("/wsrrTemplateReuest/method[@name='" + method + "']");
            Element soapRequest = (Element) xpath.selectSingleNode(doc);
            // Fills the placeholders in place inside the freshly parsed template.
            this.plugValuesforVariables(soapRequest, paramMap);

            XMLOutputter output = new XMLOutputter();
            Format format = Format.getCompactFormat();
            format.setOmitDeclaration(false);
            output.setFormat(format);

            // Only the first child of the method element is serialized, so the wrapper carrying
            // the name attribute is never sent.
            String stringSoapRequest = output.outputString((Element) soapRequest.getChildren().get(0));

            // The body is encoded as UTF-8, matching the XML declaration.
            this.httpConnection.getOutputStream().write(stringSoapRequest.getBytes("UTF-8"), 0, stringSoapRequest.getBytes("UTF-8").length);
            this.httpConnection.getOutputStream().flush();
            // The body must be completely written and closed before the response code is read.
            this.httpConnection.getOutputStream().close();

            this.httpConnection.connect();

            // Any status other than 200 counts as an error, even 204 and 304.
            int response = this.httpConnection.getResponseCode();
            if (response != HttpURLConnection.HTTP_OK) {
                switch (response) {

                    case HttpURLConnection.HTTP_NO_CONTENT: // 204
                        message = "CDHFD1053E:" + i18n.getString("CDHFD1053E") + "<br/>";
                        break;
                    case HttpURLConnection.HTTP_NOT_MODIFIED: // 304
                        message = "CDHFD1054E:" + i18n.getString("CDHFD1054E") + "<br/>";
                        break;
                    case HttpURLConnection.HTTP_BAD_REQUEST: // 400
                        message = "CDHFD1055E:" + i18n.getString("CDHFD1055E") + "<br/>";
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED: // 401
                        message = "CDHFD1052E:" + i18n.getString("CDHFD1052E") + "<br/>";
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN: // 403
                        message = "CDHFD1056E:" + i18n.getString("CDHFD1056E") + "<br/>";
                        break;
                    case HttpURLConnection.HTTP_NOT_FOUND: // 404
                        message = "CDHFD1051E:" + i18n.getString("CDHFD1051E") + "<br/>";
                        break;
                    default:
                        // For statuses without their own code, the server's reason phrase is
                        // appended to the generic message.
                        message = "CDHFD1057E:" + i18n.getString("CDHFD1057E") + "<br/>" + i18n.getString("CDHFD1059E") + this.httpConnection.getResponseMessage();
                }
                this.httpConnection.disconnect();
                // This exception is caught by this method's own catch block. The final message is
                // therefore message followed by this exception's text.
                throw new HubException(message);
            }

            SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            // Do not resolve external entities or DTDs from the remote response
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document jdomDocument = saxBuilder.build(this.httpConnection.getInputStream());

            return jdomDocument;
        } catch (Exception e) {
            // Any failure, including I/O, parsing and credential errors, becomes a HubException
            // prefixed with the message current at that point.
            throw new HubException(message + e.getMessage());
        }
    }

    /**
     * Replaces leaf element texts of the form ":name" with the value of <code>name</code> from the parameter map.
     * 
     * @param element
     * @param paramMap
     */
    @SuppressWarnings("unchecked")
    private void plugValuesforVariables(Element element, Map<String, String> paramMap) {
        // Walks only the element children; plain text nodes of a non-leaf element are left as they
        // are.
        List<Element> list = element.getContent(new ElementFilter());

        Iterator<Element> iterator = list.iterator();
        while (iterator.hasNext()) {
            Element child = iterator.next();

            // Elements with child elements are searched recursively; only leaf elements can hold a
            // placeholder.
            if (child.getContent(new ElementFilter()).size() > 0) {
                this.plugValuesforVariables(child, paramMap);
            } else {
                // The check runs on the untrimmed text, so a placeholder preceded by whitespace is
                // not recognized; trimming afterwards only removes trailing space.
                if (child.getText() != null && child.getText().startsWith(":")) {
                    String param = child.getText().trim();
                    // Drops the leading colon. For example, ":locale" becomes "locale", and the
                    // leaf's text is replaced with that map value, such as "en-US".
                    param = param.substring(1, param.length());

                    child.setText(paramMap.get(param));
                }
            }
        }

    }

    /**
     * Reads the current connection's whole response body in 1024-byte chunks and returns the
     * bytes.
     */
    @SuppressWarnings("unused")
    protected byte[] getData() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        BufferedInputStream input = new BufferedInputStream(this.httpConnection.getInputStream());
        byte[] bytes = new byte[1024];

        int length;
        while (((length = input.read(bytes, 0, bytes.length)) != -1)) {
            data.write(bytes, 0, length);
        }
        data.flush();
        data.close();

        return data.toByteArray();
    }

    /**
     * @return the wsrrConn
     */
    public WSRRConnection getWsrrConn() {
        return this.wsrrConn;
    }

}
