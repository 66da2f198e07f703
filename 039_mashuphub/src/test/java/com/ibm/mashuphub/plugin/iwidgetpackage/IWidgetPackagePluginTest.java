/*
 * Runs the hub in a separate JVM, installs an embedded Derby database through the installer's HTTP
 * endpoints, and then tests two package plug-ins over HTTP, plus PackageGetter against a raw
 * socket. The static hub is started once in installHub and stopped in stopHub, so both package
 * tests share its database and login session. Each package test follows the same sequence: look up
 * the plug-in id by name, open the editor on a new entry, upload the file, save, open the editor
 * again, send the upload call with no file, save again, and download the generated result. If the
 * second save replaced the package, the final download would not match the uploaded file.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

import static com.ibm.mashuphub.start.HubProcess.form;
import static com.ibm.mashuphub.start.HubProcess.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.start.HubProcess;
import com.ibm.mashuphub.start.HubServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The iWidget Package plug-in on the started hub (HubServer in its own JVM), as the browser's editor drives it: a
 * package uploaded and saved stays the entry's package when the editor's form is sent again without a new file, and so
 * does a Lightweight Widget Package's.
 */
class IWidgetPackagePluginTest {

	private static HubProcess hub;

	@BeforeAll
	static void installHub() throws Exception {
		hub = new HubProcess("iwidgethub", HubServer.class);
		hub.start();
		hub.logIn();
		// The database step and the install step receive the same form, and neither answer may
		// contain "error".
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", "admin", "db_password", "secret");
		assertFalse(hub.xhr("POST", "/secured/client/installer/db", db).body().contains("error"));
		assertFalse(hub.xhr("POST", "/secured/client/installer/install", db).body().contains("error"));
		// Logs in again after install, so the tests run with a session from after the
		// installation.
		hub.logIn();
	}

	@AfterAll
	static void stopHub() throws Exception {
		hub.stop();
	}

	@Test
	void savedPackageStaysWhenTheFormIsSentAgainWithoutAFile() throws Exception {
		// The WAR's first entry is WEB-INF/catalog.xml, which lets the download check recognise
		// the uploaded package by that entry alone.
		ByteArrayOutputStream war = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(war)) {
			z.putNextEntry(new ZipEntry("WEB-INF/catalog.xml"));
			z.write("<catalog><category name=\"Tools\"><entry id=\"clock\"><title><nls-string lang=\"en\">Clock</nls-string></title></entry></category></catalog>"
					.getBytes(StandardCharsets.UTF_8));
			z.putNextEntry(new ZipEntry("WEB-INF/mashup.properties"));
			z.write("componentName=clock\n".getBytes(StandardCharsets.UTF_8));
		}
		// "+" encodes the space in the plug-in's display name inside the query string.
		String plugin = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=iWidget+Package", null)).get("pluginid");
		String id = hub.openEditor(plugin);
		String path = "/entryid/" + id + "/pluginid/" + plugin;
		// The file is uploaded to the ajax URL with method handleUpload and iframe transport, and
		// the answer must contain code "-3".
		assertTrue(hub.upload("/client/plugin/ajax" + path, "clock.war", "application/octet-stream", war.toByteArray(),
				"method", "handleUpload", "transport", "iframe").body().contains("\"code\":\"-3\""));
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Clock", "version", "1.0", "httpget", "on")));

		// Opens the editor again for the saved entry. The next handleUpload, sent without a file,
		// must still answer "-3", and the save after it must keep the earlier package.
		hub.xhr("POST", "/client/plugin/editor" + path, "");
		String again = hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "handleUpload", "transport", "iframe")).body();
		assertTrue(again.contains("\"code\":\"-3\""), again);
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Clock", "version", "1.0", "httpget", "on")));

		// The download is read as bytes because a zip is expected. On failure the message shows
		// the body as text.
		HttpResponse<byte[]> download = hub.client.send(HttpRequest.newBuilder(URI.create(hub.base
				+ "/client/plugin/generate" + path)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(download.body()))) {
			ZipEntry first = z.getNextEntry();
			assertTrue(first != null && first.getName().equals("WEB-INF/catalog.xml"), new String(download.body(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void savedLightweightPackageStaysWhenTheFormIsSentAgainWithoutAFile() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			// This zip has a single entry, and the download must equal the uploaded bytes exactly.
			z.putNextEntry(new ZipEntry("clock.xml"));
			z.write("<iwidget name=\"clock\"/>".getBytes(StandardCharsets.UTF_8));
		}
		String plugin = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Lightweight+Widget+Package", null)).get("pluginid");
		String path = "/entryid/" + hub.openEditor(plugin) + "/pluginid/" + plugin;
		assertTrue(hub.upload("/client/plugin/ajax" + path, "clock.zip", "application/zip", zip.toByteArray(),
				"method", "handleUpload", "transport", "iframe").body().contains("\"code\":\"-3\""));
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Clock", "version", "1.0", "httpget", "on")));

		hub.xhr("POST", "/client/plugin/editor" + path, "");
		String again = hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "handleUpload", "transport", "iframe")).body();
		assertTrue(again.contains("\"code\":\"-3\""), again);
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Clock", "version", "1.0", "httpget", "on")));

		HttpResponse<byte[]> download = hub.client.send(HttpRequest.newBuilder(URI.create(hub.base
				+ "/client/plugin/generate" + path)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		assertTrue(Arrays.equals(zip.toByteArray(), download.body()), new String(download.body(), StandardCharsets.UTF_8));
	}

	/** A package URL that answers an error: the getter closes its connection instead of leaving it open. */
	@Test
	void getterClosesItsConnectionOnAnErrorAnswer() throws Exception {
		// The backlog is 1 on loopback. get runs on its own thread because this thread plays the
		// server and must accept the connection and answer it.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread getter = new Thread(() -> new PackageGetter("").get("http://127.0.0.1:" + server.getLocalPort() + "/clock.war"));
			getter.start();
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
				// Reads header lines until the blank line. If the getter closes before finishing
				// its request, readLine returns null and the test fails.
				while (!in.readLine().isEmpty()) {
					// the request's head
				}
				// A 404 whose Content-Length of 9 matches the "Not found" body exactly.
				s.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 9\r\n\r\nNot found".getBytes(StandardCharsets.US_ASCII));
				// read returns -1 only once the getter closes its end. A connection left open
				// makes read time out after 5000 ms, so the test fails instead of hanging.
				s.setSoTimeout(5000);
				assertEquals(-1, s.getInputStream().read());
			}
			// Waits for get to return before the server socket closes.
			getter.join();
		}
	}
}
