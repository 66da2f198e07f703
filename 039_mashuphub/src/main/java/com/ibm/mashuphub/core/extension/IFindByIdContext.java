package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.atom.document.XMLDocument;

import java.util.Locale;

/**
 * Should be used by service implementors to find documents by id
 *
 */
public interface IFindByIdContext extends IAPPContext {
	
	
	/**
	 * The maintained xml document for report back to client requests
	 * @return xml document from the client request
	 */
	public XMLDocument getXMLDocument();

	
	/**
	 * Request Id for APP document
	 * @return The original string Id provided for finding documents
	 */
	public String getId();

	
	/**
	 * Creates a servlet URL for the resource for this context
	 * @param resourceId Known id for the resource to be reference
	 * @return Generated servlet service URL for this resource. null if the resource cannot be generated for accessing
	 */
	public String createAttachmentURL(final String resourceId);
	
	/**
	 * 
	 * @return The locale of the HTTP requestor
	 */
	public Locale getLocale();

}
