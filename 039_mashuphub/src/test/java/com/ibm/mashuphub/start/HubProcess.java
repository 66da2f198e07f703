/*
 * Runs the hub in a child JVM on a fresh copy of the web application, and gives tests an HTTPS
 * client to talk to it. The constructor wipes and recopies target/<name>/webapp. start() launches
 * the main class with that folder and a port file, waits until the file holds a port, then sets
 * base and client. The request methods (get, post, xhr, upload, openEditor, logIn) all go through
 * that client against base, so they need start() first. The static helpers build form bodies,
 * parse the hub's JSON answers, and copy or delete folder trees.
 */
package com.ibm.mashuphub.start;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONObject;

import java.io.ByteArrayOutputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The hub in its own JVM (main: HubServer or a wrapper of it, given the web application folder and the file it writes
 * its port to) on a fresh copy target/&lt;name&gt;/webapp of the web application, and an HTTPS client with its cookies
 * that trusts the server's own (self-signed) certificate. start() on the same folder again is a restart.
 */
public class HubProcess {

	public final Path web;
	/**
	 * base and client stay null until start(), and each start() replaces them because HubServer
	 * binds port 0, so a restart may get another port.
	 */
	public String base;
	public HttpClient client;
	private final Class<?> main;
	private final String[] jvmArgs;
	/**
	 * This is null until start(), and stop() does nothing while it is.
	 */
	private Process server;

	public HubProcess(String name, Class<?> main, String... jvmArgs) throws IOException {
		// the hub writes its configuration, key store, log and database into its copy
		web = Paths.get("target", name, "webapp").toAbsolutePath();
		this.main = main;
		this.jvmArgs = jvmArgs;
		// Deleting the whole target/<name> folder also removes the port file, server.log and
		// derby.log left by an earlier run.
		deleteTree(web.getParent());
		copyTree(Paths.get("src", "main", "webapp"), web);
		try (InputStream in = HubProcess.class.getResourceAsStream("/log4j.properties")) {
			Files.copy(in, Files.createDirectories(web.resolve("WEB-INF/classes")).resolve("log4j.properties"));
		}
	}

	public void start() throws Exception {
		Path portFile = web.getParent().resolve("port");
		// Removing the old port file first keeps a restart from reading the previous run's port
		// before the new server writes its own.
		Files.deleteIfExists(portFile);
		// Under Surefire this property holds the full test class path; without it java.class.path
		// is used, so the child JVM loads the same classes as the test.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<String>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java")
				.toString(), "-Dderby.stream.error.file=" + web.getParent().resolve("derby.log")));
		// The extra JVM options must come before -cp and the main class, or the java launcher
		// would pass them to main as program arguments.
		Collections.addAll(command, jvmArgs);
		Collections.addAll(command, "-cp", cp, main.getName(), web.toString(), portFile.toString());
		server = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(web.getParent().resolve("server.log").toFile()).start();
		String port = "";
		// The loop polls up to 600 times at 200 ms, about two minutes. It fails at once if the
		// child exits. A port file that exists but is still empty trims to "" and keeps the loop
		// waiting.
		for (int i = 0; i < 600 && port.isEmpty(); i++) {
			assertTrue(server.isAlive(), "the hub server ended; see " + web.getParent().resolve("server.log"));
			Thread.sleep(200);
			if (Files.exists(portFile)) {
				port = new String(Files.readAllBytes(portFile), StandardCharsets.US_ASCII).trim();
			}
		}
		assertFalse(port.isEmpty(), "the hub server did not start");

		base = "https://127.0.0.1:" + port + "/mashuphub";
		// The client trusts the same PKCS12 key store the server presents, so its self-signed
		// certificate validates. The null key managers mean no client certificate is sent.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("src", "main", "jetty", "keystore.p12"))) {
			trust.load(in, "mashuphub".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		// Redirects are not followed so tests can assert 302 answers and their Location headers.
		// The CookieManager carries the session cookie from one request to the next.
		client = HttpClient.newBuilder().sslContext(ssl).cookieHandler(new CookieManager())
				.followRedirects(HttpClient.Redirect.NEVER).build();
	}

	public void stop() throws InterruptedException {
		if (server != null) {
			// The method returns after at most 30 seconds, whether or not the process has ended by
			// then.
			server.destroy();
			server.waitFor(30, TimeUnit.SECONDS);
		}
	}

	/** The container's form login in the realm MashupHub, then /secured logs the user into the hub. */
	public void logIn() throws IOException, InterruptedException {
		get("/secured");
		// These credentials match the only user in HubServer's realm. The /secured request before
		// this post is what leads to the login form.
		post("/j_security_check", form("j_username", "admin", "j_password", "secret"));
		get("/secured");
	}

	public HttpResponse<String> get(String path) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).GET().build(),
				HttpResponse.BodyHandlers.ofString());
	}

	public HttpResponse<String> post(String path, String form) throws IOException, InterruptedException {
		return client.send(HttpRequest.newBuilder(URI.create(base + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A request of the hub's browser script. */
	public HttpResponse<String> xhr(String method, String path, String form) throws IOException, InterruptedException {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("X-Requested-With", "XMLHttpRequest");
		if (form != null) {
			b.header("Content-Type", "application/x-www-form-urlencoded");
		}
		// A null form sends no body and no Content-Type header. An empty string, as openEditor
		// passes, still sends the form content type with an empty body.
		return client.send(b.method(method, form == null ? HttpRequest.BodyPublishers.noBody()
				: HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A multipart form of the browser's script (fields: name, value, ...) with one file, in the field filedata. */
	public HttpResponse<String> upload(String path, String fileName, String type, byte[] file, String... fields)
			throws IOException, InterruptedException {
		String b = "----hubform";
		StringBuilder head = new StringBuilder();
		// The fields are read in pairs, so an odd count throws at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
					.append(fields[i + 1]).append("\r\n");
		}
		head.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"filedata\"; filename=\"").append(fileName)
				.append("\"\r\nContent-Type: ").append(type).append("\r\n\r\n");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(head.toString().getBytes(StandardCharsets.UTF_8));
		// The file's bytes are written unchanged between the UTF-8 part header and the closing
		// boundary, so binary content such as a zip passes intact.
		body.write(file);
		body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("X-Requested-With", "XMLHttpRequest")
				.header("Content-Type", "multipart/form-data; boundary=" + b)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Opens the plug-in's editor on a new entry, as the browser does, and returns the entry's id. */
	public String openEditor(String pluginId) throws IOException, InterruptedException {
		String editor = xhr("POST", "/client/plugin/editor/pluginid/" + pluginId, "").body();
		// The reluctant match takes the first hub_plugins_<id>_<digits> in the page; for plug-in
		// 4, "...hub_plugins_4_17_form..." gives "17". If nothing matches, the whole page is left,
		// which the next assertion rejects and prints.
		String id = editor.replaceAll("(?s).*?hub_plugins_" + pluginId + "_([0-9]+).*", "$1");
		assertTrue(id.matches("[0-9]+"), editor);
		return id;
	}

	public static String form(String... pairs) {
		// The index steps by two over the name/value pairs: form("a", "x y", "b", "1") gives
		// "a=x+y&b=1".
		return Stream.iterate(0, i -> i < pairs.length, i -> i + 2).map(i -> URLEncoder.encode(pairs[i], StandardCharsets.UTF_8)
				+ "=" + URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
	}

	/** The hub's JSON answers, with or without its "{}&&" prefix. */
	public static JSONObject json(HttpResponse<String> r) throws IOException {
		String body = r.body().trim();
		// For example, "{}&&{"code":-3}" is parsed as {"code":-3}.
		if (body.startsWith("{}&&")) {
			body = body.substring(4);
		}
		return JSONObject.parse(body);
	}

	public static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				// Files.walk yields each directory before its contents, so folders exist before
				// files are copied into them. The root itself relativizes to the empty path and
				// maps to the target folder.
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> s = Files.walk(dir)) {
			// Reverse order puts every child path before its parent, so each directory is already
			// empty when it is deleted.
			for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(p);
			}
		}
	}
}
