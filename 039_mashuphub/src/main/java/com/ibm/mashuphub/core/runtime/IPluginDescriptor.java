package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.core.CoreException;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Read access to a plugin's metadata, class loader, install location and resources.
 */
public interface IPluginDescriptor {
	
	/**
	 * get plugin id
	 */
	public String getId();
	
	/**
	 * get plugin name
	 */
	public String getName();	
	
	/**
	 * get plugin description
	 */
	public String getDescription();	
	
	/**
	 * get plugin version
	 */
	public String getVersion();
	
	/**
	 * get the name of the author
	 */
	public String getAuthor();
	
	/**
	 * get directory name
	 */
	public String getDir();
	
	/**
	 * get the Plugin instance
	 * @throws CoreException
	 */
	public Plugin getPlugin() throws CoreException;
	
	/**
	 * get class loader for the plugin
	 */
	public ClassLoader getPluginClassLoader();
	
	/**
	 * get install path
	 */
	public URL getInstallPath();
	
	/**
	 * the plugin is active
	 */
	public boolean isActive();
	
	/**
	 * get a resource bundle of the plugin for the given locale
	 * @param bundleName
	 * @param locale
	 * @throws MissingResourceException
	 */
	public ResourceBundle getResourceBundle(String bundleName, Locale locale) throws MissingResourceException;
	
	/**
	 * Lists the extensions this plugin declares. Reading them may fail with CoreException.
	 */
	public IExtension[] getExtensions() throws CoreException;
	
	
}
