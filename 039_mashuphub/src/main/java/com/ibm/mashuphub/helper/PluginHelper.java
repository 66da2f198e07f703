package com.ibm.mashuphub.helper;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.atom.CommonMetaInfoCollectionPlugin;
import com.ibm.mashuphub.atom.UnionCollectionPlugin;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.atom.BaseCollection;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;
import com.ibm.mashuphub.core.compatibility.PluginDescriptorAdapter;
import com.ibm.mashuphub.core.depends.DependencyException;
import com.ibm.mashuphub.core.depends.DependencyManager;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.internal.extension.ExtensionManager;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.model.impl.ParameterImpl;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IExtensionPoint;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.Plugin;
import com.ibm.mashuphub.core.runtime.PluginPackageDescriptor;
import com.ibm.mashuphub.core.runtime.impl.ExtensionPointImpl;
import com.ibm.mashuphub.core.runtime.impl.PluginClassLoader;
import com.ibm.mashuphub.core.runtime.impl.PluginDescriptorImpl;
import com.ibm.mashuphub.core.runtime.manifest.ManifestParser;
import com.ibm.mashuphub.core.runtime.manifest.ManifestParsingException;
import com.ibm.mashuphub.core.runtime.model.PluginDescriptorModel;
import com.ibm.mashuphub.data.SQLStateHelper;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.GeneratorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.TmpParametersTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletContext;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PluginHelper is a helper class that provides plugin level manipulations.
 *
 */
public final class PluginHelper {
	/*
	 * Returns the copyright notice.
	 */
	static final String copyright()
	{  
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
 
	private static final Log log = LogFactory.getLog(PluginHelper.class);
	/**
	 * Read once when the class loads, so methods using this field do not see later changes to the
	 * log level. loadPlugins and loadPluginsStandalone read the level again into a local.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	private static final String CLASS_EXT = ".class";
	private static final String JAR_EXT = ".jar";
	
	
    private static final String WEB_INF_DIR = "WEB-INF";
    private static final String WEB_INF_LIB = WEB_INF_DIR + "/lib/";
    private static final String WEB_INF_CLASSES = WEB_INF_DIR + "/classes/";
    
    
    /**
     * The directory used to store plugins descriptor.
     */
    private static final String PLUGIN_DIR = "plugins";
    
    private static final String PLUGIN_EXT = ".zip";

    
    private static final String FILE_INSTALL_LOG = "install.log";
    
    private static final String FILE_PACKAGE = "package.xml";
    private static final String FILE_PLUGIN_MANIFEST = "plugin.xml";
    
    /**
     * Global collection.
     */
    public static final String COLLECTION_NAME_ALL = "all";
    
    /**
     * Collection name for non uploadable plugins.
     */
    public static final String COLLECTION_NONUPLOADABLES = "nonuploadables";
    
    /**
     * Prefix for sub-collections group for the User Interface.
     */
    public static final String COMMON_META_INFO_COLLECTION_PREFIX = "ui.";

    /**
     * Name of the properties file with the list of LWI plug-ins.
     */
    private static final String LWI_PLUGINS_LIST_FILE = "lwi.plugins.properties";
    
    /** Contains collections exported as Atom*/
    private static HashMap<String, CollectionPlugin> exportedCollectionsInstances = new HashMap<String, CollectionPlugin>();
    

    private static Map <String, IPluginDescriptor> descriptors = 
                              new ConcurrentHashMap<String, IPluginDescriptor> () {
        public IPluginDescriptor get(Object key) {
            return (key == null) ? null : super.get(key);
        }

        public boolean containsKey(Object key) {
            return (key != null) && super.containsKey(key);
        }
    };
    
    private static Map<String, ExtensionPointImpl> extensionPoints
                              = new HashMap<String, ExtensionPointImpl>();
    
    private static IExtensionPoint[] EMPTY_ARRAY_EXTENSION_POINTS = new IExtensionPoint[0];

    private static ExtensionManager extensionMgr = null;

    private static final int INIT_SYS_PLUGINS_SZ = 30;
    /**
     * Plug-in ids up to this value are stored as system plug-ins. System ids are list positions
     * (1, 2, ...) and generated ids start at 4097, so the two ranges never overlap.
     */
    protected static final int MAX_SYS_PLUGINS_SZ = 4096;
    
    /**
     * Contains a list with the names of all system plugins.
     */
    private static Set <String> SYS_PLUGINS = new LinkedHashSet <String> (INIT_SYS_PLUGINS_SZ);
    
    /**
     * Directory of the action plug-in, which is not loaded as a non-system plug-in.
     */
    private static final String ACTION_PLUGIN = "com.ibm.mashuphub.plugin.action";
                                              

    static {
        // The static block comes after all field initializers, so SYS_PLUGINS and
        // exportedCollectionsInstances already exist when these run. Moving it above those fields
        // would make these calls find null.
        initSysPlugins();
        initCollections();
    }

    /**
     * Insertion order matters: loadSysPlugins offers the plug-in at position n the id n (csv is
     * 1). Appending keeps the existing ids, but inserting or removing in the middle shifts the id
     * offered for every later entry.
     */
    private static void initSysPlugins() {
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.csv");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.domino");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.excel");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.feed");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.genericwidgets");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.iis");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.ims");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.iwidgets");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.ldap");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.mashup");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.mashuppage");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.msaccess");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.purexml");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.sap");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.sql");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.tdi");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.wsdl");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.xml");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.iwidgetpackage");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.iwidgeturl");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.optim");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.iice");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.lightweightwidgetpackage");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.rest");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.wmq");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.spacetemplate");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.datalist");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.cognos");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.widgettemplatepackage");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.widgetgen");
    	SYS_PLUGINS.add("com.ibm.mashuphub.plugin.businessObjects");
    }

    private static void initCollections() {
        addToUnion(COLLECTION_NAME_ALL);
        addToCommonMetaInfoCollection(COLLECTION_NAME_ALL);
        addToCommonMetaInfoCollection(COLLECTION_NONUPLOADABLES);
        addToSudoNonUiCollections(COLLECTION_NONUPLOADABLES);
    }
    
    private PluginHelper () {}
    
    private static ExtensionPointImpl _getExtensionPoint(String id)
    {
        return extensionPoints.get(id);
    }
    
    public static IExtensionPoint getExtensionPoint(String id)
    {
        return extensionPoints.get(id);
    }
    
    public static IExtensionPoint[] getExtensionPoints()
    {
        Collection<ExtensionPointImpl> xpts = extensionPoints.values();
        if(xpts!=null)return xpts.toArray(EMPTY_ARRAY_EXTENSION_POINTS);
        return EMPTY_ARRAY_EXTENSION_POINTS;
    }

    //************************************
    //* Plugin related
    //************************************

    public static String[] getSystemPluginNames () {
    	return SYS_PLUGINS.toArray (new String [0]);
    }

    public static boolean isSystemPlugin (final String dir) {
        return SYS_PLUGINS.contains (dir);
    }


    public static void shutdown () {

        // Only active plug-ins are shut down, and one failing does not stop the others. Extension
        // points are not cleared.
        for (IPluginDescriptor descriptor : descriptors.values()) {
            try {
    	          if (descriptor.isActive()) {
    	              descriptor.getPlugin().shutdown(); 
    	          }
            } catch (Exception ex) {
                log.error(ex);
            }
        }
        descriptors.clear();
    }

   
    /**
     * Get the Editor instance with the corresponding plugin id.
     * 
     * @param id  the id of plugin.
     * @return the Editor instance.
     */
    public static EditorPlugin getEditorPluginByID(final String id) {
        EditorPlugin ep = null;
        IPluginDescriptor descriptor = descriptors.get(id);
        // Only "1.0" descriptors (adapters) have editor plug-ins; other ids and unknown ids give
        // null.
        if (descriptor instanceof PluginDescriptorAdapter) {
            ep = ((PluginDescriptorAdapter)descriptor).getEditorPlugin();
        }
        return ep;
    }

    
    /**
     * Get the Generator instance with the corresponding plugin id.
     * 
     * @param id  the id of plugin.
     * @return the Generator instance.
     */
    public static GeneratorPlugin getGeneratorPluginByID(final String id) {
        GeneratorPlugin gp = null;
        IPluginDescriptor descriptor = descriptors.get(id);
        if (descriptor instanceof PluginDescriptorAdapter) {
            gp = ((PluginDescriptorAdapter)descriptor).getGeneratorPlugin();
        }
        return gp;
    }
    
    /**
     * Verifies whether plug-in with given ID is registered or not.
     * 
     * @param id
     *            plug-in ID.
     * @return <code>true</code> if plug-in is registered.
     */
    public static boolean isValidPluginId(final String id) {
        return descriptors.containsKey(id);
    }
    

	/**
	 * Get at map of exported collections (only the once which can be exported
	 * as Atom collection workspace).
	 * 
	 * NOTE: the returned result should be used only for read operations.
	 * 
	 * @return <code>Map</code>.
	 */
	public static Map<String, ? extends CollectionPlugin> getCollectionPlugins() {
		// A read-only view, not a copy: later additions and removals show through.
		return Collections.unmodifiableMap(exportedCollectionsInstances);
	}


    /**
     * Get plug-in id by specified plug-in directory.
     * 
     * @param dir
     *            the plug-in directory.
     * @return plug-in id, or <code>null</code> if can't find the matching
     *         plug-in.
     */
    public static String getPluginId (final String dir) {
        for (IPluginDescriptor descriptor : descriptors.values()) {
            // A descriptor that throws, e.g. one with a null dir, is skipped. With duplicate dirs
            // the first match in HashMap order wins.
            try {
                if (!descriptor.getDir().equals(dir)) {
                    continue;
                }
                return descriptor.getId();
            } catch (Exception e) {
            }
        }
        return null;
    }
    
    
    public static String getPluginIdByName (final String name) {
        for (IPluginDescriptor descriptor : descriptors.values()) {
            try {
                if (!descriptor.getName().equals(name)) {
                    continue;
                }
                return descriptor.getId();
            } catch (Exception e) {
            }
        }
        return null;
    }
    
  public static synchronized void unLoadandRemovePlugin (final File zipFile, final ServletContext ctx) throws HubException {
	  
	  String appPath=ConfigFileHelper.getWorkingDir();
      String pluginsDir = appPath + "server/plugins"; 
      try {
          PluginPackageDescriptor zipInfo = new PluginPackageDescriptor (zipFile);
          String dir = zipInfo.getPluginDir();
          String[] nonSysPlugins = new String[]{dir};
          
          Map<String, PluginPackageDescriptor> pluginsToBeUpdated 
              = new HashMap<String, PluginPackageDescriptor>();
          pluginsToBeUpdated.put(dir, zipInfo);
             
          if ((pluginsToBeUpdated != null) && (pluginsToBeUpdated.size() > 0)) {
              // Closes the loader and deletes files only. The DB rows, the descriptor and its
              // extensions stay registered.
              for (IPluginDescriptor descriptor : descriptors.values()) {
                  String desDir = descriptor.getDir();
                  if (desDir != null && desDir.equals(dir)) {
                      // Remove the custom ClassLoader
                  	PluginClassLoader pcl = ((PluginClassLoader)descriptor.getPluginClassLoader());
                  	pcl.close();
                          
                      // remove plug-in files
                      removePluginFiles(appPath, dir);
                      break;   
                  }
              }
          }
        

      } catch (Exception e) {
    	  throw new HubException(e);
      }
	  
	  
  }
    /**
     * Uninstalls the plug-in contained in the given package: removes its
     * records from the database, its extensions and its deployed files.
     * 
     * @param zipFile
     *            the plug-in package file.
     * @param ctx
     *            the <code>ServletContext</code>.
     */
  public static synchronized void removePlugin (final File zipFile, final ServletContext ctx) throws HubException {
	  
	  String appPath=ConfigFileHelper.getWorkingDir();
      String pluginsDir = appPath + "server/plugins"; 
      try {
          PluginPackageDescriptor zipInfo = new PluginPackageDescriptor (zipFile);
          String dir = zipInfo.getPluginDir();
          String[] nonSysPlugins = new String[]{dir};
          
          Map<String, PluginPackageDescriptor> pluginsToBeUpdated 
              = new HashMap<String, PluginPackageDescriptor>();
          pluginsToBeUpdated.put(dir, zipInfo);
             
          if ((pluginsToBeUpdated != null) && (pluginsToBeUpdated.size() > 0)) {
              for (IPluginDescriptor descriptor : descriptors.values()) {
                  String desDir = descriptor.getDir();
                  if (desDir != null && desDir.equals(dir)) {
                	  // Order matters: uninstall() runs while the plug-in's classes are still
                	  // loadable, the loader is closed before its files are deleted, and the
                	  // descriptor is dropped last.
                	  invokePluginUninstall(descriptor);
                      // Remove the custom ClassLoader
                  	PluginClassLoader pcl = ((PluginClassLoader)descriptor.getPluginClassLoader());
                  	pcl.close();
                          
                  	  clearDBRecords(descriptor.getId());
                      ExtensionManager.getInstance().unloadExtensions(descriptor);
                      // remove plug-in files
                      removePluginFiles(appPath, dir);
                      descriptors.remove(descriptor.getId());    
                      break;
                  }
              }
          }
        

      } catch (Exception e) {
    	  throw new HubException(e);
      }
	  
	  
  }
  
  /**
   * Checks whether the package names a plug-in directory.
   * 
   * @param zipFile the plug-in package file
   * @return <code>true</code> if the plug-in directory is known
   */
  public static boolean isValidPlugin (final File zipFile)
  {
	  // Only checks that the package names a plug-in dir; its contents are not examined.
	  PluginPackageDescriptor zipInfo = new PluginPackageDescriptor (zipFile);
	  String dir=zipInfo.getPluginDir(); 
      if (dir ==null)
      	return false;
      return true;
  }

    /**
     * Unpack/unzip plug-in files from the *.zip file, deploy the files, load
     * the plugin to system structure (activate it), update information in
     * database and register its extensions.
     * 
     * @param action
     *            the action requested; the plugin is installed on "addCustomPlugin".
     * @param zipFile
     *            the plug-in package file.
     * @param ctx
     *            the <code>ServletContext</code>.
     */
  public static synchronized void loadPlugin (final String action, final File zipFile, final ServletContext ctx) throws HubException {
	  
	  String appPath=ConfigFileHelper.getWorkingDir();
      String pluginsDir = appPath + "server/plugins"; 
      IPluginDescriptor newDescriptor = null;
      try {
          PluginPackageDescriptor zipInfo = new PluginPackageDescriptor (zipFile);
          String dir = zipInfo.getPluginDir();
          // Unpacked before loading because the manifest is read from the deployed files. Existing
          // files are not overwritten.
          unpackPluginFiles(appPath, zipInfo.getPluginFileName(), zipInfo.allowWebInfDeploy());
          String[] nonSysPlugins = new String[]{dir};
          
          Map<String, PluginPackageDescriptor> pluginsToBeUpdated 
              = new HashMap<String, PluginPackageDescriptor>();
          // Listing the dir as to-be-updated makes loadNonSysPlugins overwrite an existing DB row
          // for it. Registration errors are only logged there, so loading carries on here.
          pluginsToBeUpdated.put(dir, zipInfo);
         
          // load the new plug-in
          loadNonSysPlugins(nonSysPlugins, pluginsToBeUpdated, ctx);
             
          if ((pluginsToBeUpdated != null) && (pluginsToBeUpdated.size() > 0)) {
              for (IPluginDescriptor descriptor : descriptors.values()) {
                  String desDir = descriptor.getDir();
                  // Matches by dir, and newDescriptor ends up as the last match. install() runs
                  // only for the "addCustomPlugin" action with a context, and the loop stops at
                  // the first installable match.
                  if (pluginsToBeUpdated.get(desDir) != null) {
                	  newDescriptor = descriptor;
                	  try {
                		  Plugin p = descriptor.getPlugin();
                      if (p instanceof IInstallable) {
                          IInstallable ip = (IInstallable) p;
                          if(action != null && action.equals("addCustomPlugin") && ctx != null)
                        	  ip.install();
                          break;
                      }
                	  }catch (Exception ex) {
                          log.error("Error activating plugin: "+descriptor.getName(), ex);
                      }
                  }  
              }
          }
          
          
          if (isDebug){
              log.debug("Loading of the plugin completed.");
          }
          
          //Now register extension points
          
          registerExtensionPoints(descriptors);

          if (isDebug){
              log.debug("Extension point registration completed.");
          }
          
          //Now register extensions
          
          registerExtensions(descriptors);

          if (isDebug){
              log.debug("Extension registration completed.");
          }
          
          extensionMgr = ExtensionManager.getInstance();

          if (isDebug){
              log.debug("Extension manager instantiated.");
          }
          
          // Only the new plug-in's extensions are loaded; those of other plug-ins are not reloaded
          // here.
          if(newDescriptor != null)
          {
              extensionMgr.loadExtensions(newDescriptor);
          }
          
        

      } catch (Exception ex) {
    	  throw new HubException (ex);
      }
	  
	  
  }

    /**
     * Synchronizes the plug-in packages with the plug-in records in database,
     * unpacks new and modified packages, scans the plug-ins directory and
     * loads all plug-ins found there.
     * 
     * @param appPath
     *            application path.
     * @param ctx
     *            the <code>ServletContext</code>.
     * @throws HubException
     */
  public static synchronized void loadPlugins (final String appPath, final ServletContext ctx) throws HubException {

      boolean isDebug = log.isDebugEnabled();
      String pluginsDir = appPath + "server/plugins"; 
      Set <String> pluginSet = new LinkedHashSet<String> ();
      if (isDebug) {
          log.debug("appPath: " + appPath);
          log.debug("Search list of plugins from system directory: " + pluginsDir);
      }

      Map<String, PluginPackageDescriptor> pluginsInSystem = null;

      try {
          //get all plug-ins from system
          pluginsInSystem = getPluginsFiles(appPath);
          if (isDebug) {
              log.debug("Plugins in system size: " + pluginsInSystem.size());
          }
          
          //get all plugins from DB
          PluginsTable pluginTable = new PluginsTable();
          List<Map<String, String>> pluginsList = pluginTable.getAllPlugins();
         
          String name = null;
          String dir = null;
          long rpts = 0;
          long zpts = 0;
          Map<String, PluginPackageDescriptor> pluginsToBeUpdated 
              = new LinkedHashMap<String, PluginPackageDescriptor>();
          
          for (Map<String, String> tmp_plugin : pluginsList) {
              name = tmp_plugin.get("name");
              dir = tmp_plugin.get("dir");
              // System rows are skipped before pluginsInSystem.remove below. A package whose dir
              // is a system plug-in therefore stays in pluginsInSystem and is unpacked and
              // install()ed as a new one.
              if (isSystemPlugin(dir)) {
                  continue;
              }
              
              if (isDebug) {
                  log.debug("Plugin name: " + name + ", dir: " + dir);
              }
              // After this loop pluginsInSystem holds only packages without a DB row, that is, new
              // plug-ins; these are unpacked and install()ed below.
              PluginPackageDescriptor info = pluginsInSystem.get(dir);
              
              // The package of this plug-in is gone: uninstall the plug-in and
              // remove its records and files.
              if (info == null) {
            	
            	  // No package exists any more for this row. A descriptor is rebuilt from the row
            	  // only so that uninstall() can run with the plug-in's own classes before its
            	  // records and files are removed.
            	  IPluginDescriptor descriptor = buildDescriptorFromMap (tmp_plugin, getPluginLibraryUrls(ctx, dir));
            	  invokePluginUninstall(descriptor); 
            	  
            	  // The loader is closed before removePluginFiles deletes the jars it was built
            	  // from.
            	  PluginClassLoader pcl = ((PluginClassLoader)descriptor.getPluginClassLoader());
                  pcl.close();
                  descriptor = null;
                  
                  clearDBRecords(tmp_plugin.get("pluginid"));
                  removePluginFiles(appPath, dir);
                  continue;
              }
              
              // The DB keeps seconds and the package time is in milliseconds: "1200000000" becomes
              // 1200000000000 ms. A missing or non-numeric timestamp throws here and fails the
              // whole load.
              rpts = Long.valueOf(tmp_plugin.get("timestamp")) * 1000; //registered plugin time stamp
              zpts = info.getLastModified(); //zip plugin time stamp
              if (isDebug) {
                log.debug("Plugin name: " + name + ", last modified: " + new Timestamp(rpts));
                log.debug("Plugin zip : " + name + ", last modified: " + new Timestamp(zpts));
              }
              // Only a package newer than its row is redeployed; equal times count as unchanged.
              if (rpts < zpts) {
                  if (isDebug) {
                      log.debug("Plugin " + name + " - needs to be updated.");
                  }
                  pluginsToBeUpdated.put(dir, info);
              } else {
                  if (isDebug) {
                      log.debug("Plugin " + name + " - no change needed.");
                  }
              }
              
              //now remove the record from plugins in system list
              pluginsInSystem.remove(dir);
          }
          
          
          // unpack/unzip/deploy modified plug-ins
          
          Iterator<Map.Entry<String, PluginPackageDescriptor>> iter 
              = pluginsToBeUpdated.entrySet().iterator();
          Map.Entry<String, PluginPackageDescriptor> entry = null;
          while (iter.hasNext()) {
                entry = iter.next();
                dir = entry.getKey();
                PluginPackageDescriptor zipInfo = entry.getValue();
                
                if (isDebug) {
                    log.debug("Updating plugin: " + dir);
                }
                // The old files must go first, because unpackPluginFiles never overwrites a file
                // that already exists.
                removePluginFiles(appPath, dir);
                
                unpackPluginFiles(appPath, zipInfo.getPluginFileName(), zipInfo.allowWebInfDeploy());
          }
          
          // unpack/unzip/deploy new plug-ins
          
          Collection<PluginPackageDescriptor> pluginsToBeUnpacked = pluginsInSystem.values();
          
          // Files a former install of the same dir left behind go first, as for an update, since
          // unpackPluginFiles keeps files that already exist.
          for (PluginPackageDescriptor pluginToBeUnpacked : pluginsToBeUnpacked) {
              if (new File(pluginsDir, pluginToBeUnpacked.getPluginDir()).isDirectory()) {
                  removePluginFiles(appPath, pluginToBeUnpacked.getPluginDir());
              }
              unpackPluginFiles(appPath, pluginToBeUnpacked.getPluginFileName(), pluginToBeUnpacked.allowWebInfDeploy());
          }
          
          File pluginsFolder = new File(pluginsDir);
          
          // listFiles returns null when server/plugins is missing or unreadable, which ends the
          // load with a HubException.
          for (File file : pluginsFolder.listFiles()) {
              if (file.isDirectory()) {
                  pluginSet.add(file.getName());
              }
          }

          // load system plugins
          String[] sysPlugins = SYS_PLUGINS.toArray(new String[0]);
          // System plug-ins are loaded first. removeAll keeps their directories from being loaded
          // a second time as non-system ones.
          loadSysPlugins(sysPlugins, ctx);
          pluginSet.removeAll(SYS_PLUGINS);
         
          String[] nonSysPlugins = pluginSet.toArray(new String[0]);
           
          // load the remaining (non-system) plug-ins
          loadNonSysPlugins(nonSysPlugins, pluginsToBeUpdated, ctx);
          
          // Runs after loadNonSysPlugins because only then are the new plug-ins in descriptors. An
          // exception from install() is not caught here and ends the load before extensions are
          // registered.
          if ((pluginsInSystem != null) && (pluginsInSystem.size() > 0)) {
              for (IPluginDescriptor descriptor : descriptors.values()) {
                  String desDir = descriptor.getDir();
                  if (pluginsInSystem.get(desDir) != null) {
                      Plugin p = descriptor.getPlugin();
                      if (p instanceof IInstallable) {
                          IInstallable ip = (IInstallable) p;
                          ip.install();
                      }
                  }
                  
              }
          }
          
          // Extension points must be registered before extensions, because registerExtensions
          // drops any extension whose point is not in extensionPoints.
          if (isDebug){
              log.debug("Loading of the plugins completed.");
          }
          
          //Now register extension points
          
          registerExtensionPoints(descriptors);

          if (isDebug){
              log.debug("Extension point registration completed.");
          }
          
          //Now register extensions
          
          registerExtensions(descriptors);

          if (isDebug){
              log.debug("Extension registration completed.");
          }
          
          extensionMgr = ExtensionManager.getInstance();

          if (isDebug){
              log.debug("Extension manager created.");
          }
      } catch (Exception ex) {
          throw new HubException (ex);
      }

  }
    

    /**
     * This method will handle loading of the extensions of all the plugins
     * @param descs the Map of the plugin descriptors. Each entry contains plugin id
     * as a key, and a descriptor instance as a value.
     */
    private static void registerExtensions(Map<String, IPluginDescriptor> descs)
    {
        // Extensions with no point id, or whose point is not registered, are skipped without
        // notice. An exception stops only the remaining extensions of that one descriptor.
        IExtension[] extensions = null;
        IExtension extension = null;
        String xptId = null;
        ExtensionPointImpl xptImpl = null;

        for (IPluginDescriptor descriptor : descs.values())
        {
        
                try {
                    extensions =  descriptor.getExtensions();
                    for (int i = 0; i < extensions.length; i++) {
                        extension = extensions[i];
                        xptId = extension.getExtensionPointId();
                		if(xptId!=null)
                		{
                			xptImpl = _getExtensionPoint(xptId);
                			if(xptImpl!=null)
                			{
                				xptImpl.addExtension(extension);
                			}
                		}
                	}
                } catch (Exception ex) {
                    log.error(ex);
                }
            
        }
    }

    /**
     * This method will handle loading of the extension points.
     * @param descs the Map of the plugin descriptors. Each entry contains plugin id
     * as a key, and a descriptor instance as a value.
     */
    private static void registerExtensionPoints(Map<String, IPluginDescriptor> descs)
    {
        // Every call replaces the four points with new instances, so extensions added to the old
        // ones are no longer reachable. This is why callers always run registerExtensions over all
        // descriptors right after.
        ExtensionPointImpl xpt_editor = null;
        xpt_editor = new ExtensionPointImpl("com.ibm.mashuphub.core.extension.IEditor");
        extensionPoints.put(xpt_editor.getId(), xpt_editor);
        
        ExtensionPointImpl xpt_generator = null;
        xpt_generator = new ExtensionPointImpl("com.ibm.mashuphub.core.extension.IGenerator");
        extensionPoints.put(xpt_generator.getId(), xpt_generator);

        ExtensionPointImpl xpt_collection = null;
        xpt_collection = new ExtensionPointImpl("com.ibm.mashuphub.core.extension.ICollection");
        extensionPoints.put(xpt_collection.getId(), xpt_collection);

        ExtensionPointImpl xpt_action = null;
        xpt_action = new ExtensionPointImpl("com.ibm.mashuphub.core.extension.IAction");
        extensionPoints.put(xpt_action.getId(), xpt_action);

    }

    /**
     * Tries to get the plugin manifest file URL.
     * @param dir the plugin location under 'plugins' directory
     * @param manifestName the manifest file name
     * @return URL the manifest file URL or <code>null</code> if the file is not found
     */
    private static URL getManifestXml( ServletContext ctx, String dir, String manifestName)
    {
		// With a context, getResource returns null for a missing file, which triggers the
		// package.xml fallback. Without one, null is likewise returned when the file does not
		// exist.
		try
		{
    	if( ctx != null )
    		return ctx.getResource( "/server/plugins/" + dir + "/" + manifestName ); 
    	else
    	{
    		File f = new File( ConfigFileHelper.getApplicationPath() + 
    				           File.separator + "server/plugins" + File.separator + 
    				           dir + File.separator + manifestName);
    		return f.exists() ? f.toURI().toURL() : null;
    	}
		}
		catch( MalformedURLException e)
		{
			log.error(e.getLocalizedMessage(),e);
		}
		return null;
    }

    /**
     * Gets the plugin installation URL as a folder URL under 'plugins' folder
     *
     * @return URL the plugin installation URL
     */
    private static URL getPluginInstallPath(ServletContext ctx, String dir)
    {
		try
		{
    	if( ctx != null )
    	{
    		return ctx.getResource( "/server/plugins/" + dir + "/" );
    	}
    	else
    	{
    		File f = new File( ConfigFileHelper.getApplicationPath() + 
    				           File.separator + "server/plugins" + File.separator + 
    				           dir + File.separator);
    		return f.toURI().toURL();
    	}
		}
		catch( MalformedURLException e)
		{
			log.error(e.getLocalizedMessage(),e);
		}
		return null;
    }

    /**
     * Gets the plugin installation URL as a folder URL under 'plugins' folder
     * @param path The plugin installation path
     *
     * @return URL the plugin installation URL
     */
    private static URL getPluginInstallPath(String path)
    {
		URL installPathUrl = null;
	    try
	    {
	    	File installPath = new File(path + File.separator);
	    	installPathUrl = installPath.toURL();
	    }
	    catch( Exception e )
	    {
	    	log.error(e.getLocalizedMessage(),e);
	    }
		return installPathUrl;
    }

    /**
     * Gets the plugin URLs for the class loader.
     * @param basePluginDir the plugin location under 'plugins' directory
     * @return URL[] the list of the plugin URLs
     */
    private static URL[] getPluginLibraryUrls(String basePluginDir, String pluginName) {
    	
        // File-system variant for standalone mode: the classes folder first, then each *.jar in
        // lib. Missing folders just give fewer URLs.
        List <URL> result = new ArrayList <URL> ();
        //Add class folder to loaded classes
        File clazzDir = new File(
                basePluginDir
                + File.separator + "classes" + File.separator);
        
        if ((clazzDir.exists()) && (clazzDir.isDirectory())) {
        	try {
        		result.add (clazzDir.toURL());
        	} catch (MalformedURLException e) {
        		log.error("Error adding classes for plugin " + pluginName);
        	}
        }
        
        File libDir = new File(
            basePluginDir
                + File.separator + "lib" + File.separator);
        if ((libDir.exists()) && (libDir.isDirectory())) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(JAR_EXT);
                }
            };
            
            String libName = null;
            File libFile = null;
            String[] libraries = libDir.list(filter);
            for (int i = 0; i < libraries.length; i++) {
                libName = libraries[i];
                libFile = new File(libDir, libName);
                if (libFile.isFile()) {
                    try {
                        result.add (libFile.toURL());
                    } catch (MalformedURLException e) {
                        log.error("Error adding " + libName + " for plugin " + pluginName, e);
                    }
                }
            }
        }
        URL[] urls = new URL[result.size()];
        result.toArray(urls);
        
        return urls;
    }


    /**
     * Gets the plugin class folder URL for the class loader.
     * @param ctx the <code>ServletContext</code>, or <code>null</code>
     * @param pluginName the plugin location under 'plugins' directory
     * @return URL[] the list of the plugin URLs
     */
    private static URL[] getPluginClassPathUrl(ServletContext ctx, String pluginName) {
        // Only the classes folder is returned; a malformed URL gives an empty array.
        List <URL> result = new ArrayList <URL> ();
        URL pluginClassURL = null;
        //Add class folder to loaded classes
        try
        {
	    	if( ctx != null )
	    		pluginClassURL = ctx.getResource( "/server/plugins/" + pluginName + "/classes/" );
	    	else
	    	{
	    		File f = new File( ConfigFileHelper.getApplicationPath() + 
				           File.separator + "server/plugins" + File.separator + 
				           pluginName + File.separator + "classes");
	    		pluginClassURL = f.toURI().toURL();
	    	}
        	if ( pluginClassURL != null )
        		result.add (pluginClassURL);
        }
        catch( MalformedURLException e1)
        {
        }
        URL[] urls = new URL[result.size()];
        result.toArray(urls);
        return urls;
    }
    
    /**
     * Gets the plugin URLs for the class loader.
     * @param ctx the <code>ServletContext</code>, or <code>null</code>
     * @param pluginName the plugin location under 'plugins' directory
     * @return URL[] the list of the plugin URLs
     */
    private static URL[] getPluginLibraryUrls(ServletContext ctx, String pluginName) {
        // Returns the classes folder first, then every *.jar directly inside lib. Jar order
        // follows File.list and is not defined.
        List <URL> result = new ArrayList <URL> ();
        URL pluginLibsURL = null;
        URL pluginClassURL = null;
        
        //Add class folder to loaded classes
        try
        {
	    	if( ctx != null )
	    		pluginClassURL = ctx.getResource( "/server/plugins/" + pluginName + "/classes/" );
	    	else
	    	{
	    		File f = new File( ConfigFileHelper.getApplicationPath() + 
				           File.separator + "server/plugins" + File.separator + 
				           pluginName + File.separator + "classes");
	    		pluginClassURL = f.toURI().toURL();
	    	}
        	if ( pluginClassURL != null )
        		result.add (pluginClassURL);
        }
        catch( MalformedURLException e1)
        {
        }
        String libsDirRelativeToContext = "/server/plugins/" + pluginName + "/lib/";
        try 
        { 
        	if( ctx != null )
        		pluginLibsURL = ctx.getResource( libsDirRelativeToContext ); 
        	else
        	{
        		File f = new File( ConfigFileHelper.getApplicationPath() + 
        				           File.separator + "server/plugins" + File.separator + 
        				           pluginName + File.separator + "lib");
        		pluginLibsURL = f.toURI().toURL();
        	}
        }
        catch( MalformedURLException e1 ){}
        
        if( pluginLibsURL != null )
        {
        	File pluginLibsDir = new File( pluginLibsURL.getFile() );
        	// For this server the file part of the resource URL is not used; getRealPath gives the
        	// directory on disk. Without a context the file URL is used as it is.
        	if( ctx != null && "Tomcat".equals( ConfigFileHelper.getAppServer() ) )
        	{
        		String pathInServer = ctx.getRealPath( libsDirRelativeToContext );
        		pluginLibsDir = new File( pathInServer );
        	}
        	// A lib location that is not a directory on disk contributes no jars.
        	if( !pluginLibsDir.isDirectory() )
        		pluginLibsDir = null;
        	if( pluginLibsDir != null )
        	{
        		FilenameFilter filter = new FilenameFilter() 
        		{
        			public boolean accept(File dir, String name) {
        				return name.endsWith(JAR_EXT);
        			}
        		};
            
                String libName = null;
                File libFile = null;
                String[] libraries = pluginLibsDir.list(filter);
                for (int i = 0; i < libraries.length; i++) {
                    libName = libraries[i];
                    libFile = new File(pluginLibsDir, libName);
                    if (libFile.isFile()) {
                        try {
                            result.add (libFile.toURL());
                        } catch (MalformedURLException e) {
                            log.error("Error adding " + libName + " for plugin " + pluginName, e);
                        }
                    }
                }
        	}
        }
        URL[] urls = new URL[result.size()];
        result.toArray(urls);
        
        return urls;
    }
    
    /**
     * Loads system plugins, which are defined in SYS_PLUGINS set. These plugins
     * are always activated.
     * 
     */
    
    private static void loadSysPlugins (final String[] plugins, ServletContext ctx) {
        
        if (isDebug)
        log.debug ("Loading system plugins...");
        
        if (plugins == null || plugins.length == 0) {
            log.error("System plugins not available.");
            return;
        }
        
        int sz = plugins.length;
        
        ManifestParser parser = new ManifestParser();
        
        for (int i = 0; i < sz; i++) {
            String plugin = plugins[i];
            // Ids are 1-based positions in SYS_PLUGINS, all at or below MAX_SYS_PLUGINS_SZ, so
            // these rows are flagged as system plug-ins. An existing row for the same dir keeps
            // its own id.
            String pluginId = (i+1) + "";
            
            URL manifestUrl = null;
            PluginDescriptorModel model = null;

            // get the plugin resource bundle for localization
            ResourceBundle bundle = null;
            URL installPathUrl = null;
            
            // Errors of one plug-in are logged, and the loop goes on with the next.
            try {
                
                installPathUrl = getPluginInstallPath(ctx, plugin);
                //try to read the plugin manifest file first
                manifestUrl = getManifestXml(ctx, plugin, FILE_PLUGIN_MANIFEST);
                if( manifestUrl == null )
                {
                    if (isDebug)
                    	log.debug("plugin.xml not found, searching package.xml");
                    // package.xml manifests are parsed without a resource bundle.
                    manifestUrl = getManifestXml(ctx, plugin, FILE_PACKAGE);
                    if (manifestUrl == null) {
                        log.error("Plugin manifest not found for plugin " + plugin);
                        continue;
                    }
                }
                else
            	{
                   try
                   {
                      bundle=getPluginResourceBundle( "plugin", installPathUrl );
                   }
                   catch( Throwable t )
                   {
                      // the resource bundle is optional
                   }
            	}
                model = parser.parseManifest(manifestUrl.openStream(), bundle, installPathUrl);
                if (isDebug)
                log.debug("Plugin manifest loaded for plugin: " + plugin + ", pluginId: " + pluginId);

                // Only these two system plug-ins get a class path; all others pass null urls.
                URL[] urls = null;
                // these plug-ins get their own class path
                if ("com.ibm.mashuphub.plugin.iice".equals(plugin)) {
                	urls = PluginHelper.getPluginLibraryUrls(ctx, plugin);
                }
                if (plugin.equals("com.ibm.mashuphub.plugin.businessObjects")) {
                	urls = PluginHelper.getPluginLibraryUrls(ctx, plugin);
                }
                boolean bUpdate = true; //update DB record if it exists for system plug-ins
                processManifestInfo(plugin, model, pluginId, bUpdate, urls);                
            } catch (ManifestParsingException e) {
                log.error("Plugin manifest parsing exception occurred for plugin " + plugin, e);                    
            } catch (IOException e) {
                log.error("Plugin manifest io exception occurred for plugin " + plugin, e);
            } catch (HubException e) {
                log.error("\t  - failed to store plugin info in DB: " + plugin, e);
            } 
            catch (Throwable t) {
            	log.error("Plugin manifest throwable/error occurred for plugin " + plugin, t);
            } 
        }
        
        
    }
    
	// derives a plug-in id from the plug-in name; i varies the id to avoid collisions
	static String generatePluginId (final String plugin, int i) {
	    // Attempt i hashes the name repeated i+1 times and joined by dots, e.g. ("p", 2) hashes
	    // "p.p.p". Each retry offers a different id for the same plug-in, and the same name and
	    // attempt always give the same id.
	    String acc = plugin;
	    while (i-- > 0) {
	        acc = acc + "." + plugin;
	    }
	    return computeHash (acc)+"";
	}

    
	/**
	 * Folds the bytes of s from last to first with weight 31, letting int arithmetic wrap, then
	 * maps the value into 0..BASE-1 and adds START. Results lie in 4097..3004113, always above
	 * MAX_SYS_PLUGINS_SZ, which is what makes processManifestInfo store generated ids as
	 * non-system. Example: "ab" gives 98*31+97 = 3135, so 4097+3135 = 7232. A null string gives
	 * START. getBytes uses the platform charset, so names outside ASCII can hash differently from
	 * one platform to another.
	 */
	private static int computeHash(String s) {
	    final int START = 4096+1;
	    final int BASE = 3000017;
	    final int WEIGHT = 31;
	    if (s == null) {
	        return START;
	    }
	    byte[] b = s.getBytes();
	    int hv = 0;
	    for (int i = b.length-1; i >=0 ; i--) {
	        hv = hv * WEIGHT + b[i];
	    }
	    // The remainder keeps the sign of hv, so a wrapped negative hv gives a negative h, which
	    // the next line shifts back into 0..BASE-1.
	    int h = hv % BASE; 
	    int fh = h < 0 ? BASE + h : h;
	    return START + fh;
	}    

    /**
     * Loads all non-system plugins - goes thru the given plugin directories,
     * parses the found manifest files and creates plugin descriptors.
     * @param plugins the plugin directory names
     * @param pluginsToBeUpdated the plugins whose DB records must be updated
     * @param ctx the <code>ServletContext</code>
     */
    private static void loadNonSysPlugins (final String[] plugins, 
                            Map<String, PluginPackageDescriptor> pluginsToBeUpdated, ServletContext ctx) {
        
        if (isDebug){
        	log.debug ("Loading non-system plugins...");
        }
        
        if (plugins == null || plugins.length == 0) {
        	if (isDebug){
                log.debug("Non-system plugins not available.");
        	}
            return;
        }
        
        //Determine the size of each array.
        int sz = plugins.length;
        
        //sort to add the plug-ins in alphabetical order
        if (plugins.length > 1)
        {
        	// Sorts the caller's array in place. The alphabetical order decides which plug-in gets
        	// a clashing id first and which one has to retry, so the result does not depend on
        	// directory listing order.
        	Arrays.sort(plugins);
        }
        
        final int MAX_ATTEMPTS = 10;
        ManifestParser parser = new ManifestParser();
        for (int i = 0; i < sz; i++) {
            String plugin = plugins[i];
            // The action plug-in directory is skipped whatever its letter case.
            if (plugin.equalsIgnoreCase(ACTION_PLUGIN)) {
            	continue;
            }
            URL manifestUrl = null;
            PluginDescriptorModel model = null;
            
            // get the plugin resource bundle for localization
            ResourceBundle bundle = null;
            URL installPathUrl = null;
            
            int nAttempts = 0;
            try {
            	installPathUrl = getPluginInstallPath(ctx, plugin);
                //try to read the plugin manifest file first 
                manifestUrl = getManifestXml(ctx, plugin, FILE_PLUGIN_MANIFEST);
                if( manifestUrl == null )
                {
                    if (isDebug)
                    	log.debug("plugin.xml not found, searching package.xml");
                    manifestUrl = getManifestXml(ctx, plugin, FILE_PACKAGE);
                    if (manifestUrl == null) {
                        log.error("Plugin manifest not found for plugin " + plugin);
                        continue;
                    }
                }
                else
            	{
                   try
                   {
                      bundle=getPluginResourceBundle( "plugin", installPathUrl );
                   }
                   catch( Throwable t )
                   {
                      // the resource bundle is optional
                   }
            	}
                model = parser.parseManifest(manifestUrl.openStream(), bundle, installPathUrl);
                
                //retry with a different plug-in id while the insert fails
                //on an integrity constraint (id clash) in the DB.
                while (true && nAttempts < MAX_ATTEMPTS) {
                	String pluginId = generatePluginId (plugin, nAttempts++);
                    if (isDebug)
                    log.debug("Plugin id '" + pluginId + "' generated for plugin '" + plugin + "'");
                                              
                	// Only a plug-in whose package is newer than its row overwrites that row;
                	// others keep the row as it is and reuse its id.
                	boolean bUpdate = false;
                	//this is not a system plugin, see if this need to be updated from the zip file
                	if (pluginsToBeUpdated != null && pluginsToBeUpdated.get(plugin) != null) {
                		bUpdate = true;
                	}
                    try {
                        processManifestInfo(plugin, model, pluginId, bUpdate, getPluginLibraryUrls(ctx, plugin));
                        if (isDebug)
                        log.debug("Plugin manifest loaded for plugin: " + plugin + ", pluginId: " + pluginId);
                        break;
                    } catch (HubException ex) {
                    	log.error(ex);
                        if (ex.getCause() instanceof SQLException) {
                            SQLException sqlEx = (SQLException) ex.getCause();
                            log.error("SQLSTATE=" + sqlEx.getSQLState() + 
                                         ", SQLCODE=" + sqlEx.getErrorCode() + 
                                         ", msg=" + sqlEx.getLocalizedMessage());
                            String classCode = SQLStateHelper.getSQLStateClassCode(sqlEx.getSQLState());
                            boolean isIC = SQLStateHelper.isIntegrityConstraintClassCode(classCode);
                            if (isIC && (nAttempts <= MAX_ATTEMPTS))
                        		continue;
                            else
                            	throw ex; // not an integrity constraint violation: rethrow
                        }
                        else
                        	throw ex;
                    } catch (SQLException ex) {
                        log.error("SQLSTATE=" + ex.getSQLState() + ", SQLCODE=" + ex.getErrorCode() + ", msg=" + ex.getLocalizedMessage());
                        String classCode = SQLStateHelper.getSQLStateClassCode(ex.getSQLState());
                        boolean isIC = SQLStateHelper.isIntegrityConstraintClassCode(classCode);
                        if (isIC && (nAttempts <= MAX_ATTEMPTS))
                    		continue;
                        else
                        	throw ex;
                    }
                }
                
            } catch (IOException e) {
                log.error("Failed to load plugin info from filesystem: " + plugin, e);                    
            } catch (HubException e) {
                log.error("\t  - failed to store plugin info in DB: " + plugin, e);
            } catch (Exception e) {
            	log.error("ProcessPackageInfo failed with exception: ", e);
            } 
            catch (Throwable t) {
            	log.error("ProcessPackageInfo failed with throwable/error: ", t);
            } 
        }
        
        
    }
    
    /**
     * Gets a plugin resource bundle 
     * @param name the resource bundle name
     * @param installURL the plugin installation URL
     * @return the resource bundle for the default locale
     */
    private static ResourceBundle getPluginResourceBundle(String name, URL installURL )
    {
    	ResourceBundle bundle = null;
    	
		Locale locale = Locale.getDefault();
		// The null parent limits lookups to the plug-in directory, so a bundle of the same name on
		// the application class path is never picked up. The JVM default locale is used, not the
		// request's. A missing bundle throws MissingResourceException, which callers treat as
		// having no bundle.
		URLClassLoader resourceLoader = new URLClassLoader(new URL[] { installURL }, null);
		bundle = ResourceBundle.getBundle(name, locale, resourceLoader);
		
    	return bundle;
    }
    
    /**
     * Load plug-ins for 'standalone' mode.
     * @param appPath      application path
     * @throws HubException
     */
  public static synchronized void loadPluginsStandalone (final String appPath) throws HubException {
      boolean isDebug = log.isDebugEnabled();
      
      String pluginsDir = appPath + "server/plugins";
      
      if (isDebug){
          log.debug("Loading plugins from path: " + pluginsDir);
      }
      
      // array with names of system plugins; all plugins are loaded as system ones
      ManifestParser parser = new ManifestParser();
      // Standalone mode loads only the directories named in SYS_PLUGINS, and every one of them is
      // loaded as a system plug-in.
      String[] sysPlugins = SYS_PLUGINS.toArray(new String[0]);
      
      PluginDescriptorModel model = null;
      String pluginId = null;
      String manifest = null;


      // get the plugin resource bundle for localization
      ResourceBundle bundle = null;
      URL installPathUrl = null;
      
      
      try {
    	  int i=0;
          for (String plugin : sysPlugins) {
              try {
            	  	model = null;
            	  	manifest = null;
            	  	bundle = null;
            	  	installPathUrl = null;
	              // pluginId comes from i, which is incremented only at the end of the loop body.
	              // A .svn directory or a missing manifest continues past that increment, so the
	              // next plug-in gets the same id. A name that is not a directory still uses one
	              // up.
	              pluginId = (i+1) + "";
	              File current = new File(pluginsDir + File.separator + plugin);
	              if (current.isDirectory()) {
	            	  String cp = current.getCanonicalPath(); //get the canonical path to check for SVN files
	            	  if (cp!=null && (cp.endsWith("/.svn") || cp.endsWith("\\.svn"))) {
	            		  continue;
	            	  }
	            	  installPathUrl = getPluginInstallPath(cp + File.separator);
                      File pluginXmlFile = new File(cp + File.separator + FILE_PLUGIN_MANIFEST);
                      
                      if (pluginXmlFile.exists())
                      {	
                    	manifest = cp + File.separator + FILE_PLUGIN_MANIFEST;
                        
                    	try
                        {
                           bundle=getPluginResourceBundle( "plugin", installPathUrl );
                        }
                        catch( Throwable tIGNORE )
                        {
                            // the resource bundle is optional
                        }
                      }else{
	                      File packageXmlFile = new File(cp + File.separator + FILE_PACKAGE);
	                      if (packageXmlFile.exists()) {
	                    	  manifest = cp + File.separator + FILE_PACKAGE;
	                      }else{
	                    		log.error("Plugin manifest not found for plugin " + plugin);
	                    		continue;
	                    	}
                      }
                      
                      if (manifest != null)
                      {
                          model = parser.parseManifest(manifest, bundle, installPathUrl);
                          if (isDebug){
                              log.debug("\t  - manifest info was loaded for " + model.getName());
                          }

                          // Only iice gets a class path here.
                          URL[] urls = null;
                          // this plug-in gets its own class path
                          if ("com.ibm.mashuphub.plugin.iice".equals(plugin)) {
                          	urls = PluginHelper.getPluginLibraryUrls(cp, plugin);
                          }
	                      boolean bUpdate = true; //update DB record if it exists for system plug-ins
	                      processManifestInfo(current.getName(), model, pluginId, bUpdate, urls);
                      }
	              }
              } catch (IOException e) {
                  log.error("\t  - failed to load plugin info from filesystem: " + e.getMessage());
              } catch (HubException e) {
                 log.error("\t  - failed to store plugin info in DB: " + e.getMessage());
              } catch (Exception e) {
            	  log.error("processManifestInfo failed with exception: ", e);
              } 
              catch (Throwable t) {
            	  log.error("processManifestInfo failed with throwable/error: ", t);
              } 
              i++;
          }
          
          if (isDebug){
              log.debug("Loading of the plugins completed.");
          }
          
          //Now register extension points
          registerExtensionPoints(descriptors);
          
          if (isDebug){
              log.debug("Extension point registration completed.");
          }
          
          //Now register extensions
          registerExtensions(descriptors);
          
          if (isDebug){
              log.debug("Extension registration completed.");
          }
          
          extensionMgr = ExtensionManager.getInstance();

          if (isDebug){
              log.debug("Extension manager created.");
          }
          
      } catch (Exception e) {
          throw new HubException(e);
      }
  }
  
    /**
     * Invokes install() of every installable plug-in; the "mashup" plug-in
     * is installed last.
     */
    public static void installPluginSamples() {
    	// make sure the "mashup" plug-in is the one which is installed last
    	IPluginDescriptor mashupDescriptor = null;
        for (IPluginDescriptor descriptor : descriptors.values()) {
        	if("com.ibm.mashuphub.plugin.mashup".equals(descriptor.getDir()))
        	{
        		mashupDescriptor = descriptor;
        		continue;
        	}
            // Throwable is caught so that one failing install() does not stop the rest.
            try {
                Plugin p = descriptor.getPlugin();
                if (p instanceof IInstallable) {
                    IInstallable ip = (IInstallable) p;
                    ip.install();
                }
            } catch (Throwable t) {
                log.error("Error invoking install() for plugin " + descriptor.getName(), t);
            } 
        }
        if(mashupDescriptor != null)
        {
            try {
                Plugin p = mashupDescriptor.getPlugin();
                if (p instanceof IInstallable) {
                    IInstallable ip = (IInstallable) p;
                    ip.install();
                }
            } catch (Throwable t) {
                log.error("Error invoking install() for plugin " + mashupDescriptor.getName(), t);
            } 
        }
    }
    
    /**
     * Build the plug-in descriptor instance.
     * @param data input map with all directory and manifest data.
     * @param urls   the plug-in library class path.
     * @return       built plug-in descriptor instance.
     */
      
    private static IPluginDescriptor buildDescriptorFromMap (Map <String, String> data, URL[] urls) {
               
        // Rebuilds a descriptor from a plugins row, which is needed when the package is gone and
        // only uninstall() has to run. The keys match those written by processManifestInfo.
        IPluginDescriptor descriptor = null;
        
        PluginDescriptorModel model = new PluginDescriptorModel ();
        String manifestVersion = data.get("manifestVersion");
        if (isDebug){
        	log.debug("***** buildDescriptorFromMap:"+manifestVersion);
        }
        if(!"1.0".equals(manifestVersion))
        {
            model.setPluginClassName(data.get("classname"));
        }
        model.setId(data.get("pluginid"));
        model.setManifestVersion(manifestVersion);
        model.setName(data.get("name"));
        model.setAuthor(data.get("creatorid"));
        model.setVersion(data.get("version"));
        model.setDir(data.get("dir"));
        model.setInstallPath(getPluginInstallPath(null, data.get("dir")));
        model.setCategory(data.get("category"));
        model.setDescription(data.get("description"));
        model.setIcon16Path(data.get("icon16path"));
        model.setIcon32Path(data.get("icon32path"));
        model.setIcon64Path(data.get("icon64path"));
        model.setEditorClassName(data.get("editor"));
        model.setGeneratorClassName(data.get("generator"));
        model.setCollectionClassName(data.get("collection"));
        model.setCollectionName(data.get("collectionname"));
        model.setSubCollection(data.get("objectType"));
        
        if("1.0".equals(manifestVersion))
        {
            descriptor =
                new PluginDescriptorAdapter (model, urls);
        }
        else
        {
            descriptor =
                new PluginDescriptorImpl (model, urls);
        }
        
        return descriptor;
    }
    

    /**
     * Writes or updates the plugins row for dir, builds a descriptor with the id stored in the DB,
     * registers it in descriptors and activates it. Returns that id, or null if no id could be
     * read back. Table exceptions propagate so that loadNonSysPlugins can retry on id clashes.
     */
    private static String processManifestInfo(String dir,
                                              PluginDescriptorModel model,
                                              String pid,
                                              boolean bUpdate, 
                                              URL[] urls) throws Exception {
        IPluginDescriptor descriptor = null;

        PluginsTable table = new PluginsTable();
        Map<String, String> data = new HashMap<String, String>();

        if (pid != null) {
            data.put("pluginid", pid);
        }
        String manifestVersion = model.getManifestVersion();
        // The class name is stored only for "2.0" manifests, while buildDescriptorFromMap reads it
        // back for every version other than "1.0".
        if("2.0".equals(manifestVersion))
        {
            data.put("classname", model.getPluginClassName());
        }
        model.setDir(dir);
        data.put("name", model.getName());
        data.put("creatorid", model.getAuthor());
        data.put("version", model.getVersion());
        data.put("dir", dir);
        data.put("category", model.getCategory());
        data.put("description", model.getDescription());
        data.put("icon16path", model.getIcon16Path());
        data.put("icon32path", model.getIcon32Path());
        data.put("icon64path", model.getIcon64Path());
        data.put("editor", model.getEditorClassName());
        data.put("generator", model.getGeneratorClassName());
        data.put("collection", model.getCollectionClassName());
        data.put("collectionname", model.getCollectionName());
        data.put("objectType", model.getSubCollection());
        data.put("manifestVersion", model.getManifestVersion());
        data.put("pluginstate", "1");

        //check if this system plugin or not
        if(Integer.parseInt(pid) > MAX_SYS_PLUGINS_SZ)
        {
            // Generated ids (4097 and up) are stored as non-system; positional ids 1..4096 as
            // system.
            data.put("issysplugin", "0");
        }
        else
        {
            data.put("issysplugin", "1");
        }
        
        //register plugin (or update it) in DB
        Map<String, String> withId = table.getPluginByDir(dir);
        String pluginId = null;
        
        // The row is matched by dir, not by id. An existing row keeps its pluginid, and pid only
        // goes into the data written. Without bUpdate the row is left untouched.
        if (withId != null) {
            pluginId = withId.get("pluginid");
            if (bUpdate) {
                table.updatePlugin(pluginId, data); 
            }
        } else {
            table.insertPlugin(data);
            // A new row is read back by dir to learn the id that was actually stored.
            withId = table.getPluginByDir(dir);
            pluginId = withId.get("pluginid");
        }

        if (pluginId == null) {
            return null;
        }

        // The descriptor is keyed by the stored id, which may differ from pid.
        model.setId(pluginId);
        
        // Manifest version "1.0" gets the adapter that exposes editor and generator plug-ins;
        // every other version gets PluginDescriptorImpl. buildDescriptorFromMap makes the same
        // choice.
        if("1.0".equals(manifestVersion))
        {
            descriptor = new PluginDescriptorAdapter(model, urls);
        }
        else
        {
            descriptor = new PluginDescriptorImpl(model, urls);
        }

        if (pluginId != null) {
	        // The descriptor is registered before activation, so a plug-in that fails in getPlugin
	        // stays in descriptors and only the error is logged.
	        descriptors.put (pluginId, descriptor);
	        
	        //Initialize the plugin now by activating it
	        try {
	            descriptor.getPlugin();
	        } catch (Exception ex) {
	            log.error("Error activating plugin: "+descriptor.getName(), ex);
	        }
        }

        return pluginId;
    }
    
	/**
	 * Add plug-ins to a union collection, creating the union collection if it
	 * does not exist yet.
	 * 
	 * @param unionName
	 * @param collection
	 */
    private static void addToUnion(String unionName, CollectionPlugin...collection)
    {
        // The entry under unionName must be a UnionCollectionPlugin, or the cast throws. "all" and
        // "ui.all" are separate keys, so the union and the meta-info collection of the same name
        // do not clash.
        UnionCollectionPlugin unionCollection =
            (UnionCollectionPlugin)exportedCollectionsInstances.get(unionName);
        if (unionCollection == null) {
            unionCollection = new UnionCollectionPlugin(Arrays.asList(collection), unionName, capitalize(unionName));
            exportedCollectionsInstances.put(unionName, unionCollection);
        } else {
        	unionCollection.addPlugin(collection);
        }
    }

	/**
	 * Add specified object type to collection of common meta-info objects.
	 * 
	 * @param collectionName
	 *            name of the collection to add object type to.
	 * @param objectType
	 *            object type to be added to the collection.
	 */
    public static void addToCommonMetaInfoCollection(String collectionName, String...objectType) {
    	// The title comes from the bare name, and the key gets the "ui." prefix: "all" is stored
    	// as "ui.all" with the title "All".
    	String title = capitalize(collectionName);
    	collectionName = COMMON_META_INFO_COLLECTION_PREFIX + collectionName;
    	CommonMetaInfoCollectionPlugin collection = (CommonMetaInfoCollectionPlugin)exportedCollectionsInstances.get(collectionName);
        if (collection == null) {
            collection = new CommonMetaInfoCollectionPlugin(collectionName, title);
            collection.addObjectTypes(objectType);
            exportedCollectionsInstances.put(collectionName, collection);
        } else {
        	collection.addObjectTypes(objectType);
        }
    }

    /**
     * Remove specified object types from the collection.
     * @param collectionName
     * @param objectType
     * @see #addToCommonMetaInfoCollection(String, String...)
     */
    public static void removeFromCommonMetaInfoCollection(String collectionName, String...objectType) {
    	collectionName = COMMON_META_INFO_COLLECTION_PREFIX + collectionName;
    	String allCollectionName = COMMON_META_INFO_COLLECTION_PREFIX + COLLECTION_NAME_ALL;
    	CommonMetaInfoCollectionPlugin collection = (CommonMetaInfoCollectionPlugin)exportedCollectionsInstances.get(collectionName);
        if (collection != null) {
	        // The "ui.all" collection only loses the given types; any other collection is dropped
	        // whole, whatever types are passed.
	        if (collectionName.equals(allCollectionName)) {
	        	collection.removeObjectTypes(objectType);
	        } else {
	        	exportedCollectionsInstances.remove(collectionName);
	        }
        }
    }
    
    /**
     * Add 'nonuploadables' category of Collections.
     * @param collectionName
     */
    private static void addToSudoNonUiCollections(String collectionName)
    {
    	// Registered with CollectionDelegator only, not in exportedCollectionsInstances, so it
    	// never appears in getCollectionPlugins.
    	CollectionDelegator.getInstance().addCollectionPlugin(collectionName, collectionName, new CollectionAdapter(new BaseCollection(collectionName), "0"));
    }
    
    
    /*
     * Upper-cases the first letter of each word.
     */
    private static String capitalize(String s) {
        // prev starts as a space, so the first character is upper-cased: "data list" gives "Data
        // List". Only characters after whitespace change; a null s throws.
        char prev = ' ';
        StringBuilder sb = new StringBuilder (s.length());
        for (int i = 0; i < s.length(); i++) {
        	char c = s.charAt(i);
        	if (Character.isWhitespace(prev)) {
        		sb.append(Character.toUpperCase(c));
        	} else {
        		sb.append(c);
        	}
        	prev = c;
        }
        return sb.toString();
    }

    //***********************************
    //* Entry related
    //***********************************

    /**
     * Creates the general entry object to be used during the entry processing.
     * @param id the entry id.
     * @return entry object.
     */
    public static Entry getEntryByID (final String id) {
    	Entry entry = null;
    	
    	if (id == null) {
			return null;
		}
    	Map <String, String> row = new ObjectTable().getObjectById(id);
    	
    	if (row == null) {
			return null;
		}
    	
    	entry = new Entry();
    	entry.setObjectId(id);
    	entry.setTitle(row.get("title"));
    	entry.setDescription(row.get("description"));
    	entry.setUrl(row.get("url"));
    	entry.setSaved("1".equalsIgnoreCase(row.get("saved")));
    	entry.setTrackedpermission("1".equalsIgnoreCase(row.get("trackedpermission")));
    	entry.setTrackable("1".equalsIgnoreCase(row.get("trackable")));
    	entry.setPub(isPublicEntry(id));
    	entry.setConcept(row.get("concept"));
    	entry.setCreatorId(row.get("creatorid"));
    	entry.setTimestamp(row.get("timestamp"));
    	entry.setVersion(row.get("version"));
    	// lifetime must be numeric; a null or non-numeric value throws.
    	entry.setLifeTime(Integer.parseInt(row.get("lifetime")));
    	entry.setMimetype(row.get("mimetype"));
    	
    	try	{
        	entry.setAttributes(
        	    new PlugindataTable().getAllAttributes(entry.getObjectId()));
    	} catch (Exception e) {
    		log.warn("Failed to get attributes for entry : " 
        			  + entry.getObjectId(), e);
    	}
    	
    	try {
        	HashMap<String, Parameter> tmp = new HashMap<String, Parameter>();
        	List<Map<String, String>> list = 
        	    new ParametersTable().getAllParameters(entry.getObjectId());
        	Parameter param = null;
        	for (Map<String, String> map: list) {
                param = new Parameter();
        	    param.setName(map.get("parametername"));
        	    param.setDisplayName(map.get("displayname"));
        	    param.setDefaultValue(map.get("defaultvalue"));
        	    param.setType(map.get("parametertype"));
        	    param.setId(map.get("id"));
        	    param.setOptional(map.get("optional"));
        	    param.setHelpText(map.get("helptext"));
        	    param.setParameterOrder(map.get("parameterorder"));
        	    param.setPrompt(map.get("prompt"));
        	    param.setTimestamp(map.get("timestamp"));
        	    // Keyed by name, so a duplicate parameter name keeps the last row.
        	    tmp.put(param.getName(), param);
        	}
        	entry.setParameters(tmp);
        } catch (Exception e) {
    		log.warn("Failed to get parameters for entry : " 
        			  + entry.getObjectId(), e);
        }
    	
    	HashMap<String, Resource> resources = new HashMap<String, Resource>();
    	for (Map<String, String> info: new ResourcesTable().getResourcesByObjectId(id)) {
    	    Resource resource = new Resource();
    	    resource.setFilename(info.get("filename"));
    	    resource.setMimetype(info.get("mimetype"));
    	    resource.setId(info.get("id"));
    	    resource.setTimestamp(info.get("timestamp"));
    	    resource.setObjectid(id);
    	    resources.put(resource.getFilename(), resource);
    	}
    	entry.setResources(resources);
    	
    	return entry;
    }

    /**
     * Creates a new entry based on request data and the pluginid.
     * @param rdata request data
     * @param login the creator id
     * @return the new entry id
     * @throws HubException 
     */
    public static String createEntry(final RequestData rdata,
			    			   		 final String login) throws HubException {
    	String pluginid = rdata.getParameter("pluginid");
    	boolean pub = false;
    	String title = rdata.getParameter("title");
    	String description = rdata.getParameter("description");
    	String version = rdata.getParameter("version");
    	rdata.getParameter("revcomment");
    	String tags = rdata.getParameter("tags");
    	
    	// An empty title falls back to the localized form title, then to "Untitled".
    	if (title == null || title.equals("")) {
    		ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.ui.nls.form", rdata.getLocale());
    		title = i18n.getString("form.title");
    		
    		if (title == null || title.equals("")) {
    			title = "Untitled";
    		}
    	}
    	
    	// A missing description, version or tags default to "", "1.0" and "". updateACL below then
    	// replaces the ACLs that createObject wrote.
    	String objectid = createObject(login,
    			   title, 
    			   ((description != null)?description:""),
    			   ((version != null)?version:"1.0"),
    			   ((tags != null)?tags:""),
    			   pluginid,
    			   pub);
        PluginsTable ptable = new PluginsTable();
        Map <String, String> row = ptable.getPluginById(pluginid);
        if (isDebug) {
        	log.debug("Object id = " + objectid);
	        if (row == null) {
	    		log.error("Plugin not found.");
	    		throw new IllegalArgumentException("Unknown plugin.");
	        }
        	log.debug("Plugin name = " + row.get("name"));
        }   	


        
        updateACL(rdata, UserManager.getUserLogin(), objectid);
        
    	return objectid;
    }
    //Add a default title to the entry if it is untitled
    public static void setDefaultEntryTitle(String objectId, String existingTitle, java.util.Locale locale, String pluginid) throws HubException {
    	if (objectId == null || locale == null || pluginid == null) {
    		return;
    	}
    	 ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.ui.nls.form", locale);
    	 String title = i18n.getString("form.title");
    	 
    	 String newTitle = "";
    	 
    	 // Only untitled entries, or ones still carrying the generic form title, are renamed, e.g.
    	 // to the localized feed title followed by the object id.
    	 if (existingTitle == null || existingTitle.equals("") || existingTitle.equals(title))
    	 {
	    	 String pluginType = null;
	    	 
	    	 try {
	    		 // getPluginType throws for an unknown plug-in id, and the generic title is used
	    		 // then.
	    		 pluginType = getPluginType(pluginid);
	    	 }
	    	 catch (IllegalArgumentException illegalArg) {
	    		 pluginType = null;
	    	 }
	    	 
	    	 
	    	 if(pluginType == null ) {
	    		 newTitle = title + ' ' + objectId;
	    	 }
	    	 else if (pluginType.equals("feed") ||
	    			  pluginType.equals("wmq")) 
	    	 {
	 	 		 
	 	 		newTitle = i18n.getString("form.title.feed") +  ' ' + objectId;
	 	 		
	 	 	 }
	 	 	 
	 	 	 else if (pluginType.equals("mashup"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.data.mashup") +  ' ' + objectId;
	 	 	 }
	    	 else if (pluginType.equals("mashuppage") || pluginType.equals("page"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.page") +  ' ' + objectId;
	 	 	 }
	    	 
	    	 else if (pluginType.equals("lightweightWP") || pluginType.equals("widget") || pluginType.equals("iwidget") || pluginType.equals("iwidgetURL") || pluginType.equals("iwidgetPackage") || 
	    			 pluginType.equals("widgetgen") || pluginType.equals("qedwidget"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.widget") +  ' ' + objectId;
	 	 	 }
	 	 	 
	    	 else if (pluginType.equals("restservice") || pluginType.equals("restService"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.restservice") +  ' ' + objectId;
	    	 }
	 	 	else if (pluginType.equalsIgnoreCase("space") || pluginType.equalsIgnoreCase("spacetemplate"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.space") +  ' ' + objectId;
	    	 }	
	    	 else if (pluginType.equalsIgnoreCase("widgetTemplatePkg"))
	    	 {
	 	 		newTitle = i18n.getString("form.title.widgettemplate") +  ' ' + objectId;
	 	 	 }
	 	 	 else 
	 	 	 {		
					newTitle = title + ' ' + objectId;
	 	 	 }
	 	 	
	    	 ObjectTable ot = new ObjectTable();
	    	 try {
	    		 ot.updateTitle(objectId, newTitle);
	    	 }
	    	 catch (HubException ex) {
	    		 log.error(ex);
	    		 throw new HubException(ex);
	    	 }
    	 }//end if
    }

    /**
     * Handles assigning acls to objects.
     * @param rdata
     * @param author
     * @param objectid
     * @return 1 if the entry is public, 0 otherwise
     * @throws HubException
     */
    public static int updateACL(final RequestData rdata, final String author, final String objectid) throws HubException {
		// Replaces all ACLs of the object: the old ones are deleted, then the creator gets read
		// and edit. "public" and any unrecognized or missing value add the public ACL and return
		// 1; "private" and "custom" return 0.
		String permissions = rdata.getParameter("permissions");
		
		AclsTable aclTable = new AclsTable();
		
		//delete all old acls
		aclTable.deleteAllForObject(objectid);
		
		//add the entry creator
		aclTable.addObjectUserAcl(author, objectid, true, true);			

		
		//1 = public, 0 = not public, by default it is 1
		int isPublic = 1;
		
		if ("public".equalsIgnoreCase(permissions)) {
			if (isDebug) {
				log.debug("Permissions were set to public.");
			}			
			aclTable.addPublicAcl(objectid);
		} else if ("private".equalsIgnoreCase(permissions)) {
			if (isDebug) {
				log.debug("Permissions were set to private.");
			}
			aclTable.addPrivateAcl(objectid);
			isPublic = 0;
		} else if ("custom".equalsIgnoreCase(permissions)) {
			if (isDebug) {
				log.debug("Permissions were set to custom.");
			}
			try {
				// _acl_group_delta maps group names to JSON holding "read" and "edit", and only
				// the string "1" grants: {"g1":{"read":"1","edit":"0"}} gives read only. Null
				// values are skipped. A parse error is logged at debug level only, and ACLs added
				// before it stay.
				JSONObject acl = JSONObject.parse(Util.unescapeHtmlString(rdata.getParameter("_acl_group_delta")));
				
		        Iterator<Object> it = acl.keySet().iterator();
		        String tmp_key = null;
		        JSONObject tmp_obj = null;
		        boolean read = false;
		        boolean edit = false;
		        Object checkIfNull = null;
		        Object tmp_value = null;
		        while (it.hasNext()) {
		        	tmp_key = it.next().toString();
		        	checkIfNull = acl.get(tmp_key);
		        	if(checkIfNull != null){
			        	tmp_obj = JSONObject.parse(checkIfNull.toString());
			        	tmp_value = tmp_obj.get("read");
			        	if (tmp_value != null) {
			        		read = "1".equals(tmp_value.toString());
			        	} else {
			        		read = false;
			        	}
			        	tmp_value = tmp_obj.get("edit");
			        	if (tmp_value != null) {
			        		edit = "1".equals(tmp_value.toString());
			        	} else {
			        		edit = false;
			        	}
		        		if (tmp_key.equals("ANONYMOUS")) {
			        		//this is role Anonymous, so we should always overwrite edit to false,
		        			//regardless whatever it passed in
			        		edit = false;
			        	}
		        		aclTable.addObjectGroupAcl(tmp_key, objectid, read, edit);
		        	}
		        }
			} catch (Exception e) {
				if (isDebug) {
					log.debug("Faild to parse custom group ACL: " 
							   + Util.unescapeHtmlString(rdata.getParameter("_acl_group_delta")), e);
				}
			}
			
			try {
				// Same format for users; the ANONYMOUS override does not apply here.
				JSONObject acl = JSONObject.parse(Util.unescapeHtmlString(rdata.getParameter("_acl_user_delta")));
				
		        Iterator<Object> it = acl.keySet().iterator();
		        String tmp_key = null;
		        JSONObject tmp_obj = null;
		        boolean read = false;
		        boolean edit = false;
		        Object tmp_value = null;
				Object checkIfNull = null;
		        while (it.hasNext()) {
		        	tmp_key = it.next().toString();
		        	checkIfNull = acl.get(tmp_key);
		        	if(checkIfNull != null){
			        	tmp_obj = JSONObject.parse(checkIfNull.toString());
			        	tmp_value = tmp_obj.get("read");
			        	if (tmp_value != null) {
			        		read = "1".equals(tmp_value.toString());
			        	} else {
			        		read = false;
			        	}
			        	tmp_value = tmp_obj.get("edit");
			        	if (tmp_value != null) {
			        		edit = "1".equals(tmp_value.toString());
			        	} else {
			        		edit = false;
			        	}
		        		aclTable.addObjectUserAcl(tmp_key, objectid, read, edit);
		        	}
		        }
			} catch (Exception e) {
				if (isDebug) {
					log.debug("Failed to parse custom user ACL: " 
							   + Util.unescapeHtmlString(rdata.getParameter("_acl_user_delta")), e);
				}
			}
			
			isPublic = 0;
		} else {
			//set the default
			log.warn(" *** TEST *** ACLS was set to the default values.");
			new AclsTable().addPublicAcl(objectid);
		}
		return isPublic;
    }
	
	
	/**
	 * Handles creation of the shell of an entry (ie, no parameters yet, resources yet, etc), and sets before and after info.
	 * Where "before" info is anything that needs to be set before the configuration form is generated, and "after" info is anything
	 * that should be set after the configuration form is submitted.
	 * @param login
	 * @param title
	 * @param description
	 * @param version
	 * @param tagsString
	 * @param pluginId
	 * @param isPublic
	 * @return
	 * @throws HubException
	 */
    public static String createObject(String login, String title, String description, 
    								String version, String tagsString, String pluginId,
                                    boolean isPublic) throws HubException {    	
    	return createObject(login, title, description, version, tagsString, pluginId, isPublic, null);
    }

	/**
	 * Handles creation of the shell of an entry (ie, no parameters yet, resources yet, etc), and sets before and after info.
	 * Where "before" info is anything that needs to be set before the configuration form is generated, and "after" info is anything
	 * that should be set after the configuration form is submitted.
	 * @param login
	 * @param title
	 * @param description
	 * @param version
	 * @param tagsString
	 * @param pluginId
	 * @param isPublic
	 * @param uuid
	 * @return
	 * @throws HubException
	 */
    public static String createObject(String login, String title, String description, 
    								String version, String tagsString, String pluginId,
                                    boolean isPublic, String uuid) throws HubException {
  	
		// getPluginType throws IllegalArgumentException for an unregistered plug-in id before any
		// row is written.
		ObjectTable ot = new ObjectTable();

		//create entry in objectdata and object, set the creator, title, description, etc.
        String objectid = ot.addObject(title, description, version, login, null, 
                                           null, null, isPublic, getPluginType(pluginId), pluginId,
                                           uuid);

        //add a default row to the objectdata table
        ObjectdataTable odt = new ObjectdataTable();		
        odt.insertNewData(objectid);
        
        //insert tags, delete old ones
    	TagsTable ttable = new TagsTable();
    	ttable.updateTagsForObject(objectid, login, tagsString);

        //add ACLs for the new entry
        AclsTable aclTable = new AclsTable();
        
		//add the entry creator
		aclTable.addObjectUserAcl(login, objectid, true, true);
        				
		//the public acl is added only for public objects
		if (isPublic) {
			aclTable.addPublicAcl(objectid);
		} else {
			aclTable.addPrivateAcl(objectid);
		}
        return objectid;
    }    
    
    /**
     * Creates the complete client id for the InBrowser.
     * @param pluginId the plugin id.
     * @param objectId the object id.
     * @return client id.
     */
    public static String getClientId(final String pluginId, 
    		final String objectId) {
    	// Example: plug-in "12" and object "34" give "hub_plugins_12_34"; getClientMe prefixes the
    	// same string with "hub.managers.plugins.".
    	return "hub_plugins_" + pluginId + "_" + objectId;
    }
    

    /**
     * This method is designed to be used only for JSP pages where request attributes are available.
     * 
     * @param pluginId the plugin id.
     * @param objectId the object id.
     * @return client Me string: property path to the object in the Dojo namespace.
     */
    public static String getClientMe(final String pluginId,
    		final String objectId) {
    	return "hub.managers.plugins." + "hub_plugins_" + pluginId + "_" + objectId;
    }

    /**
     * This method is designed to be used only for JSP pages where request attributes are available.
     * 
     * @param pluginId the plugin id.
     * @param objectId the object id.
     * @return client Me string: property path to the object in the Dojo namespace.
     */
    public static String getActionClientMe(final String pluginId,
    		final String objectId) {
    	return "hub.managers.actions." + "hub_actions_" + pluginId + "_" + objectId;
    }
    

    
    /**
     * Gets a plug-in ID by specified object. 
     * @param objectId object ID.
     * @return  a plug-in ID. NULL is returned if no object found.
     */
    public static String getPluginIdByObjectId(String objectId) {
    	String pluginId = null;
    	ObjectTable ot = new ObjectTable();
    	try {
    		pluginId = ot.getPluginId (objectId);
    	} catch (HubException ex) {
    		log.error("Unable to get plugin id from objectId="+objectId, ex);
    	}
    	return pluginId;
    }
    
	/**
	 * Get information for the plugin by specified ID.
	 * 
	 * @param id
	 *            plug-in ID.
	 * @return <code>Map</code> object which contains information about the
	 *         plug-in of <code>null</code> if the object with specified ID is
	 *         not found in database.
	 */
    public static Map<String, String> getPluginInfo(String id) {
    	return new PluginsTable().getPluginById(id);
    }
    
    
	/**
	 * Get information about all plugins.
	 * 
	 * @return plugin information. Each element in the returned list is a map of
	 *         <key, value> pairs containing information about one plugin.
	 */
    public static List<Map<String, String>> getPluginInfo() {
    	return new PluginsTable().getAllPlugins();
    }
    
    public static Map<String, String> getPluginInfoByName(String name) {
    	return new PluginsTable().getPluginByName(name);
    }
    
    public static void deleteEntry(String entryid, String pluginid) throws HubException {
    	
    	//relation table, object table, plugindata
    	//relationtable will be done in dependencymanager
		try {
			DependencyManager.getInstance().clearDependencies(entryid);
		} catch (DependencyException ex) {
			//should log, but not stop
			log.error("Unable to remove dependencies for entry id: "+entryid, ex);
		}
		
		//object table
		ObjectTable objTable = new ObjectTable();
		objTable.deleteAllForObject(entryid);
		
		//plugindata
		PlugindataTable plugindataTable = new PlugindataTable();
		plugindataTable.deleteAllForObject(entryid);
		
		ObjectHelper.deleteObject(entryid);
		
    }

    public static int deleteEntry(String entryid, Connection connection) throws HubException {
    	int i = 0;
    	
    	//relation table, object table, plugindata
    	//relationtable will be done in dependencymanager
		try {
			DependencyManager.getInstance().clearDependencies(entryid);
		} catch (Exception ex) {
			//should log, but not stop
			log.error("Unable to remove dependencies for entry id: "+entryid, ex);
		}
		
		//object table
		ObjectTable objTable = new ObjectTable();
		// Returns the sum of the row counts reported by the three steps, all run on the given
		// connection.
		i = objTable.deleteAllForObject(entryid, connection);
		
		//plugindata
		PlugindataTable plugindataTable = new PlugindataTable();
		i += plugindataTable.deleteAllForObject(entryid, connection);
		
		i += ObjectHelper.deleteObject(entryid, connection);
		
		return i;
    }
    
    /** 
     * Get the type of the plugin by specified ID.
     * 
     * @param pluginId the plugin id
     * @return the type of the plugin. Not <code>null</code>.
     * @throws IllegalArgumentException if requested plugin does not exist in
     *         system.
     */
    public static synchronized String getPluginType(String pluginId) {
        IPluginDescriptor desc = descriptors.get(pluginId);
        if (desc == null) {
            throw new IllegalArgumentException("There is no plugin with id = " + pluginId);
        }
        // Defaults to "feed" for descriptors that are not internal or have no sub-collection.
        String subCollection = "feed";
        if(desc instanceof IInternalPluginDescriptor)
        {
            String sub = ((IInternalPluginDescriptor)desc).getSubCollection();
            if(sub != null)
            {
                subCollection = sub;
            }
        }
        return subCollection;
    }
    
	/**
	 * Handles cloning of an entry.
	 * 
	 * @param entryid
	 *            the object id of the entry to clone
	 * @param username
	 *            the username of the clone's creator
	 * @return the object id of the clone
	 * @throws HubException
	 */
	public static String cloneEntry(String entryid, String username) throws HubException {
		return cloneEntry(entryid, username, false);
	}
    
	/**
	 * Clone an entry.
	 * 
	 * @param entryid
	 *            the object id of the entry to clone
	 * @param username
	 *            the username of the clone's creator
	 * @return the object id of the clone
	 * @throws HubException
	 */
	public static String cloneEntry(String entryid, String username, boolean isSaved) throws HubException {
		String cloneid = null;
		//Check for read permission of the entry, if not then bail
		AclManager am = AclManager.getInstance();
		// Returns null without copying when the user cannot read the entry, or when cloneObject
		// gives no id.
		boolean canClone = am.canUserReadObject(entryid, username);
		if (canClone) {
			ObjectTable ot = new ObjectTable();
			//create a new entry and copy all object data into it
			cloneid = ot.cloneObject(entryid, username);
			if (cloneid != null) {

				//fix the url (contains the old objectid)
				String baseUrl = ConfigFileHelper.getBaseURL();
				String pluginid = PluginHelper.getPluginIdByObjectId( cloneid );
				String url = PluginController.createGenerationURL( baseUrl, cloneid, pluginid );
				ot.updateObject( cloneid, url, isSaved );
				
				//plugindata
				PlugindataTable pdt = new PlugindataTable();
				pdt.cloneObject(entryid, cloneid, username);

				//resources
				ResourcesTable rt = new ResourcesTable();
				rt.cloneObject(entryid, cloneid);
				
				//parameters
				ParametersTable pt = new ParametersTable();
				pt.cloneObject(entryid, cloneid, username);				
				
				//add a default row to the objectdata table
				ObjectdataTable odt = new ObjectdataTable();
				odt.insertNewData(cloneid);

				//add ACLs for the new entry
				AclsTable aclTable = new AclsTable();

				//add the entry creator
				aclTable.addObjectUserAcl(username, cloneid, true, true);

				// add a public acl
				aclTable.addPublicAcl(cloneid);
			}
		}
		return cloneid;
	}

	/**
	 *	Checks if entry was generated by mashup plugin or not
	 */
	public static boolean isMashupSystemPlugin(String pluginId) {
		IPluginDescriptor descriptor = getPluginDescriptorById(pluginId);
		if (descriptor != null) {
			String dir = descriptor.getDir();
			if (dir != null && dir.equals("com.ibm.mashuphub.plugin.mashup")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *	Checks if entry was generated by managed collection plugin or not
	 */
	public static boolean isManagedCollectionSystemPlugin(String pluginId) {
		IPluginDescriptor descriptor = getPluginDescriptorById(pluginId);
		if (descriptor != null) {
			String dir = descriptor.getDir();
			if (dir != null && dir.equals("com.ibm.mashuphub.plugin.datalist")) {
				return true;
			}
		}
		return false;
	}
	/**
	 *	Checks if entry was generated by feed plugin or not
	 */
	public static boolean isFeedSystemPlugin(String pluginId) {
		IPluginDescriptor descriptor = getPluginDescriptorById(pluginId);
		if (descriptor != null) {
			String dir = descriptor.getDir();
			if (dir != null && dir.equals("com.ibm.mashuphub.plugin.feed")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isIWidgetUrlSystemPlugin(String pluginId) {
		IPluginDescriptor descriptor = getPluginDescriptorById(pluginId);
		if (descriptor != null) {
			String dir = descriptor.getDir();
			if (dir != null && (dir.equals("com.ibm.mashuphub.plugin.iwidgeturl") || dir.equals("com.ibm.mashuphub.plugin.widgetgen"))) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Deletes every path listed in the plug-in's install.log, resolved against basePath, and then
     * the log itself. Lines that resolve outside basePath are skipped.
     */
    private static void removePluginFiles(String basePath, String pluginDir) {
        String installLog = basePath + "server" + File.separator 
                                     + PLUGIN_DIR + File.separator 
                                     + pluginDir + File.separator 
                                     + FILE_INSTALL_LOG;
        if (isDebug) {
            log.debug("Remove files described in: " + installLog);
        }
        
        try {
            BufferedReader reader = new BufferedReader (new FileReader(installLog));
            String tmp = null;
            File file_tmp = null;
            List<File> toBeRemoved = new ArrayList<File> ();
            
            for(tmp = reader.readLine(); tmp!=null; tmp = reader.readLine()) {
            	file_tmp = resolveInsideBase(basePath, tmp);
            	if (file_tmp == null) {
            		log.warn("Skipping path outside of the base directory: " + tmp);
            		continue;
            	}
            	// Directories are listed before their contents, so they fail to delete on this
            	// pass and are retried below.
            	if(!file_tmp.delete()) {
            		toBeRemoved.add(file_tmp);
            	}
            }
            
            reader.close();
            // The log is deleted before the retry pass so that the plug-in directory can become
            // empty.
            new File(installLog).delete();
            
            // directories can only be deleted once they are empty: repeat while anything gets deleted
            File [] arr_files = toBeRemoved.toArray(new File[toBeRemoved.size()]);
            boolean oneMoreTimePlz = true;
            // Repeats until a pass deletes nothing. Example: with log lines "d/" and "d/f", "d/"
            // fails, "d/f" is deleted, then the next pass removes "d/". Paths that still cannot be
            // deleted are left without notice.
            while(oneMoreTimePlz) {
            	oneMoreTimePlz = false;
            	for(int i=0; i < arr_files.length; i++) {
            		if(arr_files[i] != null) {
            			if(arr_files[i].delete()) {
            				oneMoreTimePlz = true;
            				arr_files[i]= null;
            			}
            		}
            	}
            }

        } catch (Exception e) {
            log.error("Failed to remove files logged in " + installLog, e);
        }
    }

    /**
     * Resolves a path relative to the base path and returns it only when it
     * lies inside the base directory.
     * @return the resolved file, or <code>null</code> if it is outside the base directory
     */
    private static File resolveInsideBase(String basePath, String name) throws IOException {
        // Both paths are canonical, so ".." is resolved before the check. Example: base "/app/"
        // and name "../etc/x" give "/etc/x", which is outside, so null is returned.
        File base = new File(basePath).getCanonicalFile();
        // name is appended with no separator, so basePath must end with one.
        File target = new File(basePath + name).getCanonicalFile();
        String basePrefix = base.getPath();
        // The trailing separator keeps a sibling such as "/app2/x" from matching base "/app".
        if (!basePrefix.endsWith(File.separator)) {
            basePrefix = basePrefix + File.separator;
        }
        if (target.equals(base) || target.getPath().startsWith(basePrefix)) {
            return target;
        }
        return null;
    }
    
    /**
     * Extracts WEB-INF/plugins/<pluginName>.zip with every entry resolved against basePath, so
     * entries carry paths from the application root, e.g. "server/plugins/foo/plugin.xml". Writes
     * install.log listing the entries for removePluginFiles. All failures are logged, never
     * thrown.
     */
    private static void unpackPluginFiles(String basePath, 
											String pluginName,
											boolean allowWebInfDeploy) {
	   
	   try {
		   // Directory where the zip files were uploaded/copied. The file names <pluginName>.zip.
		   String dirPath = basePath + WEB_INF_DIR + File.separator + PLUGIN_DIR;
		   if (isDebug) {
		       log.debug("Process plugins archives from path: " + dirPath + ", WEB-INF allowed: " + allowWebInfDeploy);
		   }
		   
		   ZipFile zip = null;
		   ZipEntry entry = null;
		   InputStream input = null;
		   FileOutputStream output = null;
		   byte[] buffer = new byte[1024];
		   int n = 0;
		   StringBuffer installLog = null;
		   
		   String manifest_xml = null;
		   
		   File pluginFile = null;
		   if (isDebug) {
		       log.debug("Unpack plugin: " + pluginName);
		   }
		   try {
		       pluginFile = new File (dirPath + File.separator + pluginName + PLUGIN_EXT);
		       zip = new ZipFile (pluginFile);
		       installLog = new StringBuffer ();
		       
		       // The package is checked as a whole before anything is written; a rejected package
		       // extracts nothing and gets no install.log.
		       if (!canPluginBeInstalled(zip, allowWebInfDeploy)) {
		           log.warn("The " + pluginName + " plugin can't be installed.");
		           return;
		       }
		       
		       Enumeration entries = zip.entries();
		
		       File file2write = null;
		       
		       while (entries.hasMoreElements()) {
		          entry = (ZipEntry) entries.nextElement();
		          // resolveInsideBase returns null for entries that would land outside basePath.
		          File target = resolveInsideBase(basePath, entry.getName());
		          if (target == null) {
		              log.warn("Skipping zip entry outside of the base directory: " + entry.getName());
		              continue;
		          }
		          // Logged before the exists check below, so files that were already there are
		          // listed too and removePluginFiles will later delete them.
		          installLog.append(entry.getName());
		          installLog.append("\r\n");
		          if (isDebug) {
		              log.debug(entry.getName());
		          }
		          
		          if (entry.isDirectory()) {
		              // Assume directories are stored parents first then children.
		              target.mkdirs();
		              continue;
		          } 
		          // The last entry named like a manifest decides where install.log is written.
		          if (entry.getName().endsWith(FILE_PACKAGE) || entry.getName().endsWith(FILE_PLUGIN_MANIFEST)) {
		              manifest_xml = entry.getName();
		          }
		          
		          file2write = target;
		          if (file2write.exists()) {
		              //file or directory already exists, no need to unpack/unzip it
		              continue;
		          }
		          
		
		          // A file entry whose parent directory does not exist makes FileOutputStream
		          // throw, which ends the unpack before install.log is written.
		          input = zip.getInputStream(entry);
		          output = new FileOutputStream(file2write);
		          while ((n = input.read(buffer)) > 0) {
		             output.write(buffer, 0, n);
		          }
		          
		          output.flush();
		          output.close();
		          input.close();
		       }
		
		       //create a log file that contains list of installed (deployed) files
		       File logFile = new File((new File(basePath + manifest_xml)).getParent() 
		                                   + File.separatorChar + PluginHelper.FILE_INSTALL_LOG);
		       if (isDebug) {
		           log.debug("Log file: " + logFile);
		       }
		       // install.log goes in the manifest's directory, e.g.
		       // server/plugins/foo/install.log, which is where removePluginFiles looks for it.
		       // Without a manifest entry, the path is built from basePath + "null" and the log
		       // lands in basePath itself.
		       logFile.createNewFile();
		       FileWriter logWriter = new FileWriter(logFile);
		       logWriter.write(installLog.toString());
		       logWriter.close();
		       logWriter = null;
		   } catch(Exception e) {
			   log.warn("Failed to process the " + pluginFile + " file.", e);
		   } finally {
			   installLog = null;
			   if(input != null) {
				   input.close();
				   input = null;
			   }
			   if(output != null) {
				   output.close();
				   output = null;
			   }
		       if(zip != null) {
		    	   zip.close();
		    	   zip = null;
		       }
		   }      
		} catch (Exception e) {
			log.error("Failed to unpackPluginFiles, base path = " + basePath 
						+ "; plugin name " + pluginName, e);
		}
    }
    
    /**
     * Maps each plug-in dir to its package for every *.zip in WEB-INF/plugins. If two packages
     * name the same dir, the later one in listFiles order wins. An exception on one package ends
     * the scan, and what was collected so far is returned.
     */
    private static Map<String, PluginPackageDescriptor> getPluginsFiles(String baseDir) {
        
        String dirPath = baseDir + WEB_INF_DIR + File.separator + PLUGIN_DIR;
        if (isDebug) {
        	log.debug("Loading plugins from : " + dirPath);
        }
        
        //Map key is a plug-in dir-name 
        Map<String, PluginPackageDescriptor> result = new LinkedHashMap<String, PluginPackageDescriptor>();

        try {
            File dir = new File(dirPath);
            FilenameFilter filter = new FilenameFilter() 
            {
            	public boolean accept(File dir, String name) {
            		return name.endsWith(PLUGIN_EXT);
            	}
            };
        
            
            
            if (dir != null && dir.exists() && dir.isDirectory()) {
                for (File pluginFile : dir.listFiles(filter)) {
                    PluginPackageDescriptor zipInfo = new PluginPackageDescriptor (pluginFile);
                    String pluginDir = zipInfo.getPluginDir();
                    if (pluginDir == null || "".equals(pluginDir)) {
                        log.error("Plugin package: " + zipInfo.getPluginFileName() + " invalid, missing [plugin dir] folder");
                    } else {
                        result.put(pluginDir, zipInfo);
                    }
                }
            }

        } 
        catch (Exception e) {
			  log.error("Failed to getPluginsFiles, baseDir = " 
						+ baseDir, e);
        }
        return result;
    }
    
    /**
     * Removes the plugins row, then every object of the plug-in through deleteEntry. Failures are
     * logged, and an exception stops deletion of the remaining objects.
     */
    private static void clearDBRecords(String pluginid) {
    	try {
	        new PluginsTable().deletePluginById(pluginid);
	        //remove all entries of this plugin
	        ObjectTable objectTable = new ObjectTable();						
	        List<Map<String, String>> objectIds = objectTable.getObjectsIdsByPluginId(pluginid);
	        String objectid = null;
	
	        for (Map<String, String> tmp_object : objectIds) {
	            objectid = tmp_object.get("objectid");
	            if (objectid != null) {
	            	PluginHelper.deleteEntry(objectid,pluginid);
	            	objectid = null;
	            }
	        }
    	} catch (Exception e) {
    		log.error("Failed to clearDBRecords, pluginid = " 
			  			+ pluginid, e);
    	}
    }
    

    
	/**
	 * Rejects a package with WEB-INF entries when these are not allowed. Also rejects one that
	 * ships a class already loadable by this class's loader, whether loose under WEB-INF/classes
	 * or inside a jar under WEB-INF/lib. Entries unpack relative to the application root, so
	 * WEB-INF entries would land in the web application's own WEB-INF.
	 */
	private static boolean canPluginBeInstalled(ZipFile zip, boolean allowWebInfDeploy) {

	    Enumeration entries = zip.entries();
	    
		ZipEntry entry = null;
		String name = null;
		
		File jar_file = null;
		JarFile jar = null;

		while(entries.hasMoreElements()) {
		    // A failure on one entry is swallowed by the empty catch below, and the scan goes on
		    // with the next entry.
		    try {
				entry = (ZipEntry) entries.nextElement();
				name = entry.getName();
				
				if (!allowWebInfDeploy && name != null && name.startsWith(WEB_INF_DIR)) {
				    log.warn("\tWEB-INF folder cannot be included in plugin package file.");
				    return false;
				}
				
				if(entry.isDirectory()) {
				    continue;
				}
				
				if(name.startsWith(WEB_INF_CLASSES) && name.endsWith(CLASS_EXT)) {
					// Example: "WEB-INF/classes/a/b/C.class" becomes "a.b.C".
					name = name.substring(WEB_INF_CLASSES.length(), name.lastIndexOf(CLASS_EXT));
					name = name.replace('/', '.');
					
					if(isClassLoaded(name))	{
					    log.warn("\t" + name + " - has already been loaded.");
						return false;	
					}
				} else if(name.startsWith(WEB_INF_LIB) && name.endsWith(JAR_EXT)) {
					name = name.substring(WEB_INF_LIB.length(), name.length() - JAR_EXT.length());
	
					// The nested jar is copied to a temp file because JarFile is opened from a
					// file.
					jar_file = File.createTempFile(name, JAR_EXT);
					try {
						unzipToFile(zip, entry, jar_file);
						jar = new JarFile(jar_file);
						
						Enumeration<JarEntry> en = jar.entries();
						while(en.hasMoreElements())
						{
							String ename = en.nextElement().getName();
							if(!ename.endsWith(CLASS_EXT))
							{
									continue;
							}
							ename = ename.substring(0, ename.lastIndexOf(CLASS_EXT));
							ename = ename.replace('/', '.');
							if(isClassLoaded(ename)) {
							    log.warn("\t" + ename + " - has already been loaded (" + name + JAR_EXT + ").");
								return false;
							}
						}
					} finally {
						if (jar != null) {
							jar.close();
							jar = null;
						}
						jar_file.delete();
					}
				}
		    } 
		    catch (Exception ex) {
		    	
			}
		}
	
		return true;
	}
	
	private static boolean isClassLoaded(String name) {
		try	{
			// loadClass loads the class without initializing it, and a class found this way stays
			// loaded.
			return PluginHelper.class.getClassLoader().loadClass(name) != null;
		} 
		catch(ClassNotFoundException e) {
			return false;
		}		
	}
	
	private static void unzipToFile(ZipFile zip, ZipEntry entry, File file) {
	    InputStream input = null;
	    FileOutputStream output = null;
		byte[] buffer = new byte[1024];
		int n = 0;
	
		try	{
			input = zip.getInputStream(entry);
			output = new FileOutputStream(file);
			
			while((n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
			}
		} catch (FileNotFoundException e) {
			log.warn("Failed to unzip a file: zip file - " 
					  + zip.getName()
					  + ", zip entry - " + entry.getName() 
					  + ", file - " + file.getAbsolutePath(), e);		    
		} catch (IOException e) {
			log.warn("Failed to unzip a file: zip file - " 
					  + zip.getName()
					  + ", zip entry - " + entry.getName() 
					  + ", file - " + file.getAbsolutePath(), e);
		} finally {
		    try {
				if(input != null) {
					input.close();
					input = null;
				}
			} catch (IOException e) {

			}
			
			try {
				if(output != null) {
					output.close();
					output = null;
				}
			} catch (IOException e) {
				
			}
		}
	}
	/**
	 * Returns the username being used for install
	 */
	public static String getUserNameForInstall(){
		String result = UserManager.getUserLogin();
		// With no logged-in user, falls back to the first admin by name who has a non-empty
		// username. May still return null or empty when there is none.
		if (result == null || result.length() == 0){
			List<Map<String, String>> admins = new UserTable().getAdminsOrderedByName();
			for(Map<String, String> user : admins)
			{
				result = user.get("username");
				if(result!=null && result.length() > 0){
					return result;
				}
			}			
		}
		
		return result;
	}

	public static String parseLastModifiedHeaderToUnixTimestamp(String dateTime) {
		// The three HTTP date forms, tried in order; the first that parses wins. The result is
		// epoch milliseconds as a string, or null when none parses. Day and month names are
		// English, as HTTP dates are.
		SimpleDateFormat formats[] = {
			new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US),  // Sat, 14 Sep 2013 02:19:26 GMT
			new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US),   // Saturday, 14-Sep-13 02:19:26 GMT
			new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US)         // Sat Sep 14 02:26:51 2013
		};
		Date d = null;
		for (int i=0; i<formats.length; i++) {
			try {
				d = formats[i].parse(dateTime);
				break;
			} catch (Exception x) { /* try next format */ }
		}
		return d != null ? ("" + d.getTime()) : null;
	}


	// wraps the request data into an execution context
    public static byte[] retrieveDataFromUrl(RequestData rdata, String url, String timestamp) throws Exception {
    	IExecutionContext context = new BaseExecutionContext(rdata);
    	return retrieveDataFromUrl(context, url, timestamp);
    }
    
    public static byte[] retrieveDataFromUrl(IExecutionContext context, String url, String timestamp) throws Exception {
    	byte[] fileData = null;
    	try	{
			String slotName="RequestData_Resource_UploadForm_AuthenticationToken:"+context.currentEntry().getPluginId()+":"+context.currentEntry().getObjectId();
			AuthHelper authHelper =AuthHelper.restoreFromEntry(context, "", slotName);
			URLConnection connection = authHelper.connect(context,url);
			
			connection.connect();
			
			// The not-modified check is skipped when the context already holds errors.
			if(timestamp != null && (context.getErrors()==null || context.getErrors().length==0)) {
			    // check last modified timestamp
					long lastUpdate = connection.getLastModified();
					// 0 means there is no Last-Modified header, and the data is then always read.
					if (lastUpdate != 0) {
						try	{
							long lastU = lastUpdate / 1000;
							long currT = Long.parseLong(timestamp);
							// Any timestamps greater than Integer.MAX_VALUE(2147483647) are in millisec and must be converted
							if (currT > Integer.MAX_VALUE) {
								currT /= 1000;
							}
							// Returns null when the resource is not newer than the timestamp:
							// lastModified 1400000000000 ms against "1400000000" gives 1400000000
							// <= 1400000000. An unparseable timestamp reads the data.
							if (lastU <= currT) {
							    return null;
							}
						} catch (Exception e) {
							// pass through
						}
					}		    

			}
			
			fileData = getBytesFromInputStream(connection.getInputStream());
    	} catch (Exception e) {
    		throw new Exception(e);
    	}
    	return fileData;
    }
    
    public static byte[] retrieveDataFromUrl(String url, String timestamp) throws Exception {
    	return retrieveDataFromUrl(url, timestamp, -1);
    }

    public static byte[] retrieveDataFromUrl(String url, String timestamp, int bytesToRead) throws Exception {
    	byte[] fileData = null;
    	try	{
    		URL src = new URL(url);
    		URLConnection connection = Util.getURLConnectionByProxy(src);
			// read timeout is configurable
    		connection.setReadTimeout(ConfigFileHelper.getUrlConnectionTimeout());
    		connection.connect();

			if(timestamp != null) {
			    // check last modified timestamp
					long lastUpdate = connection.getLastModified();
					if (lastUpdate != 0) {
						try	{
							long lastU = lastUpdate / 1000;
							long currT = Long.parseLong(timestamp);
							// Any timestamps greater than Integer.MAX_VALUE(2147483647) are in millisec and must be converted
							if (currT > Integer.MAX_VALUE) {
								currT /= 1000;
							}
							if (lastU <= currT) {
							    return null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}		    

			}
			fileData = getBytesFromInputStream(connection.getInputStream(), bytesToRead);
    	} catch (Exception e) {
    		throw new Exception(e);
    	}
    	return fileData;
    }
    
    public static URLConnection retrieveConnectionFromUrl(String url, String timestamp) throws Exception {
    	try	{
    		URL src = new URL(url);
    		URLConnection connection = Util.getURLConnectionByProxy(src);
    		
    		connection.connect();
			
			// Returns the connected connection, or null when the resource is not newer than
			// timestamp. A missing Last-Modified (0) gets no special case here: 0 is never greater
			// than a non-negative timestamp, so null is returned. An unparseable timestamp returns
			// the connection.
			if(timestamp == null) {
				return connection; 
			}
			    // check last modified timestamp
					long lastUpdate = connection.getLastModified();
					
					try	{
						long lastU = lastUpdate / 1000;
						long currT = Long.parseLong(timestamp);
						// Any timestamps greater than Integer.MAX_VALUE(2147483647) are in millisec and must be converted
						if (currT > Integer.MAX_VALUE) {
							currT /= 1000;
						}
						if (lastU > currT) {
						    return connection;
						} else {
							return null;
						}
					} catch (Exception e) {
						return connection;
					}

    	} catch (Exception e) {
    		throw new Exception(e);
    	}
    }

    
    public static byte[] getBytesFromInputStream(InputStream in) throws Exception {
    	return getBytesFromInputStream(in, -1);
    }
    
    public static byte[] getBytesFromInputStream(InputStream in, int bytesToRead) throws Exception {
    	byte[] fileData = null;
    	try	{
    		BufferedInputStream input = new BufferedInputStream(in);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int length = 0;
			int total = 0;
			
			while ((length = input.read(bytes, 0, bytes.length)) != -1) {
			    data.write(bytes, 0, length);
			    total += length;
			    // The limit is checked after each chunk, so up to 1023 bytes more than asked can
			    // come back: 1500 with full 1024-byte reads returns 2048. -1 reads to the end.
			    if (bytesToRead != -1 && total >= bytesToRead) {
			        break;
			    }
			}
			
			fileData = data.toByteArray();
			
			// Closing the buffered stream also closes in.
			input.close();
			data.close();
    	} catch (Exception e) {
    		throw new Exception(e);
    	}
    	return fileData;
    }
    
    private static void invokePluginUninstall (final IPluginDescriptor descriptor) {
        try {
            // A null descriptor does nothing. Any failure in uninstall() is logged and swallowed,
            // so removal goes on.
            if (descriptor != null) {
            	Plugin p = descriptor.getPlugin();
            	if (p instanceof IInstallable) {
            	    IInstallable ip = (IInstallable) p;
            	    ip.uninstall();
            	}
            }
        } catch (Exception e) {
			log.error("Failed to invokePluginUninstall, descriptor = " 
						+ descriptor.getName(), e);
        } catch (Throwable t) {
			log.error("Failed to uninstall plugin, descriptor = " 
					+ descriptor.getName(), t);
        }
    }

    public static IPluginDescriptor getPluginDescriptorById(String id)
    {
    	return  descriptors.get(id);
    }
    
    public static IPluginDescriptor[] getPluginDescriptors()
    {
    	Collection<IPluginDescriptor> pluginDescs = descriptors.values();
    	IPluginDescriptor[] emptyArray = new IPluginDescriptor[0];
    	if(pluginDescs!=null)
    	{
    		return pluginDescs.toArray(emptyArray);
    	}
    	return emptyArray;
    }

    public static IEntry[] getEntriesByPluginId(String pluginId)
    {
    	// null for a null id or a missing result list; an empty array when the plug-in has no
    	// objects.
    	if (pluginId == null) {
			return null;
		}
    	List<Map<String, String>> rows = new ObjectTable().getObjectsByPluginId(pluginId);
    	
    	if (rows == null) {
			return null;
		}
    	int sz = rows.size();
    	IEntry[] entries = new IEntry[sz];
    	int i = 0;
    	for (Map <String, String> row : rows) {
    		entries[i] = getEntryInternal(row, false);
    		i++;
    	}
    	return entries;
    }

    /**
     * Builds an entry from an object row. A shadow entry takes attributes, parameters and
     * resources from the temporary tables under the current editor key; a normal one takes them
     * from the permanent tables. lifetime and httpmethod must be numeric or parseInt throws.
     * Parameters are keyed by name and resources by file name, so with duplicates the last one
     * wins.
     */
    private static EntryImpl getEntryInternal(Map <String, String> row, boolean isShadow) {
    	EntryImpl entry = null;
    	
		String id = row.get("objectid");
    	
    	entry = new EntryImpl(isShadow);
    	entry.setObjectId(id);
    	entry.setUUID(row.get("uuid"));
    	entry.setPluginId(row.get("pluginid"));
    	entry.setCreatorId(row.get("creatorid"));
    	entry.setTitle(row.get("title"));
    	entry.setDescription(row.get("description"));
    	entry.setUrl(
    	        ConfigFileHelper.getServerUrl(
    	            row.get("url")));
    	entry.setSaved("1".equalsIgnoreCase(row.get("saved")));
    	entry.setTrackedpermission("1".equalsIgnoreCase(row.get("trackedpermission")));
    	entry.setTrackable("1".equalsIgnoreCase(row.get("trackable")));
    	entry.setCreationTime(row.get("creationtime"));
    	entry.setLastUpdatedTime(row.get("timestamp"));
    	entry.setVersion(row.get("version"));
    	entry.setLifeTime(Integer.parseInt(row.get("lifetime")));
    	entry.setMimetype(row.get("mimetype"));
    	entry.setAllowedHttpMethod(Integer.parseInt(row.get("httpmethod")));
    	entry.setACFEnabled("Y".equals(row.get("acf")));
    	entry.setPub(isPublicEntry(id));
    	entry.setCreatorName( row.get( "creatorid" ));
    	if (isShadow == false)
	    {
	    	try	{
	        	entry.setAttributes(
	        	    new PlugindataTable().getAllAttributes(entry.getObjectId()));
	    	} catch (Exception e) {
	    		log.error("Failed to get attributes for entry : " 
	        			  + entry.getObjectId(), e);
	    	}
	    	
	    	try {
	        	HashMap<String,IParameter> tmp = new HashMap<String,IParameter>();
	        	List<Map<String, String>> list = 
	        	    new ParametersTable().getAllParameters(entry.getObjectId());
	        	ParameterImpl param = null;
	        	for (Map<String, String> map: list) {
	                param = new ParameterImpl();
	    			param.setName(map.get("parametername"));
	    			param.setDisplayName(map.get("displayname"));
	    			param.setDefaultValue(map.get("defaultvalue"));
	    			param.setType(map.get("parametertype"));
	    			param.setId(map.get("id"));
	    			param.setOptional(map.get("optional"));
	    			param.setHelpText(map.get("helptext"));
	    			param.setParameterOrder(map.get("parameterorder"));
	    			param.setPrompt(map.get("prompt"));
	    			param.setTimestamp(map.get("timestamp"));
	    			tmp.put(param.getName(), param);
	        	}
	        	entry.setParameters(tmp);
	        } catch (Exception e) {
	    		log.error("Failed to get parameters for entry : " 
	        			  + entry.getObjectId(), e);
	        }
	    	
	    	HashMap<String,IResource> resources = new HashMap<String,IResource>();
	    	for (Map<String, String> info: new ResourcesTable().getResourcesByObjectId(id)) {
	    		ResourceImpl resource = new ResourceImpl();
	    	    resource.setFilename(info.get("filename") );
	    	    resource.setMimetype(info.get("mimetype") );
	    	    resource.setId(info.get("id") );
	    	    resource.setTimestamp(info.get("timestamp") );
	    	    resource.setObjectid(id);
	    	    resources.put(resource.getFilename(),resource);
	    	}
	    	entry.setResources(resources);
	    }
    	else
    	{
    		try	{
	        	entry.setAttributes(
	        	    new TmpPlugindataTable().getAllAttributes(entry.getObjectId(), ObjectHelper.getEditorKeyForTmpTables()));
	    	} catch (Exception e) {
	    		log.error("Failed to get attributes for entry : " 
	        			  + entry.getObjectId(), e);
	    	}
	    	
	    	try {
	        	HashMap<String,IParameter> tmp = new HashMap<String,IParameter>();
	        	List<Map<String, String>> list = 
	        	    new TmpParametersTable().getAllParameters(entry.getObjectId(), ObjectHelper.getEditorKeyForTmpTables());
	        	ParameterImpl param = null;
	        	for (Map<String, String> map: list) {
	                param = new ParameterImpl();
	    			param.setName(map.get("parametername"));
	    			param.setDisplayName(map.get("displayname"));
	    			param.setDefaultValue(map.get("defaultvalue"));
	    			param.setType(map.get("parametertype"));
	    			param.setId(map.get("id"));
	    			param.setOptional(map.get("optional"));
	    			param.setHelpText(map.get("helptext"));
	    			param.setParameterOrder(map.get("parameterorder"));
	    			param.setPrompt(map.get("prompt"));
	    			param.setTimestamp(map.get("timestamp"));
	    			tmp.put(param.getName(), param);
	        	}
	        	entry.setParameters(tmp);
	        } catch (Exception e) {
	    		log.error("Failed to get parameters for entry : " 
	        			  + entry.getObjectId(), e);
	        }
	    	
	    	HashMap<String,IResource> resources = new HashMap<String,IResource>();
	    	for (Map<String, String> info: new TmpResourcesTable().getResourcesByObjectId(id, ObjectHelper.getEditorKeyForTmpTables())) {
	    		ResourceImpl resource = new ResourceImpl(true);
	    	    resource.setFilename(info.get("filename") );
	    	    resource.setMimetype(info.get("mimetype") );
	    	    resource.setId(info.get("id") );
	    	    resource.setTimestamp(info.get("timestamp") );
	    	    resource.setObjectid(id);
	    	    resources.put(resource.getFilename(),resource);
	    	}
	    	entry.setResources(resources);
    	}
    	return entry;
    }
    
    public static IEntry getEntryById(String id)
    {
        EntryImpl entry = null;
        if (id == null) {
            return null;
        }
        Map <String, String> row = new ObjectTable().getObjectById(id);
        
        if (row == null) {
            return null;
        }
        entry = getEntryInternal(row, false);
        return entry;
    }
    

    public static IEntry getShadowedEntryById(String id)
    {
        EntryImpl entry = null;
        if (id == null) {
            return null;
        }
        Map <String, String> row = new ObjectTable().getObjectById(id);
        
        if (row == null) {
            return null;
        }
        entry = getEntryInternal(row, true);
        return entry;
    }
        
    /**
     * Determines if entry is public or not.
     * @param entryId id of the entry to check.
     * @return <code>true</code> if entry is publicly accessible, 
     * 		   <code>false</code> otherwise.
     */
    public static boolean isPublicEntry(final String entryId) {
    	return AclManager.isPublicObject(entryId);
    }
    
    /**
     * Gets the security token for this session.
     * @return the security token.
     */
    public static String getSecurityToken()
    {
    	return com.ibm.mashuphub.security.AuthHelper.getSecurityToken ();
    }
    
    public static String emitHiddenSecuredFormField() {
    	// The field name "hubtoken" is the same one getSecurityTokenAsURLParam uses as its URL
    	// parameter.
    	return "<input type='hidden' name='" + getHTMLSecurityTokenName() + "' " +
    			"value='" + getSecurityToken() + "' />";
    }
    private static String getHTMLSecurityTokenName() {
    	return "hubtoken";
    }
    public static String getSecurityTokenAsURLParam()
    {
    	// Starts with "?", so it only fits a URL without a query string; empty when session
    	// security is off.
    	return (ConfigFileHelper.isSessionSecurityEnabled())?"?"+getHTMLSecurityTokenName()+"="+getSecurityToken():"";
    }
    
    public static void registerHit(String entryId) throws HubException
    {
		if(entryId!=null)
		{
			ObjectdataTable odt = new ObjectdataTable();
			odt.registerHit(entryId);
		}
    }
    
}
