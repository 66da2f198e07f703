package com.ibm.mashuphub.plugin.sap;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;

/**
 * The SAP plugin implementation.
 */

public class SAPPlugin extends DefaultPlugin implements IInstallable
{

	/**
	 * SAPPlugin constructor.
	 * @param descriptor
	 */	
	public SAPPlugin(IPluginDescriptor descriptor) {
		// The descriptor goes straight to DefaultPlugin. This plugin holds no state of its own,
		// and installing or uninstalling it does nothing.
		super(descriptor);
	}

	/** Installation of the SAP plugin; nothing to do.
	 * @see com.ibm.mashuphub.core.runtime.IInstallable#install()
	 */
	@Override
	public void install() throws PluginException {
	}

	/** Uninstallation of the SAP plugin; nothing to do.
	 * @see com.ibm.mashuphub.core.runtime.IInstallable#uninstall()
	 */
	@Override
	public void uninstall() throws PluginException {
	}
}
