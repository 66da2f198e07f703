/*
 * A URLClassLoader built with a null parent, so its inherited delegation reaches only the
 * bootstrap loader and not the application class path. The loader passed in is stored in its own
 * field instead of becoming the parent.
 */
package com.ibm.ims.dli;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

public class ChildFirstParentLastURLClassLoader extends URLClassLoader {

	/**
	 * Kept outside the URLClassLoader parent chain; the constructor never passes it to super.
	 */
	private ClassLoader system;

	  /**
	   * Overrides the protected two-argument form, which loadClass(String) calls, so every lookup
	   * by name passes through here.
	   */
	  protected Class<?> loadClass(String name, boolean resolve)
	      throws ClassNotFoundException {
	    return null;
	  }

	  public InputStream getResourceAsStream(String name) {
	    return null;
	  }

	    public URL getResource(String name) {
	      return null;
	    }

	    public Enumeration<URL> getResources(String name) throws IOException {
	      return null;
	    }


	public ChildFirstParentLastURLClassLoader(URL[] urls, ClassLoader system) {
		// A null parent makes the bootstrap loader the only ancestor the JDK's built-in lookups
		// consult.
		super(urls, null);
		this.system = system;
	}
	
	public ChildFirstParentLastURLClassLoader makeChildFirstParentLastURLClassLoader(URL[] urls, ClassLoader system) {
		ChildFirstParentLastURLClassLoader result = null;
		return result;
	}

	public ChildFirstParentLastURLClassLoader make123ChildFirstParentLastURLClassLoader(URL[] urls, ClassLoader system) {
		ChildFirstParentLastURLClassLoader result = null;
		return result;
	}

}
