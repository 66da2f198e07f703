package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.Plugin;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.model.EditorPlugin;

/**
 * Adapts an old-style EditorPlugin to the runtime plugin model.
 * Install and uninstall are delegated to the EditorPlugin of the
 * PluginDescriptorAdapter.
 */
public final class PluginAdapter extends Plugin implements IInstallable
{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * @param descriptor Plugin descriptor for this adapter
	 */
	public PluginAdapter(PluginDescriptorAdapter descriptor)
	{
		super(descriptor);
	}

	/**
	 * Startup and shutdown do nothing here; only install and uninstall reach the EditorPlugin.
	 */
	public void shutdown() throws PluginException {
	}

	public void startup() throws PluginException {
	}

	public void install() throws PluginException {
		// The constructor accepts only a PluginDescriptorAdapter, which is the type this cast
		// expects.
		PluginDescriptorAdapter pda = (PluginDescriptorAdapter)getDescriptor();
        EditorPlugin ep = pda.getEditorPlugin();
        // Installing is left entirely to the EditorPlugin held by the descriptor.
        ep.install();
	}

	public void uninstall() throws PluginException {
		PluginDescriptorAdapter pda = (PluginDescriptorAdapter)getDescriptor();
        EditorPlugin ep = pda.getEditorPlugin();
        ep.uninstall();
		
	}

}
