package com.ibm.adapter.eis.wsif.property;

import com.ibm.propertygroup.spi.BasePropertyDescriptor;

import org.eclipse.core.runtime.CoreException;

/**
 * The port type query string of an EIS search: a port type name, in which * stands for any
 * characters. With no value all port types are found.
 */
public class ResourceAdapterSearchParameter extends BasePropertyDescriptor {

	public static final String NAME = "PortTypeQueryString";

	public ResourceAdapterSearchParameter(String displayName, String description) throws CoreException {
		super(NAME, displayName, description, String.class);
	}
}
