/*
 * Serves a created widget as a download. generateFeed picks the entry's zip resource and returns
 * its content as application/zip, with an attachment header named after the widget's file name. No
 * cache key is produced.
 */
package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseCreateNewWidgetGeneratorPlugin extends BaseGeneratorPlugin {
	private static final Log log = LogFactory.getLog(BaseCreateNewWidgetGeneratorPlugin.class);

	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		Resource zip = null;
		
		Widget widget = new Widget(entry);
		if (widget == null)
		{
			throw new IllegalArgumentException("Illegal widget specified.");
		}
		
		//Go through all the resources
		Iterator<Resource> it = entry.getAllResources().values().iterator();
		// Walks the resources until one has MIME type application/zip; if none has it, the loop
		// stops on the last resource.
		do {
			zip = it.next();
		} while (!"application/zip".equals(zip.getMimetype()) && it.hasNext());
		FeedContent fc = new FeedContent(zip.loadResource(),
				"application/zip", 0);
		// The Content-Disposition header tells clients to save the body as a file named by
		// widget.getFileName().
		fc.addHeader("Content-Disposition", "attachment; filename="+widget.getFileName());
		return fc;
	}

	/**
	 * Indicates zip files itself, so no cache key
	 */
	@Override
	public String getCacheKey(Entry entry, Map<String, String> parameters) {
		return null;
	}
}
