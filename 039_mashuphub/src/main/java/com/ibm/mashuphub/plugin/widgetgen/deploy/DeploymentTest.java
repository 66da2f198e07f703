/*
 * Exercises widget deployment and listing against several remote servers using Apache Commons
 * HttpClient, and collects progress lines in a shared static buffer. Some tests get a
 * DeploymentSession from SessionCache, set credentials and a server type, and log the widget
 * references it returns. Other tests build Atom XML entries by hand and POST them, or send plain
 * GETs authenticated by Basic auth, a cookie or an NTLM proxy. The HTTP tests return true only for
 * status 200 or 201 with no exception. testCognos first calls loginCognos, whose Set-Cookie
 * headers pass through extractCookies and toCookieString into the request.
 */
package com.ibm.mashuphub.plugin.widgetgen.deploy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.ProxyHost;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.DefaultHttpParams;
import org.apache.commons.httpclient.params.HttpConnectionParams;


/**
 * Utility class to test deployment for various servers.  
 *
 */
public class DeploymentTest {

	/**
	 * Log that log appends to and main prints at the end; it is static and never cleared, so every
	 * test run in the same JVM adds to the same text.
	 */
	public static StringBuffer testResult = new StringBuffer();
	
	//MUM credentials
	private static String username = "HubAdmin"; 
	/**
	 * Together with username above, these are the credentials testLotusMashups puts on its session
	 * and loginCognos sends as query parameters.
	 */
	private static String password = "<password>";
	/**
	 * Passed to SessionCache.getSession, which hands it to any DeploymentSession it creates.
	 */
	private static Locale locale = new Locale("en");

	/**
	 * Runs only testProxy, then prints everything the tests logged.
	 */
	public static void main(String[] args) {
		log("Begin test");
		
		HttpConnectionParams httpConnectionParams = new HttpConnectionParams();
		httpConnectionParams.setSoTimeout(10000);
		// Stores a 10000 ms (10 s) read timeout as a library-wide default before any client
		// exists, so each HttpClient the tests build afterwards starts with it.
		DefaultHttpParams.getDefaultParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, httpConnectionParams.getSoTimeout());
		
		System.out.println("test proxy = " + testProxy());
		
		log("End test");
		System.out.println(testResult);
	}

	
	public static void log(String message) {
		// The CRLF terminator puts each message on its own line when testResult is printed.
		testResult.append(message + "\r\n");
	}
	
	/**
	 * Fetches the service collection through a fixed proxy, sending NTLM credentials to the proxy
	 * and Basic credentials to the target. It returns false on any exception or on a status other
	 * than 200/201; otherwise it prints the body and returns true.
	 */
	public static boolean testProxy() {
		HttpClient client = new HttpClient();
		
		// route requests through an NTLM-authenticated proxy
		HostConfiguration hostConfiguration = client.getHostConfiguration();
		String proxyHost = "proxy.example";
		int proxyPort = 3128;
		ProxyHost ph = new ProxyHost(proxyHost, proxyPort);
		hostConfiguration.setProxyHost(ph);
		client.setHostConfiguration(hostConfiguration);
		String proxyUser = "<proxy-user>";
		String proxyPass = "<proxy-password>";
		String proxyDomain = "DEVELOPMENT";
		// Preemptive mode lets the client send credentials with the first request instead of
		// waiting for a 401/407 challenge.
		client.getParams().setAuthenticationPreemptive(true);
		Credentials credentials = new NTCredentials(proxyUser, proxyPass, proxyHost, proxyDomain);
		// Limits the proxy credentials to exactly this host and port, for any realm.
		AuthScope authScope = new AuthScope(proxyHost, proxyPort, AuthScope.ANY_REALM);
		client.getState().setProxyCredentials(authScope, credentials);
		
		String responseBody = "";
		String serviceDocUrl = "http://widgetgen.example:9080/mum/mycontenthandler?uri=service:collection";
		GetMethod getMethod = new GetMethod(serviceDocUrl);
		try {
			// Builds the Basic header by hand from the Base64 of user:password; for example, user
			// "a" with password "b" gives "Basic YTpi".
			String auth = "Basic " + java.util.Base64.getEncoder().encodeToString(("HubAdmin" + ":" + "<password>").getBytes());
			getMethod.setRequestHeader("Authorization", auth);
			getMethod.setDoAuthentication(true);
			client.executeMethod(getMethod);
			int statusCode = getMethod.getStatusCode();
			// Only 200 and 201 count as success, so a 401 from the target or a 407 from the proxy
			// returns false here.
			if (statusCode != 200 && statusCode != 201) {
				System.out.println("Unexpected status code = " + statusCode);
				return false;
			}
			responseBody = getMethod.getResponseBodyAsString();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every exit path, including the early returns, so the connection is always
			// released back to the client.
			getMethod.releaseConnection();
		}
		System.out.println("responseBody = " + responseBody);
		
		return true;
	}
	
	/**
	 * Gets the session for this URL from SessionCache, sets credentials and a server type, and
	 * logs whatever getWidgetReferences returns. It returns true unless that call throws.
	 */
	public static boolean testLotusMashups() {
		String server = "http://widgetgen.example:9080/mum";
		DeploymentSession session = SessionCache.getSession(server, locale);
		session.setUsername(username);
		session.setPassword(password);
		session.setServerType(0);
		log("Widget list = " + session.getWidgetReferences());
		
		return true;
	}
	
	public static boolean testCognos2() {
		String server = "http://cognos.example/ibmcognos";
		DeploymentSession session = SessionCache.getSession(server, locale);
		session.setUsername("tester@mail.example");
		session.setPassword("<password>");
		session.setServerType(3);
		log("Widget list = " + session.getWidgetReferences());
		
		return true;
	}
	
	public static boolean testBSpace2() {
		String server = "http://widgetgen.example:9081/mum";
		DeploymentSession session = SessionCache.getSession(server, locale);
		session.setUsername("admin");
		session.setPassword("<password>");
		session.setServerType(10);
		// Unlike the other session tests, this one keeps the list so it can log its size as well.
		Vector<WidgetReference> widgetReferences = session.getWidgetReferences();
		log("Widget list = " + widgetReferences);
		log("Number of widgets = " + widgetReferences.size());
		
		return true;
	}
	
	public static boolean testPortal() {
		String server = "http://lab.example:10040/wps";
		DeploymentSession session = SessionCache.getSession(server, locale);
		session.setUsername("wpsadmin");
		session.setPassword("<password>");
		session.setServerType(1);
		log("Widget list = " + session.getWidgetReferences());
		
		return true;
	}
	
	/**
	 * Authenticates with a fixed LTPA cookie header instead of credentials. It logs the status
	 * and, on 200/201, the catalog body.
	 */
	public static boolean testPortalLTPA() {
		String categoryUrl = "http://lab.example:10040/wps/mycontenthandler?uri=catalog:all";
		String ltpaCookie = "LtpaToken=<ltpa-token>; Path=/";
		
		HttpClient client = new HttpClient();
		String responseBody = "";
		try {
			GetMethod getMethod = new GetMethod(categoryUrl);
			getMethod.setRequestHeader("Cookie", ltpaCookie);
			client.executeMethod(getMethod);
			int statusCode = getMethod.getStatusCode();
			log("Status Code = " + statusCode);
			if (statusCode != 200 && statusCode != 201) {
				return false;
			}
			responseBody = getMethod.getResponseBodyAsString();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		log(responseBody);
		
		return true;
	}
	
	public static boolean testGreenhouse() {
		String server = "greenhouse";
		DeploymentSession session = SessionCache.getSession(server, locale);
		// Sets only a server type, with no username or password, before asking for widget
		// references.
		session.setServerType(11);
		log("Widget list = " + session.getWidgetReferences());
		
		return true;
	}
	
	/**
	 * Posts an Atom entry that points at a widget definition and icon to a folder URL. The Cookie
	 * header comes from loginCognos. It returns true only for status 200 or 201.
	 */
	public static boolean testCognos() {
		String title = "FeedReader from test server";
		String widgetXmlPath = "http://lab.example:9080/feedReader/feedReader.xml";
		String widgetIconPath = "http://lab.example:8080/mashuphub/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/widgetSmall.gif";
		String deployUrl = "http://cognos.example/ibmcognos/cgi-bin/cognos.cgi/icd/feeds/cm/path/Public Folders/Reports";
		// Escapes spaces only, so "Public Folders" becomes "Public%20Folders"; other reserved
		// characters pass through unchanged.
		deployUrl = deployUrl.replace(new StringBuffer(" "), new StringBuffer("%20"));
		
		// create the post XML
		StringBuffer sb = new StringBuffer();
		sb.append("<entry xmlns='http://www.w3.org/2005/Atom' xmlns:cm='http://developer.cognos.com/schemas/bibus/3/'>\r\n");
		// Title and URLs are inserted verbatim, so they must not contain XML markup characters or
		// single quotes.
		sb.append("  <title>" + title + "</title>\r\n");
		sb.append("  <link rel='alternate' href='" + widgetXmlPath + "' type='application/x-iwidget+xml'/>\r\n");
		sb.append("    <cm:objectClass xmlns:cm='http://developer.cognos.com/schemas/bibus/3/'>URL</cm:objectClass>\r\n");
		sb.append("  <link rel='http://www.ibm.com/xmlns/prod/cognos/rel/icon16' href='" + widgetIconPath + "' type='image/gif'/>\r\n");
		sb.append("</entry>\r\n");
		
		log("Posting to URL = " + deployUrl);
		log("Cognos Post String = \r\n" + sb.toString());
		HttpClient client = new HttpClient();
		try {
			PostMethod postMethod = new PostMethod(deployUrl);
			// An IOException from loginCognos is caught below and makes the test return false.
			Hashtable<String, String> cookies = loginCognos();
			// a failed login yields no cookies
			String cookieString = cookies == null ? null : toCookieString(cookies);
			// With no cookies the post is still sent, just without a Cookie header.
			if (cookieString != null) {
				postMethod.setRequestHeader("Cookie", cookieString);
			}
			RequestEntity entity = null;

			// Declares the body as application/xml and encodes it as UTF-8.
			entity = new StringRequestEntity(sb.toString(), "application/xml","UTF-8");
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);
			// The body is read and logged before the status check, so a failed post still leaves
			// the server's response in the log.
			String responseBody = postMethod.getResponseBodyAsString();
			log("Response Body = " + responseBody);
			
			int statusCode = postMethod.getStatusCode();
			log("statusCode = " + statusCode);
			
			if (statusCode != 200 && statusCode != 201) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Posts a catalog-entry Atom document into the category collection with Basic auth, returning
	 * true only for status 200 or 201.
	 */
	public static boolean testBSpace() {
		String title = "Thumbnail Test";
		String description = "Use this widget type to display photographs you specify in a photo album that is skinable, moveable and mashable.";
		String widgetXmlPath = "http://lab.example:8080/mashuphub/resource/91/WidgetTemplate.xml";
		String widgetIconPath = "http://lab.example:8080/mashuphub/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/widgetSmall.gif";
		String category = "Viewers";
		String deployUrl = "http://widgetgen.example:9081/mum/mycontenthandler?uri=deploy:collection@id:";
		// Has no effect on this literal, which contains no spaces; category is appended later
		// without this escaping.
		deployUrl = deployUrl.replace(new StringBuffer(" "), new StringBuffer("%20"));
		String thumbnail = "http://lab.example:8080/mashuphub/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/thumbnails/WebPhotos.png";
		
		
		StringBuffer postString = new StringBuffer();
		postString .append("<?xml version='1.0' encoding='UTF-8'?>\r\n");
		postString .append("<atom:entry xmlns:atom='http://www.w3.org/2005/Atom' xmlns:thr='http://purl.org/syndication/thread/1.0' xmlns:xhtml='http://www.w3.org/1999/xhtml' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:app='http://www.w3.org/2007/app' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:base='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/base' xmlns:model='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/model-elements' xmlns:ext='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/extensions' xmlns:creation-context='http://www.ibm.com/xmlns/prod/lotus/mashups/v2.0/creation-context'>\r\n");
		postString .append("  <atom:id>catalog:cid:test</atom:id>\r\n");
		postString .append("  <atom:category term='" + category + "'/>\r\n");
		postString .append("  <atom:title>" + title + "</atom:title>\r\n");
		// Formats the current time in UTC with a literal Z, so 2:05:09 pm UTC prints as
		// ...T14:05:09Z; Locale.US keeps the digits ASCII.
		SimpleDateFormat updatedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		updatedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		postString .append("  <atom:updated>" + updatedFormat.format(new Date()) + "</atom:updated>\r\n");
		postString .append("  <atom:content type='application/xml'>\r\n");
		postString .append("    <model:catalog-entry>\r\n");
		postString .append("      <model:title>\r\n");
		postString .append("        <base:nls-string xml:lang='en'>" + title + "</base:nls-string>\r\n");
		postString .append("      </model:title>\r\n");
		postString .append("      <model:description>\r\n");
		postString .append("        <base:nls-string xml:lang='en'>" + description + "</base:nls-string>\r\n");
		postString .append("      </model:description>\r\n");
		postString .append("      <atom:link href='" + widgetXmlPath + "' ext:rel='definition'/>\r\n");
		postString .append("      <atom:link href='" + widgetIconPath + "' ext:rel='icon'/>\r\n");
		postString .append("      <atom:link href='" + thumbnail + "' ext:rel='previewThumbnail'/>\r\n");
		postString .append("    </model:catalog-entry>\r\n");
		// The definition URL appears twice: once as the definition link and once as the
		// widgetParam metadata value.
		postString .append("    <model:metadata name='widgetParam'>" + widgetXmlPath + "</model:metadata>\r\n");
		postString .append("  </atom:content>\r\n");
		postString .append("</atom:entry>\r\n");
		
		log("Posting to URL = " + deployUrl + category);
		log("BSpace Post String = \r\n" + postString.toString());
		HttpClient client = new HttpClient();
		try {
			// The target is the deploy URL with the category appended, giving ...@id:Viewers for
			// these values.
			PostMethod postMethod = new PostMethod(deployUrl + category);
			String auth = "Basic " + java.util.Base64.getEncoder().encodeToString(("admin" + ":" + "<password>").getBytes());
			postMethod.setRequestHeader("Authorization", auth);
			RequestEntity entity = null;

			entity = new StringRequestEntity(postString.toString(), "application/xml", "UTF-8");
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);

			int statusCode = postMethod.getStatusCode();
			log("statusCode = " + statusCode);
			if (statusCode != 200 && statusCode != 201) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Logs in by sending the class's username and password, not URL-encoded, as query parameters.
	 * A body containing PasswordVerifyFailed returns null. Only that marker is checked, so any
	 * other response returns its Set-Cookie pairs, possibly none.
	 */
	public static Hashtable<String,String> loginCognos() throws IOException {
        String location = "http://cognos.example/ibmcognos/cgi-bin/cognos.cgi?CAMUsername=" + username + "&CAMPassword=" + password;
        HttpClient client = new HttpClient();
        GetMethod getMethod = new GetMethod(location);
        client.executeMethod(getMethod);
        String responseBody = getMethod.getResponseBodyAsString();
        if (responseBody.indexOf("PasswordVerifyFailed") != -1) {
            return null;
        }
        Header[] headers = getMethod.getResponseHeaders();
        Hashtable<String, String> result = extractCookies(headers);

       return result;
    }

	/**
	 * Joins entries as name=value separated by ';' and drops the trailing separator, so {a=1, b=2}
	 * gives "a=1;b=2" in Hashtable enumeration order. An empty table gives an empty string.
	 */
	public static String toCookieString(Hashtable<String,String> cookies) {
    	StringBuffer sb = new StringBuffer();
    	for (Enumeration<String> names = cookies.keys(); names.hasMoreElements();) {
    		String name = names.nextElement();
    		String value = cookies.get(name);
    		sb.append(name + "=" + value + ";");
    	}

    	String result = sb.toString();	
    	if (result.endsWith(";")) {
    		result = result.substring(0, result.length() - 1);
    	}
    	
		return result; 
	}

    
    /**
     * Keeps only the first name=value pair of each Set-Cookie header that contains both '=' and
     * ';'. "sid=abc; Path=/" yields sid→abc, while a bare "sid=abc" is skipped. Header names match
     * case-sensitively, and a later cookie with the same name overwrites the earlier one.
     */
    public static Hashtable<String,String> extractCookies(Header[] headers) {
    	Hashtable<String,String> cookies = new Hashtable<String,String>();
    	for (int i=0; i<headers.length; i++) {
    		if (headers[i].getName().equals("Set-Cookie")) {
    			String value = headers[i].getValue();
    			int equalsIndex = value.indexOf('=');
    			int semicolonIndex = value.indexOf(';');
    			if (equalsIndex != -1 && semicolonIndex != -1) {
    				String cookieName = value.substring(0, equalsIndex);
    				String cookieValue = value.substring(equalsIndex + 1, semicolonIndex);
    				cookies.put(cookieName, cookieValue);
    			}
    		}
    	}

    	return cookies;
    }

}
