/*
 * Plugin whose startup and shutdown do nothing, for plugins needing no lifecycle work.
 */
package com.ibm.mashuphub.core.runtime;

public class DefaultPlugin extends Plugin {

	public DefaultPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	@Override
	public void shutdown() throws PluginException {
	}

	@Override
	public void startup() throws PluginException {
	}

}
