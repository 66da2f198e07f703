package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.CoreException;

/**
 * A plug-in could not be loaded, started or installed.
 */
public class PluginException extends CoreException {
	private static final long serialVersionUID = 1L;

	private final String pluginId;

	public PluginException(String pluginId, String msg, Throwable cause) {
		super(msg, cause);
		this.pluginId = pluginId;
	}

	/** The id of the plug-in concerned. */
	public String getPluginId() {
		return pluginId;
	}
}
