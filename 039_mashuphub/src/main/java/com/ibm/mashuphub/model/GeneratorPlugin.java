package com.ibm.mashuphub.model;

import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;

import java.util.Map;

/**
 * Interface for generator plugins
 * 
 */
public interface GeneratorPlugin extends Plugin {
	/**
	 * These parameter names are shared by all generator plugins, so plugins and callers must use
	 * these exact strings. "max" is the parameter named by ENTIRES_NUMBER_PLUGIN_PARAM, and
	 * PARAM_START_INDEX is the one used for pagination. Interface fields are implicitly public
	 * static final.
	 */
	String ENTIRES_NUMBER_PLUGIN_PARAM = "max"; //$NON-NLS-1$

	//parameters used by generator plugins pagination
	String PARAM_START_INDEX = "startIndex"; //$NON-NLS-1$

	/**
	 * Method used to create an data generator feed.
	 * @param requestData the request data object representing this request
	 * @param entry The entry object
	 * @return
	 */
	FeedContent generateFeed(RequestData requestData, Entry entry);

	/**
	 * Method used to create an data generator feed.
	 * @param requestData the request data object representing this request
	 * @param entry The entry object
	 * @param exceptions array of throwables.  
	 * @return a fully populated or empty FeedContent object
	 */
	FeedContent generateFeed(RequestData requestData, Entry entry, Throwable[] exceptions);

	/**
	 * Renders the editor for the plugin.
	 * @param requestData
	 * @param entry
	 */
	Object renderEditor(RequestData requestData, Entry entry);

	/**
	 * Gets cache key to store or retrieve the content of this feed.
	 * For example the generator plugin has parameters and the plugin content depends on them. In this case the
	 * generator plugin writer can generate the key from the entry and the parameters.
	 * @param entry The current entry in which this plugin will be executed 
	 * @param parameters The key-val map of parameters that will pass to the plugins execution
	 * @return the complete cache key to use to store or retrieve the feed content
	 */
	String getCacheKey(Entry entry, Map<String, String> parameters);
}
