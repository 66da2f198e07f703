package com.ibm.mashuphub.plugin.rest.service;

import java.util.List;

/**
 * RestServiceParser returns one of these for each service element it reads.
 */
public interface ServiceDescription {
	String getId();
	String getServiceType();
	String getTitle();
	
	Authentication getAuthentication();
	
	ServiceTemplate getTemplate();
	
	/**
	 * @return the list of parameters of this service.
	 */
	List<? extends Parameter> getParameters();
	
	/**
	 * XML markup of this service.
	 */
	String getMarkup();
}
