package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.atom.RequestEntry;

public interface IAtomCollectionGeneratorContext extends IGeneratorContext {

	/**
	 * Request method codes returned by getRequestMethod. They must stay distinct because callers
	 * tell methods apart by them. The value 2 is not assigned.
	 */
	static final int GET =0;
    static final int GET_BY_ID =1;
    static final int POST =3;
    static final int PUT =4;
    static final int DELETE =5;
	
	/**
	 * Name of the request parameter for the document id. getId is null for GET and POST and set
	 * for the other methods.
	 */
	static final String REQUEST_PARAM_ID = "id";
	
	/**
	 * The HTTP request method of the request being done for APP
	 * @return an integer marking the HTTP request method. <br/>
	 * {@link IAtomCollectionGeneratorContext#GET} GET<br/>
	 * {@link IAtomCollectionGeneratorContext#GET_BY_ID} Locate by id<br/>
	 * {@link IAtomCollectionGeneratorContext#POST} POST<br/>
	 * {@link IAtomCollectionGeneratorContext#PUT} PUT<br/>
	 * {@link IAtomCollectionGeneratorContext#DELETE} DELETE<br/>
	 */
	public int getRequestMethod();
	
	
	/**
	 * Request Id for APP document
	 * @return the original string Id provided for finding documents. 
	 * Should be <code>null</code> for methods {@link IAtomCollectionGeneratorContext#GET} {@link IAtomCollectionGeneratorContext#POST}
	 * Should have a valid value for the rest
	 */
	public String getId();
	
	/**
	 * The input document for the method call
	 * @return the parsed atom entry. This entry usually will have the same id as the url
	 */
	public RequestEntry getInputEntry();
	
		
	/**
	 * Request contentPath for APP documents
	 * @return the original string which represents the context path for providing attachments.
	 */
	public String getContextPath();
	
	

}
