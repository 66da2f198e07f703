package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.runtime.PluginPackageDescriptor;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * Utility class for Plugin Package management tasks.
 *
 */
public class DeployPluginHelper implements ChangeListener {
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; } //$NON-NLS-1$
	//Logging Object
	private final static Log log = LogFactory.getLog(DeployPluginHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	// Singleton instance
	private static DeployPluginHelper instance = null;

	//Constants passed to LoadPlugin/RemovePlugin routines to indicate operation to be performed on the plugin package.
	/**
	 * Add the plugin package
	 */
	public static final String ADD_CUSTOM_PLUGIN = "addCustomPlugin";
	/**
	 * Replace the plugin package
	 */
	public static final String REPLACE_CUSTOM_PLUGIN = "replaceCustomPlugin";
	/**
	 * Delete the plugin package
	 */
	public static final String DELETE_CUSTOM_PLUGIN = "deleteCustomPlugin";


	/**
	 * Constructs or returns a single instance of an DeployPluginHelper object.
	 * @return The DeployPluginHelper.
	 */
	public static synchronized DeployPluginHelper getInstance() {
		if (instance == null) {
			instance = new DeployPluginHelper();
		}
		return instance;
	} //getInstance()


	/**
	 * Called by the JCache
	 */
	public void cacheEntryChanged(ChangeEvent event) {
		if (isDebug) log.debug("cacheEntryChanged called, thread id: " + Thread.currentThread().getId() + ", timestamp: " + event.getTimeStamp());
		if (isDebug) {
			log.debug("ID => " + event.getId() + ", Source => " + event.getSource() + ", value => " + event.getValue());
			log.debug("CacheName => " + event.getCacheName() + ", CauseOfChange => " + event.getCauseOfChange() +
			", SourceOfChange => " + event.getSourceOfChange());
		}
		String eventId = (String)event.getId();
		byte[] content = null;

		if (eventId != null){
			if (ADD_CUSTOM_PLUGIN.equals(eventId)){
				try {
					DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
					content = (byte[])distMap.get(eventId);				
					Map<String, Object> map = Util.deserialize(content, Map.class);
					Object[] obj = (Object[])map.get("data");
					updateCustomPlugin(ADD_CUSTOM_PLUGIN, obj);
				} catch (Exception e) {
					log.error("Error occurred: "+e.getMessage(), e);
				}
			} else if (REPLACE_CUSTOM_PLUGIN.equals(eventId)){
				try {
					DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
					content = (byte[])distMap.get(eventId);				
					Map<String, Object> map = Util.deserialize(content, Map.class);
					Object[] obj = (Object[])map.get("data");
					updateCustomPlugin(REPLACE_CUSTOM_PLUGIN, obj);
				} catch (Exception e) {
					log.error("Error occurred: "+e.getMessage(), e);
				}
			} else if (DELETE_CUSTOM_PLUGIN.equals(eventId)){
				try {
					DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
					content = (byte[])distMap.get(eventId);				
					Map<String, String> map = Util.deserialize(content, Map.class);
					String packageName = map.get("package");
					removeCustomPlugin(packageName);
				} catch (Exception e) {
					log.error("Error occurred: "+e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Notify plugin package added.
	 * 
	 * @param action addCustomPlugin/replaceCustomPlugin
	 * @param obj object array containing [name,filename,pluginpackage_in_bytes,filename_of_replacing_object]
	 * @throws Exception
	 */
	public void notifyPluginPackageUpdate(String action, Object[] obj) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", action);
		map.put("data", obj);

		if (isDebug) log.debug("notifyPluginPackageUpdate called, thread id: " + Thread.currentThread().getId());

		if (ConfigFileHelper.isWAS()){
			try {
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				//put raw byte stream instead of object
				distMap.put(action, Util.serialize(map));
			} catch (Exception e) {
				if (isDebug) log.error("Error notify plugin package update: " + e.getMessage(), e);
				throw e;
			}
		} else {
			updateCustomPlugin(action, obj);
		}
	}

	/**
	 * Notify plugin package is deleted
	 * 
	 * @param packageName unique plugin id 
	 * @throws Exception
	 */
	public void notifyPluginPackageDelete(String packageName) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", DELETE_CUSTOM_PLUGIN);
		map.put("package", packageName);

		if (ConfigFileHelper.isWAS()) {
			try {
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				distMap.put(DeployPluginHelper.DELETE_CUSTOM_PLUGIN, Util.serialize(map));
			} catch (Exception e) {
				if (isDebug) log.error("Error notify plugin package delete:  " + e.getMessage(), e);
				throw e;
			}
		} else {
			removeCustomPlugin(packageName);
		}
	}

	/**
	 * Validates if the zip package is valid or not
	 * 
	 * @param zipinfo object array containing [name,filename,pluginpackage_in_bytes]
	 */
	public void validatePluginPackageAdd(Object[] zipinfo) throws Exception {
		String msg = "";
		String pkgName = (String)zipinfo[0];
		String fileName = (String)zipinfo[1];
		byte[] pkgData = (byte[])zipinfo[2];
		File zipFile = new File(Util.getTempDir(), checkFileName(fileName + ".zip"));

		createFile(zipFile, pkgData);
		boolean isValidPlugin = PluginHelper.isValidPlugin(zipFile);
		if (!isValidPlugin){
			zipFile.delete();
			throw new Exception("deploypkg.invalid.error");
		}

		//Prevent add/replace of system packaged plugins
		PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(zipFile); 
		String dir = zipInfo.getPluginDir();
		boolean isSystemPlugin = PluginHelper.isSystemPlugin(dir);
		if (isSystemPlugin){
			zipFile.delete();
			throw new Exception("deploypkg.already.exists.error");
		}

		//Check if the plugin is already deployed
		String appPath = ConfigFileHelper.getWorkingDir();
		String pluginsDir = appPath + "server/plugins" + File.separator + dir;

		File pluginExists = new File(pluginsDir);
		if(pluginExists.isDirectory()){
			zipFile.delete();
			throw new Exception("deploypkg.already.exists.error");
		}
	}

	/**
	 * Validates if the zip package is valid or not
	 * 
	 * @param zipinfo object array containing [name,filename,pluginpackage_in_bytes]
	 */
	public void validatePluginPackageReplace(Object[] zipinfo, String replacePkgName) throws Exception {
		String msg = "";
		String pkgName = (String)zipinfo[0];
		String fileName = (String)zipinfo[1];
		byte[] pkgData = (byte[])zipinfo[2];
		File zipFile = new File(Util.getTempDir(), checkFileName(fileName + ".zip"));
		

		createFile(zipFile, pkgData);
		boolean isValidPlugin = PluginHelper.isValidPlugin(zipFile);
		if (!isValidPlugin){
			zipFile.delete();
			throw new Exception("deploypkg.invalid.error");
		}

		//Prevent add/replace of system packaged plugins
		PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(zipFile); 
		String dir = zipInfo.getPluginDir();
		boolean isSystemPlugin = PluginHelper.isSystemPlugin(dir);
		if (isSystemPlugin){
			zipFile.delete();
			throw new Exception("deploypkg.already.exists.error");
		}


        //If replace package and name of package cannot be changed at all
		String appPath = ConfigFileHelper.getWorkingDir();
		File replaceFile = new File(appPath + "WEB-INF"
				+ File.separator + "plugins" + File.separator + checkFileName(replacePkgName));

		if (replaceFile.exists()) {
			PluginPackageDescriptor replaceZipInfo = new PluginPackageDescriptor(replaceFile); 
			String replaceDir = replaceZipInfo.getPluginDir();
			if (dir != null && !dir.equals(replaceDir)){
				zipFile.delete();
				throw new Exception("deploypkg.no.replace.error");
			}
		}
	}


	/**
	 * get plugin package data
	 * 
	 * @param rdata RequestData containing upload resources
	 * 
	 * @return Object array containing [name,filename,pluginpackage_in_bytes,old_name]
	 */
	public Object[] getPluginPackageData(RequestData rdata, String pkgName) throws Exception{
		byte[] pkgData = null;
		String oldPkgName = pkgName;
		String fileName = null; //variable for existing file name
		HashMap<String, Resource> resources = rdata.getAllResources(); 
		Resource res = null;
		for (String key:resources.keySet()){
			res = resources.get(key);
			if (res == null) continue;
			fileName = res.getFilename();
			if (fileName.toLowerCase().endsWith(".zip")){
				break;
			}
		}
		//Existing file found
		if (fileName != null){
			pkgData = res.loadResource();
			pkgName = fileName.substring(0, fileName.lastIndexOf(".")); //Assume the name of plugin zip package and name of plugin are the same.
		} else {
			//Try new file
			HashMap<String, byte[]> pluginPkgResources = rdata.getInMemoryFileResources();
			if (pluginPkgResources != null){
				for (String key:pluginPkgResources.keySet()){
					pkgData = (pluginPkgResources.get(key));
					if (key.lastIndexOf(".") < 0) throw new Exception("Valid file name required");
					pkgName = key.substring(0, key.lastIndexOf(".")); //Assume the name of plugin zip package and name of plugin are the same.
					if (pkgData != null) break;
				}
			}
		}
		
		if (pkgData == null){
			throw new Exception("Valid file name required");
		}
		Object[] retVal = new Object[4];
		retVal[0] = pkgName;
		retVal[1] = (fileName==null || fileName == "") ? pkgName : fileName;
		retVal[2] = pkgData;
		retVal[3] = oldPkgName;
		return retVal;
	}

	/**
	 * removes the plugin present on this server
	 * 
	 * @param fileName
	 * @throws Exception
	 */
	private void removeCustomPlugin(String fileName) throws Exception{

		String workDir= ConfigFileHelper.getWorkingDir();
		File plugin = new File(workDir + "WEB-INF" + File.separator + "plugins", checkFileName(fileName));
		PluginHelper.removePlugin(plugin, PlatformObjects.getServletContext());

		if (plugin.exists()) {
			if (isDebug) log.debug("Removing " + fileName);
			plugin.delete();
		} 
	}

	/**
	 * Action to be performed when a plugin is added/modified/removed
	 * 
	 * @param action addCustomPlugin/replaceCustomPlugin
	 * @param zipinfo object array containing [name,filename,pluginpackage_in_bytes]
	 * @throws Exception
	 */
	private String updateCustomPlugin(String action, Object[] zipinfo) throws Exception{
		String msg = "";
		String pkgName = (String)zipinfo[0];
		String fileName = (String)zipinfo[1];
		byte[] pkgData = (byte[])zipinfo[2];
		String workDir = ConfigFileHelper.getWorkingDir();
        File pluginDir = new File(workDir + "WEB-INF" + File.separator + "plugins");
        if (!pluginDir.exists())
        	pluginDir.mkdirs();
		File zipFile = new File(pluginDir.getAbsoluteFile(), checkFileName(fileName + ".zip"));

		// old zip file should be deleted first if replace with a different name
        if (action != null && action.equals(REPLACE_CUSTOM_PLUGIN)){
			File delFile = new File(pluginDir, checkFileName(zipinfo[3]+""));
			if (delFile.exists()){
				delFile.delete();
			}
        }

        createFile(zipFile, pkgData);


        //If updating, unload and remove the old package
        if (action != null && action.equals(REPLACE_CUSTOM_PLUGIN)){
        	PluginHelper.unLoadandRemovePlugin(zipFile, PlatformObjects.getServletContext());
        }

        //Load the plugin package
        PluginHelper.loadPlugin(action, zipFile, PlatformObjects.getServletContext());

		return msg;
	}


	/**
	 * Writes the given bytes to a file
	 * @param file object of the file to be created
	 * @param bytes the data to be written to the file
	 */
	private static void createFile(File file, byte[] bytes) throws Exception{
 		FileOutputStream zipOut = new FileOutputStream(file);
		try {
			zipOut.write(bytes);
		} finally {
			zipOut.close();
		}
	}

	/**
	 * Ensures the given name is a single file name without directory parts
	 * @param name the file name
	 * @return the file name
	 */
	private static String checkFileName(String name) throws Exception{
		if (name != null && (!name.equals(new File(name).getName()) || name.indexOf('/') >= 0
				|| name.indexOf('\\') >= 0 || name.equals(".") || name.equals(".."))) {
			throw new Exception("deploypkg.invalid.error");
		}
		return name;
	}
}
