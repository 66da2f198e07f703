package com.ibm.mashuphub.plugin.rest.service;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * Instantiable defines a method for instantiating templates into
 * strings used in HTTP Requests by defining values for parms into
 * their {parmName} half filled holes.
 * </p>
 */
public interface Instantiatable {

	/**
	 * <p>
	 * Instantiate the template with the given parameter values.
	 * </p>
	 * 
	 * @param parameters the parameters and their values to instantiate
	 *                   into the template.
	 * 
	 * @return String the instantiated template.
	 */
	public String instantiate(ParameterValueList parameters)
	throws UnsupportedEncodingException;
}
