package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.ResponseContext;

/**
 * Context for looking up a single entry, by getId, within the collection at getFullCollectionPath.
 * Both createFoundEntry overloads build the entry for that same id; only the two-argument form
 * carries an editable flag. Attachment URLs are built from a name alone, since the entry is
 * already fixed by getId. It extends ErrorContext.
 */
public interface FindByIdContext extends ErrorContext 
{

	/**
	 * Returns full path to the collection containing required entry 
	 * 
	 * @return	Full path to the collection containing required entry
	 */
	String getFullCollectionPath();
	/**
	 * Gets response context.
	 * 
	 * @return	Instance of response context
	 */
	ResponseContext getResponseContext();

	/**
	 * Obtain ID identifying object found.
	 * Collection plugin must check if the ID is valid. If ID is not valid, the SC_NOT_FOUND exception should 
	 * be thrown.
	 * If ID is valid but object cannot be found, the SC_INTERNAL_SERVER_ERROR exception should be thrown.
	 * if user has no access to object requested, the SC_AUTHORIZATION_REQUIRED should be thrown.
	 *  
	 * @return ID of entry found
	 */
	String getId();

	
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
	 * 
	 * @return	Created entry 
	 */
	Entry createFoundEntry(String entryId);
	
	/**
	 * Creates a new feed entry representing a resource stored in this feed.
	 * 
	 * 
	 * @param 	entryId Unique id of entry to be created. It is the same as the id obtained by call of method getId() 
	 * @param 	editable whether the entry can be edited
	 * 
	 * @return	Created entry 
	 */
	Entry createFoundEntry(String entryId, boolean editable);

	/**
	 * Creates the absolute feed attachment URL based on the attachment name.
	 * 
	 * @param	attachmentName name of the attachment
	 * 
	 * @return	URL to access the feed entry attachment.
	 */
	String createAttachmentURL(final String attachmentName);

	/**
	 * Gets Abdera Factory
	 * 
	 * @return 	Factory used to create feed elements and generate writer.
	 */
	Factory getFactory();

}
