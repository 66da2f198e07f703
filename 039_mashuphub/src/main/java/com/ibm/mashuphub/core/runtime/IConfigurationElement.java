/*
 * Read access to one configuration element of an extension: name, value, attributes, children,
 * parent, and creating an executable extension from a property.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.CoreException;

public interface IConfigurationElement {
	String getAttribute(String name);
	String[] getAttributeNames();
	IConfigurationElement[] getChildren();
	IConfigurationElement[] getChildren(String name);
	IExtension getDeclaringExtension();
	String getName();
	Object getParent();
	String getValue();
	Object createExecutableExtension(String propertyName) throws CoreException;
	
}
