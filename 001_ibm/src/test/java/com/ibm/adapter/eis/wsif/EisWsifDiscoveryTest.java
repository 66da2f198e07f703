/*
 * Drives EIS discovery end to end from a temporary connector project: addAdapter writes an ra.xml
 * and the WSDL, registers an import service descriptor for them, then adds the project to the
 * resource adapter registry, after which the tests expect a discovery agent and an import
 * configuration in the import registry. Each test initializes the agent, queries its search tree
 * with a port type pattern, builds a selection of a port type and some of its operations, and
 * imports it, checking the resulting Definition. The registries are static and shared, so each
 * test removes its adapter, and the two tests use different display names, which keeps their
 * project directories and agent names apart.
 */
package com.ibm.adapter.eis.wsif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.adapter.eis.wsif.discovery.EisWsifDiscoveryAgent;
import com.ibm.adapter.eis.wsif.property.ResourceAdapterSearchParameter;
import com.ibm.adapter.eis.wsif.query.EisImportResult;
import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.spi.registry.IImportRegistry;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.spi.IResourceAdapterRegistry;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.etools.ctc.project.builder.ServiceWorkspaceResourceChangeListener;
import com.ibm.etools.ctc.wsdl.Definition;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the discovery framework: a connector project with an import service descriptor is added
 * to the workspace, and the agent that plugin.xml's listener registers is used for an import.
 */
class EisWsifDiscoveryTest {

	/**
	 * Three port types: PhoneBook with add, del and show, Admin with reset, and Empty with no
	 * operations. The PhoneBook operations share EntryIn and EntryOut, and Admin alone uses
	 * ResetIn, which fixes the message count checked after an import.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
			+ " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:tns='http://phonebook'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://phonebook' name='PhoneBook'>"
			+ "<message name='EntryIn'><part name='name' type='xsd:string'/></message>"
			+ "<message name='EntryOut'><part name='result' type='xsd:string'/></message>"
			+ "<message name='ResetIn'><part name='all' type='xsd:boolean'/></message>"
			+ "<portType name='PhoneBook'>"
			+ "<operation name='add'><input message='tns:EntryIn'/><output message='tns:EntryOut'/></operation>"
			+ "<operation name='del'><input message='tns:EntryIn'/><output message='tns:EntryOut'/></operation>"
			+ "<operation name='show'><input message='tns:EntryIn'/><output message='tns:EntryOut'/></operation>"
			+ "</portType>"
			+ "<portType name='Admin'><operation name='reset'><input message='tns:ResetIn'/></operation></portType>"
			+ "<portType name='Empty'/>"
			+ "<binding name='PhoneBookBinding' type='tns:PhoneBook'>"
			+ "<soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/></binding>"
			+ "<service name='PhoneBookService'><port name='PhoneBookPort' binding='tns:PhoneBookBinding'>"
			+ "<soap:address location='http://localhost:9080/phonebook'/></port></service>"
			+ "</definitions>";

	/**
	 * The project directory is the display name with spaces turned into underscores, e.g. "Phone
	 * Book EIS" becomes "Phone_Book_EIS", and that name reappears in the agent and configuration
	 * QNames the tests assert. The descriptor is keyed by that directory name and points at the
	 * WSDL file's URI.
	 */
	private static IResourceAdapterDescriptor addAdapter(Path dir, String displayName) throws Exception {
		File project = dir.resolve(displayName.replace(' ', '_')).toFile();
		// mkdirs creates the project directory and META-INF in one call.
		new File(project, "META-INF").mkdirs();
		Files.writeString(new File(project, "META-INF/ra.xml").toPath(), "<connector><display-name>" + displayName
				+ "</display-name><vendor-name>Test Vendor</vendor-name><eis-type>PhoneBook</eis-type>"
				+ "<resourceadapter-version>1.0</resourceadapter-version></connector>");
		File wsdl = new File(project, "PhoneBook.wsdl");
		Files.writeString(wsdl.toPath(), WSDL);
		ImportServiceRegistry.getInstance().addDescriptor(
				new ImportServiceDescriptor(project.getName(), wsdl.toURI().toString()));
		return raRegistry().addResourceAdapter(project);
	}

	/**
	 * Two RegistryFactory classes share a simple name, so both are written fully qualified instead
	 * of imported.
	 */
	private static IResourceAdapterRegistry raRegistry() {
		return com.ibm.adapter.j2ca.api.RegistryFactory.getFactory().getSPIResourceAdapterRegistry();
	}

	private static IImportRegistry importRegistry() {
		return com.ibm.adapter.framework.common.RegistryFactory.getFactory().getSPIImportRegistry();
	}

	/**
	 * Returns the same agent the descriptor holds, now initialized with its unmodified connection
	 * properties and a null first argument.
	 */
	private static IDiscoveryAgent initializedAgent(IResourceAdapterDescriptor adapter) throws ImportException {
		IDiscoveryAgent agent = adapter.getDiscoveryAgent();
		IPropertyGroup connection = agent.getInitializeProperties();
		assertEquals(1, connection.getProperties().length); // elementType and required are taken out
		agent.initialize(null, connection);
		return agent;
	}

	/**
	 * The first search property is cast to ResourceAdapterSearchParameter and given the pattern;
	 * null asks for every port type.
	 */
	private static List<IResultNode> query(ISearchTree tree, String portTypes) throws ImportException {
		IPropertyGroup parameters = tree.getSearchParameters();
		((ResourceAdapterSearchParameter) parameters.getProperties()[0]).setValue(portTypes);
		List<IResultNode> nodes = new ArrayList<>();
		for (IResultNodeIterator it = tree.performQuery(parameters, null).getResultNodeIterator(); it.hasNext();) {
			nodes.add(it.next());
		}
		return nodes;
	}

	/**
	 * The cast reaches getChildren so the node's own applied filter is reused; the operations come
	 * back in WSDL order, which the tests rely on.
	 */
	private static List<IResultNode> children(IResultNode portType) throws ImportException {
		List<IResultNode> nodes = new ArrayList<>();
		com.ibm.adapter.framework.spi.query.BaseResultNode node = (com.ibm.adapter.framework.spi.query.BaseResultNode) portType;
		for (IResultNodeIterator it = node.getChildren(node.getAppliedFilter(), null).getResultNodeIterator(); it.hasNext();) {
			nodes.add(it.next());
		}
		return nodes;
	}

	@Test
	void addSearchImportRemove(@TempDir Path dir) throws Exception {
		IResourceAdapterDescriptor adapter = addAdapter(dir, "Phone Book EIS");

		// the listener registered the agent, with an import configuration for the WSDL writer
		QName agentName = new QName("Phone_Book_EIS/1.0/Test_Vendor", "Phone_Book_EIS");
		// The agent's QName is built from the project name, adapter version and vendor name with
		// underscores.
		IDiscoveryAgent agent = importRegistry().getDiscoveryAgent(agentName);
		assertTrue(agent instanceof EisWsifDiscoveryAgent);
		assertSame(agent, adapter.getDiscoveryAgent());
		assertEquals(Boolean.TRUE, adapter.getConnectorProject()
				.getSessionProperty(ServiceWorkspaceResourceChangeListener.SERVICE_PROJECT_FLAG));
		// Namespace is the agent namespace, an underscore and the writer's namespace; local part
		// is the adapter name plus "_EisWsifWorkspaceWriter_ImportConfiguration".
		QName configName = new QName("Phone_Book_EIS/1.0/Test_Vendor_com/ibm/adapter/eis/wsif",
				"Phone_Book_EIS_EisWsifWorkspaceWriter_ImportConfiguration");
		assertEquals("Phone Book EIS WSDL import", importRegistry().getImportConfiguration(configName).getDisplayName());

		// search: port types with their operations; a port type without operations is left out
		ISearchTree tree = initializedAgent(adapter).getSearchTree();
		// PhoneBook and Admin are found; Empty has no operations, so 2 rather than 3.
		assertEquals(2, query(tree, null).size());
		// * stands for any characters, so "Phone*" matches only PhoneBook.
		List<IResultNode> found = query(tree, "Phone*");
		assertEquals(1, found.size());
		IResultNode phoneBook = found.get(0);
		// Node names are QNames in the {namespace}local form.
		assertEquals("{http://phonebook}PhoneBook", phoneBook.getName());
		List<IResultNode> operations = children(phoneBook);
		assertEquals(3, operations.size());
		assertEquals("add", operations.get(0).getName());
		assertSame(phoneBook, operations.get(0).getParent());

		// import the port type with two of its operations
		IResultNodeSelection selection = tree.createResultNodeSelection();
		// The port type goes in first; the second test shows an operation added before it is
		// rejected.
		selection.add(phoneBook);
		selection.add(operations.get(0));
		// Indexes 0 and 2 are add and show, so del is left out of the import.
		selection.add(operations.get(2));
		EisImportResult result = (EisImportResult) agent.performImport(null, selection);
		assertSame(adapter, result.getResourceAdapterDescriptor());
		Definition definition = (Definition) result.getImportData();
		assertEquals("http://phonebook", definition.getTargetNamespace());
		// Only the selected port type is copied; Admin and Empty are dropped.
		assertEquals(1, definition.getPortTypes().size());
		PortType imported = (PortType) definition.getPortTypes().get(new QName("http://phonebook", "PhoneBook"));
		List<String> names = new ArrayList<>();
		for (Object op : imported.getOperations()) {
			names.add(((Operation) op).getName());
		}
		assertEquals(List.of("add", "show"), names);
		// add and show need only EntryIn and EntryOut, so ResetIn is left out: 2 messages.
		assertEquals(2, definition.getMessages().size());

		// removing the adapter unregisters the agent and its configuration
		raRegistry().removeResourceAdapter(adapter.getConnectorProject());
		// Removing the connector project also unregisters both the agent and its import
		// configuration.
		assertNull(importRegistry().getDiscoveryAgent(agentName));
		assertNull(importRegistry().getImportConfiguration(configName));
	}

	@Test
	void selectionAndImportRules(@TempDir Path dir) throws Exception {
		IResourceAdapterDescriptor adapter = addAdapter(dir, "Rules EIS");
		try {
			// an agent must be initialized before it imports
			IDiscoveryAgent fresh = adapter.getDiscoveryAgent().newInstance();
			// newInstance gives an agent that was never initialized, so even an empty selection
			// fails to import.
			assertThrows(ImportException.class,
					() -> fresh.performImport(null, fresh.getSearchTree().createResultNodeSelection()));

			IDiscoveryAgent agent = initializedAgent(adapter);
			ISearchTree tree = agent.getSearchTree();
			List<IResultNode> portTypes = query(tree, "*");
			// The query's order of port types isn't relied on; the two nodes are told apart by
			// name.
			IResultNode phoneBook = portTypes.get(0).getName().endsWith("PhoneBook") ? portTypes.get(0) : portTypes.get(1);
			IResultNode admin = portTypes.get(0) == phoneBook ? portTypes.get(1) : portTypes.get(0);

			IResultNodeSelection selection = tree.createResultNodeSelection();
			// operations only after their own port type
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
					() -> selection.add(children(phoneBook).get(0)));
			// An operation is refused while its own port type is not yet in the selection.
			assertEquals("The operation does not belong to the selected port type.", e.getMessage());
			selection.add(phoneBook);
			// While one port type is selected, neither another port type nor an operation of it
			// can join.
			assertThrows(IllegalArgumentException.class, () -> selection.add(admin));
			assertThrows(IllegalArgumentException.class, () -> selection.add(children(admin).get(0)));

			// a port type without any of its operations cannot be imported
			ImportException noOps = assertThrows(ImportException.class, () -> agent.performImport(null, selection));
			// The rule is checked at import time and reported through the exception's status.
			assertEquals("Select at least one operation of the selected port type.", noOps.getStatus().getMessage());

			// after removing the port type another one can be selected
			selection.remove(phoneBook);
			// Removing the port type frees the selection for a different one.
			selection.add(admin);
			selection.add(children(admin).get(0));
			Definition definition = (Definition) agent.performImport(null, selection).getImportData();
			assertNotNull(definition.getPortTypes().get(new QName("http://phonebook", "Admin")));
			assertFalse(definition.getPortTypes().containsKey(new QName("http://phonebook", "PhoneBook")));
		} finally {
			// Runs even when an assertion fails, so the shared registries do not keep this
			// adapter.
			raRegistry().removeResourceAdapter(adapter.getConnectorProject());
		}
	}
}
