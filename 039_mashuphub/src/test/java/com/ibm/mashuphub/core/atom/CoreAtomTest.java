/*
 * Checks three parts of the hub's atom layer without a running server. An element holding both
 * text and a child element is serialized. A delegation tree maps a collection path and name to a
 * collection plug-in through adding, looking up and removing nodes. A locale is picked from an
 * Accept-Language header, supplied by a RequestContext dynamic proxy.
 */
package com.ibm.mashuphub.core.atom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.core.atom.document.Element;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;

import java.lang.reflect.Proxy;
import java.util.Locale;

import javax.xml.namespace.QName;

import org.apache.abdera.protocol.server.RequestContext;
import org.junit.jupiter.api.Test;

/**
 * The hub's own atom layer: documents it writes, the collection tree it resolves requests by and
 * the locale of its error messages.
 */
class CoreAtomTest {

	@Test
	void elementWithTextAndChildrenWritesBoth() {
		Element e = new Element(new QName("summary"), "text", null);
		e.createElement(new QName("item"), "one", null);

		// Only containment is checked, so attribute order and whitespace around the text and the
		// child element don't affect the result.
		String xml = e.serialize("");
		assertTrue(xml.contains("text"), xml);
		assertTrue(xml.contains("<item>one</item>"), xml);
		assertTrue(xml.contains("</summary>"), xml);
	}

	@Test
	void removedCollectionIsNoLongerResolved() {
		// The root has no plug-in of its own; the node subscribed under path and name
		// nonuploadables is the only one the lookups can find.
		CollectionDelegationTree root = new CollectionDelegationTree(CollectionDelegator.all, null);
		root.addSubscriber("nonuploadables", new CollectionDelegationTree("nonuploadables", new CollectionAdapter(null, "0")));
		assertNotNull(root.getCollectionPlugin("nonuploadables", "nonuploadables"));

		// removeSubscriber hands back the node it removed, so a non-null result shows something
		// was found; the same path and name then resolve to null.
		assertNotNull(root.removeSubscriber("nonuploadables", "nonuploadables"));
		assertNull(root.getCollectionPlugin("nonuploadables", "nonuploadables"));
	}

	@Test
	void removingAPluginsSubcollectionKeepsTheSameNamedFeedAbove() {
		// as the delegator registers the feed plug-in and then hellodemo (feeds.hellodemo, feed)
		CollectionAdapter feed = new CollectionAdapter(null, "feed"), hello = new CollectionAdapter(null, "hello");
		CollectionDelegationTree root = new CollectionDelegationTree(CollectionDelegator.all, null);
		root.addSubscriber("feeds", new CollectionDelegationTree("feeds", feed));
		// Path feeds now holds a node named feeds and a node named feed, and path feeds.hellodemo
		// holds a second node named feed; removing the deeper one must leave the upper feed
		// resolvable.
		root.addSubscriber("feeds", new CollectionDelegationTree("feed", feed));
		root.addSubscriber("feeds.hellodemo", new CollectionDelegationTree("feed", hello));

		assertSame(hello, root.removeSubscriber("feeds.hellodemo", "feed").getCollectionPlugin());
		assertSame(feed, root.getCollectionPlugin("feeds", "feed"));
		assertNull(root.getCollectionPlugin("feeds.hellodemo", "feed"));
	}

	@Test
	void requestLocaleTakesFirstRangeWithoutQuality() {
		// With one range, the quality part is dropped and en-US becomes language en, country US.
		// In the second case de-DE is both first and highest-weighted, so it does not tell
		// first-listed from best-weighted.
		assertEquals(new Locale("en", "US"), Provider.getRequestLocale(acceptLanguage("en-US;q=0.8")));
		assertEquals(new Locale("de", "DE"), Provider.getRequestLocale(acceptLanguage("de-DE;q=0.9,en-US;q=0.8")));
	}

	private static RequestContext acceptLanguage(String value) {
		// Only getAcceptLanguage answers, with the given header value; every other method of the
		// context returns null.
		return (RequestContext) Proxy.newProxyInstance(RequestContext.class.getClassLoader(),
				new Class<?>[] { RequestContext.class },
				(proxy, method, args) -> "getAcceptLanguage".equals(method.getName()) ? value : null);
	}
}
