/*
 * Builds RequestData from HttpServletRequest dynamic proxies that answer a fixed set of calls:
 * URI, context /mashuphub, GET, locale and query parameters. It checks how the URI after
 * /client/{controller}/ becomes the action plus percent-decoded name/value pairs, with query
 * parameters merged in. A third case checks that an upload pointing at a file: URI records one
 * init error and reads no resource.
 */
package com.ibm.mashuphub.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.CoreException;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's request model: a /client/{controller}/{action}/{name}/{value}/... URL is split into
 * the action and the named parameters, and the query parameters are merged in.
 */
class RequestDataTest {

	/** A GET request for the URI with the given query parameters, inside context /mashuphub. */
	private static HttpServletRequest request(String uri, Map<String, String> query) {
		return (HttpServletRequest) Proxy.newProxyInstance(RequestDataTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getRequestURI":
						return uri;
					case "getContextPath":
						return "/mashuphub";
					case "getMethod":
						return "GET";
					case "getScheme":
						return "http";
					case "getServerName":
						return "localhost";
					// Returned boxed because getServerPort returns a primitive int, and a proxy
					// handler that returns null for a primitive result throws.
					case "getServerPort":
						return 8080;
					case "getLocale":
						return Locale.ENGLISH;
					case "getParameterNames":
						return Collections.enumeration(query.keySet());
					case "getParameter":
						return query.get((String) args[0]);
					// Empty enumerations rather than null, so code that walks the headers finds
					// none instead of failing.
					case "getHeaders":
					case "getHeaderNames":
						return Collections.emptyEnumeration();
					default:
						return null;
					}
				});
	}

	@Test
	void splitsClientUrlIntoActionAndParameters() {
		Map<String, String> query = new HashMap<String, String>();
		query.put("format", "json");
		// For /mashuphub/client/hub/details/entryid/42/title/my%20feed, the context and
		// /client/hub come off and details is the action. The pairs entryid=42 and title="my feed"
		// follow, with %20 decoded to a space, and format=json comes from the query.
		RequestData rdata = new RequestData(
				request("/mashuphub/client/hub/details/entryid/42/title/my%20feed", query));

		assertEquals("details", rdata.getAction());
		assertEquals("42", rdata.getParameter("entryid"));
		assertEquals("my feed", rdata.getParameter("title"));
		assertEquals("json", rdata.getParameter("format"));
	}

	@Test
	void emptyPathSegmentIsAnEmptyValueAndSecuredPathIsUnderstood() {
		// Under /secured/client the same layout holds. The empty segment after entryid gives it an
		// empty value rather than shifting later pairs, and a name never given yields null.
		RequestData rdata = new RequestData(request(
				"/mashuphub/secured/client/plugin/generate/entryid//pluginid/27", new HashMap<String, String>()));

		assertEquals("generate", rdata.getAction());
		assertEquals("", rdata.getParameter("entryid"));
		assertEquals("27", rdata.getParameter("pluginid"));
		assertNull(rdata.getParameter("missing"));
	}

	/** An upload from a URL takes web addresses only: a file: URL is reported as not valid and nothing is read. */
	@Test
	void uploadFromUrlRefusesAFileUrl(@TempDir Path dir) throws Exception {
		// The file really exists, so the refusal cannot come from a missing file.
		Path file = Files.write(dir.resolve("orders.xml"), "<orders/>".getBytes(StandardCharsets.UTF_8));
		Map<String, String> query = new HashMap<String, String>();
		query.put("entryid", "42");
		query.put("uploadOption", "url");
		query.put("url", file.toUri().toString());
		RequestData rdata = new RequestData(request("/mashuphub/client/plugin/handleUpload", query));

		// Exactly one error is expected, with code 205, and the resource list stays empty.
		assertEquals(1, rdata.getInitErrors().size());
		CoreException error = (CoreException) rdata.getInitErrors().get(0);
		assertEquals(205, error.getCode(), error.getMessage());
		assertTrue(rdata.getAllResources().isEmpty());
	}
}
