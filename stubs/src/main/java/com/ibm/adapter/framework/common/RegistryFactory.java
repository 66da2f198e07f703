/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * hands out the one import registry of this process.
 */
package com.ibm.adapter.framework.common;

import com.ibm.adapter.framework.api.IImportRegistry;
import com.ibm.adapter.framework.spi.registry.ImportRegistry;

public final class RegistryFactory {

	private static final RegistryFactory FACTORY = new RegistryFactory();

	private final ImportRegistry registry = new ImportRegistry();

	private RegistryFactory() {
	}

	public static RegistryFactory getFactory() {
		return FACTORY;
	}

	public IImportRegistry getAPIImportRegistry() {
		return registry;
	}

	public com.ibm.adapter.framework.spi.registry.IImportRegistry getSPIImportRegistry() {
		return registry;
	}
}
