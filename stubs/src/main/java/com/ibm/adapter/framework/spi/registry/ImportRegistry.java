/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the import registry: discovery agents and import configurations by name, and the workspace resource writers
 * that plugin.xml files register under the extension point "com.ibm.adapter.framework.workspaceResourceWriters".
 */
package com.ibm.adapter.framework.spi.registry;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.PluginExtensions;
import com.ibm.adapter.framework.spi.ImportConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ImportRegistry implements IImportRegistry {

	public static final String WRITER_EXTENSION_POINT = "com.ibm.adapter.framework.workspaceResourceWriters";

	private final Map<QName, IDiscoveryAgent> agents = new LinkedHashMap<QName, IDiscoveryAgent>();
	private final Map<QName, ImportConfiguration> configurations = new LinkedHashMap<QName, ImportConfiguration>();
	private List<IWorkspaceResourceWriter> writers;

	public synchronized void registerDiscoveryAgent(IDiscoveryAgent agent) throws ImportException {
		QName name = agent.getMetaData().getAgentName();
		if (agents.containsKey(name)) {
			throw new ImportException(new Status(IStatus.ERROR, "com.ibm.adapter.framework", 0,
					"discovery agent " + name + " is already registered", null));
		}
		agents.put(name, agent);
	}

	public synchronized void removeDiscoveryAgent(QName agentName) {
		agents.remove(agentName);
	}

	public synchronized IDiscoveryAgent getDiscoveryAgent(QName agentName) {
		return agents.get(agentName);
	}

	public synchronized void registerImportConfiguration(ImportConfiguration configuration) throws ImportException {
		QName name = configuration.getConfigurationName();
		if (configurations.containsKey(name)) {
			throw new ImportException(new Status(IStatus.ERROR, "com.ibm.adapter.framework", 0,
					"import configuration " + name + " is already registered", null));
		}
		configurations.put(name, configuration);
	}

	public synchronized void removeImportConfiguration(QName configurationName) {
		configurations.remove(configurationName);
	}

	public synchronized ImportConfiguration getImportConfiguration(QName configurationName) {
		return configurations.get(configurationName);
	}

	public synchronized IWorkspaceResourceWriter[] getWorkspaceResourceWriterByImportKind(QName importKind) {
		if (writers == null) {
			writers = PluginExtensions.createExecutableExtensions(WRITER_EXTENSION_POINT, IWorkspaceResourceWriter.class);
		}
		List<IWorkspaceResourceWriter> result = new ArrayList<IWorkspaceResourceWriter>();
		for (IWorkspaceResourceWriter writer : writers) {
			if (importKind.equals(writer.getImportKind())) {
				result.add(writer);
			}
		}
		return result.toArray(new IWorkspaceResourceWriter[result.size()]);
	}
}
