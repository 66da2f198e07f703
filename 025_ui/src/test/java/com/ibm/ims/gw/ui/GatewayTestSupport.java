/*
 * Prepares the shared environment the UI tests need. installPlugins runs once per JVM under a
 * lock. It wires a GatewayUIPlugin whose bundle is a proxy serving files from the source tree and
 * whose preference store lives in memory, and it builds a TransactionModelPlugin backed by
 * TRANSACTION_MODEL_STORE. startServer starts a StandInGatewayServer on an ephemeral port and
 * installs an Authenticator that answers with USER and PASSWORD. addAdminConnection and message
 * build the admin connections and the transaction metadata that tests feed to the controllers and
 * the server.
 */
package com.ibm.ims.gw.ui;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;
import com.ibm.ims.gateway.api.StandInGatewayServer;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.impl.GatewayResourceController;
import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.Bundle;

/**
 * Runs the gateway plug-in's code outside Eclipse: a stand-in gateway server on a free loopback
 * port with basic authentication, the plug-in activators with a bundle that serves the plug-in's
 * own files, and admin connections added as the Create Admin Connection handler adds them.
 */
public class GatewayTestSupport {

	/**
	 * USER is both the user the server expects and the user id set on every admin connection added
	 * here.
	 */
	public static final String USER = "admin";
	public static final String PASSWORD = "secret";

	/**
	 * Package-visible so that the preference tests can set defaults in it and read back what the
	 * page stored.
	 */
	static final PreferenceStore TRANSACTION_MODEL_STORE = new PreferenceStore();

	/**
	 * Read and written only inside the synchronized installPlugins.
	 */
	private static boolean pluginsInstalled;

	public static StandInGatewayServer startServer() throws Exception {
		installPlugins();
		// Port 0 lets the server pick a free port, which callers read back with getPort.
		StandInGatewayServer server = new StandInGatewayServer(0, USER, PASSWORD);
		server.start();
		// The Authenticator is set statically, so it answers for every later request, including
		// requests to a server that expects another user.
		GatewayResourceController.setAuthenticator(new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(USER, PASSWORD.toCharArray());
			}
		});
		return server;
	}

	/** What the framework does when the plug-ins start. */
	static synchronized void installPlugins() throws Exception {
		// Later calls return at once, so the plug-in instances wired on the first call are never
		// replaced.
		if (pluginsInstalled) {
			return;
		}
		// A relative path resolves against the working directory, so the tests must run from the
		// folder that holds src.
		final File bundleRoot = new File("src/main/bundles/com.ibm.ims.gw.ui");
		// The proxy answers only getEntry, getSymbolicName, hashCode and equals; every other
		// Bundle method returns null, which fails with a NullPointerException on any method that
		// returns a primitive.
		final Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getEntry":
						File f = new File(bundleRoot, (String) args[0]);
						// A path missing from the bundle folder gives null instead of a URL.
						return f.exists() ? f.toURI().toURL() : null;
					case "getSymbolicName":
						return GatewayUIPlugin.PLUGIN_ID;
					case "hashCode":
						// hashCode and equals are based on identity, so the proxy behaves
						// consistently as a key in hash-based collections.
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return null;
					}
				});
		final PreferenceStore gatewayStore = new PreferenceStore();
		GatewayUIPlugin plugin = new GatewayUIPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return gatewayStore;
			}
		};
		// No framework is running to supply a bundle, so Plugin's private bundle field is set by
		// reflection.
		Field bundleField = Plugin.class.getDeclaredField("bundle");
		bundleField.setAccessible(true);
		bundleField.set(plugin, bundle);
		// The static plugin field is set so that code reading it finds this instance and its
		// in-memory preference store.
		Field field = GatewayUIPlugin.class.getDeclaredField("plugin");
		field.setAccessible(true);
		field.set(null, plugin);
		// The anonymous subclass routes the preference store to TRANSACTION_MODEL_STORE; no
		// reference to the instance is kept here.
		new TransactionModelPlugin() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return TRANSACTION_MODEL_STORE;
			}
		};
		// The flag is set last, so a failure above leaves it false and the next call tries again.
		pluginsInstalled = true;
	}

	/** Adds an admin connection to the server, as the Create Admin Connection handler does after its dialog. */
	public static GwServerNode addAdminConnection(String name, int port) {
		EditAdminConnectionController eac = new EditAdminConnectionController();
		eac.createNewAdminConn();
		eac.setName(name);
		eac.setHost("127.0.0.1");
		eac.setPort(String.valueOf(port));
		eac.setUserId(USER);
		// A non-null result is the validation message, which becomes the text of the exception.
		if (eac.validateInput() != null) {
			throw new IllegalStateException(eac.validateInput());
		}
		// The singleton registers the connection and returns the server node it made for it.
		return GwNavController.getSingletonInstance().addAdminConnection(eac.getAdminConn());
	}

	/** A transaction message of one segment: LL, ZZ, the transaction code and one data field. */
	public static GatewayTransactionMessage message(String tranCode, String messageName, int direction, String dataField) {
		// Layout, 1-based: LL bytes 1-2 and ZZ bytes 3-4. Input (direction 0) adds TRCD at 5-12
		// and puts the 10-byte data field at 13. Output has no TRCD and puts the data field at 5.
		SegmentType segment = new SegmentType();
		segment.setId(BigInteger.ONE);
		segment.getField().add(field("LL", 2, 1));
		segment.getField().add(field("ZZ", 2, 3));
		if (direction == 0) {
			segment.getField().add(field("TRCD", 8, 5));
		}
		segment.getField().add(field(dataField, 10, direction == 0 ? 13 : 5));
		MessageType type = new MessageType();
		type.setName(messageName);
		type.getSegment().add(segment);
		Message message = new Message();
		message.setMessage(type);
		GatewayTransactionMessage msg = new GatewayTransactionMessage();
		msg.setMessage(message);
		msg.setTransactionCode(tranCode);
		msg.setMessageName(messageName);
		msg.setDirection(direction);
		// Both version numbers are 1 for every message built here.
		msg.setVersion(1);
		msg.setMessageVersion(1);
		return msg;
	}

	/**
	 * Every field is typed CHAR, whatever its name.
	 */
	private static FieldType field(String name, int bytes, int startPos) {
		FieldType f = new FieldType();
		f.setName(name);
		f.setBytes(bytes);
		f.setStartPos(startPos);
		ApplicationDatatypeType type = new ApplicationDatatypeType();
		type.setDatatype(DatatypeType.CHAR);
		f.setApplicationDatatype(type);
		return f;
	}
}
