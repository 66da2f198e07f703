/*
 * A single HttpServer on a free localhost port answers every plain-HTTP remote call these tests
 * make, and its handler leaves what it last got in the static fields received and cookie. Tests
 * call the REST generator, the MS Access generator, the space template editor and collection
 * plug-ins, then assert on those fields or on the returned content. Because the fields hold only
 * the latest request, each assertion reads what the most recent call left behind. The bookmark
 * test uses its own TLS socket built from the project keystore. It swaps the JVM default
 * SSLContext and restores it afterwards.
 */
package com.ibm.mashuphub.plugin.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.PluginRegistryTest;
import com.ibm.mashuphub.plugin.mashuppage.MashupPagePluginTest;
import com.ibm.mashuphub.plugin.msaccess.msAccessGenerator;
import com.ibm.mashuphub.plugin.spacetemplate.SpaceTemplateCollectionPlugin;
import com.ibm.mashuphub.plugin.widgetgen.deploy.BookmarkSession;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.http.HttpServletRequest;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Entry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Feeds of REST services and of uploaded MS Access exports, the import of a space template into a remote server
 * with a form login, a space template made from a remote package and a bookmark posted to a Connections server, on an
 * installed hub; the remote services answer on a loopback HTTP server (the Connections server on a TLS socket).
 */
class RemoteAndUploadedFeedsTest {

	/**
	 * Prefix of the plug-in ids; for example, P + "rest" gives com.ibm.mashuphub.plugin.rest.
	 */
	private static final String P = "com.ibm.mashuphub.plugin.";

	/**
	 * Started once before all tests and stopped after them, so every test shares it.
	 */
	private static HttpServer remote;
	/**
	 * Set only after the server starts, because the port is known only then.
	 */
	private static String base;
	/** what the remote server last received: a REST request's path and body, or a login's form */
	private static volatile String received;
	/** the Cookie header of the remote server's last request */
	private static volatile String cookie;

	/**
	 * The server is started before the hub is installed, so that its port can be handed to
	 * installAndLoad.
	 */
	@BeforeAll
	static void installAndServe() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		remote = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		remote.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The body is read in full before any answer is sent, even on paths that ignore it.
			byte[] body = exchange.getRequestBody().readAllBytes();
			// Recorded on every request; it is null when the request carries no Cookie header.
			cookie = exchange.getRequestHeaders().getFirst("Cookie");
			int status = 200;
			// A form login records its body under the prefix "login " and is redirected with 302
			// to base + "/home". No body is sent, because the status is not 200.
			if (path.endsWith("/j_security_check")) {
				received = "login " + new String(body, StandardCharsets.UTF_8);
				exchange.getResponseHeaders().add("Location", base + "/home");
				status = 302;
			} else if (path.equals("/denied")) {
				// Refused without recording anything, so received keeps its earlier value.
				status = 401;
			} else if (path.equals("/basic")) {
				// The first request without credentials records "auth null" and gets a 401 with a
				// Basic challenge, so a client that retries with credentials overwrites received
				// with the real header.
				received = "auth " + exchange.getRequestHeaders().getFirst("Authorization");
				if (received.equals("auth null")) {
					exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"spaces\"");
					status = 401;
				}
			} else if (!path.equals("/spaces")) {
				// For other paths this records the path and body, for example "/orders/2
				// {\"city\": \"Lima\"}".
				received = path + " " + new String(body, StandardCharsets.UTF_8);
			}
			// Every 200 answer is this same one-entry feed, whose id urn:space:7 the import test
			// looks for in the hub's answer.
			byte[] answer = ("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><id>urn:space:7</id><title>answer</title>"
					+ "</entry></feed>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/atom+xml");
			// A length of -1 tells HttpServer that no body follows. This matches the write below,
			// which happens only for status 200.
			exchange.sendResponseHeaders(status, status == 200 ? answer.length : -1);
			if (status == 200) {
				exchange.getResponseBody().write(answer);
			}
			exchange.close();
		});
		remote.start();
		base = "http://127.0.0.1:" + remote.getAddress().getPort();
		// The server's port is passed as the second argument, where the other tests pass "8080".
		PluginRegistryTest.installAndLoad("remoteanduploaded", String.valueOf(remote.getAddress().getPort()));
	}

	@AfterAll
	static void stop() {
		// The server is stopped first, then the hub's database connection is closed and the data
		// source is reset.
		remote.stop(0);
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	/**
	 * A REST service's placeholders named with a regular expression's anchors are filled in its URL and in its
	 * body, which the description gives as a CDATA section.
	 */
	@Test
	void restPlaceholdersAreFilledInUrlAndCdataBody() throws Exception {
		// The URL placeholder {$top} and the body placeholder {^city} sit inside a CDATA section,
		// with defaults 2 and Lima. The request below also passes those same values.
		String objectid = restEntry("<service xmlns=\"http://www.ibm.com/rest/description/1.0\"><title>Orders</title>"
				+ "<template httpMethod=\"POST\"><url>" + base + "/orders/{$top}</url><body contentType=\"application/json\">"
				+ "<![CDATA[{\"city\": \"{^city}\"}]]></body></template><parameter name=\"$top\" style=\"template\" "
				+ "defaultValue=\"2\"/><parameter name=\"^city\" style=\"template\" defaultValue=\"Lima\"/></service>");
		new RestGenerator().generateFeed(new GeneratorContext(request(objectid, PluginHelper.getPluginId(P + "rest"), "$top", "2",
				"^city", "Lima")));
		// The server joins path and body with a space, giving "/orders/2" + " " + the JSON with
		// Lima filled in.
		assertEquals("/orders/2 {\"city\": \"Lima\"}", received);
	}

	/** A REST service that answers 401 is reported as a refused authentication. */
	@Test
	void restServiceRefusingTheUserIsReportedSo() throws Exception {
		String objectid = restEntry("<service xmlns=\"http://www.ibm.com/rest/description/1.0\"><title>Denied</title>"
				+ "<template httpMethod=\"GET\"><url>" + base + "/denied</url></template></service>");
		// The /denied path answers 401 with no body.
		GeneratorException e = assertThrows(GeneratorException.class, () -> new RestGenerator().generateFeed(
				new GeneratorContext(request(objectid, PluginHelper.getPluginId(P + "rest")))));
		assertTrue(e.getMessage().contains("HTTP 401"), e.getMessage());
	}

	/**
	 * Creates a REST entry and saves its description through the editor. The test fails unless the
	 * answer's code is "-3", and it shows the answer's text when it does.
	 */
	private static String restEntry(String description) throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "rest");
		String objectid = PluginHelper.createObject("admin", "Service", "A REST service", "1.0", null, pluginId, true);
		JSONAJAXResponseViewBean saved = (JSONAJAXResponseViewBean) new RestEditor().handleDescription(
				new EditorContext(request(objectid, pluginId, "editorxml_output", description)));
		assertEquals("-3", saved.getCode(), saved.getText());
		return objectid;
	}

	/**
	 * An MS Access export of one record, written without line breaks and with a byte order mark, gives its entry,
	 * summed up by its first column.
	 */
	@Test
	void accessExportWithoutLineBreaksGivesItsFeed() throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "msaccess");
		String objectid = PluginHelper.createObject("admin", "Grades", "Grade points", "1.0", null, pluginId, true);
		// The entry is taken from an editor context for the new object, and the upload option and
		// resource are then attached to it.
		IEntry entry = new EditorContext(request(objectid, pluginId)).currentEntry();
		entry.addAttribute("uploadOption", "upload");
		IResource res = entry.createResource();
		res.setFilename("grades.xml");
		res.setMimetype("text/xml");
		res.setBytes(("\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><dataroot generated=\"2008-01-01T10:00:00\">"
				+ "<GPA><Name>Zoë</Name><Score>3.9</Score></GPA></dataroot></root>")
				.getBytes(StandardCharsets.UTF_8));
		entry.addResource(res);

		String feed = new String(new msAccessGenerator().generateFeed(new GeneratorContext(request(objectid, pluginId)))
				.getFeed(), StandardCharsets.UTF_8);
		// Splitting on "<entry" gives one more piece than there are entries: one entry gives two
		// pieces, so the count is 1.
		assertEquals(1, feed.split("<entry").length - 1, feed);
		assertTrue(feed.contains("Atom Feed entry Zoë"), feed);
	}

	/**
	 * A space template is imported into a server whose login form is answered at the import URL itself, and into one
	 * that asks for Basic credentials.
	 */
	@Test
	void spaceTemplateImportLogsInWithTheFormOrBasicCredentials() throws Exception {
		String pluginId = PluginHelper.getPluginId(P + "spacetemplate");
		String objectid = PluginHelper.createObject("admin", "Space", "A space template", "1.0", null, pluginId, true);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("template.xml"));
			z.write("<template/>".getBytes(StandardCharsets.UTF_8));
		}
		Resource resource = new Resource();
		resource.setFilename("space.zip");
		resource.setObjectid(objectid);
		resource.setMimetype("application/zip");
		resource.uploadResource(zip.toByteArray());
		// The filename attribute names the uploaded resource, linking the entry to space.zip.
		new PlugindataTable().setAttribute(objectid, pluginId, "admin", "filename", "space.zip");

		// Every method of this request proxy returns null, so only members returning an object can
		// be called on it safely.
		HttpServletRequest http = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> null);
		RequestData rdata = new RequestData(http, "admin");
		rdata.setLocale(Locale.ENGLISH);
		// The parameters are given as key-value pairs. The same rdata is reused for the Basic
		// import, with only the URL and authType changed.
		for (String[] p : new String[][] { { "entryid", objectid }, { "pluginid", pluginId }, { "param", "import_space" },
				{ "import_service_url", base + "/spaces" }, { "username", "ann" }, { "password", "pw" }, { "authType", "Form" } }) {
			rdata.getAllParameters().put(p[0], p[1]);
		}
		String answer = new String(((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(rdata,
				PluginHelper.getEntryByID(objectid))).getData(), StandardCharsets.UTF_8);
		// The /spaces request that follows the login is not recorded, so received still holds the
		// form login.
		assertEquals("login j_username=ann&j_password=pw", received);
		assertTrue(answer.contains("urn:space:7"), answer);

		rdata.getAllParameters().put("import_service_url", base + "/basic");
		rdata.getAllParameters().put("authType", "Basic");
		answer = new String(((AjaxContent) PluginHelper.getEditorPluginByID(pluginId).handleAjax(rdata,
				PluginHelper.getEntryByID(objectid))).getData(), StandardCharsets.UTF_8);
		// The /basic handler first records "auth null" and challenges. The value checked here is
		// the header of the later request that carries the username and password.
		assertEquals("auth Basic YW5uOnB3", received);
		assertTrue(answer.contains("urn:space:7"), answer);
	}

	/**
	 * A space template created from a package URL fetches the package with the user's cookies when the URL is on the
	 * hub's own host and port, and without them when it is on another server.
	 */
	@Test
	void spacePackageIsFetchedWithTheUsersCookiesFromTheHubOnly() throws Exception {
		// PlatformObjects.init runs inside posted, so destroy in finally clears it even when an
		// assertion fails.
		try {
			// Host hub.example.com with port 8080 differs from the package URL's host and port, so
			// the recorded Cookie header must not carry the session.
			assertNotNull(createSpace("hub.example.com", 8080));
			// String.valueOf turns a missing header into "null", so the check never meets a null.
			assertFalse(String.valueOf(cookie).contains("JSESSIONID"), cookie);
			assertNotNull(createSpace("127.0.0.1", remote.getAddress().getPort()));
			assertEquals("JSESSIONID=s1", cookie);
		} finally {
			PlatformObjects.destroy();
		}
	}

	/** Creates a space template whose package URL is on the remote server, posted to the hub at the given host and port. */
	private static String createSpace(String host, int port) throws Exception {
		String ns = "http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/";
		Entry entry = new Abdera().getParser().<Entry>parse(new StringReader("<entry xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<title>Space</title><content type=\"application/xml\"><c:spacetemplate xmlns:c=\"" + ns + "\"><c:name>Space"
				+ "</c:name><c:description>A space</c:description><c:version>1.0</c:version><c:documentationURL>" + base
				+ "/doc</c:documentationURL><c:packageURL>" + base + "/space.zip</c:packageURL></c:spacetemplate></content>"
				+ "</entry>")).getRoot();
		// This context's request answers getServerName and getServerPort with host and port, and
		// its Cookie header is JSESSIONID=s1.
		CreateContext context = MashupPagePluginTest.posted(entry, host, port);
		// The local subclass lets the test call executeCreate with the prepared context from
		// outside the plug-in's own class.
		class Spaces extends SpaceTemplateCollectionPlugin {
			String create(Connection connection) {
				return executeCreate(connection, null, context);
			}
		}
		Spaces spaces = new Spaces();
		spaces.setId(PluginHelper.getPluginId(P + "spacetemplate"));
		return spaces.create(DBHelper.getCurrentConnection());
	}

	/**
	 * A bookmark whose title and description hold letters outside ASCII is posted whole to a Connections server, which
	 * reads as many bytes as the request's Content-Length gives.
	 */
	@Test
	void bookmarkOfNonAsciiTextIsPostedWhole() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// The same PKCS12 store serves as both key and trust material, so a client using this
		// context trusts the server's own certificate.
		try (InputStream in = Files.newInputStream(Paths.get("src", "main", "jetty", "keystore.p12"))) {
			keys.load(in, "mashuphub".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "mashuphub".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Kept so the JVM default can be restored in finally, because setDefault below changes it
		// for the whole JVM.
		SSLContext jvmDefault = SSLContext.getDefault();
		// Backlog 1 on loopback only, since a single connection is expected.
		try (ServerSocket connections = tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> body = CompletableFuture.supplyAsync(() -> {
				try (Socket s = connections.accept()) {
					InputStream in = s.getInputStream();
					String head = "";
					// Reads the request head one byte at a time until the blank line that ends the
					// headers.
					while (!head.endsWith("\r\n\r\n")) {
						head += (char) in.read();
					}
					// The regex keeps only the Content-Length digits. The server then reads
					// exactly that many bytes, so a length counted in characters rather than UTF-8
					// bytes would cut off the tail this test checks.
					byte[] bytes = in.readNBytes(Integer.parseInt(head.replaceAll("(?s).*Content-Length: (\\d+).*", "$1")));
					s.getOutputStream().write("HTTP/1.1 201 Created\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					return new String(bytes, StandardCharsets.UTF_8);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			// From here on, connections using the default SSLContext trust the keystore's
			// certificate.
			SSLContext.setDefault(tls);
			BookmarkSession session = new BookmarkSession();
			session.setTarget(BookmarkSession.LOTUS_CONNECTIONS);
			session.authenticate("ann", "pw", "https://localhost/");
			// The private port field is overwritten by reflection after authenticate, pointing the
			// session at the TLS socket's port.
			Field port = BookmarkSession.class.getDeclaredField("port");
			port.setAccessible(true);
			port.setInt(session, connections.getLocalPort());
			session.setTitle("Zoë's café");
			session.setDescription("Crème brûlée");
			session.setLink(base + "/widget");
			session.setTags("food");
			assertTrue(session.bookmark());
			// Waits at most 10 seconds for the server thread. The body must end with the tag
			// element, which proves no trailing bytes were lost.
			assertTrue(body.get(10, TimeUnit.SECONDS).endsWith("<category term=\"food\"/>\r\n</entry>\r\n"), body.get());
		} finally {
			SSLContext.setDefault(jvmDefault);
		}
	}

	/**
	 * Adds the given params as name-value pairs after entryid and pluginid. An odd number of
	 * params throws ArrayIndexOutOfBoundsException on the last name.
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
