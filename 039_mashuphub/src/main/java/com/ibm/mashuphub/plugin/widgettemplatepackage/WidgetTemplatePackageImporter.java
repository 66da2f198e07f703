/*
 * Packs a widget template package's zip content into a multipart/form-data POST, sends it to an
 * import service, and reports the outcome as a JSON body inside a BasicFeedContent. Settings come
 * either from the current request's parameters and headers or from explicit constructor arguments.
 * doImport first chooses which cookies to send based on the auth type, then buffers the request
 * body through fillStream, appends title, description and locale query parameters, and sends the
 * request. It reads the Atom feed reply to take the first entry's id as spaceId. Failures at each
 * stage are reported in the JSON instead of being thrown.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ExternalSessionStore;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.LoginHelper;
import com.ibm.mashuphub.plugin.widgettemplatepackage.utils.WidgetTemplatePackageMessages;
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
import java.util.ResourceBundle;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Feed;
import org.apache.abdera.parser.Parser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Imports a Widget Template Package
 */
public class WidgetTemplatePackageImporter {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static Log log = LogFactory.getLog(WidgetTemplatePackageImporter.class);
	/**
	 * Both log-level flags are read once at class load, so later changes to the logger level are
	 * not seen by this class.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	/**
	 * Name of the request parameter that the request-based constructor reads the service URL from;
	 * the field is public and not final.
	 */
	public static String IMPORT_SERVICE_URL = "import_service_url";

	private static final String BUNDLE = "com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate";

	/**
	 * The same boundary appears in the Content-Type header set in doImport and, prefixed with
	 * "--", in the body written by fillStream, so both must use one value; the setter must be
	 * called before doImport.
	 */
	private String boundaryString = "------------------------10102754414578508781458777923--";

	private String importServiceUrl;

	private String username;

	private String password;

	private String authType;
	
	private String title;
		
	private String description;

	private Locale locale;

	private WidgetTemplatePackage widgetTemplatePackage;

	private IRequestContext request;

	private IEntry entry;

	private ResourceBundle i18n;
	
	private String acceptLanguage;
	
	private String cookie;
	
	private static final String ATOM_NS = "http://www.w3.org/2005/Atom";
	
	
	/**
	 * Delegates to the request/entry constructor, so every setting is taken from the package's own
	 * request.
	 */
	public WidgetTemplatePackageImporter(WidgetTemplatePackage widgetTemplatePackage) {
		this(widgetTemplatePackage.getRequestContext(), widgetTemplatePackage.getEntry());
	}

	/**
	 * Creates an importer with explicitly given settings instead of reading them from the request parameters.
	 */
	public WidgetTemplatePackageImporter(IRequestContext request, IEntry entry, String importServiceUrl, String title, String description, Locale locale, String acceptLanguage, String cookie) {
		// Leaves username, password and authType null, so in doImport no login form or Basic login
		// is used and only the stored cookie branch can apply; the locale argument only feeds the
		// locale query parameter, while messages still use the request's locale.
		this.entry = entry;
		this.request = request;
		this.widgetTemplatePackage = new WidgetTemplatePackage(request, entry);
		this.importServiceUrl = importServiceUrl;
		this.title = title;
		this.description = description;
		this.locale = locale;
		this.i18n =ResourceBundle.getBundle(BUNDLE, request.getLocale());
		this.acceptLanguage = acceptLanguage;
		this.cookie = cookie;
	}
	
	/**
	 * Takes the service URL, credentials, auth type, title and description from request
	 * parameters, and the Accept-Language and Cookie values from headers.
	 */
	public WidgetTemplatePackageImporter(IRequestContext request, IEntry entry) {
		this.request = request;
		this.entry = entry;
		this.locale = request.getLocale();
		this.i18n =ResourceBundle.getBundle(BUNDLE, request.getLocale());
		this.importServiceUrl = request.getParameter(IMPORT_SERVICE_URL);
		this.username = request.getParameter("username");
		this.password = request.getParameter("password");
		this.authType = request.getParameter("authType");
		this.title = request.getParameter("title");
		this.description = request.getParameter("description");
		this.widgetTemplatePackage = new WidgetTemplatePackage(request, entry);
		this.acceptLanguage = request.getHeader("Accept-Language");
		this.cookie = request.getRequest().getHeader("Cookie");
	}

	
	public IFeedContent doImport() {
		if ( isTrace) {
			log.trace("Enter WidgetTemplatePackageImporter.doImport()");
		}
		// Every exit path below fills this content with a JSON string through setFeed before
		// returning it.
		BasicFeedContent fc = new BasicFeedContent(null, "text/html", 0);
		JSONObject response = new JSONObject();
		
		//log in through the login form if a user name is provided with form authentication
		String cookies = null;
		// With Form authentication, LoginHelper signs in to the import service URL itself. A null
		// result or an IOException returns a 403 JSON at once, before the package is read.
		if (getUsername() != null && !"".equals(getUsername()) && "Form".equals(getAuthType())) {
			if ( isDebug) {
				log.debug("Using MashupMakerLogin to login to "+getImportServiceUrl());
			}	
			LoginHelper mashupMakerLoginHelper = new LoginHelper();
			try {
				cookies = mashupMakerLoginHelper.login(getImportServiceUrl(), getUsername(), getPassword());
			}
			catch (IOException e) {
				if ( isDebug) {
					log.debug("IOException occured", e);
				}	
				cookies = null;
			}
			if (cookies == null) {
				// Return "forbidden"
				response.put("status", 403);
				response.put("statusText", "Forbidden");
				fc.setFeed(response.toString().getBytes());
				if ( isTrace) {
					log.trace("Exit WidgetTemplatePackageImporter.doImport()");
				}	

				return fc;
			}			
		}
		else if( getUsername() != null && !"".equals(getUsername()) && "Basic".equals(getAuthType())) {
			if ( isDebug) {
				log.debug("No cookies");
			}
			cookies = null;			
		} else if( getUsername() != null && !"".equals(getUsername()) && null != this.getRequestContext()) {
			if ( isDebug) {
				log.debug("Using cookies from client request header");
			}	
			cookies = getRequestContext().getRequest().getHeader("Cookie");
		} else if (null != cookie) {
			if ( isDebug) {
				log.debug("Using cookies from client request header, already extracted");
			}
			cookies = cookie;
		}
		
		//transfer inputstream to outputstream
		final InputStream input = widgetTemplatePackage.getInputStream();
		// When the package has no stream, the JSON holds only an error message and no status key.
		if ( input == null) {
			response.put("error", WidgetTemplatePackageMessages.getString( i18n.getString("CDHWI0342E")));
			fc.setFeed(response.toString().getBytes());
			return fc;
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			// The whole request body is built in memory before sending, so the package size is
			// bounded by available heap.
			fillStream(body, input);
		}
		catch (IOException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("error", WidgetTemplatePackageMessages.getString( i18n.getString("CDHWI0342E")));
			fc.setFeed(response.toString().getBytes());
			return fc;
		}
		finally {
			try {
				// Closing a ByteArrayOutputStream has no effect, so body.toByteArray() below still
				// returns the buffered bytes.
				body.close();
			}
			catch (IOException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}		
		}
		
		//prepare request
		HttpClient httpClient = new HttpClient();
		if (getRequestContext() == null) {
			httpClient = new HttpClient();
		}
		//call import service
		try {
			Locale loc = locale;
			String separator = getImportServiceUrl().contains("?") ? "&" : "?";
			boolean first = true;
			
			String url = this.getImportServiceUrl();
			if (this.title != null) {
				url = url + (first == true ? separator : "&");
				// URLEncoder turns spaces into "+", which are rewritten to "%20"; a literal "+" in
				// the input is already encoded as %2B, so it is not affected.
				url += "title=" + URLEncoder.encode(this.title, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}			
			
			if (this.description != null) {
				url = url + (first == true ? separator : "&");
				url += "description=" + URLEncoder.encode(this.description, "UTF-8").replaceAll("\\+", "%20");
				first = false;
			}
			
			// The locale is appended only alongside a title or description, and only its language
			// code is sent.
			if ((this.title != null || this.description != null) && loc != null ) {
				url = url + (first == true ? separator : "&");
				url += "locale=" + loc.getLanguage();
				first = false;
			}
			httpClient.setUrl(url);

			httpClient.setMethod("POST");
			httpClient.setRequestHeader("Accept-Language", this.getAcceptLanguage());
			if (getUsername() != null && !"".equals(getUsername()) && "Basic".equals(getAuthType())) {
				httpClient.setLogin(getUsername(), getPassword());
			}
			
			String domain = extractDomainName(url);
			String username = this.getUsername();
			
			//add the cookies from previous login call
			if ( cookies != null) {
				if ( isDebug) {
					log.debug("Found cookies, processing");
				}
				
				// The cookies chosen above are passed through ExternalSessionStore with the domain
				// and user name, and its result becomes the Cookie header.
				String proxyCookie = ExternalSessionStore.processProxyCookie(domain, username, cookies);
				
				if ( isDebug) {
					log.debug("Processed cookie");
				}
				
				httpClient.setRequestHeader("Cookie", proxyCookie);
			}
			
			//look for custom cookies.  If there are custom cookies for the
			// domain then they are set on the HTTP header in place of the
			// cookie and SSO token of the HTTP client.
			
			String externalCookies = ExternalSessionStore.get(domain,getUsername());
			// Unless the store returns an empty string, its cookies replace any Cookie header set
			// above, and the client's own cookie and SSO token are cleared.
			if(!"".equals(externalCookies)) {
				if ( isDebug) {
					log.debug("Found external cookie");
				}	
				//adding external session cookie to request header
				httpClient.setRequestHeader("Cookie", externalCookies);
				httpClient.setCookie(null);
				httpClient.setSSOToken(null);
			}
			
			httpClient.setRequestHeader("Content-Type", "multipart/form-data;boundary=" + getBoundaryString());
			httpClient.send(new ByteArrayInputStream(body.toByteArray()));
			// The service's status is recorded both in the JSON and as headers on the returned
			// content.
			response.put("status", httpClient.getStatus());
			response.put("statusText", httpClient.getStatusText());
			fc.addHeader("status", String.valueOf(httpClient.getStatus()));
			fc.addHeader("statusText", httpClient.getStatusText());	
			StringWriter writer = new StringWriter();
			httpClient.writeTo(writer);
			String responseText = writer.toString();
			
			if ( isDebug) {
				log.debug("WidgetTemplatePackageImporter responseText: " + responseText);
			}
			
			// Parsing response to get new space id
			Parser parser = new Abdera().getParser();
			Document<Feed> doc = parser.parse(new StringReader(responseText));
			Feed feed = doc.getRoot();
			Entry resultEntry = feed.getEntries().get(0);
			String spaceId = resultEntry.getId().toString();
			response.put("spaceId", spaceId);

			response.put("responseText", "Created");
		}
		catch (HttpClientException hce) {
			log.error("Error occurred: " + hce.getMessage(), hce);
			response.put("status", 500);
			response.put("error", WidgetTemplatePackageMessages.getString( i18n.getString("CDHWI0341E")));
		}
		catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
			response.put("status", 500);
			response.put("error", WidgetTemplatePackageMessages.getString( i18n.getString("CDHWI0340E")));
		}
		finally {
			// The client is closed on success and on both caught failure paths.
			httpClient.close();
		}
		
		fc.setFeed(response.toString().getBytes());	
		if ( isTrace) {
			log.trace("Exit WidgetTemplatePackageImporter.doImport()");
		}	
		return fc;
	}

	/**
	 * Writes one part named "zip" with the package's file name and type application/zip. With
	 * boundary B the layout is "--B\r\nContent-Disposition...\r\nContent-Type:
	 * application/zip\r\n\r\n<bytes>\r\n--B--". The input stream is not closed here, and the
	 * headers are encoded with the platform default charset.
	 */
	private void fillStream(final ByteArrayOutputStream body, final InputStream input) throws IOException {
		final String boundary = "--" + getBoundaryString();
		body.write(boundary.getBytes());
		body.write("\r\n".getBytes());
		body.write(("Content-Disposition: form-data; name=\"zip\"; filename=\"" + getWidgetTemplatePackage().getFileName() + "\"").getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Type: application/zip".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());

		final byte[] buf = new byte[4096];
		int len = 0;
		// Copies the package in 4096-byte chunks until read returns -1, so an empty stream still
		// yields a well-formed part with no content.
		while ((len = input.read(buf)) != -1) {
			body.write(buf, 0, len);
		}

		body.write("\r\n".getBytes());
		body.write((boundary + "--").getBytes());
	}

	

	public String getBoundaryString() {
		return boundaryString;
	}

	public void setBoundaryString(final String boundaryString) {
		this.boundaryString = boundaryString;
	}

	public String getImportServiceUrl() {
		return importServiceUrl;
	}

	public void setImportServiceUrl(final String importServiceUrl) {
		this.importServiceUrl = importServiceUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(final String authType) {
		this.authType = authType;
	}

	public WidgetTemplatePackage getWidgetTemplatePackage() {
		return widgetTemplatePackage;
	}

	public void setWidgetTemplatePackage(final WidgetTemplatePackage widgetTemplatePackage) {
		this.widgetTemplatePackage = widgetTemplatePackage;
	}

	public IRequestContext getRequestContext() {
		return request;
	}

	public void setRequestContext(final IRequestContext request) {
		this.request = request;
	}

	public IEntry getEntry() {
		return entry;
	}

	public void setEntry(final IEntry entry) {
		this.entry = entry;
	}

	public String getAcceptLanguage() {
		return acceptLanguage;
	}
	
	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}
	
	/**
	 * A malformed URL falls back to the whole string as the domain key, so the lookups still run.
	 */
	private String extractDomainName(String urlString) {
		try {
			URL url = new URL(urlString);

			String port = (url.getPort() != -1) ? ":" + Integer.toString(url.getPort()) : "";
			
			return url.getHost() + port;
		} catch (MalformedURLException e) {
			return urlString;
		}
	}
}
