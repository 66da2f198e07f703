package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.model.dataobject.Entry;

import java.util.Map;

/**
 * Base generator of the widget plugins: a widget is served as its file (or a redirect to it),
 * not as a feed, so nothing is cached.
 */
public abstract class BaseWidgetGeneratorPlugin extends BaseGeneratorPlugin {

	/**
	 * Widget files are served as they are, so no cache key.
	 */
	@Override
	public String getCacheKey(Entry entry, Map<String, String> parameters) {
		return null;
	}
}
