package com.ibm.mashuphub.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.WASDataSrc;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.csv.CsvGenerator;
import com.ibm.mashuphub.plugin.feed.FeedGenerator;
import com.ibm.mashuphub.plugin.xml.XMLGenerator;
import com.ibm.mashuphub.start.HubProcess;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Registering the plug-ins: the hub is installed on embedded Derby into a copy of the web
 * application (DatabaseGeneratorHelper -install), then PluginHelper.loadPlugins reads
 * server/plugins/&lt;dir&gt;/plugin.xml as the started hub does. Every system plug-in with code,
 * and the hellodemo package, must be registered under the name the hub looks it up by, with the
 * editor, generator and collection extensions its manifest declares, which the hub can
 * instantiate. On the installed hub, the jobs of the CSV, XML document and feed registration
 * plug-ins are run through their generators.
 */
public class PluginRegistryTest {

	private static final String P = "com.ibm.mashuphub.plugin.";

	/**
	 * dir -> extensions its manifest declares (e = editor, g = generator, c = collection). iice and
	 * cognos are left out of the build (README), so they are not expected; optim has no code.
	 */
	private static final Map<String, String> EXPECTED = new LinkedHashMap<String, String>();

	static {
		for (String d : new String[] { "csv", "excel", "feed", "rest", "wmq", "datalist", "widgettemplatepackage",
				"ims", "mashup", "mashuppage", "spacetemplate", "iwidgetpackage", "iwidgeturl", "widgetgen" }) {
			EXPECTED.put(P + d, "egc");
		}
		for (String d : new String[] { "msaccess", "xml", "sql", "purexml", "businessObjects", "wsdl", "iis",
				"tdi", "ldap", "domino", "sap", "iwidgets", "lightweightwidgetpackage" }) {
			EXPECTED.put(P + d, "eg");
		}
		EXPECTED.put(P + "genericwidgets", "ec");
		EXPECTED.put(P + "hellodemo", "egc");
	}

	@BeforeAll
	static void installAndLoad() throws Exception {
		installAndLoad("pluginregistry", "8080");
	}

	/** Installs the hub into a fresh copy target/&lt;name&gt;/webapp (its http port given) and loads its plug-ins. */
	public static void installAndLoad(String name, String httpPort) throws Exception {
		Path web = Paths.get("target", name, "webapp").toAbsolutePath();
		HubProcess.deleteTree(web.getParent());
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);
		// 042's hellodemo as the build packages it for WEB-INF/plugins
		Files.copy(Paths.get("target", "plugins", "hellodemo.zip"),
				Files.createDirectories(web.resolve("WEB-INF/plugins")).resolve("hellodemo.zip"));
		DataSrcFactory.reset();
		// a test before this one in the same JVM may have shut the embedded database engine down
		try {
			DriverManager.getDriver("jdbc:derby:");
		} catch (SQLException e) {
			DriverManager.registerDriver(new org.apache.derby.jdbc.EmbeddedDriver());
		}
		String appPath = web.toString() + "/";
		DatabaseGeneratorHelper.install(new String[] { "-install", "admin", "secret", appPath, "localhost", "8443", httpPort });
		PluginHelper.loadPlugins(appPath, null);
	}

	/** Later tests in this JVM must not get this test's database through the thread's connection. */
	@AfterAll
	static void closeDatabase() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	@Test
	void everyPluginIsRegisteredWithItsEditorGeneratorAndCollection() throws Exception {
		Map<String, IPluginDescriptor> byDir = new HashMap<String, IPluginDescriptor>();
		for (IPluginDescriptor d : PluginHelper.getPluginDescriptors()) {
			byDir.put(d.getDir(), d);
		}
		List<String> problems = new ArrayList<String>();
		for (Map.Entry<String, String> e : EXPECTED.entrySet()) {
			IPluginDescriptor d = byDir.get(e.getKey());
			if (d == null) {
				problems.add(e.getKey() + ": not registered");
				continue;
			}
			Set<String> found = new HashSet<String>();
			for (IExtension x : d.getExtensions()) {
				IConfigurationElement c = x.getConfigurationElements()[0];
				try {
					Object o = c.createExecutableExtension("class");
					if (o instanceof IEditor) {
						found.add("e");
					}
					if (o instanceof IGenerator) {
						found.add("g");
					}
					if (o instanceof ICollection) {
						found.add("c");
					}
				} catch (Throwable t) {
					problems.add(e.getKey() + ": " + x.getExtensionPointId() + ": " + t);
				}
			}
			Set<String> want = new HashSet<String>(Arrays.asList(e.getValue().split("")));
			if (!found.equals(want)) {
				problems.add(e.getKey() + ": extensions " + found + ", expected " + want);
			}
		}
		if (!problems.isEmpty()) {
			fail(String.join("\n", problems));
		}
		// the action package is never loaded
		assertNull(PluginHelper.getPluginId(P + "action"));
	}

	@Test
	void pluginsCarryTheNamesAndIdsTheHubLooksUp() {
		String[][] names = { { "CSV", "csv" }, { "Excel", "excel" }, { "SQL", "sql" }, { "XML Document", "xml" },
				{ "Web Service", "wsdl" }, { "Feed Registration", "feed" }, { "Flow", "mashup" },
				{ "Widget Generation", "widgetgen" }, { "WidgetTemplatePackage", "widgettemplatepackage" } };
		for (String[] n : names) {
			String id = PluginHelper.getPluginIdByName(n[0]);
			assertEquals(P + n[1], id == null ? null : PluginHelper.getPluginDescriptorById(id).getDir(), n[0]);
		}
		// a system plug-in's id is its position in the system list; hellodemo gets a generated one
		assertEquals("1", PluginHelper.getPluginId(P + "csv"));
		assertTrue(Integer.parseInt(PluginHelper.getPluginId(P + "hellodemo")) > 4096);
	}

	/**
	 * The CSV plug-in's job: an entry holding an uploaded CSV file (stored as the plug-in's
	 * install() stores its samples) is turned into an Atom feed, one entry per row, the header row
	 * naming the fields.
	 */
	@Test
	void csvEntryGeneratesItsFeed() throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "csv");
		String objectid = PluginHelper.createObject("admin", "Cities", "Cities and countries", "1.0", null, pluginId, true);
		ResourceImpl res = new ResourceImpl(false);
		res.setFilename("cities.csv");
		res.setObjectid(objectid);
		res.setMimetype("text/csv");
		res.setBytes("City,Country\nParis,France\nLima,Peru\n".getBytes(StandardCharsets.UTF_8));
		new ResourcesTable().setResource(res);
		PlugindataTable data = new PlugindataTable();
		data.setAttribute(objectid, pluginId, "admin", "filedata", "cities.csv");
		data.setAttribute(objectid, pluginId, "admin", "uploadOption", "upload");
		data.setAttribute(objectid, pluginId, "admin", "delimter", ",");
		data.setAttribute(objectid, pluginId, "admin", "headerRow", "1");

		IFeedContent fc = new CsvGenerator().generateFeed(new GeneratorContext(generateRequest(objectid, pluginId)));
		String feed = new String(fc.getFeed(), StandardCharsets.UTF_8);
		assertTrue(feed.contains("<City>Paris</City>") && feed.contains("<Country>Peru</Country>"), feed);
		assertEquals(2, feed.split("<entry").length - 1, feed);
	}

	/**
	 * The XML document plug-in's job: the uploaded document's repeated elements become the feed's
	 * entries; the feed is kept as the entry's generated-feed resource and served from there.
	 */
	@Test
	void xmlDocumentEntryGeneratesItsFeed() throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "xml");
		String objectid = PluginHelper.createObject("admin", "Cities", "Cities as XML", "1.0", null, pluginId, true);
		ResourceImpl res = new ResourceImpl(false);
		res.setFilename("cities.xml");
		res.setObjectid(objectid);
		res.setMimetype("text/xml");
		res.setBytes("<cities><city><name>Paris</name></city><city><name>Lima</name></city></cities>"
				.getBytes(StandardCharsets.UTF_8));
		new ResourcesTable().setResource(res);
		PlugindataTable data = new PlugindataTable();
		data.setAttribute(objectid, pluginId, "admin", "filedata", "cities.xml");
		data.setAttribute(objectid, pluginId, "admin", "uploadOption", "upload");

		IFeedContent first = new XMLGenerator().generateFeed(new GeneratorContext(generateRequest(objectid, pluginId)));
		String feed = new String(first.getFeed(), StandardCharsets.UTF_8);
		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("Paris") && feed.contains("Lima"), feed);
		// the second request is served from the cached feed
		IFeedContent second = new XMLGenerator().generateFeed(new GeneratorContext(generateRequest(objectid, pluginId)));
		assertEquals(feed, new String(second.getFeed(), StandardCharsets.UTF_8));
		assertTrue(new ResourcesTable().getResourceContent(objectid, "__mhub_generated_feed") != null);
	}

	/**
	 * The feed registration plug-in's job: a registered feed URL (here a feed in ISO-8859-1
	 * served on a free loopback port) is fetched and handed on in UTF-8.
	 */
	@Test
	void registeredFeedIsFetchedAndHandedOnInUtf8() throws Exception {
		byte[] latin1 = ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<title>Caf\u00e9s</title></feed>").getBytes(StandardCharsets.ISO_8859_1);
		HttpServer remote = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		remote.createContext("/news.xml", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/atom+xml");
			exchange.sendResponseHeaders(200, latin1.length);
			exchange.getResponseBody().write(latin1);
			exchange.close();
		});
		remote.start();
		try {
			String pluginId = PluginHelper.getPluginId(P + "feed");
			String objectid = PluginHelper.createObject("admin", "News", "A registered feed", "1.0", null, pluginId, true);
			new PlugindataTable().setAttribute(objectid, pluginId, "admin", "url",
					"http://127.0.0.1:" + remote.getAddress().getPort() + "/news.xml");
			IFeedContent fc = new FeedGenerator().generateFeed(new GeneratorContext(generateRequest(objectid, pluginId)));
			assertTrue(new String(fc.getFeed(), StandardCharsets.UTF_8).contains("<title>Caf\u00e9s</title>"));
		} finally {
			remote.stop(0);
		}
	}

	/**
	 * On the installed hub, the app server's data source of a MySQL hub database is made as the
	 * upgrade makes the old one, with the app server's generic data store helper.
	 */
	@Test
	void appServerDataSourceIsMadeForMySql() throws Exception {
		WASDataSrc ds = new WASDataSrc("hubdb_2.0", "MYSQL", "", "", "", "", "", "", "");
		assertEquals("com.ibm.websphere.rsadapter.GenericDataStoreHelper", ds.getDataStoreHelperName());
	}

	private static RequestData generateRequest(String objectid, String pluginId) {
		RequestData rdata = new RequestData();
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", pluginId);
		return rdata;
	}
}
