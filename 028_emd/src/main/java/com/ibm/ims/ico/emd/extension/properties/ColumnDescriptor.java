/*
 * Describes one table column: a name, a display name and a description, plus a property type built
 * from a Java class and the change support passed in. All fields are set once in the constructor
 * and only read back.
 */
package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyType;

/**
 * One column of a TablePropertyImpl: the name, labels and type every cell of the column gets.
 */
public class ColumnDescriptor {
	private String name;
	private String displayName;
	private String description;
	private PropertyTypeImpl type;

	public ColumnDescriptor(String name, String displayName, String description, Class type,
			PropertyChangeSupport changes) throws MetadataException {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		// The column gets its own PropertyTypeImpl, built from the class and change support;
		// building it can throw MetadataException.
		this.type = new PropertyTypeImpl(type, changes);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public PropertyType getType() {
		return type;
	}
}
