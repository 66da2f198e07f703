/*
 * Builds and caches the server endpoints that widget deployment needs, signs requests in, reads
 * the server's catalog and posts new catalog entries, choosing formats and URLs by a numeric
 * server type. Most getters are lazy: a null field is filled on first call, often by parsing the
 * fetched service document or by a per-type default, and is then reused. The service document
 * feeds the category, deploy and widget-list URLs, and those feed getCategories,
 * getWidgetReferences and addWidgetEntry. Every request goes through setAuth, which logs in once
 * and keeps the result in sessionCookie so later requests reuse it. Feeds and JavaScript are
 * parsed by plain substring search, not by an XML or script parser.
 */
package com.ibm.mashuphub.plugin.widgetgen.deploy;

import com.ibm.mashuphub.core.service.credentialservice.credentials.ISingleSignOnTokenCredential;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.plugin.widgetgen.WidgetGenEditor;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.util.Util;
import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.ProxyHost;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handling deployment to different servers
 * For some servers, getting urls from the service document
 * Store url in this object
 */
public class DeploymentSession {
	
	/**
	 * Log output goes under WidgetGenEditor's category, not under this class.
	 */
	private static final Log logger = LogFactory.getLog( WidgetGenEditor.class );

	/**
	 * Read once when the class loads, so turning debug on later does not enable the debug calls in
	 * the detect methods.
	 */
	private static final boolean isDebug = logger.isDebugEnabled();

	/*
	 * Constants
	 */
	public static final String AUTH_COOKIE = "Cookie";
	/**
	 * Each string below pairs with the int of the same stem further down; setServerTypeFromString
	 * maps one to the other and getDefaultBaseurl maps the string to a base URL.
	 */
	public static final String LOTUS_MASHUPS_STRING = "mashups";
	public static final String PORTAL_STRING = "portal";
	public static final String BUSINESS_MONITOR_STRING = "wbmonitor";
	public static final String COGNOS_STRING = "cognos";
	public static final String FILENET_STRING = "filenet";
	public static final String JAZZ_STRING = "jazz";
	public static final String PSERVER_STRING = "pserver";
	public static final String WBEVENTS_STRING = "wbevents";
	public static final String WCOMPASS_STRING = "wcompass";
	public static final String WSRR_STRING = "wsrr";
	public static final String BUSINESS_SPACE_STRING = "busspace"; 
	public static final String GREENHOUSE_STRING = "greenhouse"; 

	/**
	 * Values of serverType. LOTUS_MASHUPS is both the field's default and the fallback for any
	 * unrecognised type string.
	 */
	public static final int LOTUS_MASHUPS = 0;
	public static final int PORTAL = 1;
	public static final int BUSINESS_MONITOR = 2;
	public static final int COGNOS = 3;
	public static final int FILENET = 4;
	public static final int JAZZ = 5;
	public static final int PSERVER = 6;
	public static final int WBEVENTS = 7;
	public static final int WCOMPASS = 8;
	public static final int WSRR = 9;
	public static final int BUSINESS_SPACE = 10;
	public static final int GREENHOUSE = 11;

	/*
	 * Attributes
	 */
	
	public String serverUrl = null;
	/**
	 * Selects URL defaults, feed markers and login flow almost everywhere below; compared with ==,
	 * so only the constants above are meaningful.
	 */
	public int serverType = LOTUS_MASHUPS;
	public String username = null;
	public String password = null;
	public String authtype = null;
	/**
	 * Raw body of the service document; null means not fetched yet or the last fetch failed, and
	 * getServiceDoc then tries again.
	 */
	public String serviceDoc = null;
	/**
	 * URL cache fields: each is filled on the first call to its getter and not recomputed after,
	 * so changing serverUrl or serverType later does not refresh them unless the setters are also
	 * called.
	 */
	public String serviceDocUrl = null;
	public String categoryUrl = null;
	public String deploymentUrl = null;
	public String deployCategoryUrl = null;
	public String widgetListUrl = null;
	/**
	 * Cookie header value reused by every setAuth call once set; code that needs a fresh login
	 * sets it back to null first.
	 */
	public String sessionCookie = null;
	/**
	 * Location of the widget definition, written into posted catalog entries as the definition
	 * link.
	 */
	public String widgetXmlPath = null;
	public String title = null;
	public String description = null;
	public String thumbnail = null;
	public Vector<Drawer> categories = null;
	/**
	 * Text log shown to the user; log() appends to it and clearLog() replaces it.
	 */
	public StringBuffer log = new StringBuffer();
	public Locale locale = Locale.getDefault();
	
	/**
	 * Cookie string supplied by the client; used as the session cookie when no form login is done
	 * or when that login yields nothing.
	 */
	public String ltpaCookies = null;
	/**
	 * Hash derived from the COGNOS session cookie in setAuth; sent as the COGNOS_HEADER_NAME
	 * header when posting.
	 */
	public String cognosAuthToken = null;
	public ISingleSignOnTokenCredential ssoToken = null;
	
	public static final String COGNOS_HEADER_NAME = "COM-IBM-COGNOS-AUTHENTICITYTOKEN";
	
	/*
	 * Cached Versions
	 */
	public String enablerVersion = null;
	/**
	 * Filled by detectVersions; "unknown" after a detection pass that found nothing.
	 */
	public String dojoVersion = null;
	
	
	/**
	 * Only the server URL and locale are set here; server type stays LOTUS_MASHUPS until a setter
	 * changes it.
	 */
	public DeploymentSession (String serverUrl, Locale locale) {
		this.serverUrl = serverUrl;
		this.locale = locale;
	}
	
	public void log (String message) {
		// Each entry gets a ">> " prefix and a CRLF line end, so the log reads one message per
		// line.
		log.append(">> " + message + "\r\n");
	}
	
	public void clearLog () {
		// Replaces the buffer instead of clearing it, so a reference taken earlier still holds the
		// old text.
		log = new StringBuffer();
	}
	
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	public void setAuthType (String tmpauthtype) {
		authtype = tmpauthtype;
	}
	
	public String getAuthType () {
		return authtype;
	}

	public int getServerType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}
	
	/**
	 * Exact, case-sensitive match; null or any other string falls through to LOTUS_MASHUPS.
	 */
	public void setServerTypeFromString(String serverTypeString) {
		if (LOTUS_MASHUPS_STRING.equals(serverTypeString)) {
			this.serverType = LOTUS_MASHUPS;			
		} else if (PORTAL_STRING.equals(serverTypeString)) {
			this.serverType = PORTAL;			
		} else if (BUSINESS_MONITOR_STRING.equals(serverTypeString)) {
			this.serverType = BUSINESS_MONITOR;			
		} else if (COGNOS_STRING.equals(serverTypeString)) {
			this.serverType = COGNOS;
		} else if (FILENET_STRING.equals(serverTypeString)) {
			this.serverType = FILENET;
		} else if (JAZZ_STRING.equals(serverTypeString)) {
			this.serverType = JAZZ;
		} else if (PSERVER_STRING.equals(serverTypeString)) {
			this.serverType = PSERVER;
		} else if (WBEVENTS_STRING.equals(serverTypeString)) {
			this.serverType = WBEVENTS;
		} else if (WCOMPASS_STRING.equals(serverTypeString)) {
			this.serverType = WCOMPASS;
		} else if (WSRR_STRING.equals(serverTypeString)) {
			this.serverType = WSRR;
		} else if (BUSINESS_SPACE_STRING.equals(serverTypeString)) {
			this.serverType = BUSINESS_SPACE;
		} else if (GREENHOUSE_STRING.equals(serverTypeString)) {
			this.serverType = GREENHOUSE;
		} else {
			this.serverType = LOTUS_MASHUPS;			
		}
	}
	
	/**
	 * GREENHOUSE_STRING has no branch here, so it gets the same lmBaseurl as unknown or null
	 * input.
	 */
	public static String getDefaultBaseurl (String serverType) {
		if (LOTUS_MASHUPS_STRING.equals(serverType)) {
			return WidgetTemplate.lmBaseurl;
		} else if (PORTAL_STRING.equals(serverType)) {
			return WidgetTemplate.portalBaseurl;
		} else if (BUSINESS_MONITOR_STRING.equals(serverType)) {
			return WidgetTemplate.wbmonitorBaseurl;
		} else if (COGNOS_STRING.equals(serverType)) {
			return WidgetTemplate.cognosBaseurl;
		} else if (FILENET_STRING.equals(serverType)) {
			return WidgetTemplate.filenetBaseurl;
		} else if (JAZZ_STRING.equals(serverType)) {
			return WidgetTemplate.jazzBaseurl;
		} else if (PSERVER_STRING.equals(serverType)) {
			return WidgetTemplate.pserverBaseurl;
		} else if (WBEVENTS_STRING.equals(serverType)) {
			return WidgetTemplate.wbeventsBaseurl;
		} else if (WCOMPASS_STRING.equals(serverType)) {
			return WidgetTemplate.wcompassBaseurl;
		} else if (WSRR_STRING.equals(serverType)) {
			return WidgetTemplate.wsrrBaseurl;
		} else if(BUSINESS_SPACE_STRING.equals(serverType)) {
			return WidgetTemplate.bspaceBaseurl; 
		} else {
			return WidgetTemplate.lmBaseurl;
		}
	}
	
	public String getUsername () {
		return username;
	}
	
	public void setUsername (String username) {
		this.username = username;
	}
	
	public String getPassword () {
		return password;
	}
	
	public void setPassword (String password) {
		this.password = password;
	}
	
	public String getLtpaCookies () {
		return ltpaCookies;
	}
	
	public void setLtpaCookies (String ltpaCookies) {
		this.ltpaCookies = ltpaCookies;
	}
	
	/**
	 * Lazy fetch: a GET with auth; a status other than 200/201, an exception, or an empty body all
	 * leave serviceDoc null, so each later call makes the request again.
	 */
	public String getServiceDoc () {
		if (serviceDoc == null) {
			// Get Service Doc	
			if (getServiceDocUrl() == null) return null;
			HttpClient client = getHttpClient();
			GetMethod serviceDocMethod = null;
			String responseBody="";
			try {
				// fixUrl only encodes spaces; other characters in the URL are passed to GetMethod
				// as they are.
				GetMethod getMethod = new GetMethod(fixUrl(getServiceDocUrl()));					
				serviceDocMethod = getMethod;
				setAuth(getMethod);
				client.executeMethod(getMethod);
				int statusCode = getMethod.getStatusCode();
				if (statusCode!=200 && statusCode!=201) {
					return null;
				}
				responseBody = getMethod.getResponseBodyAsString();
			} catch (Exception e) {
				return null;
			} finally {
				// Connections are released on every path, including the early returns inside the
				// try.
				if (serviceDocMethod != null) serviceDocMethod.releaseConnection();
			}
			// An empty body is stored as null, so callers can treat "no document" and "empty
			// document" the same.
			if (responseBody.length() == 0) responseBody = null;
			setServiceDoc(responseBody);
		}
		return serviceDoc;
	}
	
	public void setServiceDoc(String serviceDoc) {
		this.serviceDoc = serviceDoc;
	}
	
	/**
	 * Built from serverUrl, with PORTAL, COGNOS and GREENHOUSE using their own paths; GREENHOUSE
	 * goes through the lmBaseurl proxy instead of serverUrl.
	 */
	public String getServiceDocUrl () {
		if (serviceDocUrl == null) {
			// Set Service Doc URL
			String tmpServiceDocUrl = getServerUrl() + "/mycontenthandler?uri=service:collection";
			if (getServerType()==PORTAL) {
				tmpServiceDocUrl = getServerUrl() + "/mycontenthandler?uri=model:service";
			} else if (getServerType()==COGNOS) {
				tmpServiceDocUrl = getServerUrl() + "/cgi-bin/cognos.cgi";
			} else if (getServerType() == GREENHOUSE) {
				tmpServiceDocUrl = WidgetTemplate.lmBaseurl + "/proxy/https://greenhouse.lotus.com/mum/contenthandler?uri=service:collection";
			}
			setServiceDocUrl(tmpServiceDocUrl);
		}
		return serviceDocUrl;
	}
	
	public void setServiceDocUrl(String serviceDocUrl) {
		this.serviceDocUrl = serviceDocUrl;
	}
	
	/**
	 * First tries the service document, then falls back to a per-type default; a type with no
	 * default branch caches null here.
	 */
	public String getCategoryUrl () {
		if (categoryUrl == null) {
			String tmpCategoryUrl = null;

			// try to get categoryURL from serviceDoc first
			if (getServiceDoc() != null) {
				try {
					// Searching the lowercased copy finds the title in any letter case, while
					// substrings are taken from the original so URL case is kept.
					String tmp = getServiceDoc().toLowerCase();
					int i = tmp.indexOf("<atom:title>catalog</atom:title>");
					// Keeps only the text before the catalog title, so the last href=" in it
					// belongs to the element that carries that title; if the title is missing, i
					// is -1 and substring throws, which the empty catch turns into "use the
					// default".
					tmp = getServiceDoc().substring(0, i);
					int j = tmp.lastIndexOf("href=\"") + "href=\"".length();
					// Searches from j+1, so an empty href would be skipped; tmp.substring(j, i) is
					// the quoted URL.
					i = tmp.indexOf("\"", j+1);
					tmpCategoryUrl = tmp.substring(j, i);
					if (tmpCategoryUrl.toLowerCase().indexOf("http") == -1) {
						tmpCategoryUrl = tmpCategoryUrl.substring(tmpCategoryUrl.toLowerCase().indexOf("/mycontenthandler"));
						tmpCategoryUrl = getServerUrl() + tmpCategoryUrl;
					}
					log("detected Category URL from service doc = " + tmpCategoryUrl);
				} catch (Exception e) {
				}
			}			

			// Per-type defaults are used only when parsing produced nothing.
			if (tmpCategoryUrl == null) {
				// default
				if (getServerType()==LOTUS_MASHUPS) {
					tmpCategoryUrl = getServerUrl() + "/mycontenthandler?uri=catalog:collection";
				} else if (getServerType()==PORTAL) {
					tmpCategoryUrl = getServerUrl() + "/mycontenthandler/!ut/p/catalog/all";
				} else if (getServerType()==COGNOS) {
					tmpCategoryUrl = getServerUrl() + "/cgi-bin/cognos.cgi/icd/feeds/cm/path/Public%20Folders";
				} else if (getServerType()==GREENHOUSE) {
					tmpCategoryUrl = WidgetTemplate.lmBaseurl + "/proxy/https://greenhouse.lotus.com/mum/contenthandler?uri=catalog:collection";
				} else if (getServerType()==FILENET) {
					tmpCategoryUrl = getServerUrl() + "/contenthandler?uri=catalog:collection";
				// all the following server type have same default Category URL
				} else if (getServerType()==BUSINESS_SPACE || getServerType()==BUSINESS_MONITOR || 
							getServerType()==PSERVER 	   || getServerType()==WBEVENTS       ||
							getServerType()==WCOMPASS 	   || getServerType()==WSRR) {
					tmpCategoryUrl = getServerUrl() + "/mycontenthandler?uri=catalog:collection";
				}
			}
			
			setCategoryUrl(tmpCategoryUrl);
		}
		return categoryUrl;
	}
	
	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}
	
	/**
	 * Same service-document scan as getCategoryUrl but keyed on the deploy title; GREENHOUSE has
	 * no default branch and can end up null.
	 */
	public String getDeploymentUrl () {
		if (deploymentUrl == null) {
			String tmpDeploymentUrl = null;
			// Set DeploymentUrl
			// try to get deploymentUrl from serviceDoc first
			if (getServiceDoc() != null) {
				try {
					String tmp = getServiceDoc().toLowerCase();
					int i = tmp.indexOf("<atom:title>deploy</atom:title>");
					tmp = getServiceDoc().substring(0, i);
					int j = tmp.lastIndexOf("href=\"") + "href=\"".length();
					i = tmp.indexOf("\"", j+1);
					tmpDeploymentUrl = tmp.substring(j, i);
					if (tmpDeploymentUrl.toLowerCase().indexOf("http") == -1) {
						tmpDeploymentUrl = tmpDeploymentUrl.substring(tmpDeploymentUrl.toLowerCase().indexOf("/mycontenthandler"));
						tmpDeploymentUrl = getServerUrl() + tmpDeploymentUrl;
					}
					log("detected Deploy URL from service doc = " + tmpDeploymentUrl);
				} catch (Exception e) {
				}
			}			
			
			if (tmpDeploymentUrl == null) {
				// default
				if (getServerType()==LOTUS_MASHUPS) {
					tmpDeploymentUrl = getServerUrl() + "/mycontenthandler?uri=deploy:collection";
				} else if (getServerType()==PORTAL) {
					tmpDeploymentUrl = getServerUrl() + "/mycontenthandler/!ut/p/deploy/widget";
				} else if (getServerType()==COGNOS) {
					// This default keeps a literal space; fixUrl turns it into %20 when the
					// request is made.
					tmpDeploymentUrl = getServerUrl() + "/cgi-bin/cognos.cgi/icd/feeds/cm/path/Public Folders";
				} else if (getServerType()==BUSINESS_SPACE || 
						getServerType()==BUSINESS_MONITOR || 
						getServerType()==FILENET 		   || 
						getServerType()==PSERVER 	   	   || 
						getServerType()==WBEVENTS       ||
						getServerType()==WCOMPASS 	   || 
						getServerType()==WSRR) {
					tmpDeploymentUrl = getServerUrl() + "/mycontenthandler?uri=deploy:collection";
				}
			}
			
			setDeploymentUrl(tmpDeploymentUrl);
		}
		return deploymentUrl;
	}
	
	public void setDeploymentUrl(String deploymentUrl) {
		this.deploymentUrl = deploymentUrl;
	}
	
	public String getDeployCategoryUrl () {
		if (deployCategoryUrl == null) {
			String tmpDeployCategoryUrl = null;
			// Set deployCategoryUrl
			if (getServerType()==PORTAL) {
				tmpDeployCategoryUrl = getCategoryUrl() + "@oid:";				
			} else {
				tmpDeployCategoryUrl = getCategoryUrl() + "@id:";
			}
			setDeployCategoryUrl(tmpDeployCategoryUrl);
		}
		return deployCategoryUrl;
	}
	
	public void setDeployCategoryUrl(String deployCategoryUrl) {
		this.deployCategoryUrl = deployCategoryUrl;
	}
	
	/**
	 * Fetches the category feed and turns each title (or PORTAL unique-name) into a Drawer; any
	 * failure or an empty result returns null without caching, so the next call tries again.
	 */
	public Vector<Drawer> getCategories () {
		if (categories == null) {
			Vector<Drawer> tmpCategories = new Vector<Drawer>();
			
			// Get Categories
			
			if (getCategoryUrl() == null) return null;
			HttpClient client = getHttpClient();
			String responseBody="";
			GetMethod getMethod = null;
			try {
				getMethod = new GetMethod(fixUrl(getCategoryUrl()));					
				setAuth(getMethod);
				client.executeMethod(getMethod);
				int statusCode = getMethod.getStatusCode();
				if (statusCode != 200 && statusCode != 201) {
					return null;
				}
				// The body is decoded as UTF-8 whatever charset the response declares.
				ByteArrayOutputStream bos =new ByteArrayOutputStream();
				bos.write(getMethod.getResponseBody());
				responseBody = bos.toString("UTF-8");
			} catch (Exception e) {
				return null;
			} finally {
				if (getMethod != null) getMethod.releaseConnection();
			}

			// Default
			String categoryStart = "</atom:id><atom:title>";
			String categoryEnd = "</atom:title>";
			// Portal
			if (getServerType()==PORTAL) {
				categoryStart = "<atom:entry><atom:id ext:unique-name=\"";
				categoryEnd = "\">";
			}
			// Cognos
			if (getServerType()==COGNOS) {
				// COGNOS titles carry a language attribute; if no title in the current locale
				// exists, the English one is looked for instead.
				categoryStart = "</atom:id><atom:title xml:lang=\""+getLocaleCode()+"\">";
				if (responseBody.indexOf(categoryStart)==-1) {
					categoryStart = "</atom:id><atom:title xml:lang=\"en\">"; 
				}
			}
			// I18N
			String labelStart = "<base:nls-string xml:lang=\""+getLocaleCode()+"\">";
			String labelEnd = "</base:nls-string>";
			
			int i = responseBody.indexOf(categoryStart);
			while (i > -1) {
				i += categoryStart.length();
				// The category ends at the next categoryEnd after its start; if none exists,
				// indexOf gives -1 and substring throws, which is not caught here.
				String category = responseBody.substring(i, responseBody.indexOf(categoryEnd, i));
				// I18N
				String label = category;
				if (responseBody.contains(labelStart)) {
					String titleStart = "<model:title>";
					// Moves i forward past the label, so the next search for categoryStart begins
					// after this entry's label.
					i = responseBody.indexOf(titleStart, i);
					i = responseBody.indexOf(labelStart, i)+labelStart.length();
					label = responseBody.substring(i, responseBody.indexOf(labelEnd, i));
				}
				tmpCategories.add(new Drawer(category, label));
				i = responseBody.indexOf(categoryStart, i);
			}
			if (tmpCategories.size() == 0) return null;
			if (getServerType()==COGNOS) {
				// The first COGNOS match is dropped, so the returned list holds one entry fewer
				// than the feed's matches.
				tmpCategories.remove(0);
			}
			setCategories(tmpCategories);
		}
		return categories;
	}
	
	public void setCategories(Vector<Drawer> categories) {
		this.categories = categories;
	}
	
	/**
	 * Widget list URL ends in the ID prefix like getDeployCategoryUrl, except COGNOS whose default
	 * already ends in "/" so a category name can follow directly.
	 */
	public String getWidgetListUrl () {
		if (widgetListUrl == null) {
			String tmpWidgetListUrl = null;
			// Set widgetListUrl
			// detect CatalogUrl from serviceDoc
			if (getServiceDoc() != null) {
				try {
					// Same scan as getCategoryUrl, so the widget list URL found in the document is
					// the catalog collection URL.
					String tmp = getServiceDoc().toLowerCase();
					int i = tmp.indexOf("<atom:title>catalog</atom:title>");
					tmp = getServiceDoc().substring(0, i);
					int j = tmp.lastIndexOf("href=\"") + "href=\"".length();
					i = tmp.indexOf("\"", j+1);
					tmpWidgetListUrl = tmp.substring(j, i);
					if (tmpWidgetListUrl.toLowerCase().indexOf("http") == -1) {
						tmpWidgetListUrl = tmpWidgetListUrl.substring(tmpWidgetListUrl.toLowerCase().indexOf("/mycontenthandler"));
						tmpWidgetListUrl = getServerUrl() + tmpWidgetListUrl;
					}
					log("detected Deploy URL from service doc = " + tmpWidgetListUrl);
				} catch (Exception e) {
				}
			}
			// if not detected, use defaults
			if (tmpWidgetListUrl == null) {
				if (getServerType()==LOTUS_MASHUPS) {
					tmpWidgetListUrl = getServerUrl() + "/mycontenthandler?uri=catalog:collection";
				} else if (getServerType()==PORTAL) {
					tmpWidgetListUrl = getServerUrl() + "/mycontenthandler?uri=catalog:all";
				} else if (getServerType()==COGNOS) {
					tmpWidgetListUrl = getServerUrl() + "/cgi-bin/cognos.cgi/icd/feeds/cm/path/Public%20Folders/";
				} else if (getServerType()==FILENET) {
					tmpWidgetListUrl = getServerUrl() + "/contenthandler?uri=catalog:collection";
				} else if (getServerType()==BUSINESS_SPACE || 
						getServerType()==BUSINESS_MONITOR || 
						getServerType()==PSERVER 	   	   || 
						getServerType()==WBEVENTS       ||
						getServerType()==WCOMPASS 	   || 
						getServerType()==WSRR) {
					tmpWidgetListUrl = getServerUrl() + "/mycontenthandler?uri=catalog:collection";
				}
			}
			// Portal
			if (getServerType()==PORTAL) { 
				tmpWidgetListUrl += "@oid:";
			// Cognos
			} else if (getServerType()==COGNOS) {
				// Do nothing
			// default
			} else {
				tmpWidgetListUrl += "@id:";
			}
			setWidgetListUrl(tmpWidgetListUrl);
		}
		return widgetListUrl;
	}
	
	public void setWidgetListUrl(String widgetListUrl) {
		this.widgetListUrl = widgetListUrl;
	}
	
	/**
	 * Returns every widget reference on the server. LOTUS_MASHUPS and GREENHOUSE read one atom
	 * feed directly; the other types walk each category and merge the per-category lists. Returns
	 * null on failure.
	 */
	public Vector<WidgetReference> getWidgetReferences() {
		// Lotus Mashups - use URL
		if (getServerType() == LOTUS_MASHUPS || getServerType()==GREENHOUSE) {
			// Two HttpURLConnections are used: checkValid logs in and tests access, then its
			// Cookie header is copied to getMethod.
			String url = getServerUrl()+"/atom?collection=widgets.iwidgetURL";
			Vector<WidgetReference> result = new Vector<WidgetReference>();
			String responseBody = "";
			try {
				URLConnection getMethod = getURLConnection(fixUrl(url));
				String checkUrl = null;
				if(getServerType()==LOTUS_MASHUPS)
					checkUrl = getServerUrl()+"/client/plugin/editor/json/1";
				else
					checkUrl = getServerUrl()+"/client/plugin/editor/source/Widgets";
				
				URLConnection checkValid = getURLConnection(fixUrl(checkUrl));
				// Passing serverUrl as the alternate makes a form login post to serverUrl +
				// "/secured/j_security_check" instead of following redirects first.
				setAuth(checkValid, getServerUrl());
				try {
					if(!(checkValid instanceof HttpURLConnection))
						return null;
					else {
						HttpURLConnection httpConnection = (HttpURLConnection)checkValid;
						httpConnection.setInstanceFollowRedirects(true);
						int status = httpConnection.getResponseCode();
						// Access denied or page not found ends the lookup with null before the
						// list feed is requested.
						if(status==401 || status==404) {
							return null;
						}
					}		
					// Copies the Cookie that setAuth put on checkValid, so the feed request
					// carries the same session without a second login.
					getMethod.setRequestProperty(AUTH_COOKIE, ((HttpURLConnection)checkValid).getRequestProperty(AUTH_COOKIE));

				} finally {
					if (checkValid instanceof HttpURLConnection)
						((HttpURLConnection)checkValid).disconnect();
				}
				try {
					if(!(getMethod instanceof HttpURLConnection))
							return null;
					else {
						HttpURLConnection httpConnection = (HttpURLConnection)getMethod;
						httpConnection.setInstanceFollowRedirects(true);
						int status = httpConnection.getResponseCode();
						if (status!=200 && status != 201) {
							return null;
						}		
						// The feed is read as UTF-8 only after a 200 or 201.
						responseBody = IOUtils.toString(httpConnection.getInputStream(), "UTF-8");
					}
				} finally {
					if (getMethod instanceof HttpURLConnection)
						((HttpURLConnection)getMethod).disconnect();
				}
	
			} catch (Exception e) {
				return null;
			}

			String startString = "<catalog:name>";
			String endString = "</catalog:name>";
			String urlStart = "<catalog:definitionURL>";
			String urlEnd = "</catalog:definitionURL>";
			
			int i = responseBody.indexOf(startString);
			while (i > -1) {
				i += startString.length();
				// Each name is followed by its definitionURL; the URL search starts from the name,
				// so names and URLs pair by order.
				String name = responseBody.substring(i, responseBody.indexOf(endString, i));
				i = responseBody.indexOf(urlStart, i)+urlStart.length();
				String urlLocation = responseBody.substring(i, responseBody.indexOf(urlEnd, i));
				if (urlLocation.startsWith("/")) {
					urlLocation = getServerUrl()+"/.." + urlLocation;
					urlLocation = urlLocation.replaceAll("/([^/]+?)/\\.\\./","/");
				}
				WidgetReference widgetReference = new WidgetReference(name, urlLocation);
				result.add(widgetReference);
				i = responseBody.indexOf(startString, i);
				
			}
			// An empty feed gives null, not an empty vector.
			if (result.size() == 0) return null;
			
			return result;
		}

		// All other servers - get list of categories first
		Vector<Drawer> drawers = getCategories();
		
		// Business Monitor & Business Space  & FileNet- need to manually pull the catalog
		if (getServerType() == BUSINESS_MONITOR || getServerType() == BUSINESS_SPACE || getServerType() == FILENET) {
			String businessSpaceCategories = getServerUrl() + "/mycontenthandler?uri=catalog:collection";
			if (getServerType() == FILENET){
				businessSpaceCategories = getServerUrl() + "/contenthandler?uri=catalog:collection";
			}
			HttpClient client = getHttpClient();
			String responseBody="";
			GetMethod getMethod = null;
			try {
				getMethod = new GetMethod(fixUrl(businessSpaceCategories));	
				// Cleared so setAuth logs in again for this request instead of reusing the earlier
				// cookie.
				sessionCookie = null;
				setAuth(getMethod);
				client.executeMethod(getMethod);
				int statusCode = getMethod.getStatusCode();
				if (statusCode==200 || statusCode==201) {
					responseBody = getMethod.getResponseBodyAsString();
					drawers = new Vector<Drawer>();
					String startString = "<atom:id>catalog:id:";
					String endString = "</atom:id>";
					int i = responseBody.indexOf(startString);
					while (i > -1) {
						i += startString.length();
						// Each catalog ID serves as both category and label of its Drawer.
						String name = responseBody.substring(i, responseBody.indexOf(endString, i));
						drawers.add(new Drawer(name, name));
						i = responseBody.indexOf(startString, i);
					}
				}
			} catch (Exception e) {
			} finally {
				if (getMethod != null) getMethod.releaseConnection();
			}
		}
		
		// Reached when getCategories failed and no catalog could be fetched.
		if (drawers == null) return null;
		Enumeration<Drawer> e = drawers.elements();
		Vector<WidgetReference> result = new Vector<WidgetReference>();
		while (e.hasMoreElements()) {
			String category = e.nextElement().getCategory();
			//for Business Monitor / Business Space/ Filenet
			if (getServerType() == BUSINESS_MONITOR || getServerType() == BUSINESS_SPACE || getServerType() == FILENET) {
				// A new login is forced before each category's request for these types.
				sessionCookie = null;
			}
			Vector<WidgetReference> v = getWidgetReferences(category);
			// Categories that fail or are empty add nothing, so a partial list may be returned.
			if (v != null) result.addAll(v);
		}
		return result;
	}
	
	/**
	 * Lists the widgets of one category: the URL is the widget list URL plus the category, with a
	 * page size of 100 added for every type except COGNOS and PORTAL.
	 */
	public Vector<WidgetReference> getWidgetReferences(String category) {
		String url = getWidgetListUrl() + category;
		if (getServerType() != COGNOS && getServerType() != PORTAL)
			url += "&num=100";
		
		Vector<WidgetReference> result = new Vector<WidgetReference>();
		HttpClient client = getHttpClient();
		String responseBody="";
		GetMethod getMethod = null;
		try {
			getMethod = new GetMethod(fixUrl(url));					
			setAuth(getMethod);
			client.executeMethod(getMethod);
			int statusCode = getMethod.getStatusCode();
			if (statusCode!=200 && statusCode!=201) {
				return null;
			}
			responseBody = getMethod.getResponseBodyAsString();
		} catch (Exception e) {
			return null;
		} finally {
			if (getMethod != null) getMethod.releaseConnection();
		}

		if (getServerType()==BUSINESS_MONITOR || getServerType()==BUSINESS_SPACE || getServerType()==FILENET) {
			responseBody = fixEndpoints(responseBody);
		}
		
		// Entry names are matched only in the current locale's language, so entries without a
		// title in that language are not listed.
		String startString = "</atom:id><atom:title xml:lang=\""+getLocaleCode()+"\">";
		String endString = "</atom:title>";
		String urlStart = "<atom:link ext:rel=\"definition\" href=\"";
		// Portal
		if (getServerType()==PORTAL) {
			// PORTAL names come from nls-strings in the locale instead of atom titles.
			startString = "<base:nls-string xml:lang=\""+getLocaleCode()+"\">";
			endString = "</base:nls-string>";			
		}
		// Cognos
		if (getServerType()==COGNOS) {
			urlStart = "<atom:link rel=\"alternate\" type=\"application/x-iwidget+xml\" href=\"";
		}		
		
		int i = responseBody.indexOf(startString);
		while (i > -1) {
			i += startString.length();
			String name = responseBody.substring(i, responseBody.indexOf(endString, i));
			// The definition link and the next entry start are both searched from the name, to
			// tell whether this entry has its own link.
			int urlI = responseBody.indexOf(urlStart, i);
			int nextEntryI = responseBody.indexOf("<atom:entry>", i);
			// no more URLs
			if (urlI == -1) break;
			// no url
			if (urlI > nextEntryI && nextEntryI != -1) {
				WidgetReference widgetReference = new WidgetReference(name, "");
				result.add(widgetReference);

				i = responseBody.indexOf(startString, nextEntryI);
				continue;
			}
			i = urlI+urlStart.length();
			// The URL runs to the closing quote of the href attribute.
			String urlLocation = responseBody.substring(i, responseBody.indexOf("\"", i));
			if (urlLocation.startsWith("/")) {
				urlLocation = getServerUrl()+"/.." + urlLocation;
				urlLocation = urlLocation.replaceAll("/([^/]+?)/\\.\\./","/");
			}
			
			WidgetReference widgetReference = new WidgetReference(name, urlLocation);
			result.add(widgetReference);
			// Continues after the URL just read.
			i = responseBody.indexOf(startString, i);
		}
		if (result.size() == 0) return null;
		// Cognos
		if (getServerType()==COGNOS) {
			// Same as in getCategories: the first COGNOS match is dropped.
			result.remove(0);
		}
		
		return result;
	}
	
	// Looks up the catalog ID of a category by its title, falling back to the category name
	public String getIDforDrawer (String category) {
		// Returned as is when the title is not found; null is returned only when the request
		// fails.
		String result = category;
		
		HttpClient client = getHttpClient();
		String responseBody="";
		GetMethod getMethod = null;
		try {
			getMethod = new GetMethod(fixUrl(getCategoryUrl()));
			setAuth(getMethod);
			client.executeMethod(getMethod);
			int statusCode = getMethod.getStatusCode();
			if (statusCode != 200 && statusCode != 201) {
				return null;
			}
			responseBody = getMethod.getResponseBodyAsString();
		} catch (Exception e) {
			return null;
		} finally {
			if (getMethod != null) getMethod.releaseConnection();
		}

		// The title must match the category exactly, with no XML escaping applied to the category.
		String titleString = "<atom:title>" + category + "</atom:title>";
		String startString = "<atom:id>catalog:id:";
		String endString = "</atom:id>";

		int titlePos = responseBody.indexOf(titleString);
		if (titlePos == -1) {
			log ("Could not detect category ID, using default category name of " + result);
			return result;
		}

		// Only text before the title is searched, and the last catalog:id in it belongs to the
		// entry that holds the title. Example:
		// "<atom:id>catalog:id:abc</atom:id><atom:title>Tools</atom:title>" for "Tools" gives
		// "abc".
		responseBody = responseBody.substring(0, titlePos);
		int startPos = responseBody.lastIndexOf(startString);
		int endPos = responseBody.lastIndexOf(endString);
		if (startPos != -1 && endPos != -1) {
			startPos+=startString.length();
			result = responseBody.substring(startPos, endPos);
			log ("Detected category id = " + result);
		} else {
			log ("Could not detect category ID, using default category name of " + result);
		}
		return result;
	}
	
	/**
	 * Posts an atom catalog entry for the widget to the given category and returns whether the
	 * server accepted it. COGNOS uses its own format, and other types retry once with a
	 * "_c_default" suffix on the category.
	 */
	public boolean addWidgetEntry (String category) {
		if (getServerType() == COGNOS) {
			return addWidgetToCognos(category);
		}
		if (thumbnail == null) {
			// A fixed preview image is used when none was set; the field is changed, so later
			// calls keep it.
			thumbnail = WidgetTemplate.mhubBaseurl + "/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/helloworld/images/preview_helloworld.gif"; 
		}
		if (getServerType() != PORTAL) {
			// The title is turned into a catalog ID for all types except PORTAL; if that lookup's
			// request fails, category becomes null.
			category = getIDforDrawer(category);
		}
		String widgetIconPath = WidgetTemplate.mhubBaseurl + "/client/images/widgetSmall.gif";
		
		StringBuffer postString = new StringBuffer();
		postString.append("<?xml version='1.0' encoding='UTF-8'?>\r\n");
		// PORTAL and the other types differ only in the namespace URIs of base, model and ext; the
		// entry body below is the same.
		if (getServerType()==PORTAL) {
			postString.append(
					"<atom:entry xmlns:atom='http://www.w3.org/2005/Atom' xmlns:thr='http://purl.org/syndication/thread/1.0' xmlns:xhtml='http://www.w3.org/1999/xhtml' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:app='http://www.w3.org/2007/app' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:base='http://www.ibm.com/xmlns/prod/websphere/portal/v6.0/ibm-portal-composite-base' xmlns:model='http://www.ibm.com/xmlns/prod/websphere/portal/v6.0.1/portal-model-elements' xmlns:ext='http://www.ibm.com/xmlns/prod/websphere/portal/v6.0.1/portal-model'>\r\n"
			);
		} else {
			postString.append(
			"<atom:entry xmlns:atom='http://www.w3.org/2005/Atom' xmlns:thr='http://purl.org/syndication/thread/1.0' xmlns:xhtml='http://www.w3.org/1999/xhtml' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:app='http://www.w3.org/2007/app' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:base='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/base' xmlns:model='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/model-elements' xmlns:ext='http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/extensions' xmlns:creation-context='http://www.ibm.com/xmlns/prod/lotus/mashups/v2.0/creation-context'>\r\n"
			);
		}
		postString.append("  <atom:id>catalog:cid:test</atom:id>\r\n");
		postString.append("  <atom:category term='"+category+"'/>\r\n");
		// Title and description are escaped; widgetXmlPath, the icon and the thumbnail are put
		// into attributes as they are.
		postString.append("  <atom:title>"+escapeXml(title)+"</atom:title>\r\n");
		postString.append("  <atom:updated>2009-8-2T11:34:145:00</atom:updated>\r\n");
		postString.append("  <atom:content type='application/xml'>\r\n");
		postString.append("    <model:catalog-entry>\r\n");
		postString.append("      <model:title>\r\n");
		postString.append("        <base:nls-string xml:lang='en'>"+escapeXml(title)+"</base:nls-string>\r\n");
		postString.append("      </model:title>\r\n");
		postString.append("      <model:description>\r\n");
		postString.append("        <base:nls-string xml:lang='en'>"+escapeXml(description)+"</base:nls-string>\r\n");
		postString.append("      </model:description>\r\n");
		postString.append("      <atom:link href='"+widgetXmlPath+"' ext:rel='definition'/>\r\n");
		postString.append("      <atom:link href='"+widgetIconPath+"' ext:rel='icon'/>\r\n");
		postString.append("      <atom:link href='"+thumbnail+"' ext:rel='previewThumbnail'/>\r\n");
		postString.append("    </model:catalog-entry>\r\n");
		postString.append("  </atom:content>\r\n");
		postString.append("</atom:entry>\r\n");

		HttpClient client = getHttpClient();
		PostMethod postMethod = null;
		try {
			// Target is the deploy category URL plus the category ID, e.g.
			// "...catalog:collection@id:" + "abc".
			postMethod = new PostMethod(fixUrl(getDeployCategoryUrl() + category));
			setAuth(postMethod);
						
			RequestEntity entity = null;
			entity = new StringRequestEntity(postString.toString(),"application/xml","UTF-8");
			postMethod.setRequestEntity(entity);
			client.executeMethod(postMethod);		
			int statusCode = postMethod.getStatusCode();
			log("statusCode = " + statusCode);
			if (statusCode==200 || statusCode==201) {
				return true;
			}
			// The suffix check stops recursion: a category that already carries it fails without
			// another try.
			if (category.indexOf("_c_default")!=-1) {
				return false;
			}
			// The retry runs the whole method again, including a fresh ID lookup on the suffixed
			// name.
			return addWidgetEntry(category+"_c_default");
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (postMethod != null) postMethod.releaseConnection();
		}
		return false;
	}
	
	/**
	 * Posts a minimal atom entry of object class URL under deploymentUrl/category/; true only for
	 * 200 or 201.
	 */
	public boolean addWidgetToCognos (String category) {		
		String widgetIconPath = WidgetTemplate.mhubBaseurl + "/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/widgetSmall.gif";
		// The category is added as a path segment; any space in it is encoded by fixUrl when the
		// request is built.
		String deployUrl = getDeploymentUrl()+"/"+category+"/";
		
		StringBuffer sb = new StringBuffer();
		sb.append("<entry xmlns='http://www.w3.org/2005/Atom' xmlns:cm='http://developer.cognos.com/schemas/bibus/3/'>\r\n");
		sb.append("  <title>"+escapeXml(title)+"</title>\r\n");
		sb.append("  <link rel='alternate' href='"+widgetXmlPath+"' type='application/x-iwidget+xml'/>\r\n");
		sb.append("    <cm:objectClass>URL</cm:objectClass>\r\n");
		sb.append("  <link rel='http://www.ibm.com/xmlns/prod/cognos/rel/icon16' href='"+widgetIconPath+"' type='image/gif'/>\r\n");
		sb.append("</entry>\r\n");

		log("Posting to URL = " + deployUrl);
		log("Cognos Post String = \r\n" + sb.toString());
		
		HttpClient client = getHttpClient();
		
		PostMethod postMethod = null;
		try {
			postMethod = new PostMethod(fixUrl(deployUrl));
			setAuth(postMethod);

			RequestEntity entity = null;
			entity = new StringRequestEntity(sb.toString(),"application/xml","UTF-8");
			postMethod.setRequestEntity(entity);
			// The token exists only after setAuth has logged in to COGNOS, and setAuth runs on the
			// line above, so it is in place by here.
			if (cognosAuthToken != null) {
				postMethod.addRequestHeader(COGNOS_HEADER_NAME, cognosAuthToken);
			}
			client.executeMethod(postMethod);	
			
			int statusCode = postMethod.getStatusCode();
			log("statusCode = " + statusCode);
			if (statusCode==200 || statusCode==201) {
				return true;
			}
			return false;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (postMethod != null) postMethod.releaseConnection();
		}
	}

	/**
	 * Public setAuth overloads all end in the private three-argument one; alternate, when given,
	 * is the base for a direct form login.
	 */
	public void setAuth(URLConnection uconn) {
		setAuth(uconn,null);
	}

	public void setAuth(HttpMethodBase method) {
		setAuth(method,null);
	}

	public void setAuth(URLConnection uconn,String alternate) {
		setAuth(uconn,null,alternate);
	}

	/**
	 * Either one of the uconn or method parameters should be set but not 
	 * both.
	 * @param uconn can be null, if so, method should be set
	 * @param method can be null, if so, uconn should be set
	 */
	private void setAuth(URLConnection uconn,HttpMethodBase method,String alternate) {
		
		// Exactly one of uconn and method is used; all header writes below branch on this flag.
		boolean isURLConnection = uconn != null;
		// Check to see if the user has already logged in this session
		if (sessionCookie != null) {
			if (isURLConnection){
				uconn.setRequestProperty(AUTH_COOKIE,sessionCookie);
			}else{
				method.setRequestHeader(AUTH_COOKIE,sessionCookie);
			}
			 
			return;
		}
		
		// Set cookies

		try {
			if (getServerType() == COGNOS) {
				// COGNOS login returns its cookies; the usersessionid cookie value is then decoded
				// to build cognosAuthToken.
				sessionCookie = loginCognos();
				// Finds the usersessionid value up to the next ";"; surrounding quotes are removed
				// on the next lines.
				int begin = sessionCookie.indexOf("usersessionid=") + "usersessionid=".length();
				int end = sessionCookie.indexOf(";", begin+1);
				String usersessionid = "";
				if (begin != -1 && end != -1 && begin < end) {
					usersessionid = sessionCookie.substring(begin, end);
				}
				if (usersessionid.startsWith("\"")) usersessionid = usersessionid.substring(1);
				if (usersessionid.endsWith("\"")) usersessionid = usersessionid.substring(0, usersessionid.length()-1);
				
				BASE64Decoder decoder = new BASE64Decoder();			 
				// The decoded value is read as: one leading character, a 4-character length, that
				// many characters, another 4-character length, then the uid of that length; toInt
				// reads each length little-endian.
				usersessionid = new String(decoder.decodeBuffer(usersessionid));
				String szTimeLen = usersessionid.substring(1,5);
				int timeLen = toInt(szTimeLen,0,4);
				int uidLenStart = 1+4+timeLen;
				int uidLenStop = uidLenStart + 4;
				String szUidLen = usersessionid.substring(uidLenStart,uidLenStop);
				int uidLen = toInt(szUidLen,0,4);
				int uidStart = uidLenStop;
				int uidStop = uidStart + uidLen;
				String uid = usersessionid.substring(uidStart,uidStop);
				// The token is the Base64 text of the SHA-1 digest of the uid bytes in the
				// platform charset.
				MessageDigest sha = MessageDigest.getInstance("SHA-1");
				sha.update(uid.getBytes());		
			    BASE64Encoder encoder = new BASE64Encoder();
			    cognosAuthToken = encoder.encode(sha.digest());
				
			} else if(ltpaCookies != null){
				//Using deployment preferences credentials via client
				sessionCookie = ltpaCookies;
			} else {
				String connectionUrl;
				if (isURLConnection)
					connectionUrl = uconn.getURL().toString();
				else
					connectionUrl = method.getURI().toString();
				// Form login against the URL of the request being signed, or against alternate
				// when one is given.
				sessionCookie = loginMashupMaker(connectionUrl,getUsername(),getPassword(),alternate);
			}
		} catch (Exception e) {
			// A failed login is only printed; the fallbacks below still run.
			e.printStackTrace();
		}
		// LTPA cookies are the fallback when no login produced a cookie.
		if(sessionCookie == null){
			sessionCookie = ltpaCookies;
		}

		if (sessionCookie != null) {
			if (isURLConnection){
				uconn.setRequestProperty(AUTH_COOKIE,sessionCookie);
			} else{
				method.setRequestHeader(AUTH_COOKIE,sessionCookie);
			}
			return;
		}
		// COGNOS never falls back to Basic authentication.
		if (getServerType() == COGNOS) return;
		
		// Set BasicAuth
		String user = username==null?"":username;
		// Username and password are URL-decoded first, so "a%40b" is sent as "a@b"; null becomes
		// an empty string.
		try {user = URLDecoder.decode(user, "UTF-8");} catch (UnsupportedEncodingException e) {}
		String pass = password==null?"":password;
		try {pass = URLDecoder.decode(pass, "UTF-8");} catch (UnsupportedEncodingException e) {}
		// Basic credentials are "user:pass" in Base64, using the platform charset for the bytes.
		String auth = "Basic " + java.util.Base64.getEncoder().encodeToString((user+":"+pass).getBytes());

		if(isURLConnection)
			uconn.setRequestProperty("Authorization",auth);
		else
			method.setRequestHeader("Authorization", auth);
	}

	public void setAuth(HttpMethodBase method,String alternate) {
		setAuth(null,method,alternate);
	}
	
	/**
	 * Reads up to four bytes of the string's platform-encoded form as a little-endian int: the
	 * byte at offset goes lowest. Example: bytes 0x02,0x01,0x00,0x00 give 0x0102 = 258. A len
	 * below 4 reads only len bytes.
	 */
	public static int toInt (String b,int offset,int len) {
	    byte [] barray = b.getBytes();
	    int minlen = 4;
	    if (len < 4)
	      minlen = len;
	    int result = 0;
	    for (int i = minlen-1; i >=0; i--) {
	      result <<= 8;
	      byte thischar = barray[offset+i];
	      // Masking with 0xFF stops a negative byte from filling the high bits through sign
	      // extension.
	      result |= (thischar & 0xFF);
	    }
	    return result;
	}	

	/**
	 * Form login that returns the cookies set by the login post, or null when the server redirects
	 * to a location containing "bootstrap". Without alternate, it first requests url without
	 * following redirects to learn the login page from Location.
	 */
	private static String loginMashupMaker (String url, String username, String password, String alternate) throws IOException {
		URLConnection connection = null;
		HttpURLConnection httpConnection = null;
		String location = null;
		String cookies = "";

		if(alternate==null) {
			//sending request to get redirect info
			connection = getURLConnection(url);
			if(connection instanceof HttpURLConnection) {
				try {
					httpConnection = (HttpURLConnection)connection;
					httpConnection.setRequestMethod("GET");
					httpConnection.setInstanceFollowRedirects(false);
					// Reading a header sends the request; redirects are off so the Location of the
					// login page can be read.
					location = httpConnection.getHeaderField("Location");
					cookies = extractCookiesFromConnection(httpConnection);
				} finally {
					if(httpConnection != null)
						httpConnection.disconnect();
				}
			}
			
			// No redirect means no login page was offered, so the cookies from the first response
			// are returned.
			if(location == null)
				return cookies;
	
			connection = getURLConnection(location);
			if(connection instanceof HttpURLConnection) {
				try {
					httpConnection = (HttpURLConnection)connection;
					httpConnection.setRequestMethod("GET");
					httpConnection.setInstanceFollowRedirects(false);
					// The cookies from the login page replace those from the first response.
					cookies = extractCookiesFromConnection(connection);
				} finally {
					if(httpConnection != null)
						httpConnection.disconnect();
				}
			}
		} else {
			location = alternate;
		}		
		
		String login_url = location;
		
		if(alternate!=null){
			login_url = login_url + "/secured";
		} else {
			int index = location.lastIndexOf('/');
			login_url = login_url.substring(0, index);
		}
		login_url = login_url + "/j_security_check";
		connection = getURLConnection(login_url);
		
		
		if(!(connection instanceof HttpURLConnection))
			return cookies;
				
		try {
			httpConnection = (HttpURLConnection)connection;
			// Post the form login credentials
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setInstanceFollowRedirects(false);
			httpConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// Cookies from the login page are sent with the post so the server can tie the form to
			// that session.
			httpConnection.setRequestProperty(AUTH_COOKIE, cookies);
			PrintWriter output = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()));
			output.print("j_username=");
			output.print(username);
			output.print("&");
			output.print("j_password=");
			// Username and password are written without URL encoding.
			output.print(password);
			output.flush();
			
			// Getting the response code completes the post; the Location and cookies of this
			// response are then read.
			int status = httpConnection.getResponseCode();
			location = connection.getHeaderField("Location");
			cookies = extractCookiesFromConnection(connection);
			
			//when using bootstrap account to authenticate we will get status 302 
			//and location will contain bootstrap
			httpConnection.disconnect();
			if(status == HttpURLConnection.HTTP_MOVED_TEMP && location.indexOf("bootstrap")!=-1){
				return null;
			}
			
		} finally {
			if(httpConnection != null)
				httpConnection.disconnect();
		}
		
		return cookies;
	}
	
	public static String extractCookiesFromConnection (URLConnection connection) {
		Map<String,List<String>> headers = connection.getHeaderFields();
		List<String> setCookies = headers.get("Set-Cookie");
		// Null when the response sets no cookie at all; an empty string when no Set-Cookie value
		// has a "=".
		if (setCookies == null) return null;
		StringBuffer cookies = new StringBuffer();
		for (String cookie: setCookies) {
			//Cookie is in format: cookie=value; -->trim -->cookie=value -->our cookie list: cookie=value; (different cookies related to authentication are separated by ; in the cookie list)
			if (cookie.indexOf(";")!=-1) {
				// Attributes after the first ";" such as Path are dropped. Example: "A=1; Path=/"
				// and "B=2" give "A=1;B=2".
				cookie = cookie.substring(0, cookie.indexOf(";"));
			}
			int eindex = cookie.indexOf('=');
			if (eindex!=-1) {
				String cookieName = cookie.substring(0,eindex);
				String cookieValue = cookie.substring(eindex+1);
				cookies.append(cookieName+"="+cookieValue+";");
			}
		}
		String result =  cookies.toString();
		// Cookies are joined with ";" and no space; the last separator is removed.
		if (result.endsWith(";")) result = result.substring(0, result.length()-1);
		return result;
	}
	
	/**
	 * A new HttpClient each call; proxy host, port and NT credentials come from Util's cached
	 * proxy values and are set only when "proxySet" reads as true.
	 */
	public static HttpClient getHttpClient () {
		HttpClient result = new HttpClient();

		boolean useHttpProxy = Boolean.valueOf(Util.getCacheProxyValue("proxySet")).booleanValue();
		if(!useHttpProxy)
			return result;
		
		HostConfiguration hostConfiguration = result.getHostConfiguration();
		
		String proxyHost = Util.getCacheProxyValue("proxyHost");
		if(proxyHost == null)
			return result;
		
		// The port is parsed without a check, so a missing or non-numeric value throws
		// NumberFormatException to the caller.
		int proxyPort = Integer.parseInt(Util.getCacheProxyValue("proxyPort"));

		if ((proxyHost != null) && (!proxyHost.equals(""))) {
			ProxyHost ph = new ProxyHost(proxyHost);
			// Zero or a negative port keeps the host-only ProxyHost.
			if (proxyPort > 0) {
				ph = new ProxyHost(proxyHost, proxyPort);
			}
			hostConfiguration.setProxyHost(ph);
		}
		
		result.setHostConfiguration(hostConfiguration);

		String proxyUser = Util.getCacheProxyValue("proxyUser");

		if(proxyUser == null)
			return result;

		String proxyPass = Util.getCacheProxyValue("proxyPwd");

		if(proxyPass == null)
			return result;
		
		String proxyDomain = Util.getCacheProxyValue("proxyNtlmDomain"); 

		if(proxyDomain == null)
			proxyDomain = "";
		
		// Proxy credentials are set only when both user and password are present; proxyHost is
		// passed as the NT host and a missing domain becomes "".
		result.getState().setProxyCredentials(
				AuthScope.ANY,
				new NTCredentials(proxyUser, proxyPass, proxyHost, proxyDomain));
		
		return result;
	}
	
	/**
	 * Opens through Util's proxy-aware factory, turns caching off, and sets a Date header in GMT
	 * using US English day and month names.
	 */
	public static URLConnection getURLConnection (String urlString) throws IOException {
		URL url;
		
		url = new URL(urlString); 
		URLConnection connection = Util.getURLConnectionByProxy(url);
		if (connection instanceof HttpsURLConnection) {
			// HTTPS connections get the JVM's default hostname verifier and socket factory.
			configSSL((HttpsURLConnection) connection);
		}
		connection.setDefaultUseCaches(false);
		connection.setUseCaches(false);

		SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = format.format(new Date());
		connection.setRequestProperty("Date", date);
		
		return connection;
	}
	
	public static void configSSL(HttpsURLConnection httpsConnection) {
		httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		httpsConnection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
	}	

	// Cognos
	public String loginCognos () {		
		GetMethod getMethod = null;
		try {
			String location = getServerUrl() + "/cgi-bin/cognos.cgi?CAMUsername="+getUsername()+"&CAMPassword="+getPassword();
			HttpClient client = getHttpClient();
			getMethod = new GetMethod(fixUrl(location));
			client.executeMethod(getMethod);
			String responseBody = getMethod.getResponseBodyAsString();
			if (responseBody.indexOf("PasswordVerifyFailed")!=-1) {
				return null;
			}
			return extractCookies(getMethod.getResponseHeaders());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (getMethod != null) getMethod.releaseConnection();
		}
		return null;
	}
	
	/**
	 * Same joined format as extractCookiesFromConnection, but for HttpClient headers; the header
	 * name must be exactly "Set-Cookie" and the result is "" rather than null when nothing
	 * matches.
	 */
	public static String extractCookies (Header[] headers) {
		StringBuffer cookies = new StringBuffer();
		for (int i=0; i<headers.length; i++) {
			if (headers[i].getName().equals("Set-Cookie")) {
				String value = headers[i].getValue();
				int eindex = value.indexOf('=');
				int cindex = value.indexOf(';');
				// A value with no ";" runs to its end.
				if (cindex==-1) cindex = value.length();
				if (eindex!=-1) {
					String cookieName = value.substring(0,eindex);
					String cookieValue = value.substring(eindex+1,cindex);
					cookies.append(cookieName+"="+cookieValue+";");
				}
			}
		}
		String result =  cookies.toString();
		if (result.endsWith(";")) result = result.substring(0, result.length()-1);
		return result;
	}
	
	// Fix URL
	public static String fixUrl (String url) {
		// Only spaces are encoded; e.g. "Public Folders" becomes "Public%20Folders".
		url = url.replaceAll(" ", "%20");
		return url;
	}
	
	private static String escapeXml (String s) {
		if (s == null) return null;
		// "&" is replaced first so the entities added later are not escaped again. Example: "a<b &
		// 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}
	
	// Replace endpoint:// placeholders with the server's configured endpoint URLs
	public String fixEndpoints (String responseBody) {
		String result = responseBody;
		String endpointsUrl = getServerUrl() + "/contenthandler?uri=config:/Endpoints/*&mode=download&rep=full&mimetype=application%2fxml";
		HttpClient client = getHttpClient();
		responseBody = "";
		GetMethod getMethod = null;
		try {
			getMethod = new GetMethod(fixUrl(endpointsUrl));					
			setAuth(getMethod);
			client.executeMethod(getMethod);
			int statusCode = getMethod.getStatusCode();
			if (statusCode==200 || statusCode ==201) {
				responseBody = getMethod.getResponseBodyAsString();
				String keyStart = "<entry key=\""; 
				String valueStart = "value=\"";
				// scan, find key-value, replace in add link
				int i=responseBody.indexOf(keyStart);
				while (i > -1) {
					i+=keyStart.length();
					String key = responseBody.substring(i, responseBody.indexOf("\"", i));
					if (key.endsWith(".url")) {
						key = key.substring(0, key.length()-".url".length());
						key = "endpoint://"+key+"/";
						// The value is taken from the first value=" after the key, so it must
						// belong to the same entry.
						i = responseBody.indexOf(valueStart, i) + valueStart.length();
						String substitute = responseBody.substring(i, responseBody.indexOf("\"", i));
						result = result.replace(key, substitute);
					}
					// Searching on from the key or value just read keeps the loop moving forward.
					i = responseBody.indexOf(keyStart, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (getMethod != null) getMethod.releaseConnection();
		}
		return result; 
	}
	
	/**
	 * Language code for feed matching; only Chinese with TW or HK changes it. zh-TW is "zh_TW" for
	 * PORTAL and "zh-TW" for the others; zh-HK is "zh-HK" except for PORTAL and LOTUS_MASHUPS,
	 * which keep "zh".
	 */
	public String getLocaleCode () {
		String result = locale.getLanguage();
		if ("zh".equalsIgnoreCase(result)) {
			if ("TW".equalsIgnoreCase(locale.getCountry())) {
				if (getServerType() == PORTAL) {
					result = "zh_TW";
				} else {
					result = "zh-TW";
				}
			} else if ("HK".equalsIgnoreCase(locale.getCountry())) {
				if (getServerType() != PORTAL && getServerType() != LOTUS_MASHUPS) {
					result = "zh-HK";
				}
			}
		}
		return result;
	}
	
	/**
	 * Detection runs at most once per session unless it throws, since detectVersions sets
	 * enablerVersion first.
	 */
	public String getEnablerVersion () {
		if (enablerVersion == null) {
			detectVersions();
		}
		return enablerVersion;
	}
	
	public String getDojoVersion () {
		// The check is on enablerVersion, which detectVersions always sets together with
		// dojoVersion.
		if (enablerVersion == null) {
			detectVersions();
		}
		return dojoVersion;
	}
	
	/**
	 * Same as the no-argument forms, but passes cached values and lastUpdate to the fetches.
	 */
	public String getEnablerVersion (String cachedEnablerVersion, String cachedDojoVersion, String lastUpdate) {
		if (enablerVersion == null) {
			detectVersions(cachedEnablerVersion, cachedDojoVersion, lastUpdate);
		}
		return enablerVersion;
	}
	
	public String getDojoVersion (String cachedEnablerVersion, String cachedDojoVersion, String lastUpdate) {
		if (enablerVersion == null) {
			detectVersions(cachedEnablerVersion, cachedDojoVersion, lastUpdate);
		}
		return dojoVersion;
	}

	
	public void detectVersions () {
		detectVersions (null, null, null);
	}
	
	/**
	 * Sets type defaults, then tries to read the real versions from the server's script files.
	 * GREENHOUSE stays "unknown", and a failed read keeps the default or uses a non-null cached
	 * value.
	 */
	public void detectVersions (String cachedEnablerVersion, String cachedDojoVersion, String lastUpdate) {
		this.enablerVersion = "unknown";
		this.dojoVersion = "unknown";
		
		String enablerJs = getServerUrl()+"/js/com/ibm/mm/enabler/enabler.js";
		String dojoJs = getServerUrl()+"/js/bluedojo/dojo/dojo.js";
		if (getServerType()==GREENHOUSE) {
			return;
		}
		
		// lotus mashups
		if (getServerType()==LOTUS_MASHUPS) {
			enablerVersion = "3.0.0.20110106-0800";
			dojoVersion = "1.4.3";
			
			enablerJs = serverUrl.substring(0,serverUrl.lastIndexOf("/"))+"/mum/js/com/ibm/mm/enabler/enabler.js";
			dojoJs = serverUrl.substring(0,serverUrl.lastIndexOf("/"))+"/mum/js/bluedojo/dojo/dojo.js";
		}
		
		// portal
		else if (getServerType()==PORTAL) {
			enablerVersion = "2.0";
			dojoVersion = "1.4.3";
			
			enablerJs = serverUrl.substring(0,serverUrl.lastIndexOf("/"))+"/enabler/js/com/ibm/mm/enabler/enabler.js";
			
			detectEnablerVersion (enablerJs, cachedEnablerVersion, lastUpdate);
			// PORTAL probes a list of versioned dojo paths instead of reading one dojo.js.
			detectPortalDojoVersion (cachedDojoVersion, lastUpdate);
			
			return;
		}

		// cognos
		else if (getServerType()==COGNOS) {
			enablerVersion = "2.0";
			dojoVersion = "1.3.2";
			
			enablerJs = getServerUrl()+"/icd/iwidget/js/com/ibm/mm/enabler/enabler.js";
			dojoJs = getServerUrl()+"/dojotoolkit/dojo/dojo.js";
		} else {
			enablerVersion = "2.4";
			dojoVersion = "1.3.2";
		}
		detectEnablerVersion(enablerJs, cachedEnablerVersion, lastUpdate);
		detectDojoVersion(dojoJs, cachedDojoVersion, lastUpdate);
	}
	
	
	
	public void detectEnablerVersion (String url, String cachedEnablerVersion, String lastUpdate) {
		try{
			// A null result means nothing was fetched, so a non-null cached version is used.
			byte[] enablerJs = PluginHelper.retrieveDataFromUrl(url, lastUpdate, 1024);
	        if(enablerJs==null) {
	        	if (cachedEnablerVersion != null) {
	        		enablerVersion = cachedEnablerVersion; 
	        	}
	        	return;
	        }
	        String javascript = new String(enablerJs);
			// The version is the quoted text between these markers in the script.
			String START_STRING = "function(){var _1=\"";
			String END_STRING = "\".split(\".\");";
			int start = javascript.indexOf(START_STRING);
			// Missing markers leave the type default in place.
			if (start == -1) return;
			int end = javascript.indexOf(END_STRING,start);
			if (end == -1) return;
			enablerVersion = javascript.substring(start+START_STRING.length(),end);
		} catch (Exception e) {
			if(isDebug) logger.debug(e);
		}
	}
	
	public void detectDojoVersion (String url, String cachedDojoVersion, String lastUpdate) {
		try{
			byte[] dojoJs = PluginHelper.retrieveDataFromUrl(url, lastUpdate);
			if (dojoJs==null) {
				if (cachedDojoVersion != null) {
					dojoVersion = cachedDojoVersion;
				}
				return;
			}
			String javascript = new String(dojoJs);
			// The four markers must appear in this order. Example:
			// "dojo.version={major:1,minor:4,patch:3,flag:" gives "1.4.3".
			String START_STRING_1 = "dojo.version={major:";
			String START_STRING_2 = ",minor:";
			String START_STRING_3 = ",patch:";
			String START_STRING_4 = ",flag:";

			int startVersion = javascript.indexOf(START_STRING_1);
			if (startVersion == -1) return;
			int startVersion2 = javascript.indexOf(START_STRING_2,startVersion);
			if (startVersion2 == -1) return;
			int startVersion3 = javascript.indexOf(START_STRING_3,startVersion2);
			if (startVersion3 == -1) return;
			int startVersion4 = javascript.indexOf(START_STRING_4,startVersion3);
			if (startVersion4 == -1) return;

			dojoVersion = javascript.substring(startVersion+START_STRING_1.length(),startVersion2)+"."+ 
			javascript.substring(startVersion2+START_STRING_2.length(), startVersion3)+"."+
			javascript.substring(startVersion3+START_STRING_3.length(), startVersion4);
		} catch (Exception e) {
			if(isDebug) logger.debug(e);
		}
	}
	
	public void detectPortalDojoVersion (String cachedDojoVersion, String lastUpdate) {
		// Candidates run newest first; the first fetch that does not throw decides the result.
		String[] dojoVersions = { "1.6.2","1.6.1","1.6.0","1.6","1.5.2","1.5.1","1.5.0","1.5","1.4.3","1.3.2" };
		for (int i=0; i<dojoVersions.length; i++) {
			String url = serverUrl.substring(0,serverUrl.lastIndexOf("/"))+"/portal_dojo/v"+dojoVersions[i]+"/dojo/dojo.js";
			try {
				byte[] dojoJs = PluginHelper.retrieveDataFromUrl(url, lastUpdate);
				if (dojoJs == null) {
					// An empty fetch still ends the probe, using the cached value even if that is
					// null.
					this.dojoVersion = cachedDojoVersion;
				} else {
					this.dojoVersion = dojoVersions[i];
				}
				return;
			} catch (Exception e) {
				// Only an exception moves on to the next candidate.
				if (isDebug) {
					logger.debug("Portal dojo version not found: " + dojoVersions[i]);
					logger.debug(e);
				}
			}
		}
		
		// Reached only when every candidate threw.
		this.dojoVersion = "unknown";
	}
}
