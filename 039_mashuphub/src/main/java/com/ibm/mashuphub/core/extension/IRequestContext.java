package com.ibm.mashuphub.core.extension;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Request-level view of the HTTP call: headers, parameters, locale, URIs and the wrapped
 * HttpServletRequest. getParameter(key) returns null when the key is absent; the two-argument form
 * returns the given default instead. getHeaders and getHeaderNames return raw Enumerations, as the
 * servlet API does. getBaseUrl includes the context path, while getRequestURI omits the server
 * name. getUsername should agree with the execution context's getRequestor.
 */
public interface IRequestContext {
	
	/* UI constants */
	public static final String PARAM_PLUGIN_ID = "pluginid";
	/**
	 * PARAM_PLUGIN_ID above uses the same "pluginid" literal as OSearchConstants.PLUGIN_ID.
	 */
	public static final String PARAM_ENTRY_ID = "entryid";
	public static final String PARAM_METHOD ="method";
	
	/* Service constants */
	public static final String PARAM_SOURCE = "source";


	
	/* Same naming convention (e.g., PARAM_SOURCE) should be followed here */
	public static final String PARAM_TRANSPORT = "transport";
	public static final String PARAM_CLONE_ENTRY ="cloneentry";


	/**
	 * @return The parameter key that is used by mashuphub core for determining service provided action
	 */
	public abstract String getAction();

	/**
	 * @return Ideally this should come from the ExecutionContext.getRequestor()
	 */
	public abstract String getUsername();

	/**
	 * @return The locale of the HTTP requestor
	 */
	public abstract Locale getLocale();

	/**
	 * Get the header for this request
	 * @param name name of the header
	 * @return value of the header with this name
	 */
	public abstract String getHeader(final String name);

	/**
	 * Get the multiple headers with this name
	 * @param name name of the header
	 * @return value of the header with this name
	 */
	public abstract Enumeration getHeaders(final String name);

	/**
	 * All the headers in this request
	 * @return all headers in this request
	 */
	public abstract Enumeration getHeaderNames();

	/**
	 * Optional search arguments for the collection
	 * @param key key for the parameter
	 * @return the value associated with given key. null if there is none
	 */
	public abstract String getParameter(final String key);

	/**
	 * Optional search arguments for the collection
	 * @param key key for the parameter
	 * @param defaultValue value to use when there is none
	 * @return the value associated with given key
	 */
	public abstract String getParameter(final String key, String defaultValue);

	/**
	 * @return All posted parameters
	 */
	public abstract Map<String,String> getParameters();
	
	/**
	 * 
	 * @return The method used in this HTTP request
	 */
	public abstract String getHTTPMethod();
	
	/**
	 * @return The URI of the req. URL is this URL plus the SERVER NAME
	 */
	public abstract String getRequestURI();
	
	/**
	 * @return The entry id that is requested for this call
	 */
	public abstract String getEntryId();

	/**
	 * @return The plugin id that is requested for this call
	 */
	public abstract String getPluginId();

	/**
	 * @return The URL of MashupHub server (with the context path) (http://server_name)
	 */
	public abstract String getBaseUrl();

	/**
	 * Get the context path for this request
	 * @return context path for this request (e.g., /opensearch)
	 */
	public String getContextPath();

	/**
	 * @return The name of the agent that is used for requesting this information
	 */
	public String getUserAgent();

	/**
	 * @return The original HTTP request that is used for creating this context
	 */
	public HttpServletRequest getRequest();
	
}
