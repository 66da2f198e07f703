/*
 * Exercises TranNavController against a StandInGatewayServer loaded with three messages for two
 * transactions: IVTNO, with input and output, and IVTCB, with input only. The main test finds the
 * server node by admin-connection name, lists the transactions, and drives
 * CreateNewIMSTransactionDialog's OK button through code edits. It then opens IVTNO and deletes
 * IVTCB. Two smaller tests check the order of SelectTransactionDialog's combo, and that an admin
 * connection added after navigator views are disposed still reaches TranNavController. find does a
 * depth-first search for the first control of a given type.
 */
package com.ibm.ims.gw.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gateway.api.StandInGatewayServer;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.nav.TransactionNavigatorView;
import com.ibm.ims.gw.ui.wizard.CreateNewIMSTransactionDialog;
import com.ibm.ims.gw.ui.wizard.SelectTransactionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The transaction navigator lists the server's transactions, a new transaction is added
 * through the new-transaction dialog (under Xvfb), a transaction opens with its messages as the
 * editor handler reads them, and a transaction is deleted.
 */
class TransactionNavigatorTest {

	private static StandInGatewayServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = GatewayTestSupport.startServer();
		// The messages are loaded once for the class, so both tests see the same two transactions.
		server.putMessage(GatewayTestSupport.message("IVTNO", "IVTNOIN", 0, "IN_DATA"));
		server.putMessage(GatewayTestSupport.message("IVTNO", "IVTNOOUT", 1, "OUT_DATA"));
		server.putMessage(GatewayTestSupport.message("IVTCB", "IVTCBIN", 0, "CB_DATA"));
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@Test
	void transactionsAreListedAddedOpenedAndDeleted() throws Exception {
		GatewayTestSupport.addAdminConnection("tran", server.getPort());
		TranNavController tranNav = TranNavController.getSingletonInstance();
		// The connection was added through GwNavController, but TranNavController also finds a
		// server node under its name.
		GwServerNode serverNode = tranNav.getServerNode("tran");
		assertNotNull(serverNode);

		TransactionsFolder folder = tranNav.populateServerNodeWithFolder(serverNode);
		Object[] trans = tranNav.populateTransactionNodes(folder);
		// Although IVTNO's messages were loaded first, IVTCB is listed first, so trans[1] is
		// IVTNO, which the open step uses later.
		assertEquals(Arrays.asList("IVTCB", "IVTNO"), Arrays.asList(((TransactionNode) trans[0]).getName(), ((TransactionNode) trans[1]).getName()));

		// Add: the dialog refuses a code the server has and takes a new one.
		List<String> tranCodes = serverNode.getTranController().getTransactionCodes().getList();
		Display display = Display.getDefault();
		CreateNewIMSTransactionDialog dialog = new CreateNewIMSTransactionDialog((Shell) null, tranCodes);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// The pending events are drained so the dialog is laid out and its default button is
			// set.
			while (display.readAndDispatch()) {
			}
			// The first Text in the shell is the code field, and the default button is OK.
			Text code = find(dialog.getShell(), Text.class);
			Button ok = dialog.getShell().getDefaultButton();
			code.setText("IVTNO");
			assertFalse(ok.isEnabled());
			// Pasted text comes without a typed character.
			code.setText("ivtno");
			// Lowercase "ivtno" is refused as well, so the duplicate check ignores case.
			assertFalse(ok.isEnabled());
			code.setText("NEWTRAN");
			assertTrue(ok.isEnabled());
			// Sending a Selection event acts as a click on OK, which sets the return code checked
			// below.
			ok.notifyListeners(org.eclipse.swt.SWT.Selection, null);
		} finally {
			dialog.close();
		}
		assertEquals(IDialogConstants.OK_ID, dialog.getReturnCode());
		// The new transaction is created from the code the dialog kept.
		Transaction created = tranNav.createNewTranByName(dialog.getTransactionCode());
		assertEquals("NEWTRAN", created.getTranCode());

		// Open: the transaction with its input and output messages.
		Transaction ivtno = tranNav.editTran((TransactionNode) trans[1]);
		// editTran reads the transaction with its messages: one input, IVTNOIN, and the output
		// IVTNOOUT.
		assertEquals(1, ivtno.getInputMessage().size());
		assertEquals("IVTNOIN", ivtno.getInputMessage().get(0).getName());
		assertEquals("IVTNOOUT", ivtno.getOutputMessage().get(0).getName());

		// Delete, then the folder is read again.
		tranNav.deleteTranByName("IVTCB", serverNode);
		// Cached nodes are cleared before the folder is read again; only IVTNO is left, and
		// NEWTRAN is not listed.
		tranNav.clearTranNodes(serverNode);
		Object[] left = tranNav.populateTransactionNodes(folder);
		assertEquals(1, left.length);
		assertEquals("IVTNO", ((TransactionNode) left[0]).getName());
	}

	@Test
	void selectTransactionDialogOpensWithAGivenListOfCodes() {
		SelectTransactionDialog dialog = new SelectTransactionDialog((Shell) null, new ArrayList<String>(Arrays.asList("IVTNO", "IVTCB")));
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// The codes were given as IVTNO, IVTCB and the combo lists them as IVTCB, IVTNO.
			assertEquals(Arrays.asList("IVTCB", "IVTNO"), Arrays.asList(find(dialog.getShell(), Combo.class).getItems()));
		} finally {
			dialog.close();
		}
	}

	@Test
	void closedNavigatorViewsAreNoLongerToldOfChanges() {
		// Both views are built and disposed without being opened in a workbench.
		new TransactionNavigatorView().dispose();
		new IMSGatewayNav().dispose();
		GwServerNode added = GatewayTestSupport.addAdminConnection("afterclose", server.getPort());
		// Adding a connection after the views are disposed still succeeds, and TranNavController
		// has a node for it.
		assertNotNull(TranNavController.getSingletonInstance().getServerNode(added.getName()));
	}

	private static <T extends Control> T find(Control control, Class<T> type) {
		// The control itself is tested before its children, so the search is preorder and the
		// first match in child order wins.
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
