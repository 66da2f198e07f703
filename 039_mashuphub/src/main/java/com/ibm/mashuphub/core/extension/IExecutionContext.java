package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.service.IHubService;

import java.util.Locale;
import java.util.Map;

/**
 * Base context for one plugin execution. The context map is scratch space for this execution only
 * and is not persisted. Errors collect through addError until clearErrors. getService and
 * getResource return null when nothing matches, so check the result before use. getRequestor has
 * no domain part. getClientMe and getClientId fall back to the anonymous owner constant when there
 * is no login info.
 */
public interface IExecutionContext {
	
	
	/**
	 * This is the common object for providing thread local constraints for the underlying implementation
	 * @return A location to add context specific values to the execution context. This is not a persisted storage 
	 */
	public Map<String, Object> getContextMap();
	
	/**
	 * Request specific locale
	 * @return The locale of the HTTP requestor
	 */
	public Locale getLocale();
	
	/**
	 * The combined HTTP request information (header and parameters)
	 * @return data about the request originated this context
	 */
	public IRequestContext getRequestContext();
	
	/**
	 * Get the entry that is being used by this execution
	 * @return current entry that is being used by this execution
	 */
	public IEntry currentEntry();

	
	/**
	 * Get all the resources that are being used by this execution
	 * @return current resource that is being used by this execution
	 */
	public Map<String,IResource> getResources();

	
	/**
	 * Clears all the errors encountered in this context
	 */
	public void clearErrors();

	
	/**
	 * Get the encountered errors in this execution context
	 * @return errors added to this context
	 */
	public Throwable[] getErrors();

	
	/**
	 * Add an error to current context
	 * @param ex additional exception to be added
	 */
	public void addError(Throwable ex);

	
	/**
	 * @return proper logger for plugins
	 */
	public ILog getLog();

	
	/**
	 * Obtain the service for the specified service class (e.g., ISearchProvider)
	 * @param iservice specification of the service class
	 * @return the service if can be found. <code>null</code> otherwise.
	 * @throws CoreException
	 */
	public IHubService getService(Class<?> iservice) throws CoreException;

	
	/**
	 * @return the plugin descriptor for this execution
	 */
	public IPluginDescriptor getPluginDescriptor();

	
	/**
	 * @param name resource Id
	 * @return resource with given id. null if there is none
	 */
	public IResource getResource(String name);

	
	/**
	 * @return action request for this execution
	 */
	public String getAction();

	
	/**
	 * @return The identity of the entity requesting this content without any domain information
	 */
	public String getRequestor();

	/**
	 * @return The identity of the entity requesting any content on this server. domain name is not part of this string.
	 * 
	 * in case of no login info this will be {@link ProtocolConstants#ownerAnonymousConst}
	 * 
	 */
	public String getClientMe();

	/**
	 * @return The identity of the entity requesting this content.
	 * 
	 * in case of there is a connection without any login info this will be {@link ProtocolConstants#ownerAnonymousConst}
	 * 
	 */
	public String getClientId();



}
