/*
 * Stand-in for the property group API of the import/discovery tooling framework (not served by any registry): 
 * base of properties: name, display name, description and a value of a given type.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BasePropertyDescriptor implements IPropertyDescriptor {

	private final String name;
	private final String displayName;
	private final String description;
	private final Class<?> type;
	private Object value;

	/** @throws CoreException when the name is empty */
	public BasePropertyDescriptor(String name, String displayName, String description, Class<?> type)
			throws CoreException {
		if (name == null || name.length() == 0) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.propertygroup", "a property needs a name"));
		}
		this.name = name;
		this.displayName = displayName == null ? name : displayName;
		this.description = description;
		this.type = type;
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

	public Object getValue() {
		return value;
	}

	/** @throws IllegalArgumentException when the value is not of the property's type */
	public void setValue(Object value) {
		if (value != null && !type.isInstance(value)) {
			throw new IllegalArgumentException(name + " takes a " + type.getName());
		}
		this.value = value;
	}
}
