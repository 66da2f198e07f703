package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.cognos.CognosException;
import com.ibm.mashuphub.plugin.cognos.CognosMsgCodes;
import com.ibm.mashuphub.plugin.cognos.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The HTTP client of the report server behind a gateway URL. Requests go to
 * &lt;gateway&gt;/&lt;service&gt;, the answers are XML:
 * <ul>
 * <li>prefs (GET): sets the preference cookies later requests carry</li>
 * <li>version (GET): &lt;version&gt;10.1&lt;/version&gt;</li>
 * <li>logon (POST xmlData=&lt;credentials&gt;...): a logon result, or an auth:credentialPrompt
 * naming the credentials still missing; a passed logon sets the cam_passport cookie</li>
 * <li>content?id= (GET): the folders and reports under a node</li>
 * <li>preview?path=&amp;partId= (GET): the first rows of a report as HTML</li>
 * <li>prompts?path= (GET): rds:promptDescription; promptpage (POST path=): rds:promptPageResponse
 * with the page's URL and conversation; answers?id= (GET): rds:promptAnswers</li>
 * <li>report?path=&amp;partId=&amp;format=&amp;version=&amp;p_&lt;prompt&gt;=&lt;value&gt; (GET):
 * the report's data in the format asked for</li>
 * </ul>
 */
public class CognosConnector {

	private static final Log log = LogFactory.getLog(CognosConnector.class);

	String gateway;
	Connection connection;
	Messages messageBundle;
	String authString;
	/**
	 * The navigation nodes handed out so far, by id.
	 */
	Map<String, CognosNavNode> nodes = Collections.synchronizedMap(new Hashtable<String, CognosNavNode>());

	public CognosConnector(String gateway, Connection connection, Messages messageBundle) {
		this.gateway = gateway.endsWith("/") ? gateway.substring(0, gateway.length() - 1) : gateway;
		this.connection = connection;
		this.messageBundle = messageBundle;
	}

	public void setAuthString(String authString) {
		this.authString = authString;
	}

	public String getAuthString() {
		return authString;
	}

	public String getLocalizedMessage(String key) {
		return messageBundle.getMsg(key);
	}

	/**
	 * Fetches the server's preference cookies, which every later request of this connection
	 * carries.
	 */
	public void populatePrefCookies() throws CognosException {
		close(get("/prefs", CognosMsgCodes.COGNOS_ERROR_CONNECTING));
	}

	/**
	 * @return CognosServer.COGNOS_10_1 for a server of version 10 or later, else
	 *         CognosServer.COGNOS_8_4_1
	 */
	public int getServerVersion() throws CognosException {
		Document doc = getDocument("/version", CognosMsgCodes.COGNOS_ERROR_CONNECTING);
		String version = doc.getDocumentElement().getTextContent().trim();
		int major;
		try {
			major = Integer.parseInt(version.split("\\.")[0]);
		} catch (NumberFormatException e) {
			log.error("Unknown server version " + version);
			throw new CognosException(CognosMsgCodes.COGNOS_ERROR_CONNECTING);
		}
		return major >= 10 ? CognosServer.COGNOS_10_1 : CognosServer.COGNOS_8_4_1;
	}

	/**
	 * Logs on with the credentials of the auth string. A server that answers with a credential
	 * prompt did not accept them.
	 */
	public void authenticateUser() throws CognosException {
		Document doc = logon(authString, CognosMsgCodes.COGNOS_ERROR_AUTHENTICATING);
		if (isCredentialPrompt(doc)) {
			log.error("The report server did not accept the credentials");
			throw new CognosException(CognosMsgCodes.COGNOS_ERROR_AUTHENTICATING);
		}
	}

	/**
	 * The credential prompt of a logon without credentials: it lists the namespaces (or describes
	 * the only one). Null when the server lets anonymous users in.
	 */
	public Document getNamespacesDoc() throws CognosException {
		Document doc = logon("<credentials/>", CognosMsgCodes.COGNOS_ERROR_AUTHDESCRIPTION);
		return isCredentialPrompt(doc) ? doc : null;
	}

	/**
	 * The credential prompt of one namespace: the fields a user fills in to log on to it.
	 */
	public Document getNamespaceDoc(String namespace) throws CognosException {
		CognosNamespace ns = new CognosNamespace(namespace, namespace);
		return logon(ns.getLogonString(), CognosMsgCodes.COGNOS_ERROR_AUTHDESCRIPTION);
	}

	public String getCAMPassport() {
		String passport = connection.getPassport();
		if (passport != null && passport.startsWith("cam_passport=")) {
			passport = passport.substring("cam_passport=".length());
		}
		return passport;
	}

	void addNode(CognosNavNode node) {
		nodes.put(node.getId(), node);
	}

	/**
	 * A node the navigation has shown before (the root, or a child of a listed node); null for an
	 * id not seen.
	 */
	public CognosNavNode getNode(String id) {
		return nodes.get(id);
	}

	/**
	 * Lists the folders and reports under a node: &lt;content&gt;&lt;folder id= name=/&gt;
	 * &lt;report id= name= path= partId= reportName=/&gt;&lt;/content&gt;.
	 */
	public List<CognosNavNode> getChildren(String id) throws CognosException {
		Document doc = getDocument("/content?id=" + encode(id), CognosMsgCodes.COGNOS_ERROR_GETCHILDREN);
		List<CognosNavNode> children = new ArrayList<CognosNavNode>();
		NodeList list = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (!(list.item(i) instanceof Element)) {
				continue;
			}
			Element e = (Element) list.item(i);
			if ("folder".equals(e.getTagName())) {
				children.add(new CognosFolderNavNode(e.getAttribute("id"), e.getAttribute("name"), this));
			} else if ("report".equals(e.getTagName())) {
				String reportName = e.hasAttribute("reportName") ? e.getAttribute("reportName") : e.getAttribute("name");
				children.add(new CognosReportNavNode(e.getAttribute("id"), e.getAttribute("name"),
						e.getAttribute("path"), e.getAttribute("partId"), reportName, this));
			}
		}
		return children;
	}

	public String getReportPreview(String path, String partId) throws CognosException {
		InputStream in = get("/preview?path=" + encode(path) + "&partId=" + encode(partId),
				CognosMsgCodes.COGNOS_ERROR_PREVIEWREPORT);
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			log.error("Reading the preview of " + path + " failed", e);
			throw new CognosException(CognosMsgCodes.COGNOS_ERROR_PREVIEWREPORT);
		} finally {
			close(in);
		}
	}

	/**
	 * Runs a report. The prompts come as "name,value&amp;name2,value2" and go to the server as
	 * p_name=value.
	 */
	public InputStream getReport(String path, String partId, String format, String version, String prompts)
			throws CognosException {
		StringBuilder url = new StringBuilder("/report?path=").append(encode(path));
		url.append("&format=").append(encode(format));
		if (partId != null) {
			url.append("&partId=").append(encode(partId));
		}
		if (version != null) {
			url.append("&version=").append(encode(version));
		}
		if (prompts != null && !"".equals(prompts)) {
			for (String prompt : prompts.split("&")) {
				int comma = prompt.indexOf(',');
				String name = comma < 0 ? prompt : prompt.substring(0, comma);
				String value = comma < 0 ? "" : prompt.substring(comma + 1);
				url.append("&p_").append(encode(name)).append('=').append(encode(value));
			}
		}
		return get(url.toString(), CognosMsgCodes.COGNOS_ERROR_RUNREPORT);
	}

	public Document getPromptDescription(String path) throws CognosException {
		return getDocument("/prompts?path=" + encode(path), CognosMsgCodes.COGNOS_ERROR_PROMPTDESCRIPTION);
	}

	/**
	 * Opens a prompt page conversation for a report: the page's URL and the conversation id.
	 */
	public Document getPromptPage(String path) throws CognosException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("path", encode(path)));
		return parse(request("/promptpage", parameters, Connection.POST, CognosMsgCodes.COGNOS_ERROR_PROMPTPAGE),
				CognosMsgCodes.COGNOS_ERROR_PROMPTPAGE);
	}

	/**
	 * The answers given on the prompt page of a conversation.
	 */
	public Document getPromptAnswers(String conversationId) throws CognosException {
		return getDocument("/answers?id=" + encode(conversationId), CognosMsgCodes.COGNOS_ERROR_PROMPTANSWERS);
	}

	private Document logon(String credentials, int errorCode) throws CognosException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("xmlData", encode(credentials)));
		return parse(request("/logon", parameters, Connection.POST, errorCode), errorCode);
	}

	private static boolean isCredentialPrompt(Document doc) {
		return "auth:credentialPrompt".equals(doc.getDocumentElement().getTagName());
	}

	private InputStream get(String service, int errorCode) throws CognosException {
		return request(service, new ArrayList<Parameter>(), Connection.GET, errorCode);
	}

	private Document getDocument(String service, int errorCode) throws CognosException {
		return parse(get(service, errorCode), errorCode);
	}

	private InputStream request(String service, List<Parameter> parameters, int method, int errorCode)
			throws CognosException {
		String url = gateway + service;
		try {
			return connection.getResponseAsStream(url, parameters, connection.getPassport(), method);
		} catch (IOException e) {
			log.error("Request " + url + " failed", e);
			throw new CognosException(errorCode);
		} catch (CredentialServiceException e) {
			log.error("No credential for the request " + url, e);
			throw new CognosException(CognosMsgCodes.COGNOS_ERROR_CREDENTIALS);
		} catch (CoreException e) {
			log.error("No hub service for the request " + url, e);
			throw new CognosException(CognosMsgCodes.COGNOS_ERROR_GETSERVICE);
		}
	}

	private static Document parse(InputStream in, int errorCode) throws CognosException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			log.error("The report server's answer is not the XML expected", e);
			throw new CognosException(errorCode);
		} finally {
			close(in);
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// nothing left to read
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
