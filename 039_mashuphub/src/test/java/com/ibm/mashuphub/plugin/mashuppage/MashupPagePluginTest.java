package com.ibm.mashuphub.plugin.mashuppage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.PluginRegistryTest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mashup page plug-in's Atom collection on an installed hub (embedded Derby, manifests loaded by
 * PluginHelper.loadPlugins): a page's package is replaced through an update of its entry, and fetched from its URL
 * when a page is created.
 */
public class MashupPagePluginTest {

	private static final String NS = "http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/";

	@BeforeAll
	static void install() throws Exception {
		PluginRegistryTest.installAndLoad("mashuppageplugin", "8080");
	}

	@AfterAll
	static void closeDatabase() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/** An update naming a package URL where nothing answers fails and leaves the page its package. */
	@Test
	void pageKeepsItsPackageWhenTheNewOneCannotBeFetched() throws Exception {
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashuppage");
		String id = PluginHelper.createObject("admin", "Page", "A page", "1.0", null, pluginId, true);
		MashupPageCollectionPlugin pages = new MashupPageCollectionPlugin();
		pages.setId(pluginId);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("topology-template.xml"));
			out.write("<topology/>".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(1, pages.executeUpdate(DBHelper.getCurrentConnection(), id, null, page("<c:archive mimetype=\"application/zip\" "
				+ "filename=\"page.zip\">" + Base64.getEncoder().encodeToString(zip.toByteArray()) + "</c:archive>"), NS));

		int closed;
		try (ServerSocket free = new ServerSocket(0)) {
			closed = free.getLocalPort();
		}
		assertEquals(0, pages.executeUpdate(DBHelper.getCurrentConnection(), id, null,
				page("<c:packageURL>http://127.0.0.1:" + closed + "/page.zip</c:packageURL>"), NS));
		assertEquals("page.zip", new PlugindataTable().getAttribute(id, pluginId, "filename"));
		assertNotNull(new ResourcesTable().getResourceContent(id, "page.zip"));
	}

	/**
	 * A page created from a package URL fetches the package with the user's cookies when the URL is on the hub's own
	 * host and port, and without them when it is on another server.
	 */
	@Test
	void packageIsFetchedWithTheUsersCookiesFromTheHubOnly() throws Exception {
		byte[] zip = Base64.getDecoder().decode("UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA==");
		List<String> cookies = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			exchange.sendResponseHeaders(200, zip.length);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		server.start();
		try {
			int port = server.getAddress().getPort();
			String pkg = "<c:documentationURL>http://127.0.0.1/doc</c:documentationURL><c:packageURL>http://127.0.0.1:" + port
					+ "/page.zip</c:packageURL>";
			MashupPageCollectionPlugin pages = new MashupPageCollectionPlugin();
			pages.setId(PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashuppage"));
			assertNotNull(pages.executeCreate(DBHelper.getCurrentConnection(), null, posted(page(pkg), "hub.example.com", 8080)));
			assertNotNull(pages.executeCreate(DBHelper.getCurrentConnection(), null, posted(page(pkg), "127.0.0.1", port)));
			assertEquals(2, cookies.size(), cookies.toString());
			assertFalse(cookies.get(0).contains("JSESSIONID"), cookies.get(0));
			assertEquals("JSESSIONID=s1", cookies.get(1));
		} finally {
			server.stop(0);
			PlatformObjects.destroy();
		}
	}

	/** The context of the entry posted to the hub at the given host and port, with the session cookie s1. */
	public static CreateContext posted(Entry entry, String host, int port) {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(MashupPagePluginTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getServerName".equals(method.getName()) ? host
						: "getServerPort".equals(method.getName()) ? (Object) port : null);
		PlatformObjects.init(Collections.singletonMap(PlatformObjects.SERVLET_REQUEST, request));
		RequestContext rc = (RequestContext) Proxy.newProxyInstance(MashupPagePluginTest.class.getClassLoader(),
				new Class<?>[] { RequestContext.class }, (proxy, method, args) -> "getHeader".equals(method.getName())
						&& "Cookie".equals(args[0]) ? "JSESSIONID=s1" : null);
		return (CreateContext) Proxy.newProxyInstance(MashupPagePluginTest.class.getClassLoader(),
				new Class<?>[] { CreateContext.class, AbderaContext.class }, (proxy, method, args) -> "getInputEntry".equals(method
						.getName()) ? entry : "getRequest".equals(method.getName()) ? rc : null);
	}

	/** the entry of an Atom update of the page, its catalog holding the given package element */
	private static Entry page(String pkg) {
		String xml = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title>Page</title><content type=\"application/xml\">"
				+ "<c:mashuppage xmlns:c=\"" + NS + "\"><c:name>Page</c:name><c:description>A page</c:description>"
				+ "<c:version>1.0</c:version>" + pkg + "</c:mashuppage></content></entry>";
		return new Abdera().getParser().<Entry>parse(new StringReader(xml)).getRoot();
	}
}
