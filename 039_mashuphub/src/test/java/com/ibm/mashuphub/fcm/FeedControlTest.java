package com.ibm.mashuphub.fcm;

import static com.ibm.mashuphub.start.HubProcess.form;
import static com.ibm.mashuphub.start.HubProcess.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.start.HubProcess;
import com.ibm.mashuphub.start.HubServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Feed control on the started hub (HubServer in its own JVM, with the feed control module's proxy on free loopback
 * ports named by the hub's server.config.ini): once the administrator turns it on, a feed request goes through the
 * module's proxy, which applies the data filters of the answer's feed type (XML, Atom) and refuses a client that an IP
 * rule denies.
 */
class FeedControlTest {

	private static HubProcess hub;

	/** HubServer whose feed control module forwards to the hub: -Dfcm.target is set once its port is known. */
	public static final class Hub {
		public static void main(String[] args) throws Exception {
			Path hubPort = Paths.get(args[1] + ".hub");
			Files.deleteIfExists(hubPort);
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
		int proxyPort = freePort();
		int proxySslPort = freePort();
		Path keys = Paths.get("src", "main", "jetty", "keystore.p12").toAbsolutePath();
		hub = new HubProcess("fcmhub", Hub.class, "-Dfcm.port=" + proxyPort, "-Dfcm.ssl.port=" + proxySslPort,
				"-Djavax.net.ssl.keyStore=" + keys, "-Djavax.net.ssl.keyStorePassword=mashuphub",
				"-Djavax.net.ssl.trustStore=" + keys, "-Djavax.net.ssl.trustStorePassword=mashuphub");
		// 042's hellodemo as the build packages it for WEB-INF/plugins: its feed is Atom
		Files.copy(Paths.get("target", "plugins", "hellodemo.zip"),
				Files.createDirectories(hub.web.resolve("WEB-INF/plugins")).resolve("hellodemo.zip"));
		hub.start();
		hub.logIn();
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", "admin", "db_password", "secret");
		assertFalse(hub.xhr("POST", "/secured/client/installer/db", db).body().contains("error"));
		assertFalse(hub.xhr("POST", "/secured/client/installer/install", db).body().contains("error"));
		// where the module listens, as fcmConfig records it; read when the hub starts
		hub.stop();
		Files.write(hub.web.resolve("META-INF/config/server.config.ini"), ("\nfcm.port=" + proxyPort + "\nfcm.ssl.port="
				+ proxySslPort + "\n").getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
		hub.start();
		hub.logIn();
	}

	@AfterAll
	static void stop() throws Exception {
		hub.stop();
	}

	@Test
	void feedRequestsPassTheProxyWhichFiltersAndDeniesByIPRule() throws Exception {
		assertTrue(hub.xhr("POST", "/client/hub/update", form("name", "admineditpolicystatus", "status", "on"))
				.statusCode() == 200);
		String feed = "/client/plugin/generate/entryid/1";
		HttpResponse<String> r = hub.xhr("GET", feed, null);
		assertTrue(r.body().contains("CDHUB"), r.statusCode() + " " + r.body());

		// an XML data filter: the hub's answer comes back through the proxy with the search string replaced
		hub.xhr("GET", "/client/hub/editor?" + form("name", "adminpolicyfilter", "action", "add", "typeid", "0", "ftypeid",
				"2", "target", "CDHUB", "mask", "MASKED"), null);
		r = hub.xhr("GET", feed, null);
		assertTrue(r.body().contains("MASKED") && !r.body().contains("CDHUB"), r.body());

		// an Atom element filter on a Hello Demo entry's Atom feed, which the hub answers as application/xml
		String hello = (String) json(hub.xhr("GET", "/client/hub/pluginidbyname?pluginname=Hello%20Demo", null))
				.get("pluginid");
		String path = "/entryid/" + hub.openEditor(hello) + "/pluginid/" + hello;
		hub.xhr("POST", "/client/plugin/ajax" + path, form("method", "saveParam", "hellotext", "Bonjour"));
		hub.xhr("POST", "/client/plugin/update" + path, form("title", "Hello", "version", "1.0", "httpget", "on"));
		hub.xhr("GET", "/client/hub/editor?" + form("name", "adminpolicyfilter", "action", "add", "typeid", "1", "ftypeid",
				"0", "target", "text", "mask", "HIDDEN"), null);
		r = hub.xhr("GET", "/client/plugin/generate" + path, null);
		assertTrue(r.body().contains(">HIDDEN</") && !r.body().contains("Bonjour"), r.body());

		// this client denied
		hub.xhr("GET", "/client/hub/editor?" + form("name", "adminipfilter", "action", "addip", "ipaddr", "127.0.0.1",
				"subnet", "255.255.255.255", "auth", "0"), null);
		r = hub.xhr("GET", feed, null);
		assertEquals(403, r.statusCode(), r.body());
		assertTrue(r.body().contains("127.0.0.1"), r.body());
	}

	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
