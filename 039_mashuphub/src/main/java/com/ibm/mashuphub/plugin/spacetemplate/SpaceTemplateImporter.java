/*
 * Uploads a space template zip to a remote import service and reports the outcome as a JSON object
 * stored in a FeedContent. The constructor reads every request parameter and header it needs up
 * front. doImport then picks cookies by auth type and turns the template stream into a multipart
 * body through fillStream. It builds the target URL with encoded query parameters and posts the
 * body. Cookies pass through ExternalSessionStore, keyed by the host:port that extractDomainName
 * returns plus the username, so a session from an earlier import can be reused. Failures in login,
 * reading the template or the remote call come back as JSON fields rather than as exceptions.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ExternalSessionStore;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.spacetemplate.utils.LoginHelper;
import com.ibm.mashuphub.plugin.spacetemplate.utils.Messages;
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
 * This class imports a Mashup Maker space zip file to another Mashup Maker server.
 *
 * It acts like a user working in a browser and sends a multi part POST request to the target server.
 * Depending on the authentication type, it either logs in to the external import service with
 * user/password through a form login, or reuses the cookies of the client request.
 * The cookies are kept in the external session store and reused for further requests.
 */
public class SpaceTemplateImporter {

	static final String copyright() {
		return "\n\n" +
			"Licensed Materials - Property of IBM\n" +
			"Package: com.ibm.mashuphub\n" +
			"(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	private static Log log = LogFactory.getLog(SpaceTemplateImporter.class);

	/**
	 * Both flags are read once when the class loads, so a log level changed later has no effect on
	 * which debug or trace messages this class writes.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	private static boolean isTrace = log.isTraceEnabled();

	/**
	 * Name of the request parameter holding the URL of the external import service.
	 */
	public static String IMPORT_SERVICE_URL ="import_service_url";

	/**
	 * the real boundary string to be used to construct the
	 * multi part post request.
	 */
	private String boundaryString = "------------------------10102754414578508781458777923--";

	private String importServiceUrl;

	private String username;

	private String password;

	private String authType;

	private String title;

	private String description;

	private Locale locale;

	private SpaceTemplate spaceTemplate;

	private RequestData rdata;

	private Entry entry;

	private String acceptLanguage;

	private String cookie;

	/**
	 * Delegates to the RequestData/Entry constructor, which builds its own new SpaceTemplate from
	 * those two values instead of keeping the one passed here.
	 */
	public SpaceTemplateImporter(SpaceTemplate spaceTemplate) {
		this(spaceTemplate.getRdata(),spaceTemplate.getEntry());
	}

	/**
	 * The raw Cookie header is kept separately in cookie so doImport can forward it in its last
	 * branch even when no username was sent.
	 */
	public SpaceTemplateImporter(RequestData rdata, Entry entry) {
		this.rdata = rdata;
		this.entry = entry;
		this.locale = rdata.getLocale();
		this.importServiceUrl = rdata.getParameter(IMPORT_SERVICE_URL);
		this.username = rdata.getParameter("username");
		this.password = rdata.getParameter("password");
		this.authType = rdata.getParameter("authType");
		this.title = rdata.getParameter("title");
		this.description = rdata.getParameter("description");
		this.spaceTemplate = new SpaceTemplate(rdata, entry);
		this.acceptLanguage = rdata.getRequestHeader("Accept-Language");
		this.cookie = rdata.getRequest().getHeader("Cookie");
	}

	public FeedContent doImport() {

		if(isTrace) {
			log.trace("Enter SpaceTemplateImporter.doImport()");
		}
		// The JSON result is written into this FeedContent with String.getBytes(), which uses the
		// platform default charset.
		FeedContent fc = new FeedContent(null,"text/html",0);

		JSONObject response = new JSONObject();

		String cookies = null;
		// Form auth logs in first and aborts with a 403 JSON if no cookies come back. An
		// IOException during login counts the same as a failed login.
		if(username != null && !"".equals(username) && "Form".equals(authType)) {
			if (isDebug) {
				log.debug("Using MashupMakerLogin to login to " + importServiceUrl);
			}
			LoginHelper mashupMakerLoginHelper = new LoginHelper();
			try {
				cookies = mashupMakerLoginHelper.login(importServiceUrl, username, password);
			} catch (IOException e) {
				if(isDebug) {
					log.debug("IOException occured", e);
				}
				cookies = null;
			}
			if(cookies ==  null){
				response.put("status", 403);
				response.put("statusText", "Forbidden");
				fc.setFeed(response.toString().getBytes());

				if(isTrace) {
					log.trace("Exit SpaceTemplateImporter.doImport()");
				}
				return fc;
			}
		// Basic Authentication
		} else if (username != null && !"".equals(username) && "Basic".equals(authType)) {
			if (isDebug)
				log.debug("No cookies");
			cookies = null;
		} else if(username != null && !"".equals(username) && rdata != null){ //bring-forward the cookies of the client request
				if(isDebug) {
					log.debug("Using cookies from client request header");
				}
				cookies = rdata.getRequest().getHeader("Cookie");
		} else if(cookie != null){//bring-forward the cookies extracted from the client request in the constructor
			if(isDebug) {
				log.debug("Using cookies from client request header, already extracted");
			}
			cookies = cookie;
		} //else, either no username, or not using authentication, in which case cookies remains null


		InputStream input = spaceTemplate.getInputStream();
		if(input == null) {
			response.put("error", Messages.getString("CDHFD2191E", locale));
			fc.setFeed(response.toString().getBytes());

			if(isTrace) {
				log.trace("Exit SpaceTemplateImporter.doImport()");
			}
			return fc;
		}

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			fillStream(body, input);
		} catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("error", Messages.getString("CDHFD2191E", locale));
			fc.setFeed(response.toString().getBytes());

			if(isTrace) {
				log.trace("Exit SpaceTemplateImporter.doImport()");
			}
			return fc;
		}
		finally {
			try {
				body.close();
			} catch (IOException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
		}

		//Once login is complete, we can do actual import request
		HttpClient httpClient;
		if(rdata == null) {
			httpClient = new HttpClient();
		} else {
			httpClient = new HttpClient(rdata);
		}
		try {

			Locale loc = locale;
			String separator = importServiceUrl.contains("?")? "&" : "?";
			boolean first = true;
			String url = importServiceUrl;
			if(title != null) {
				if(first){
					url = url + separator;
				} else {
					url = url + "&";
				}
				url = url + "title=" + URLEncoder.encode(title, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			if(description != null) {
				if(first){
					url = url + separator;
				} else {
					url = url + "&";
				}
				url = url + "description=" + URLEncoder.encode(description, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			// The locale parameter is added only together with a title or description, and it
			// carries the language code alone, for example "en" for en_US.
			if((title != null || description != null) && loc!= null) {
				if(first){
					url = url + separator;
				} else {
					url = url + "&";
				}
				url = url + "locale=" + loc.getLanguage();
				first = false;
			}
			httpClient.setUrl(url);
			httpClient.setMethod("POST");
			httpClient.setRequestHeader("Accept-Language", acceptLanguage);
			if (username != null && !"".equals(username) && "Basic".equals(authType)) {
				httpClient.setLogin(username, password);
			}

			String domain = extractDomainName(url);

			//-- bring-forward the cookies, for both server-side and client-side
			if (cookies != null) {
				if(isDebug) {
					log.debug("Found cookies, processing");
				}
				// The incoming cookies are handed to the store for this domain and user, and the
				// Cookie header is set to the value it returns.
				String proxyCookie =
					ExternalSessionStore.processProxyCookie(domain, username, cookies);
				if(isDebug) {
					log.debug("Processed cookie");
				}
				httpClient.setRequestHeader("Cookie", proxyCookie);
			}
			// Cookies already stored for this domain and user replace the Cookie header. Clearing
			// the client cookie and SSO token keeps HttpClient from trying other authentication
			// flows.
			String externalCookies = ExternalSessionStore.get(domain, username);
			if (!"".equals(externalCookies)) {
				if(isDebug) {
					log.debug("Found external cookie");
				}
				//reset flags so cookie is there
				httpClient.setRequestHeader("Cookie", externalCookies);
				httpClient.setCookie(null); // avoid other auth flows
				httpClient.setSSOToken(null); //avoid sso auth flow
			}
			// The header carries the boundary without the leading "--". fillStream adds that
			// prefix on each delimiter line, as multipart syntax requires.
			httpClient.setRequestHeader("Content-Type", "multipart/form-data;boundary=" + boundaryString);
			httpClient.send(new ByteArrayInputStream(body.toByteArray()));

			//create a response
			response.put("status", httpClient.getStatus());
			response.put("statusText", httpClient.getStatusText());

			fc.addHeader("status", String.valueOf(httpClient.getStatus()));
			fc.addHeader("statusText", httpClient.getStatusText());

			StringWriter writer = new StringWriter();
			httpClient.writeTo(writer);
			String responseText = writer.toString();
			if (isDebug) {
				log.debug("SpaceTemplateImporter responseText: " + responseText);
			}
			Parser parser = new Abdera().getParser();
			Document<Feed> doc = parser.parse(new StringReader(responseText));
			// The response must be an Atom feed whose first entry describes the created space. If
			// it does not parse, or the feed is empty, the generic Exception handler answers with
			// status 500.
			org.apache.abdera.model.Entry resultEntry = doc.getRoot().getEntries().get(0);
			String spaceId = resultEntry.getId().toString();
			response.put("spaceId", spaceId);
			response.put("responseText", "Created");
		} catch (HttpClientException hce) {
			log.error("Error occurred: " + hce.getMessage(), hce);
			response.put("status", 500);
			response.put("error", Messages.getString("CDHFD2190E", locale));
		} catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("status", 500);
			response.put("error", Messages.getString("CDHFD2189E", locale));
		} finally {
			// The client is closed on success and on every caught failure.
			httpClient.close();
		}

		fc.setFeed(response.toString().getBytes());
		if(isTrace) {
			log.trace("Exit SpaceTemplateImporter.doImport()");
		}
		return fc;
	}

	/**
	 * Writes one multipart part named "zip", with the template's file name and an application/zip
	 * type. It then copies the zip bytes in 4096-byte chunks until read returns -1, and ends with
	 * CRLF and the closing delimiter with its trailing "--". The input stream is not closed here.
	 */
	private void fillStream(ByteArrayOutputStream body, InputStream input) throws IOException {
		String boundary = "--" + boundaryString;
		body.write((boundary).getBytes());
		body.write("\r\n".getBytes());
		body.write(("Content-Disposition: form-data; name=\"zip\"; filename=\"" + spaceTemplate.getFileName() + "\"").getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Type: application/zip".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());
		byte[] buf = new byte[4096];
		int len = 0;
		while((len = input.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		body.write("\r\n".getBytes());
		body.write((boundary + "--").getBytes());

		if(isDebug) {
			log.debug(body.toString());
		}
	}

	/**
	 * Returns host plus ":port" only when the URL names an explicit port, since getPort returns -1
	 * otherwise.
	 */
	private String extractDomainName(String urlString){
	    try {
	        URL url = new URL(urlString);
	        String port = ((url.getPort() != -1) ?  (":" + Integer.toString(url.getPort())) : "");
	        return url.getHost() + port;
	    } catch (MalformedURLException e) {
	    	return urlString;
	   }
	}
}
