package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.atom.RequestEntry;
import com.ibm.mashuphub.core.atom.document.RequestDocument;
import com.ibm.mashuphub.core.atom.document.XMLDocument;

import java.util.Locale;

/**
 * Should be used by service implementors to create documents
 */
public interface ICreateContext extends IAPPContext{
			
	
	/**
	 * The original xml document that can be obtained directly from the client request
	 * @return xml document from the client request
	 */
	public RequestDocument getRequestDocument();

	
	/**
	 * The maintained xml document for report back to client requests
	 * @return xml document from the client request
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
