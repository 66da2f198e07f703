package com.ibm.mashuphub.plugin.wsdl.utils;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.File;

/**
 * The work area of a web service entry: a folder under the hub's working directory where the
 * WSDL documents and key files of the entry are kept while it is edited or installed, and the
 * file names taken from WSDL URLs.
 */
public final class WSDLUtils {

	private WSDLUtils() {
	}

	/**
	 * The work area folder of an entry, ending with a separator so that file names can be
	 * appended.
	 */
	public static String getTempWorkAreaDir(String pluginId, String entryId) {
		return ConfigFileHelper.getWorkingDir() + File.separator + "temp" + File.separator + "wsdl" + File.separator
				+ pluginId + "_" + entryId + File.separator;
	}

	public static void createTempWorkAreaDir(String pluginId, String entryId) {
		new File(getTempWorkAreaDir(pluginId, entryId)).mkdirs();
	}

	/** Deletes the work area of an entry with all it holds. */
	public static void removeTempWorkAreaDir(String pluginId, String entryId) {
		delete(new File(getTempWorkAreaDir(pluginId, entryId)));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/**
	 * The last path segment of a URL without query or fragment, e.g.
	 * "http://h/svc/StockQuote.wsdl?x=1" gives "StockQuote.wsdl"; null for null.
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String s = url;
		int cut = s.indexOf('?');
		if (cut >= 0) {
			s = s.substring(0, cut);
		}
		cut = s.indexOf('#');
		if (cut >= 0) {
			s = s.substring(0, cut);
		}
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s.substring(s.lastIndexOf('/') + 1);
	}
}
