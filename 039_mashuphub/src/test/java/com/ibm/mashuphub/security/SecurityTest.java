package com.ibm.mashuphub.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.security.acf.feed.FeedActiveContentProcessor;
import com.ibm.mashuphub.security.auth.basic.HttpBasicAuthenticator;
import com.ibm.mashuphub.security.auth.form.HttpFormBasedAuthenticator;
import com.ibm.mashuphub.util.ssl.SSLProtocolManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The hub's side of authentication (an incoming Basic header; the credentials it sends to remote
 * feeds by Basic and form login; the checks of its HTTPS connections) and the active content filter of feeds.
 */
class SecurityTest {

	private static Server remote;
	private static String base;
	/** what the loopback server was sent: the Authorization header or the request body */
	private static final List<String> received = new ArrayList<String>();

	@BeforeAll
	static void serve() throws Exception {
		remote = new Server();
		ServerConnector connector = new ServerConnector(remote);
		connector.setHost("127.0.0.1");
		remote.addConnector(connector);
		remote.setHandler(new AbstractHandler() {
			public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
					throws java.io.IOException {
				String auth = request.getHeader("Authorization");
				received.add(auth != null ? auth : new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				response.addHeader("Set-Cookie", "session=42");
				base.setHandled(true);
			}
		});
		remote.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		remote.stop();
	}

	/** A request whose Authorization header holds the Basic scheme alone carries no credentials. */
	@Test
	void basicHeaderWithoutCredentials() {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getHeader".equals(method.getName()) ? "Basic" : null);
		assertFalse(HttpHelper.getUserCredentialsFromBasic(request));
	}

	/** An Atom entry with xhtml content, its namespace declared on the inner div, stays well formed. */
	@Test
	void xhtmlContentStaysWellFormed() throws Exception {
		String entry = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title>t</title><content type=\"xhtml\">"
				+ "<div xmlns=\"http://www.w3.org/1999/xhtml\"><p>Hello <b>world</b></p></div></content></entry>";
		String out = new String(new FeedActiveContentProcessor().process(entry.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		org.w3c.dom.Element content = (org.w3c.dom.Element) dbf.newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.getBytes(StandardCharsets.UTF_8))).getDocumentElement()
				.getElementsByTagNameNS("http://www.w3.org/2005/Atom", "content").item(0);
		assertEquals("xhtml", content.getAttribute("type"), out);
		assertEquals(1, content.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "b").getLength(), out);
	}

	/** Basic authentication sends the password as configured, and "" for a missing one. */
	@Test
	void basicAuthenticatorSendsThePasswordAsGiven() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(HttpBasicAuthenticator.KEY_USERID, "bob");
		config.put(HttpBasicAuthenticator.KEY_PASSWORD, " pw ");
		assertEquals("bob: pw ", sentCredentials(config));
		config.remove(HttpBasicAuthenticator.KEY_PASSWORD);
		assertEquals("bob:", sentCredentials(config));
	}

	private static String sentCredentials(Map<String, Object> config) throws Exception {
		HttpBasicAuthenticator auth = new HttpBasicAuthenticator();
		auth.init(config);
		URLConnection conn = auth.getURLConnection(base + "/basic");
		conn.getInputStream().close();
		String header = received.get(received.size() - 1);
		return new String(Base64.getDecoder().decode(header.substring("Basic ".length())), StandardCharsets.UTF_8);
	}

	/** A form login posts the password as configured and the extra form data as its own fields. */
	@Test
	void formLoginPostsTheExtraFields() throws Exception {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(HttpFormBasedAuthenticator.KEY_USERID, "bob");
		config.put(HttpFormBasedAuthenticator.KEY_PASSWORD, " pw ");
		config.put(HttpFormBasedAuthenticator.KEY_LOGIN_URL, base + "/login");
		config.put(HttpFormBasedAuthenticator.KEY_FORM_DATA, "login-form-type=pwd&lang=en us");
		HttpFormBasedAuthenticator auth = new HttpFormBasedAuthenticator();
		auth.init(config);
		auth.login().disconnect();
		assertEquals("j_username=bob&j_password=+pw+&login-form-type=pwd&lang=en+us", received.get(received.size() - 1));
	}

	/** After a form login, the session cookie goes back to the host that set it and to no other host. */
	@Test
	void formLoginCookiesGoOnlyToTheirHost() throws Exception {
		HttpFormBasedAuthenticator auth = new HttpFormBasedAuthenticator();
		auth.init(Map.of(HttpFormBasedAuthenticator.KEY_USERID, "bob", HttpFormBasedAuthenticator.KEY_PASSWORD, "pw",
				HttpFormBasedAuthenticator.KEY_LOGIN_URL, base + "/login"));
		auth.login().disconnect();
		assertEquals("session=42", auth.getURLConnection(base + "/feed").getRequestProperty("Cookie"));
		assertNull(auth.getURLConnection(base.replace("127.0.0.1", "localhost") + "/feed").getRequestProperty("Cookie"));
	}

	/**
	 * With certificates validated (the setting's default), an HTTPS connection keeps the JDK's certificate and host
	 * name checks.
	 */
	@Test
	void httpsConnectionKeepsItsChecksWhenCertificatesAreValidated() throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL("https://127.0.0.1/").openConnection();
		SSLProtocolManager.configConnectionAllowCertificates(conn);
		assertSame(HttpsURLConnection.getDefaultSSLSocketFactory(), conn.getSSLSocketFactory());
		SSLProtocolManager.configConnectionAllowHostnames(conn);
		assertSame(HttpsURLConnection.getDefaultHostnameVerifier(), conn.getHostnameVerifier());
	}
}
