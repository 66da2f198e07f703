/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): the import wizard, as a
 * command. It adds a connector project folder (META-INF/ra.xml) whose import service descriptor names a WSDL
 * document, lets the discovery agent that the plugin.xml listeners attach search the port types, imports one port
 * type with the named operations and prints what was imported.
 *
 *   java com.ibm.adapter.framework.common.ImportDriver <connectorProjectFolder> <wsdlFile> <portTypeQuery> [operation...]
 */
package com.ibm.adapter.framework.common;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.spi.query.BaseResultNode;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.spi.IResourceAdapterRegistry;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.etools.ctc.wsdl.Definition;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyDescriptor;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;

public final class ImportDriver {

	private ImportDriver() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: ImportDriver <connectorProjectFolder> <wsdlFile> <portTypeQuery> [operation...]");
			System.exit(2);
		}
		File project = new File(args[0]);
		ImportServiceRegistry.getInstance().addDescriptor(
				new ImportServiceDescriptor(project.getName(), new File(args[1]).toURI().toString()));
		IResourceAdapterRegistry adapters = com.ibm.adapter.j2ca.api.RegistryFactory.getFactory()
				.getSPIResourceAdapterRegistry();
		IResourceAdapterDescriptor adapter = adapters.addResourceAdapter(project);
		if (!adapter.hasDiscoveryAgent()) {
			System.err.println("no discovery agent was attached to " + project);
			System.exit(1);
		}
		IDiscoveryAgent agent = adapter.getDiscoveryAgent();
		System.out.println("agent " + agent.getMetaData().getAgentName());
		agent.initialize(null, agent.getInitializeProperties());

		ISearchTree tree = agent.getSearchTree();
		IPropertyGroup query = tree.getSearchParameters();
		((BasePropertyDescriptor) query.getProperties()[0]).setValue(args[2]);
		IResultNodeSelection selection = tree.createResultNodeSelection();
		List<String> operations = Arrays.asList(args).subList(3, args.length);
		for (IResultNodeIterator it = tree.performQuery(query, null).getResultNodeIterator(); it.hasNext();) {
			BaseResultNode portType = (BaseResultNode) it.next();
			System.out.println("port type " + portType.getName());
			boolean first = selection.getSelection().length == 0;
			if (first) {
				selection.add(portType);
			}
			IResultNodeIterator ops = portType.getChildren(portType.getAppliedFilter(), null).getResultNodeIterator();
			while (ops.hasNext()) {
				IResultNode op = ops.next();
				System.out.println("  operation " + op.getName());
				if (first && operations.contains(op.getName())) {
					selection.add(op);
				}
			}
		}
		if (selection.getSelection().length == 0) {
			return;
		}
		IImportResult result = agent.performImport(null, selection);
		Definition definition = (Definition) result.getImportData();
		for (Iterator<?> it = definition.getPortTypes().values().iterator(); it.hasNext();) {
			PortType portType = (PortType) it.next();
			System.out.println("imported " + portType.getQName());
			for (Object op : portType.getOperations()) {
				System.out.println("  operation " + ((Operation) op).getName());
			}
		}
		adapters.removeResourceAdapter(adapter.getConnectorProject());
	}
}
