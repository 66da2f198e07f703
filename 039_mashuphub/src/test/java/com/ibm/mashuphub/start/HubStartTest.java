package com.ibm.mashuphub.start;

import static com.ibm.mashuphub.start.HubProcess.form;
import static com.ibm.mashuphub.start.HubProcess.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.sun.net.httpserver.HttpServer;

import standin.connect.ConnectServer;
import standin.connect.Transactions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The war's web.xml started in an embedded Jetty (HubServer, in its own JVM) at /mashuphub on a free loopback HTTPS
 * port (the hub sends /secured to HTTPS). Job 1: the administrator logs in on /secured (FORM login, realm MashupHub),
 * installs the hub on embedded Derby through the installer, and the hub's API answers version and currentuser with
 * JSON. Job 3: /secured logs the user into the hub and leads to the layout page, /client/logout ends the hub session.
 * The hub trusts the (same) certificate of a second hub started beside it, to push an entry there.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HubStartTest {

	private static final String ADMIN = "admin";
	private static final String PASSWORD = "secret";

	private static HubProcess hub;
	private static String hellodemo;
	private static String helloEntry;

	@BeforeAll
	static void start() throws Exception {
		hub = new HubProcess("hubstart", HubServer.class, "-Djavax.net.ssl.trustStore=src/main/jetty/keystore.p12",
				"-Djavax.net.ssl.trustStorePassword=mashuphub");
		// 042's hellodemo as the build packages it for WEB-INF/plugins
		Files.copy(Paths.get("target", "plugins", "hellodemo.zip"),
				Files.createDirectories(hub.web.resolve("WEB-INF/plugins")).resolve("hellodemo.zip"));
		// with the files a former install left behind, whose manifest named another collection
		String dir = "server/plugins/com.ibm.mashuphub.plugin.hellodemo/";
		Files.write(Files.createDirectories(hub.web.resolve(dir)).resolve("plugin.xml"), new String(Files.readAllBytes(
				Paths.get("..", "042_hellodemo", "src", "main", "plugin", dir, "plugin.xml")), StandardCharsets.UTF_8)
				.replace("feeds.hellodemo", "hellodemo").getBytes(StandardCharsets.UTF_8));
		Files.write(hub.web.resolve(dir + "install.log"), (dir + "plugin.xml\r\n").getBytes(StandardCharsets.UTF_8));
		hub.start();
	}

	@AfterAll
	static void stop() throws Exception {
		hub.stop();
	}

	@Test
	@Order(1)
	void installsThenAnswersVersionAndCurrentUser() throws Exception {
		install(hub);
		assertTrue(Files.isReadable(Paths.get("target", "hubstart", "webapp", "META-INF", "config", "server.config.ini")));

		HttpResponse<String> r = hub.get("/client/hub/version");
		assertEquals(200, r.statusCode());
		JSONObject version = json(r);
		assertNotNull(version.get("productName"));
		assertNotNull(version.get("buildVersion"));

		r = hub.get("/client/hub/currentuser");
		assertEquals(200, r.statusCode());
		JSONObject user = json(r);
		assertEquals(ADMIN, user.get("username"));
		assertEquals("true", user.get("isAdmin"));
	}

	@Test
	@Order(2)
	void securedLogsInAndLogoutEndsTheSession() throws Exception {
		HttpResponse<String> r = hub.get("/secured");
		assertEquals(302, r.statusCode());
		assertEquals(hub.base + "/client/layout/layout.html", r.headers().firstValue("Location").orElse(""));
		assertEquals(ADMIN, json(hub.get("/client/hub/currentuser")).get("username"));

		r = hub.get("/client/logout");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").startsWith(hub.base + "/client/layout/layout.html"));
		assertEquals("", json(hub.get("/client/hub/currentuser")).get("username"));
	}

	/**
	 * The browser's save of a Feed Registration entry: the editor opens a new entry, plugin/update saves its
	 * metadata with its first revision (the entry exported to XML), and the hub's details read it back; a new entry
	 * made from that revision goes through the import.
	 */
	@Test
	@Order(3)
	void pluginUpdateSavesTheEntry() throws Exception {
		hub.logIn();
		String id = hub.openEditor("4");
		JSONObject saved = json(hub.xhr("POST", "/client/plugin/update/entryid/" + id + "/pluginid/4", form("title", "Orders",
				"description", "Open orders", "version", "1.0", "tags", "sales", "firstrev", "true")));
		assertEquals(-3L, ((Number) saved.get("code")).longValue(), saved.toString());

		JSONObject details = json(hub.xhr("GET", "/client/hub/details/entryid/" + id, null));
		JSONObject object = (JSONObject) details.get("object");
		assertEquals("Orders", object.get("title"));
		assertEquals(Boolean.TRUE, object.get("isSaved"));
		assertEquals("sales", details.get("tags"));
		assertEquals(1L, ((Number) object.get("revision")).longValue());

		JSONObject copy = json(hub.xhr("POST", "/client/plugin/update/entryid/" + id + "/pluginid/4",
				form("revisionmakenew", "1")));
		assertEquals("New object created.", copy.get("result"), copy.toString());
		JSONObject copied = (JSONObject) json(hub.xhr("GET", "/client/hub/details/entryid/" + copy.get("entryid"), null)).get("object");
		assertEquals("Orders - " + copy.get("entryid"), copied.get("title"));
	}

	/** A hellodemo entry saves its text as its parameter, and its feed shows the text. */
	@Test
	@Order(4)
	void hellodemoEntrySavesItsFeed() throws Exception {
		hellodemo = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Hello%20Demo", null)).get("pluginid");
		helloEntry = hub.openEditor(hellodemo);
		String path = "/entryid/" + helloEntry + "/pluginid/" + hellodemo;
		assertTrue(hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "saveParam", "hellotext", "Bonjour")).body()
				.contains("Parameters Saved"));
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Hello", "version", "1.0", "httpget", "on")));
		assertTrue(hub.xhr("GET", "/client/plugin/generate" + path, null).body().contains("<text>Bonjour</text>"));
		// its Atom collection, named in its manifest, lists the entry
		String feed = atom("GET", hub.base + "/atom?collection=feeds.hellodemo", null).body();
		assertTrue(feed.contains(">Hello</title>"), feed);
	}

	/**
	 * An Atom client creates a Feed Registration entry through the service document's collection "all" (the
	 * entry's category names its type), then updates and deletes it through the entry's edit link.
	 */
	@Test
	@Order(5)
	void atomCreatesUpdatesAndDeletesThroughAllAndTheEditLink() throws Exception {
		assertTrue(hub.get("/atom").body().contains("collection=all"));
		HttpResponse<String> r = atom("POST", hub.base + "/atom?collection=all", atomEntry("new", "Weather"));
		assertEquals(2, r.statusCode() / 100, r.body());
		String edit = r.body().replaceAll("(?s).*<link href=\"([^\"]*)\" rel=\"edit\".*", "$1").replace("&amp;", "&");
		String uuid = r.body().replaceAll("(?s).*<id>urn:id:([^<]*)</id>.*", "$1");
		String id = r.body().replaceAll("(?s).*<feed:id[^>]*>([0-9]+)</feed:id>.*", "$1");
		JSONObject details = json(hub.xhr("GET", "/client/hub/details/entryid/" + id, null));
		assertEquals("Feed Registration", ((JSONObject) details.get("object")).get("source"));
		assertEquals("weather", details.get("tags"));

		r = atom("PUT", edit, atomEntry(uuid, "Weather today"));
		assertEquals(2, r.statusCode() / 100, r.body());
		assertEquals("Weather today", ((JSONObject) json(hub.xhr("GET", "/client/hub/details/entryid/" + id, null)).get("object")).get("title"));

		r = atom("DELETE", edit, null);
		assertEquals(2, r.statusCode() / 100, r.body());
		assertEquals(10L, ((Number) json(hub.xhr("GET", "/client/hub/details/entryid/" + id, null)).get("code")).longValue());
	}

	/**
	 * A mashup over the hub's own (https) generate URL of a Feed Registration entry: the hub recognises its own
	 * feed and runs it in place, so the mashup shows the registered feed's entry.
	 */
	@Test
	@Order(6)
	void mashupOverTheHubsOwnFeed() throws Exception {
		HttpServer remote = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		byte[] atom = ("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>One</title><entry><title>first</title>"
				+ "<content type=\"text\">first entry</content></entry></feed>").getBytes(StandardCharsets.UTF_8);
		remote.createContext("/one.xml", exchange -> {
			exchange.sendResponseHeaders(200, atom.length);
			exchange.getResponseBody().write(atom);
			exchange.close();
		});
		remote.start();
		try {
			String feed = hub.openEditor("4");
			String path = "/entryid/" + feed + "/pluginid/4";
			hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "saveURL", "url", "http://127.0.0.1:"
					+ remote.getAddress().getPort() + "/one.xml"));
			json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "One", "version", "1.0", "httpget", "on")));

			String flow = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Flow", null)).get("pluginid");
			String mashup = hub.openEditor(flow);
			String model = "<flow:flow xmlns:flow=\"http://ibm.com/mashuphub\"><flow:operator id=\"one\" type=\"source\">"
					+ "<flow:source><flow:param position=\"0\">" + hub.base + "/client/plugin/generate" + path
					+ "</flow:param></flow:source></flow:operator></flow:flow>";
			path = "/entryid/" + mashup + "/pluginid/" + flow;
			hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "store", "xml", model));
			json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Mine", "version", "1.0", "httpget", "on")));
			String body = hub.xhr("GET", "/client/plugin/generate" + path, null).body();
			assertTrue(body.contains("<title>first</title>"), body);
		} finally {
			remote.stop(0);
		}
	}

	/**
	 * The transaction plug-in's editor as the browser runs it against the IMS Connect stand-in: the connection form
	 * with a correlator file, the parameter form it answers (its id is the one its submit names), the save, then the
	 * feed with the phone book's answer.
	 */
	@Test
	@Order(7)
	void imsTransactionFeed() throws Exception {
		try (ConnectServer gateway = new ConnectServer(0, "IMS1", new Transactions("IMS1")).start()) {
			gateway.getTransactions().ivtno("ADD", new String[] { "DOE", "JANE", "8-123-4567", "D09/R09" });
			String ims = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Transaction", null)).get("pluginid");
			String id = hub.openEditor(ims);
			String path = "/entryid/" + id + "/pluginid/" + ims;
			String correlator = "<correlator><trancode>IVTNO</trancode><template><![CDATA[<cbl:INPUT__MSG xmlns:cbl="
					+ "\"http://www.IVTNOD.com/schemas/IVTNODInterface\"><in__trcd>IVTNO</in__trcd><in__cmd>DISPLAY</in__cmd>"
					+ "<in__name1>&lastname;</in__name1></cbl:INPUT__MSG>]]></template></correlator>";
			String params = hub.upload("/client/plugin/ajax" + path, "ivtno.xml", "text/xml", correlator.getBytes(StandardCharsets.UTF_8),
					"method", "handleConnectionForm", "transport", "iframe", "hostname", "127.0.0.1", "port",
					String.valueOf(gateway.getPort()), "datastore", "IMS1", "correlatorfilename", "ivtno.xml",
					"correlatorfilechanged", "true").body();
			assertTrue(params.contains("id=\\\"hub_plugins_" + ims + "_" + id + "_paramsform\\\""), params);

			hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "handleSelectionParamsTable", "defval_lastname", "DOE",
					"enable_lastname", "enable_lastname"));
			json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Phone book", "version", "1.0", "httpget", "on")));
			String feed = hub.xhr("GET", "/client/plugin/generate" + path + "?lastname=DOE", null).body();
			assertTrue(feed.contains("<out__msg xmlns=\"\">ENTRY WAS DISPLAYED</out__msg>") && feed.contains(">JANE<"), feed);
		}
	}

	/**
	 * The push of an entry to a second hub started beside this one, as the page sends it (hub/pushentry with the
	 * second hub's push URL, user and password): the second hub imports it as an entry of its own.
	 */
	@Test
	@Order(8)
	void pushedEntryAppearsOnTheSecondHub() throws Exception {
		HubProcess second = new HubProcess("hubpush", HubServer.class);
		second.start();
		try {
			install(second);
			String id = hub.openEditor("4");
			json(hub.xhr("POST", "/client/plugin/update/entryid/" + id + "/pluginid/4", form("title", "Pushed", "version", "1.0")));
			JSONObject pushed = json(hub.xhr("POST", "/client/hub/pushentry", form("entryid", id, "server_url", second.base
					+ "/client/pushentry", "user_id", ADMIN, "password", PASSWORD)));
			assertEquals(-5L, ((Number) pushed.get("code")).longValue(), pushed.toString());
			String copy = ((String) pushed.get("result")).replaceAll("(?s).* as entry ([0-9]+)\\..*", "$1");
			assertEquals("Pushed", ((JSONObject) json(second.xhr("GET", "/client/hub/details/entryid/" + copy, null)).get("object"))
					.get("title"));
		} finally {
			second.stop();
		}
	}

	/**
	 * A Widget Template Package entry saved from a template zip is deployed to the widget template application
	 * beside the hub: the administrator's template list shows it and the widget editor offers it, until it is
	 * uninstalled.
	 */
	@Test
	@Order(9)
	void deployedTemplatePackageIsOfferedUntilUninstalled() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("properties.xml"));
			z.write(("<properties><property name=\"shortname\">headlines</property><property name=\"name\">Headlines</property>"
					+ "<property name=\"templateversion\">2.0</property><property name=\"description\">Lists headlines.</property>"
					+ "<property name=\"category\">TEXT_BASED_FEEDS</property></properties>").getBytes(StandardCharsets.UTF_8));
			z.putNextEntry(new ZipEntry("embed/view.html"));
			z.write(Files.readAllBytes(Paths.get("src/main/webapp/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/"
					+ "feedreader/embed/view.html")));
		}
		String wtp = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=WidgetTemplatePackage", null)).get("pluginid");
		String id = hub.openEditor(wtp);
		String path = "/entryid/" + id + "/pluginid/" + wtp;
		String uploaded = hub.upload("/client/plugin/ajax" + path, "headlines.zip", "application/zip", zip.toByteArray(),
				"method", "handleUpload", "transport", "iframe").body();
		assertTrue(uploaded.contains("headlines.zip"), uploaded);
		json(hub.xhr("POST", "/client/plugin/update" + path, form("title", "Headlines", "version", "1.0", "httpget", "on")));

		JSONObject deployed = json(hub.xhr("GET", "/client/wgpui/admindeploytemplatepackage/" + id, null));
		assertEquals(-3L, ((Number) deployed.get("code")).longValue(), deployed.toString());
		JSONObject list = json(hub.xhr("GET", "/client/wgpui/adminwidgettemplates", null));
		assertEquals(-5L, ((Number) list.get("code")).longValue(), list.toString());
		JSONObject row = (JSONObject) ((JSONArray) list.get("rows")).get(0);
		assertEquals("headlines/Headlines/2.0/Lists headlines.", row.get("shortname") + "/" + row.get("fullname") + "/"
				+ row.get("version") + "/" + row.get("description"));
		String widgetgen = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Widget%20Generation", null))
				.get("pluginid");
		String editor = hub.xhr("POST", "/client/plugin/editor/pluginid/" + widgetgen, "").body();
		assertTrue(editor.contains("value='headlines'") && editor.contains("value='feedreader'"), editor);

		JSONObject uninstalled = json(hub.xhr("POST", "/client/wgpui/adminuninstalltemplatepackage", form("uninstall-headlines",
				"headlines")));
		assertEquals(-3L, ((Number) uninstalled.get("code")).longValue(), uninstalled.toString());
		assertTrue(((JSONArray) json(hub.xhr("GET", "/client/wgpui/adminwidgettemplates", null)).get("rows")).isEmpty());
		assertFalse(hub.xhr("POST", "/client/plugin/editor/pluginid/" + widgetgen, "").body().contains("value='headlines'"));
	}

	@Test
	@Order(10)
	void restartLoadsThePlugins() throws Exception {
		hub.stop();
		hub.start();
		hub.logIn();

		// the third-party hellodemo plug-in is kept with its entry
		assertTrue(hub.xhr("GET", "/client/plugin/generate/entryid/" + helloEntry + "/pluginid/" + hellodemo, null).body()
				.contains("<text>Bonjour</text>"));

		// the first plug-in (CSV) opens its editor; a restart that loaded no plug-in answers "bad plugin id" (code 13)
		HttpResponse<String> r = hub.xhr("GET", "/client/plugin/create/pluginid/1", null);
		assertFalse(r.body().contains("CDHUB0013E"), r.body());
	}

	/**
	 * The administrator reinitializes the tables: the usage tracking is installed anew on them and records the
	 * hub's site URL.
	 */
	@Test
	@Order(11)
	void reinitializedTablesReinstallTheTracking() throws Exception {
		assertEquals(-3L, ((Number) json(hub.xhr("POST", "/client/hub/update", form("name", "admintables", "clearData", "on")))
				.get("code")).longValue());
		hub.stop();
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + hub.web.resolve("hubdb"), ADMIN, PASSWORD);
				ResultSet r = c.createStatement().executeQuery("SELECT host FROM trackingconfig")) {
			assertTrue(r.next());
			assertEquals(hub.base + "/", r.getString(1));
		} finally {
			try {
				DriverManager.getConnection("jdbc:derby:;shutdown=true");
			} catch (SQLException e) {
				// Derby answers its shutdown with an exception
			}
		}
	}

	/**
	 * First run: the administrator logs in on /secured (the container's form login in the realm MashupHub), the
	 * installer checks (and creates) the embedded Derby database, then installs on it.
	 */
	private static void install(HubProcess h) throws IOException, InterruptedException {
		HttpResponse<String> r = h.get("/secured");
		assertEquals(3, r.statusCode() / 100);
		assertTrue(r.headers().firstValue("Location").orElse("").contains("/client/login/login.html"));
		r = h.post("/j_security_check", form("j_username", ADMIN, "j_password", PASSWORD));
		assertEquals(3, r.statusCode() / 100);
		assertFalse(r.headers().firstValue("Location").orElse("").contains("loginerror"), "login refused");

		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", ADMIN, "db_password", PASSWORD);
		r = h.post("/secured/client/installer/db", db);
		assertEquals(200, r.statusCode());
		assertFalse(json(r).containsKey("error"), "database check failed: " + r.body());
		r = h.post("/secured/client/installer/install", db);
		assertEquals(200, r.statusCode());
		assertFalse(json(r).containsKey("error"), "install failed: " + r.body());
	}

	private static HttpResponse<String> atom(String method, String url, String entry) throws IOException, InterruptedException {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url));
		if (entry != null) {
			b.header("Content-Type", "application/atom+xml;type=entry");
		}
		return hub.client.send(b.method(method, entry == null ? HttpRequest.BodyPublishers.noBody()
				: HttpRequest.BodyPublishers.ofString(entry)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String atomEntry(String id, String title) {
		return "<entry xmlns=\"http://www.w3.org/2005/Atom\"><id>urn:id:" + id + "</id><title>" + title + "</title>"
				+ "<updated>2026-01-01T00:00:00Z</updated><category term=\"feed\"/><content type=\"application/xml\">"
				+ "<c:feed xmlns:c=\"http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/\"><c:title>" + title + "</c:title>"
				+ "<c:description>The forecast</c:description><c:version>1.0</c:version>"
				+ "<c:documentationURL>http://127.0.0.1/doc</c:documentationURL><c:url>http://127.0.0.1/weather</c:url>"
				+ "<c:tags><c:tag>weather</c:tag></c:tags></c:feed></content></entry>";
	}
}
