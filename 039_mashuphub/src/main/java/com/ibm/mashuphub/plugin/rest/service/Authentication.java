package com.ibm.mashuphub.plugin.rest.service;

import java.io.Serializable;

/**
 * <p>
 * Authentication Interface
 * <p>
 */
public interface Authentication extends Serializable {

	/**
	 * Implementations are Serializable, so any state they hold must be serializable too.
	 */
	public String getType();

}
