/*
 * Describes one generator extension by its id, type, plugin id and configuration element. On first
 * request it creates the class named by the element's "class" attribute and caches the result. The
 * object is wrapped in a proxy built with the declaring plugin's class loader. Two synchronized
 * getters keep separate caches, one proxy exposing IGenerator and one exposing
 * IAtomCollectionGenerator.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IAtomCollectionGenerator;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.util.PluginInvocationHandler;

public final class GeneratorInfo
{

  /**
   * Attribute for the executable class
   */
  private final static String ATTR_CLASS = "class"; //$NON-NLS-1$

    private String id;

    private String type;

    private String pluginId;

    private IConfigurationElement config;

    private IGenerator generatorObj;
    
    private IAtomCollectionGenerator appObj;


    public GeneratorInfo ( String id, String type, String pluginId, IConfigurationElement config )
    {
	this.id = id;
	this.pluginId = pluginId;
	this.config = config;
	this.type = type;
    }

    
    public String getId()
    {
        return id;
    }

    
    public String getPluginId()
    {
	return pluginId;
    }

    
    public String getType()
    {
        return type;
    }


    public IConfigurationElement getConfig()
    {
        return config;
    }

    
    /**
     * Returns null when config is null or the created object is not an IGenerator; generatorObj
     * then stays null, so every later call tries the creation again.
     */
    public synchronized IGenerator getExtensionInstance() throws CoreException
    {
	if ( ( generatorObj == null ) && ( config != null ) )
	{
	    Object extensionObj = config.createExecutableExtension( ATTR_CLASS );
	    if (extensionObj instanceof IGenerator) {
	    // The plugin's own class loader is handed to the proxy rather than the caller's loader.
	    ClassLoader cl = config.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
		generatorObj = (IGenerator) PluginInvocationHandler.createPluginInvocationProxy(extensionObj, cl, new Class[]{IGenerator.class});
	    }
	}

	return generatorObj;
    }

    /**
     * Works like getExtensionInstance but fills appObj. Its cache is independent, so calling both
     * getters creates the extension twice.
     */
    public synchronized IAtomCollectionGenerator getAtomExtensionInstance() throws CoreException
    {
	if ( ( appObj == null ) && ( config != null ) )
	{
	    Object extensionObj = config.createExecutableExtension( ATTR_CLASS );
	    if (extensionObj instanceof IGenerator) {
	    ClassLoader cl = config.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
		appObj = (IAtomCollectionGenerator) PluginInvocationHandler.createPluginInvocationProxy(extensionObj, cl, new Class[]{IAtomCollectionGenerator.class});
	    }
	}

	return appObj;
    }

}
