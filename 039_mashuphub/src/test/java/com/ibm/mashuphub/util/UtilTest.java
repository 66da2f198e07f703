package com.ibm.mashuphub.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Rules of the hub's helpers that its controllers rest on: the ajax proxy's allow-list and the
 * escaping of values written into JSON and HTML replies.
 */
class UtilTest {

	@AfterEach
	void allowAll() {
		Util.setAjaxProxyAllowedDomains("*");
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
}
