/*
 * Callback handing a created extension its configuration element, property name and extra data.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.CoreException;

public interface IExecutableExtension {
	void setInitializationData(IConfigurationElement config,
							   String propertyName,
							   Object data) throws CoreException;
}
