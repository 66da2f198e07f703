/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * the resource adapters of the workspace, each a connector project folder with a META-INF/ra.xml deployment
 * descriptor; adding and removing one notifies the listeners that plugin.xml files register.
 */
package com.ibm.adapter.j2ca.spi;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.common.PluginExtensions;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.IResourceAdapterListener;
import com.ibm.adapter.j2ca.api.ResourceAdapterEvent;
import com.ibm.etools.jca.Connector;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ResourceAdapterRegistry implements IResourceAdapterRegistry {

	public static final String LISTENER_EXTENSION_POINT = "com.ibm.adapter.j2ca.resourceAdapterListeners";

	private final Map<IProject, Descriptor> adapters = new LinkedHashMap<IProject, Descriptor>();
	private List<IResourceAdapterListener> listeners;

	public IResourceAdapterDescriptor addResourceAdapter(File folder) throws Exception {
		Document ra = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(folder, "META-INF/ra.xml"));
		String version = text(ra, "resourceadapter-version");
		Connector connector = new Connector(text(ra, "display-name"), version != null ? version : text(ra, "version"),
				text(ra, "vendor-name"));
		Descriptor descriptor = new Descriptor(ConnectorProjectHandle.forFolder(folder), connector);
		synchronized (this) {
			adapters.put(descriptor.project, descriptor);
		}
		fire(new ResourceAdapterEvent(ResourceAdapterEvent.ADDED, descriptor));
		return descriptor;
	}

	public void removeResourceAdapter(IProject connectorProject) {
		Descriptor descriptor;
		synchronized (this) {
			descriptor = adapters.get(connectorProject);
		}
		if (descriptor == null) {
			return;
		}
		fire(new ResourceAdapterEvent(ResourceAdapterEvent.REMOVED, descriptor));
		synchronized (this) {
			adapters.remove(connectorProject);
		}
	}

	public synchronized void updateResourceAdapterDiscoveryAgent(IProject connectorProject, IDiscoveryAgent agent,
			boolean attach) {
		Descriptor descriptor = adapters.get(connectorProject);
		if (descriptor != null) {
			descriptor.agent = attach ? agent : null;
		}
	}

	public synchronized IResourceAdapterDescriptor getResourceAdapter(String displayName, String version,
			String vendorName) {
		for (Descriptor d : adapters.values()) {
			Connector c = d.connector;
			if (displayName.equals(c.getDisplayName()) && version.equals(c.getVersion())
					&& vendorName.equals(c.getVendorName())) {
				return d;
			}
		}
		return null;
	}

	private void fire(ResourceAdapterEvent event) {
		List<IResourceAdapterListener> current;
		synchronized (this) {
			if (listeners == null) {
				listeners = PluginExtensions.createExecutableExtensions(LISTENER_EXTENSION_POINT,
						IResourceAdapterListener.class);
			}
			current = new ArrayList<IResourceAdapterListener>(listeners);
		}
		for (IResourceAdapterListener listener : current) {
			listener.notify(event);
		}
	}

	private static String text(Document doc, String element) {
		NodeList nodes = doc.getElementsByTagName(element);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private static final class Descriptor implements IResourceAdapterDescriptor {
		final IProject project;
		final Connector connector;
		IDiscoveryAgent agent;

		Descriptor(IProject project, Connector connector) {
			this.project = project;
			this.connector = connector;
		}

		public IProject getConnectorProject() {
			return project;
		}

		public Connector getConnector() {
			return connector;
		}

		public synchronized boolean hasDiscoveryAgent() {
			return agent != null;
		}

		public synchronized IDiscoveryAgent getDiscoveryAgent() {
			return agent;
		}
	}
}
