/*
 * Eclipse UI plugin that keeps a static reference to its running instance and resolves jars packed
 * under the plugin's lib_jar folder to absolute file-system paths. The constructor and start both
 * set the shared instance and stop clears it, so getDefault returns null after stop. getLibJarPath
 * normalizes the name, finds the entry in this bundle, turns it into a file URL and returns its
 * absolute path, logging each step at FINER.
 */
package com.ibm.ims.explorer.common;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ExplorerCommonPlugin extends AbstractUIPlugin {

	public static final String TAG = ExplorerCommonPlugin.class.getName();
	
	public static final String PLUGIN_ID = "com.ibm.ims.explorer.common";
	
	private static ExplorerCommonPlugin plugin;
	
	public ExplorerCommonPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static ExplorerCommonPlugin getDefault() {
		return plugin;
	}
	
	public static String getLibJarPath(
			String libJarName,
			IExplorerLogger log) throws IOException {
		
		String libJarPath = libJarName;
		Bundle libBundle = Platform.getBundle(PLUGIN_ID);
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libBundle=%s",
					libBundle));
		}
	
		// Backslashes become slashes, so a name such as "sub\\a.jar" is looked up as bundle entry
		// "lib_jar/sub/a.jar".
		libJarPath = StringUtils.replace(
				libJarPath,
				"\\",
				"/");
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarPath=%s",
					libJarPath));
		}
		
		Path libJarFilePath = new Path(
				"lib_jar/" + libJarPath );
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarFilePath=%s",
					libJarFilePath));
		}
		
		URL libJarFileUrl = FileLocator.find(
				libBundle,
				libJarFilePath,
				null);
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarFileUrl=%s",
					libJarFileUrl));
		}
		
		// FileLocator.find returns null for a missing entry; this turns that into an IOException
		// instead of a later NullPointerException.
		if (libJarFileUrl == null) {
			throw new IOException(String.format(
					"Entry not found in bundle: %s",
					libJarFilePath));
		}
		
		// toFileURL gives a file: URL, extracting the entry to a local cache if the bundle is
		// packed, so a real file exists on disk.
		libJarFileUrl = FileLocator.toFileURL(libJarFileUrl);
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarFileUrl=%s",
					libJarFileUrl));
		}
		
		File libJarFile = new File(
				libJarFileUrl.getFile());
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarFile=%s",
					libJarFile));
		}
		
		// getFile keeps only the URL's path part; making it absolute gives callers a plain
		// file-system path.
		libJarPath = libJarFile.getAbsolutePath();
		if (log.isLoggable(Level.FINER)) {
			log.finer(String.format(
					"libJarPath=%s",
					libJarPath));
		}
		
		return libJarPath;
	}
}
