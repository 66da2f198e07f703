package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;

import java.util.Map;

/**
 * Feed generator plugin. If getCacheKeyPrefix returns null, the entry's output is not cached.
 * Entries that produce the same key share cached content, so the key must cover everything that
 * changes the output.
 */
public interface IGenerator {

	/**
	 * Paging parameter names read from the request.
	 */
	public static final String PARAM_MAX_ENTRIES = "max";

	/**
	 * Matches the name inside OSearchConstants.START_INDEX_TEMPLATE.
	 */
	public static final String PARAM_START_INDEX = "startIndex";
	
	/**
	 * Generate the cache key for the content. This key should be adequate enough for to be reused for all similar request methods within the entry
	 * @param entry entry for generation
	 * @return cache key prefix for the feed content. consists the pluginId and entry if default implementation resides. if cache key is <code>null</code> 
	 * the result will not be cached. it is up to the implementation as to determine the equality of two entries (by giving the same cache key) 
	 * @throws GeneratorException
	 */
	public String getCacheKeyPrefix(final IEntry entry) throws GeneratorException;
	
	
	/**
	 * Generate the cache key for the content. This key should be adequate enough for to be reused for all similar request methods within the entry
	 * @param entry entry for generation
	 * @param parameters request parameters for generation
	 * @return cache key for the feed content. 
	 * @throws GeneratorException
	 */
	public String getCacheKey(final IEntry entry,final Map<String,String> parameters) throws GeneratorException;
	
	/**
	 * 
	 * @param context context of the generation for plugin
	 * @return the result of the generation.
	 * @throws GeneratorException
	 */
	public IFeedContent generateFeed(final IGeneratorContext context) throws GeneratorException;
	
	/**
	 * Render editor for an HTML
	 * @param context context of the generation for plugin
	 * @return rendered editor content
	 * @throws GeneratorException
	 */
	public Object renderEditor(IGeneratorContext context)
	throws GeneratorException;
	


}
