package com.ibm.mashuphub.plugin.wsdl.wsrr.ontology;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A class of a registry classification system, as its ontology web service describes it
 * (&lt;class uri= name= description= subclassed=/&gt;). Classes are equal when their URIs are.
 */
public class OntologyClass {

	private final URI uri;
	private final String name;
	private final String description;
	private final boolean subclassed;

	protected OntologyClass(URI uri, String name, String description, boolean subclassed) {
		this.uri = uri;
		this.name = name;
		this.description = description;
		this.subclassed = subclassed;
	}

	public static OntologyClass newInstance(String uri, String name, String description, String subclassed)
			throws URISyntaxException {
		return new OntologyClass(new URI(uri), name, description, Boolean.parseBoolean(subclassed));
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

	/** Whether the class has subclasses. */
	public boolean isSubclassed() {
		return subclassed;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OntologyClass && uri.equals(((OntologyClass) o).uri);
	}

	@Override
	public int hashCode() {
		return uri.hashCode();
	}
}
