/*
 * Holds one action definition taken from extension configuration and lazily builds the executable
 * action it declares. The text fields are fixed at construction. getActionInstance creates the
 * object named by the configuration element's "class" attribute. It wraps that object in a proxy
 * built with the declaring plugin's class loader and caches it for later calls.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IAction;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.util.PluginInvocationHandler;

import java.util.Locale;

/**
 * This class contains the information representing an MashupHub Extention action definition
 *
 */
public final class ActionInfo {

    private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
    
    // action ID
    private String id;
    // action label
    private String label;
    // action description
    private String description;
    // action tooltip
    private String tooltip;

    // configuration
    private IConfigurationElement config;
    // action object
    private IAction actionObj;

    public ActionInfo(String id, String label, String description, String tooltip, String handlerClass, IConfigurationElement config) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.tooltip = tooltip;
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel(Locale locale) {
        // TODO: use accessor method
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription(Locale locale) {
        // TODO: use accessor method
        return description;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getTooltip(Locale locale) {
        // TODO: use accessor method
        return tooltip;
    }

    public IConfigurationElement getConfig() {
        return config;
    }

    /**
     * Synchronized so concurrent callers share one cached proxy. Returns null when config is null
     * or the created object is not an IAction; that outcome is not cached, so each later call
     * tries creation again.
     */
    public synchronized IAction getActionInstance() throws CoreException {
        if (actionObj == null && config != null) {
            Object extensionObj = config.createExecutableExtension(ATTR_CLASS);
            if (extensionObj instanceof IAction) {
                // The class loader of the plugin that declared the extension goes to the proxy,
                // which exposes only the IAction interface.
                ClassLoader cl = config.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
                actionObj = (IAction) PluginInvocationHandler.createPluginInvocationProxy(extensionObj, cl, new Class[] {IAction.class});
            }
        }
        return actionObj;
    }
}
