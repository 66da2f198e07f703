/*
 * Adapts the feed collection plugin to mashups by overriding completeEntry, so that entries are
 * completed with a fixed OpenSearch namespace URI.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin;

import java.sql.Connection;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

public class MashupCollectionPlugin extends FeedCollectionPlugin {
static final String copyright()
{
  return
    "\n\n" +
    "Licensed Materials - Property of Example Corp\n" +
    "Package: com.ibm.mashuphub\n" +
    "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}

	/**
	 * The caller's searchParamKey is ignored. The superclass always receives the constant URI
	 * instead, so callers cannot change the value passed on.
	 */
	@Override
	protected void completeEntry(AbderaContext context, Factory factory,
			String collection, Entry entry, Connection conn,
			String searchParamKey) {
		super.completeEntry(context, factory, collection, entry, conn,
				"http://ns.example/xmlns/atom/opensearch/feed/1.0/");
	}
}
