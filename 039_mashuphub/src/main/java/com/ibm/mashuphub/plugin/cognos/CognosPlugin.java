/*
 * Registers the Cognos plug-in with the hub runtime, passing its descriptor unchanged to the
 * default plug-in behavior.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

public class CognosPlugin extends DefaultPlugin 
{

	/**
     * Initialize your plugin
     */
    public CognosPlugin(IPluginDescriptor desc) {
        super(desc);
    }

}
