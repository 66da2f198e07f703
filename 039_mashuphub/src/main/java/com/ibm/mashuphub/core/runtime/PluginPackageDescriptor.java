/*
 * Records, once at construction, facts about a plugin zip file: its name without the .zip suffix,
 * absolute path, modification time, size and the plugin directory found inside. The directory
 * comes from the first zip entry shaped server/plugins/<name>/package.xml or
 * server/plugins/<name>/plugin.xml, where name holds no slash and PluginHelper does not call it a
 * system plugin. Which marker matched sets pluginXMLExist and allowWebInfDeploy. There are no
 * setters, so the values stay as first read.
 */
package com.ibm.mashuphub.core.runtime;

import com.ibm.mashuphub.helper.PluginHelper;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to keep the plugin file introspection data
 * in mem
 */

public final class PluginPackageDescriptor {
	private static final Log log = LogFactory.getLog(PluginPackageDescriptor.class);
	private static final String FILE_PACKAGE = "package.xml";
	private static final String FILE_PLUGIN_MANIFEST = "plugin.xml";
	private static final String PLUGIN_EXT = ".zip";
	private static final String CLIENT_PLUGINS_FOLDER ="client/plugins/";
	private static final String SERVER_PLUGINS_FOLDER ="server/plugins/";
	private String pluginFileName;
	private String pluginDir;
	private long lastModified;
	private long pluginFileSize;
	private boolean bPluginXmlExist;
	private boolean bAllowWebInfDeploy = true;
	private String pluginFilePath;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n" +
				 "Package: com.ibm.mashuphub\n"+
				 "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"+
				 "US Government Users Restricted Rights - Use, duplication or\n"+
				 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}


	
	public PluginPackageDescriptor(File pluginFile) {
		// The file name must contain .zip, or lastIndexOf gives -1 and substring throws;
		// plugin-a.zip gives plugin-a.
		this.pluginFileName = pluginFile.getName().substring(0, pluginFile.getName().lastIndexOf(PLUGIN_EXT));
		// Also sets bPluginXmlExist and bAllowWebInfDeploy as a side effect of the scan.
		this.pluginDir = this.getDirFromPluginPackage(pluginFile);
		this.pluginFilePath = pluginFile.getAbsolutePath();
		this.lastModified = pluginFile.lastModified();
		this.pluginFileSize = pluginFile.length();
	}
	
	/**
	 * finds the plugin directory name inside the plugin zip file
	 * @param file - plugin zip file
	 * @return the plugin directory name, or null if none is found
	 */
	private String getDirFromPluginPackage(File file){
		String dir = null;
		if (file != null ){
			final String FILE_STARTPART = SERVER_PLUGINS_FOLDER;
			final String FILE_ENDPART = "/"+FILE_PACKAGE;
			final String FILE_ENDPART2 = "/"+FILE_PLUGIN_MANIFEST;
			// Prefix plus suffix lengths, 15 + 12 = 27 for package.xml and 15 + 11 = 26 for
			// plugin.xml; requiring more keeps the name non-empty.
			final int MIN_VALID_LENGTH = FILE_STARTPART.length() + FILE_ENDPART.length();
			final int MIN_VALID_LENGTH2 = FILE_STARTPART.length() + FILE_ENDPART2.length();
			ZipFile pluginPackage = null;
			try{
				pluginPackage = new ZipFile(file);
				for (Enumeration entries = pluginPackage.entries(); entries.hasMoreElements();) { 
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String name = entry.getName();
					
					// With no accepted entry, dir stays null and the flags keep their defaults,
					// false and true.
					if (name.endsWith(FILE_ENDPART)  &&  name.startsWith(FILE_STARTPART) && name.length() > MIN_VALID_LENGTH) {
						// replace removes every occurrence, and the slash check below rejects
						// nested folders: server/plugins/a/b/package.xml yields a/b and is
						// skipped.
						String pluginName = name.replace(FILE_STARTPART, "");
						pluginName = pluginName.replace(FILE_ENDPART, "");
						
						//this is to filter out objects folder in the zip root level
						if (pluginName.indexOf("/") == -1 && !PluginHelper.isSystemPlugin(pluginName)){
							dir = pluginName;
							this.bPluginXmlExist = false;
							this.bAllowWebInfDeploy = true;
							break;
						}
					}
					
					// The same entry is tested for both markers; whichever accepted entry comes
					// first in zip order ends the scan.
					if (name.endsWith(FILE_ENDPART2)  &&  name.startsWith(FILE_STARTPART) && name.length() > MIN_VALID_LENGTH2) {
						String pluginName = name.replace(FILE_STARTPART, "");
						pluginName = pluginName.replace(FILE_ENDPART2, "");
						
						//this is to filter out objects folder in the zip root level
						if (pluginName.indexOf("/") == -1 && !PluginHelper.isSystemPlugin(pluginName)){
							dir = pluginName;
							// A plugin.xml marker means the manifest exists and allowWebInfDeploy
							// becomes false.
							this.bPluginXmlExist = true;
							this.bAllowWebInfDeploy = false;
							break;
						}
					}					
				}
				
			}catch(Exception ex){
				// An error opening or reading the zip is logged and leaves dir null; the finally
				// block closes the archive in every case and ignores close errors.
				log.error(ex);
			}finally{
				if (pluginPackage != null){
					try{
						pluginPackage.close();
					}catch(Exception ex){}
				}
			}
		}
		
		return dir;
	}
	
	public long getLastModified(){
		return this.lastModified;
	}
	
	public String getPluginDir(){
		return this.pluginDir;
	}
	
	public String getPluginFileName(){
		return this.pluginFileName;
	}
	
	public long getPluginZipFileSize(){
		return this.pluginFileSize;
	}
	
	public boolean pluginXMLExist(){
		return this.bPluginXmlExist;
	}
	
	public boolean allowWebInfDeploy(){
		return this.bAllowWebInfDeploy;
	}
	
	public String getPluginFilePath(){
		return this.pluginFilePath;
	}

}
