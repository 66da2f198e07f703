/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * hands out the one resource adapter registry of this process.
 */
package com.ibm.adapter.j2ca.api;

import com.ibm.adapter.j2ca.spi.ResourceAdapterRegistry;

public final class RegistryFactory {

	private static final RegistryFactory FACTORY = new RegistryFactory();

	private final ResourceAdapterRegistry registry = new ResourceAdapterRegistry();

	private RegistryFactory() {
	}

	public static RegistryFactory getFactory() {
		return FACTORY;
	}

	public IResourceAdapterRegistry getAPIResourceAdapterRegistry() {
		return registry;
	}

	public com.ibm.adapter.j2ca.spi.IResourceAdapterRegistry getSPIResourceAdapterRegistry() {
		return registry;
	}
}
