/*
 * Abstract base for plugins that keeps the descriptor given at construction and a log it creates
 * itself, both behind final getters. Subclasses supply startup and shutdown.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.runtime.impl.LogImpl;

public abstract class Plugin {
	private IPluginDescriptor descriptor;
	private ILog log;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n" +
				 "Package: com.ibm.mashuphub\n"+
				 "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"+
				 "US Government Users Restricted Rights - Use, duplication or\n"+
				 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
	/**
	 * Each instance gets its own LogImpl; the descriptor is stored as given, null included.
	 */
	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
		log = new LogImpl();
	}
	
	/**
	 * starts the plugin.
	 */
	public abstract void startup() throws PluginException;
	
	/**
	 * stops the plugin.
	 */
	public abstract void shutdown() throws PluginException;
	
	public final IPluginDescriptor getDescriptor() {
		return this.descriptor;
	}
	
	public final ILog getLog() {
		return this.log;
	}
	
	
}
