package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.Plugin;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.core.runtime.model.ExtensionModel;
import com.ibm.mashuphub.core.runtime.model.PluginDescriptorModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
  * <p>
  * The plugin descriptor objects contains all the information about a plugin.<br>
  * Each plugin has it's own class loader.
  * </p>
  *
  * <p>
  * Classes are loaded in the following order:
  * <ol>
  * <li>Look in the parent class loader for any classes that start with the following package names:
  *		<ul>
  *			<li>java.*</li>
  *			<li>javax.*</li>
  *			<li>com.ibm.mashuphub.* (except plugin classes)</li>
  *			<li>org.apache.commons.logging and org.apache.log4j</li>
  *		</ul>
  * </li>
  * <li>Look in this class loader</li>
  * <li>Look in the parent class loader for any classes</li>
  * </ol>
  * </p>
  */
public final class PluginDescriptorImpl implements IPluginDescriptor, IInternalPluginDescriptor {

    /**
     * Returns the current copyright.
     */
    static final String copyright()
    { return "\n\nLicensed Materials - Property of Example Corp\nPackage: "  +
             "com.ibm.mashuphub" +
             "\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
             "US Government Users Restricted Rights - Use, duplication or\n" +
             "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

	private static final Log log = LogFactory.getLog(PluginDescriptorImpl.class);
	private static boolean isDebug = log.isDebugEnabled(); 
	  
	private static final String PLUGIN_NLS_EDITOR_NAME = "editor.name";
	private static final String PLUGIN_NLS_EDITOR_DESCRIPTION = "editor.description";
	
	/**
	 * Static, so shared by all descriptors; keys are id + "_" + locale, for example "p1_en_US", or
	 * "p1_null" for a null locale. Entries are never removed.
	 */
	private static Map<String, String> localizedUINames = Collections.synchronizedMap(new HashMap<String, String>());
	private static Map<String, String> localizedDescriptions = Collections.synchronizedMap(new HashMap<String, String>());
	
	private PluginDescriptorModel model;
	private PluginClassLoader loader;
	private Plugin plugin;
	private boolean isActive;
	private ClassLoader resourceLoader;
	private URL[] urls;    	
	private boolean isActivationPending = false;	
	
	/**
	 * Create a new plugin descriptor.
	 * 
	 * @param model pluginDescriptor object model
	 * @param urls	array of URLs to pass on to the new class loader
	 */
	public PluginDescriptorImpl(PluginDescriptorModel model, URL[] urls) {
		
		this.model = model;		
		this.urls = urls;
		// The null parent means the "plugin" bundle is looked up only in the install path and the
		// bootstrap classes, not in the framework classpath.
		resourceLoader = new URLClassLoader(new URL[] { this.model.getInstallPath() }, null);
	}

	/**
	 * Get the plugin author.
	 * 
     * @return a string specifying the plugin author.
     */
	public String getAuthor() {
		
		return model.getAuthor();
	}

	/**
	 * Get the plugin category.
	 * 
     * @return a string specifying the plugin category.
     */
	public String getCategory() {
		
		return model.getCategory();
	}

	/**
	 * Get the collection name.
	 * 
     * @return a string specifying the collection name.
     */
	public String getCollectionName() {
		
		return model.getCollectionName();
	}
	
	/**
	 * Get a description of the plugin.
	 * 
     * @return a string specifying the description of the plugin.
     */
	public String getDescription() {
		
		return model.getDescription();
	}
	
	/**
	 * Get the editor class name of the plugin.
	 * 
     * @return a string specifying the editor class name.
     */
	private String getEditorClassName() {
		
		return model.getEditorClassName();
	}

	private String getGeneratorClassName() {
		
		return model.getGeneratorClassName();
	}
	
	private String getCollectionClassName() {
		
		return model.getCollectionClassName();
	}
	
	public String getIcon16Path() {
		
		return model.getIcon16Path();
	}
	
	public String getIcon32Path() {
		
		return model.getIcon32Path();
	}
	
	/**
	 * Returns the plugin descriptor identifier.
	 * @return the plugin descriptor identifier.
	 */
	public String getId() {
		
		return model.getId();
	}
	
	/**
	 * Returns the plugin directory.
	 * 
	 * @return the plugin directory.
	 */
	public String getDir() {
		
		return model.getDir();
	}
	
	/**
	 * Method getName.
	 * @return String
	 */
	public String getName() {
		
		return model.getName();
	}
	
	/**
	 * Get the plugin version.
	 * 
	 * @return the plugin version.
	 */
	public String getVersion() {
		
		return model.getVersion();
	}
	
	/**
	 * Get the sub collection.
	 * 
     * @return a string specifying the sub collection.
     */
	public String getSubCollection() {
		
		return model.getSubCollection();
	}
	
	/**
	 * Activate this plugin.
	 *
	 * @throws PluginException activation error
	 */
	private void activatePlugin() throws CoreException {

		// Returns silently while activation is in progress, so a nested getPlugin call on the same
		// thread gets whatever plugin is already assigned, which is null before the constructor
		// returns.
		if (isActive || isActivationPending) return;
		
		boolean isActivationSuccess = false;
		
		// Guards against re-entrant activation from class loads made during activation
		isActivationPending = true;
			
		Thread currentThread = Thread.currentThread();
		ClassLoader origTccl = currentThread.getContextClassLoader();			
		String pluginClassName = model.getPluginClassName();
		
		// With no plugin class name, or an empty one, DefaultPlugin is instantiated.
		Class pluginClass = DefaultPlugin.class;						
		Constructor ctor = null;
					
		try {
			
			// The plugin is created and started with its own class loader as the context class loader
			currentThread.setContextClassLoader(getPluginClassLoader());
			
			if (pluginClassName != null && !"".equals(pluginClassName)) {
				try {
					// This load enters PluginClassLoader.loadClass, which calls back into
					// getPlugin on the same thread; the locks are reentrant, and the pending flag
					// set above stops a second activation.
					pluginClass = getPluginClassLoader().loadClass(pluginClassName);
				}
				catch (ClassNotFoundException e) {
					log.error(e);
					throw new PluginException(getId(), "Class not found: " + pluginClassName, e);
				}
				catch (Exception e) {
					log.error("Error occurred: " + e.getMessage(), e);
					throw new PluginException(getId(), "Error loading class: " + pluginClassName, e);
				}
			}
			
			
			try {
				// Each plugin class must have a public constructor taking an IPluginDescriptor.
				ctor = pluginClass.getConstructor(IPluginDescriptor.class);
			}
			catch (SecurityException e) {
				log.error(e);
				throw new PluginException(getId(), "Security exception", e);
			}
			catch (NoSuchMethodException e) {
				log.error(e);
				throw new PluginException(getId(), "Plugin constructor not found for " + pluginClassName, e);
			}
			catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
				throw new PluginException(getId(), "Error getting constructor for " + pluginClassName, e);
			}
			
			try {
				// Assigned before startup, so getPlugin no longer calls activatePlugin after this
				// point, unless startup below fails.
				plugin = (Plugin) ctor.newInstance(new Object[] { this });					
			}
			catch (IllegalArgumentException e) {
				log.error(e);
				throw new PluginException(getId(), "Argument is invalid", e);
			}
			catch (InstantiationException e) {
				log.error(e);
				throw new PluginException(getId(), "Instantation exception", e);
			}
			catch (IllegalAccessException e) {
				log.error(e);
				throw new PluginException(getId(), "Illegal access exception", e);
			}
			catch (InvocationTargetException e) {
				// The exception thrown by the plugin constructor is logged and wrapped, not its
				// reflective wrapper.
				log.error("InvocationTargetException", e.getCause());
				throw new PluginException(getId(), "Invocation target exception", e.getCause());
			}
			catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
				throw new PluginException(getId(), "Error instantiating object for " + pluginClassName, e);
			}

			try {
				plugin.startup();
				isActivationSuccess = true;
			}
			catch (Exception startEx) {

				log.error("Error starting plugin", startEx);
				
				try {
					// Gives a plugin whose startup failed a chance to release what it acquired; a
					// shutdown error is logged so the startup error is still thrown.
					plugin.shutdown();
				}
				catch (Exception ex2) {
					log.error("Error shutting down plugin", ex2);
				}
				plugin = null;
				
				throw new PluginException(getId(), "Plugin startup error", startEx);
			}
		}
		finally {

			isActivationPending = false;
			
			// Active only if startup returned normally; every failure above leaves it false.
			isActive = isActivationSuccess;				
			
			// The caller's context class loader is restored on every path.
			currentThread.setContextClassLoader(origTccl);
		}
	}
	
	/**
	 * Retrieves the current plugin instance associated with this
	 * plugin descriptor.
	 * 
	 * @return plugin instance
	 * @throws CoreException if any other errors occur
	 */
	public synchronized Plugin getPlugin() throws CoreException {
		
		if (plugin == null) {
			activatePlugin();
		}
		
		return plugin;
	}
		
	
	/**
	 * Retrieves the current plugin class loader associated with this
	 * plugin descriptor, creating it on first use.
	 * 
	 * @return plugin class loader
	 */
	public synchronized ClassLoader getPluginClassLoader() {

		if (loader == null) {
			
			// With no URLs, findClass never finds a class, so every load ends at the parent.
			if (urls == null)
				urls = new URL[0];
			
			// The parent is the loader of the framework interfaces, so plugins share framework
			// classes with the host.
			loader = new PluginClassLoader(urls, IPluginDescriptor.class.getClassLoader(), this);
		}

		return loader;
	}	
	
	/**
	 * Allows internal access to whether the plugin has been activated.
	 * @return boolean 
	 */
	public synchronized boolean isActive() {
		return isActive;
	}
	
    /**
     * Gets the plugin resource bundle
     */
    private ResourceBundle getPluginResourceBundle(Locale locale) {
    	
        ResourceBundle bundle = null;
        
        if (locale == null)
        	locale = Locale.getDefault();
        
        // Throws MissingResourceException when no "plugin" bundle exists; both label methods catch
        // it and fall back to the model value.
        bundle = ResourceBundle.getBundle("plugin", locale, resourceLoader);
        
        return bundle;
    }

/**
 * Get the plugin name in the specified locale.
 * 	
 * @param locale the locale; if this param is null, the default locale is used
 * @return the translated name or the default name if nothing found
 * @see Locale
 */
	public String getNameLabel(Locale locale) {				
		
		String key = getId() + "_" + locale;
		if (localizedUINames.containsKey(key))
			return localizedUINames.get(key);

		String result = null;
		try {
		    ResourceBundle i18n = getPluginResourceBundle(locale);
		    
            if (i18n != null)
            	result = i18n.getString(PLUGIN_NLS_EDITOR_NAME);
            else
            	result = getName();
		} 
		catch (Exception ex) {
            result = getName();
		}

        // An empty translation is treated as missing and replaced by the model value.
        if (result == null || result.length() == 0)
        	result = getName();
		
        // Fallback values are cached as well, so a bundle added later is not seen for the same id
        // and locale.
        localizedUINames.put(key, result);
        
        return result;
	}

	/*
	 *
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.core.runtime.IPluginDescriptor#getDescriptionLabel(java.util.Locale)
	 */
	public String getDescriptionLabel(Locale locale) {
		
		// Same key scheme as the name cache, but kept in the description cache.
		String key = getId() + "_" + locale;
		if (localizedDescriptions.containsKey(key))
			return localizedDescriptions.get(key);
		
		String result = null;
		try {
		    ResourceBundle i18n = getPluginResourceBundle(locale);
		    
            if (i18n != null)
            	result = i18n.getString(PLUGIN_NLS_EDITOR_DESCRIPTION);
            else
            	result = getDescription();
		}
		catch (Exception ex) {
		    result = getDescription();
		}
		
        if (result == null || result.length() == 0)
        	result = getDescription();
		
        localizedDescriptions.put(key, result);
		
        return result;
	}
	
	/**
	 * Create an extension class when loaded through the plugin loader
	 * 	
	 * @param extensionClassName classname to instantiate
	 * @param propertyName additional info string that may be null
	 * @param config configuration argument
	 * @param data data passed to the newly allocated object
	 * @return the extension
	 */
	synchronized Object createExtension(String extensionClassName, String propertyName, IConfigurationElement config, Object data) throws CoreException {
		
		Class extensionClass = null;
		Object extensionObj = null;
		
		Thread currentThread = Thread.currentThread();
		ClassLoader origTccl = currentThread.getContextClassLoader();

		try {
						
			// Set plugin instance class loader and then create using this instance as the context class loader.
			currentThread.setContextClassLoader(getPluginClassLoader());
			
			// Loading through the plugin loader can trigger plugin activation before the extension
			// class is returned.
			extensionClass = getPluginClassLoader().loadClass(extensionClassName);			
			// The extension class needs an accessible no-argument constructor.
			extensionObj = extensionClass.newInstance();
			
			// Set any initialization data
			if (extensionObj instanceof IExecutableExtension) {				
				((IExecutableExtension) extensionObj).setInitializationData(config, propertyName, data);
			}
		}
		catch (ClassNotFoundException e) {
			log.error(e);			
			throw new CoreException("Error creating extension instance with class named: '" + extensionClassName + "'", e);			
		}
		catch (IllegalAccessException e) {
			log.error(e);			
			throw new CoreException("Error creating extension instance with class named: '" + extensionClassName + "'", e);
		}
		catch (InstantiationException e) {
			log.error(e);			
			throw new CoreException("Error creating extension instance with class named: '" + extensionClassName + "'", e);
		}
		catch (CoreException e) {
			// A CoreException thrown by setInitializationData is rethrown unchanged rather than
			// wrapped.
			log.error(e);			
			throw e;
		}
		catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);			
			throw new CoreException("Error creating extension instance with class named: '" + extensionClassName + "'", e);
		}
		finally {
			
			// The caller's context class loader is restored on success and on failure.
			currentThread.setContextClassLoader(origTccl);
		}
		
		return extensionObj;
	}
	
    /**
     * Gets the resource bundle with the specified base name and locale,
     * loaded through the plugin class loader.
     * 
     * @param baseName the base name of the resource bundle, a fully qualified class name 
     * @param locale the locale for which a resource bundle is desired or null for the default locale
     * @return resource bundle for the specified base name and locale
     * 
     * @throws IllegalArgumentException if baseName is null
     * @throws MissingResourceException if no resource bundle for the specified base name can be found
     */
    public ResourceBundle getResourceBundle(String baseName, Locale locale) throws MissingResourceException {

        ResourceBundle bundle = null;
        
        if (baseName == null)
            throw new IllegalArgumentException("baseName cannot be null");
        
        if (locale == null)
        	locale = Locale.getDefault();

        // Resolved through the plugin loader, so the framework prefixes go to the parent first and
        // other names are searched in the plugin URLs first.
        bundle = ResourceBundle.getBundle(baseName, locale, getPluginClassLoader());
        
        return bundle;
    }
    
	/**
	 * Returns the plugin manifest version.
	 * 
	 * @return the plugin manifest version
	 */
	public String getManifestVersion() {
		
		return model.getManifestVersion();
	}
			
	public URL getInstallPath() {
		
		return model.getInstallPath();
	}
	
	/**
	 * Get the extensions from this plugin
	 * @return the extensions
	 * @throws CoreException if an error occurs
	 */
	public IExtension[] getExtensions() throws CoreException
   {
		Map<String, ExtensionModel> map = model.getExtensionModels();      
		int nExtensions = map.size();
      IExtension[] extensions = new IExtension[nExtensions];
      // The array follows the map's iteration order, so extension order depends on the map the
      // model returns.
      ExtensionModel[] modelArray = map.values().toArray(new ExtensionModel[0]);
      
		for (int i = 0; i < nExtensions; i++) {
			extensions[i] = new ExtensionImpl(this, modelArray[i]);
		}
		return extensions;
	}		
}
