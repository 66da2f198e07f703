/*
 * Stand-in for the property group API of the import/discovery tooling framework (not served by any registry): 
 * one property of a group.
 */
package com.ibm.propertygroup.api;

public interface IPropertyDescriptor {

	String getName();

	String getDisplayName();

	String getDescription();
}
