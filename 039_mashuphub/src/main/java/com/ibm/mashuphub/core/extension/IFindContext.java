package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.atom.document.FeedDocument;

import java.util.Locale;

/**
 * Should be used by service implementors to find documents
 *
 */
public interface IFindContext extends IAPPContext {
	
	
	/**
	 * The maintained xml document for report back to client requests
	 * @return xml document from the client request
	 */
	public FeedDocument getFeedDocument();

	/**
	 * Optional search arguments for the collection
	 * @param key key for the parameter
	 * @return the value associated with given key. null if there is none
	 */
	public String getParameter(final String key);
	
	/**
	 * Request search type for APP document
	 * @return the original string search type provided for finding documents
	 */
	public String getSearchType();
	
	/**
	 * Request search phrase for APP document
	 * @return the original string search phrase provided for finding documents
	 */
	public String getSearchTerms();

	/**
	 * Request search sorting for APP document
	 * @return the original string search sorting provided for finding documents
	 */
	public String getSorting();
	
	/**
	 * Request search sort order for APP document
	 * @return true if the results should be sorted in ascending order
	 */
	public boolean isAscending();

	/**
	 * Report back entry presence for the entries being reported back.
	 * Some implementation like LCE can report back that found entry does not actually exists in the system
	 * Actual OpenSearch can report back the number of entries that will be found so that the client can present result
	 * <br/>
	 * MAKE SURE YOU KNOW WHAT YOU ARE DOING BEFORE USING THIS
	 * @param howMany number of entries that are expected to be reported back
	 */
	public void reportPresentEntry(final int howMany);

	/**
	 * Request starting index for the elements to be found
	 * @return The starting index of the elements. 0 if the call starts from beginning
	 */
	public int getSelectFrom();
	
	/**
	 * Request ending index for the elements to be found
	 * @return The ending index of the elements.
	 */
	public int getSelectTo();

	/**
	 * Request scroll-to index for the elements to be found
	 * @return The scroll-to index of the elements.
	 */
	public int getScrollTo();

	
	/**
	 * Creates a servlet URL for the resource for this context
	 * @param resourceId Known id for the resource to be reference
	 * @param data Data to fill this id
	 * @return Generated servlet service URL for this resource. null if the resource cannot be generated for accessing
	 */
	public String createAttachmentURL(final String resourceId,String data);
	
	/**
	 * 
	 * @return The locale of the HTTP requestor
	 */
	public Locale getLocale();
}
