package com.ibm.mashuphub.plugin.rest.service;

/**
 * <p>
 * Parameter is the outside interface for sending parameters to calls for
 * REST services.
 * </p>
 */
public interface Parameter {
	
	/**
	 * <p>
	 * Gets the parameter name
	 * <p>
	 * 
	 * @return
	 *            the name
	 */	
	public String getName();
	
	/**
	 * <p>
	 * Gets a flag if the parameter is required
	 * <p>
	 * 
	 * @return
	 *            the required flag
	 */	
	public boolean getRequired();
	
	/**
	 * <p>
	 * Get the default value for the parameter
	 * <p>
	 * 
	 * @return
	 *            the value of the parameter
	 */	
	public String getDefaultValue();
	
	/**
	 * <p>
	 * Get the description for this parameter
	 * </p>
	 * 
	 * @return String
	 * 
	 */
	public String getDescription();

	/**
	 * <p>
	 * Get the style for this parameter
	 * </p>
	 * 
	 * @return String
	 * 
	 */
	public String getStyle();
}
