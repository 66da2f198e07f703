package com.ibm.mashuphub.core.extension;

import java.util.Locale;

/**
 * Should be used by service implementors to delete documents
 *
 */
public interface IDeleteContext extends IAPPContext{
	
	/**
	 * Request Id for APP document
	 * @return The original string Id provided for finding documents
	 */
	public String getId();
	
	
	/**
	 * 
	 * @return The locale of the HTTP requestor
	 */
	public Locale getLocale();

}
