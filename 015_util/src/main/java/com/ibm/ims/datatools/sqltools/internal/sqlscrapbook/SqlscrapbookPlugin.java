package com.ibm.ims.datatools.sqltools.internal.sqlscrapbook;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the SQL scrapbook plug-in. While the plug-in is started, getDefault() returns
 * it, and ScrapbookLogger writes to its log.
 */
public class SqlscrapbookPlugin extends Plugin {

	private static SqlscrapbookPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SqlscrapbookPlugin getDefault() {
		return plugin;
	}
}
