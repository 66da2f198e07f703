package com.ibm.mashuphub.plugin.wsdl.wsrr.ontology;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A classification system of a service registry, as its ontology web service describes it
 * (&lt;system uri= name= description= notEmpty=/&gt;). Systems are equal when their URIs are.
 */
public class OntologySystem {

	private final URI uri;
	private final String name;
	private final String description;
	private final boolean notEmpty;

	protected OntologySystem(URI uri, String name, String description, boolean notEmpty) {
		this.uri = uri;
		this.name = name;
		this.description = description;
		this.notEmpty = notEmpty;
	}

	public static OntologySystem newInstance(String uri, String name, String description, String notEmpty)
			throws URISyntaxException {
		return new OntologySystem(new URI(uri), name, description, Boolean.parseBoolean(notEmpty));
	}

	public URI getUri() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Whether any object of the registry is classified in this system. */
	public boolean isNotEmpty() {
		return notEmpty;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OntologySystem && uri.equals(((OntologySystem) o).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
