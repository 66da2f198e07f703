package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.mashuphub.model.exception.HubException;

import java.io.ByteArrayOutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Static helpers for WSRR REST URLs, SSL setup of a connection, dependency traversal and XML
 * serialization. All members are static and the class keeps no state apart from the logger.
 */
public class WSRRUtils {
    static final String copyright() {
        return "\n\n"
                + "Licensed Materials - Property of IBM\n"
                + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
                + "\n\n";
    }

    static final Log log = LogFactory.getLog(WSRRUtils.class);
    /**
     * Read once when the class loads, so later changes to the logger level are not picked up here.
     */
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * Setup https security settings for the given connection
     * 
     * @param httpsConnection
     */
    public static void configSSL(HttpsURLConnection httpsConnection) {
        // Use the platform's default host name verification
        httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        try {
            // Initialize with the platform's default trust managers
            SSLContext ctx = SSLContext.getInstance("SSL");
            // Null arguments make the context use the default key managers, trust managers and
            // random source, so certificates are checked against the platform's default trust
            // store.
            ctx.init(null, null, null);

            SSLSocketFactory sf = ctx.getSocketFactory();

            httpsConnection.setSSLSocketFactory(sf);

        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures are rethrown unchecked, so callers need not declare them.
            log.error("NoSuchAlgorithmException occurred", e);
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            log.error("KeyManagementException occurred", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Get all the associated reference ( importedWSDLs, importedXSDs, includedXSDs ) for a given WSDL. Note: this returns references not only for the given wsdl but also for the import and include
     * references.
     * 
     * @param connection
     *            WSRR connection object
     * @param baseURI
     *            WSDL's Base URI
     * @return all the associated reference for the given WSDL
     * 
     * @throws HubException
     */
    @SuppressWarnings("unchecked")
    public static Set<String> getAllImportReferences(WSRRConnection connection, String baseURI) throws HubException {
        try {
            // A TreeSet gives a sorted result without duplicates. The result also contains baseURI
            // itself.
            Set<String> refs = new TreeSet<String>();
            refs = WSRRUtils.getAllImportReferences(connection, baseURI, true, refs);

            return refs;
        } catch (Exception e) {
            log.error("Error occurred: " + e.getMessage(), e);
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Recursive call for getting WSDL's importedWSDLs importedXSDs includedXSDs references
     * 
     * @param connection
     * @param baseURI
     * @param isRecursive
     * @param refs
     * @return WSDL's importedWSDLs importedXSDs includedXSDs references
     * @throws HubException
     * @throws JDOMException
     */
    @SuppressWarnings("unchecked")
    private static Set getAllImportReferences(WSRRConnection connection, String baseURI, boolean isRecursive, Set<String> refs) throws HubException, JDOMException {
        // For baseURI "abc" the query ends in "/WSRR/6.1/Metadata/XML/abc/relationships". baseURI
        // is inserted as given.
        String query = connection.getWsrrURL() + "/WSRR/6.1/Metadata/XML/" + baseURI + "/relationships";
        // Adding the URI before the lookup, together with the contains check below, means each URI
        // is queried at most once and a cycle of imports ends.
        refs.add(baseURI);

        Document document = connection.getXMLResponse(query, true);
        XPath xpath = XPath
                .newInstance("//relationship[@name='importedXSDs'] | //relationship[@name='importedWSDLs'] | //relationship[@name='includedXSDs']");
        // The union matches relationships with any of the three names at any depth below the root.
        List<Element> nodelist = (List<Element>) xpath.selectNodes(document.getRootElement());
        for (int i = 0; i < nodelist.size(); i++) {
            Element e = nodelist.get(i);

            String tgtURI = e.getAttributeValue("targetBsrURI");
            // Missing or blank targets are skipped. Targets already present are skipped, which is
            // what stops the recursion.
            if (tgtURI != null && tgtURI.trim().length() > 0 && !refs.contains(tgtURI)) {
                refs.add(tgtURI);
                if (isRecursive) {
                    // The traversal is depth-first and only ever recurses with isRecursive true,
                    // so the flag matters only at the first call.
                    WSRRUtils.getAllImportReferences(connection, tgtURI, true, refs);
                }
            }
        }

        return refs;
    }

    /**
     * Returns relative URL for the WSDL content
     * 
     * @param connection
     * @param baseURI
     * @return relative URL for the WSDL content
     */
    public static String getRelativeContentURL(WSRRConnection connection, String baseURI) {
        StringBuffer wsrrContentURI = new StringBuffer();
        // Same as getContentURL, plus "?type=relative".
        wsrrContentURI.append(connection.getWsrrURL()).append("/WSRR/6.1/Content/").append(baseURI).append("?type=relative");

        return wsrrContentURI.toString();
    }

    /**
     * @param connection
     * @param baseURI
     * @return URL of WSRR content
     */
    public static String getContentURL(WSRRConnection connection, String baseURI) {
        StringBuffer wsrrContentURI = new StringBuffer();
        wsrrContentURI.append(connection.getWsrrURL()).append("/WSRR/6.1/Content/").append(baseURI);

        return wsrrContentURI.toString();
    }

    public static final String XPATH_WSDL_BASEURL(String bsrURI) {
        StringBuffer sb = new StringBuffer();
        // Example: bsrURI "x" gives /resources/resource[@bsrURI='x']. The value goes between
        // single quotes exactly as given.
        sb.append("/resources/resource[@bsrURI='").append(bsrURI).append("']");
        return sb.toString();
    }

    /**
     * Returns byte array of the given JDOM Element
     * 
     * @param element
     * @return compact serialized bytes of the element
     * @throws HubException
     */
    public static byte[] getBytes(Element element) throws HubException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLOutputter output = new XMLOutputter();
            Format format = Format.getCompactFormat();
            // Compact output that keeps the XML declaration at the start.
            format.setOmitDeclaration(false);
            output.setFormat(format);
            output.output(element, bos);
            return bos.toByteArray();
        } catch (Exception e) {
            log.error("Error occurred: " + e.getMessage(), e);
            throw new HubException(e.getMessage());
        }
    }

    /**
     * Returns pretty-printed byte array of the given JDOM Element
     * 
     * @param element
     * @return pretty-printed serialized bytes of the element
     * @throws HubException
     */
    public static byte[] getPrettyPrintBytes(Element element) throws HubException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            XMLOutputter output = new XMLOutputter();

            // Same as getBytes except for indentation and line breaks. The declaration is kept
            // here too.
            final Format fmt = Format.getPrettyFormat().setOmitDeclaration(false);
            output.setFormat(fmt);

            output.output(element, bos);

            return bos.toByteArray();
        } catch (Exception e) {
            log.error("Error occurred: " + e.getMessage(), e);
            throw new HubException(e.getMessage());
        }
    }

}
