package com.ibm.mashuphub.core.runtime.impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URISyntaxException;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extension of URLClassLoader that can be closed, releasing the jar files
 * it holds open.  Jar URLs are served by this class loader's own jar loaders;
 * all other URLs are handled by the URLClassLoader base class.
 */
public class ClosableURLClassLoader extends URLClassLoader {

	private static final Log log = LogFactory.getLog(ClosableURLClassLoader.class);
	private static boolean isDebug = log.isDebugEnabled();

	private static final String FILE_PROTOCOL = "file";
	private static final String JAR_PROTOCOL = "jar";
	private static final String JAR_SEPARATOR = "!/";

	/**
	 * The list of JarLoader instances used by this class loader.  Access those
	 * instances need to occur in the loaders lock.
	 */
	final List<JarLoader> loaders = new ArrayList<JarLoader>();

	/**
	 * An instance of a JarLoader class contains the state and operations
	 * needed to access the content of a given jar.  The jar file stays open
	 * until the jar loader is closed.
	 */
	private static class JarLoader {
		private JarFile jarFile;
		private String jarURLPrefix;
		private Manifest jarManifest;
		private JarURLStreamHandler jarHandler;

		public JarLoader(File file) throws IOException {
			// Opened with verification on, so signed entries yield certificates once their bytes
			// have been read in full.
			jarFile = new JarFile(file, true);
			jarManifest = jarFile.getManifest();
			jarHandler = new JarURLStreamHandler(jarFile);
			// The prefix has the form "file:/path/x.jar!/", so every resource URL from this loader
			// reads as a jar URL.
			jarURLPrefix = file.toURL().toString() + JAR_SEPARATOR;
		}

	    public URL findResource(String name) {
	        ZipEntry entry = jarFile.getEntry(name);
	        if (entry != null) {
		    	//  acceptable 'resource name' is a sub-path of the base URL
	        	String file = jarURLPrefix + name;
				try {
			        // The URL carries this jar's own handler, so opening it reads from the already
			        // open JarFile and never opens the file again.
			        return new URL(JAR_PROTOCOL, null, -1, file, jarHandler);
				}
				catch (MalformedURLException ex) {
					return null;
				}
	        }
	        return null;
	    }

	    public void close() {
			try {
				if (jarFile != null) {
					jarFile.close();
				}
				// Once the field is null, a second close does nothing.
				jarFile = null;
			} catch (IOException ex) {
				//  close failures are ignored
			}
	    }

	    public Manifest getManifest() {
	    	return this.jarManifest;
	    }

	}

	private static class JarURLStreamHandler extends URLStreamHandler {

		private final JarFile jarFile;

		public JarURLStreamHandler(JarFile jarFile) {
			this.jarFile = jarFile;
		}

		@Override
		protected URLConnection openConnection(URL url) throws IOException {
			return openConnectionInternal(url);
		}

		@Override
		protected URLConnection openConnection(URL url, Proxy proxy)
				throws IOException {
			return openConnectionInternal(url);
		}

		private URLConnection openConnectionInternal(URL url) throws IOException {
			// Each open returns a new connection over the shared JarFile; the only state it keeps
			// is the cached entry.
			return new JarEntryURLConnection(url, jarFile);
		}
	}

	/**
	 * JarURLConnection implementation
	 *
	 */
	private static class JarEntryURLConnection extends JarURLConnection {

		private final JarFile jarFile;
		private JarEntry jarEntry;

		public JarEntryURLConnection(URL url, JarFile jarFile) throws MalformedURLException {
			super(url);
			this.jarFile = jarFile;
		}

	    public JarFile getJarFile() throws IOException {
	        return jarFile;
	    }

	    public void connect() throws IOException {
	    	//  don't really need to do a connect, just verify the entry name exists
	    	getJarEntryInternal();
	    }

	    public InputStream getInputStream() throws IOException {
	    	return jarFile.getInputStream(getJarEntryInternal());
	    }

	    public JarEntry getJarEntry() throws IOException {
	    	return getJarEntryInternal();
	    }

	    /**
	     * The entry name is the part of the URL after "!/". A missing entry throws
	     * FileNotFoundException, on connect as well as on read.
	     */
	    private JarEntry getJarEntryInternal() throws IOException {
	    	if (jarEntry != null) {
	    		//  quick exit for subsequent retrievals (ie, content type then input stream)
	    		return jarEntry;
	    	}

	        String entryName = getEntryName();
	        jarEntry = jarFile.getJarEntry(entryName);
	        if (jarEntry == null) {
	            throw new FileNotFoundException(entryName);
	        }
	        return jarEntry;
	    }

	}

	/**
	 * Any file URL that does not end in "/" counts as a jar, whatever its extension. Null and
	 * non-file URLs are never jars.
	 */
	private static boolean isJarURL(URL url) {
		//  NOTE: file URLs ending in "/" are directories, not jars
		if (url == null) return false;
		if (!FILE_PROTOCOL.equals(url.getProtocol())) return false;
		String urlPath = url.getPath();
		if (urlPath != null && urlPath.endsWith("/")) return false;
		return true;
	}

	/**
	 * Keeps only the URLs the base class should serve. Null input gives null; jar URLs are
	 * dropped.
	 */
	private static URL[] filterJarURLs(URL[] urls) {
		if (urls == null) return null;
		List<URL>list = new ArrayList<URL>();
		for (int i=0; i<urls.length; i++) {
			if (!isJarURL(urls[i])) {
				list.add(urls[i]);
			}
		}
		return list.toArray(new URL[0]);
	}

	private boolean isClosed;
	// contains the jar urls served by our own jar loaders (both initial and added)
	private final List<URL> urlList = new ArrayList<URL>();
	private final AccessControlContext acc = AccessController.getContext();

	public ClosableURLClassLoader(URL[] urls, ClassLoader parent) {
		//  NOTE: filter out any jar URLs so that the load can be done on our loaders list
		super(filterJarURLs(urls), parent);
		// Jars are added in the given order, and that order is the search order.
		if (urls != null) {
			for (int i=0; i<urls.length; i++) {
				URL url = urls[i];
				if (isJarURL(url)) {
					addLoader(url);
				}
			}
		}
	}

	@Override
	protected void addURL(URL url) {
		if (url == null) return;
		// urlList holds only jar URLs, so this check skips jars already added; repeated non-jar
		// URLs go on to the base class.
		if (urlList.contains(url)) return;
		// After close no URL can be added; a URL already known still returns quietly above.
		if (isClosed) {
			throw new IllegalStateException("ClassLoader is closed.  Unable to add url: " + url);
		}

		if (isJarURL(url)) {
			synchronized (loaders) {
				addLoader(url);
			}
		}
		else {
			super.addURL(url);
		}
	}

	@Override
	protected Class<?> findClass(final String name) throws ClassNotFoundException {
		//  first, try to find the class in our jars
		Class clazz = null;
		try {
			// Runs with the context captured at construction, so jar reads use the creator's
			// permissions, not the caller's.
			clazz = AccessController.doPrivileged(
				new PrivilegedExceptionAction<Class<?>>() {
					public Class<?> run() throws ClassNotFoundException {
						JarLoader loader = null;
						URL resURL = null;
						// For example, "a.b.C" becomes "a/b/C.class".
						String resPath = name.replace('.', '/').concat(".class");
						// The first loader holding the entry wins. The lock is released before the
						// class is defined.
						synchronized (loaders) {
							if (isClosed) return null;
							int sz = loaders.size();
							for (int i=0; i<sz; i++) {
								loader = loaders.get(i);
								resURL = loader.findResource(resPath);
								if (resURL != null) {
									break;
								}
							}
						}
						if (resURL != null) {
							try {
								return defineClass(name, resURL, loader.getManifest());
							} catch (IOException ioe) {
								throw new ClassNotFoundException(name, ioe);
							}
						}
						return null;
					}
				}, acc);
			if (clazz != null) {
				return clazz;
			}
		} catch (PrivilegedActionException ex) {
			// run throws no checked exception but ClassNotFoundException, so this cast holds.
			throw (ClassNotFoundException) ex.getException();
		}

		//  now try the non-jar URLs handled by the base class
		return super.findClass(name);
	}

	/**
	 * The package is defined or its seal checked before the class bytes are defined.
	 */
	Class<?> defineClass(String name, URL resURL, Manifest manifest)
			throws IOException {

		JarURLConnection conn = (JarURLConnection) resURL.openConnection();

		int pos = name.lastIndexOf(".");
		if(pos != -1) {
			String pkgName = name.substring(0, pos);
			Package pkg = getPackage(pkgName);

			if (pkg != null) {
				// A sealed package accepts classes only from the jar it was sealed to.
				if (pkg.isSealed() && !pkg.isSealed(conn.getJarFileURL())) {
					throw new SecurityException("Unable to define class for "
							+"url ' + " + resURL
							+ "', the package '" + pkgName + "' is sealed");
				}
			}
			else if (manifest != null) {
				// Package version and seal attributes come from the jar manifest.
				definePackage(pkgName, manifest, conn.getJarFileURL());
			}
			else {
				definePackage(pkgName, null, null, null, null, null, null, null);
			}
		}

		JarEntry jarEntry = conn.getJarEntry();
		InputStream istream = conn.getInputStream();
		byte[] clazzBytes = getClassBytes(name, jarEntry, istream);
		// Built after the bytes are read, because a JarEntry only reports its certificates once
		// its content has been read to the end.
		CodeSource codeSource =
				new CodeSource(conn.getJarFileURL(),jarEntry.getCertificates());

		return defineClass(name, clazzBytes, 0, clazzBytes.length, codeSource);
	}

	private byte[] getClassBytes(String className, JarEntry entry,
			InputStream istream) throws IOException {
		byte [] barr = null;
		// getSize is -1 when the size is unknown; otherwise exactly sz bytes are read, and a short
		// stream throws EOFException.
		int sz = (int) entry.getSize();
		if (sz != -1) {
			barr = new byte[sz];
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(istream);
				dis.readFully(barr, 0, barr.length);
			}
			finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException ex) {
						//  close failures are ignored
					}
				}
			}
		}
		else {
			// Unknown size: copy in 4096-byte chunks until end of stream.
			final int BUF_SIZ = 4096;
			barr = new byte[BUF_SIZ];
			ByteArrayOutputStream baos = new ByteArrayOutputStream(BUF_SIZ);
			int result;
			while ((result = istream.read(barr)) != -1) {
				baos.write(barr, 0, result);
			}
			barr = baos.toByteArray();
		}
		return barr;
	}

	@Override
	public URL findResource(final String name) {
		// The jar loaders are searched first; the base-class URLs are searched only when no jar
		// has the resource.
		URL url = AccessController.doPrivileged(
			new PrivilegedAction<URL>() {
				public URL run() {
					synchronized (loaders) {
						if (isClosed) return null;
						int sz = loaders.size();
						for (int i=0; i<sz; i++) {
							JarLoader loader = loaders.get(i);
							URL resURL = loader.findResource(name);
							if (resURL != null) {
								return resURL;
							}
						}
					}
					return null;
				}
			}, acc);
		if (url != null) {
			return url;
		}
		return super.findResource(name);
	}


	@Override
	public Enumeration<URL> findResources(final String name)
			throws IOException {
		final List<URL> resList = new ArrayList<URL>();
		// The return value is unused; matches collect in resList, jar results ahead of base-class
		// results.
		AccessController.doPrivileged(
			new PrivilegedAction<Enumeration<URL>>() {
				public Enumeration<URL> run() {
					synchronized (loaders) {
						if (isClosed) return null;
						int sz = loaders.size();
						for (int i=0; i<sz; i++) {
							JarLoader loader = loaders.get(i);
							URL resURL = loader.findResource(name);
							if (resURL != null) {
								resList.add(resURL);
							}
						}
					}
					return null;
				}
			}, acc);
		Enumeration<URL> e = super.findResources(name);
		while (e.hasMoreElements()) {
			resList.add(e.nextElement());
		}
		return Collections.enumeration(resList);
	}

	@Override
	public URL[] getURLs() {
		// Base-class URLs come first, then jar URLs, so a mixed constructor list comes back in a
		// different order.
		List<URL> aggList = new ArrayList<URL>();
		aggList.addAll(Arrays.asList(super.getURLs()));
		synchronized (loaders) {
			aggList.addAll(urlList);
		}
		return aggList.toArray(new URL[]{});
	}

	/**
	 * When close is called, released any locked resources.
	 */
	@Override
	public void close() {
		// close may be called more than once. The flag is set under the lock, so lookups that
		// check it see either all loaders or none.
		synchronized (loaders) {
			if (isClosed) return;
			int sz = loaders.size();
			for (int i=0; i<sz; i++) {
				JarLoader loader = loaders.get(i);
				loader.close();
			}
			isClosed = true;
		}
	}

	private void addLoader(URL url) {
		String urlPath = url.getPath();
		File jarFile;
		try {
			jarFile = new File(url.toURI());
		} catch (URISyntaxException ex) {
			jarFile = new File(urlPath);
		} catch (IllegalArgumentException ex) {
			jarFile = new File(urlPath);
		}
		// A path that does not exist is neither recorded nor loaded.
		if (jarFile.exists()) {
			// Recorded before the jar is opened, so a jar that fails to open still shows in
			// getURLs and counts as a duplicate in addURL.
			urlList.add(url);
			try {
				loaders.add(new JarLoader(jarFile));
			} catch (IOException ex) {
				//  jars that cannot be opened are skipped
			}
		}
	}

}
