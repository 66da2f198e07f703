package com.ibm.mashuphub.plugin.domino;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;

/**
 * Plugin class for the <b>Domino</b> feed type plugin.
 */
public class DominoPlugin extends DefaultPlugin implements IInstallable {

    /**
     * The descriptor is handed to DefaultPlugin. install and uninstall do nothing, so the plugin
     * leaves no state to remove.
     */
    public DominoPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
    }

    /**
     * Nothing to install.
     */
    @Override
    public void install() throws PluginException {
    }

    /**
     * Nothing to uninstall.
     */
    @Override
    public void uninstall() throws PluginException {
    }
}
