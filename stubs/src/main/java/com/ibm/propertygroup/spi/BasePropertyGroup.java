/*
 * Stand-in for the property group API of the import/discovery tooling framework (not served by any registry): 
 * a group of properties kept in the order they were added.
 */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BasePropertyGroup implements IPropertyGroup {

	private final String name;
	private final String displayName;
	private final String description;
	private final List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

	/** @throws CoreException when the name is empty */
	public BasePropertyGroup(String name, String displayName, String description) throws CoreException {
		if (name == null || name.length() == 0) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.propertygroup", "a property group needs a name"));
		}
		this.name = name;
		this.displayName = displayName == null ? name : displayName;
		this.description = description;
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

	public void addProperty(IPropertyDescriptor property) {
		properties.add(property);
	}

	public void remove(IPropertyDescriptor property) {
		properties.remove(property);
	}

	public IPropertyDescriptor[] getProperties() {
		return properties.toArray(new IPropertyDescriptor[properties.size()]);
	}

	public IPropertyDescriptor getProperty(String propertyName) {
		for (IPropertyDescriptor p : properties) {
			if (p.getName().equals(propertyName)) {
				return p;
			}
		}
		return null;
	}
}
