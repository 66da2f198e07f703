package com.ibm.mashuphub.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.ContainerViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.sun.net.httpserver.HttpServer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Base64;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Rules of the hub's helpers that its controllers rest on: the ajax proxy's allow-list, the
 * escaping of values written into JSON and HTML replies, and the server-side HTTP client.
 */
class UtilTest {

	@AfterEach
	void allowAll() {
		Util.setAjaxProxyAllowedDomains("*");
		Util.resetCachedProxyInfo();
	}

	/** A loopback server: /auth wants the login u/p, /slow answers after 1 s, /gone is a 404 without body. */
	private static HttpServer server() throws Exception {
		Util.cacheProxyInfo(false, null, -1, null, null, false, null, null);
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/auth", ex -> {
			boolean ok = ("Basic " + Base64.getEncoder().encodeToString("u:p".getBytes()))
					.equals(ex.getRequestHeaders().getFirst("Authorization"));
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"hub\"");
			ex.sendResponseHeaders(ok ? 200 : 401, -1);
			ex.close();
		});
		s.createContext("/slow", ex -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		s.createContext("/gone", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		s.start();
		return s;
	}

	private static HttpClient client(HttpServer s, String path) {
		HttpClient c = new HttpClient();
		c.setUrl("http://127.0.0.1:" + s.getAddress().getPort() + path);
		return c;
	}

	@Test
	void httpClientLoginAnswersOnlyItsOwnRequest() throws Exception {
		HttpServer s = server();
		try {
			HttpClient withLogin = client(s, "/auth");
			withLogin.setLogin("u", "p");
			withLogin.send();
			assertEquals(200, withLogin.getStatus());

			HttpClient without = client(s, "/auth");
			without.send();
			assertEquals(401, without.getStatus());
		} finally {
			s.stop(0);
		}
	}

	@Test
	void httpClientTimeoutEndsASlowAnswer() throws Exception {
		HttpServer s = server();
		try {
			HttpClient c = client(s, "/slow");
			c.setTimeout(200);
			assertThrows(HttpClientException.class, c::send);
		} finally {
			s.stop(0);
		}
	}

	@Test
	void httpClientErrorWithoutBodyIsAnHttpClientException() throws Exception {
		HttpServer s = server();
		try {
			HttpClient c = client(s, "/gone");
			c.send();
			assertEquals(404, c.getStatus());
			assertThrows(HttpClientException.class, () -> c.writeTo(new StringWriter()));
		} finally {
			s.stop(0);
		}
	}

	@Test
	void ntlmProxyLoginIsGivenToTheProxyAlone() throws Exception {
		Util.cacheProxyInfo(true, "proxy.test", 3128, "u", "p", true, "DOM", null);
		URL url = new URL("http://feeds.test/a");
		try {
			Util.getURLConnectionByProxy(url);
			assertEquals("DOM\\u", Authenticator.requestPasswordAuthentication("proxy.test", null, 3128, "http", "", "ntlm",
					url, Authenticator.RequestorType.PROXY).getUserName());
			assertNull(Authenticator.requestPasswordAuthentication("feeds.test", null, 80, "http", "", "basic", url,
					Authenticator.RequestorType.SERVER));
		} finally {
			Authenticator.setDefault(null);
		}
	}

	@Test
	void ajaxProxyAllowListMatchesHostsAndWildcardSubdomains() {
		Util.setAjaxProxyAllowedDomains("*.example.org, feeds.example.com");

		assertTrue(Util.useAjaxProxyForURL("http://example.org/a"));
		assertTrue(Util.useAjaxProxyForURL("https://news.example.org/rss"));
		assertTrue(Util.useAjaxProxyForURL("http://FEEDS.example.com/x"));
		assertFalse(Util.useAjaxProxyForURL("http://www.example.com/x"));
		assertFalse(Util.useAjaxProxyForURL("http://evilexample.org/"));
		assertFalse(Util.useAjaxProxyForURL("not a url"));

		Util.setAjaxProxyAllowedDomains("*");
		assertTrue(Util.useAjaxProxyForURL("http://anything.test/"));
	}

	@Test
	void valuesAreEscapedForJsonAndHtml() {
		assertEquals("\"a\\\"b\\\\c\\n\\u003c/script\\u003e\"", Util.quoteForJSON("a\"b\\c\n</script>"));
		assertEquals("&lt;b onclick=&quot;x&quot;&gt;&amp;", Util.escapeHtmlString("<b onclick=\"x\">&"));
		assertEquals("<b>&</b>", Util.unescapeHtmlString("&lt;b&gt;&amp;&lt;/b&gt;"));
		assertEquals("a b/c?", Util.unescapeUrlString("a%20b%2Fc%3F"));
	}

	@Test
	void controlCharactersOfAChildViewAreEscapedForJson() {
		StringWriter sent = new StringWriter();
		PrintWriter out = new PrintWriter(sent);
		// the child's JSP writes a tab and a form feed, as indented markup does
		RequestDispatcher jsp = (RequestDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RequestDispatcher.class }, (p, m, a) -> {
					((HttpServletResponse) a[1]).getWriter().write("<td>\ta\fb</td>");
					return null;
				});
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getRequestDispatcher") ? jsp : m.getReturnType() == int.class ? 0 : null);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? out : m.getName().equals("isCommitted") ? false : null);
		BasicEditorViewBean child = new BasicEditorViewBean("/child.jsp");
		child.setBaseURL("http://h/mashuphub/");
		child.setBaseClientURL("http://h/mashuphub/client/");
		JSONAJAXResponseViewBean ajax = new JSONAJAXResponseViewBean();
		ajax.addComponent(child);

		ajax.renderComponents(request, response, ContainerViewBean.ESCAPE_FOR_JSON);
		assertEquals("<td>\\u0009a\\u000cb<\\/td>", sent.toString());

		// the same reply of a plug-in of the first plug-in API
		sent.getBuffer().setLength(0);
		com.ibm.mashuphub.ui.JSONAJAXResponseViewBean firstApi = new com.ibm.mashuphub.ui.JSONAJAXResponseViewBean();
		firstApi.addComponent(new com.ibm.mashuphub.ui.FormViewBean());
		firstApi.renderComponents(request, response, com.ibm.mashuphub.model.ContainerViewBean.ESCAPE_FOR_JSON);
		assertEquals("<td>\\u0009a\\u000cb<\\/td>", sent.toString());
	}
}
