/*
 * A feed collection plugin whose only change to its parent is in entry completion.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin;

import java.sql.Connection;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

public class IICECollectionPlugin extends FeedCollectionPlugin {
	
       /**
        * Returns a fixed licence notice string.
        */
       static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

	
	/**
	 * The urlBase argument is ignored. Every entry is completed against the same fixed namespace
	 * URI, so a caller cannot change the base through this parameter.
	 */
	@Override
	protected void completeEntry(AbderaContext context, Factory factory,
			String url, org.apache.abdera.model.Entry abdEntry,
			Connection con, String urlBase) 
	{
		//super method
		super.completeEntry(context, factory, url, abdEntry, con, "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/");		
	}
}
