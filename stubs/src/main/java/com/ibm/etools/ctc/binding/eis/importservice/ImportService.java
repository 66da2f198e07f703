/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the import service of a connector project. Its EIS metadata is the WSDL document its descriptor names:
 * connecting reads it, port types are searched in it, and importing makes a WSDL definition of the chosen port type
 * with the chosen operations.
 */
package com.ibm.etools.ctc.binding.eis.importservice;

import com.ibm.etools.ctc.binding.eis.EISBindingPlugin;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;
import com.ibm.etools.ctc.wsdl.impl.DefinitionImpl;
import com.ibm.etools.ctc.wsdl.resources.WSDLResourceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ImportService {

	private final IImportServiceDescriptor descriptor;
	private Definition definition;

	public ImportService(String connectorProjectName) throws CoreException {
		descriptor = ImportServiceRegistry.getInstance().getDescriptor(connectorProjectName);
		if (descriptor == null) {
			throw error("connector project " + connectorProjectName + " has no import service descriptor", null);
		}
	}

	/** The address of the first port of the descriptor's WSDL document, as the template of the connection. */
	public ExtensibilityElement getAddressElement() throws CoreException {
		for (Iterator<?> s = read().getServices().values().iterator(); s.hasNext();) {
			for (Iterator<?> p = ((Service) s.next()).getPorts().values().iterator(); p.hasNext();) {
				List<?> elements = ((Port) p.next()).getExtensibilityElements();
				if (!elements.isEmpty()) {
					return (ExtensibilityElement) elements.get(0);
				}
			}
		}
		throw error(descriptor.getWsdlLocation() + " has no port address", null);
	}

	public void connect(ExtensibilityElement address) throws CoreException {
		if (address == null) {
			throw error("no address to connect to", null);
		}
		definition = read();
	}

	/**
	 * @param query port type local name; * stands for any characters, ? for one; null or "" finds all
	 */
	public PortType[] getPortTypes(String query, IProgressMonitor monitor) throws CoreException {
		Definition connected = connected();
		Pattern pattern = null;
		if (query != null && query.length() > 0) {
			StringBuilder regex = new StringBuilder();
			for (char c : query.toCharArray()) {
				regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
			}
			pattern = Pattern.compile(regex.toString());
		}
		List<PortType> result = new ArrayList<PortType>();
		for (Iterator<?> it = connected.getPortTypes().values().iterator(); it.hasNext();) {
			PortType portType = (PortType) it.next();
			if (pattern == null || pattern.matcher(portType.getQName().getLocalPart()).matches()) {
				result.add(portType);
			}
		}
		return result.toArray(new PortType[result.size()]);
	}

	/**
	 * @return a resource set with one WSDL resource, named after the port type, holding a definition of the port type
	 *         with the given operations and the messages they use
	 */
	public ResourceSet getDefinitions(Operation[] operations, PortType portType, IProgressMonitor monitor)
			throws CoreException {
		Definition connected = connected();
		Definition imported;
		try {
			imported = WSDLFactory.newInstance().newDefinition();
		} catch (WSDLException e) {
			throw error(e.getMessage(), e);
		}
		imported.setQName(connected.getQName());
		imported.setTargetNamespace(connected.getTargetNamespace());
		for (Iterator<?> it = connected.getNamespaces().entrySet().iterator(); it.hasNext();) {
			Map.Entry<?, ?> ns = (Map.Entry<?, ?>) it.next();
			imported.addNamespace((String) ns.getKey(), (String) ns.getValue());
		}
		imported.setTypes(connected.getTypes());
		PortType importedPortType = imported.createPortType();
		importedPortType.setQName(portType.getQName());
		importedPortType.setUndefined(false);
		for (Operation op : operations) {
			importedPortType.addOperation(op);
			if (op.getInput() != null && op.getInput().getMessage() != null) {
				imported.addMessage(op.getInput().getMessage());
			}
			if (op.getOutput() != null && op.getOutput().getMessage() != null) {
				imported.addMessage(op.getOutput().getMessage());
			}
			for (Iterator<?> f = op.getFaults().values().iterator(); f.hasNext();) {
				Fault fault = (Fault) f.next();
				if (fault.getMessage() != null) {
					imported.addMessage(fault.getMessage());
				}
			}
		}
		imported.addPortType(importedPortType);

		ResourceSet resourceSet = new ResourceSetImpl();
		Resource resource = new WSDLResourceImpl(URI.createURI(portType.getQName().getLocalPart() + ".wsdl"));
		resource.getContents().add(new DefinitionImpl(imported));
		resourceSet.getResources().add(resource);
		return resourceSet;
	}

	private Definition connected() throws CoreException {
		if (definition == null) {
			throw error("the import service of " + descriptor.getConnectorProjectName() + " is not connected", null);
		}
		return definition;
	}

	private Definition read() throws CoreException {
		try {
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false);
			return reader.readWSDL(descriptor.getWsdlLocation());
		} catch (WSDLException e) {
			throw error("cannot read " + descriptor.getWsdlLocation() + ": " + e.getMessage(), e);
		}
	}

	private static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, EISBindingPlugin.PLUGIN_ID, 0, message, cause));
	}
}
