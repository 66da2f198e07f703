/*
 * Stand-in for the property group API of the import/discovery tooling framework (not served by any registry): 
 * a named group of properties, e.g. connection or search parameters.
 */
package com.ibm.propertygroup.api;

public interface IPropertyGroup {

	String getName();

	IPropertyDescriptor[] getProperties();

	/** @return the property of that name, or null */
	IPropertyDescriptor getProperty(String name);
}
