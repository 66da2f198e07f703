/*
 * Wraps one servlet request in a hub-side view. init reads the user, an SSO token when LTPAHelper
 * finds one, and several headers. It takes a controller, an action and name/value pairs from the
 * path after /client or /secured/client, then merges form or multipart fields into one parameters
 * map. Uploaded files become Resource objects when an entryid is known, and raw in-memory bytes
 * otherwise. A url upload option fetches a remote http(s) file, optionally through a credential
 * slot that handleUrlAuthentication prepares. Init never throws: failures are gathered in
 * initErrors with CDHUB message ids, so callers check hasInitErrors after construction.
 */
package com.ibm.mashuphub.model;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.compatibility.AdapterUtils;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.IHubService;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubIllegalValueException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.plugin.feed.FeedMsgCodes;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.SSOToken;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;
import com.ibm.mashuphub.util.ReuseFactory;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.SSLHandshakeException;
import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.parser.ParseException;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This represents the RequestData object which contains the contents from the
 * client.   
 * 
 */

public class RequestData  
{
    /**
     * Unified parameter names
     */
    public static final String PARAM_PLUGIN_ID = "pluginid";
    public static final String PARAM_ENTRY_ID = "entryid";
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_TRANSPORT = "transport";
    public static final String PARAM_CLONE_ENTRY = "cloneentry";
    /**
     * Private, unlike the other names; getDebugInfo masks its value.
     */
    private static final String PARAM_HUB_TOKEN = "hubtoken";

    /**
     * Controller and action are the first two path segments after the client prefix; both stay
     * null when the path has fewer segments or init was not called.
     */
    private String controller;
	private String action;
	private String HTTPMethod;
	private String requestURI;
	private Locale locale;

	private SSOToken ssoToken;
	private String userName;	
	private String baseClientURL;
	private String fcmBaseURL;
	private String contextPath;
	private String userAgent;
	/**
	 * True only when the X-Requested-With header equals "XMLHttpRequest" exactly, case included.
	 */
	private boolean isXHR;
	private String remoteUserAddress;
	
    static final String copyright() 
    {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n"
                      + "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"                    
                      + "US Government Users Restricted Rights - Use, duplication or\n"
                      + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }
    
    /**
     * Set by init only for a multipart request with editupload=edit; when set, getResource,
     * getAllResources and getResources fall back to its resources.
     */
    private Entry entry = null;
	private List<String> feedRequestChain;	
	private List<String> mashupErrorList;
	/**
	 * Holds path, form and multipart parameters; a later source overwrites an earlier one with the
	 * same name, and setParameters can replace the whole map.
	 */
	private HashMap<String, String> parameters = new HashMap<String, String>();	
	/**
	 * Keyed by the possibly shortened filename, so two uploads with the same name keep only the
	 * last.
	 */
	private HashMap<String, Resource> resources = new HashMap<String, Resource>();
	private HttpServletRequest request = null;	
	/**
	 * Created on the first file uploaded without an entryid, so getInMemoryFileResources returns
	 * null when none arrived.
	 */
	private HashMap<String, byte[]> memResourceTable = null;
	/**
	 * Collects errors from init and handleUrlAuthentication instead of throwing them; it is null
	 * only after destroy.
	 */
	private List<Throwable> initErrors = new ArrayList<Throwable>();
	
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.model.nls.RequestData";	
	private static final String msgprefix = "CDHUB";
	private static final int BASE_CODE_NUMBER = 200;
	
	/**
	 * createErrorMessageId turns each code into a message id looked up in the RequestData bundle;
	 * for example, 201 gives CDHUB0201E.
	 */
	private static final int ERROR_FILENAME = 201;
	private static final int ERROR_FILEUPLOAD_PARSE = 202;
	private static final int ERROR_MULTIPART_PARSE = 203;
	private static final int ERROR_FAILED_URL_UPLOAD = 204;
	private static final int ERROR_INVALID_URL = 205;
	private static final int ERROR_MISSING_ENTRYID = 206;
	private static final int ERROR_NOT_AUTHORIZED = 207;
	public static final int ERROR_USERID_NOT_SPECIFIED = 208;
	public static final int ERROR_PASSWORD_NOT_SPECIFIED = 209;
	public static final int ERROR_INVALID_URL_SYNTAX = 210;
	public static final int ERROR_SSL_HANDSHAKE = 211;
	public static final int ERROR_NO_FEED = 212;
	public static final int ERROR_URL_UNACCESSIBLE = 213;
	public static final int ERROR_URL_NOT_SPECIFIED = 214;	
	public static final int ERROR_UNKNOWN = 299;
	
	/**
	 * Prefix of the credential slot name; handleUrlAuthentication appends ":pluginId:entryId", so
	 * each entry gets its own slot.
	 */
	public static final String UPLOAD_FORM_AUTH_SLOT = "RequestData_Resource_UploadForm_AuthenticationToken";
	
	private static final Log log = LogFactory.getLog(RequestData.class);
	/**
	 * Read once at class load, so raising the log level later does not enable the debug output
	 * here.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	
	public RequestData()
	{
		
	}
	
	public RequestData(String requestUser)
	{
		this.userName = requestUser;
	}

	/**
	 * Keeps the request but does not run init, so parameters stay empty and the path, locale and
	 * header fields stay null until set.
	 */
	public RequestData(HttpServletRequest request, String requestUser)
	{
		this.userName = requestUser;
		this.request = request;
	}
	
	/**
	 * The only constructor that parses the request; problems show up through getInitErrors, not as
	 * exceptions.
	 */
	public RequestData(HttpServletRequest request)
	{
		init(request);
	}
	
	/**
	 * Order matters: path parameters are parsed first and form or multipart fields then overwrite
	 * them. Only after that does the url upload read entryid and url from the merged map.
	 */
	@SuppressWarnings("unchecked")
	public void init(HttpServletRequest request)
	{
		if(isDebug)
		{
			log.debug("RequestData initialization started.");
		}
		
		this.request = request;
		
		//Find the userid from the request.
		this.userName = getUserName(request);
		
		// The SSOToken is built only when LTPAHelper finds a token, so getSSOToken returns null
		// for other requests.
		String ltpaToken = LTPAHelper.getLTPAToken(request);
		
		if (ltpaToken != null) 
		{
			ssoToken = new SSOToken(request, this.userName);
		}
		
		userAgent = request.getHeader("User-Agent");
		String xhr = request.getHeader("X-Requested-With");
		if(xhr != null && xhr.equals("XMLHttpRequest"))
		{
			isXHR = true;
		}
		else 
		{
			isXHR = false;
		}
		
		// fcmBaseURL is set to empty here and this class has no setter for it.
		this.baseClientURL = Util.getBaseURL(request);		
		fcmBaseURL = "";
		HTTPMethod = request.getMethod();
		requestURI = request.getRequestURI();
		locale = request.getLocale();
		remoteUserAddress = request.getRemoteAddr();

		contextPath = request.getContextPath();
		
		// The URI part after /client or /secured/client has the form
		// /controller/action/name/value/...; for example, /ctx/client/feed/view/entryid/42 gives
		// controller feed, action view and entryid=42.
		String contextPathWithClient = contextPath + "/client";
		String contextPathWithSecureClient = contextPath + "/secured/client";
		String address = "";
		if (requestURI.startsWith(contextPathWithSecureClient))
		{
			address = requestURI.substring(contextPathWithSecureClient.length());
		}
		else
		{
			address = requestURI.substring(contextPathWithClient.length());
		}
		// StringTokenizer skips empty segments, so a leading slash or a doubled slash never yields
		// an empty controller or action.
		StringTokenizer st = new StringTokenizer(address, "/");
		if (st.hasMoreTokens()) 
		{
			controller = st.nextToken();
		}
		if (st.hasMoreTokens()) 
		{
			action = st.nextToken();
		}
		
		if (controller != null && controller.length() > 0 && action != null && action.length() > 0) 
		{
			boolean isParamName = true;
			String tmpName = "";
			// Cuts "/controller/action" (both lengths plus two slashes) and marks empty values.
			// "/feed/view/entryid/42/title//" becomes "/entryid/42/title/~EMPTY_VALUE~/", which
			// yields entryid=42 and title="".
			address = address.substring(controller.length() + action.length() + 2).replace("//","/~EMPTY_VALUE~/");
			st = new StringTokenizer(address, "/");			
			// Tokens alternate between name and value; a trailing name with no value is dropped
			// because the loop ends before storing it.
			while (st.hasMoreTokens()) 
			{	
				if (isParamName) 
				{
					tmpName = st.nextToken();
					isParamName = false;
				}
				else 
				{					
					String value = st.nextToken().replace("~EMPTY_VALUE~","");
					// Decoding happens after splitting on "/", so an encoded %2F inside a value
					// stays part of that value.
					parameters.put(getUnescapeUrlPart(tmpName), getUnescapeUrlPart(value));	
					isParamName = true;
				}				
			}
		}
		
		// The texts placed in initErrors below are looked up in the request locale.
		Messages i18n=Messages.createMsg(RESOURCE_BUNDLE_NAME, locale);
		
		String contentType = request.getContentType();
		// Commons FileUpload parses the whole body here; DiskFileItemFactory keeps small items in
		// memory and spools larger ones to temporary files.
		if ((contentType != null) && (ServletFileUpload.isMultipartContent(request))) 
		{
			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List<?> items;
			try 
			{
				items = upload.parseRequest(request);
			
				Iterator<?> iter = items.iterator();
				
				while (iter.hasNext()) 
				{
					FileItem item = (FileItem) iter.next();
		
		            if (item.isFormField()) 
		            {		                  
		            	String paramName = item.getFieldName();
		            	@SuppressWarnings("deprecation")
		            	String value = item.getString("UTF-8");
		                if(value!=null)
		                {
			                value = value.trim();
		                }
		                parameters.put(paramName,value);
		                
		            } 
		            else 
		            {
		                String filename = item.getName();
		                if(filename!=null && !"".equals(filename))
		                {
			                {
				                // The size is cast to int, and empty file parts are skipped
				                // without recording an error.
				                int sizeInBytes = (int)item.getSize();					
								if (sizeInBytes < 1)
								{
									continue;
								}	
								InputStream stream = item.getInputStream();
			
								//look for object id of Mashup, if this file is being uploaded by plugin
								String entryId = getParameter("entryid");
								if(entryId!=null)
								{
									String fname = extractFilenameFromFullPath(filename);
									// Only files bound to an entry are shortened to 60 characters
									// and checked against the reserved name; in-memory files keep
									// their full base name.
									fname = cutFileName(fname, 60);
									
									if (this.validateFilename(fname))
									{
										Resource src = new Resource(true);
										src.setFilename(fname);
										src.setMimetype(item.getContentType());
										src.setObjectid(entryId);
										// The stream goes to the Resource together with the
										// declared size; it is closed further down.
										src.uploadResourceAsStream(stream, sizeInBytes);
														
										resources.put(fname, src);
									}
									else
									{
										log.warn("Invalid filename in fileupload: " + filename);
										String msgid = createErrorMessageId(ERROR_FILENAME);
										String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{filename});
										initErrors.add(new CoreException(ERROR_FILENAME, message));
									}
								}
								else
								{
									String name = extractFilenameFromFullPath(filename);
									if(memResourceTable == null)
									{
										memResourceTable = new HashMap<String, byte[]>(1);
									}
									// The whole file is read into memory, and a later file with
									// the same base name replaces the earlier one.
									memResourceTable.put(name, Util.readBytes(stream));	
								}																				
								
								// Close failures are ignored because the content has already been
								// consumed.
								try 
								{
								   stream.close();
								   stream = null;
								}
								catch(Exception e)
								{}
			                }
		                }
		            }
				} //end while
				
				// With editupload=edit, the stored entry is loaded so that resource lookups can
				// fall back to it; getEntryID resolves the id first.
				String edit = this.getParameter("editupload");
				if(edit!=null && "edit".equals(edit))
				{		
					//Fetch the Entry and set it for the RequestData.
					entry = AdapterUtils.createEntryParameter(PluginHelper.getEntryById(this.getEntryID()));
				}
				                
			}
			catch (FileUploadException e) 
			{
				// FileUploadException is caught before the general handlers, so a parse failure of
				// the upload gets code 202 rather than 203.
				log.error("Error in Commons Fileupload when processing uploaded file", e);
				String msgid = createErrorMessageId(ERROR_FILEUPLOAD_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);
				initErrors.add(new CoreException(ERROR_FILEUPLOAD_PARSE, message, e));
			}
			catch (Exception e)
			{
				log.error("Failed to parse multipart filedata", e);
				String msgid = createErrorMessageId(ERROR_MULTIPART_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);				
				initErrors.add(new CoreException(ERROR_MULTIPART_PARSE, message, e));
			}
			catch (Throwable t)
			{
				// Throwable also covers Errors, so even those are recorded as a multipart failure
				// instead of leaving init.
				log.error("Failed to parse multipart filedata", t);
				String msgid = createErrorMessageId(ERROR_MULTIPART_PARSE);
				String message = msgid + ": " + i18n.getMsg(msgid);				
				initErrors.add(new CoreException(ERROR_MULTIPART_PARSE, message, t));
			}
			
		}//end if multipart content
		else
		{
			// For non-multipart requests, only the first value of each parameter is kept, trimmed.
			Enumeration<?> en = request.getParameterNames();
			while(en.hasMoreElements())
			{				
				String elemName = (String)en.nextElement();
				String elemVal = request.getParameter(elemName);
                if(elemVal!=null)
                {
	                elemVal = elemVal.trim();
                }				
				parameters.put(elemName, elemVal);
			}
		}
		
		// A url upload needs an entryid and an http or https URL; the catch blocks below map each
		// failure type to its own code in initErrors.
		if ("url".equals(this.getParameter("uploadOption")))//If upload a file from the a URL
		{
			String url = this.getParameter("url");
			try
			{
				//Entry id is required
				if (parameters.get(PARAM_ENTRY_ID) == null)
				{
					throw new HubIllegalValueException("The entryid parameter is missed");
				}
				
				//Validate URL string
				URLConnection connection = null;
				// new URL throws MalformedURLException for a null or unparsable url, which lands
				// in the ERROR_INVALID_URL handler.
				URL src = new URL(url);
				// An upload from a URL reads web content, never the server's own files
				if (!"http".equals(src.getProtocol()) && !"https".equals(src.getProtocol()))
				{
					throw new MalformedURLException("Not an http or https URL: " + url);
				}
				String name = getFileNameFromURL(src);
					
				// Here only lowercase "on" counts, although isAuthenticatedFeed inside
				// handleUrlAuthentication ignores case.
				String auth = getParameter("authfeed", "off");
				if (auth.equals("on"))
				{
					// Returns null after recording its own error when the url, user id or password
					// is missing or the connection fails; the block below is then skipped.
					connection = this.handleUrlAuthentication(url);
				}
				else
				{
					connection = Util.getURLConnectionByProxy(src);
					// connect opens the link at once, so connection problems reach the IOException
					// handler as ERROR_FAILED_URL_UPLOAD.
					connection.connect();
				}
				
				if (connection != null)
				{
					//Check authentication
					if (connection instanceof HttpURLConnection)
					{
						HttpURLConnection httpConn = (HttpURLConnection)connection;
						// A 401 or 407 response becomes HubUnauthorizedAccessException, reported
						// as ERROR_NOT_AUTHORIZED before anything is uploaded.
						int respCode = httpConn.getResponseCode();
						if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
								respCode == HttpURLConnection.HTTP_PROXY_AUTH)
						{
							throw new HubUnauthorizedAccessException("Unable to access the url: " + url);
						}
					}
					
					String filename = cutFileName(name, 60);
					if (this.validateFilename(filename))
					{
						// Create the resource and upload to the container
						Resource res = new Resource(true);
						res.setFilename(filename);
						res.setMimetype(connection.getContentType());
						res.setObjectid(this.getParameter("entryid"));	
						InputStream in = connection.getInputStream();
						try
						{
							// getContentLength is -1 when the server sends no length, and that
							// value is passed on unchanged.
							res.uploadResourceAsStream(in, connection.getContentLength());
						}
						finally
						{
							// The finally closes the stream even when the upload fails; the
							// exception then reaches the handlers below.
							in.close();
						}
						
						resources.put(filename, res);
					}
					else
					{
						log.error("Invalid filename in fileupload: " + filename);
						String msgid = createErrorMessageId(ERROR_FILENAME);
						String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{filename});
						initErrors.add(new CoreException(ERROR_FILENAME, message));
					}
				}													
			}
			catch(MalformedURLException e)
			{
				// MalformedURLException extends IOException, so this handler must stay above the
				// IOException one.
				log.error("Invalid URL was passed in the \"url\" parameter to be uploaded - "+url,e);				
				String msgid = createErrorMessageId(ERROR_INVALID_URL);
				String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{url});
				initErrors.add(new CoreException(ERROR_INVALID_URL, message, e));
			}
			catch(IOException e)
			{
				log.error("Failed to upload a file be uploaded from the URL "+url,e);
				String msgid = createErrorMessageId(ERROR_FAILED_URL_UPLOAD);
				String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{url});
				initErrors.add(new CoreException(ERROR_FAILED_URL_UPLOAD, message, e));
			}
			catch(HubIllegalValueException e)
			{
				log.error("Failed to upload a file be uploaded from the URL.  Missing object id."+url,e);
				String msgid = createErrorMessageId(ERROR_MISSING_ENTRYID);
				String message = msgid + ": " + i18n.getMsg(msgid);
				initErrors.add(new CoreException(ERROR_MISSING_ENTRYID, message, e));
			}
			catch(HubUnauthorizedAccessException e)
			{
				log.error("Failed to access the url "+url,e);
				String msgid = createErrorMessageId(ERROR_NOT_AUTHORIZED);
				String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{url});
				// Unlike the other handlers, this one does not attach the cause to the
				// CoreException.
				initErrors.add(new CoreException(ERROR_NOT_AUTHORIZED, message));
			}
			catch(Exception e)
			{
				log.error("Failed to upload a file be uploaded from the URL "+url,e);
				String msgid = createErrorMessageId(ERROR_FAILED_URL_UPLOAD);
				String message = msgid + ": " + i18n.getMsg(msgid, new Object[]{url});
				initErrors.add(new CoreException(ERROR_FAILED_URL_UPLOAD, message, e));
			}
		}
		
		//Populate current feed chain from http header.
		setFeedRequestChain(Util.getListFromConnHeader(this, "MHUB_FEED_REQUEST_CHAIN", ";"));
		// Level 0 limits the dump to the unified parameter names, with the hub token masked.
		if(isDebug)
		{
			log.debug("Finished RequestData initialization:");
			log.debug(getDebugInfo(0));
		}
	}
	
	/**
	 * A level above 1 lists every parameter unmasked. Levels 0 and 1 list only the seven unified
	 * names, showing hubtoken as **** when present.
	 */
	private String getDebugInfo(int level)
	{
		StringBuffer sb = new StringBuffer();
    	sb.append("\n\nRequestData:");
    	sb.append("\n\tUser: ");
    	sb.append(this.userName);
    	sb.append("\n\tcontroller: ");
    	sb.append(this.controller);
    	sb.append("\n\taction: ");
    	sb.append(this.action);
    	sb.append("\n\tUser Agent: ");
    	sb.append(this.userAgent);
    	sb.append("\n\tHTTP Method: ");
    	sb.append(this.HTTPMethod);
    	sb.append("\n\tXHR: ");
    	sb.append(this.isXHR);
    	sb.append("\n\tLocale: ");
    	sb.append(this.locale);
    	sb.append("\n\tparameters: ");
    	if(level>1)
    	{
	    	for(Map.Entry<String, String> tmp:this.parameters.entrySet())
	    	{
	    		sb.append("\n\t\t");
	    		sb.append(tmp.getKey());
	    		sb.append(" : ");
	    		sb.append(tmp.getValue());
	    	}
    	}
    	else
    	{
    		if(this.parameters!=null)
    		{
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_METHOD);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_METHOD));
	
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_PLUGIN_ID);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_PLUGIN_ID));
	    		
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_ENTRY_ID);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_ENTRY_ID));  
	    		
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_TRANSPORT);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_TRANSPORT));  
	    		
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_SOURCE);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_SOURCE));  
	    		
	    		// The token value is masked to keep it out of the logs
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_HUB_TOKEN);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_HUB_TOKEN) != null ? "****" : null);  
	    		
	    		sb.append("\n\t\t");
	    		sb.append(PARAM_CLONE_ENTRY);
	    		sb.append(" : ");
	    		sb.append(this.parameters.get(PARAM_CLONE_ENTRY)); 
    		}
    	}
    	sb.append("\n\tresources: ");
    	for(Map.Entry<String, Resource> tmp:this.resources.entrySet())
    	{
    		sb.append("\n\t\t");
    		sb.append(tmp.getKey());
    		sb.append(" : ");
    		sb.append(tmp.getValue().toString());
    	}
    	sb.append("\n");
    	return sb.toString();
	}

	@Override
	public String toString()
	{
    	// Same layout as getDebugInfo at a level above 1.
    	StringBuffer sb = new StringBuffer();
    	sb.append("\n\nRequestData:");
    	sb.append("\n\tUser: ");
    	sb.append(this.userName);
    	sb.append("\n\tcontroller: ");
    	sb.append(this.controller);
    	sb.append("\n\taction: ");
    	sb.append(this.action);
    	sb.append("\n\tUser Agent: ");
    	sb.append(this.userAgent);
    	sb.append("\n\tHTTP Method: ");
    	sb.append(this.HTTPMethod);
    	sb.append("\n\tXHR: ");
    	sb.append(this.isXHR);
    	sb.append("\n\tLocale: ");
    	sb.append(this.locale);
    	sb.append("\n\tparameters: ");
    	for(Map.Entry<String, String> tmp:this.parameters.entrySet())
    	{
    		sb.append("\n\t\t");
    		sb.append(tmp.getKey());
    		sb.append(" : ");
    		sb.append(tmp.getValue());
    	}
    	sb.append("\n\tresources: ");
    	for(Map.Entry<String, Resource> tmp:this.resources.entrySet())
    	{
    		sb.append("\n\t\t");
    		sb.append(tmp.getKey());
    		sb.append(" : ");
    		sb.append(tmp.getValue().toString());
    	}
    	sb.append("\n");
    	return sb.toString();
	}

	public String getAction()
	{
		return action;
	}

	public String getParameter(String arg)
	{
		return parameters.get(arg);
	}
	
	/**
	 * Uses containsKey, so a key stored with a null value returns null rather than the default.
	 */
	public String getParameter(String arg, String defaultValue)
	{
		if (parameters.containsKey(arg))
		{
			return parameters.get(arg);
		}
		return defaultValue;
	}
	
	/**
	 * Returns the live map, so the caller's changes affect later getParameter calls.
	 */
	public Map<String, String> getAllParameters()
	{
		return parameters;
	}
	
	public String getHTTPMethod()
	{
		return HTTPMethod;
	}
	
	/**
	 * The entry fallback applies only when the request produced no resources; once any exist, the
	 * entry's resources are not merged in.
	 */
	public HashMap<String, Resource> getAllResources()
	{
		//Check if RD is not initialized from HttpRequest and its Entry field is set
    	if(entry!=null && resources.size()==0)
    	{
    		return entry.getAllResources();
    	}
		return resources;
	}
	
	/**
	 * Works per key: a key missing from resources is looked up in the entry when one is set.
	 */
	public Resource getResource(String key)
	{
		//Check if RD is not initialized from HttpRequest and its Entry field is set
    	if(entry!=null && !resources.containsKey(key))
    	{
    		return entry.getResource(key);
    	}
		return resources.get(key);
	}
	
	public String getRequestURI()
	{
		return requestURI;
	}
	
	public Locale getLocale()
	{
		return locale;
	}
	
	public String getBaseUrl()
	{
		return baseClientURL;
	}
	
	public String getFCMBaseUrl()
	{
		return fcmBaseURL;
	}
		
	public void setAction(String action)
	{
		this.action = action;
	}
	
	public void setHTTPMethod(String method)
	{
		this.HTTPMethod = method;
	}
	
	public void setRequestURI(String requestURI)
	{
		this.requestURI = requestURI;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}
	
	public void setBaseUrl(String url)
	{
		this.baseClientURL = url;
	}
	
	public HttpServletRequest getRequest()
	{
		return request;
	}
	
	public String getUsername()
	{
		return this.userName;
	}
	
	public SSOToken getSSOToken()
	{
		return this.ssoToken;
	}

	public String getContextPath()
	{
		return contextPath;
	}
	
	public void setContextPath(String contextPath)
	{
		this.contextPath = contextPath;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	public List<String> getFeedRequestChain()
	{
		return feedRequestChain;
	}
	
	public void setFeedRequestChain(List<String> requestChain)
	{
		this.feedRequestChain = requestChain;
	}
		
	public List<String> getMashupErrorList()
	{
		return mashupErrorList;
	}

	public void setMashupErrorList(List<String> errorList)
	{
		this.mashupErrorList = errorList;
	}

	/**
	 * Trims and URL-decodes as UTF-8, so "+" and "%20" both become a space. A malformed escape
	 * such as "%zz" makes URLDecoder throw, and Util.unescapeUrlString is used instead.
	 */
	private String getUnescapeUrlPart(String arg){
		
		try{
			arg = URLDecoder.decode(arg.trim(), "UTF-8");
		}catch(Exception e){
			arg = Util.unescapeUrlString(arg.trim());
		}
		return arg;
	}
	
	private String getUserName(HttpServletRequest request){

		String usr = null;
		// Prefers the container principal; without one, HttpHelper.getUserId supplies the id.
		Principal principal = request.getUserPrincipal();		
		if (principal!=null){
			usr=principal.getName();
		}else{
			usr=HttpHelper.getUserId();
		}			
		
		return usr;
	}	
	
	/**
	 * Keeps the head and tail around "...". With limit 60, ind = (60-3)/2 = 28 and ind2 = 60-28-3
	 * = 29, so a 100-character name becomes its first 28 characters, "..." and its last 29: 60 in
	 * total.
	 */
	private String cutFileName(String name, int limit){
		if(name.length() <= limit)
		{
			return name;
		}
		String repl = "...";
		
		int ind = (limit-repl.length())/2;
		int ind2 = limit - ind - repl.length();
		name = name.substring(0, ind) + repl + name.substring(name.length() - ind2); 
		return name;
	}
	
	/*
	 * finds correct file slash and returns filename based on last slash
	 */
	private String extractFilenameFromFullPath(String filename)
	{
		// A forward slash wins, so "C:\dir\a.txt" gives "a.txt", but a name holding both kinds is
		// split only at its last "/".
		if (filename.contains("/")){ // unix
			return filename.substring(filename.lastIndexOf("/")+1);
		}
		else if (filename.contains("\\")){// windows
			return filename.substring(filename.lastIndexOf("\\")+1);
		}
		else { // filename just filename
			return filename;
		}
		
	}

	
	/**
	 * Adds the login of the current user as the MHUBLOGIN parameter
	 */
	private void addLoginToParam()
	{
		// A null login is stored as an empty string, so MHUBLOGIN is present after every call.
		String sLogin = UserManager.getUserLogin();
		sLogin = sLogin == null?"":sLogin;
		parameters.put("MHUBLOGIN", sLogin);
	}
	
	/**
	 * Clears and nulls the maps. getParameter, hasInitErrors and the resource getters then throw
	 * NullPointerException, so this must be the last call on the object.
	 */
	protected void destroy()
	{
		try
		{
			if(memResourceTable!=null)
			{
				memResourceTable.clear();
				memResourceTable = null;
			}
			if(resources!=null)
			{
				resources.clear();
				resources = null;
			}
			if(parameters!=null)
			{
				parameters.clear();
				parameters = null;
			}
			if(initErrors != null)
			{
				initErrors.clear();
				initErrors = null;
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Get a list of initialization errors
	 */
	public List<Throwable> getInitErrors()
	{
		return this.initErrors;
	}
	
	public boolean hasInitErrors()
	{
		// initErrors starts empty, so this is false for objects built without init.
		return !this.initErrors.isEmpty();
	}

	private String createErrorMessageId(int code)
	{
		// The code is prefixed with a single "0", so 201 yields "CDHUB0201E".
		return RequestData.msgprefix + "0" + code + "E";
	}
	
    
	public String getEntryID()
	{
		// Accepts an entry id or a value ObjectHelper can map to one; a HubException is logged and
		// yields null instead of propagating.
		String objectId = this.getParameter(PARAM_ENTRY_ID);
	    
		try
		{
			return ObjectHelper.isEntryId(objectId) ? objectId : ObjectHelper.getObjectId(objectId);
		}
		catch (HubException e)
		{
			log.error(e);
			return null;
		}
	}
	
	public String getPluginID()
	{
		return this.getParameter(PARAM_PLUGIN_ID);
	}

	/**
	 * Returns the parameters
	 * 
	 * @return Returns the parameters.
	 */
	public HashMap<String, String> getParameters()
	{
		return this.parameters;
	}

	/**
	 * Sets the parameters
	 * 
	 * @param parameters the parameters to set
	 * @param bUseMHUBLOGIN whether to add the current user login as a parameter
	 */
	public void setParameters(HashMap<String, String> parameters, boolean bUseMHUBLOGIN)
	{
		// Replaces the map reference, so the MHUBLOGIN added below is written into the caller's
		// map.
		this.parameters = parameters;
		if (bUseMHUBLOGIN)
		{
			this.addLoginToParam();
		}
	}

	public void setParameters(HashMap<String, String> attrValues)
	{
		setParameters(attrValues, false);
	}
	
	/**
	 * Returns the resources
	 * 
	 * @return Returns the resources.
	 */
	public HashMap<String, Resource> getResources()
	{
		//Check if RD is not initialized from HttpRequest and its Entry field is set
    	if(entry!=null && resources.size()==0)
    	{
    		// Same fallback rule as getAllResources.
    		return entry.getAllResources();
    	}
		return resources;
	}
	
	/**
	 * Sets the resources
	 * 
	 * @param resources the resources to set
	 */
	public void setResources(HashMap<String, Resource> resources)
	{
		this.resources = resources;
	}
	
	/**
	 * Returns in-memory uploaded files / includes only files uploaded without an entry id
	 * 
	 * @return Returns in-memory uploaded files
	 */
	public HashMap<String, byte[]> getInMemoryFileResources()
	{
		// Null when no file arrived without an entryid.
		return memResourceTable;
	}
	
	public boolean isXmlHttpRequest()
	{
		return this.isXHR;
	}
	
	public String getRemoteAddr()
	{
		return remoteUserAddress;
	}
	
	public void setRemoteAddr(String ip){
		this.remoteUserAddress = ip;
	}		

	/**
	 * Authenticate the feed URL
	 * 
	 * @param url
	 *            - The feed URL
	 * @throws HubUnauthorizedAccessException
	 * @return The authenticated URL connection
	 */
	private URLConnection handleUrlAuthentication(String url)
			throws HubUnauthorizedAccessException {
		// Determine if the authFeed checkbox is checked
		boolean isAuthFeed = this.isAuthenticatedFeed();

		// The texts come from the feed plugin bundle, while the message ids use this class's CDHUB
		// prefix.
		Messages msg = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", getLocale());
		
		// Determine the auth method defined in the request
		String authMethod = "";
		String authName = "";
		String authPwd = "";

		if (isAuthFeed) {
			// Get Auth method
			authMethod = this.getParameter("authmethod");
			// An empty or missing method defaults to Basic, which then needs both user name and
			// password below.
			if (authMethod == null || authMethod.equals("")) {
				// If the method is not specified, set the default to Basic
				authMethod = "Basic";
			}
			if (isDebug) log.debug("Authenticated feed: authMethod="+authMethod);
			
			// Get user name
			authName = this.getParameter("authname");
			if(authName!=null)
			{
				authName = authName.trim();
			}
			// Get password
			authPwd = this.getParameter("authpwd");	
			if(authPwd!=null)
			{
				authPwd = authPwd.trim();
			}
		}

		// authMethod is still "" when authfeed is off, and AuthenticationFormViewBean judges it
		// from there.
		boolean isBasicOrFormAuth = AuthenticationFormViewBean.isBasicOrFormAuth(authMethod);				
		
		// The checks run in order, so only the first problem (url, then user id, then password) is
		// recorded, and the method ends with null.
		if (url == null || "".equals(url)) {					
			if (isDebug) log.debug("URL is empty");
			String messageId = FeedMsgCodes.getMessageId(1701, "E");
			String rdMessageId = this.createErrorMessageId(ERROR_URL_NOT_SPECIFIED);
			String message = rdMessageId + ": " + msg.getMsg(messageId);
			initErrors.add(new CoreException(ERROR_URL_NOT_SPECIFIED, message));
		} else if(isAuthFeed && isBasicOrFormAuth && (authName==null || "".equals(authName)))
		{
			if (isDebug) log.debug("Username is empty");
			String messageId = FeedMsgCodes.getMessageId(1702, "E");
			String rdMessageId = this.createErrorMessageId(ERROR_USERID_NOT_SPECIFIED);
			String message = rdMessageId + ": " + msg.getMsg(messageId);
			initErrors.add(new CoreException(ERROR_USERID_NOT_SPECIFIED, message));
		}	
		else if(isAuthFeed && isBasicOrFormAuth && (authPwd==null || "".equals(authPwd)))
		{
			if (isDebug) log.debug("Password is empty");
			String messageId = FeedMsgCodes.getMessageId(1703, "E");
			String rdMessageId = this.createErrorMessageId(ERROR_PASSWORD_NOT_SPECIFIED);
			String message = rdMessageId + ": " + msg.getMsg(messageId);
			initErrors.add(new CoreException(ERROR_PASSWORD_NOT_SPECIFIED, message));
		}
		else {
			URLConnection connection = null;
				
			IAuthenticator auth = null;

			
			String userIdAttrName = "";
			String pwdAttrName = "";
			String loginUrl = "";
			String logoutUrl = "";
			String formData = "";
			
			Map<String, Object> config = new HashMap<String, Object>();

			// getAuthType maps an empty or unknown method to "noop", which falls through to the
			// HttpNoAuth credential below.
			String authType = getAuthType(authMethod);

			String objectId = getEntryID();
			String pluginId = ObjectHelper.getPluginIdForEntry(null, objectId, getPluginID());
			String user = getUsername();
			// Settings go into the temporary plugin data table, keyed by entry, plugin, user and
			// this editor key.
			String tmpKey = ObjectHelper.getEditorKeyForTmpTables();			    
			
			try
			{
				TmpPlugindataTable tmptable = new TmpPlugindataTable();				
				// authfeed is always stored. The method is stored only when authentication is on,
				// and the five form settings only for Form.
				tmptable.setAttribute(objectId, pluginId, user, "authfeed", isAuthFeed? "on" : "off", tmpKey);
				if (isAuthFeed) {								
					tmptable.setAttribute(objectId, pluginId, user, "authmethod", authMethod, tmpKey);
					
					if (authType.equalsIgnoreCase("Form")) {
						userIdAttrName = this
								.getParameter("authuseridattrname");
						pwdAttrName = this
								.getParameter("authpwdattrname");
						loginUrl = this
								.getParameter("authloginurl");
						logoutUrl = this
								.getParameter("authlogouturl");
						
						formData = this.getParameter("authformdata");
		
						// This map is passed to every getCredential call and stays empty except
						// for Form.
						config.put("USER_ID_ATTRIBUTE_KEY",userIdAttrName);
						config.put("PASSWORD_ATTRIBUTE_KEY",pwdAttrName);
						config.put("LOGIN_URL_KEY",loginUrl);
						config.put("LOGOUT_URL_KEY",logoutUrl);
						config.put("FORM_DATA_KEY",formData);

						tmptable.setAttribute(objectId, pluginId, user, "authuseridattrname", userIdAttrName, tmpKey);
						tmptable.setAttribute(objectId, pluginId, user, "authpwdattrname", pwdAttrName, tmpKey);
						tmptable.setAttribute(objectId, pluginId, user, "authloginurl", loginUrl, tmpKey);
						tmptable.setAttribute(objectId, pluginId, user, "authlogouturl", logoutUrl, tmpKey);
						tmptable.setAttribute(objectId, pluginId, user, "authformdata", formData, tmpKey);
					}				
				}
				

				ICredentialService provider = (ICredentialService)this.getService(ICredentialService.class);
	
				//Credential slot name need to be unique
				String slotName = RequestData.UPLOAD_FORM_AUTH_SLOT + ":" + pluginId + ":" + objectId;		
				com.ibm.mashuphub.model.dataobject.Entry e = AdapterUtils.createEntryParameter(PluginHelper.getShadowedEntryById(this.getEntryID()));
				HubRequestContext requestContext = new HubRequestContext(this, e);
				
				//create slot only if authentication has been selected
				if (isAuthFeed)
				{
					// The slot is created once per name; later calls reuse it and overwrite the
					// stored user and password.
					if (provider.getCredentialSlotConfig(slotName, requestContext)==null)
					{
						provider.createCredentialSlot(slotName, "", true, requestContext);
					}
					if (isBasicOrFormAuth)
					{
						// authPwd is not null here, because the empty-password check above already
						// returned for Basic or Form with authentication on.
						provider.setCredentialSecretUserPassword(slotName, authName, authPwd.toCharArray(), requestContext);
					}
				}


				IHttpFormBasedAuthCredential formAuthCred = null;
				
				//Get the connection based on the specific authentication type
				if (authType.equalsIgnoreCase("Basic")) {
					IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential)provider.getCredential(slotName, "HttpBasicAuth", config, requestContext);
					connection = cred.getAuthenticatedConnection(url);
				}
				else if (authType.equalsIgnoreCase("Form")) {	
					formAuthCred = (IHttpFormBasedAuthCredential)provider.getCredential(slotName, "HttpFormBasedAuth", config, requestContext);
					connection = formAuthCred.getAuthenticatedConnection(url);
				}
				else if (authType!=null && authType.equalsIgnoreCase("token_passthrough")) {					
					IJaasSubjectCredential cred = (IJaasSubjectCredential)provider.getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", config, requestContext);
					connection = cred.getAuthenticatedConnection(url);
				}				
				else {
					IHttpNoAuthCredential cred = (IHttpNoAuthCredential)provider.getCredential(slotName, "HttpNoAuth", config, requestContext);
					connection = cred.getHttpURLConnection(url);
				}				
				

				return connection;				
			}
			
			catch (MalformedURLException e) {
				// SSLHandshakeException and MalformedURLException extend IOException, so their
				// handlers must stay above the IOException one.
				log.error("Invalid URL syntax", e);
				String messageId = FeedMsgCodes.getMessageId(1704, "E");
				String rdMessageId = this.createErrorMessageId(ERROR_INVALID_URL_SYNTAX);
				String message = rdMessageId + ": " + msg.getMsg(messageId);
				initErrors.add(new CoreException(ERROR_INVALID_URL_SYNTAX, message));
				return null;
			}
			catch (SSLHandshakeException e) {
				log.error("SSL Handshake error", e);
				String messageId = FeedMsgCodes.getMessageId(1707, "E");
				String rdMessageId = this.createErrorMessageId(ERROR_SSL_HANDSHAKE);
				String message = rdMessageId + ": " + msg.getMsg(messageId);
				initErrors.add(new CoreException(ERROR_SSL_HANDSHAKE, message));
				return null;							
			}
			catch(ParseException e)
			{
				log.error("No RSS/Atom feed at this URL", e);
				String messageId = FeedMsgCodes.getMessageId(1706, "E");
				String rdMessageId = this.createErrorMessageId(ERROR_NO_FEED);
				String message = rdMessageId + ": " + msg.getMsg(messageId);
				initErrors.add(new CoreException(ERROR_NO_FEED, message));	
				return null;
			}
			catch (IOException e) {
				log.error("IO Error", e);
				// An IOException whose message mentions must-revalidate is rethrown as
				// HubUnauthorizedAccessException, which init maps to ERROR_NOT_AUTHORIZED; any
				// other I/O failure becomes ERROR_URL_UNACCESSIBLE.
				if (e.getMessage().contains("Cache-Control returned must-revalidate"))
				{
					throw new HubUnauthorizedAccessException(e);
				}
				else
				{
					String messageId = FeedMsgCodes.getMessageId(1705, "E");
					String rdMessageId = this.createErrorMessageId(ERROR_URL_UNACCESSIBLE);
					String message = rdMessageId + ": " + msg.getMsg(messageId);
					initErrors.add(new CoreException(ERROR_URL_UNACCESSIBLE, message));						
					return null;
				}
			}
			catch (IllegalArgumentException e) {
				log.error("Illegal Argument", e);					
				String lm = e.getLocalizedMessage();
				lm = lm != null?lm = " " + lm:"";
				
				String messageId = FeedMsgCodes.getMessageId(1704, "E");
				String rdMessageId = this.createErrorMessageId(ERROR_INVALID_URL_SYNTAX);
				String message = rdMessageId + ": " + msg.getMsg(messageId) + " " + lm;
				initErrors.add(new CoreException(ERROR_INVALID_URL_SYNTAX, message));
				return null;
			}
			catch (Throwable e) {
				// Everything else, Errors included, is recorded as ERROR_UNKNOWN with the
				// localized message appended.
				log.error("Error occurred", e);
				String lm = e.getLocalizedMessage();
				lm = lm != null?lm = " " + lm:"";
				
				String messageId = FeedMsgCodes.getMessageId(1799, "E");
				String rdMessageId = this.createErrorMessageId(ERROR_UNKNOWN);
				String message = rdMessageId + ": " + msg.getMsg(messageId) + " " + lm;
				initErrors.add(new CoreException(ERROR_UNKNOWN, message));					
				return null;
			}
		}
		// Reached only after one of the parameter checks above has recorded an error.
		return null;
	}

	/**
	 * True only when authfeed equals "on" in any case; a missing parameter or any other value
	 * gives false.
	 */
	public boolean isAuthenticatedFeed() {
		boolean bAuthFeed = true;
		String authFeed = this.getParameter("authfeed");
		if (authFeed == null) return false; // if parameters don't exist
		authFeed = authFeed.toLowerCase();
		if(!"on".equals(authFeed)) {
			bAuthFeed = false;
		}
		return bAuthFeed;
	}

	/**
	 * Returns lowercase names: "BASIC" gives "basic", "Form" gives "form", and null, empty or
	 * unknown input gives "noop".
	 */
	public static String getAuthType(String method) {
		String authType = "noop";

		if ((method != null) && (!method.equals(""))) {
			if (method.equalsIgnoreCase("Basic")) {
				authType = "basic";
			} else if (method
					.equalsIgnoreCase("Form")) {
				authType = "form";
			} else if (method
					.equalsIgnoreCase("token_passthrough")) {
				authType = "token_passthrough";
			}
		}
		return authType;
	}
    
    /**
     * Only the reserved generated-feed name is rejected; every other name passes, the empty one
     * included.
     */
    private boolean validateFilename(String filename)
    {
    	//This filename is reserved and cannot be used in file upload
    	if ("__mhub_generated_feed".equals(filename))
    	{
    		return false;
    	}
    	
    	return true;
    }
    
    private String getFileNameFromURL(URL url)
    {
    	try
    	{
    		// Path "/a/feeds/" ends with a slash, so beginIndex 8 and the previous slash at 2 give
    		// "feeds"; "/a/report.csv" gives "report.csv".
    		int beginIndex = url.getPath().lastIndexOf('/');
    		if ((beginIndex + 1) == url.getPath().length())
    		{
    			// Path ends with a slash, so take the last path segment before it
    			return url.getPath().substring(url.getPath().lastIndexOf('/', beginIndex - 1) + 1, beginIndex);
    		}
    		else
    		{
    			return url.getPath().substring(beginIndex + 1);
    		}
    	}
    	catch(Exception e)
    	{
    		log.warn("Failed to get a file name from the URL - " + url.getPath(), e);
    	}
    	
    	//Return default name if failed
    	return "filedata";
    }

    /**
     * Get the header value by the given name
     * @param headerKey the header name
     * @return the header value, or null without a request
     */
    public String getRequestHeader(String headerKey)
    {
    	if (request != null)
    	{
    		return request.getHeader(headerKey);
    	}
    	
    	return null;
    }
    
    /**
     * Get the header enum by the given name
     * @param headerKey the header name
     * @return the header values, or null without a request
     */
    public Enumeration getRequestHeaders(String headerKey)
    {
    	if (request != null)
    	{
    		return request.getHeaders(headerKey);
    	}
    	
    	return null;
    }
    
    /**
     * Get the header key enum of this request
     * @return the header names, or an empty enumeration without a request
     */
    public Enumeration getRequestHeaderNames()
    {
    	if (request != null)
    	{
    		return request.getHeaderNames();
    	}
    	
    	// Returns an empty enumeration rather than null, unlike the two single-header methods
    	// above.
    	return ReuseFactory.getEmptyEnumeration();
    }
    
    /**
     * Get hub service instance via core framework 
     * @param c the service interface class type
     * @return service
     * @throws CoreException
     */
    public IHubService getService(Class<?> c) throws CoreException
    {
    	// Builds a new BaseExecutionContext around this object on each call.
    	return new BaseExecutionContext(this).getService(c);
    }
}
