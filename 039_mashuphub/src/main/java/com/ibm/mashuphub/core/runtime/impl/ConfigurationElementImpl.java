/*
 * Wraps a ConfigurationElementModel together with the ExtensionImpl that declared it, and exposes
 * the model's name, attributes, value and nested elements as IConfigurationElement views. Child
 * and parent wrappers are built fresh on each call and all share the same ExtensionImpl, so any
 * element in the tree reaches the same plugin descriptor. createExecutableExtension works out a
 * class name and optional init data, from either an attribute or a child element, and hands them
 * to that descriptor's createExtension.
 */
package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.model.ConfigurationElementModel;
import com.ibm.mashuphub.core.runtime.model.ExtensionModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ConfigurationElementImpl implements IConfigurationElement {

    /**
     * Names used when the property is given as a child element: that child carries a "class"
     * attribute and may hold "parameter" children, each with "name" and "value" attributes.
     */
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_PARAM = "parameter";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_VALUE = "value";

    
    /**
     * The declaring extension; it is passed unchanged to every child and parent wrapper and is the
     * route to the plugin descriptor.
     */
    private ExtensionImpl extensionImpl;
    private ConfigurationElementModel model;
    
    public ConfigurationElementImpl(ExtensionImpl extensionImpl,
            ConfigurationElementModel model) {
        super();
        this.extensionImpl = extensionImpl;
        this.model = model;
    }

    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#createExecutableExtension(java.lang.String)
     */
    public Object createExecutableExtension(String propertyName)
    		throws CoreException {
        // Two forms are accepted: an attribute named propertyName, or a child element of that
        // name. The attribute form is checked first and wins when both exist.
        String clazzName = null;
        String stringData = null;
        Hashtable<String, String> hashData = null;
        Object initData = null;
        
        String attr = getAttribute(propertyName);
        if (attr != null) {
            // Only the first colon splits the value. " com.x.Foo : abc " gives clazzName
            // "com.x.Foo" and initData "abc", and "a:b:c" gives class "a" with data "b:c".
            int pos = attr.indexOf(":");
            if (pos != -1) {
                clazzName = attr.substring(0, pos);
                clazzName = clazzName.trim();
                stringData = attr.substring(pos + 1);
                initData = stringData.trim();
            } else {
                // With no colon, initData stays null.
                clazzName = attr.trim();
            }
        }
        else {
            IConfigurationElement[] configs = getChildren(propertyName);
            IConfigurationElement [] params = null;
            //  NOTE: only the first matching child element is used
            if (configs.length > 0) {
                IConfigurationElement config = configs[0];
                // clazzName is taken as is, so a child without a class attribute passes null on to
                // createExtension.
                clazzName = config.getAttribute(ATTR_CLASS);
                params = config.getChildren(ATTR_PARAM);
                if (params.length > 0) {
                    // initData becomes a map only when at least one parameter child exists. If
                    // every parameter is skipped, an empty Hashtable is still passed, and with no
                    // parameter children initData stays null.
                    hashData = new Hashtable<String, String>(params.length+2);
                    for (int i=0; i<params.length; i++) {
                        String paramName = params[i].getAttribute(ATTR_NAME);
                        // Parameters without a name or value are skipped.
                        if (paramName != null) {
                            String paramValue = params[i].getAttribute(ATTR_VALUE);
                            if (paramValue != null) {
                                hashData.put(paramName, paramValue);
                            }
                        }
                    }
                    initData = hashData;
                }
            }
            else {
                // Neither an attribute nor a child element named propertyName exists.
                throw new CoreException(
                        "Unable to create extension instance:  Attribute name '"
                        + propertyName + "' not found");
            }
        }

        // Creation is delegated with the property name and this element as context, so the
        // descriptor can read more of the configuration.
        PluginDescriptorImpl descriptorImpl = extensionImpl._getDescriptor();
        return descriptorImpl.createExtension(
        		clazzName, propertyName, this, initData);
    }

    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getAttribute(java.lang.String)
     */
    public String getAttribute(String name)  {
        return model.getProperty(name);
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getAttributeNames()
     */
    public String[] getAttributeNames() {
        return model.getPropertyNames();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getChildren()
     */
    public IConfigurationElement[] getChildren() {
        List<ConfigurationElementModel>list = model.getConfigurationElements();
        // A null child list gives an empty array, never null. Each call builds new wrappers, so
        // identity is not kept between calls.
        if (list == null) return new IConfigurationElement[0];
        int sz = list.size();
        IConfigurationElement[] configs = new IConfigurationElement[sz];
        int i=0;
        for (ConfigurationElementModel config : list) {
            ConfigurationElementImpl configImpl =
                    new ConfigurationElementImpl(extensionImpl, config);
            configs[i++] = configImpl;
        }
        return configs;
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getChildren(java.lang.String)
     */
    public IConfigurationElement[] getChildren(String name) {
        List<ConfigurationElementModel>list = model.getConfigurationElements();
        if (list == null) return new IConfigurationElement[0];
        List<IConfigurationElement>result = new ArrayList<IConfigurationElement>();
        for (ConfigurationElementModel config : list) {
            // A null name matches nothing and yields an empty array. Matches keep the model's
            // order.
            if (name != null && name.equals(config.getName())) {
                ConfigurationElementImpl configImpl =
                        new ConfigurationElementImpl(extensionImpl, config);
                result.add(configImpl);
            }
        }
        return result.toArray(
        		new IConfigurationElement[]{});
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getDeclaringExtension()
     */
    public IExtension getDeclaringExtension() {
        return extensionImpl;
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getName()
     */
    public String getName() {
        return model.getName();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getParent()
     */
    public Object getParent() {
        // The parent is mapped back to a wrapper. An ExtensionModel becomes the declaring
        // extension, a ConfigurationElementModel becomes a new wrapper, and anything else gives
        // null.
        Object parentObj = model.getParent();
        if (parentObj instanceof ExtensionModel) {
            return extensionImpl;
        }
        else if (parentObj instanceof ConfigurationElementModel) {
            return new ConfigurationElementImpl(
                    extensionImpl, (ConfigurationElementModel) parentObj);
        }
        return null;
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getValue()
     */
    public String getValue() {
        return model.getValue();
    }


}
