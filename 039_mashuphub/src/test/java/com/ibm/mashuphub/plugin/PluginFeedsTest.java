/*
 * Integration tests of plug-in families, run in-process on a hub installed by
 * PluginRegistryTest.installAndLoad. A JDK HttpServer on loopback serves Atom feeds, SOAP, REST
 * descriptions, queue bridges and fixed answers. A Derby network server holds the SALES database
 * that the SQL, driver and data list tests query. Most tests create an object, configure it
 * through its editor or by adding attributes and resources to its entry, then run the plug-in's
 * generator and inspect the feed text. Contexts a test registers on the shared server stay there
 * for the tests after it.
 */
package com.ibm.mashuphub.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.controller.UIController;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.CollectionHelper;
import com.ibm.mashuphub.helper.CustomJdbcHelper;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.core.atom.AbderaRequestEntry;
import com.ibm.mashuphub.core.atom.document.XMLDocument;
import com.ibm.mashuphub.core.extension.IUpdateContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.plugin.datalist.DataListEditor;
import com.ibm.mashuphub.plugin.datalist.DataListGenerator;
import com.ibm.mashuphub.plugin.excel.ExcelGenerator;
import com.ibm.mashuphub.plugin.feed.FeedCollection;
import com.ibm.mashuphub.plugin.feed.FeedEditor;
import com.ibm.mashuphub.plugin.feed.FeedGenerator;
import com.ibm.mashuphub.plugin.rest.RestEditor;
import com.ibm.mashuphub.plugin.sql.SQLEditor;
import com.ibm.mashuphub.plugin.sql.SQLGenerator;
import com.ibm.mashuphub.plugin.rest.RestGenerator;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.wsdl.SoapOperation;
import com.ibm.mashuphub.plugin.wsdl.WsdlGeneratorPlugin;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.plugin.wmq.MQHTTPGenerator;
import com.ibm.mashuphub.plugin.xml.AtomGen;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.Abdera;
import org.apache.abdera.i18n.iri.IRI;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.derby.drda.NetworkServerControl;
import org.apache.derby.jdbc.ClientDriver;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Feeds of the plug-in families on an installed hub (embedded Derby, manifests loaded by
 * PluginHelper.loadPlugins as the started hub does), their remote services on a loopback HTTP
 * server: a REST description's second service, a mashup of two feeds through the engine, a widget
 * made from a feed with the shipped template.
 */
class PluginFeedsTest {

	/**
	 * Prefix of the plug-in names passed to PluginHelper.getPluginId.
	 */
	private static final String P = "com.ibm.mashuphub.plugin.";

	/** a database of Derby's network server, started here on a free loopback port */
	private static final String SALES = "target/pluginfeeds/sales";

	private static HttpServer remote;
	private static NetworkServerControl derby;
	private static int derbyPort;
	private static String base;

	@BeforeAll
	static void installAndServe() throws Exception {
		// Port 0 lets the system pick a free port; the chosen one is read back after start for
		// base and the hub's http port.
		remote = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		serve("/one.xml", "application/atom+xml", atom("One", "first"));
		serve("/two.xml", "application/atom+xml", atom("Two", "second"));
		remote.start();
		base = "http://127.0.0.1:" + remote.getAddress().getPort();

		// the hub's http port is the loopback server's, where its feed of a widget is read
		PluginRegistryTest.installAndLoad("pluginfeeds", String.valueOf(remote.getAddress().getPort()));
		// A free port is found by binding a ServerSocket to 0 and closing it; Derby's network
		// server then listens on it at the loopback address.
		try (ServerSocket free = new ServerSocket(0)) {
			derbyPort = free.getLocalPort();
		}
		derby = new NetworkServerControl(InetAddress.getLoopbackAddress(), derbyPort);
		derby.start(null);
		// ping throws until the server accepts connections. It is polled at most 100 times at 100
		// ms, about ten seconds; the code carries on either way, and the connect below fails if
		// the server never came up.
		for (int i = 0; i < 100 && !pings(derby); i++) {
			Thread.sleep(100);
		}
		// create=true makes SALES on first connect. ORDERS gets two rows, Paris 10 and Lima 30,
		// which the SQL feed and the added driver both read back.
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES + ";create=true",
				credentials()); Statement st = c.createStatement()) {
			st.execute("CREATE TABLE ORDERS (CITY VARCHAR(20), AMOUNT INT)");
			st.execute("INSERT INTO ORDERS VALUES ('Paris', 10), ('Lima', 30)");
		}
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the HTTP server without delay and shuts Derby down. Resetting the hub's thread
		// connection and data source factory keeps later test classes from reusing this hub's
		// database.
		remote.stop(0);
		derby.shutdown();
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/**
	 * Content-Length is the exact byte count. HttpServer refuses a second context on a path
	 * already registered, so each path can be served only once per run.
	 */
	private static void serve(String path, String type, String body) {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		remote.createContext(path, exchange -> {
			exchange.getResponseHeaders().add("Content-Type", type);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	/**
	 * One Atom entry whose title is entry and whose text content is entry plus " entry"; for
	 * example atom("One", "first") gives title first and content "first entry".
	 */
	private static String atom(String title, String entry) {
		return "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>" + title + "</title><entry><title>" + entry
				+ "</title><content type=\"text\">" + entry + " entry</content></entry></feed>";
	}

	/**
	 * An SQL entry on the database of Derby's network server: the editor connects through the database type "derby" of the configuration, the query is
	 * saved and the feed holds its rows.
	 */
	@Test
	void sqlFeedFromDerbyNetworkServer() throws Exception {
		// saveSource records the connection to SALES on Derby's network server and must answer
		// code -2, with its message shown otherwise. saveSQL then stores the query, and the
		// generated feed must hold one entry per ORDERS row.
		String pluginId = PluginHelper.getPluginId(P + "sql");
		String objectid = PluginHelper.createObject("admin", "Orders", "Orders by city", "1.0", null, pluginId, true);
		SQLEditor editor = new SQLEditor();
		JSONAJAXResponseViewBean source = (JSONAJAXResponseViewBean) editor.saveSource(new EditorContext(request(objectid,
				pluginId, "dbtype", "derby", "name", "sales", "dbname", SALES, "dbhost", "127.0.0.1", "dbport",
				String.valueOf(derbyPort), "dbusr", "app", "dbpwd", "app", "dbsrv", "", "dbjndi", "")));
		assertEquals("-2", source.getCode(), source.getText());
		editor.saveSQL(new EditorContext(request(objectid, pluginId, "sql", "SELECT CITY, AMOUNT FROM ORDERS", "json", "{}",
				"dbType", "derby")));

		String feed = new String(new SQLGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		// Splitting on "<entry" gives one piece more than there are entries, so two rows give 3
		// pieces, minus 1.
		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("Paris") && feed.contains("Lima"), feed);
	}

	/** A JDBC driver added on the admin page (the network client's jar) is loaded and connects. */
	@Test
	void addedJdbcDriverConnects() throws Exception {
		// The jar holding ClientDriver is located from its class's code source and read whole, so
		// the uploaded driver is the one on this class path.
		byte[] jar = Files.readAllBytes(Paths.get(ClientDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String status = CustomJdbcHelper.addCustomJdbcDriver("netderby", "derbyclient.jar", jar,
				"org.apache.derby.jdbc.ClientDriver", "jdbc:derby://DB_HOST:DB_PORT/DB_NAME", "",
				UIController.getNLSBundle(Locale.ENGLISH));
		// The status must contain -3. Util.loadCustomJdbcDriverInfo then reloads the driver list
		// before the name netderby is used.
		assertTrue(status.contains("-3"), status);
		Util.loadCustomJdbcDriverInfo();
		try (Connection c = DBConnectionHelper.getConnection("netderby", "127.0.0.1", SALES, String.valueOf(derbyPort), "app",
				"app", null, null); Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM ORDERS")) {
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
	}

	/**
	 * True once the server answers a ping; any exception counts as not up yet.
	 */
	private static boolean pings(NetworkServerControl derby) {
		try {
			derby.ping();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Derby user and password app, used for every connection to SALES.
	 */
	private static Properties credentials() {
		Properties p = new Properties();
		p.setProperty("user", "app");
		p.setProperty("password", "app");
		return p;
	}

	/**
	 * A web service entry as the WSDL editor saves it (endpoint, operation, request body) is called
	 * through axis2 and its answer, one quote per city, becomes the feed.
	 */
	@Test
	void soapCallGivesItsFeed() throws Exception {
		// The answer depends on whether the request body names Paris, so Paris in the feed shows
		// that the soap_query resource was sent. Its two quote elements give two entries, and 12
		// is the price of the second.
		remote.createContext("/quotes", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String city = request.contains(">Paris</") ? "Paris" : "unknown";
			byte[] answer = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ "<q:quotesResponse xmlns:q=\"urn:quotes\"><q:quote><q:city>" + city + "</q:city><q:price>10</q:price>"
					+ "</q:quote><q:quote><q:city>" + city + "</q:city><q:price>12</q:price></q:quote></q:quotesResponse>"
					+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		String pluginId = PluginHelper.getPluginId(P + "wsdl");
		String objectid = PluginHelper.createObject("admin", "Quotes", "A web service", "1.0", null, pluginId, true);
		// Attributes and resources are set directly on the entry the editor context resolves,
		// without running the WSDL editor itself.
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		entry.addAttribute("endpointUrl", base + "/quotes");
		entry.addAttribute("targetNamespace", "urn:quotes");
		entry.addAttribute("transport", "SOAP11");
		resource(entry, "selected_operation", new SoapOperation("quotes", "urn:quotes#quotes"));
		resource(entry, "soap_query", "<q:quotes xmlns:q=\"urn:quotes\"><q:city>Paris</q:city></q:quotes>");

		String feed = new String(new WsdlGeneratorPlugin().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		assertEquals(2, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("Paris") && feed.contains("12"), feed);
	}

	/** a serialized object kept with the entry, as the WSDL editor keeps the operation and query */
	private static void resource(IEntry entry, String name, Object value) throws Exception {
		IResource res = entry.createResource();
		res.setFilename(name);
		res.setMimetype("application/java");
		// Closing the ObjectOutputStream flushes it before the bytes are taken. writeObject throws
		// NotSerializableException for a value that isn't Serializable.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		res.setBytes(bytes.toByteArray());
		entry.addResource(res);
	}

	/**
	 * A description of two services is registered from its URL; the second is picked, edited and
	 * saved, and the feed is that service's answer.
	 */
	@Test
	void restFeedOfTheSecondService() throws Exception {
		// A %s template for the title and the URL. Each service is placed in services.xml with its
		// own namespace declaration removed, so it takes the one on services; two is also sent
		// whole, namespace kept, as the edited description.
		String service = "<service xmlns=\"http://www.ibm.com/rest/description/1.0\"><title>%s</title>"
				+ "<template httpMethod=\"GET\"><url>" + "%s" + "</url></template></service>";
		String one = String.format(service, "One", base + "/one.xml");
		String two = String.format(service, "Two", base + "/two.xml");
		serve("/services.xml", "text/xml", "<services xmlns=\"http://www.ibm.com/rest/description/1.0\">"
				+ one.replace(" xmlns=\"http://www.ibm.com/rest/description/1.0\"", "")
				+ two.replace(" xmlns=\"http://www.ibm.com/rest/description/1.0\"", "") + "</services>");

		String pluginId = PluginHelper.getPluginId(P + "rest");
		String objectid = PluginHelper.createObject("admin", "Two", "The second service", "1.0", null, pluginId, true);
		RestEditor editor = new RestEditor();
		// Registration reads services.xml from its URL, selection picks the service titled Two,
		// and the saved description must answer -3. The feed then comes from two.xml, whose entry
		// title is second.
		editor.handleRegisterService(new EditorContext(request(objectid, pluginId, "uploadOption", "url", "url",
				base + "/services.xml")));
		editor.handleSelectService(new EditorContext(request(objectid, pluginId, "selected_service", "Two")));
		JSONAJAXResponseViewBean saved = (JSONAJAXResponseViewBean) editor.handleDescription(
				new EditorContext(request(objectid, pluginId, "editorxml_output", two)));
		assertEquals("-3", saved.getCode(), saved.getText());

		String feed = new String(new RestGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		assertTrue(feed.contains("<title>second</title>"), feed);
	}

	/**
	 * A mashup of two feeds is stored (its model translated for the engine), runs through the engine
	 * and hands on the entries of both; the editor lists the functions a mashup can use.
	 */
	@Test
	void mashupOfTwoFeeds() throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "mashup");
		String objectid = PluginHelper.createObject("admin", "Both", "Two feeds in one", "1.0", null, pluginId, true);
		// Two source operators read one.xml and two.xml, and a union operator takes both as its
		// inputs in that order.
		String model = "<flow:flow xmlns:flow=\"http://ibm.com/mashuphub\">"
				+ "<flow:operator id=\"one\" type=\"source\"><flow:source><flow:param position=\"0\">" + base
				+ "/one.xml</flow:param></flow:source></flow:operator>"
				+ "<flow:operator id=\"two\" type=\"source\"><flow:source><flow:param position=\"0\">" + base
				+ "/two.xml</flow:param></flow:source></flow:operator>"
				+ "<flow:operator id=\"union\" type=\"union\"><flow:input id=\"one\"/><flow:input id=\"two\"/></flow:operator>"
				+ "</flow:flow>";
		String stored = new String(((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(
				request(objectid, pluginId, "method", "store", "xml", model), PluginHelper.getEntryByID(objectid)))
				.getData(), StandardCharsets.UTF_8);
		assertFalse(stored.contains("CDHED"), stored);
		String functions = new String(((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(
				request(objectid, pluginId, "method", "functionsinfo"), PluginHelper.getEntryByID(objectid))).getData(),
				StandardCharsets.UTF_8);
		assertTrue(functions.contains("<grouping id=\"Number\">"), functions);

		String feed = new String(PluginHelper.getGeneratorPluginByID(pluginId).generateFeed(request(objectid, pluginId),
				PluginHelper.getEntryByID(objectid)).getFeed(), StandardCharsets.UTF_8);
		assertEquals(2, feed.split("<entry").length - 1, feed);
		// indexOf returns -1 for a missing string. The first check alone would pass if first were
		// absent, so the second check also requires first to be found after the feed's opening
		// text.
		assertTrue(feed.indexOf("<title>first</title>") < feed.indexOf("<title>second</title>"), feed);
		assertTrue(feed.indexOf("<title>first</title>") > 0, feed);
	}

	/**
	 * A plug-in's collection (feeds.csv, whose find the feed collection runs with that path) lists that plug-in's
	 * entries; feeds lists them all.
	 */
	@Test
	void pluginCollectionListsItsOwnEntries() throws Exception {
		// One CSV and one Excel object. feeds.csv must select the CSV one only, while feeds
		// selects both.
		String csv = PluginHelper.createObject("admin", "Rates", "A CSV feed", "1.0", null, PluginHelper.getPluginId(P + "csv"), true);
		String excel = PluginHelper.createObject("admin", "Budget", "An Excel feed", "1.0", null, PluginHelper.getPluginId(P + "excel"),
				true);
		List<String> own = listed("feeds.csv");
		assertTrue(own.contains(csv) && !own.contains(excel), own.toString());
		List<String> all = listed("feeds");
		assertTrue(all.contains(csv) && all.contains(excel), all.toString());
	}

	/** the ids of the entries a find of the collection selects */
	private static List<String> listed(String collection) throws Exception {
		// The same SQL a find of the collection runs: the object selection, WHERE and the type
		// condition for the collection path. Each row's id is read with CollectionHelper.getID,
		// and the result set is closed when the loop ends.
		CompositeSQL sql = new CompositeSQL();
		sql.add(CollectionHelper.getObjectSelectionSQL());
		sql.add("WHERE ");
		sql.add(CollectionHelper.getObjectTypeSelect(collection));
		List<String> ids = new ArrayList<String>();
		try (ResultSet rs = CollectionHelper.executePreparedStatement(sql)) {
			while (rs.next()) {
				ids.add(CollectionHelper.getID(rs));
			}
		}
		return ids;
	}

	/**
	 * The widget editor offers the shipped template; a widget made from a feed with it takes the
	 * feed's title and URL, and its definition lists the feed's entries; one made from a feed answered as RSS 2.0 takes
	 * its channel's title and description.
	 */
	@Test
	void widgetFromAFeed() throws Exception {
		String feedPlugin = PluginHelper.getPluginId(P + "feed");
		String feedId = PluginHelper.createObject("admin", "News", "A registered feed", "1.0", null, feedPlugin, true);
		// the hub's generate URL of the feed (its http port is the loopback server's)
		String generate = "/mashuphub/client/plugin/generate/entryid/";
		// HttpServer matches contexts by longest path prefix, so every generate/entryid/... URL
		// gets this News feed. Only a context registered later with a longer path, such as the RSS
		// one below, takes its own id.
		serve(generate, "application/atom+xml", atom("News", "headline"));

		assertTrue(WidgetTemplate.getTemplateList(Locale.ENGLISH).containsKey("feedreader"));

		String pluginId = PluginHelper.getPluginId(P + "widgetgen");
		String objectid = PluginHelper.createObject("admin", "Widget", "A widget", "1.0", null, pluginId, true);
		// Only getLocale and getContextPath answer; every other call on this request returns null.
		HttpServletRequest http = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getLocale":
						return Locale.ENGLISH;
					case "getContextPath":
						return "/mashuphub";
					default:
						return null;
					}
				});
		RequestData rdata = new RequestData(http, "admin");
		rdata.setLocale(Locale.ENGLISH);
		// The template, the source feed and the ajax method go straight into the parameter map
		// rather than through a parsed URL.
		rdata.getAllParameters().put("template", "feedreader");
		rdata.getAllParameters().put("wgpCreateWidgetFromFeedId", feedId);
		rdata.getAllParameters().put("method", "customizeWidget");
		Entry entry = PluginHelper.getEntryByID(objectid);
		PluginHelper.getEditorPluginByID(pluginId).handleAjax(rdata, entry);

		WidgetProperties widget = WidgetTemplate.loadProperties(objectid);
		assertEquals("News", widget.getProperty("title"));
		String xml = widget.getWidgetXml("", http, null, false);
		// The widget XML must carry the generate path, the feed title as a heading and an
		// iw:iwidget element. The generator's answer must point at the widget's
		// /resource/objectid/ path.
		assertTrue(xml.contains(generate) && xml.contains("<h3>News</h3>") && xml.contains("<iw:iwidget"), xml);
		String redirect = new String(PluginHelper.getGeneratorPluginByID(pluginId).generateFeed(rdata, entry).getFeed(), StandardCharsets.UTF_8);
		assertTrue(redirect.contains("/resource/" + objectid + "/"), redirect);
		// No doubled "<" appears anywhere in the widget XML.
		assertFalse(xml.contains("<<"), xml);

		String rssId = PluginHelper.createObject("admin", "Harbour", "An RSS feed", "1.0", null, feedPlugin, true);
		// This path ends with the RSS object's UUID, so by longest-prefix matching it, not the
		// News context, answers for rssId.
		serve(generate + ObjectHelper.getUUID(rssId), "application/rss+xml", "<rss version=\"2.0\"><channel><title>Harbour news"
				+ "</title><description>At the harbour</description><item><title>Ferry</title></item></channel></rss>");
		String rssWidget = PluginHelper.createObject("admin", "Widget", "A widget", "1.0", null, pluginId, true);
		rdata.getAllParameters().put("wgpCreateWidgetFromFeedId", rssId);
		PluginHelper.getEditorPluginByID(pluginId).handleAjax(rdata, PluginHelper.getEntryByID(rssWidget));
		widget = WidgetTemplate.loadProperties(rssWidget);
		// The widget's title comes from the channel title and its caption from the channel
		// description.
		assertEquals("Harbour news/At the harbour", widget.getProperty("title") + "/" + widget.getProperty("caption"));
	}

	/**
	 * A registered feed's URL with parameters: a parameter given in the request replaces the value
	 * of that parameter alone, and a value holding "=" is kept whole.
	 */
	@Test
	void feedParameterReplacesItsOwnValue() throws Exception {
		// Echoes the raw query string back as plain text, so the feed shows exactly the parameters
		// the generator sent.
		remote.createContext("/tide", exchange -> {
			byte[] query = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, query.length);
			exchange.getResponseBody().write(query);
			exchange.close();
		});
		String pluginId = PluginHelper.getPluginId(P + "feed");
		String objectid = PluginHelper.createObject("admin", "Tide", "A feed with parameters", "1.0", null, pluginId, true);
		// Three parameters; key's value x=y holds an "=" that must stay whole.
		String url = base + "/tide?a=1&b=1&key=x=y";
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		entry.addAttribute("url", url);
		// Each parameter is recorded with its value from the URL as default; key gets x=y, not x.
		FeedEditor.parseParameterizedFeedUrl(url, entry);
		assertEquals("x=y", entry.getParameters().get("key").getDefaultValue());

		// The request gives a=2, so the URL sent becomes a=2&b=1&key=..., with b keeping 1. The
		// check stops at key= and so accepts any encoding of its value.
		String feed = new String(new FeedGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId, "a", "2")))
				.getFeed(), StandardCharsets.UTF_8);
		assertTrue(feed.startsWith("a=2&b=1&key="), feed);
	}

	/** A feed entry updated through its collection by an editor who sends no author keeps its owner. */
	@Test
	void feedUpdatedByAnEditorKeepsItsOwner() throws Exception {
		// admin creates the feed and user1 gets an ACL on it with both flags true. The update then
		// runs as user1, with a catalog that sets a description and version but has no author.
		String objectid = PluginHelper.createObject("admin", "Rates", "A feed", "1.0", null, PluginHelper.getPluginId(P + "feed"), true);
		AclManager.getInstance().addUserAcl("user1", objectid, true, true);
		org.apache.abdera.model.Entry entry = new Abdera().getParser().<org.apache.abdera.model.Entry>parse(new StringReader(
				"<entry xmlns=\"http://www.w3.org/2005/Atom\"><content type=\"application/xml\"><c:catalog xmlns:c=\""
						+ "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/\"><c:title>Rates</c:title><c:description>Edited"
						+ "</c:description><c:version>1.1</c:version></c:catalog></content></entry>")).getRoot();
		// Only getResolvedUri answers, with the hub's atom URI, which the XMLDocument response is
		// built on.
		RequestContext rc = (RequestContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RequestContext.class },
				(proxy, method, args) -> "getResolvedUri".equals(method.getName()) ? new IRI("https://localhost/mashuphub/atom") : null);
		XMLDocument response = new XMLDocument(rc);
		IUpdateContext context = (IUpdateContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IUpdateContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getInputEntry":
						return new AbderaRequestEntry(entry);
					case "getId":
						return objectid;
					case "getXMLDocument":
						return response;
					case "getLocale":
						return Locale.ENGLISH;
					default:
						return null;
					}
				});
		// The finally block restores admin even if update throws, so later tests on this shared
		// hub act as admin.
		UserManager.setInstallUser("user1");
		try {
			new FeedCollection().update(context);
		} finally {
			UserManager.setInstallUser("admin");
		}
		Map<String, String> row = new ObjectTable().getObjectById(objectid);
		// The description changes to Edited while creatorid stays admin.
		assertEquals("Edited/admin", row.get("description") + "/" + row.get("creatorid"));
	}

	/**
	 * An Excel entry with a range in row/column notation past row 9 is read, and a formula cell
	 * gives its computed value.
	 */
	@Test
	void excelFeedOfAnRcRangeWithAFormula() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Sales");
		sheet.createRow(0).createCell(0).setCellValue("Amount");
		sheet.getRow(0).createCell(1).setCellValue("Double");
		// Rows 1 to 9 hold 10 to 90 in column A and A(i+1)*2 in B. For example, row index 9 is
		// sheet row 10, holding 90 and the formula A10*2 = 180.
		for (int i = 1; i < 10; i++) {
			sheet.createRow(i).createCell(0).setCellValue(i * 10);
			sheet.getRow(i).createCell(1).setCellFormula("A" + (i + 1) + "*2");
		}
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		book.write(xls);

		String pluginId = PluginHelper.getPluginId(P + "excel");
		String objectid = PluginHelper.createObject("admin", "Sales", "An Excel feed", "1.0", null, pluginId, true);
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		IResource res = entry.createResource();
		res.setFilename("sales.xls");
		res.setMimetype("application/vnd.ms-excel");
		res.setBytes(xls.toByteArray());
		entry.addResource(res);
		entry.addAttribute("uploadOption", "upload");
		entry.addAttribute("sheet", "1");
		entry.addAttribute("headerRow", "1");
		// R1C1:R10C2 is rows 1 to 10, columns 1 to 2. With header row 1, nine data rows remain,
		// and the range reaches row 10, past row 9.
		entry.addAttribute("range", "R1C1:R10C2");

		String feed = new String(new ExcelGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		assertEquals(9, feed.split("<entry").length - 1, feed);
		// Nine entries, and the last row shows Amount 90 and the formula's computed 180 rather
		// than the formula text.
		assertTrue(feed.contains("<Amount>90</Amount>") && feed.contains("<Double>180</Double>"), feed);
	}

	/**
	 * A data list whose view leaves out the key column: a row put to the list's collection (its
	 * generate URL with the member id) updates that row.
	 */
	@Test
	void dataListRowUpdatedThroughItsCollection() throws Exception {
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES, credentials());
				Statement st = c.createStatement()) {
			// The list's view selects NAME only, leaving out the key column ID.
			st.execute("CREATE TABLE PEOPLE (ID VARCHAR(5) NOT NULL PRIMARY KEY, NAME VARCHAR(20))");
			st.execute("INSERT INTO PEOPLE VALUES ('1', 'Ann')");
		}
		String pluginId = PluginHelper.getPluginId(P + "datalist");
		String objectid = dataList(pluginId, "People", "\"APP.PEOPLE.NAME\"");

		RequestData rdata = collectionRequest("PUT", objectid, pluginId, "<NAME>Anna</NAME>");
		// The member id ('1') names the row by its key value, and the PUT body sets NAME to Anna.
		rdata.getAllParameters().put("id", "('1')");
		new DataListGenerator().generateFeed(new GeneratorContext(rdata));
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES, credentials());
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT NAME FROM PEOPLE WHERE ID = '1'")) {
			assertTrue(rs.next());
			assertEquals("Anna", rs.getString(1));
		}
	}

	/**
	 * A row posted to a data list's collection is added for the list's owner, and not for a user
	 * who may not edit the list.
	 */
	@Test
	void dataListRowAddedOnlyByAnEditorOfTheList() throws Exception {
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES, credentials());
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE GUESTS (ID VARCHAR(5) NOT NULL PRIMARY KEY, NAME VARCHAR(20))");
		}
		String pluginId = PluginHelper.getPluginId(P + "datalist");
		String objectid = dataList(pluginId, "Guests", "\"APP.GUESTS.ID\",\"APP.GUESTS.NAME\"");

		// user1 may not edit this list, so its POST of row 1 must add nothing. admin then adds row
		// 2, and the table must end holding only ID 2.
		UserManager.setInstallUser("user1");
		try {
			new DataListGenerator().generateFeed(new GeneratorContext(collectionRequest("POST", objectid, pluginId,
					"<ID>1</ID><NAME>Ann</NAME>")));
		} finally {
			UserManager.setInstallUser("admin");
		}
		new DataListGenerator().generateFeed(new GeneratorContext(collectionRequest("POST", objectid, pluginId,
				"<ID>2</ID><NAME>Bob</NAME>")));
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES, credentials());
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT ID FROM GUESTS")) {
			assertTrue(rs.next());
			assertEquals("2", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	/** A row posted to a data list of a table with a generated key gets the member id of the key generated for it. */
	@Test
	void dataListRowAddedWithAGeneratedKeyIsNamedByIt() throws Exception {
		try (Connection c = new ClientDriver().connect("jdbc:derby://127.0.0.1:" + derbyPort + "/" + SALES, credentials());
				Statement st = c.createStatement()) {
			// The seeded row gives ID 10 explicitly, which BY DEFAULT allows, so the first
			// generated key is still 1. Bob, posted with an empty ID, gets it and comes back as
			// urn:id:(1).
			st.execute("CREATE TABLE MEMBERS (ID INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, NAME VARCHAR(20))");
			st.execute("INSERT INTO MEMBERS VALUES (10, 'Ann')");
		}
		String pluginId = PluginHelper.getPluginId(P + "datalist");
		String objectid = dataList(pluginId, "Members", "\"APP.MEMBERS.ID\",\"APP.MEMBERS.NAME\"");

		String added = new String(new DataListGenerator().generateFeed(new GeneratorContext(collectionRequest("POST", objectid,
				pluginId, "<ID></ID><NAME>Bob</NAME>"))).getFeed(), StandardCharsets.UTF_8);
		assertTrue(added.contains("<id>urn:id:(1)</id>"), added);
	}

	/** A data list of the table APP.&lt;title in capitals&gt; (the columns of selectList) made by admin. */
	private String dataList(String pluginId, String title, String selectList) throws Exception {
		// saveConnection records a data source on SALES named after the title in lower case.
		// createList then makes defaultView over APP plus the title in capitals; for example
		// People gives source people and table APP.PEOPLE. Code 0 is expected.
		String objectid = PluginHelper.createObject("admin", title, "A data list", "1.0", null, pluginId, true);
		DataListEditor editor = new DataListEditor();
		editor.saveConnection(new EditorContext(request(objectid, pluginId, "data", "{\"listType\":\"remote_datasource\","
				+ "\"name\":\"" + title.toLowerCase() + "\",\"dbType\":\"derby\",\"dbName\":\"" + SALES + "\",\"dbHost\":\"127.0.0.1\",\"dbPort\":\""
				+ derbyPort + "\",\"dbUser\":\"app\",\"dbPassword\":\"app\",\"dbUrl\":\"\",\"dbJndi\":\"\"}")));
		JSONObject created = (JSONObject) editor.createList(new EditorContext(request(objectid, pluginId, "data",
				"{\"listType\":\"remote_datasource\",\"title\":\"" + title + "\",\"dbType\":\"derby\",\"view\":{\"viewName\":"
						+ "\"defaultView\",\"tableName\":\"APP." + title.toUpperCase() + "\",\"selectList\":[" + selectList + "]}}")));
		assertEquals(0L, ((Number) created.get("code")).longValue(), created.toString());
		return objectid;
	}

	/** A request of the HTTP method to a data list's collection carrying an Atom entry of the row's fields. */
	private RequestData collectionRequest(String httpMethod, String objectid, String pluginId, String fields) {
		// The row's fields sit inside an Atom entry's XML content, in the datarow namespace.
		byte[] row = ("<entry xmlns=\"http://www.w3.org/2005/Atom\"><content type=\"application/xml\">"
				+ "<row xmlns=\"http://www.ibm.com/xmlns/atom/content/datarow/1.0\">" + fields + "</row></content></entry>")
				.getBytes(StandardCharsets.UTF_8);
		ByteArrayInputStream body = new ByteArrayInputStream(row);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getMethod":
						return httpMethod;
					case "getInputStream":
						// Reads the body a byte at a time. isFinished is true once every byte is
						// read, isReady is always true and no read listener is used.
						return new ServletInputStream() {
							public int read() {
								return body.read();
							}

							public boolean isFinished() {
								return body.available() == 0;
							}

							public boolean isReady() {
								return true;
							}

							public void setReadListener(ReadListener listener) {
							}
						};
					default:
						return null;
					}
				});
		// The request acts as admin, with the entry and plug-in ids put straight into the
		// parameter map.
		RequestData rdata = new RequestData(request, "admin");
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", pluginId);
		return rdata;
	}

	/** A queue's text message of several lines (read through the queue's HTTP bridge) keeps its line breaks. */
	@Test
	void queueMessageKeepsItsLines() throws Exception {
		// The two lines are joined by \n, and the bridge marks the answer as a text message
		// through x-msg-class TEXT.
		byte[] message = "first line\nsecond line".getBytes(StandardCharsets.UTF_8);
		remote.createContext("/mq/msg/queue/ORDERS", exchange -> {
			exchange.getResponseHeaders().add("x-msg-class", "TEXT");
			exchange.sendResponseHeaders(200, message.length);
			exchange.getResponseBody().write(message);
			exchange.close();
		});
		String pluginId = PluginHelper.getPluginId(P + "wmq");
		String objectid = PluginHelper.createObject("admin", "Orders", "A queue", "1.0", null, pluginId, true);
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		// Host and port of the queue's HTTP bridge, here the loopback server, which answers at
		// /mq/msg/queue/ORDERS.
		entry.addAttribute("httpConnDetails", "127.0.0.1:" + remote.getAddress().getPort());
		entry.addAttribute("queueName", "ORDERS");

		String feed = new String(new MQHTTPGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		assertTrue(feed.contains("<message_body>first line\nsecond line</message_body>"), feed);
	}

	/** A destructive read whose answer breaks off is no empty queue: the feed fails instead of reporting no messages. */
	@Test
	void brokenDestructiveReadIsNoEmptyQueue() throws Exception {
		// Closing the exchange without sending headers breaks the answer off.
		remote.createContext("/mq/msg/queue/LOST", exchange -> exchange.close());
		String pluginId = PluginHelper.getPluginId(P + "wmq");
		String objectid = PluginHelper.createObject("admin", "Lost", "A queue", "1.0", null, pluginId, true);
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		entry.addAttribute("httpConnDetails", "127.0.0.1:" + remote.getAddress().getPort());
		entry.addAttribute("queueName", "LOST");
		entry.addAttribute("destructiveReads", "on");

		IFeedContent fc = new MQHTTPGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)));
		// The message supplier runs only if the check fails, to show the feed that came back
		// instead.
		assertNull(fc, () -> new String(fc.getFeed(), StandardCharsets.UTF_8));
	}

	/** Feeds of two XML documents give their entries ids that are UUIDs and differ between the feeds. */
	@Test
	void xmlFeedsOfTwoDocumentsHaveTheirOwnEntryIds() throws Exception {
		String one = xmlFeed("http://hub/one", "<cities><city>Paris</city><city>Lima</city></cities>");
		String two = xmlFeed("http://hub/two", "<cities><city>Oslo</city><city>Rome</city></cities>");
		// The regex keeps the first urn:uuid id found after the first <entry. UUID.fromString
		// throws if it is not a UUID, and the second feed must not contain it.
		String id = one.replaceAll("(?s).*?<entry.*?<id>urn:uuid:([^<]*)</id>.*", "$1");
		UUID.fromString(id);
		assertFalse(two.contains(id), two);
	}

	private static String xmlFeed(String url, String xml) throws Exception {
		// Parses the XML and turns it into an Atom feed for admin titled Cities, with the given
		// URL; the last two numbers are passed as they stand.
		return new String(AtomGen.createAtomDoc(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), "admin", "Cities", "", url, 10, 0).getFeed(),
				StandardCharsets.UTF_8);
	}

	/**
	 * A RequestData without a servlet request, acting as admin in English. params are name, value
	 * pairs; an odd count throws ArrayIndexOutOfBoundsException at the last name.
	 */
	private static RequestData request(String objectid, String pluginId, String... params) {
		RequestData rdata = new RequestData("admin");
		rdata.setLocale(Locale.ENGLISH);
		rdata.getAllParameters().put("entryid", objectid);
		rdata.getAllParameters().put("pluginid", pluginId);
		for (int i = 0; i < params.length; i += 2) {
			rdata.getAllParameters().put(params[i], params[i + 1]);
		}
		return rdata;
	}
}
