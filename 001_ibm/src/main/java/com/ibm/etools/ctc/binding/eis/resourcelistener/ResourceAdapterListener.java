/*
 * Registers or unregisters a WSIF discovery agent and its import configurations when a resource
 * adapter event arrives. For event type 0 it needs an import service descriptor for the connector
 * project, flags the project as a service project, builds an EisWsifDiscoveryAgent from the
 * connector's display name, version and vendor, binds it to the adapter, registers it, and then
 * registers one import configuration for each workspace resource writer of the agent's import
 * kind. For event type 1 it removes such an agent and the configurations named by the same scheme.
 * An ImportException from either branch is logged to the plugin log instead of being thrown, and
 * any other event type does nothing.
 */
package com.ibm.etools.ctc.binding.eis.resourcelistener;

import com.ibm.adapter.eis.wsif.discovery.EisWsifDiscoveryAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.adapter.framework.spi.ImportConfiguration;
import com.ibm.adapter.framework.spi.registry.IImportRegistry;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.IResourceAdapterListener;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.adapter.j2ca.api.ResourceAdapterEvent;
import com.ibm.adapter.j2ca.spi.IResourceAdapterRegistry;
import com.ibm.etools.ctc.binding.eis.EISBindingPlugin;
import com.ibm.etools.ctc.binding.eis.EISMessageResource;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.etools.ctc.project.builder.ServiceWorkspaceResourceChangeListener;
import com.ibm.etools.jca.Connector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ResourceAdapterListener implements IResourceAdapterListener {

	public void notify(ResourceAdapterEvent event) {
		IResourceAdapterDescriptor resourceAdapter = event.getResourceAdapter();

		try {
			if (event.getEventType() == 0) {
				// create import configuration on add extraction event
				IProject connectorProject = resourceAdapter.getConnectorProject();
				// only projects with an import service descriptor are processed
				IImportServiceDescriptor eisDescriptor =
					ImportServiceRegistry.getInstance().getDescriptor(connectorProject.getName());
				if (null == eisDescriptor)
					return;
				// The service project flag is set before the discovery agent check, so a project
				// is flagged even when its adapter already has an agent; a failure to set it does
				// not stop registration.
				try {
					connectorProject.setSessionProperty(
						ServiceWorkspaceResourceChangeListener.SERVICE_PROJECT_FLAG, Boolean.TRUE);
				} catch (CoreException e) {
					// ignored; processing continues
				}

				// An adapter that already has a discovery agent is left alone, so a repeated event
				// does not create or register a second agent.
				if (resourceAdapter.hasDiscoveryAgent())
					return;

				Connector connector = resourceAdapter.getConnector();
				//create EISWsifDiscoveryAgent
				IDiscoveryAgent agent =
					new EisWsifDiscoveryAgent(
						connectorProject.getName(),
						connector.getDisplayName(), connector.getVersion(), connector.getVendorName());
				//associate agent with resource adapter
				IResourceAdapterRegistry raRegistry =
					RegistryFactory.getFactory().getSPIResourceAdapterRegistry();
				raRegistry.updateResourceAdapterDiscoveryAgent(
					resourceAdapter.getConnectorProject(),
					agent,
					true);
				//add agent to import registry
				IImportRegistry importRegistry =
					com.ibm.adapter.framework.common.RegistryFactory.getFactory().getSPIImportRegistry();
				importRegistry.registerDiscoveryAgent(agent);

				// find import configuration(s)
				IWorkspaceResourceWriter[] writers =
					com.ibm.adapter.framework.common.RegistryFactory
						.getFactory()
						.getAPIImportRegistry()
						.getWorkspaceResourceWriterByImportKind(
						agent.getMetaData().getImportKind());
				// With no writers the agent stays registered but gets no import configurations.
				if (null != writers) {
					for (int i = 0; i < writers.length; i++) {
						IWorkspaceResourceWriter writer = writers[i];
						ImportConfiguration importConfiguration = new ImportConfiguration();
						// For an agent named {nsA}Agent and a writer named {nsW}Writer this gives
						// the namespace "nsA_nsW" and the local part
						// "Agent_Writer_ImportConfiguration"; the removal branch rebuilds the name
						// the same way, so both must change together or removal will miss the
						// configuration.
						QName importConfigurationName =
							QnameHelper.createQName(
								agent.getMetaData().getAgentName().getNamespaceURI()
									+ "_"
									+ writer.getName().getNamespaceURI(),
								agent.getMetaData().getAgentName().getLocalPart()
									+ "_"
									+ writer.getName().getLocalPart()
									+ "_ImportConfiguration");
						importConfiguration.setConfigurationName(importConfigurationName);
						importConfiguration.setDiscoveryAgent(agent);
						importConfiguration.setWorkspaceResourceWriter(writer);
						// If either local part is null, EISMessageResource returns the plain
						// message without any inserts.
						String description = EISMessageResource.instance().getString(
								EISMessageResource.EIS_WSIF_IMPORT_CONFIG_DESCRIPTION,
								agent.getMetaData().getAgentName().getLocalPart(),
								writer.getName().getLocalPart());
						importConfiguration.setDescription(description);
						String display = EISMessageResource.instance().getString(
								EISMessageResource.EIS_WSIF_IMPORT_CONFIG_DISPLAY_NAME,
								connector.getDisplayName());
						importConfiguration.setDisplayName(display);
						importRegistry.registerImportConfiguration(importConfiguration);
					} // end for
				} // end if
			} else if (event.getEventType() == 1) {
				// Only an adapter that has a discovery agent of type EisWsifDiscoveryAgent is
				// cleaned up, so agents of other types are not touched.
				if (!resourceAdapter.hasDiscoveryAgent())
					return;
				IDiscoveryAgent agent = resourceAdapter.getDiscoveryAgent();
				if (agent instanceof EisWsifDiscoveryAgent) {
					// remove agent from import registry by name
					IImportRegistry importRegistry =
						com.ibm.adapter.framework.common.RegistryFactory.getFactory().getSPIImportRegistry();

					// The agent is removed by its qualified name, not by object identity.
					importRegistry.removeDiscoveryAgent(agent.getMetaData().getAgentName());

					// find import configuration(s) and remove them
					IWorkspaceResourceWriter[] writers =
						com.ibm.adapter.framework.common.RegistryFactory
							.getFactory()
							.getAPIImportRegistry()
							.getWorkspaceResourceWriterByImportKind(
							agent.getMetaData().getImportKind());
					if (null != writers) {
						for (int i = 0; i < writers.length; i++) {
							IWorkspaceResourceWriter writer = writers[i];
							QName importConfigurationName =
								QnameHelper.createQName(
									agent.getMetaData().getAgentName().getNamespaceURI()
										+ "_"
										+ writer.getName().getNamespaceURI(),
									agent.getMetaData().getAgentName().getLocalPart()
										+ "_"
										+ writer.getName().getLocalPart()
										+ "_ImportConfiguration");
							// Configurations are found only by their rebuilt names, so a writer
							// added or removed since registration changes which configurations get
							// removed.
							importRegistry.removeImportConfiguration(importConfigurationName);
						} // end for
					} // end if
				}
			}
		} catch (ImportException ie) {
			// The status uses the plugin id with code 0 and keeps the exception as its cause for
			// the log.
			IStatus status = new Status(Status.ERROR, "com.ibm.etools.ctc.binding.eis", 0,
										ie.getMessage(), ie);
			ILog logger = EISBindingPlugin.getPlugin().getLog();
			logger.log(status);
		}
	}

}
