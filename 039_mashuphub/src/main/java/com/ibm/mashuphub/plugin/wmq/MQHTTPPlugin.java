/*
 * Lifecycle hooks for the queue feed plug-in. Each of the four hooks logs a message through the
 * plug-in log under the same message id and level; install also loads the plug-in's resource
 * bundle.
 */
package com.ibm.mashuphub.plugin.wmq;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Plug-in initialization code that is specific to the WMQ feed sources. This
 * code runs when the plug-in started, stopped, installed, or uninstalled
 *  
 * 
 */

public class MQHTTPPlugin extends DefaultPlugin implements IInstallable {


	public MQHTTPPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	@Override
	public void install() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), 
				"CDHFD2100I", 
				1, 
				"Installing WMQ plugin...", null);
		
		// The bundle is loaded with the default locale and the plug-in class loader, and the
		// result is discarded, so a missing bundle raises an exception during install rather than
		// later.
		ResourceBundle.getBundle(MQHTTPConstants.RESOURCE_BUNDLE_NAME,
				Locale.getDefault(), getDescriptor()
						.getPluginClassLoader());
	}

	@Override
	public void uninstall() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), 
				"CDHFD2100I", 
				1, 
				"Uninstalling WMQ plugin...", null);
	}

	@Override
	public void startup() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), 
				"CDHFD2100I", 
				1, 
				"Starting WMQ plugin...", null);
	}

	@Override
	public void shutdown() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), 
				"CDHFD2100I", 
				1, 
				"Shutting down WMQ plugin...", null);
	}

}
