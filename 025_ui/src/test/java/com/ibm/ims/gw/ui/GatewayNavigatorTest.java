/*
 * Drives the gateway navigator's controllers against a StandInGatewayServer that is started once
 * for the class. Admin connections are created through GatewayTestSupport, and the tests then walk
 * folders, connection profiles, properties profiles and services through create, edit, read, stop,
 * start, export and delete. Most tests add an admin connection with a name of their own to the
 * shared GwNavController singleton. Nodes from earlier tests stay in its lists, so the assertions
 * look only at the node each test made. The widget checks build real SWT controls on
 * Display.getDefault() and reach a field through after, which returns the control placed right
 * after a given label.
 */
package com.ibm.ims.gw.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gateway.api.StandInGatewayServer;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.wizard.EditConnectionProfileWizard;
import com.ibm.ims.gw.ui.wizard.InteractionSpecComposite;
import com.ibm.ims.gw.ui.wizard.NewServiceTestProjectWizard;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The gateway navigator against the stand-in gateway server. The navigator's content
 * provider, double-click and handlers need a running workbench, so the test goes through the
 * controllers they call, in the order they call them.
 */
class GatewayNavigatorTest {

	private static StandInGatewayServer server;
	/**
	 * The singleton keeps its server nodes for the whole JVM, so every test here, and every other
	 * test class, sees connections added before it.
	 */
	private final GwNavController gwNav = GwNavController.getSingletonInstance();

	@BeforeAll
	static void startServer() throws Exception {
		// Besides starting the server, GatewayTestSupport installs the plug-in activators and the
		// Authenticator the controllers use.
		server = GatewayTestSupport.startServer();
	}

	@AfterAll
	static void stopServer() {
		// Only the server is stopped; the admin connections added to the singleton stay
		// registered.
		server.stop();
	}

	@Test
	void adminConnectionExpandsToFoldersAndManagesConnectionProfiles() throws Exception {
		// The node returned is the one the singleton registered, as the contains check confirms.
		GwServerNode serverNode = GatewayTestSupport.addAdminConnection("nav", server.getPort());
		assertTrue(gwNav.getServerNodes().contains(serverNode));

		Object[] folders = gwNav.populateServerNodeWithFolders(serverNode);
		// The folders come back in a fixed order: connections, properties profiles, services. The
		// cast of index 0 depends on that order.
		assertEquals(3, folders.length);
		ConnectionsFolder connFolder = (ConnectionsFolder) folders[0];
		assertTrue(folders[1] instanceof PropertiesProfilesFolder);
		assertTrue(folders[2] instanceof ServicesFolder);
		// When the server has no connection profiles, reading the folder throws rather than
		// returning an empty array. isInformational marks this empty case, unlike the connectivity
		// failure in the unreachable-server test.
		GatewayResourceException none = assertThrows(GatewayResourceException.class, () -> gwNav.populateConnectionNodes(connFolder));
		assertTrue(none.isInformational());

		// Create: the wizard's finish saves the profile, then the handler adds its node.
		EditConnectionController create = new EditConnectionController(serverNode);
		// createNewProfile starts a blank profile for the setters to fill. The port goes in as the
		// string "9999", and getPort later returns it as the int 9999.
		create.createNewProfile();
		create.setProfileName("CONN1");
		create.setHostname("imshost");
		create.setPort("9999");
		create.saveToGwServer();
		// Only after saveToGwServer is the profile handed to the navigator, which builds its node;
		// re-reading the folder then gives exactly one node.
		ConnectionProfileNode node = gwNav.addGatewayConnection(create.getGwConn(), serverNode);
		assertEquals("CONN1", node.getName());
		assertEquals(1, gwNav.populateConnectionNodes(connFolder).length);

		// Edit: the wizard's page needs the workbench's help system, so only its finish runs here.
		EditConnectionController edit = new EditConnectionController(serverNode);
		// editExistingProfile loads CONN1 from the server, so the hostname read back is the one
		// the create step saved.
		edit.editExistingProfile("CONN1");
		assertEquals("imshost", edit.getHostname());
		// Makes sure an SWT Display exists on this thread before the wizard is built.
		Display.getDefault();
		EditConnectionProfileWizard wizard = new EditConnectionProfileWizard(edit);
		// The hostname is changed on the controller after the wizard is built; performFinish saves
		// the controller's current state, as the re-read shows.
		edit.setHostname("otherhost");
		assertTrue(wizard.performFinish());
		// A fresh controller reads the profile from the server again, so the check sees what was
		// stored and not the edit controller's copy in memory.
		EditConnectionController reread = new EditConnectionController(serverNode);
		reread.editExistingProfile("CONN1");
		assertEquals("otherhost", reread.getHostname());
		// The port, left untouched by the edit, is still 9999.
		assertEquals(9999, reread.getPort());

		// Delete
		gwNav.deleteConnProfile((ConnectionProfileNode) connFolder.getChildren()[0]);
		// Deleting the only profile empties the folder's children, and reading the folder from the
		// server again gives back the informational exception.
		assertEquals(0, connFolder.getChildren().length);
		assertTrue(assertThrows(GatewayResourceException.class, () -> gwNav.populateConnectionNodes(connFolder)).isInformational());
	}

	@Test
	void serviceIsStartedStoppedAndExported() throws Exception {
		// IVTNOIN has direction 0 (input, with the TRCD field) and IVTNOOUT has direction 1
		// (output). Both must be on the server before the service wizard's steps pick them.
		server.putMessage(GatewayTestSupport.message("IVTNO", "IVTNOIN", 0, "IN_DATA"));
		server.putMessage(GatewayTestSupport.message("IVTNO", "IVTNOOUT", 1, "OUT_DATA"));
		GwServerNode serverNode = GatewayTestSupport.addAdminConnection("svc", server.getPort());
		gwNav.populateServerNodeWithFolders(serverNode);

		// A service names a connection profile and a properties profile, so both are saved to the
		// server first and referred to by name in the service steps.
		EditConnectionController conn = new EditConnectionController(serverNode);
		conn.createNewProfile();
		conn.setProfileName("SVCCONN");
		conn.setHostname("imshost");
		conn.setPort("9999");
		conn.saveToGwServer();
		EditPropertiesController props = new EditPropertiesController(serverNode);
		props.createNewProfile();
		props.setProfileName("SVCPROPS");
		// A profile name alone is not enough to finish; canFinish turns true only once the IMS
		// datastore name is set.
		assertFalse(props.canFinish());
		props.getInteractionProperties().setImsDatastoreName("IMS1");
		assertTrue(props.canFinish());
		props.saveToGwServer();

		// What the service wizard does: choose the transaction and its messages, build the interface.
		EditServiceController es = new EditServiceController(serverNode);
		es.createNewProfile(null);
		es.setServiceName("ivtno");
		es.setResourceName("IVTNO");
		es.setInputMessageName("IVTNOIN");
		es.setOutputMessageName("IVTNOOUT");
		// With IVTNOIN and IVTNOOUT chosen, the built interface has two children under its
		// invisible root.
		es.populateInterface();
		assertEquals(2, es.getInvisibleRoot().getChildren().length);
		InterfaceFieldNode trancode = es.getTrancodeInterfaceNode();
		// TRCD is the eight-byte transaction-code field of the input segment built by
		// GatewayTestSupport.message, and it counts as an input field.
		assertEquals("TRCD", trancode.getName());
		assertTrue(EditServiceController.isInputField(trancode));
		// The service cannot finish until both a properties profile and a connection are named.
		assertFalse(es.canFinish());
		es.setServicePropertyName("SVCPROPS");
		es.addConnection("SVCCONN");
		assertTrue(es.canFinish());
		es.saveToGwServer();
		// The navigator node is built from the service the controller has just saved, and it keeps
		// the service's name.
		ServiceNode added = gwNav.addGatewayService(es.getGwService(), serverNode);
		assertEquals("ivtno", added.getName());

		ServicesFolder services = gwNav.getServicesFolder(serverNode);
		ServiceNode service = (ServiceNode) gwNav.populateServiceNodes(services)[0];
		// A newly saved service reads back with status 1.
		assertEquals(1, service.getStatus().intValue());

		// Stop and start as the handlers do: call the server, clear the folder, read it again.
		serverNode.getServiceController().stopService(service.getName());
		// Each status change is followed by clearServiceNodes and a fresh populate, the order the
		// handlers use. After stopService the node reports 2, and after startService it reports 1
		// again.
		gwNav.clearServiceNodes(serverNode);
		assertEquals(2, ((ServiceNode) gwNav.populateServiceNodes(services)[0]).getStatus().intValue());
		serverNode.getServiceController().startService(service.getName());
		gwNav.clearServiceNodes(serverNode);
		assertEquals(1, ((ServiceNode) gwNav.populateServiceNodes(services)[0]).getStatus().intValue());

		// Export: the archive the export dialog writes to <service>.sar
		List<String> entries = new ArrayList<String>();
		// try-with-resources closes the ZipInputStream and then the stream beneath it. The loop
		// stops when getNextEntry returns null, at the end of the archive.
		try (InputStream sar = serverNode.getServiceController().getSarFile("ivtno"); ZipInputStream zip = new ZipInputStream(sar)) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				entries.add(e.getName());
			}
		}
		// The entry list is passed as the failure message, so a missing manifest shows what the
		// archive did contain.
		assertTrue(entries.contains("manifest.yml"), entries.toString());
		// Asking for the archive of a service the server does not have throws instead of returning
		// an empty stream.
		assertThrows(GatewayResourceException.class, () -> serverNode.getServiceController().getSarFile("nosuch"));

		gwNav.deleteService(service);
		// With its only service deleted, the folder is empty again and reading it gives the
		// informational exception.
		assertTrue(assertThrows(GatewayResourceException.class, () -> gwNav.populateServiceNodes(services)).isInformational());
	}

	@Test
	void unreachableServerIsFlaggedDownAndWrongPasswordIsRefused() throws Exception {
		int closedPort;
		// Binding to port 0 yields a free port; once the socket is closed, nothing listens there,
		// so connections to it fail.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		GwServerNode down = GatewayTestSupport.addAdminConnection("down", closedPort);
		// The folders are still built for an unreachable server; the failure only surfaces when
		// their contents are read.
		Object[] folders = gwNav.populateServerNodeWithFolders(down);
		GatewayResourceException e = assertThrows(GatewayResourceException.class,
				() -> gwNav.populateConnectionNodes((ConnectionsFolder) folders[0]));
		// A refused connection is flagged as connectivity and not as informational, unlike the
		// empty-folder case.
		assertTrue(e.isCausedByConnectivityException());
		assertFalse(e.isInformational());

		// This server expects a different user from GatewayTestSupport.USER, so the credentials
		// the global Authenticator supplies do not match.
		StandInGatewayServer other = new StandInGatewayServer(0, "someoneelse", "x");
		other.start();
		try {
			GwServerNode refused = GatewayTestSupport.addAdminConnection("refused", other.getPort());
			GatewayResourceException r = assertThrows(GatewayResourceException.class, () -> refused.getPingController().ping());
			// A refused login is not reported as a connectivity failure, and no version number is
			// recorded.
			assertFalse(r.isCausedByConnectivityException());
			assertNull(refused.getPingController().getVersionNumber());
		} finally {
			// The second server is stopped even if an assertion fails, so its port is released.
			other.stop();
		}
	}

	@Test
	void adminConnectionDialogInputIsChecked() {
		GatewayTestSupport.addAdminConnection("taken", server.getPort());
		EditAdminConnectionController eac = new EditAdminConnectionController();
		eac.createNewAdminConn();
		eac.setName("taken");
		// validateInput returns null when the input is valid, or a message otherwise; the name
		// already used by an admin connection is refused.
		assertNotNull(eac.validateInput());
		eac.setName("fresh");
		// Null with only the name set shows that the defaults of a new admin connection pass
		// validation.
		assertNull(eac.validateInput());
		// The setters keep earlier values, so each check changes one field: 70000 is beyond the
		// 65535 TCP port range, and "x1" is not a number.
		eac.setPort("70000");
		assertNotNull(eac.validateInput());
		eac.setPort("x1");
		assertNotNull(eac.validateInput());
		eac.setPort("9080");
		// The port is set back to a valid 9080 first, so the refusal comes from the space in the
		// host name.
		eac.setHost("two words");
		assertNotNull(eac.validateInput());
	}

	@Test
	void newPropertiesProfileShowsItsInteractionProperties() throws Exception {
		GwServerNode serverNode = GatewayTestSupport.addAdminConnection("newprops", server.getPort());
		EditPropertiesController props = new EditPropertiesController(serverNode);
		props.createNewProfile();
		// What the wizard's page builds on the new profile's interaction properties.
		Shell shell = new Shell(Display.getDefault());
		try {
			// The composite is built straight on the shell with the new profile's interaction
			// properties, as the properties wizard's page builds it.
			new InteractionSpecComposite(shell, false, props.getInteractionProperties());
			// The label text comes from the TranMessages bundle; after matches on its start, so a
			// suffix on the label does not matter.
			Combo commitMode = (Combo) after(shell, TranMessages.getLabel().getString("IPC_COMMIT_MODE"));
			// For a new profile the combo shows its second item, and the model holds commit mode
			// 0x20, so page and model start in agreement.
			assertEquals(commitMode.getItem(1), commitMode.getText());
			assertEquals((byte) 0x20, props.getInteractionProperties().getCommitMode().byteValue());
			// The second page shows the version in a Text, which takes no null.
			assertEquals("", props.getVersion());
		} finally {
			// Disposing the shell also frees the composite and every control on it.
			shell.dispose();
		}
	}

	@Test
	void newTestCaseWizardOpensWithAnEmptyProjectName() {
		// File > New > Service Test Case makes the wizard with its own controller.
		NewServiceTestProjectWizard wizard = new NewServiceTestProjectWizard();
		Shell shell = new Shell(Display.getDefault());
		try {
			// create builds the dialog's shell and the wizard's pages without opening the dialog.
			new WizardDialog(shell, wizard).create();
			// Null means no exception was recorded while the wizard set itself up.
			assertNull(wizard.getInitException());
			Text projectName = (Text) after((Composite) wizard.getPages()[0].getControl(),
					GwMessages.getLabel().getString("NSTPW_PROJ_NAME"));
			assertEquals("", projectName.getText());
			// Text typed into the field is read back through the wizard's getProjectName.
			projectName.setText("TESTS");
			assertEquals("TESTS", wizard.getProjectName());
		} finally {
			shell.dispose();
		}
	}

	/** The control that follows the label starting with the given text. */
	private static Control after(Composite composite, String labelText) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			// The search is depth-first in child order, and the first matching label wins. Its
			// next sibling in the same parent is returned, so the label must not be the last
			// child; null comes back only when no label matches.
			if (children[i] instanceof Label && ((Label) children[i]).getText().startsWith(labelText)) {
				return children[i + 1];
			}
			if (children[i] instanceof Composite) {
				Control found = after((Composite) children[i], labelText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
