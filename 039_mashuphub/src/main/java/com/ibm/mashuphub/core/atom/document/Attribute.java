package com.ibm.mashuphub.core.atom.document;

/**
 * One attribute (name and value) of an Element, held in its Attributes.
 */
public class Attribute {
	final Attributes parent;
	final String key;
	final String value;

	public Attribute(Attributes parent, String key, String value) {
		this.parent = parent;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
