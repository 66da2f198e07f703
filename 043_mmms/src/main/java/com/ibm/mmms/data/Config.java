package com.ibm.mmms.data;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mmms.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The MMMS settings, read from META-INF/config/mmms.config.ini under the web application root.
 * Changes made by installed(), uninstall(), writeKey() and updateDB() are written back to that file.
 */
public class Config {
	static final String copyright() { return Copyright.notice; }

	private static final Log log = LogFactory.getLog(Config.class);

	public static final String CONFIG_FILE = "META-INF" + File.separator + "config" + File.separator + "mmms.config.ini";

	/** where MMMS runs: mashuphub, test, schemaExport, tomcat, was, wasce */
	public static String env = Constants._mhub;
	/** db2 (also Derby), ids, oracle, mysql, mssql, postgresql */
	public static String dbtype = Constants.DB2;
	/** JNDI name of the data source (tomcat, was, wasce) */
	public static String dbname = "jdbc/mmms";
	/** "modified" keeps all records in one key/value table, anything else one table per offering */
	public static String structure = "modified";
	public static boolean cache = false;
	/** log the calls of deprecated API endpoints */
	public static boolean dlog = false;
	public static String memregion = "mmms";
	/** the private key vendor keys are hashed with */
	public static String key = "";
	/** 1 = name and key interleaved up to the shorter length, 2 = key repeated over the name */
	public static int keyVersion = 2;
	public static boolean installed = false;

	private static String configFile = null;
	private static String root = null;
	private static Properties props = new Properties();

	/**
	 * Loads the settings from the web application root
	 * @param path - the web application root
	 * @throws HubException if the settings can not be read
	 */
	public static void init(String path) throws HubException {
		if(path == null) throw new HubException("No MMMS application path");
		root = path.endsWith(File.separator) ? path : path + File.separator;
		File f = new File(root + CONFIG_FILE);
		if(!f.exists()) {
			copyTemplate(f);
		}
		if(!loadConfigFile(root + CONFIG_FILE)) {
			throw new HubException("Unable to read MMMS config file " + root + CONFIG_FILE);
		}
	}

	/**
	 * Writes the default settings (com/ibm/mmms/mmms.config.ini on the class path) to a new file
	 */
	private static void copyTemplate(File f) {
		InputStream is = Config.class.getResourceAsStream("/com/ibm/mmms/mmms.config.ini");
		if(is == null) return;
		try {
			f.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(f);
			try {
				byte[] b = new byte[4096];
				for(int n; (n = is.read(b)) > 0; ) os.write(b, 0, n);
			}finally {
				os.close();
			}
		}catch(Exception e) {
			log.error("Unable to write MMMS config file " + f, e);
		}finally {
			try { is.close(); } catch(Exception ignore) {}
		}
	}

	/**
	 * Loads the settings from the given file
	 * @return false if the file can not be read
	 */
	public static synchronized boolean loadConfigFile(String file) {
		configFile = file;
		if(root == null) {
			// <root>/META-INF/config/mmms.config.ini
			File f = new File(file).getAbsoluteFile().getParentFile();
			root = f.getParentFile().getParent() + File.separator;
		}
		Properties p = new Properties();
		try {
			InputStream is = new FileInputStream(file);
			try { p.load(is); } finally { is.close(); }
		}catch(Exception e) {
			log.error("Unable to read MMMS config file " + file, e);
			return false;
		}
		props = p;
		env = p.getProperty("env", env).trim();
		dbtype = p.getProperty("dbtype", dbtype).trim();
		dbname = p.getProperty("dbname", dbname).trim();
		structure = p.getProperty("structure", structure).trim();
		cache = Boolean.parseBoolean(p.getProperty("cache", "" + cache).trim());
		dlog = Boolean.parseBoolean(p.getProperty("dlog", "" + dlog).trim());
		memregion = p.getProperty("memregion", memregion).trim();
		key = p.getProperty("key", key).trim();
		keyVersion = Integer.parseInt(p.getProperty("keyversion", "" + keyVersion).trim());
		installed = Boolean.parseBoolean(p.getProperty("installed", "" + installed).trim());
		return true;
	}

	/**
	 * Marks MMMS as installed and saves it
	 */
	public static void installed() {
		installed = true;
		save("installed", "true");
	}

	/**
	 * Marks MMMS as not installed and saves it
	 */
	public static void uninstall() {
		installed = false;
		save("installed", "false");
	}

	/**
	 * Sets and saves the private key
	 */
	public static void writeKey(String k) {
		key = k == null ? "" : k;
		save("key", key);
	}

	/**
	 * Sets and saves the database type
	 */
	public static void updateDB(String type) {
		dbtype = type;
		save("dbtype", type);
	}

	/**
	 * The file that failed record inserts are written to
	 */
	public static String getFileBackupPath() {
		return dir("logs") + "failedqueries.sql";
	}

	/**
	 * The folder that the data of deleted offerings is backed up to
	 */
	public static String getDataBackupPath() {
		return dir("backup");
	}

	/**
	 * The folder that custom tracking Javascript files are written to
	 */
	public static String getCustomJSPath() {
		return dir("js");
	}

	private static String dir(String name) {
		String base = root == null ? System.getProperty("java.io.tmpdir") + File.separator : root;
		File d = new File(base + "META-INF" + File.separator + "mmms" + File.separator + name);
		d.mkdirs();
		return d.getPath() + File.separator;
	}

	private static synchronized void save(String name, String value) {
		props.setProperty(name, value);
		if(configFile == null) return;
		try {
			OutputStream os = new FileOutputStream(configFile);
			try { props.store(os, "MMMS configuration"); } finally { os.close(); }
		}catch(Exception e) {
			log.error("Unable to write MMMS config file " + configFile, e);
		}
	}
}
