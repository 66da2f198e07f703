package com.ibm.mashuphub.workarea;

import com.ibm.mashuphub.helper.ObjectHelper;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class WorkAreaManager {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private final static Log log = LogFactory.getLog(WorkAreaManager.class);

	private static final String GLOBAL_WORKAREA_DIR_NAME = "com_ibm_mashuphub_wa";

	private static final String TEMP_WORKAREA_DIR_PREFIX = "twa_";
	private static final String WORKAREA_DIR_PREFIX = "swa_";

	private static WorkAreaManager instance;

	/**
	 * Hidden constructor for singleton.
	 */
	private WorkAreaManager() {
		initialize();
	}

	public static synchronized WorkAreaManager getInstance() {
		if (instance == null) {
			instance = new WorkAreaManager();
		}
		return instance;
	}

	private synchronized boolean initialize() {
		boolean r = _createGlobalWorkAreaDir();
		cleanUp();
		return r;
	}

	/**
	 * Remove a temporary workarea for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return true if the workarea was deleted, otherwise return false.
	 */
	public synchronized boolean removeTempWorkAreaDir(String pluginId, String entryId) {
		String twaPath = getTempWorkAreaDirPath(pluginId, entryId);
		return removeDir(new File(twaPath), false);
	}

	/**
	 * Remove a non-temporary workarea for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return true if the workarea was deleted, otherwise return false.
	 */
	public synchronized boolean removeWorkAreaDir(String pluginId, String entryId) {
		String waPath = getWorkAreaDirPath(pluginId, entryId);
		return removeDir(new File(waPath), false);
	}

	/**
	 * Clean up the WA.
	 * 
	 * @return always false, since the top WA directory itself is kept
	 */
	public synchronized boolean cleanUp() {
		String gwaPath = getGlobalWorkAreaDirPath();
		return removeDir(new File(gwaPath), true);
	}

	public synchronized void shutdown() {
	}

	/**
	 * Get the path of the global work area directory.
	 * 
	 * @return the global work area path, ending with a file separator
	 */
	public static String getGlobalWorkAreaDirPath() {
		String tmpPath = getTempDirPath();
		if (tmpPath != null && !tmpPath.endsWith(File.separator)) {
			tmpPath = tmpPath + File.separator;
		}
		return tmpPath + GLOBAL_WORKAREA_DIR_NAME + File.separator;
	}

	/**
	 * Get the temporary / private editor work area path for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return the work area path, which includes the current thread id
	 */
	public String getTempWorkAreaDirPath(String pluginId, String entryId) {
		String threadId = Thread.currentThread().getId() + "";
		return getGlobalWorkAreaDirPath() + deriveUniqueName(TEMP_WORKAREA_DIR_PREFIX, pluginId, entryId, threadId) + File.separator;
	}

	/**
	 * Get the non-temporary / shared work area path for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return the work area path
	 */
	public String getWorkAreaDirPath(String pluginId, String entryId) {
		return getGlobalWorkAreaDirPath() + deriveUniqueName(WORKAREA_DIR_PREFIX, pluginId, entryId) + File.separator;
	}

	/**
	 * Create a temporary / private editor work area path for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return true if the directory is successfully created, otherwise return
	 *         false
	 */
	public boolean createTempWorkAreaDir(String pluginId, String entryId) {
		_createGlobalWorkAreaDir();
		String dir = getTempWorkAreaDirPath(pluginId, entryId);
		return _createWorkAreaDir(dir);
	}

	/**
	 * Create a nontemporary / shared work area for the given entry.
	 * 
	 * @param pluginId
	 * @param entryId
	 * @return true if the directory was created or already exists, otherwise
	 *         return false
	 */
	public boolean createWorkAreaDir(String pluginId, String entryId) {
		_createGlobalWorkAreaDir();
		String dir = getWorkAreaDirPath(pluginId, entryId);
		return _createWorkAreaDir(dir);
	}

	private static String deriveUniqueName(String waPrefix, String pluginId, String entryId) {
		return waPrefix + pluginId + "_" + entryId + "_" + ObjectHelper.getEditorKeyForTmpTables();
	}

	private static String deriveUniqueName(String waPrefix, String pluginId, String entryId, String tid) {
		return waPrefix + pluginId + "_" + entryId + "_" + tid + "_" + ObjectHelper.getEditorKeyForTmpTables();
	}

	private static String getTempDirPath() {
		return System.getProperty("java.io.tmpdir");
	}

	private static boolean _createGlobalWorkAreaDir() {
		return _createWorkAreaDir(getGlobalWorkAreaDirPath());
	}

	/**
	 * Creates a new directory using the given dirName. This method does not
	 * create a directory if the dir already exists.
	 * 
	 * @param dirName
	 * @return true if the directory was successfully created or already exists,
	 *         otherwise return false
	 */
	private static boolean _createWorkAreaDir(String dirName) {
		File f = new File(dirName);
		boolean r = false;
		if (!f.exists()) {
			r = f.mkdir();
			if (!r) {
				log.error("Unable to create workarea dir: " + dirName);
			}
		} else {
			r = true;
		}
		return r;
	}

	/**
	 * Remove a directory and all its contents.
	 * 
	 * @param dir
	 * @param keepDir
	 *            Set to <code>true</code> to keep the given dir, otherwise set
	 *            to <code>false</code>.
	 * @return true if the given dir itself was deleted, otherwise false
	 */
	private static boolean removeDir(File dir, boolean keepDir) {
		boolean dirRemoved = false;
		if (dir == null || !dir.isDirectory()) {
			return dirRemoved;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					removeDir(file, false);
				} else {
					boolean removed = file.delete();
					if (!removed) {
						log.error("Error removing file: " + file);
					}
				}
			}
		}

		if (!keepDir) {
			dirRemoved = dir.delete();
			if (!dirRemoved) {
				log.error("Error removing dir: " + dir);
			}
		}
		return dirRemoved;
	}
}
