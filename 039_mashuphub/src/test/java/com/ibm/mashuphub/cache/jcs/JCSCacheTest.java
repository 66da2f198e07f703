package com.ibm.mashuphub.cache.jcs;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.jcs.JCS;
import org.junit.jupiter.api.Test;

/** The hub's feed cache: removing a cached feed also drops the cached entries that depend on it. */
class JCSCacheTest {

	@Test
	void removingACachedFeedDropsItsDependents() throws Exception {
		JCSCache cache = new JCSCache("deps", JCS.getInstance("deps"));
		cache.put("feed", "feed".getBytes(), 600);
		cache.put("mashup", "mashup".getBytes(), 600, new String[] { "feed" });
		assertNotNull(cache.get("mashup", 600));
		cache.remove("feed");
		assertNull(cache.get("feed", 600));
		assertNull(cache.get("mashup", 600));
	}
}
