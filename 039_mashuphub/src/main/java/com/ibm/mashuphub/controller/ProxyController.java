package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * Servlet implementation class ProxyController
 * 
 * 
 * This servlet performs the following steps:
 * 
 *  - Use JaaS Subject credential from the runtime as well as information in config to
 *  create an authenticated connection with the src.
 * 
 */
public class ProxyController extends HttpServlet {
	
	private static final long serialVersionUID = -8438355632901858095L;

	// Canvas private apis
	public static final String LOTUS_MASHUPS_CANVAS = "LOTUS_MASHUPS_CANVAS";
	public static final String PORTAL_CANVAS = "PORTAL_CANVAS";
	public static final String BUSINESS_SPACE_CANVAS = "BUSINESS_SPACE_CANVAS";
	public static final String BUSINESS_MONITOR_CANVAS = "BUSINESS_MONITOR_CANVAS";
	public static final String FILENET_CANVAS = "FILENET_CANVAS";
	public static final String COGNOS_CANVAS = "COGNOS_CANVAS";
	public static final String SHINDIG_STANDALONEGADGET = "SHINDIG_STANDALONEGADGET";
	public static final String SHINDIG_PUBSUB = "SHINDIG_PUBSUB.JS";
	
    /**
     * @see HttpServlet#HttpServlet()
     */
    public ProxyController() {
        super();
    }
    
    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    	throws IOException
    {
    	requestHandler(request, response, false);
    }
    
	/**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    	throws IOException
    {
    	requestHandler(request, response, true);
    }
    
    /**
     * Handler for proxy request
     * @param request
     * @param response
     * @throws IOException
     */
    private void requestHandler(HttpServletRequest request, HttpServletResponse response, boolean isPost)
		throws IOException
	{
    	// Decode URL string and repair the scheme prefix if needed
		String urlString = getURLString(request);

		// special handling for canvas apis
		if (handleRedirect(urlString, request, response)) {
			return;
		}
		// see if the request is allowed, if not, reply with 403
		if (!isURLRequestAllowed(urlString))
		{
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		ServletOutputStream os = response.getOutputStream();
		InputStream content = null ;
		if( isPost )  {
			byte[] requestVars = getRequestVars(request);
			if (requestVars == null) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
		   	content = postURLStream(urlString, requestVars, request, response, 0);
		}
		else {
			content = postURLStream(urlString, null, request, response, 0);
		}
		
		if (content == null ) {
		   	os.print("null");
		   	os.close();
		}else {
	     	byte[] buffer = new byte[4096];
			int bytesRead;
	
		      while ((bytesRead = content.read(buffer)) != -1)
		      {
		         os.write(buffer, 0, bytesRead);
		         os.flush();
		      }
		      content.close();
		 }
	}
    
    private byte[] getRequestVars(HttpServletRequest request) throws UnsupportedEncodingException{
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	
    	byte[] result = null;
		
		try {	
				InputStream parameters = request.getInputStream();
				bos.write(IOUtils.toByteArray(parameters));
				result = bos.toByteArray();
		} 
		catch (IOException e) { }

    	return result;	
    }
	/**
	 * handle special redirect cases
	 * @param urlString
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	private boolean handleRedirect(String urlString, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		if (LOTUS_MASHUPS_CANVAS.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.lmBaseurl + "/enabler");
			return true;
		}		
		if (PORTAL_CANVAS.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.portalBaseurl + "/myportal");
			return true;
		}	
		
		if (BUSINESS_SPACE_CANVAS.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.bspaceBaseurl + "/enabler");
			return true;
		}		

		if (BUSINESS_MONITOR_CANVAS.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.bspaceBaseurl + "/enabler");
			return true;
		}		
		
		if (FILENET_CANVAS.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.filenetBaseurl + "/enabler");
			return true;
		}	
		
		if(COGNOS_CANVAS.equals(urlString)){
			
			String cognos = WidgetTemplate.cognosBaseurl;
			
			if(cognos.lastIndexOf("ibmcognos") == (cognos.length() - 9)){
				
				cognos = cognos + "/";
			}

			response.sendRedirect(cognos);
			return true;
			
		}

		if (SHINDIG_STANDALONEGADGET.equals(urlString))
		{
			String clientId = request.getParameter("clientId");
			String gadgetURL = null;

			if(clientId != null){
				
				String objectId = clientId.substring(clientId.lastIndexOf("_") + 1 );
				
				WidgetProperties properties = WidgetTemplate.loadProperties(objectId);
				
				if (properties == null){
					
					properties = WidgetTemplate.createPropertiesFromTemplate("googlegadget", request.getLocale());
				}
				
				gadgetURL =  properties.getProperty("gadgetURL");
			
			}else{
				
				gadgetURL =  request.getParameter("url");
			}
			
			if(gadgetURL == null){
			
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				
				return true;
			}

			String standalone = WidgetTemplate.shindigBaseurl + "/ifr?url=" + gadgetURL.replace("%26", "&");
			
			ServletOutputStream os = response.getOutputStream();
			InputStream content = null ;
			
			content = postURLStream(standalone, null, request, response, 0);
			
			if (content == null ) {
			   	os.print("null");
			   	os.close();
			}else {
		     	byte[] buffer = new byte[4096];
				int bytesRead;
		
			      while ((bytesRead = content.read(buffer)) != -1)
			      {
			         os.write(buffer, 0, bytesRead);
			         os.flush();
			      }
			 }

			return true;
		}
		
		if (SHINDIG_PUBSUB.equals(urlString))
		{
			response.sendRedirect(WidgetTemplate.shindigBaseurl + "/js/shindig-container:core:rpc:pubsub.js?c=1&debug=0");
			
			return true;
		}
		
		return false;
	}
	
	/**
     * Returns the full requested URL string and repairs a malformed scheme prefix
     * @param request
     * @return
     * @throws IOException
     */
	private String getURLString(HttpServletRequest request)
	throws IOException
	{
		String urlString = null;
		String data = null;
		try
		{
			// the target URL is the path info after the first '/'
			data = request.getPathInfo();
			urlString = data.substring(data.indexOf('/')+1);
			
			String query = request.getQueryString();
			if(query != null && urlString.toLowerCase().contains("http"))
			{ // just append a non null query string in this condition
				urlString += "?" + query;
			}
		} catch (Exception e) {
			throw new IOException("Wrong number of parameters.");
		}

		//Try to repair a malformed scheme prefix
		urlString = urlString.replaceFirst("^http:/", "http://");
		urlString = urlString.replaceFirst("^http:///", "http://");
		urlString = urlString.replaceFirst("^https:/", "https://");
		urlString = urlString.replaceFirst("^https:///", "https://");
		urlString = urlString.replaceFirst("^http/", "http://");
		urlString = urlString.replaceFirst("^https/", "https://");
		
		return urlString;
	}

	
	/**
	 * Reads the data from a given URL as a string (see postURL)
	 */
	public static String readUrl(String urlString, HttpServletRequest request, HttpServletResponse response)
	{
		return getURL(urlString, request, response);
	}
	
	/**
	 * see postURL
	 * 
	 */
	private static String getURL(String urlString, HttpServletRequest request, HttpServletResponse response)
	{
		return postURL(urlString, null, request, response);
	}
	
	/**
	 * Posts variables to the corresponding ajax proxy URL specified in urlString 
	 * and handles redirection (following redirected URLs)
	 * @param urlString
	 * @param requestVars
	 * @param request
	 * @param response
	 * @param requestDepth
	 * @return
	 */
	public static InputStream postURLStream( String urlString, byte[] requestVars, HttpServletRequest request, HttpServletResponse response, int requestDepth)
	{
		// If max depth is reached return null and 400 bad request status code
		if( requestDepth > 5 ) {
			if (response != null) {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			}
			return null;
		}
		Locale locale = null ;
		if( request != null ){
			locale = request.getLocale();
		}else{
			locale = PlatformObjects.getLocale();
		}
		HttpURLConnection uconn = null;
		try
		{
			Map<String, Object> config = new HashMap<String, Object>();
			CredentialServiceProvider provider = new CredentialServiceProvider();
			provider.init(config);
	
			config.put("HTTP_SERVLET_REQUEST", request);
			
			IJaasSubjectCredential cred = (IJaasSubjectCredential) provider.getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", config, null);
			
			uconn = cred.getAuthenticatedConnection(urlString);
		
			uconn.setConnectTimeout( ConfigFileHelper.getUrlConnectionTimeout() );
			
			// Forward the client's language, or the locale's language
			if( request != null && request.getHeader("Accept-Language") != null ) {
				uconn.setRequestProperty("Accept-Language", request.getHeader("Accept-Language"));
			}else {
				uconn.setRequestProperty("Accept-Language", locale.getLanguage() );
			}
			
			// Add a basic user agent
			uconn.setRequestProperty("User-agent", "MashupHub/1.0");
			
			if( requestVars != null ) {
				uconn.setRequestMethod("POST");
				uconn.setDoOutput(true);
				OutputStream outStream = uconn.getOutputStream();
				outStream.write(requestVars);
				outStream.flush();
			}else {
				uconn.setRequestMethod("GET");
			}
			
			// Mimic headers from the target server before the content is retrieved, except javascript:
			if( response != null ) {
				String contentLanguage = uconn.getHeaderField("Content-Language");
				if( contentLanguage != null )
					response.setLocale(new Locale(contentLanguage));
				    
				String contentType = uconn.getContentType();            
	            if(contentType !=null && !contentType.equals("application/x-javascript") ) 
	                response.setContentType(contentType);                     
				String encoding = uconn.getContentEncoding();
	            if(encoding!=null) 
	                response.setCharacterEncoding(encoding);
			}
			
			
			String redirect = uconn.getHeaderField( "Location" );
			if( redirect != null ) {
				// only follow locations that the proxy is allowed to request
				if (!isAllowedByProxyList(redirect)) {
					if (response != null) {
						response.setStatus(HttpServletResponse.SC_FORBIDDEN);
					}
					return null;
				}
				// if the location header exists follow that URL instead
				requestDepth += 1;
				return postURLStream( redirect, null, request, response, requestDepth );
			}else {
				return uconn.getInputStream();
			}
			
		}
		catch (Exception e)
		{
			boolean errorSet = false;
			
			if (uconn instanceof HttpURLConnection){
				HttpURLConnection httpConnection = uconn;
				try
				{
					int code = httpConnection.getResponseCode();
					if (response != null)
					{
						response.setStatus( code );
						errorSet = true;
					}
				} catch (UnknownHostException uhe) {
					if (response != null)
					{
						response.setStatus( HttpServletResponse.SC_NOT_FOUND );
						errorSet = true;
					}
				} catch (SocketTimeoutException ioe) {
					if (response != null)
					{
						response.setStatus( HttpServletResponse.SC_GATEWAY_TIMEOUT );
						errorSet = true;
					}
				} catch (Exception ioe) {
					if (response != null)
					{
						response.setStatus( HttpServletResponse.SC_BAD_REQUEST );
						errorSet = true;
					}
				}
			}
			
			if (response != null && errorSet == false){
				response.setStatus( HttpServletResponse.SC_BAD_REQUEST );
			}
			
			return null;
		}
	}
		
	/**
	* Reads the content of urlString (see postURLStream) as a string; XML content
	* is decoded with the encoding declared in its XML declaration
	* @param urlString
	* @param requestVars
	* @param request
	* @param response
	* @return the content, or "null" on failure
	*/
	private static String postURL(String urlString, byte[] requestVars, HttpServletRequest request, HttpServletResponse response)
	{	
		String result = "";

		try
		{
			InputStream istream = postURLStream(urlString, requestVars, request, response, 0);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			bos.write(IOUtils.toByteArray(istream));
			istream.close();
			
			String encoding = "UTF-8";
			
			if (response != null) {
				String contentType = response.getContentType();
			
				if(contentType != null){
				
					String[] contentTypes = contentType.split(";", 2);
					
					contentType = contentTypes[0].trim();
					
					if (contentType.matches(".*xml$")){
					
						ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
						BufferedReader br = new BufferedReader(new InputStreamReader(bis));
						StringBuffer sb = new StringBuffer();
						String piece = "";
						
						while ((piece = br.readLine()) != null){
						
							sb.append(piece);
							
							if (sb.toString().matches(".*<\\?xml[^>]+encoding=(['\"])([^'\"]+)\\1[^>]>.*")){
								
								encoding = sb.toString().replaceAll(".*<\\?xml[^>]+encoding=(['\"])([^'\"]+)\\1[^>]>.*", "$2");
								
								break;
							}
						}
					}
				}
			}
			
			try {
				
				result = bos.toString(encoding);
			
			} catch (UnsupportedEncodingException e){
				
				encoding = "UTF-8";
				result = bos.toString(encoding);
			}
			
			if (response != null){
				
				response.setCharacterEncoding(encoding);
			}
			
		}catch( Exception e ) {
			return "null";
		}
		
		return result;
	}

    // ensure that the initialization instantiates the allowed list only once
	private static boolean allowedListInitialized = false;
	private boolean isURLRequestAllowed(String urlString) {
		return isAllowedByProxyList(urlString);
	}

	static boolean isAllowedByProxyList(String urlString) {
		synchronized(ProxyController.class) {
			if (!allowedListInitialized) {
				String allowedStrList = ConfigFileHelper.getAjaxProxyAllowedList();
				Util.setAjaxProxyAllowedDomains(allowedStrList);
				allowedListInitialized = true;
			}
		}
		
		return Util.useAjaxProxyForURL(urlString);
	}
}
