package com.ibm.mashuphub.fcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.start.HubServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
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
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Feed control on the started hub (HubServer in its own JVM, with the feed control module's proxy on free loopback
 * ports named by the hub's server.config.ini): once the administrator turns it on, a feed request goes through the
 * module's proxy, which applies the data filters to the hub's answer and refuses a client that an IP rule denies.
 */
class FeedControlTest {

	private static final Path WEB = Paths.get("target", "fcmhub", "webapp").toAbsolutePath();
	private static final Path KEYS = Paths.get("src", "main", "jetty", "keystore.p12").toAbsolutePath();

	private static Process server;
	private static String base;
	private static HttpClient client;
	private static int proxyPort;
	private static int proxySslPort;

	/** HubServer whose feed control module forwards to the hub: -Dfcm.target is set once its port is known. */
	public static final class Hub {
		public static void main(String[] args) throws Exception {
			Path hubPort = Paths.get(args[1] + ".hub");
			Thread target = new Thread(() -> {
				try {
					while (!Files.exists(hubPort)) {
						Thread.sleep(100);
					}
					String port = new String(Files.readAllBytes(hubPort), StandardCharsets.US_ASCII).trim();
					System.setProperty("fcm.target", "https://127.0.0.1:" + port);
					Files.write(Paths.get(args[1]), port.getBytes(StandardCharsets.US_ASCII));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			target.setDaemon(true);
			target.start();
			HubServer.main(new String[] { args[0], hubPort.toString() });
		}
	}

	@BeforeAll
	static void installHub() throws Exception {
		deleteTree(WEB.getParent());
		try (Stream<Path> s = Files.walk(Paths.get("src", "main", "webapp"))) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = WEB.resolve(Paths.get("src", "main", "webapp").relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		try (InputStream in = FeedControlTest.class.getResourceAsStream("/log4j.properties")) {
			Files.copy(in, Files.createDirectories(WEB.resolve("WEB-INF/classes")).resolve("log4j.properties"));
		}
		proxyPort = freePort();
		proxySslPort = freePort();
		launch();
		login();
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", "admin", "db_password", "secret");
		assertFalse(post("/secured/client/installer/db", db).body().contains("error"));
		assertFalse(post("/secured/client/installer/install", db).body().contains("error"));
		// where the module listens, as fcmConfig records it; read when the hub starts
		stop();
		Files.write(WEB.resolve("META-INF/config/server.config.ini"), ("\nfcm.port=" + proxyPort + "\nfcm.ssl.port="
				+ proxySslPort + "\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
		launch();
		login();
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor(30, TimeUnit.SECONDS);
		}
	}

	@Test
	void feedRequestsPassTheProxyWhichFiltersAndDeniesByIPRule() throws Exception {
		assertTrue(post("/client/hub/update", form("name", "admineditpolicystatus", "status", "on")).statusCode() == 200);
		String feed = "/client/plugin/generate/entryid/1";
		HttpResponse<String> r = get(feed);
		assertTrue(r.body().contains("CDHUB"), r.statusCode() + " " + r.body());

		// an XML data filter: the hub's answer comes back through the proxy with the search string replaced
		get("/client/hub/editor?" + form("name", "adminpolicyfilter", "action", "add", "typeid", "0", "ftypeid", "2",
				"target", "CDHUB", "mask", "MASKED"));
		r = get(feed);
		assertTrue(r.body().contains("MASKED") && !r.body().contains("CDHUB"), r.body());

		// this client denied
		get("/client/hub/editor?" + form("name", "adminipfilter", "action", "addip", "ipaddr", "127.0.0.1", "subnet",
				"255.255.255.255", "auth", "0"));
		r = get(feed);
		assertEquals(403, r.statusCode(), r.body());
		assertTrue(r.body().contains("127.0.0.1"), r.body());
	}

	private static void launch() throws Exception {
		Path portFile = WEB.getParent().resolve("port");
		Files.deleteIfExists(portFile);
		Files.deleteIfExists(Paths.get(portFile + ".hub"));
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + WEB.getParent().resolve("derby.log"), "-Dfcm.port=" + proxyPort,
				"-Dfcm.ssl.port=" + proxySslPort, "-Djavax.net.ssl.keyStore=" + KEYS, "-Djavax.net.ssl.keyStorePassword=mashuphub",
				"-Djavax.net.ssl.trustStore=" + KEYS, "-Djavax.net.ssl.trustStorePassword=mashuphub", "-cp", cp,
				Hub.class.getName(), WEB.toString(), portFile.toString())
				.redirectErrorStream(true).redirectOutput(WEB.getParent().resolve("server.log").toFile()).start();
		String port = "";
		for (int i = 0; i < 600 && port.isEmpty(); i++) {
			assertTrue(server.isAlive(), "the hub server ended; see target/fcmhub/server.log");
			Thread.sleep(200);
			if (Files.exists(portFile)) {
				port = new String(Files.readAllBytes(portFile), StandardCharsets.US_ASCII).trim();
			}
		}
		assertFalse(port.isEmpty(), "the hub server did not start");
		base = "https://127.0.0.1:" + port + "/mashuphub";
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(KEYS)) {
			trust.load(in, "mashuphub".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		client = HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).build();
	}

	private static void login() throws Exception {
		get("/secured");
		post("/j_security_check", form("j_username", "admin", "j_password", "secret"));
		get("/secured");
	}

	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static HttpResponse<String> get(String path) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("X-Requested-With", "XMLHttpRequest")
				.GET().build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> post(String path, String form) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("X-Requested-With", "XMLHttpRequest")
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form))
				.build(), HttpResponse.BodyHandlers.ofString());
	}

	private static String form(String... pairs) {
		return Stream.iterate(0, i -> i < pairs.length, i -> i + 2).map(i -> URLEncoder.encode(pairs[i], StandardCharsets.UTF_8)
				+ "=" + URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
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
