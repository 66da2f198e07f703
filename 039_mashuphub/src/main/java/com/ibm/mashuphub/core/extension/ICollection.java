package com.ibm.mashuphub.core.extension;

/**
 * A collection served through the APP flow. Each operation returns its results through the
 * context, for example the feed document or reportError, not through a return value. Failures are
 * thrown as CollectionException.
 */
public interface ICollection {

	/**
	 * Creates the arbitrary XML element in collection and adds the resources to the collection should the collection support it
	 * @param context Execution context for the collection 
	 * @throws CollectionException
	 */
	public void create(final ICreateContext context) throws CollectionException;

	/**
	 * Updates any arbitrary XML element with same id and content specification with {@link IUpdateContext}
	 * @param context Execution context for the collection 
	 * @throws CollectionException
	 */
	public void update(final IUpdateContext context) throws CollectionException;

	/**
	 * Removes any arbitrary XML element and its related resources from the collection
	 * Removing resources are optional
	 * @param context Execution context for the collection 
	 * @throws CollectionException
	 */
	public void delete(final IDeleteContext context) throws CollectionException;

	/**
	 * Search the collection with a pre-defined constraints. the arbitrary XML elements and its related resources should be returned within context via
	 * {@link IFindContext#getFeedDocument()}
	 * The search parameters filter provided by {@link IFindContext} 
	 * @param context Execution context for the collection 
	 * @throws CollectionException
	 */
	public void find(final IFindContext context) throws CollectionException;

	/**
	 * Get specific arbitrary XML element by a given Id and its related resources
	 * @param context Execution context for the collection 
	 * @throws CollectionException
	 */
	public void findById(final IFindByIdContext context)
			throws CollectionException;

	/**
	 * Search types, sortings, title and categories this collection offers.
	 */
	public ICollectionMetaInfo getMetaInfo();

	/**
	 * Get the collection associated with this instance. The result should be one of the collections defined in the specification
	 * @return specification catalog collection 
	 */
	public String getCollection();

	/**
	 * Get the subcollection associated with this instance. 
	 * @return sub collection within the specification catalog collection. null means this is the only collection within the catalog collection.
	 */
	public String getSubCollection();

	/**
	 * Id of the plugin that supplies this collection.
	 */
	public String getPluginId();


}
