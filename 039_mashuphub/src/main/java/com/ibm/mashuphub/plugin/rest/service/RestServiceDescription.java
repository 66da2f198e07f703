/*
 * Holds one REST service definition: title, optional authentication, request template and
 * parameter list, plus mutable markup text and a generated id. The constructor sets the four
 * definition values and no setter changes them afterwards; markup is the only value with a setter.
 * The builder reads these getters to write XML, and the service instance reads them to make the
 * HTTP call.
 */
package com.ibm.mashuphub.plugin.rest.service;

import com.ibm.mashuphub.core.util.UUID;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestServiceDescription implements ServiceDescription, Serializable {
	static String copyright() {
		return "\n\n"
				+ "Licensed Materials - Property of IBM\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	private static Log log = LogFactory.getLog(RestServiceDescription.class);

	private static final long serialVersionUID = 1957336926903741335L;

	private String title = "";

	private Authentication authentication = null;

	private RestServiceTemplate template = null;

	private List<RestParameter> parameters = null;

	private String markup = "";

	/**
	 * Assigned in the field initializer, so each new object gets a fresh id, including the copy
	 * the builder makes, which therefore has a different id from its source.
	 */
	private String id = UUID.getUUID();

	/**
	 * Stores the parameter list reference as passed, so later changes to the caller's list show
	 * through getParameters.
	 */
	public RestServiceDescription(String title, Authentication authentication,
			RestServiceTemplate template, List<RestParameter> parameters) {
		this.title = title;
		this.authentication = authentication;
		this.template = template;
		this.parameters = parameters;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public Authentication getAuthentication() {
		return this.authentication;
	}

	@Override
	public List<RestParameter> getParameters() {
		return this.parameters;
	}

	@Override
	public RestServiceTemplate getTemplate() {
		return this.template;
	}

	@Override
	public String getMarkup() {
		return this.markup;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getServiceType() {
		return "REST";
	}

	/**
	 * The only mutator; markup starts as an empty string.
	 */
	public void setMarkup(String markup) {
		this.markup = markup;
	}

}
