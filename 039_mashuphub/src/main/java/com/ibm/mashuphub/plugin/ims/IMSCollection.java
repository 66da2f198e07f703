/*
 * Collection plug-in that keeps all of the parent feed collection's behaviour except how entries
 * are completed.
 */
package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin;

import java.sql.Connection;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

/**
 * The IMS DLI Collection plug-in.
 * 
 */
public class IMSCollection extends FeedCollectionPlugin {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	/**
	 * Ignores the namespaceURL passed in and always completes the entry with the fixed opensearch
	 * feed namespace. All other arguments go to the parent unchanged.
	 */
	@Override
	protected void completeEntry(AbderaContext context, Factory factory, String id, Entry entry, Connection connection,
			String namespaceURL) {
		super.completeEntry(context, factory, id, entry, connection, "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/");
	}	
}
