package com.ibm.mashuphub.core.service;

/**
 * Common base of the hub service interfaces. getName is the only member every service must
 * provide.
 */
public interface IHubService  {

	/**
	 * Convenience method to get the name of the service object.
	 */
	public String getName();
}
