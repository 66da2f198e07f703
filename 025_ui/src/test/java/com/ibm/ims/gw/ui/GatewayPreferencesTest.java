/*
 * Checks the gateway preference page against GatewayTestSupport's TRANSACTION_MODEL_STORE. The
 * first test opens the page in a non-blocking PreferenceDialog, edits its two Text fields and
 * saves. It then checks that the store and every admin connection in the GwNavController singleton
 * carry the new timeouts. The second test builds the page on a bare Shell and follows isValid as
 * each field goes negative and back. Both tests collect the fields depth-first, so text 0 is the
 * connect timeout and text 1 the read timeout, as the saved keys show.
 */
package com.ibm.ims.gw.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.gateway.api.StandInGatewayServer;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.preferences.GatewayPreferenceConstants;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.preferences.GatewayPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The timeouts set on the gateway preference page are stored and pushed to every admin
 * connection; a negative timeout is refused on the page.
 */
class GatewayPreferencesTest {

	private static StandInGatewayServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = GatewayTestSupport.startServer();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@Test
	void timeoutsArePushedToTheAdminConnections() throws Exception {
		// The defaults are set before the page is built, so the connect field opens showing 30000.
		GatewayTestSupport.TRANSACTION_MODEL_STORE.setDefault(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT, 30000);
		GatewayTestSupport.TRANSACTION_MODEL_STORE.setDefault(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT, 60000);
		// At least one admin connection must exist so that the loop at the end checks something.
		GatewayTestSupport.addAdminConnection("prefs", server.getPort());

		Display display = Display.getDefault();
		GatewayPreferences page = new GatewayPreferences();
		PreferenceManager pm = new PreferenceManager();
		pm.addToRoot(new PreferenceNode("gateway", page));
		PreferenceDialog dialog = new PreferenceDialog(null, pm);
		// Without blocking, open returns at once. The readAndDispatch loop then drains pending
		// events until none are left, so the page is laid out before its fields are read.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			while (display.readAndDispatch()) {
			}
			List<Text> texts = new ArrayList<Text>();
			collect(page.getControl(), texts);
			assertEquals("30000", texts.get(0).getText());
			texts.get(0).setText("1500");
			texts.get(1).setText("-1");
			// A negative value sets the page's error message as soon as the text changes.
			assertNotNull(page.getErrorMessage());
			texts.get(1).setText("2500");
			assertTrue(page.performOk());
		} finally {
			// The dialog is closed in finally so that a failed assertion does not leave its shell
			// open.
			dialog.close();
		}

		assertEquals(1500, GatewayTestSupport.TRANSACTION_MODEL_STORE.getInt(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT));
		assertEquals(2500, GatewayTestSupport.TRANSACTION_MODEL_STORE.getInt(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT));
		// Every admin connection in the singleton is checked, including those added by other
		// tests, so the new timeouts must reach all of them.
		for (AdminConnection conn : GwNavController.getSingletonInstance().getAdminConnList()) {
			assertEquals(1500, conn.getConnectTimeout().intValue());
			assertEquals(2500, conn.getReadTimeout().intValue());
		}
	}

	@Test
	void aNegativeTimeoutInEitherFieldKeepsThePageFromBeingSaved() {
		// The defaults are set again because this test may run first, or after the other test has
		// changed the stored values.
		GatewayTestSupport.TRANSACTION_MODEL_STORE.setDefault(GatewayPreferenceConstants.GATEWAY_CONNECT_TIMEOUT, 30000);
		GatewayTestSupport.TRANSACTION_MODEL_STORE.setDefault(GatewayPreferenceConstants.GATEWAY_READ_TIMEOUT, 60000);
		Shell shell = new Shell(Display.getDefault());
		try {
			GatewayPreferences page = new GatewayPreferences();
			// createControl builds the page without a dialog, which is enough for isValid.
			page.createControl(shell);
			List<Text> texts = new ArrayList<Text>();
			collect(page.getControl(), texts);
			texts.get(1).setText("-1");
			assertFalse(page.isValid());
			texts.get(1).setText("2500");
			assertTrue(page.isValid());
			// Validity follows both fields: -5 in the connect field makes the page invalid again.
			texts.get(0).setText("-5");
			assertFalse(page.isValid());
			// editing the other field leaves the negative connect timeout in place
			texts.get(1).setText("3000");
			assertFalse(page.isValid());
		} finally {
			shell.dispose();
		}
	}

	private static void collect(Control control, List<Text> texts) {
		// Text controls are collected, and other composites are searched, in getChildren order, so
		// the index of each field is stable.
		if (control instanceof Text) {
			texts.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, texts);
			}
		}
	}
}
