package com.ibm.mashuphub.util;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.security.SSOToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An HTTP client for applications to make HTTP
 * requests (server side) easily.
 * 
 * It supports the following enhancement:
 * 1. retrieve SSO token from the requester and set it to the new request
 *    if the requester does not have a valid SSO token available, save the 
 *    cookie header to the new request.
 */
public class HttpClient {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n" +
		"Package: com.ibm.mashuphub\n" +
		"(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	private static Log log = LogFactory.getLog(HttpClient.class);
	/**
	 * Log levels are read once when the class loads; later changes to the logger do not switch
	 * this class's trace or debug output.
	 */
	private static boolean isTrace = log.isTraceEnabled();
	private static boolean isDebug = log.isDebugEnabled();

	protected String url 							= null;
	protected String method 					  	= "GET";
	protected String username 					  	= null;
	protected String password 					  	= null;
	protected SSOToken ssoToken 				  	= null;
	protected String cookie 					  	= null;
	protected int timeout 							= 30000;
	/**
	 * Header names are kept exactly as given, so case variants of one name become separate
	 * entries. Values are sent in insertion order.
	 */
	protected Map<String,List<String>> requestHeaders = new HashMap<String,List<String>>();	
	protected int status                            = 0;
	protected String statusText;
	/**
	 * Set by send(). The response methods below need a completed send() first.
	 */
	protected HttpURLConnection connection          = null;
	
	/**
	 * Create an empty HttpClient.
	 */
	public HttpClient() {
	}
	
	/**
	 * Create an HttpClient with the SSO token from the request data.
	 * If the SSO token is not found, then the cookie header will be
	 * saved to the cookie variable.
	 * 
	 * @param rdata the request data.
	 */
	public HttpClient(RequestData rdata) {
		// The SSO token wins; the incoming Cookie header is copied only when there is no token.
		// send() adds at most one of the two.
		ssoToken = rdata.getSSOToken();
		if (ssoToken == null) {
			cookie = rdata.getRequest().getHeader("Cookie");	// cookie header to access module
		}
	}
	
	/**
	 * Set the cookie for the HTTP request.  
	 * The cookie will be used if there is no valid SSO token.
	 * @param cookie the cookie
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	/**
	 * Gets the cookie for the HTTP request.
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}
	
	/**
	 * Set the SSO token for the HTTP request.
	 * @param token the SSO token.
	 */
	public void setSSOToken(SSOToken token) {
		this.ssoToken = token;
	}
	
	/**
	 * @return the SSO token.
	 */
	public SSOToken getSSOToken() {
		return ssoToken;
	}
	
	/**
	 * Set the URL for HTTP request.
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Set the method for HTTP request.  Default is GET.
	 * @param method GET or POST
	 */
	public void setMethod(String method) {
		this.method = method;
	}
	
	/**
	 * Set BASIC authentication for the HTTP request.
	 * @param username
	 * @param password
	 */
	public void setLogin(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Set the timeout.
	 * @param timeout the timeout in milliseconds
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * Set the single-valued request header
	 * @param name the header name
	 * @param value the header value
	 */
	public void setRequestHeader(String name, String value) {
		// Replaces every earlier value for this name, including values from addRequestHeader.
		List<String> values = new ArrayList<String>();
		values.add(value);
		requestHeaders.put(name, values);
	}
	
	/**
	 * Add a multi-valued request header
	 * @param name the header name
	 * @param value the header value
	 */
	public void addRequestHeader(String name, String value) {
		if (requestHeaders.containsKey(name)) {
			List<String> values = requestHeaders.get(name);
			values.add(value);
		} else {
			List<String> values = new ArrayList<String>();
			values.add(value);
			requestHeaders.put(name, values);
		}
	}
	
    /**
     * Send the HTTP request without request content.  This method
     * issues the HTTP request to the target server.
     * 
     * @throws HttpClientException when IOExceptions occur.
     */
    public void send() throws HttpClientException {
        send(null);
    }
    
	/**
	 * Send the HTTP request.  This method issues the HTTP request
	 * to the target server.  It is used for HTTP post to pass
	 * request content to the server.
	 * @param input the request content for POST
	 * @throws HttpClientException when IOExceptions occur.
	 */
    public void send(InputStream input) throws HttpClientException {
    	if (isTrace) {
    		log.trace("Enter HttpClient.send()");
    	}
        try {
        	URL url = new URL(this.url);
            URLConnection urlConnection = Util.getURLConnectionByProxy(url);
            // Schemes such as file: or ftp: are rejected here. This exception is caught below and
            // wrapped in a second HttpClientException.
            if (!(urlConnection instanceof HttpURLConnection)) {
            	throw new HttpClientException(this.url + " is not a HTTP url.");
            }
            connection = (HttpURLConnection)urlConnection;
            
            // Credentials are used only when the server answers with an authentication challenge;
            // nothing is sent up front.
            if (username != null) {
            	setAuthenticator(username, password);
            }
            if (connection instanceof HttpsURLConnection) {
            	configSSL((HttpsURLConnection)connection);
            }
            
            connection.setRequestMethod(method);
            // Only POST and PUT open a request body. Passing input with any other method makes
            // getOutputStream throw, and send() reports that as HttpClientException.
            connection.setDoOutput("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method));
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setDefaultUseCaches(false);
	        connection.setConnectTimeout(ConfigFileHelper.getUrlConnectionTimeout());
	        connection.setReadTimeout(timeout);

            if (isDebug) {
            	log.debug("Setting request properties for: " + this.url);
            }
            
            // Added with addRequestProperty, so a Cookie header set here goes out alongside the
            // SSO token or cookie below instead of being replaced.
            for (String key : requestHeaders.keySet()) {
            	List<String> values = requestHeaders.get(key);
            	for (String value : values) {
                	if (isDebug) {
                		log.debug(key + " : " + value);
                	}
            		connection.addRequestProperty(key, value);
            	}
            }
            
            if (ssoToken != null) {
            	if (isDebug) {
            		log.debug("Adding SSO token to request");
            	}
        		connection.addRequestProperty("Cookie", ssoToken.getCookieString());
        	} else if (cookie != null) {
            	if (isDebug) {
            		log.debug("Adding cookie to request");
            	}
        		connection.addRequestProperty("Cookie", cookie);
        	}
            
            // The body is written before getResponseCode, which completes the exchange. The output
            // is flushed and closed even if reading fails; input stays open and belongs to the
            // caller.
            if (input != null) {
			    OutputStream output = connection.getOutputStream();
			    try {
			    	byte[] buf = new byte[4096];
			    	int len = 0;
				    while((len=input.read(buf)) != -1) {
				    	output.write(buf, 0, len);
				    }
			    } finally {
					output.flush();
					output.close();
			    }
            }
            
            // Error statuses such as 404 or 500 are returned here, not thrown. getResponseCode
            // gives -1 when the response is not valid HTTP.
            status = connection.getResponseCode();
            statusText = connection.getResponseMessage();
        } 
        catch (Exception e) {
        	// Every failure, including the scheme check above, reaches the caller as
        	// HttpClientException, and the exit trace is skipped.
        	throw new HttpClientException(e);
        }         
		if (isTrace) {
    		log.trace("Exit HttpClient.send()");
    	}
    }

    /**
     * Gets the HTTP status code
     * @return the HTTP status code
     */
    public int getStatus() {
	    return status;
    }

    /**
     * Gets the HTTP status text, e.g. OK
     * @return the HTTP status text
     */
    public String getStatusText() {
	    return statusText;
    }
    
    /**
     * Gets the response headers from the HTTP response from the server
     * @return the response headers
     */
    public Map<String,String> getResponseHeaders() {
    	Map<String,String> headers = new HashMap<String,String>();
    	try {
    	    // Index 0 is the status line, whose key is null, so it is left out. The loop stops at
    	    // the first index with neither key nor value. Repeated names keep only their last
    	    // value.
    	    int i = 0;
    	    while (true) {
    	    	String headerName = connection.getHeaderFieldKey(i);
    	    	String headerValue = connection.getHeaderField(i);
    	    	if (headerName == null && headerValue == null) {
    	    		break;
    	    	}
    	    	if (headerName != null) {
        	    	headers.put(headerName, headerValue);
    	    	}
    	    	i ++;
    	    }
        }
        catch (Exception e) {
		    log.error("Error occurred: " + e.getMessage(), e);
		    // On failure the caller gets null, never a partial map.
		    return null;
        }
    	return headers;
    }
    
	/**
	 * Read the HTTP response content and dump it to the writer.
	 * @param writer the text writer for the HTTP response content
	 * @throws HttpClientException when IOExceptions occur.
	 */
    public void writeTo(Writer writer) throws HttpClientException {
        try {
    		InputStreamReader input = null;
    		try {
    		    // Always decoded as UTF-8, whatever charset the response declares.
    		    input = new InputStreamReader(connection.getInputStream(), "UTF-8");
    		}
    		catch (IOException e) {
			    // For status 400 and above getInputStream throws, so the error body is written
			    // instead.
			    InputStream errorStream = connection.getErrorStream();
			    if (errorStream == null) {
			    	throw e;
			    }
			    input = new InputStreamReader(errorStream, "UTF-8");
    		}
		    if (writer != null) {
			    try {
			    	char[] buf = new char[4096];
			    	int len = 0;
				    while((len=input.read(buf)) != -1) {
				    	writer.write(buf, 0, len);
				    }
			    } finally {
			        // The writer is flushed but never closed; the caller owns it.
			        input.close();
	    			writer.flush();
			    }
		    }
        } 
        catch (IOException e) {
        	throw new HttpClientException(e);
        }         
    }
    
	/**
	 * Read the HTTP response content and dump it to the output stream.
	 * @param output the output stream for the HTTP response content
	 * @throws HttpClientException when IOExceptions occur.
	 */
    public void writeTo(OutputStream output) throws HttpClientException {
        try {
    		// Unlike the Writer overload, this one does not fall back to the error body. For an
    		// error status, getInputStream's IOException surfaces as HttpClientException.
    		InputStream input = connection.getInputStream();
		    if (output != null) {
			    try {
			    	byte[] buf = new byte[4096];
			    	int len = 0;
				    while((len=input.read(buf)) != -1) {
				    	output.write(buf, 0, len);
				    }
			    } finally {
			        input.close();
					output.flush();
			    }
		    }
        } 
        catch (IOException e) {
	        throw new HttpClientException(e);
        }         
    }
    
    /**
     * Close the HTTP connection to release resources.
     */
    public void close() {
    	if (connection != null) {
    		try {
    			// Errors on disconnect are ignored, so close() never throws and can be called more
    			// than once.
    			connection.disconnect();
    		}
    		catch (Exception e) {
    			// no-op
    		}
    	}
    }
    
    /**
     * Gets the content type of the HTTP response.
     * @return the content type. e.g. text/html
     */
    public String getContentType() {
    	return connection.getContentType();
    }
    
    /**
     * Configure SSL for HTTPS.  The platform's default certificate
     * and host name checks are kept; subclasses may override this.
     * 
     * @param httpsConnection the HTTPS connection
     */
    protected void configSSL(HttpsURLConnection httpsConnection) {
    }
    
    /**
     * Set the username password for BASIC authentication.
     * @param username
     * @param password
     */
    protected void setAuthenticator(final String username, final String password) {
	    // The credentials are attached to this client's current connection only and answer its
	    // challenges, not those of other connections in the JVM.
	    connection.setAuthenticator(new Authenticator() {
		    protected PasswordAuthentication getPasswordAuthentication() {
			    return new PasswordAuthentication(username, password.toCharArray());
		    }
	    });    	
    }
}
