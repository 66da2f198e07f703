/*
 * Wraps an ExtensionModel together with the PluginDescriptorImpl that declared it, and serves its
 * id, name and extension point id from the model. Its top-level configuration elements are
 * returned as ConfigurationElementImpl wrappers that point back to this extension, and through it
 * to the descriptor that creates executable extensions.
 */
package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.model.ConfigurationElementModel;
import com.ibm.mashuphub.core.runtime.model.ExtensionModel;

import java.util.List;

public class ExtensionImpl implements IExtension {

    private PluginDescriptorImpl descriptorImpl;
    private ExtensionModel model;
    
    public ExtensionImpl(PluginDescriptorImpl descriptorImpl,
            ExtensionModel model) {
        super();
        this.descriptorImpl = descriptorImpl;
        this.model = model;
    }

    /**
     * Package-private and typed as the concrete class, so ConfigurationElementImpl can call
     * createExtension, which the public getDeclaringPluginDescriptor does not expose through its
     * IPluginDescriptor type.
     */
    PluginDescriptorImpl _getDescriptor() {
        return descriptorImpl;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtension#getDeclaringPluginDescriptor()
     */
    public IPluginDescriptor getDeclaringPluginDescriptor() {
        return descriptorImpl;
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtension#getExtensionPointId()
     */
    public String getExtensionPointId() {
        return model.getExtensionPointId();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtension#getId()
     */
    public String getId() {
        return model.getId();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtension#getName()
     */
    public String getName() {
        return model.getName();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtension#getConfigurationElements()
     */
    public IConfigurationElement[] getConfigurationElements() {
        // A null model list yields an empty array. Each call creates new wrappers in the model's
        // order.
        List<ConfigurationElementModel>list = model.getConfigurationElementModels();
        if (list == null) return new IConfigurationElement[0];
        int sz = list.size();
        IConfigurationElement[] configs = new IConfigurationElement[sz];
        int i=0;
        for (ConfigurationElementModel config : list) {
            ConfigurationElementImpl configImpl =
                    new ConfigurationElementImpl(this, config);
            configs[i++] = configImpl;
        }
        return configs;
    }
    

}
