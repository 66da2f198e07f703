package com.ibm.mashuphub.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HubStartTest {

	private static final String ADMIN = "admin";
	private static final String PASSWORD = "secret";

	private static Process server;
	private static String base;
	private static HttpClient client;

	@BeforeAll
	static void start() throws Exception {
		// a fresh copy of the web application: the hub writes its configuration, key store, log and database into it
		Path web = Paths.get("target", "hubstart", "webapp").toAbsolutePath();
		deleteTree(web.getParent());
		copyTree(Paths.get("src", "main", "webapp"), web);
		Path classes = Files.createDirectories(web.resolve("WEB-INF/classes"));
		try (InputStream in = HubStartTest.class.getResourceAsStream("/log4j.properties")) {
			Files.copy(in, classes.resolve("log4j.properties"));
		}
		launch(web);
	}

	/** Starts the hub on the web application folder web; a later call on the same folder is a restart. */
	private static void launch(Path web) throws Exception {
		Path portFile = web.getParent().resolve("port");
		Files.deleteIfExists(portFile);
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + web.getParent().resolve("derby.log"), "-cp", cp,
				HubServer.class.getName(), web.toString(), portFile.toString())
				.redirectErrorStream(true).redirectOutput(web.getParent().resolve("server.log").toFile()).start();
		String port = "";
		for (int i = 0; i < 600 && port.isEmpty(); i++) {
			assertTrue(server.isAlive(), "the hub server ended; see target/hubstart/server.log");
			Thread.sleep(200);
			if (Files.exists(portFile)) {
				port = new String(Files.readAllBytes(portFile), StandardCharsets.US_ASCII).trim();
			}
		}
		assertFalse(port.isEmpty(), "the hub server did not start");

		base = "https://127.0.0.1:" + port + "/mashuphub";
		// trusts the server's own (self-signed) certificate
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("src", "main", "jetty", "keystore.p12"))) {
			trust.load(in, "mashuphub".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		client = HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).build();
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor(30, TimeUnit.SECONDS);
		}
	}

	@Test
	@Order(1)
	void installsThenAnswersVersionAndCurrentUser() throws Exception {
		// log in on /secured: the container's form login in the realm MashupHub
		HttpResponse<String> r = get("/secured");
		assertEquals(3, r.statusCode() / 100);
		assertTrue(r.headers().firstValue("Location").orElse("").contains("/client/login/login.html"));
		r = post("/j_security_check", form("j_username", ADMIN, "j_password", PASSWORD));
		assertEquals(3, r.statusCode() / 100);
		assertFalse(r.headers().firstValue("Location").orElse("").contains("loginerror"), "login refused");

		// first run: the installer checks (and creates) the embedded Derby database, then installs on it
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", ADMIN, "db_password", PASSWORD);
		r = post("/secured/client/installer/db", db);
		assertEquals(200, r.statusCode());
		assertFalse(json(r).containsKey("error"), "database check failed: " + r.body());
		r = post("/secured/client/installer/install", db);
		assertEquals(200, r.statusCode());
		JSONObject install = json(r);
		assertFalse(install.containsKey("error"), "install failed: " + r.body());
		assertTrue(Files.isReadable(Paths.get("target", "hubstart", "webapp", "META-INF", "config", "server.config.ini")));

		r = get("/client/hub/version");
		assertEquals(200, r.statusCode());
		JSONObject version = json(r);
		assertNotNull(version.get("productName"));
		assertNotNull(version.get("buildVersion"));

		r = get("/client/hub/currentuser");
		assertEquals(200, r.statusCode());
		JSONObject user = json(r);
		assertEquals(ADMIN, user.get("username"));
		assertEquals("true", user.get("isAdmin"));
	}

	@Test
	@Order(2)
	void securedLogsInAndLogoutEndsTheSession() throws Exception {
		HttpResponse<String> r = get("/secured");
		assertEquals(302, r.statusCode());
		assertEquals(base + "/client/layout/layout.html", r.headers().firstValue("Location").orElse(""));
		assertEquals(ADMIN, json(get("/client/hub/currentuser")).get("username"));

		r = get("/client/logout");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").startsWith(base + "/client/layout/layout.html"));
		assertEquals("", json(get("/client/hub/currentuser")).get("username"));
	}

	@Test
	@Order(3)
	void restartLoadsThePlugins() throws Exception {
		stop();
		launch(Paths.get("target", "hubstart", "webapp").toAbsolutePath());
		get("/secured");
		post("/j_security_check", form("j_username", ADMIN, "j_password", PASSWORD));

		// the first plug-in (CSV) opens its editor; a restart that loaded no plug-in answers "bad plugin id" (code 13)
		HttpResponse<String> r = client.send(HttpRequest.newBuilder(URI.create(base + "/client/plugin/create/pluginid/1"))
				.header("X-Requested-With", "XMLHttpRequest").GET().build(), HttpResponse.BodyHandlers.ofString());
		assertFalse(r.body().contains("CDHUB0013E"), r.body());
	}

	private static HttpResponse<String> get(String path) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).GET().build(),
				HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> post(String path, String form) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String form(String... pairs) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m.entrySet().stream().map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
				+ URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
	}

	/** The hub's JSON answers, with or without its "{}&&" prefix. */
	private static JSONObject json(HttpResponse<String> r) throws IOException {
		String body = r.body().trim();
		if (body.startsWith("{}&&")) {
			body = body.substring(4);
		}
		return JSONObject.parse(body);
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> s = Files.walk(dir)) {
			for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}
}
