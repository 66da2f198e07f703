package com.ibm.mashuphub.plugin.hellodemo;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

public class HelloDemoPlugin extends DefaultPlugin
{
	public HelloDemoPlugin(IPluginDescriptor descriptor)
	{
		// The descriptor goes to the base class; the log calls below read its id through
		// getDescriptor().
		super(descriptor);
	}

	@Override
	public void startup()
	{
		// do any one-time startup functions for this plugin.
		// This method does not need to be overwritten if not required.
		ILog logger = getLog();
		// Startup and shutdown log with the same message id and level, so only the text tells them
		// apart.
		logger.log(getDescriptor().getId(), "CDHFD1300I", 1, "Starting hellodemo plugin...", null);
	}

	@Override
	public void shutdown()
	{
		// do any one-time shutdown functions for this plugin.
		// This method does not need to be overwritten if not required.
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD1300I", 1, "Shutting down hellodemo plugin...", null);
	}

}
