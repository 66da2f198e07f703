package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.ResponseContext;

/**
 * Context for a search over the collection at getFullCollectionPath. Paging uses three values:
 * selectFrom is inclusive, selectTo is exclusive, and scrollTo bounds how many results are
 * scanned. In CommonMetaInfoCollectionPlugin.find, selectFrom 20, selectTo 30 and scrollTo 100
 * report up to 100 results through reportPresentEntry and build entries only for results 20 to 29.
 */
public interface FindContext extends ErrorContext
{

	/**
	 * Gets full path to collection containing the entries to be searched 
	 * 
	 * @return Full path to collection containing the entries to be searched
	 */
	String getFullCollectionPath();
		
	/**
	 * Gets response context -feed which contains resource matching search criteria added by 
	 * plugin.
	 * 
	 * @return	Instance of response context
	 */
	ResponseContext getResponseContext();

	/**
	 * Gets search type
	 * 
	 * @return	Search type
	 */
	String getSearchType();
	
	/**
	 * Gets search terms entered by user
	 * 
	 * @return	Search criteria entered by user
	 */
	String getSearchTerms ();
	
	/**
	 * Gets sorting
	 * 
	 * @return sorting
	 */
	String getSorting();
	
    /**
     * True for ascending order of the key from getSorting. In
     * CommonMetaInfoCollectionPlugin.getOrderBy it chooses between ASC and DESC.
     */
    boolean isAscending ();
	
    
	/**
	 * Creates a new feed entry representing a resource stored in this feed.
	 * 
	 * Pre-condition:
	 *   - createEntry(String, boolean) was not called
	 *   - entryId is unique and is a valid NCName
	 * 
	 * Post-condition:
	 *   - method startEntry(String) has been called
	 *   - assigned id in created element is the same as entryId parameter
	 * 
	 * @param 	entryId Unique id of entry to be created. It is the same as the id obtained by call of method getId() 
	 * @param	category category of feed entry 
	 * 
	 * @return	Created entry 
	 */
	Entry createFoundEntry(String entryId, String category);
	
	/**
	 * Creates a new feed entry representing a resource stored in this feed.
	 * 
	 * Pre-condition:
	 *   - createEntry(String) was not called
	 *   - entryId is unique and is a valid NCName
	 * 
	 * Post-condition:
	 *   - method startEntry(String) has been called
	 *   - assigned id in created element is the same as entryId parameter
	 * 
	 * @param 	entryId Unique id of entry hit. It is the same as the id obtained by call of method getId() 
	 * @param	category category of feed entry 
	 * @param 	editable whether the entry can be edited
	 * 
	 * @return	Created entry 
	 */
	Entry createFoundEntry(String entryId, String category, boolean editable);
	
	/**
	 * Notifies the platform that an entry is present at the given position
	 * 
	 * @param 	posn index of the entry within search results
	 */
	void reportPresentEntry(int posn);
	
	
	/**
	 * Gets 0-based start offset of requested feed entries window
	 * (window helps paging over the search results)
	 * 
	 * @return Start offset of requested feed entries window
	 */
	int getSelectFrom();
	
	/**
	 * Gets 0-based end offset (exclusive) of requested feed entries window
	 * (window helps paging over the search results)
	 * 
	 * @return End offset (exclusive) of requested feed entries window
	 */
	int getSelectTo();
	
	
	/**
	 * Gets index of last visited search result by user
	 * 
	 * @return	Index of last search result visited by user
	 */
	int getScrollTo();
	
	/**
	 * Creates the absolute feed attachment URL based on feed entry ID and attachment name.
	 * 
	 * @param	entryId ID of entry which attachment is created for
	 * @param	attachmentName name of the attachment
	 * 
	 * @return	URL to access the feed entry attachment.
	 */
	String createAttachmentURL(final String entryId, final String attachmentName);
	
	/**
	 * Gets Abdera Factory
	 * 
	 * @return 	Factory used to create feed elements and generate writer.
	 */
	Factory getFactory();

}
