package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

/**
 * Plugin for REST services. It logs its install, uninstall, startup
 * and shutdown steps.
 */
public class RestPlugin extends DefaultPlugin implements IInstallable {
	/**
	 * Constructor
	 * @param desc plugin descriptor
	 */
	public RestPlugin(IPluginDescriptor desc) {
		super(desc);
	}
	
	/**
	 * Do any installation tasks.
	 */
	@Override
	public void install()
	{
		ILog logger = this.getLog();
		String pid = this.getDescriptor().getId();
		// All four lifecycle methods log code CDHFD1600I at level 1 under the plugin id. Only the
		// message text differs.
		logger.log(pid, "CDHFD1600I", 1, "Installing Rest plugin...", null);
	}
	
	/**
	 * Do any uninstall tasks.
	 */
	@Override
	public void uninstall()
	{
		ILog logger = this.getLog();
		logger.log(this.getDescriptor().getId(), "CDHFD1600I", 1, "Uninstalling Rest plugin...", null);
	}
	
	/**
	 * Startup the plugin.
	 */
	@Override
	public void startup()
	{
		ILog logger = this.getLog();
		logger.log(this.getDescriptor().getId(), "CDHFD1600I", 1, "Starting Rest plugin...", null);
	}

	/**
	 * Shutdown the plugin.
	 */
	@Override
	public void shutdown()
	{
		ILog logger = this.getLog();
		logger.log(this.getDescriptor().getId(), "CDHFD1600I", 1, "Shutting down Rest plugin...", null);
	}
	
}
