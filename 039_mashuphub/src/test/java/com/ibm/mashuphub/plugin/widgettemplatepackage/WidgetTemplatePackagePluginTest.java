/*
 * Drives the WidgetTemplatePackage plug-in over HTTP against a hub running in its own process, as
 * its editor would. installHub installs the hub on embedded Derby and reads the plug-in's id, and
 * every test joins that id with a fresh editor entry id into the /entryid/…/pluginid/… path of its
 * requests. upload posts a small in-memory zip through the plug-in's ajax handler. The import
 * tests start a Jetty server on a free loopback port that plays the remote server, and stop it in
 * finally so a failed assertion does not leave it running.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

import static com.ibm.mashuphub.start.HubProcess.form;
import static com.ibm.mashuphub.start.HubProcess.json;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.start.HubProcess;
import com.ibm.mashuphub.start.HubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The WidgetTemplatePackage plug-in on the started hub (HubServer in its own JVM), as the editor drives it: uploading
 * a package, listing it in the collection, and importing it into a remote server (a loopback stand-in with a form login).
 */
class WidgetTemplatePackagePluginTest {

	/**
	 * Started once for the class and shared by every test; stopHub ends its process.
	 */
	private static HubProcess hub;
	/**
	 * Read by name after the install and used in every request path.
	 */
	private static String plugin;

	@BeforeAll
	static void installHub() throws Exception {
		hub = new HubProcess("wtphub", HubServer.class);
		hub.start();
		hub.logIn();
		// The same form goes to the database step and then to the install step.
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", "admin", "db_password", "secret");
		// Only the absence of the word "error" in the body is checked; a failure here stops every
		// test in the class.
		assertFalse(hub.xhr("POST", "/secured/client/installer/db", db).body().contains("error"));
		assertFalse(hub.xhr("POST", "/secured/client/installer/install", db).body().contains("error"));
		hub.logIn();
		// The JSON answer's pluginid is cast to String.
		plugin = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=WidgetTemplatePackage", null)).get("pluginid");
	}

	@AfterAll
	static void stopHub() throws Exception {
		hub.stop();
	}

	/**
	 * Example: path "/entryid/7/pluginid/3" posts weather.zip to
	 * /client/plugin/ajax/entryid/7/pluginid/3 with method handleUpload and transport iframe, and
	 * returns the answer body unparsed.
	 */
	private static String upload(String path, boolean withProperties) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Closing the stream writes the zip's central directory, so toByteArray must come after
		// this block.
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			// Without properties.xml the zip holds only weather.xml, which the hub refuses with
			// CDHWI0353E.
			if (withProperties) {
				z.putNextEntry(new ZipEntry("properties.xml"));
				z.write("<properties><property name=\"shortname\">weather</property></properties>".getBytes(StandardCharsets.UTF_8));
			}
			z.putNextEntry(new ZipEntry("weather.xml"));
			z.write("<iwidget name=\"weather\"/>".getBytes(StandardCharsets.UTF_8));
		}
		return hub.upload("/client/plugin/ajax" + path, "weather.zip", "application/zip", zip.toByteArray(),
				"method", "handleUpload", "transport", "iframe").body();
	}

	@Test
	void packageWithoutPropertiesIsRefusedWithItsMessage() throws Exception {
		String answer = upload("/entryid/" + hub.openEditor(plugin) + "/pluginid/" + plugin, false);
		assertTrue(answer.contains("CDHWI0353E"), answer);
	}

	@Test
	void savedPackageIsListedWithItsViewUrl() throws Exception {
		String id = hub.openEditor(plugin);
		String path = "/entryid/" + id + "/pluginid/" + plugin;
		// The upload's answer is not checked here; the update below sets the title, version and
		// httpget flag.
		upload(path, true);
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Weather", "version", "1.0", "httpget", "on")));
		String entry = hub.xhr("GET", "/atom?collection=widgettemplates&id=" + id, null).body();
		// (?s) lets .* span line breaks; the service description must end in a generate URL of the
		// entry with action=view.
		assertTrue(entry.matches("(?s).*<widgettemplatepackage:servicedescription[^>]*>[^<]*/client/plugin/generate/entryid/"
				+ "[^<]+\\?action=view</widgettemplatepackage:servicedescription>.*"), entry);
	}

	@Test
	void importLogsInWhereTheServerShowsItsLoginFormWithoutRedirect() throws Exception {
		// the remote server answers the import URL with its login form (200, no Location)
		Server remote = new Server(new InetSocketAddress("127.0.0.1", 0));
		remote.setHandler(new AbstractHandler() {
			@Override
			public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse res) throws IOException {
				// Marks the request as answered by this handler.
				base.setHandled(true);
				// The form login target sets the LtpaToken cookie and redirects back to /wgp/.
				if (target.endsWith("/j_security_check")) {
					res.addHeader("Set-Cookie", "LtpaToken=t; Path=/");
					res.sendRedirect("/wgp/");
				} else if ("POST".equals(req.getMethod()) && String.valueOf(req.getHeader("Cookie")).contains("LtpaToken=t")) {
					res.setStatus(201);
					res.getWriter().write("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><id>urn:space:7</id></entry></feed>");
				} else {
					// Any other GET gets an empty 200 with no Location, which stands for the login
					// form; any other POST gets 401.
					res.setStatus("GET".equals(req.getMethod()) ? 200 : 401);
				}
			}
		});
		remote.start();
		try {
			String path = "/entryid/" + hub.openEditor(plugin) + "/pluginid/" + plugin;
			// CDHWI0325I is the upload's answer for a package with properties.xml.
			assertTrue(upload(path, true).contains("CDHWI0325I"));
			// The connector's port is read back because port 0 picked a free one.
			String url = "http://127.0.0.1:" + ((ServerConnector) remote.getConnectors()[0]).getLocalPort() + "/wgp/import";
			String answer = hub.xhr("POST", "/client/plugin/ajax" + path, form("param", "import_space", "import_service_url", url,
					"username", "u", "password", "p", "authType", "Form")).body();
			// The id comes only from the feed the remote server returns after the cookie-carrying
			// POST.
			assertTrue(answer.contains("urn:space:7"), answer);
		} finally {
			remote.stop();
		}
	}

	@Test
	void importSendsTheBasicCredentialsTheServerAsksFor() throws Exception {
		Server remote = new Server(new InetSocketAddress("127.0.0.1", 0));
		remote.setHandler(new AbstractHandler() {
			@Override
			public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse res) throws IOException {
				base.setHandled(true);
				// Only an Authorization header made from the user u and password p of the form
				// below is accepted.
				if (("Basic " + Base64.getEncoder().encodeToString("u:p".getBytes(StandardCharsets.UTF_8))).equals(req.getHeader("Authorization"))) {
					res.setStatus(201);
					res.getWriter().write("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><id>urn:space:8</id></entry></feed>");
				} else {
					// Otherwise a Basic challenge with 401, so the import succeeds only if the
					// credentials are sent.
					res.setHeader("WWW-Authenticate", "Basic realm=\"wgp\"");
					res.setStatus(401);
				}
			}
		});
		remote.start();
		try {
			String path = "/entryid/" + hub.openEditor(plugin) + "/pluginid/" + plugin;
			assertTrue(upload(path, true).contains("CDHWI0325I"));
			String url = "http://127.0.0.1:" + ((ServerConnector) remote.getConnectors()[0]).getLocalPort() + "/wgp/import";
			String answer = hub.xhr("POST", "/client/plugin/ajax" + path, form("param", "import_space", "import_service_url", url,
					"username", "u", "password", "p", "authType", "Basic")).body();
			assertTrue(answer.contains("urn:space:8"), answer);
		} finally {
			remote.stop();
		}
	}

	@Test
	void importOfAnEntryWithoutPackageAnswersTheImportError() throws Exception {
		String path = "/entryid/" + hub.openEditor(plugin) + "/pluginid/" + plugin;
		// The entry has had no upload, and the form carries no credentials.
		String answer = hub.xhr("POST", "/client/plugin/ajax" + path, form("param", "import_space", "import_service_url",
				"http://localhost/wgp/import")).body();
		// The answer must name an error and carry no status field.
		assertTrue(answer.contains("\"error\"") && !answer.contains("\"status\""), answer);
	}
}
