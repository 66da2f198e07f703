package com.ibm.mashuphub.plugin.iis;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

/**
* This is the plugin activator implemented for the 
* IIS plugin
*/
public class IISPlugin extends DefaultPlugin implements IInstallable {

	public IISPlugin(IPluginDescriptor descriptor)
	{
		super(descriptor);
	}
	
	/**
	 * Call to complete installation of the IIS plugin
	 */
	@Override
	public void install() {
		// All four lifecycle methods log under the same message id "CDHFD0200I" at level 1. Only
		// the text differs, so the id alone does not tell the events apart.
		ILog logger = getLog();
		logger.log(getDescriptor().getId(),
				"CDHFD0200I",
				1,
				"Installing IIS plugin...",
				null);
	}

	/**
	 * Call to perform any cleanup if the IIS plugin 
	 * is ever un-used.
	 */
	@Override
	public void uninstall() {
		// Nothing is released on uninstall; the event is only logged.
		ILog logger = getLog();
		
		logger.log(getDescriptor().getId(),
				"CDHFD0200I",
				1,
				"Uninstalling IIS plugin...",
				null);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.core.runtime.DefaultPlugin#startup()
	 */
	@Override
	public void startup() {
	  ILog logger = getLog();
		
		logger.log(getDescriptor().getId(),
				"CDHFD0200I",
				1,
				"Starting IIS plugin...",
				null);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.core.runtime.DefaultPlugin#shutdown()
	 */
	@Override
	public void shutdown() {
	  ILog logger = getLog();
		
		logger.log(getDescriptor().getId(),
				"CDHFD0200I",
				1,
				"Shutting down IIS plugin...",
				null);
	}
	
}
