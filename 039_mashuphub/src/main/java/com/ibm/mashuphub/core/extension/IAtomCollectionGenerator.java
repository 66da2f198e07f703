package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.model.IFeedContent;

/**
 * Generator for an Atom collection. The app methods match the request methods in
 * IAtomCollectionGeneratorContext. Each returns the feed content for that call.
 */
public interface IAtomCollectionGenerator {
	
	/**
	 * Generate the cache key for the content. This key should be adequate enough 
	 * for to be reused for all similar request methods
	 * @param context context of the atom collection generator
	 * @return cache key for the feed content. if cache key is <code>null</code> 
	 * the result will not be cached. it is up to the implementation as to determine the equality of 
	 * two requests (by giving the same cache key) 
	 */
	public String getAtomDocumentCacheKey(final IAtomCollectionGeneratorContext context);

	/**
	 * 
	 * @param context context of the atom collection generator
	 * @return the result of the generation
	 */
	public IFeedContent generateAtomDocument(final IAtomCollectionGeneratorContext context)
			throws GeneratorException;

	/**
	 * Matches POST. The new document comes from the context's input entry.
	 */
	public IFeedContent appCreate(IAtomCollectionGeneratorContext context)
			throws GeneratorException;

	public IFeedContent appUpdate(IAtomCollectionGeneratorContext context)
			throws GeneratorException;

	public IFeedContent appFind(IAtomCollectionGeneratorContext context)
			throws GeneratorException;

	/**
	 * Matches GET_BY_ID. The context id must be set.
	 */
	public IFeedContent appFindById(IAtomCollectionGeneratorContext context)
			throws GeneratorException;

	public IFeedContent appDelete(IAtomCollectionGeneratorContext context)
			throws GeneratorException;
}
