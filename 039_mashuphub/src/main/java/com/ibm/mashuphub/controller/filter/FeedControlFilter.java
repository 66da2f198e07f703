/*
 * Acts as a reverse proxy for plugin-generation requests. When feed control is enabled and the URI
 * starts with the context's client/plugin/generate/entryid/ prefix, a request without the
 * Custom-User-Agent marker is re-sent to the FCM host using the same scheme, URI and query, and
 * FCM's status, headers and body are copied back. A request that carries the marker passes down
 * the chain only if its remote address matches the resolved FCM address; otherwise it gets 404.
 * Settings from fcm.properties, read in init, shape the lazily built HttpClient, while the FCM
 * host and ports are resolved on the first enabled request and kept in static fields shared by
 * every instance.
 */
package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.util.PropertiesConfigurator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FeedControlFilter forwards plugin generation requests to the FCM service and passes
 * its response back to the client
 */
public class FeedControlFilter implements Filter {
	private static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private static final Log log = LogFactory
			.getLog(FeedControlFilter.class);
	/**
	 * Captured once when the class loads, so a later change to the log level is not seen here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static String fcmHostName;
	private static int fcmPort;
	private static int fcmSslPort;
	private static String fcmHostDomainName;
	private static String fcmHostAddr;
	/**
	 * Becomes true only after initConfig resolves the host and parses both ports, so until then
	 * every enabled request retries the resolution.
	 */
	private static boolean isConfigured;
	/**
	 * These defaults remain when fcm.properties cannot be read. Values are assigned in order, so
	 * if http.socket.timeout is "abc", keepalive and version take the file's values while the
	 * timeout stays 0 and the connection maximum stays 10.
	 */
	private static boolean httpConnectionKeepAlive = false;
	private static String httpProtocolVersion = "1.1";
	private static int httpSocketTimeout = 0;
	private static int httpMaxConnection = 10;
	
	private static final String HTTP_CONNECTION_HEADER = "Connection";
	private static final String HTTP_CONNECTION_ALIVE = "Keep-Alive";
	private static final String HTTP_CONNECTION_CLOSE = "close";
	private static final String HEADER_X_FORWARDED_FOR = "X-FORWARDED-FOR";

	/**
	 * Each filter instance builds one client on first use and reuses it, with its pooled
	 * connection manager, for every later forwarded request.
	 */
	private HttpClient httpClient;
	
	public void init(FilterConfig config) throws ServletException {
		if(isDebug)	{
			log.debug("FeedControlFilter.init");
		}
		
		//read the Feed control properties from fcm configuration
		readProperties();
	}
	
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		
		
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		
		/* Feed control must be turned on in order to enable this filter, otherwise 
		   the request is passed on unchanged */
		if (!ConfigFileHelper.isFeedControlEnabled()) {
			chain.doFilter(request, response);
			return;
		}
		// For a context path of "/hub", this yields the prefix
		// "/hub/client/plugin/generate/entryid/".
		String contextPath = request.getContextPath()+"/client/plugin/generate/entryid/";
		
		// initConfig can throw UnknownHostException, which is an IOException and so leaves
		// doFilter directly.
		if(!isConfigured) {
            //configure Feed control
			initConfig();
		}
		

		//set the  request URL
		int port =  request.getServerPort();
		// Ports 80 and 443 are dropped whatever the scheme, so port 8080 gives ":8080". This url
		// appears only in log messages.
		String reqPort = (port==443 || port==80)?"":(":"+port);
		String url = request.getScheme() + "://" + request.getServerName() + reqPort + request.getRequestURI()
					+ (request.getQueryString() != null ? "?" + request.getQueryString() : "");
		
		//set the FCM URL
		int reqFcmPort =0;
		// The FCM port follows the client's scheme: https uses fcmSslPort and anything else uses
		// fcmPort.
		if (request.getScheme().equalsIgnoreCase("https")){
			reqFcmPort=fcmSslPort;
		}else {
			reqFcmPort=fcmPort;
		}
		String fcmUrl = request.getScheme() + "://" + fcmHostName	+":"+reqFcmPort 
		+ request.getRequestURI() +(request.getQueryString() != null ?("?" + request.getQueryString()):"");
		
		/*
		 * FeedControl filter only works if following conditions are satisfied
		 * 1. Feed Control is turned ON
		 * 2. URI matches /<context>/client/plugin/generate/entryid/
		 */
		if(ConfigFileHelper.isFeedControlEnabled() &&
				request.getRequestURI().startsWith(contextPath)) {
			
			/* If "Custom-User-Agent" header with value Mashuphub is received, the request is originated from FCM server, 
			 *  Otherwise, It is originated directly from the client			 
			 */
			if(!"Mashuphub".equals(request.getHeader("Custom-User-Agent"))) {
				// request came directly to Mashuphub
				HttpClient httpClient = getHttpClient();
				if (request.getScheme().equalsIgnoreCase("https")){
				}
				HttpMethodBase method = null;
				//Create object for GET, POST, PUT and DELETE method
				if ("GET".equalsIgnoreCase(request.getMethod())) {
					method = new GetMethod(fcmUrl);
				} else if("POST".equalsIgnoreCase(request.getMethod())) {
					// POST and PUT pass the client's request input stream through as the outgoing
					// entity, so the body is read while FCM is being sent the request.
					PostMethod postMethod = new PostMethod(fcmUrl);
					postMethod.setRequestEntity(new InputStreamRequestEntity(request.getInputStream()));
					method = postMethod;
				} else  if("PUT".equalsIgnoreCase(request.getMethod())) {
					PutMethod putMethod = new PutMethod(fcmUrl);
					putMethod.setRequestEntity(new InputStreamRequestEntity(request.getInputStream()));
					method = putMethod;
				} else if("DELETE".equalsIgnoreCase(request.getMethod())) {
					method = new DeleteMethod(fcmUrl);
				}else {
					log
					.error("Unsupported method " + request.getMethod() + " for url " + url);
					// Any other method ends here with a log entry and a 405. The chain is not
					// called.
					response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
					return;
				}
				
				//Add request headers
				Enumeration headerNames = request.getHeaderNames();
				// Every incoming header is copied, but getHeader returns only the first value of a
				// repeated header. Headers set later with the same name, such as X-FORWARDED-FOR
				// and Connection, replace the copied values, because setRequestHeader overwrites.
				while (headerNames.hasMoreElements()) {
					String name = (String) headerNames.nextElement();
					String value = request.getHeader(name);
					method.setRequestHeader(name, value);
				}
				
				//Add  X-FORWARDED-FOR header (ip address) to forward the request to FCM from browser
				if(request.getRemoteAddr() !=null) {
					// Any X-FORWARDED-FOR the client sent is replaced by the direct peer address
					// alone.
					method.setRequestHeader(HEADER_X_FORWARDED_FOR,request.getRemoteAddr());
				}
				
				//Add Connection header
				if(httpConnectionKeepAlive) {
					method.setRequestHeader(HTTP_CONNECTION_HEADER,HTTP_CONNECTION_ALIVE);
				} else {
					method.setRequestHeader(HTTP_CONNECTION_HEADER,HTTP_CONNECTION_CLOSE);
				}
				
				try {
					InputStream input;
					
					//Execute the http method to FCM
					method.setDoAuthentication(true);
					// This marker tells the application that a later call came through FCM, which
					// sends it to the else branch below instead of forwarding it again.
					method.setRequestHeader("Custom-User-Agent","Mashuphub");
					// This call blocks until FCM answers. With httpSocketTimeout at 0, a read on
					// the socket waits without limit.
					int statusCode = httpClient.executeMethod(method);
					
					//Verify the status code from FCM
					switch (statusCode) {
					// On 200, all FCM headers are set before the status and body. The body is then
					// streamed in 1024-byte chunks, with a flush after each chunk.
					case HttpStatus.SC_OK:
						input = method.getResponseBodyAsStream();
						Header[] headers = method.getResponseHeaders();
						for (Header header:headers) {
							response.setHeader(header.getName(),header.getValue());
						}
						response.setStatus(statusCode);
						
						OutputStream output = response.getOutputStream();
						if (input != null) {
							byte[] data = new byte[1024];
							int dataCount = 0;
							while ((dataCount = input.read(data)) != -1) {
								output.write(data, 0, dataCount);
								output.flush();
							}
						}
						break;
					// On 401, only WWW-Authenticate and Content-Type are forwarded, and no body is
					// sent. FCM must send both headers; if either is absent, getName fails and the
					// Throwable branch answers 503.
					case HttpStatus.SC_UNAUTHORIZED:
						headers = method.getResponseHeaders();
						Header authHeader = method.getResponseHeader("WWW-Authenticate");
						Header contentHeader = method.getResponseHeader("Content-Type");
						response.setHeader(authHeader.getName(),authHeader.getValue());
						response.setHeader(contentHeader.getName(),contentHeader.getValue());
						response.setStatus(statusCode);
						break;
					// Any other status, such as 404 or 500, is logged and then relayed with its
					// headers and body, the same way as a 200.
					default:
						log
								.error("Failed to generate content for URL "+fcmUrl  );log
								.error("FCM Http error code " + statusCode + ":"+
									HttpStatus.getStatusText(statusCode));
						input = method.getResponseBodyAsStream();
						headers = method.getResponseHeaders();
						for (Header header:headers) {
							response.setHeader(header.getName(),header.getValue());
						}
						response.setStatus(statusCode);
						
						output = response.getOutputStream();
						if (input != null) {
							byte[] data = new byte[1024];
							int dataCount = 0;
							while ((dataCount = input.read(data)) != -1) {
								output.write(data, 0, dataCount);
								output.flush();
							}
						}
					}

				} catch (ConnectException e){

					log.error("FCM is not reachable "+ e.getMessage());

					if (isDebug) {
						log.debug("Attempting to start FCM server ");
					}
					// The lock on FeedControlImpl.class makes concurrent failing requests run
					// getInstance one at a time. This request is not retried and gets 503.
					try {
						synchronized (FeedControlImpl.class) {
							FeedControlImpl.getInstance();
						}
						if (isDebug) {
							log.debug("FCM server started ");
						}
					} catch (Exception e1) {
						log.error("Problem starting FCM server "+ e1.getMessage());
					}
					response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					return;
				} catch (Throwable e) {
					log.error("Failed to generate content for URL "+fcmUrl);

					log.error(e.getMessage());
					response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					return;
				} finally {
					// This runs on every path, including the early returns in the catch blocks, so
					// the pooled connection always goes back to the manager.
					if (method != null)
						method.releaseConnection();
				}
			} else {
				// request came from FCM
				String userAgent = request.getHeader("Custom-User-Agent");

				
				// The outer branch already requires the header to equal "Mashuphub" exactly, so
				// the first two tests always pass here and the address check alone decides. A
				// mismatch answers 404.
				if(userAgent!=null && userAgent.equalsIgnoreCase("Mashuphub")
						&& isFcmAddress(request.getRemoteAddr())) {
					chain.doFilter(request, response);
				} else {
					log.error("Request for "+ url+ " from remote address " + request.getRemoteAddr()+" is forbidden.");
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			}
		
		} else {
			// URIs outside the prefix pass through unchanged.
			chain.doFilter(request, response);
		}
	}
	
	/**
	 * Resolve the configured FCM host name and address
	 *
	 */
	private void initConfig() throws UnknownHostException {
	
		// If feed control is off, nothing is resolved and isConfigured stays false.
		if (ConfigFileHelper.isFeedControlEnabled()) {
			String fcmHost = ConfigFileHelper.getFCMHost();
			try {
				// Resolving the name does a DNS lookup. fcmHostName becomes the host for outgoing
				// URLs, and fcmHostAddr is what isFcmAddress compares against.
				InetAddress fcmAddr = InetAddress.getByName(fcmHost);
				fcmHostName = fcmAddr.getHostName();
				fcmHostAddr = fcmAddr.getHostAddress();
				fcmHostDomainName = fcmAddr.getCanonicalHostName();
				// the module's ports, as fcmConfig (FeedControlHelper) records them
				fcmPort = Integer.parseInt(FeedControlHelper.getProperty("fcm.port").trim());
				// A missing or non-numeric port property throws a runtime exception that is not
				// caught here. isConfigured then stays false, so the next request tries again.
				fcmSslPort = Integer.parseInt(FeedControlHelper.getProperty("fcm.ssl.port").trim());
			} catch (UnknownHostException e) {
				log.error("Host not configured properly " + e.getMessage());
				// The exception is rethrown so that the current request fails instead of
				// forwarding to an unresolved host.
				throw e;
			}
			
			isConfigured = true;
		}
	}

	public void destroy() {
	}
	
	/**
	 * Returns true if the given remote address is the resolved FCM host address
	 */
	private static boolean isFcmAddress(String remoteAddr) {
		// Before the configuration succeeds, fcmHostAddr is null, so every marker request is
		// refused.
		if (remoteAddr == null || fcmHostAddr == null) {
			return false;
		}
		try {
			// Both sides are parsed to InetAddress objects and compared by their address bytes,
			// not by their strings.
			return InetAddress.getByName(remoteAddr).equals(InetAddress.getByName(fcmHostAddr));
		} catch (UnknownHostException e) {
			return false;
		}
	}
	
	/**
	 * Read the HTTP connection settings from FCM configuration file
	 *
	 */
	private void readProperties() {
		try {
			// The file is loaded from the class path. Any exception is caught below, so init never
			// fails because of these settings.
			InputStream fcmProp = this.getClass().getClassLoader().getResourceAsStream("fcm.properties");
			PropertiesConfigurator prop = new PropertiesConfigurator();
			prop.readProperties(fcmProp);
			// Boolean.valueOf is true only for "true" in any letter case; null or any other text
			// gives false.
			httpConnectionKeepAlive = Boolean.valueOf(prop.getProperty("http.connection.keepalive"));
			httpProtocolVersion = prop.getProperty("http.protocol.version");
			httpSocketTimeout = Integer.parseInt(prop.getProperty("http.socket.timeout"));
			httpMaxConnection = Integer.parseInt(prop.getProperty("http.max.connection"));
		}catch(FileNotFoundException e) {
			log.error("FCM configuration file not found " + e.getMessage());
		} catch(Exception e) {
			log.error(e.getMessage());
		}
		
	
	}
	
	/**
	 * returns HttpClient
	 * @return HttpClient
	 * @throws UnknownHostException
	 */
	private  HttpClient getHttpClient() throws UnknownHostException {
		// The client is built on the first forwarded request, after init has run readProperties,
		// so it uses the values from the file. httpMaxConnection caps the total number of pooled
		// connections.
		if(httpClient== null) {			
			MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
			HttpConnectionManagerParams cManagerParams = connectionManager.getParams();
			cManagerParams.setMaxTotalConnections(httpMaxConnection);
			httpClient = new HttpClient(connectionManager);
			// Any value other than exactly "1.1", including null, selects HTTP/1.0.
			if("1.1".equals(httpProtocolVersion)) {
				httpClient.getParams().setParameter("http.protocol.version",HttpVersion.HTTP_1_1);
			} else {
				httpClient.getParams().setParameter("http.protocol.version",HttpVersion.HTTP_1_0);
			}
			// The timeout is in milliseconds, and 0 means reads wait indefinitely.
			httpClient.getParams().setParameter("http.socket.timeout", httpSocketTimeout);		
		}
		return httpClient;
	}
}
