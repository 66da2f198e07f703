/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the import service descriptors by connector project name.
 */
package com.ibm.etools.ctc.binding.eis.importservice;

import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImportServiceRegistry {

	private static final ImportServiceRegistry INSTANCE = new ImportServiceRegistry();

	private final Map<String, IImportServiceDescriptor> descriptors = new ConcurrentHashMap<String, IImportServiceDescriptor>();

	private ImportServiceRegistry() {
	}

	public static ImportServiceRegistry getInstance() {
		return INSTANCE;
	}

	public void addDescriptor(IImportServiceDescriptor descriptor) {
		descriptors.put(descriptor.getConnectorProjectName(), descriptor);
	}

	public void removeDescriptor(String connectorProjectName) {
		descriptors.remove(connectorProjectName);
	}

	/** @return the descriptor of the project, or null when the project has none */
	public IImportServiceDescriptor getDescriptor(String connectorProjectName) {
		return descriptors.get(connectorProjectName);
	}
}
