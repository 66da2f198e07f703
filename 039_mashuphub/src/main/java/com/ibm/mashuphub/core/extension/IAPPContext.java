package com.ibm.mashuphub.core.extension;

/**
 * Abstract context for the APP flow.
 */
public interface IAPPContext {
	
	/**
	 * Determine if we should delegate the processing to a different collection
	 * @return boolean indicating if we should delegate the processing to a different collection
	 */
	public boolean shouldDelegate();

	/**
	 * Marks the request to be delegated to another collection
	 */
	public void delegateAction();
	
	/**
	 * Cancels the delegation
	 */
	public void resetDelegation();

	/**
	 * Complete collection name
	 * @return full path of the collection (without the http://host info) 
	 */
	public String getFullCollectionPath();
		
	/**
	 * Error report back for clients
	 * @param errorCode Any HTTP error code
	 * @param errorMessage Error Description
	 */
	public void reportError(int errorCode, String errorMessage);

}
