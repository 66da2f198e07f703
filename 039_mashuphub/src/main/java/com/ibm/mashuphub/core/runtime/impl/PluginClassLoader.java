package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**  
 * The <tt>PluginClassLoader</tt> extends URLClassLoader and is the 'custom'<br>
 * class loader for each plugin.<br>
 * <br>
 * The classes and resources of each plugin are isolated and<br>
 * cannot be shared with other plugins.
 */
public class PluginClassLoader extends ClosableURLClassLoader
{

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

	private static final Log log = LogFactory.getLog(PluginClassLoader.class);
	/**
	 * Read once when the class is initialised, so a later change to the log level does not affect
	 * this flag.
	 */
	private static boolean isDebug = log.isDebugEnabled(); 
	  
    private static final String JAVA_PACKAGE_PREFIX = "java.";
    private static final String JAVAX_PACAKGE_PREFIX = "javax.";    
    private static final String FRAMEWORK_PACKAGE_PREFIX = "com.ibm.mashuphub.";
    private static final String FRAMEWORK_PLUGIN_PACKAGE_PREFIX = FRAMEWORK_PACKAGE_PREFIX + "plugin.";

	private IPluginDescriptor descriptor;
	private boolean isActivationPending = false;
	
	/**
	 * Create a new plugin class loader.
	 * 
	 * @param urls array of URLs that the new class loader uses.
	 * @param parent the parent class loader
	 * @param descriptor the plugin descriptor associated with the plugin
	 */
	public PluginClassLoader(URL[] urls, ClassLoader parent, IPluginDescriptor descriptor)
	{		
		super(urls, parent);
		
		this.descriptor = descriptor;
		
		if (isDebug) {
		    // Joined from the path part of each URL, for example "/a/x.jar;/a/y.jar" for two URLs.
		    String classpaths = "";
		    if (urls != null)
		    	for (int i=0; i<urls.length; i++) {
		    		classpaths += urls[i].getFile();
		    		if (i < urls.length - 1)
		    			classpaths += ";";
		    	}
		    
		    String name = (descriptor == null) ? "Unknown" : descriptor.getName();
		    
		    if (isDebug)
		    	log.debug("Plugin " + name + ": " + "Classpath=" + classpaths + ", Parent CL=" + parent);		    	
		}
	}

    /**
     *  Returns true if the specified class or resource must be fetched from the parent class loader.<br>
     *  Indicates whether this class loader should delegate to its<br>
     *  parent class loader before searching its URLs for classes and resources.
     * 
     *  @param name class name string or resource name string
     *  @return true if it should be fetched from the parent class loader; otherwise, false.
     */
	protected boolean requireParentDelegation(String name)
	{		
		// Parent delegation is required for the following:
		// java.* (J2SE classes)
		// javax.* (J2SE classes)
		// com.ibm.mashuphub.* (framework classes, except plugin classes)
		// org.apache.commons.logging and org.apache.log4j
		
		boolean isRequired = false;
		
		// Check for required prefixes
		if (name.startsWith(JAVA_PACKAGE_PREFIX) || 
			name.startsWith(JAVAX_PACAKGE_PREFIX)) {
				isRequired = true;
		}
		else if (name.startsWith(FRAMEWORK_PACKAGE_PREFIX)) {
		
			// Classes defined by a plugin (com.ibm.mashuphub.plugin.<org>.<plugin>...) are not
			// delegated; all other framework classes are.
			if (name.startsWith(FRAMEWORK_PLUGIN_PACKAGE_PREFIX)) {			
				
				// We split the package name by '.'.				
				String[] parts = name.split("\\.");
				// Splitting on dots, "com.ibm.mashuphub.plugin.acme.Foo" has 6 parts and is loaded
				// locally, while "com.ibm.mashuphub.plugin.Foo" has 5 and goes to the parent.
				if (parts != null && parts.length > 5) {
						
						// Not required for this plugin class
						isRequired = false;
				}
				else {
	
					// Some other internal framework class - delegate			
					isRequired = true;
				}
			}
			else {
				
				// Some other internal framework class - delegate to parent to find it.
				isRequired = true;
			}							
		}
		else {
			
			// The logging APIs are always loaded from the parent class loader
		
			if (name.indexOf("org.apache.commons.logging") != -1) {

				// indexOf matches the logging package anywhere in the name, not only as a prefix.
				isRequired = true;
			}
			else if (name.indexOf("org.apache.log4j") != -1) {

				isRequired = true;
			}
		}
		
		return isRequired;
	}
	
    /**
     *  Loads the class with the specified name. The default implementation of this method searches for classes
     *  in the following order:
     *      
     *      <ol>
     *      	<li> Call <tt>findLoadedClass</tt> to check if the class has already been loaded.</li>
     *          <li> Based on the result from {@link #requireParentDelegation}, call the <tt>loadClassFromParent</tt> 
     *          method on the parent class loader. </li>
     *          <li> If the plugin hasn't been activated, synchronously calls the plugin to activate itself</li>
     *          <li> Call the {@link #findClass} method to find the class. Note that URLClassLoader overrides<br> 
     *           findClass() to search the URLs managed by this class loader. </li>
     *          <li> Call the <tt>loadClassFromParent</tt> method again on the parent class loader. This is to<br> 
     *          fall back to parent delegation after first searching in the local URLs. </li>
     *          <li>If the class isn't found, throw a ClassNotFoundException.</li>
     *      </ol>
     *      
     *      
     *  @param name class name
     *  @param resolve if true then resolve the class
     *  @return resulting Class object
     *  @throws ClassNotFoundException - if the class could not be found
     */  
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException  {
		
		// A class this loader already loaded is never delegated, although plugin activation below
		// still runs for it.
		Class clazz = findLoadedClass(name);
		
		if (clazz == null && requireParentDelegation(name)) {
			
			// Delegated names are never searched in this loader's URLs, and a failed parent lookup
			// propagates as ClassNotFoundException.
			clazz = this.loadClassFromParent(name);
		
			if (resolve) {
				resolveClass(clazz);
			}
			
			logDebugInfo(clazz);
			
			return clazz;
		}
		
		//
		// Activate the plugin before loading its classes. The pending flag guards
		// against re-entrant activation from class loads made during activation.
		//
		synchronized (descriptor) {
		if (!descriptor.isActive() && !isActivationPending) {
			
			// getPlugin below loads the plugin class through this loader and re-enters this
			// method; the flag makes those nested loads skip activation.
			isActivationPending = true;

			if (isDebug) {
				log.debug("Activating plugin: " + descriptor.getName());
			}
			
			try {
				// Triggers activation only; the returned plugin instance is not used here.
				descriptor.getPlugin();
			}
			catch (CoreException e) {
				log.error("Plugin activation error for plugin " + descriptor.getName(), e);				
				throw new PluginLoaderException("Error activating plugin " + descriptor.getName(), e);				
			}
			finally {
				
				// Cleared on success and on failure, so a later load can attempt activation again.
				isActivationPending = false;
			}
		}
		}
		
		if (clazz == null) {		
			try {
				// findClass searches only the URLs of this loader; not finding the class here is
				// expected and falls through to the parent.
				clazz = this.findClass(name);
			}
			catch (ClassNotFoundException ex) {
	    
				// Remember clazz is null, just continue
				// in the code that follows...
			}
		}
		
		if (clazz == null) {		
	    	// Reached for names not found locally, such as library classes supplied only by the
	    	// parent.
	    	clazz = loadClassFromParent(name);
	    }
		
		if (clazz != null && resolve)
			resolveClass(clazz);
		
		// If at this point we have no class then, throw...
		if (clazz == null) throw new ClassNotFoundException(name);
		
		logDebugInfo(clazz);
		
		return clazz;		
	}
	
	
    private Class<?> loadClassFromParent(String name) throws ClassNotFoundException {

    	Class clazz = null;
    	
    	// Search the parent class loader
    	ClassLoader pcl = getParent();
    	
    	// With no parent, the system class loader is used, so lookups still fall back past the
    	// plugin URLs.
    	if (pcl != null)
    		clazz = pcl.loadClass(name);
    	else {
    
    		// There is no parent - fall back to the system class loader
    		clazz = java.lang.ClassLoader.getSystemClassLoader().loadClass(name);
    	}

    	return clazz;     	
    }
    
    /**
     * Add a URL to the search path of this class loader.
     * 
     * @param url URL to add
     */
	public void addURL(URL url) {

		super.addURL(url);
	}


	/**
	 * Returns a stream for the resource with the specified name. The resource is
	 * searched in this class loader's URLs first and then in the parent class loader.
	 * 
	 * @param name name of the resource
	 * 
	 * @return stream for the resource, or null if the resource could not be found or opened
	 */
	public InputStream getResourceAsStream(String name) {
		
		// Resources are searched locally first, the reverse of the parent-first order of
		// ClassLoader.getResource.
		URL url = findResource(name);
		if (url == null) {
			
		    // Search the parent class loader
		    ClassLoader pcl = getParent();
			if (pcl != null)
				url = pcl.getResource(name);			
		}
		
		try {
			
			// Returns null both when the resource is missing and when its URL cannot be opened.
			if (url == null)
				return null;
			else
				return url.openStream();
		}		
		catch (IOException ioe) {
			
			// If we can't open the URL for whatever reason
			return null;
		}
	}

	/**
	 * Finds the resource with the specified name. Note that the name of a resource
	 * is a "/"-separated path name that identifies the resource.
	 * We do this by searching for the local name first and then searching 
	 * in the parent class loader.
	 * 
	 * @param name resource name
	 * 
	 * @return the URL, or null if the resource could not be found
	 */
	public URL getResource(String name) {
			
		URL url = findResource(name);
		if (url == null) {
			
		    // Search the parent class loader
		    ClassLoader pcl = getParent();
			if (pcl != null)
				url = pcl.getResource(name);
		}
		
        return url;        
	}


	/**
	 * Closes this URLClassLoader, so that it can no longer be used to load new classes or resources that are defined by this loader.
	 */
	public void close() {
	    super.close();
	}	
	
	////////////////////////////////////////////////////////////////////////////////////
	// Helper methods
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Log the class loading information.	 
	 */
	protected void logDebugInfo(Class clazz) {

		if (isDebug == true && clazz != null) {
			
			// TCCL
			ClassLoader tccl = Thread.currentThread().getContextClassLoader();
			// The hex hash code tells apart several loader instances of the same class in the log.
			String tcclName = (tccl == null) ? "System CL" : tccl.getClass().getName() + "@" + Integer.toHexString(tccl.hashCode());
			
			String clazzName = clazz.getName();
			
			// The class loader that defined the class
			ClassLoader cl = clazz.getClassLoader();
			String clName = (cl == null) ? "System CL" : cl.getClass().getName() + "@" + Integer.toHexString(cl.hashCode());
			
			String msg = "Class " + clazzName + " loaded by " + clName + ", " + "TCCL=" + tcclName + ", " + "Path=" + getClassPathSource(clazz);
			
			log.debug(msg);				
		}
	}

	/**
	 * Return the location that a class was loaded from.
	 * 
	 * @param clazz class to determine location
	 * @return String location of class
	 */
	private String getClassPathSource(Class clazz) {
    		
		String path = "";
		
		if (clazz != null) {

			// Throwable is caught so that debug logging can never make a class load fail.
			try {
			
				ProtectionDomain domain = clazz.getProtectionDomain();
				
				if (domain != null) {
					
					CodeSource cs = domain.getCodeSource();
					
					if (cs != null) {
						
						URL url = cs.getLocation();
						// A code source without a location leaves the path empty.
						if (url != null)
							path = url.toString();			
					}
					else {
						path = "No codesource found";
					}
				}
				else {
					path = "No domain found";
				}
			}
			catch (Throwable t) {
				
				// Ignore, the path found so far is returned
			}
		}
		
		return path;
	}
}
