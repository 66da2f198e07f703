package com.ibm.ims.explorer.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;

/**
 * The Utility class contains various common uiltity methods
 * 
 */
public class Utility {

	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final static IExplorerLogger logger = ExplorerLogger.instance();

	// A map to cache image descriptors for the icons
	private static Map<String, ImageDescriptor> imageCache;

	// The special characters list for the validity check
	private static char[] specialChar = { '<', '>', '&', '\\', '/', '!', '%',
			'(', ')', '*', '|', '+', '-', ',', '.', ':', ';', '=', '?', '[',
			']', '{', '}', '^', '`', '~', ' ', '"', '\'' };

	/**
	 * Common routine to restore the image descriptor for a given image file
	 * 
	 * @param fileName
	 *            - the name of the image file within the plugin icons directory
	 * @return - associated image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String fileName) {
		// The cache is created on first use and never cleared. Every distinct file name stays
		// mapped for the life of the class.
		if (imageCache == null) {
			imageCache = new HashMap<String, ImageDescriptor>();
		}

		// Check if the image has already been created
		ImageDescriptor img = imageCache.get(fileName);

		if (img == null) {
			// Find the image and create a new image descriptor
			Bundle bundle = ExplorerEclipseCommonPlugin.getDefault().getBundle();
			Path iconPath = new Path("icons/" + fileName);

			// FileLocator.find returns null when the icon is absent. Whatever descriptor results
			// is cached under the name, so a later lookup does not search again.
			URL url = FileLocator.find(bundle, iconPath, null);
			img = ImageDescriptor.createFromURL(url);

			// Cache the image descriptor for later
			imageCache.put(fileName, img);
		}

		return img;
	}

	/**
	 * Common routine to create the URL for a given ressource
	 * 
	 * @param path
	 *            - Relative path from the installation folder
	 * @return URL
	 */
	public static URL getURL(String path) {
		try {
			// Get the absolute path to the destination file
			ExplorerEclipseCommonPlugin plugin = ExplorerEclipseCommonPlugin
					.getDefault();
			// Resolves the bundle root entry to a local URL and then resolves path against it. On
			// any failure the error is logged and null is returned.
			URL installURL = plugin.getBundle().getEntry(
					File.separator);
			URL url = FileLocator.resolve(installURL);
			// A relative path is resolved under the root, so base ".../plugin/" with "docs/a.html"
			// gives ".../plugin/docs/a.html". A path starting with "/" replaces the whole base
			// path instead.
			return new URL(url, path);
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * Returns a String without the file extension for the given name
	 * 
	 * @param name
	 *            - File name to remove the extesion from
	 * @return String without file extension
	 */
	public static String removeFileExt(String name) {
		int marker;
		// Cuts at the first dot, not the last: "a.b.xml" becomes "a" and ".project" becomes "". A
		// name without a dot is returned unchanged.
		if ((marker = name.indexOf(".")) > -1) {
			// Remove the extension
			return name.substring(0, marker);
		}
		return name;
	}

	/**
	 * Method to validate a name to make sure it does not have any invalid
	 * characters
	 * 
	 * @param name
	 * @return true - if the name is valid
	 */
	public static boolean isValidName(final String name) {

		// Any character in specialChar makes a name invalid, including space and both quote marks.
		// "MY_PSB" passes but "MY-PSB" fails. An empty name is valid.
		String invalidChars = "";
		for (final char c : specialChar) {
			invalidChars += c;
		}

		for (int i = 0; i < name.length(); i++) {
			if (invalidChars.contains(String.valueOf(name.charAt(i)))) {
				return false;
			}
		}
		return true;
	}
}
