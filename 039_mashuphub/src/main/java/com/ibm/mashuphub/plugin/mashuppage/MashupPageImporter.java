/*
 * Uploads a stored mashup page to a remote import service and reports the outcome as a small JSON
 * object. The constructor captures every request parameter and header that is needed. doImport
 * then chooses how to authenticate (a form login that yields cookies, basic credentials, or the
 * caller's own cookies) and wraps the page bytes in a multipart body. It appends optional query
 * parameters to the service URL and POSTs the body. The Atom feed that comes back is parsed for
 * the new page id. Any failure is turned into a status and a localized error text inside the
 * returned JSON, not thrown.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ExternalSessionStore;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.mashuppage.utils.LoginHelper;
import com.ibm.mashuphub.plugin.mashuppage.utils.MashupPageMessage;
import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Feed;
import org.apache.abdera.parser.Parser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles import of a mashup page into a remote mashup server
 */
public class MashupPageImporter {

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.mashuphub\n(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	}

	private static Log log = LogFactory.getLog(MashupPageImporter.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	/**
	 * Name of the request parameter that holds the target service URL.
	 */
	public static String IMPORT_SERVICE_URL = "import_service_url";

	private String importServiceUrl;
	private String username;
	private String password;
	private String authType;
	private String title;
	private String description;
	private Locale locale;
	private MashupPage page;
	private RequestData rdata;
	private Entry entry;
	private String acceptLanguage;
	private String cookie;

	private String parentId;
	private String nextId;

	private static final String ATOM_NS = "http://www.w3.org/2005/Atom";

	/**
	 * All inputs are read from the request at construction time, so doImport works on this
	 * snapshot rather than re-reading parameters.
	 */
	public MashupPageImporter(RequestData rdata, Entry entry) {
		this.rdata = rdata;
		this.entry = entry;
		locale = rdata.getLocale();
		importServiceUrl = rdata.getParameter(IMPORT_SERVICE_URL);
		username = rdata.getParameter("username");
		password = rdata.getParameter("password");
		authType = rdata.getParameter("authType");
		title = rdata.getParameter("title");
		description = rdata.getParameter("description");
		page = new MashupPage(rdata, entry);
		parentId = rdata.getParameter("parentId");
		nextId = rdata.getParameter("nextId");
		acceptLanguage = rdata.getRequestHeader("Accept-Language");
		cookie = rdata.getRequest().getHeader("Cookie");
	}

	/**
	 * posts the mashup page to the import service
	 * 
	 * @return FeedContent containing a JSON status of the import
	 */
	public FeedContent doImport() {
		if (isTrace)
			log.trace("Enter MashupPageImporter.doImport()");
		FeedContent fc = new FeedContent(null, "text/html", 0);
		JSONObject response = new JSONObject();
		String cookies = null;

		// Only an "Form" login that returns no cookies ends the import early with 403.
		if (username != null && !"".equals(username) && "Form".equals(authType)) {
			if (isDebug)
				log.debug("Using MashupsLogin to login to " + importServiceUrl);
			LoginHelper mashupMakerLoginHelper = new LoginHelper();
			try {
				cookies = mashupMakerLoginHelper.login(importServiceUrl, username, password);
			} catch (IOException e) {
				if (isDebug)
					log.debug("IOException occured", e);
				cookies = null;
			}
			if (cookies == null) {
				response.put("status", 403);
				response.put("statusText", "Forbidden");
				fc.setFeed(response.toString().getBytes());
				if (isTrace)
					log.trace("Exit MashupPageImporter.doImport()");
				return fc;
			}
		} else if (username != null && !"".equals(username) && "Basic".equals(authType)) {
			if (isDebug)
				log.debug("No cookies");
			cookies = null;
		} else if (username != null && !"".equals(username) && rdata != null) {
			if (isDebug)
				log.debug("Using cookies from client request header");
			cookies = rdata.getRequest().getHeader("Cookie");
		} else if (cookie != null) {
			if (isDebug)
				log.debug("Using cookies from client request header, already extracted");
			cookies = cookie;
		}

		InputStream input = page.getInputStream();
		// A missing page stream records the error but the POST still goes out, with an empty body.
		if (input == null) {
			response.put("error", MashupPageMessage.getString("CDHFD0481E", locale));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		boolean isXML = false;
		if (page.getFileName() != null && page.getFileName().endsWith(".xml")) {
			isXML = true;
		}
		try {
			// This is a mashup package zip, so don't change the content type
			// here
			if (input != null)
				fillStream(body, input, isXML);
		} catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("error", MashupPageMessage.getString("CDHFD0481E", locale));
		} finally {
			try {
				body.close();
				if (input != null)
					input.close();
			} catch (IOException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
		}
		HttpClient httpClient;
		if (rdata == null)
			httpClient = new HttpClient();
		else
			httpClient = new HttpClient(rdata);
		try {
			Locale loc = locale;
			String separator = importServiceUrl.contains("?") ? "&" : "?";
			boolean first = true;
			String url = importServiceUrl;
			if (title != null) {
				url = first ? url + separator : url + "&";
				url += "title=" + URLEncoder.encode(title, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			if (description != null) {
				url = first ? url + separator : url + "&";
				url += "description=" + URLEncoder.encode(description, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			// The locale is sent only alongside a title or description, as its language code
			// alone.
			if ((title != null || description != null) && loc != null) {
				url = first ? url + separator : url + "&";
				url += "locale=" + loc.getLanguage();
				first = false;
			}
			if (nextId != null) {
				url = first ? url + separator : url + "&";
				url += "nextId=" + URLEncoder.encode(nextId, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			if (parentId != null) {
				url = first ? url + separator : url + "&";
				url += "parentId=" + URLEncoder.encode(parentId, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			httpClient.setUrl(url);
			if (isDebug)
				log.debug(url);
			httpClient.setMethod("POST");
			httpClient.setRequestHeader("Accept-Language", acceptLanguage);
			if (username != null && !"".equals(username) && "Basic".equals(authType))
				httpClient.setLogin(username, password);

			String domain = extractDomainName(url);
			if (cookies != null) {
				if (isDebug)
					log.debug("Found cookies, processing");
				// The session store turns the cookies into the header value actually sent, keyed
				// by host:port and username.
				String proxyCookie = ExternalSessionStore.processProxyCookie(domain, username, cookies);
				if (isDebug)
					log.debug("Processed cookie");
				httpClient.setRequestHeader("Cookie", proxyCookie);

			}

			String externalCookies = ExternalSessionStore.get(domain, username);
			// A non-empty value in the session store for this domain and user overrides the Cookie
			// header set above, and clears the client's own cookie and SSO token.
			if (!"".equals(externalCookies)) {
				if (isDebug)
					log.debug("Found external cookie");
				httpClient.setRequestHeader("Cookie", externalCookies);
				httpClient.setCookie(null);
				httpClient.setSSOToken(null);
			}

			// The boundary in this header omits the leading "--" that fillStream adds to each
			// delimiter line, as multipart encoding requires.
			httpClient.setRequestHeader("Content-Type", "multipart/form-data;boundary=" + boundaryString);

			httpClient.send(new ByteArrayInputStream(body.toByteArray()));
			response.put("status", httpClient.getStatus());
			response.put("statusText", httpClient.getStatusText());

			fc.addHeader("status", String.valueOf(httpClient.getStatus()));
			fc.addHeader("statusText", httpClient.getStatusText());
			StringWriter writer = new StringWriter();
			httpClient.writeTo(writer);
			String responseText = writer.toString();
			if (isDebug) {
				log.debug("Response from mashup server:");
				log.debug(responseText);
			}

			Parser parser = new Abdera().getParser();
			// The service is expected to answer with an Atom feed whose id is the created page's
			// id; a parse failure falls into the generic catch and reports status 500.
			Document<Feed> doc = parser.parse(new StringReader(responseText));
			String pageId = doc.getRoot().getId().toString();
			response.put("pageId", pageId);
			response.put("responseText", "Created");

		} catch (HttpClientException hce) {
			log.error("Error occurred: " + hce.getMessage(), hce);
			// Overwrites any status already recorded from the HTTP response.
			response.put("status", 500);
			response.put("error", MashupPageMessage.getString("CDHFD0480E", locale));
		} catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("status", 500);
			response.put("error", MashupPageMessage.getString("CDHFD0465E", locale));
		} finally {
			httpClient.close();
		}
		fc.setFeed(response.toString().getBytes());
		if (isTrace)
			log.trace("Exit MashupPageImporter.doImport()");
		return fc;
	}

	private String boundaryString = "------------------------10102754414578508781458777923--";

	/**
	 * Writes a single-part multipart/form-data body whose field is named "zip": an opening
	 * delimiter, a disposition and a content type header, a blank line, the raw page bytes, then
	 * the closing delimiter with its trailing "--". Copying is done in 4 KB chunks until read
	 * returns -1.
	 */
	private void fillStream(ByteArrayOutputStream body, InputStream input, boolean isXML) throws IOException {
		String boundary = "--" + boundaryString;
		body.write(boundary.getBytes());
		body.write("\r\n".getBytes());
		body.write(("Content-Disposition: form-data; name=\"zip\"; filename=\"" + page.getFileName() + "\"")
				.getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Type: application/zip".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());

		byte[] buf = new byte[4096];
		int len = 0;
		while ((len = input.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		body.write("\r\n".getBytes());

		body.write((boundary + "--").getBytes());

		if (isDebug)
			log.debug(body.toString());
	}

	private String extractDomainName(String urlString) {
		try {
			URL url = new URL(urlString);
			String port = url.getPort() != -1 ? ":" + Integer.toString(url.getPort()) : "";
			return url.getHost() + port;
		} catch (MalformedURLException e) {
			// No big deal, return input
			return urlString;
		}
	}
}
