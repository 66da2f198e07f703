package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.atom.document.RequestDocument;
import com.ibm.mashuphub.core.atom.document.XMLDocument;

import java.util.Locale;

/**
 * Should be used by service implementors to update documents
 *
 */
public interface IUpdateContext extends IAPPContext{
			
	
	/**
	 * The maintained xml document from the update request
	 * @return xml document from the update request
	 */
	public RequestDocument getRequestDocument();

	/**
	 * The original xml document that can be obtained directly from the server
	 * @return xml document from the original location
	 */
	public XMLDocument getXMLDocument();

	
	/**
	 * The Atom entry element created during APP flow
	 * @return entry for the APP. This will be null as long as init method is called
	 */
	public RequestEntry getInputEntry();

	/**
	 * Request Id for APP document
	 * @return the original string Id provided for finding documents
	 */
	public String getId();

	/**
	 * Request category for APP document
	 * @return the original string category provided for finding documents
	 */
	public String getCategory();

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
