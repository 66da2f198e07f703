/*
 * Manages the hub's plugins and the repository entries they own. Plugin packages in
 * WEB-INF/plugins are unpacked under the application path, with every extracted path logged in an
 * install.log beside the manifest. Their manifests are parsed into descriptors, kept in a static
 * map keyed by plugin id that every lookup here reads, while the plugins table keeps one row per
 * plugin directory. Each loader fills that map first, then rebuilds the extension points, attaches
 * every descriptor's extensions and fetches the ExtensionManager, in that order; static maps also
 * hold the UI collections set up at class load. The remaining methods build, clone, delete and
 * secure entries through the table classes and fetch URL content with Last-Modified checks.
 */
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
 * Common API with response/request data about plugins.
 */
public final class PluginHelper {

	/**
	 * The copyright notice.
	 * 
	 * @return The copyright notice for this class.
	 */
	final static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private final static Log log = LogFactory.getLog(PluginHelper.class);
	/**
	 * Read once at class load, so a log level changed later is not seen through this flag;
	 * loadPlugins and loadPluginsStandalone shadow it with a fresh local check.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	private static final String CLASS_EXT = ".class";
	private static final String JAR_EXT = ".jar";
	private static final String WEB_INF_DIR = "WEB-INF";
	/**
	 * Zip entry names always use '/', so these prefixes are matched against entry names in
	 * canPluginBeInstalled, not against file system paths.
	 */
	private static final String WEB_INF_LIB = WEB_INF_DIR + "/lib/";
	private static final String WEB_INF_CLASSES = WEB_INF_DIR + "/classes/";

	private static final String PLUGIN_DIR = "plugins";
	private static final String PLUGIN_EXT = ".zip";
	/**
	 * Written by unpackPluginFiles in the manifest's folder and read back by removePluginFiles,
	 * one path per line, each relative to the base path.
	 */
	private static final String FILE_INSTALL_LOG = "install.log";
	private static final String FILE_PACKAGE = "package.xml";
	private static final String FILE_PLUGIN_MANIFEST = "plugin.xml";

	/**
	 * Name of the union collection and, with the ui. prefix, of a common meta-info collection,
	 * both created in initCollections; removeFromCommonMetaInfoCollection treats the prefixed one
	 * specially.
	 */
	public static final String COLLECTION_NAME_ALL = "all";

	public static final String COLLECTION_NONUPLOADABLES = "nonuploadables";

	/**
	 * Prepended to every name stored by addToCommonMetaInfoCollection, so "all" becomes "ui.all"
	 * and does not clash with the union collection kept under "all" in the same map.
	 */
	public static final String COMMON_META_INFO_COLLECTION_PREFIX = "ui.";

	private static final String LWI_PLUGINS_LIST_FILE = "lwi.plugins.properties";

	
	/**
	 * Key is collection name (not plugin!), Value is instance with related
	 * plugin(s)
	 */
	private static HashMap<String, CollectionPlugin> exportedCollectionsInstances = new HashMap<String, CollectionPlugin>();

	/**
	 * Key is plugin id, Value is plugin descriptor
	 */
	private static Map<String, IPluginDescriptor> descriptors = new ConcurrentHashMap<String, IPluginDescriptor>() {
		// ConcurrentHashMap throws NullPointerException for a null key; these overrides make get
		// return null and containsKey return false instead, so lookups such as
		// isMashupSystemPlugin accept a null id, and getPluginType turns it into its own
		// IllegalArgumentException.
		public IPluginDescriptor get(Object key) {
			return (key == null) ? null : super.get(key);
		}

		public boolean containsKey(Object key) {
			return (key != null) && super.containsKey(key);
		}
	};

	/**
	 * Replaced entry by entry each time registerExtensionPoints runs; the writes happen only
	 * inside the synchronized loader methods.
	 */
	private static Map<String, ExtensionPointImpl> extensionPoints = new HashMap<String, ExtensionPointImpl>();
	private static IExtensionPoint[] EMPTY_ARRAY_EXTENSION_POINTS = new IExtensionPoint[0];
	/**
	 * Set at the end of each load to the ExtensionManager singleton; loadPlugin then uses it to
	 * load the new plugin's extensions.
	 */
	private static ExtensionManager extensionMgr = null;

	/**
	 * Initial set of system plugins (but may be expanded)
	 */
	private static final int INIT_SYS_PLUGINS_SZ = 30;
	/**
	 * Boundary between the two id ranges: processManifestInfo flags ids up to 4096 as system
	 * plugins, system plugins get small positional ids, and generatePluginId always yields 4097 or
	 * more.
	 */
	protected static final int MAX_SYS_PLUGINS_SZ = 4096;

	/**
	 * Insertion-ordered, so the position of each name fixes the positional id the system loaders
	 * suggest for it; the 31 names added below exceed the initial capacity, and the set simply
	 * grows.
	 */
	private static Set<String> SYS_PLUGINS = new LinkedHashSet<String>(
			INIT_SYS_PLUGINS_SZ);

	/**
	 * Directory name that loadNonSysPlugins skips, compared ignoring case.
	 */
	private static final String ACTION_PLUGIN = "com.ibm.mashuphub.plugin.action";

	static {
		// Static initializers run in source order, so this block has to stay below SYS_PLUGINS and
		// exportedCollectionsInstances, which it fills.
		initSysPlugins();
		initCollections();
	}

	/**
	 * Hidden constructor
	 */
	private PluginHelper() {
	}

	/**
	 * Order matters: entry i gets suggested id i+1 during system plugin loading, so inserting a
	 * name in the middle shifts the ids suggested for all names after it; rows already in the
	 * plugins table keep their stored ids.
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

	/**
	 * Sets up the built-in "all" and "nonuploadables" collections.
	 */
	private static void initCollections() {

		// Creates an empty union collection under "all", titled "All" by capitalize; later calls
		// with plugins append to the same instance.
		addToUnion(COLLECTION_NAME_ALL);
		addToCommonMetaInfoCollection(COLLECTION_NAME_ALL);
		// Stored as "ui.nonuploadables" with the title "Nonuploadables".
		addToCommonMetaInfoCollection(COLLECTION_NONUPLOADABLES);

		// Registered with the CollectionDelegator under the bare name, outside
		// exportedCollectionsInstances.
		addToSudoNonUiCollections(COLLECTION_NONUPLOADABLES);

	}

	/**
	 * Same lookup as getExtensionPoint but typed as the implementation, which registerExtensions
	 * needs in order to call addExtension.
	 */
	private static ExtensionPointImpl _getExtensionPoint(String id) {
		return extensionPoints.get(id);
	}

	/**
	 * Returns the extension point for a particular id.
	 * 
	 * @param id
	 *            The extension point id.
	 * @return An extension point instance.
	 * @see IExtensionPoint
	 */
	public static IExtensionPoint getExtensionPoint(String id) {
		return extensionPoints.get(id);
	}

	/**
	 * Returns a list of extension points.
	 * 
	 * @return A list containing extension point instances.
	 * @see IExtensionPoint
	 */
	public static IExtensionPoint[] getExtensionPoints() {
		// values() of a HashMap is a live view; copying it into an array gives callers a snapshot
		// that later registerExtensionPoints calls do not change.
		Collection<ExtensionPointImpl> xpts = extensionPoints.values();
		if (xpts != null) {
			return (IExtensionPoint[]) xpts.toArray(EMPTY_ARRAY_EXTENSION_POINTS);
		} else {
			return EMPTY_ARRAY_EXTENSION_POINTS;
		}

	}

	/**
	 * Names in insertion order, copied so callers cannot alter the set.
	 */
	public static String[] getSystemPluginNames() {
		return (String[]) SYS_PLUGINS.toArray(new String[0]);
	}

	/**
	 * Matches a plugin directory name exactly, letter case included.
	 */
	public static boolean isSystemPlugin(String dir) {
		return SYS_PLUGINS.contains(dir);
	}

	/**
	 * Only descriptors reporting isActive have their plugin shut down; an exception from one is
	 * logged and the loop continues, and the map is emptied afterwards, so every id lookup fails
	 * until plugins are loaded again.
	 */
	public static void shutdown() {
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
	 * Only descriptors built from 1.0 manifests are PluginDescriptorAdapter instances, so this
	 * returns null for 2.0 plugins and for unknown ids.
	 */
	public static EditorPlugin getEditorPluginByID(String id) {
		EditorPlugin ep = null;
		IPluginDescriptor descriptor = descriptors.get(id);
		if (descriptor instanceof PluginDescriptorAdapter) {
			ep = ((PluginDescriptorAdapter) descriptor).getEditorPlugin();
		}
		return ep;
	}

	/**
	 * Same rule as getEditorPluginByID: null unless the plugin was loaded from a 1.0 manifest.
	 */
	public static GeneratorPlugin getGeneratorPluginByID(String id) {
		GeneratorPlugin gp = null;
		IPluginDescriptor descriptor = descriptors.get(id);
		if (descriptor instanceof PluginDescriptorAdapter) {
			gp = ((PluginDescriptorAdapter) descriptor).getGeneratorPlugin();
		}
		return gp;
	}

	/**
	 * A null id gives false through the map's containsKey override.
	 */
	public static boolean isValidPluginId(String id) {
		return descriptors.containsKey(id);
	}

	/**
	 * Returns all available collections
	 * 
	 * @return Map of collections within collection name as a key and plugin as
	 *         a value
	 */
	public static Map<String, ? extends CollectionPlugin> getCollectionPlugins() {
		// A read-only view, not a copy: collections added or removed later show through it.
		return Collections.unmodifiableMap(exportedCollectionsInstances);
	}

	/**
	 * Scans every descriptor; the concurrent map iterates in no fixed order, so if two descriptors
	 * share a directory either id may come back. A descriptor whose getDir throws or returns null
	 * is passed over by the empty catch.
	 */
	public static String getPluginId(String dir) {
		for (IPluginDescriptor descriptor : descriptors.values()) {
			try {
				if (descriptor.getDir().equals(dir)) {
					return descriptor.getId();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Linear scan by display name with the same skip-on-exception rule as getPluginId; null when
	 * nothing matches.
	 */
	public static String getPluginIdByName(String name) {
		for (IPluginDescriptor descriptor : descriptors.values()) {
			try {
				if (descriptor.getName().equals(name)) {
					return descriptor.getId();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Closes the class loader of the plugin contained in the given package and
	 * removes the plugin's installed files.
	 * 
	 * @param zipFile
	 * @param ctx
	 * @throws HubException
	 */
	public static synchronized void unLoadandRemovePlugin(File zipFile,
			ServletContext ctx) throws HubException {
		String appPath = ConfigFileHelper.getWorkingDir();
		String pluginsDir = appPath + "server/plugins";

		try {
			// The package names the plugin directory, and only the first loaded descriptor with
			// that directory is touched: its class loader is closed and the files in its
			// install.log deleted, while its plugins-table row, its extensions and its entry in
			// descriptors stay, unlike in removePlugin.
			PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(
					zipFile);
			String dir = zipInfo.getPluginDir();
			String[] nonSysPlugins = { dir };
			Map<String, PluginPackageDescriptor> pluginsToBeUpdated = new HashMap<String, PluginPackageDescriptor>();
			pluginsToBeUpdated.put(dir, zipInfo);

			if ((pluginsToBeUpdated != null)
					&& (pluginsToBeUpdated.size() > 0)) {

				for (IPluginDescriptor descriptor : descriptors.values()) {
					String desDir = descriptor.getDir();
					if ((desDir != null) && desDir.equals(dir)) {
						PluginClassLoader pcl = (PluginClassLoader) descriptor
								.getPluginClassLoader();
						// Closed before the files are deleted so the loader lets go of its open
						// jars; on some platforms an open file cannot be deleted.
						pcl.close();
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
	 * Unload the given plugin completely (including extensions).
	 * 
	 * @param zipFile
	 * @param ctx
	 * @throws HubException
	 */
	public static synchronized void removePlugin(File zipFile,
			ServletContext ctx) throws HubException {
		String appPath = ConfigFileHelper.getWorkingDir();
		String pluginsDir = appPath + "server/plugins";

		try {

			// Full removal in a fixed order: uninstall hook, class loader, plugins-table row and
			// all of the plugin's entries, extensions, logged files, and finally the descriptor
			// itself.
			PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(
					zipFile);
			String dir = zipInfo.getPluginDir();
			String[] nonSysPlugins = { dir };
			Map<String, PluginPackageDescriptor> pluginsToBeUpdated = new HashMap<String, PluginPackageDescriptor>();
			pluginsToBeUpdated.put(dir, zipInfo);

			if ((pluginsToBeUpdated != null)
					&& (pluginsToBeUpdated.size() > 0)) {

				for (IPluginDescriptor descriptor : descriptors.values()) {
					String desDir = descriptor.getDir();
					if ((desDir != null) && desDir.equals(dir)) {
						// uninstall runs plugin code through the plugin's class loader, so it has
						// to come before pcl.close().
						invokePluginUninstall(descriptor);
						PluginClassLoader pcl = (PluginClassLoader) descriptor
								.getPluginClassLoader();
						pcl.close();
						clearDBRecords(descriptor.getId());
						ExtensionManager.getInstance().unloadExtensions(
								descriptor);
						removePluginFiles(appPath, dir);
						// The concurrent map allows removal during iteration, and the break ends
						// the loop straight after.
						descriptors.remove(descriptor.getId());
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new HubException(e);
		}
	}// removePlugin ends

	/**
	 * Check if the given zip contains a valid plugin
	 * 
	 * @param zipFile
	 * @return
	 */
	public static boolean isValidPlugin(File zipFile) {
		// Constructing the descriptor reads the package; a null plugin directory is the only test
		// made.
		PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(zipFile);
		String dir = zipInfo.getPluginDir();
		if (dir == null) {
			return false;
		}
		return true;
	}

	/**
	 * Installs one uploaded package: its files are unpacked, it is loaded as a non-system plugin
	 * with its row refreshed, install() runs only for the "addCustomPlugin" action with a servlet
	 * context, then extension points and extensions are rebuilt for all loaded plugins before the
	 * new plugin's extensions alone are loaded.
	 */
	public static synchronized void loadPlugin(String action, File zipFile,
			ServletContext ctx) throws HubException {

		String appPath = ConfigFileHelper.getWorkingDir();
		String pluginsDir = appPath + "server/plugins";
		IPluginDescriptor newDescriptor = null;

		try {

			PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(
					zipFile);
			String dir = zipInfo.getPluginDir();

			// Unpacking comes first because loadNonSysPlugins reads the manifest from the unpacked
			// directory.
			unpackPluginFiles(appPath, zipInfo.getPluginFileName(),
					zipInfo.allowWebInfDeploy());

			String[] nonSysPlugins = { dir };
			Map<String, PluginPackageDescriptor> pluginsToBeUpdated = new HashMap<String, PluginPackageDescriptor>();
			pluginsToBeUpdated.put(dir, zipInfo);

			// Listing the directory in pluginsToBeUpdated makes loadNonSysPlugins pass bUpdate
			// true, so an existing plugins-table row for that directory is overwritten with the
			// new manifest data.
			loadNonSysPlugins(nonSysPlugins, pluginsToBeUpdated, ctx);

			if ((pluginsToBeUpdated != null)
					&& (pluginsToBeUpdated.size() > 0)) {

				for (IPluginDescriptor descriptor : descriptors.values()) {
					// Matched by directory; the first matching descriptor whose plugin is
					// IInstallable ends the search, and newDescriptor holds the last match seen.
					if (pluginsToBeUpdated.get(descriptor.getDir()) != null) {
						newDescriptor = descriptor;
						try {
							Plugin p = descriptor.getPlugin();
							if (p instanceof IInstallable) {
								IInstallable ip = (IInstallable) p;

								if ((action != null)
										&& action.equals("addCustomPlugin")
										&& (ctx != null)) {
									ip.install();
								}
								break;
							}
						} catch (Exception ex) {
							log.error(
									"Error activating plugin: "
											+ descriptor.getName(), ex);
						}
					}
				}
			}

			// From here the order matters: the extension points are created anew, so the
			// extensions of every loaded plugin, not only the new one, have to be attached again
			// before the manager is fetched.
			if (isDebug) {
				log.debug("Loading of the plugin completed.");
			}

			// Register the extension points.
			registerExtensionPoints(descriptors);
			if (isDebug) {
				log.debug("Extension point registration completed.");
			}

			// Register extensions exposed by the plugins.
			registerExtensions(descriptors);
			if (isDebug) {
				log.debug("Extension registration completed.");
			}

			// Get and instantiate the extension manager
			extensionMgr = ExtensionManager.getInstance();
			if (isDebug) {
				log.debug("Extension manager instantiated.");
			}

			// Load the extensions exposed by this plugin
			if (newDescriptor != null) {
				// Only the new plugin's extensions are handed to the manager; nothing is loaded
				// when no descriptor matched the package's directory.
				extensionMgr.loadExtensions(newDescriptor);
			}
		} catch (Exception ex) {

			throw new HubException(ex);
		}
	}

	/**
	 * Startup reconciliation between the plugins table and the packages in WEB-INF/plugins:
	 * non-system rows without a package are uninstalled and deleted, packages newer than their row
	 * are re-extracted, packages with no row are extracted and later get install(). Then every
	 * directory under server/plugins is loaded, system plugins first in their fixed order and the
	 * rest sorted, and extension points and extensions are rebuilt.
	 */
	public static synchronized void loadPlugins(String appPath,
			ServletContext ctx) throws HubException {

		// Shadows the class-level flag with the current log level.
		boolean isDebug = log.isDebugEnabled();
		String pluginsDir = appPath + "server/plugins";

		Set<String> pluginSet = new LinkedHashSet<String>();
		Map<String, PluginPackageDescriptor> pluginsInSystem = null;

		if (isDebug) {
			log.debug("appPath: " + appPath);
			log.debug("Search list of plugins from system directory: "
					+ pluginsDir);
		}

		try {
			// Load the information for all plugin packages.
			pluginsInSystem = getPluginsFiles(appPath);

			if (isDebug) {
				log.debug("Plugins in system size: " + pluginsInSystem.size());
			}

			PluginsTable pluginTable = new PluginsTable();
			// query DB for all plugins
			List<Map<String, String>> pluginsList = pluginTable.getAllPlugins();

			Map<String, PluginPackageDescriptor> pluginsToBeUpdated = new LinkedHashMap<String, PluginPackageDescriptor>();
			// Rows of system plugins are skipped, so this reconciliation never removes or
			// re-extracts them.
			for (Map<String, String> tmp_plugin : pluginsList) {
				String name = tmp_plugin.get("name");
				String dir = tmp_plugin.get("dir");

				// Process non-system plugins.
				if (isSystemPlugin(dir)) {
					continue;
				}

				if (isDebug) {
					log.debug("Plugin name: " + name + ", dir: " + dir);
				}

				// Check if this plugin is also in the file system.
				PluginPackageDescriptor info = (PluginPackageDescriptor) pluginsInSystem
						.get(dir);

				// No package for this row: a descriptor is rebuilt from the row so the plugin's
				// uninstall hook can run through its own class loader, then the row, its entries
				// and its logged files are removed.
				if (info == null) {
					// Plugin is not available in file system, remove it.

					IPluginDescriptor descriptor = buildDescriptorFromMap(
							tmp_plugin, getPluginLibraryUrls(ctx, dir));
					invokePluginUninstall(descriptor);
					PluginClassLoader pcl = (PluginClassLoader) descriptor
							.getPluginClassLoader();
					pcl.close();
					descriptor = null;

					clearDBRecords(tmp_plugin.get("pluginid"));

					removePluginFiles(appPath, dir);
				} else {
					// Plugin is available in file system, check if it needs to
					// be updated.
					long rpts = Long.valueOf(
							(String) tmp_plugin.get("timestamp")).longValue() * 1000L;
					long zpts = info.getLastModified();
					if (isDebug) {
						log.debug("Plugin name: " + name
								+ ", last modified: " + new Timestamp(rpts));
						log.debug("Plugin zip : " + name
								+ ", last modified: " + new Timestamp(zpts));
					}
					// The table stores seconds and the package reports milliseconds, so the row
					// value was scaled by 1000: a row timestamp of "5" becomes 5000 ms, and a
					// package last modified at 7000 ms is queued for re-extraction.
					if (rpts < zpts) {
						if (isDebug) {
							log.debug("Plugin " + name
									+ " - needs to be updated.");
						}
						// Plugin in file system seems to be newer, so it needs
						// to be updated.
						pluginsToBeUpdated.put(dir, info);
					} else {
						if (isDebug) {
							log.debug("Plugin " + name
									+ " - no change needed.");
						}
					}
					// Removing matched packages leaves in pluginsInSystem only those with no row
					// yet; they are unpacked below and get install() after loading.
					pluginsInSystem.remove(dir);
				}

			}

			// Update plugins in the file system which are newer.
			Iterator<Map.Entry<String, PluginPackageDescriptor>> iter = pluginsToBeUpdated
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, PluginPackageDescriptor> entry = (Map.Entry<String, PluginPackageDescriptor>) iter
						.next();
				String dir = (String) entry.getKey();
				PluginPackageDescriptor zipInfo = (PluginPackageDescriptor) entry
						.getValue();
				if (isDebug) {
					log.debug("Updating plugin: " + dir);
				}
				// Old files go first because unpackPluginFiles never overwrites a file that
				// already exists.
				removePluginFiles(appPath, dir);
				unpackPluginFiles(appPath, zipInfo.getPluginFileName(),
						zipInfo.allowWebInfDeploy());
			}

			// Unpack the plugins remaining
			// (which are not in DB but available in filesystem)
			Collection<PluginPackageDescriptor> pluginsToBeUnpacked = pluginsInSystem
					.values();
			for (PluginPackageDescriptor pluginToBeUnpacked : pluginsToBeUnpacked) {
				unpackPluginFiles(appPath, pluginToBeUnpacked
						.getPluginFileName(), pluginToBeUnpacked
						.allowWebInfDeploy());
			}

			File dir = new File(pluginsDir);

			// Every subdirectory of server/plugins counts as a plugin directory, whether or not it
			// came from a package.
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					pluginSet.add(file.getName());
				}
			}

			// Load the system plugins.
			String[] sysPlugins = (String[]) SYS_PLUGINS.toArray(new String[0]);
			// System plugins load from the fixed list even when their directory is absent; a
			// missing manifest is then only logged.
			loadSysPlugins(sysPlugins, ctx);

			// Load the non-system plugins.
			pluginSet.removeAll(SYS_PLUGINS);
			// What remains are the non-system directories; those named in pluginsToBeUpdated are
			// loaded with bUpdate true.
			String[] nonSysPlugins = pluginSet.toArray(new String[0]);
			loadNonSysPlugins(nonSysPlugins, pluginsToBeUpdated, ctx);

			// install() runs only for plugins whose package had no table row at the start, matched
			// by directory.
			if ((pluginsInSystem != null) && (pluginsInSystem.size() > 0)) {
				for (IPluginDescriptor descriptor : descriptors.values()) {
					if (pluginsInSystem.get(descriptor.getDir()) != null) {
						Plugin p = descriptor.getPlugin();
						if (p instanceof IInstallable) {
							IInstallable ip = (IInstallable) p;
							ip.install();
						}
					}
				}
			}

			if (isDebug) {
				log.debug("Loading of the plugins completed.");
			}

			// Register the extension points.
			registerExtensionPoints(descriptors);
			if (isDebug) {
				log.debug("Extension point registration completed.");
			}

			// Register extensions exposed by the plugins.
			registerExtensions(descriptors);
			if (isDebug) {
				log.debug("Extension registration completed.");
			}

			// Get and instantiate the extension manager
			extensionMgr = ExtensionManager.getInstance();
			if (isDebug) {
				log.debug("Extension manager created.");
			}
		} catch (Exception ex) {
			throw new HubException(ex);
		}
	}// loadPlugins ends

	/**
	 * Attaches each extension to the extension point named by its id; extensions naming no point
	 * or an unregistered one are dropped, and an exception from one descriptor skips only that
	 * descriptor's remaining extensions.
	 */
	private static void registerExtensions(Map<String, IPluginDescriptor> descs) {
		for (IPluginDescriptor descriptor : descs.values()) {
			IExtension[] extensions = null;
			try {
				extensions = descriptor.getExtensions();
				for (int i = 0; i < extensions.length; i++) {
					IExtension extension = extensions[i];
					String xptId = extension.getExtensionPointId();
					if (xptId != null) {
						ExtensionPointImpl xptImpl = _getExtensionPoint(xptId);
						if (xptImpl != null) {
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
	 * Creates new points for these four fixed ids on every call, replacing earlier ones with the
	 * same id; the points come from these ids, not from the descriptors passed in.
	 */
	private static void registerExtensionPoints(
			Map<String, IPluginDescriptor> descs) {

		ExtensionPointImpl xpt_editor = new ExtensionPointImpl(
				"com.ibm.mashuphub.core.extension.IEditor");
		extensionPoints.put(xpt_editor.getId(), xpt_editor);

		ExtensionPointImpl xpt_generator = new ExtensionPointImpl(
				"com.ibm.mashuphub.core.extension.IGenerator");
		extensionPoints.put(xpt_generator.getId(), xpt_generator);

		ExtensionPointImpl xpt_collection = new ExtensionPointImpl(
				"com.ibm.mashuphub.core.extension.ICollection");
		extensionPoints.put(xpt_collection.getId(), xpt_collection);

		ExtensionPointImpl xpt_action = new ExtensionPointImpl(
				"com.ibm.mashuphub.core.extension.IAction");
		extensionPoints.put(xpt_action.getId(), xpt_action);
	}

	/**
	 * Resolves a manifest inside server/plugins/<dir>, through the servlet context when there is
	 * one and through ConfigFileHelper.getApplicationPath() otherwise.
	 */
	private static URL getManifestXml(ServletContext ctx, String dir,
			String manifestName) {
		try {
			// With a context, getResource returns null for a missing file, which lets callers fall
			// back to package.xml. Without one, null is likewise returned when the file does not
			// exist.
			if (null != ctx) { // if context is available.
				return ctx
						.getResource("/server/plugins/" + dir + "/" + manifestName);
			}
			File f = new File(ConfigFileHelper.getApplicationPath()
					+ File.separator + "server/plugins"
					+ File.separator + dir + File.separator + manifestName);
			return f.exists() ? f.toURI().toURL() : null;
		} catch (MalformedURLException e) {
			log.error(e.getLocalizedMessage(), e);
		}

		return null;

	}

	/**
	 * Unlike getManifestXml, the no-context branch returns a URL even when the directory is
	 * missing; File.toURI ends it with a slash only for an existing directory, and the
	 * resource-bundle class loader needs that slash to treat the URL as a directory.
	 */
	private static URL getPluginInstallPath(ServletContext ctx, String dir) {
		try {
			if (null != ctx) { // if context is available.
				return ctx.getResource("/server/plugins/" + dir + "/");
			}
			File f = new File(ConfigFileHelper.getApplicationPath()
					+ File.separator + "server/plugins"
					+ File.separator + dir + File.separator);
			return f.toURI().toURL();
		} catch (MalformedURLException e) {
			log.error(e.getLocalizedMessage(), e);
		}

		return null;

	}

	/**
	 * Used by loadPluginsStandalone, which already knows the canonical folder; File.toURL adds a
	 * trailing slash only for an existing directory, and any failure yields null after logging.
	 */
	private static URL getPluginInstallPath(String path) {
		URL installPathUrl = null;
		try {
			File installPath = new File(path + File.separator);
			installPathUrl = installPath.toURL();
		} catch (Exception e) {
			log.error(e.getLocalizedMessage(), e);
		}
		return installPathUrl;
	}

	/**
	 * This method looks in the "classes" and "lib" directories for the plugin
	 * and gets all the jar files/classes directory in them.
	 * 
	 * @param basePluginDir
	 * @param pluginName
	 * @return URL array of all classpath entries for the plugin
	 */
	private static URL[] getPluginLibraryUrls(String basePluginDir,
			String pluginName) {
		// The classes folder comes first, then every .jar or .zip file in lib in the unspecified
		// order File.list returns; each part is added only if it exists, so a plugin with classes/
		// and lib/a.jar yields two URLs, classes first.
		List<URL> result = new ArrayList<URL>();
		// classes
		File clazzDir = new File(basePluginDir + File.separator + "classes"
				+ File.separator);
		if (clazzDir.exists() && clazzDir.isDirectory()) {
			try {
				result.add(clazzDir.toURL());
			} catch (MalformedURLException e) {
				log.error("Error adding classes for plugin " + pluginName);
			}
		}
		// lib(s)
		File libDir = new File(basePluginDir + File.separator + "lib"
				+ File.separator);
		if (libDir.exists() && libDir.isDirectory()) {
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					String lcName = name.toLowerCase();
					return (lcName.endsWith(".jar") || lcName.endsWith(".zip"));
				}
			};
			String[] libraries = libDir.list(filter);
			for (int i = 0; i < libraries.length; i++) {
				String libName = libraries[i];
				File libFile = new File(libDir, libName);
				if (libFile.isFile()) {
					try {
						result.add(libFile.toURL());
					} catch (MalformedURLException e) {
						log.error("Error adding " + libName + " for plugin "
								+ pluginName, e);
					}
				}
			}
		}
		URL[] urls = new URL[result.size()];
		result.toArray(urls);
		return urls;
	}

	/**
	 * Returns at most one URL, the classes folder; with a context it is present only if the
	 * container finds the resource, without one it is added whether or not the folder exists.
	 */
	private static URL[] getPluginClassPathUrl(ServletContext ctx,
			String pluginName) {
		List<URL> result = new ArrayList<URL>();
		URL pluginClassURL = null;
		try {
			if (null != ctx) {
				pluginClassURL = ctx.getResource("/server/plugins/" + pluginName + "/classes/");
			} else {
				File f = new File(ConfigFileHelper.getApplicationPath()
						+ File.separator + "server/plugins"
						+ File.separator + pluginName
						+ File.separator + "classes");
				pluginClassURL = f.toURI().toURL();
			}
			if (pluginClassURL != null) {
				result.add(pluginClassURL);
			}
		} catch (MalformedURLException e1) {
		}

		URL[] urls = new URL[result.size()];
		result.toArray(urls);
		return urls;
	}

	/**
	 * This method looks in the "classes" and "lib" directories for the plugin
	 * and gets all the jar files/classes directory in them.
	 * 
	 * @param ctx
	 * @param pluginName
	 * @return URL array of all classpath entries for the plugin
	 */
	private static URL[] getPluginLibraryUrls(ServletContext ctx,
			String pluginName) {
		// Context-aware variant: the classes URL is added first as in getPluginClassPathUrl, then
		// the files in lib ending in .jar or .zip, matched ignoring case.
		List<URL> result = new ArrayList<URL>();

		URL pluginLibsURL = null;
		URL pluginClassURL = null;
		try {
			if (null != ctx) {
				pluginClassURL = ctx.getResource("/server/plugins/" + pluginName + "/classes/");
			} else {
				File f = new File(ConfigFileHelper.getApplicationPath()
						+ File.separator + "server/plugins"
						+ File.separator + pluginName
						+ File.separator + "classes");
				pluginClassURL = f.toURI().toURL();
			}
			if (pluginClassURL != null) {
				result.add(pluginClassURL);
			}
		} catch (MalformedURLException e1) {
		}

		final String libsDirRelativeToContext = "/server/plugins/" + pluginName + "/lib/";

		// lib(s)
		try {
			if (null != ctx) {
				pluginLibsURL = ctx.getResource(libsDirRelativeToContext);
			} else {
				File f = new File(ConfigFileHelper.getApplicationPath()
						+ File.separator + "server/plugins"
						+ File.separator + pluginName
						+ File.separator + "lib");
				pluginLibsURL = f.toURI().toURL();
			}
		} catch (MalformedURLException e1) {
		}

		if (pluginLibsURL != null) {
			// The file part of the resource URL is taken as a file system path; for the one
			// application server name checked here, the real path from the context is used
			// instead.
			File pluginLibsDir = new File(pluginLibsURL.getFile());
			if (ctx != null && "Tomcat".equals(ConfigFileHelper.getAppServer())) {
				String pathInServer = ctx.getRealPath(libsDirRelativeToContext);
				pluginLibsDir = new File(pathInServer);
			}
			// A lib location that is not a directory, such as a missing folder, contributes no
			// URLs.
			if (!pluginLibsDir.isDirectory()) {
				pluginLibsDir = null;
			}

			if (pluginLibsDir != null) {
				FilenameFilter filter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						String lcName = name.toLowerCase();
						return (lcName.endsWith(JAR_EXT) || lcName
								.endsWith(PLUGIN_EXT));
					}
				};
				String[] libraries = pluginLibsDir.list(filter);
				for (int i = 0; i < libraries.length; i++) {
					String libName = libraries[i];
					File libFile = new File(pluginLibsDir, libName);
					if (libFile.isFile()) {
						try {
							result.add(libFile.toURL());
						} catch (MalformedURLException e) {
							log.error("Error adding " + libName
									+ " for plugin " + pluginName, e);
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
	 * Loading of the system plugins
	 * 
	 * @param plugins
	 *            Array with names of the plugins to load.
	 */
	private static void loadSysPlugins(String[] plugins, ServletContext ctx) {
		if (isDebug) {
			log.debug("Loading system plugins...");
		}
		if ((plugins == null) || (plugins.length == 0)) {
			log.error("System plugins not available.");
			return;
		}
		// Each system plugin is handled on its own: a missing manifest skips it, and every
		// exception is logged per plugin so one broken plugin does not stop the others.
		ManifestParser parser = new ManifestParser();
		int sz = plugins.length;
		for (int i = 0; i < sz; i++) {
			String plugin = plugins[i];
			// Positional id: the first name gets "1", the second "2", and so on; it is only a
			// suggestion, since processManifestInfo keeps the id of an existing row for the same
			// directory.
			String pluginId = String.valueOf(i + 1);
			URL manifestUrl = null;
			PluginDescriptorModel model = null;
			ResourceBundle bundle = null;
			URL installPathUrl = null;
			try {
				installPathUrl = getPluginInstallPath(ctx, plugin);
				manifestUrl = getManifestXml(ctx, plugin, FILE_PLUGIN_MANIFEST);
				// plugin.xml is preferred; package.xml is the fallback and is parsed without a
				// resource bundle.
				if (manifestUrl == null) {
					if (isDebug) {
						log.debug("plugin.xml not found, searching package.xml");
					}
					manifestUrl = getManifestXml(ctx, plugin, FILE_PACKAGE);
					if (manifestUrl == null) {
						log.error("Plugin manifest not found for plugin "
								+ plugin);
						continue;
					}
				} else { // resource bundle is loaded only for plugin.xml
							// manifests
					try {
						// A plugin without a plugin bundle throws here, and the empty catch lets
						// the manifest be parsed with a null bundle.
						bundle = getPluginResourceBundle("plugin",
								installPathUrl);
					} catch (Throwable t) {
					}
				}

				// parse manifest
				model = parser.parseManifest(manifestUrl.openStream(), bundle,
						installPathUrl);

				if (isDebug) {
					log.debug("Plugin manifest loaded for plugin: " + plugin
							+ ", pluginId: " + pluginId);
				}

				URL[] urls = null;
				// Only these two system plugins get a class path from their classes and lib
				// folders; the others pass null URLs to the descriptor.
				if ("com.ibm.mashuphub.plugin.iice".equals(plugin)) {
					urls = getPluginLibraryUrls(ctx, plugin);
				}
				
				if (plugin.equals("com.ibm.mashuphub.plugin.businessObjects")) {
					urls = getPluginLibraryUrls(ctx, plugin);
				}

				// System plugin rows are always rewritten from the manifest on load.
				boolean bUpdate = true;

				processManifestInfo(plugin, model, pluginId, bUpdate, urls);
			} catch (ManifestParsingException e) {
				log.error("Plugin manifest parsing exception occurred for plugin "
						+ plugin, e);
			} catch (IOException e) {
				log.error("Plugin manifest io exception occurred for plugin "
						+ plugin, e);
			} catch (HubException e) {
				log.error("\t  - failed to store plugin info in DB: " + plugin,
						e);
			} catch (Throwable t) {
				log
						.error("Plugin manifest throwable/error occurred for plugin "
								+ plugin, t);
			}
		}
	}

	/**
	 * Generates a plugin id based on plugin directory name and derivation
	 * attempt value.
	 * 
	 * @param plugin
	 * @param i
	 * @return Hashcode value
	 */
	static String generatePluginId(String plugin, int i) {
		// Attempt i hashes the name repeated i+1 times with dots between, so each retry gives
		// another id for the same directory: attempt 0 hashes "p", attempt 2 hashes "p.p.p".
		String acc = plugin;
		while (i-- > 0) {
			acc += '.' + plugin;
		}
		// The result always lies between 4097 and 3004113, above MAX_SYS_PLUGINS_SZ, so generated
		// ids are stored as non-system.
		return computeHash(acc) + "";
	}

	/**
	 * Polynomial hash over the bytes from last to first with weight 31, reduced modulo 3000017 and
	 * shifted by 4097. For "ab" (bytes 97, 98): hv = 98, then 98*31+97 = 3135, so the hash is
	 * 4097+3135 = 7232. getBytes uses the platform default charset, so names with non-ASCII
	 * characters can hash differently on different platforms.
	 */
	private static int computeHash(String s) {
		// offset, modulus, weighting
		final int START = 4097;
		final int BASE = 3000017;
		final int WEIGHT = 31;

		if (s == null) {
			// A null name hashes to the offset alone.
			return START;
		}

		byte[] b = s.getBytes();
		int hv = 0;
		// int arithmetic wraps on long names, so hv can turn negative, and the remainder below
		// then keeps its sign.
		for (int i = b.length - 1; i >= 0; i--) {
			hv = hv * WEIGHT + b[i];
		}
		int h = hv % BASE;
		// A negative remainder is moved into range: h = -5 gives 3000012.
		int fh = (h < 0) ? BASE + h : h;

		return START + fh;
	}

	/**
	 * Loading of the non system plugins
	 * 
	 * @param plugins
	 *            Array with names of the plugins to load.
	 */
	private static void loadNonSysPlugins(String[] plugins,
			Map<String, PluginPackageDescriptor> pluginsToBeUpdated,
			ServletContext ctx) {
		// Non-system plugins get ids from generatePluginId instead of by position, and a plugin is
		// processed again with the next derived id when storing it fails on an integrity
		// constraint.
		if (isDebug) {
			log.debug("Loading non-system plugins...");
		}
		if ((plugins == null) || (plugins.length == 0)) {
			if (isDebug) {
				log.debug("Non-system plugins not available.");
			}
			return;
		}
		// Sort so that plugins are always processed in the same order.
		if (plugins.length > 1) {
			// Sorts the caller's array in place.
			Arrays.sort(plugins);
		}
		int sz = plugins.length;

		// Number of plugin ids tried before giving up on a plugin.
		final int MAX_ATTEMPTS = 10;

		ManifestParser parser = new ManifestParser();
		for (int i = 0; i < sz; i++) { // for each installed custom plugin
			// The action plugin directory is never loaded here, in any letter case.
			String plugin = plugins[i];

			// skip the action plugin
			if (plugin.equalsIgnoreCase(ACTION_PLUGIN)) {
				continue;
			}

			URL manifestUrl = null;
			PluginDescriptorModel model = null;
			ResourceBundle bundle = null;
			URL installPathUrl = null;
			int nAttempts = 0; // retry counter
			try {
				installPathUrl = getPluginInstallPath(ctx, plugin);
				manifestUrl = getManifestXml(ctx, plugin, FILE_PLUGIN_MANIFEST);
				if (manifestUrl == null) {
					if (isDebug) {
						log.debug("plugin.xml not found, searching package.xml");
					}
					manifestUrl = getManifestXml(ctx, plugin, FILE_PACKAGE);
					if (manifestUrl == null) {
						log.error("Plugin manifest not found for plugin "
								+ plugin);
						continue;
					}
				} else { // resource bundle is loaded only for plugin.xml
							// manifests
					try {
						bundle = getPluginResourceBundle("plugin",
								installPathUrl);
					} catch (Throwable t) {
					}
				}

				// parse manifest
				model = parser.parseManifest(manifestUrl.openStream(), bundle,
						installPathUrl);

				// Tries up to MAX_ATTEMPTS ids; the counter advances before processing, so after
				// an integrity failure on the tenth id the loop ends without rethrowing.
				while (nAttempts < MAX_ATTEMPTS) {
					String pluginId = generatePluginId(plugin, nAttempts++);
					if (isDebug) {
						log.debug("Plugin id '" + pluginId
								+ "' generated for plugin '" + plugin + "'");
					}
					// Only directories listed in pluginsToBeUpdated overwrite their existing row;
					// the others keep the stored data.
					boolean bUpdate = false;
					if (pluginsToBeUpdated != null
							&& pluginsToBeUpdated.get(plugin) != null) {
						bUpdate = true;
					}

					try {
						processManifestInfo(plugin, model, pluginId, bUpdate,
								getPluginLibraryUrls(ctx, plugin));
						if (isDebug) {
							log.debug("Plugin manifest loaded for plugin: "
									+ plugin + ", pluginId: " + pluginId);
						}
						break;
					} catch (HubException ex) {
						log.error(ex);
						// A HubException wrapping an SQLException is retried only when the SQL
						// state's class code marks an integrity-constraint violation, such as an
						// id already taken; any other failure is rethrown to the outer catch and
						// logged there.
						if (ex.getCause() instanceof SQLException) {
							SQLException sqlEx = (SQLException) ex.getCause();
							log.error("SQLSTATE=" + sqlEx.getSQLState()
									+ ", SQLCODE=" + sqlEx.getErrorCode()
									+ ", msg="
									+ sqlEx.getLocalizedMessage());
							String classCode = SQLStateHelper
									.getSQLStateClassCode(sqlEx.getSQLState());
							boolean isIC = SQLStateHelper
									.isIntegrityConstraintClassCode(classCode);
							if (isIC && nAttempts <= MAX_ATTEMPTS) {
								// try again
							} else {
								throw ex;
							}
						} else {
							throw ex;
						}
					} catch (SQLException ex) {
						log.error("SQLSTATE=" + ex.getSQLState() + ", SQLCODE="
								+ ex.getErrorCode() + ", msg="
								+ ex.getLocalizedMessage());
						String classCode = SQLStateHelper
								.getSQLStateClassCode(ex.getSQLState());
						boolean isIC = SQLStateHelper
								.isIntegrityConstraintClassCode(classCode);
						if (isIC && nAttempts <= MAX_ATTEMPTS) {
							// try again
						} else {
							throw ex;
						}
					}
				}
			} catch (IOException e) {
				log
						.error(
								"Failed to load plugin info from filesystem: "
										+ plugin, e);
			} catch (HubException e) {
				log
						.error("\t  - failed to store plugin info in DB: "
								+ plugin, e);
			} catch (Exception e) {
				log.error("ProcessPackageInfo failed with exception: ", e);
			} catch (Throwable t) {
				log.error("ProcessPackageInfo failed with throwable/error: ", t);
			}
		}
	}

	/**
	 * The class loader has a null parent, so only the plugin's install folder is searched for the
	 * bundle and its locale variants, never the application class path; ResourceBundle.getBundle
	 * throws MissingResourceException when none exists.
	 */
	private static ResourceBundle getPluginResourceBundle(String name,
			URL installURL) {
		ResourceBundle bundle = null;
		Locale locale = Locale.getDefault();
		URLClassLoader resourceLoader = new URLClassLoader(
				new URL[] { installURL }, null);
		bundle = ResourceBundle.getBundle(name, locale, resourceLoader);
		return bundle;
	}

	/**
	 * Standalone loading of plugins
	 * 
	 */
	public static synchronized void loadPluginsStandalone(String appPath) throws HubException {

		// Loads only the system plugins straight from the file system, with no servlet context and
		// no package reconciliation, then rebuilds extension points and extensions as the other
		// loaders do.
		boolean isDebug = log.isDebugEnabled();
		String pluginsDir = appPath + "server/plugins";

		if (isDebug) {
			log.debug("Loading plugins from path: " + pluginsDir);
		}

		ManifestParser parser = new ManifestParser();

		String[] sysPlugins = (String[]) SYS_PLUGINS.toArray(new String[0]);
		String pluginId = null;
		// not advanced for skipped plugins
		int i = 0;
		try {
			for (String plugin : sysPlugins) {
				PluginDescriptorModel model = null;
				String manifest = null;
				ResourceBundle bundle = null;
				URL installPathUrl = null;
				try {
					// A plugin skipped through continue leaves i unchanged, so later plugins shift
					// down: if the second listed plugin has no manifest, the third gets id "2". A
					// name whose folder is absent still advances i.
					pluginId = String.valueOf(i + 1);

					File current = new File(pluginsDir + File.separator + plugin);
					if (current.isDirectory()) {
						String cp = current.getCanonicalPath();
						if (cp != null) {
							// Version-control metadata folders are never treated as plugins.
							if (cp.endsWith("/.svn") || cp.endsWith("\\.svn")) {
								continue;
							}
						}
						// The canonical path keeps the install URL free of ".." segments from
						// appPath.
						installPathUrl = getPluginInstallPath(cp + File.separator);
						File pluginXmlFile = new File(cp + File.separator
								+ FILE_PLUGIN_MANIFEST);
						if (pluginXmlFile.exists()) {
							manifest = cp + File.separator + FILE_PLUGIN_MANIFEST;
							try {
								bundle = getPluginResourceBundle("plugin",
										installPathUrl);
							} catch (Throwable t) {
							}
						} else {
							File packageXmlFile = new File(cp + File.separator
									+ FILE_PACKAGE);
							if (packageXmlFile.exists()) {
								manifest = cp + File.separator + FILE_PACKAGE;
							} else {
								log
										.error("Plugin manifest not found for plugin "
												+ plugin);
								continue;
							}
						}

						// This parser overload takes the manifest's file path instead of an open
						// stream.
						model = parser.parseManifest(manifest, bundle,
								installPathUrl);

						if (isDebug) {
							log.debug("\t  - manifest info was loaded for "
									+ model.getName());
						}

						URL[] urls = null;
						// Here only this one plugin gets library URLs, taken from its canonical
						// folder.
						if ("com.ibm.mashuphub.plugin.iice".equals(plugin)) {
							urls = getPluginLibraryUrls(cp, plugin);
						}

						boolean bUpdate = true;

						processManifestInfo(current.getName(), model, pluginId,
								bUpdate, urls);
					}// if(isDirectory) Ends
				} catch (IOException e) {
					log.error("\t  - failed to load plugin info from filesystem: "
							+ e.getMessage());

				} catch (HubException e) {
					log.error("\t  - failed to store plugin info in DB: "
							+ e.getMessage());
				} catch (Exception e) {
					log.error("processManifestInfo failed with exception: ", e);
				} catch (Throwable t) {
					log.error("processManifestInfo failed with throwable/error: ", t);
				}
				i++;
			}
			if (isDebug) {
				log.debug("Loading of the plugins completed.");
			}
			// register the extension points
			registerExtensionPoints(descriptors);
			if (isDebug) {
				log.debug("Extension point registration completed.");
			}
			// register extensions exposed by the plugins
			registerExtensions(descriptors);
			if (isDebug) {
				log.debug("Extension registration completed.");
			}
			// Get and instantiate the extension manager
			extensionMgr = ExtensionManager.getInstance();
			if (isDebug) {
				log.debug("Extension manager created.");
			}
		} catch (Exception e) {
			throw new HubException(e);
		}
	}// loadPluginsStandalone - ends

	/**
	 * Invokes install() on all installable plugins; the mashup plugin is
	 * installed last.
	 */
	public static void installPluginSamples() {
		// Throwable, not just Exception, is caught per plugin, so a linkage error in one install()
		// does not stop the rest.
		IPluginDescriptor mashupDescriptor = null;
		for (IPluginDescriptor descriptor : descriptors.values()) {
			if ("com.ibm.mashuphub.plugin.mashup".equals(descriptor.getDir())) {
				mashupDescriptor = descriptor;
				continue;
			}
			try {
				Plugin p = descriptor.getPlugin();
				if (p instanceof IInstallable) {
					IInstallable ip = (IInstallable) p;
					ip.install();
				}
			} catch (Throwable t) {
				log.error("Error invoking install() for plugin "
						+ descriptor.getName(), t);
			}
		}
		if (mashupDescriptor != null) {
			try {
				Plugin p = mashupDescriptor.getPlugin();
				if (p instanceof IInstallable) {
					IInstallable ip = (IInstallable) p;
					ip.install();
				}
			} catch (Throwable t) {
				log.error("Error invoking install() for plugin "
						+ mashupDescriptor.getName(), t);
			}
		}
	}

	/**
	 * Inverse of the map written by processManifestInfo, used to rebuild a descriptor for a plugin
	 * whose package is gone, so the keys here have to stay in step with the keys written there.
	 */
	private static IPluginDescriptor buildDescriptorFromMap(
			Map<String, String> data, URL[] urls) {
		IPluginDescriptor id_pd = null;
		PluginDescriptorModel itemp = new PluginDescriptorModel();

		String manifestVersion = (String) data.get("manifestVersion");

		if (isDebug) {
			log.debug("***** buildDescriptorFromMap:" + manifestVersion);
		}

		if (!"1.0".equals(manifestVersion)) {
			// The plugin class name is not used for 1.0 manifests.
			itemp.setPluginClassName((String) data.get("classname"));
		}

		itemp.setId((String) data.get("pluginid"));
		itemp.setManifestVersion(manifestVersion);
		itemp.setName((String) data.get("name"));

		itemp.setAuthor((String) data.get("creatorid"));
		itemp.setVersion((String) data.get("version"));
		itemp.setDir((String) data.get("dir"));
		itemp.setCategory((String) data.get("category"));
		itemp.setDescription((String) data.get("description"));
		itemp.setIcon16Path((String) data.get("icon16path"));
		itemp.setIcon32Path((String) data.get("icon32path"));
		itemp.setIcon64Path((String) data.get("icon64path"));
		itemp.setEditorClassName((String) data.get("editor"));
		itemp.setGeneratorClassName((String) data.get("generator"));
		itemp.setCollectionClassName((String) data.get("collection"));
		itemp.setCollectionName((String) data.get("collectionname"));
		itemp.setSubCollection((String) data.get("objectType"));

		// 1.0 manifests get the adapter that exposes editor and generator plugins; every other
		// version gets PluginDescriptorImpl.
		if ("1.0".equals(manifestVersion)) {
			id_pd = new PluginDescriptorAdapter(itemp, urls);
		} else {
			id_pd = new PluginDescriptorImpl(itemp, urls);
		}

		return id_pd;
	}

	/**
	 * Stores a parsed manifest in the plugins table and registers a live descriptor. The row for
	 * the directory decides the id: an existing row keeps its id and is rewritten only when
	 * bUpdate is set, otherwise a row is inserted with the suggested pid and read back. The
	 * descriptor then goes into descriptors under that id and is activated through getPlugin(); an
	 * activation failure is logged and leaves the descriptor registered.
	 */
	private static String processManifestInfo(String dir,
			PluginDescriptorModel model, String pid, boolean bUpdate, URL[] urls)
			throws Exception {

		IPluginDescriptor pluginDescriptor = null;

		PluginsTable table = new PluginsTable();
		Map<String, String> data = new HashMap<String, String>();
		if (pid != null) {
			data.put("pluginid", pid);
		}

		String manifestVersion = model.getManifestVersion();

		if ("2.0".equals(manifestVersion)) {
			// The plugin class name is stored only for 2.0 manifests.
			data.put("classname", model.getPluginClassName());
		}

		// The model takes the directory actually loaded from, which buildDescriptorFromMap and the
		// lookups by directory rely on.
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

		// pid has to be numeric; ids 1 to 4096 are flagged as system plugins and larger ones as
		// not: pid "3" stores issysplugin "1", pid "7232" stores "0".
		if (Integer.parseInt(pid) > MAX_SYS_PLUGINS_SZ) {
			data.put("issysplugin", "0");
		} else {
			data.put("issysplugin", "1");
		}

		String pluginId = null;
		Map<String, String> withId = table.getPluginByDir(dir);

		// When a row already exists the table's id wins over pid, so a plugin keeps its id across
		// restarts even if its position or hash would now give another.
		if (withId != null) {
			pluginId = withId.get("pluginid");
			if (bUpdate) {
				table.updatePlugin(pluginId, data);
			}
		} else {
			// The inserted row is read back by directory to learn the stored id.
			table.insertPlugin(data);
			withId = table.getPluginByDir(dir);
			pluginId = withId.get("pluginid");
		}

		if (pluginId == null) {
			return null;
		}

		model.setId(pluginId);

		if ("1.0".equals(manifestVersion)) {
			pluginDescriptor = new PluginDescriptorAdapter(model, urls);
		} else {
			pluginDescriptor = new PluginDescriptorImpl(model, urls);
		}

		if (pluginId != null) {
			descriptors.put(pluginId, pluginDescriptor);
			try {

				// Called only for its effect; a failure is logged and does not unregister the
				// descriptor.
				pluginDescriptor.getPlugin();
			} catch (Exception ex) {
				log.error(
						"Error activating plugin: "
								+ pluginDescriptor.getName(), ex);
			}
		}
		return pluginId;
	}

	// BEGIN : Support for UI collections

	private static void addToUnion(String unionName,
			CollectionPlugin... plugins) {
		// The first call for a name creates the union with the given plugins and a capitalized
		// title; later calls append to that same instance, whose stored value has to be a
		// UnionCollectionPlugin for the cast to hold.
		UnionCollectionPlugin unionCollection = (UnionCollectionPlugin) exportedCollectionsInstances
				.get(unionName);

		if (unionCollection == null) {
			unionCollection = new UnionCollectionPlugin(Arrays.asList(plugins),
					unionName, capitalize(unionName));
			exportedCollectionsInstances.put(unionName, unionCollection);
		} else {
			unionCollection.addPlugin(plugins);
		}
	}

	/**
	 * Keyed by the prefixed name but titled from the bare one: "all" is stored as "ui.all" with
	 * title "All". Object types are added whether the collection is new or existing.
	 */
	public static void addToCommonMetaInfoCollection(String collectionName,
			String... pluginsObjectType) {

		String title = capitalize(collectionName);
		collectionName = COMMON_META_INFO_COLLECTION_PREFIX + collectionName;
		CommonMetaInfoCollectionPlugin collection = (CommonMetaInfoCollectionPlugin) exportedCollectionsInstances
				.get(collectionName);

		if (collection == null) { // create a new collection
			collection = new CommonMetaInfoCollectionPlugin(collectionName,
					title);
			collection.addObjectTypes(pluginsObjectType);
			exportedCollectionsInstances.put(collectionName, collection);
		} else { // add object types to existing collection
			collection.addObjectTypes(pluginsObjectType);
		}
	}

	/**
	 * A collection that does not exist is ignored.
	 */
	public static void removeFromCommonMetaInfoCollection(
			String collectionName, String... pluginsObjectType) {
		collectionName = COMMON_META_INFO_COLLECTION_PREFIX + collectionName;
		String allCollectionName = COMMON_META_INFO_COLLECTION_PREFIX
				+ COLLECTION_NAME_ALL;

		CommonMetaInfoCollectionPlugin collection = (CommonMetaInfoCollectionPlugin) exportedCollectionsInstances
				.get(collectionName);

		if (collection != null) {
			// Only the given object types are removed from the "all"
			// collection; other collections are removed entirely.
			if (collectionName.equals(allCollectionName)) {
				collection.removeObjectTypes(pluginsObjectType);
			} else {
				exportedCollectionsInstances.remove(collectionName);
			}
		}
	}

	/**
	 * Registers a plain BaseCollection, wrapped in a CollectionAdapter with the value "0", using
	 * the collection name for both names the delegator takes.
	 */
	private static void addToSudoNonUiCollections(String collectionName) {
		CollectionDelegator.getInstance().addCollectionPlugin(collectionName,
				collectionName,
				new CollectionAdapter(new BaseCollection(collectionName), "0"));

	}

	// END: Support for UI collections

	private static String capitalize(String s) {
		// prev starts as a space, so the first character is upper-cased, as is every character
		// that follows whitespace: "data list" becomes "Data List". An empty string returns empty,
		// and a null one throws.
		char prev = ' ';
		StringBuilder sb = new StringBuilder(s.length());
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

	/**
	 * Builds the Entry data object from the objects table plus its attributes, parameters and
	 * resources. Failing attribute or parameter lookups are logged as warnings and leave those
	 * parts unset, but a failing resource query propagates. Parameters are keyed by name and
	 * resources by file name, so a later duplicate replaces an earlier one.
	 */
	public static Entry getEntryByID(String id) {
		if (id == null) {
			return null;
		}
		Map<String, String> row = new ObjectTable().getObjectById(id);
		if (row == null) {
			return null;
		}

		Entry entry = new Entry();
		entry.setObjectId(id);
		entry.setTitle((String) row.get("title"));
		entry.setDescription((String) row.get("description"));
		entry.setUrl((String) row.get("url"));
		// Flags are stored as strings, and only "1", in any case, means true.
		entry.setSaved("1".equalsIgnoreCase((String) row.get("saved")));
		entry.setTrackedpermission("1".equalsIgnoreCase((String) row
				.get("trackedpermission")));
		entry.setTrackable("1".equalsIgnoreCase((String) row.get("trackable")));
		entry.setPub(isPublicEntry(id));
		entry.setConcept((String) row.get("concept"));
		entry.setCreatorId((String) row.get("creatorid"));
		entry.setTimestamp((String) row.get("timestamp"));
		entry.setVersion((String) row.get("version"));
		// lifetime has to be a numeric string or parseInt throws.
		entry.setLifeTime(Integer.parseInt((String) row.get("lifetime")));
		entry.setMimetype((String) row.get("mimetype"));

		try {
			entry.setAttributes(new PlugindataTable().getAllAttributes(entry
					.getObjectId()));
		} catch (Exception e) {
			log.warn("Failed to get attributes for entry : "
					+ entry.getObjectId(), e);
		}

		try {
			HashMap<String, Parameter> tmp = new HashMap<String, Parameter>();
			List<Map<String, String>> list = new ParametersTable()
					.getAllParameters(entry.getObjectId());
			Parameter param = null;
			for (Map<String, String> map : list) {
				param = new Parameter();
				param.setName(map.get("parametername"));
				param.setDisplayName(map.get("displayname"));
				param.setDefaultValue(map.get("defaultvalue"));
				param.setType(map.get("parametertype"));
				param.setId(map.get("id"));
				param.setOptional((String) map.get("optional"));
				param.setHelpText((String) map.get("helptext"));
				param.setParameterOrder((String) map.get("parameterorder"));
				param.setPrompt((String) map.get("prompt"));
				param.setTimestamp((String) map.get("timestamp"));
				tmp.put(param.getName(), param);
			}
			entry.setParameters(tmp);
		} catch (Exception e) {
			log.warn("Failed to get parameters for entry : "
					+ entry.getObjectId(), e);
		}

		HashMap<String, Resource> resources = new HashMap<String, Resource>();
		for (Map<String, String> info : (List<Map<String, String>>) (List) new ResourcesTable()
				.getResourcesByObjectId(id)) {
			Resource resource = new Resource();
			resource.setFilename((String) info.get("filename"));
			resource.setMimetype((String) info.get("mimetype"));
			resource.setId((String) info.get("id"));
			resource.setTimestamp((String) info.get("timestamp"));
			resource.setObjectid(id);
			resources.put(resource.getFilename(), resource);
		}
		entry.setResources(resources);

		return entry;
	}

	/**
	 * Creates an entry in the database given a request.
	 * 
	 * @param rdata
	 * @param login -
	 *            user login to be set as the creator of the entry
	 * @return entry id
	 */
	public static String createEntry(RequestData rdata, String login)
			throws HubException {
		// Reads the entry fields from request parameters; missing description, version and tags
		// fall back to "", "1.0" and "".
		String pluginid = rdata.getParameter("pluginid");
		boolean pub = false;
		String title = rdata.getParameter("title");
		String description = rdata.getParameter("description");
		String version = rdata.getParameter("version");
		rdata.getParameter("revcomment");
		String tags = rdata.getParameter("tags");

		// An empty or missing title takes the localized default, and "Untitled" only when that
		// default is itself empty.
		if (title == null || title.equals("")) {
			ResourceBundle i18n = ResourceBundle.getBundle(
					"com.ibm.mashuphub.ui.nls.form", rdata.getLocale());
			title = i18n.getString("form.title");
			if (title == null || title.equals("")) {
				title = "Untitled";
			}
		}

		// The object starts private because pub is false; updateACL then replaces every ACL
		// according to the permissions parameter.
		String objectid = createObject(login, title,
				description != null ? description : "", version != null ? version : "1.0",
				tags != null ? tags : "", pluginid, pub);

		PluginsTable ptable = new PluginsTable();
		Map<String, String> row = ptable.getPluginById(pluginid);
		if (isDebug) {
			log.debug("Object id = " + objectid);
			if (row == null) {
				log.error("Plugin not found.");
				throw new IllegalArgumentException("Unknown plugin.");
			} else {
				log.debug("Plugin name = " + (String) row.get("name"));
			}
		}

		// ACLs are rebuilt from the request only after the object exists, since updateACL first
		// deletes all ACLs for the id.
		updateACL(rdata, UserManager.getUserLogin(), objectid);

		return objectid;
	}

	public static void setDefaultEntryTitle(String objectId,
			String existingTitle, Locale locale, String pluginid)
			throws HubException {

		// Does nothing when any key argument is null. A title is replaced only when it is empty or
		// equals the localized default, so titles chosen by users are kept.
		if (objectId == null || locale == null || pluginid == null) {
			return;
		}

		ResourceBundle i18n = ResourceBundle.getBundle(
				"com.ibm.mashuphub.ui.nls.form", locale);
		String title = i18n.getString("form.title");
		String newTitle = "";

		if (existingTitle != null && !existingTitle.equals("")
				&& !existingTitle.equals(title)) {
			return;
		}

		String pluginType = null;
		try {
			// An unknown plugin id makes getPluginType throw IllegalArgumentException; it is
			// treated like a missing type and gets the generic title.
			pluginType = getPluginType(pluginid);
		} catch (IllegalArgumentException illegalArg) {
			pluginType = null;
		}

		// The title is a localized prefix for the plugin type plus the object id: type "wmq" with
		// object "42" gives the feed prefix followed by " 42".
		if (pluginType == null) {
			newTitle = title + " " + objectId;
		} else if (pluginType.equals("feed") || pluginType.equals("wmq")) {
			newTitle = i18n.getString("form.title.feed") + " " + objectId;
		} else if (pluginType.equals("mashup")) {
			newTitle = i18n.getString("form.title.data.mashup") + " "
					+ objectId;
		} else if (pluginType.equals("mashuppage")
				|| pluginType.equals("page")) {
			newTitle = i18n.getString("form.title.page") + " " + objectId;
		} else if (pluginType.equals("lightweightWP")
				|| pluginType.equals("widget") || pluginType.equals("iwidget")
				|| pluginType.equals("iwidgetURL")
				|| pluginType.equals("iwidgetPackage")
				|| pluginType.equals("widgetgen")
				|| pluginType.equals("qedwidget")) {
			newTitle = i18n.getString("form.title.widget") + " " + objectId;
		} else if (pluginType.equals("restservice")
				|| pluginType.equals("restService")) {
			newTitle = i18n.getString("form.title.restservice") + " "
					+ objectId;
		} else if (pluginType.equalsIgnoreCase("space")
				|| pluginType.equalsIgnoreCase("spacetemplate")) {
			newTitle = i18n.getString("form.title.space") + " " + objectId;
		} else if (pluginType.equalsIgnoreCase("widgetTemplatePkg")) {
			newTitle = i18n.getString("form.title.widgettemplate") + " "
					+ objectId;
		} else {
			newTitle = title + " " + objectId;
		}

		ObjectTable ot = new ObjectTable();
		try {
			ot.updateTitle(objectId, newTitle);
		} catch (HubException ex) {
			log.error(ex);
			throw new HubException(ex);
		}
	}

	/**
	 * Updates the ACL list for the entry.
	 * 
	 * @param rdata
	 * @param author
	 * @param objectid
	 * @return
	 * @throws HubException
	 */
	public static int updateACL(RequestData rdata, String author,
			String objectid) throws HubException {
		// Rebuilds the object's ACLs from scratch: all existing entries are deleted, the author
		// gets read and edit, and the permissions parameter decides the rest. Returns 1 for public
		// and for the default case, 0 for private and custom.
		String permissions = rdata.getParameter("permissions");
		AclsTable aclTable = new AclsTable();
		aclTable.deleteAllForObject(objectid);
		aclTable.addObjectUserAcl(author, objectid, true, true);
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
				// The group delta is HTML-unescaped JSON mapping a group name to an object with
				// "read" and "edit"; a right is granted only when its string form is "1", so
				// {"g":{"read":"1","edit":"0"}} grants read only.
				JSONObject acl = (JSONObject) JSONObject.parse(Util
						.unescapeHtmlString(rdata
								.getParameter("_acl_group_delta")));
				Iterator<Object> it = acl.keySet().iterator();
				String tmp_key = null;
				JSONObject tmp_obj = null;
				boolean read = false, edit = false;
				Object checkIfNull = null;
				Object tmp_value = null;
				while (it.hasNext()) {
					tmp_key = it.next().toString();
					checkIfNull = acl.get(tmp_key);
					if (null != checkIfNull) {
						tmp_obj = (JSONObject) JSONObject.parse(checkIfNull
								.toString());
						tmp_value = tmp_obj.get("read");
						if (null != tmp_value) {
							read = "1".equals(tmp_value.toString());
						} else {
							read = false;
						}
						tmp_value = tmp_obj.get("edit");
						if (null != tmp_value) {
							edit = "1".equals(tmp_value.toString());
						} else {
							edit = false;
						}

						// The ANONYMOUS group never gets edit rights, whatever the delta says.
						if (tmp_key.equals("ANONYMOUS")) {
							edit = false;
						}

						aclTable.addObjectGroupAcl(tmp_key, objectid, read,
								edit);
					}
				}
			} catch (Exception e) {
				// A parse failure is logged only at debug level, and group ACLs added before it
				// stay in place.
				if (isDebug) {
					log.debug("Faild to parse custom group ACL: "
							+ Util.unescapeHtmlString(rdata
									.getParameter("_acl_group_delta")),
							e);
				}
			}

			try {
				// User deltas use the same format as group deltas, with no anonymous override.
				JSONObject acl = (JSONObject) JSONObject.parse(Util
						.unescapeHtmlString(rdata
								.getParameter("_acl_user_delta")));
				Iterator<Object> it = acl.keySet().iterator();
				String tmp_key = null;
				JSONObject tmp_obj = null;
				boolean read = false, edit = false;
				Object tmp_value = null;
				Object checkIfNull = null;

				while (it.hasNext()) {
					tmp_key = it.next().toString();

					checkIfNull = acl.get(tmp_key);
					if (null != checkIfNull) {
						tmp_obj = (JSONObject) JSONObject.parse(checkIfNull
								.toString());
						tmp_value = tmp_obj.get("read");
						if (null != tmp_value) {
							read = "1".equals(tmp_value.toString());
						} else {
							read = false;
						}
						tmp_value = tmp_obj.get("edit");
						if (null != tmp_value) {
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
							+ Util.unescapeHtmlString(rdata
									.getParameter("_acl_user_delta")),
							e);
				}
			}
			isPublic = 0;
		} else {
			// Any other or missing permissions value falls back to a public ACL.
			log.warn(" *** TEST *** ACLS was set to the default values.");
			new AclsTable().addPublicAcl(objectid);
		}
		return isPublic;
	}

	/**
	 * Creates a data object for the current user initialized with given data.
	 * 
	 * @param login -
	 *            user login to be set as the creator of the entry
	 * @param title -
	 *            title of the entry
	 * @param description -
	 *            description of the entry
	 * @param version
	 *            value
	 * @param tags -
	 *            if needed -- pass null
	 * @param pluginid -
	 *            plugin id of the plugin which will handle
	 * @param pub
	 * @return
	 * @throws HubException
	 */
	public static String createObject(String login, String title,
			String description, String version, String tags, String pluginid,
			boolean pub) throws HubException {

		// Delegates with a null uuid.
		return createObject(login, title, description, version, tags, pluginid,
				pub, null);
	}

	/**
	 * Creates a data object for the current user initialized with given data.
	 * 
	 * @param login -
	 *            user login to be set as the creator of the entry
	 * @param title -
	 *            title of the entry
	 * @param description -
	 *            description of the entry
	 * @param version
	 *            value
	 * @param tags -
	 *            if needed -- pass null
	 * @param pluginid -
	 *            plugin id of the plugin which will handle
	 * @param pub -
	 *            whether object is public
	 * @param uuid -
	 *            uuid to set for the object; may be null
	 * @return new object id
	 * @throws HubException
	 */
	public static String createObject(String login, String title,
			String description, String version, String tags, String pluginid,
			boolean pub, String uuid) throws HubException {
		// getPluginType runs before the insert and throws IllegalArgumentException for an unknown
		// plugin id, so no row is created then; the stored object type is the plugin's
		// sub-collection, "feed" by default.
		ObjectTable ot = new ObjectTable();
		String objectid = ot.addObject(title, description, version, login,
				null, null, null, pub, PluginHelper.getPluginType(pluginid),
				pluginid, uuid);

		ObjectdataTable odt = new ObjectdataTable();
		// Each object gets its companion objectdata row and its tags right after the object row.
		odt.insertNewData(objectid);
		TagsTable ttable = new TagsTable();
		ttable.updateTagsForObject(objectid, login, tags);

		// A new object always starts with the creator's full ACL plus a public ACL for a public
		// object, a private one otherwise; updateACL can replace them.
		AclsTable aclTable = new AclsTable();
		aclTable.addObjectUserAcl(login, objectid, true, true);
		if (pub) {
			aclTable.addPublicAcl(objectid);
		} else {
			aclTable.addPrivateAcl(objectid);
		}

		return objectid;

	}

	/**
	 * Builds a pub-sub client id for subscribing to the system topic for
	 * objects for a given plugin.
	 * 
	 * @param pluginId -
	 *            plugin id.
	 * @param objectId -
	 *            object id.
	 * @return
	 */
	public static String getClientId(String pluginId, String objectId) {
		// For plugin "7" and object "42" this gives "hub_plugins_7_42"; getClientMe prefixes the
		// same id with the plugins manager topic.
		return "hub_plugins_" + pluginId + "_" + objectId;
	}

	/**
	 * Builds a canonical topic for 'me' object. This method should be called to
	 * avoid typos in typing
	 * "hub.managers.plugins.hub_plugins_pluginId_objId" manually.
	 * 
	 * @return
	 */
	public static String getClientMe(String pluginId, String objectId) {
		return "hub.managers.plugins.hub_plugins_" + pluginId + "_" + objectId;
	}

	/**
	 * Builds a canonical topic for 'me' object for action plugin. This method
	 * should be called to avoid typos in typing
	 * "hub.managers.actions.hub_actions_pluginId_objId" manually.
	 * 
	 * @return
	 */
	public static String getActionClientMe(String pluginId, String objectId) {
		// Same shape as getClientMe under the actions topic, with hub_actions_ in place of
		// hub_plugins_.
		return "hub.managers.actions.hub_actions_" + pluginId + "_" + objectId;
	}

	public static String getPluginIdByObjectId(String objectId) {
		String pluginId = null;
		try {
			// A lookup failure is logged and yields null instead of throwing.
			pluginId = new ObjectTable().getPluginId(objectId);
		} catch (HubException ex) {
			log.error("Unable to get plugin id from objectId=" + objectId, ex);
		}
		return pluginId;
	}

	public static Map<String, String> getPluginInfo(String id) {
		return new PluginsTable().getPluginById(id);
	}

	public static List<Map<String, String>> getPluginInfo() {
		return new PluginsTable().getAllPlugins();
	}

	public static Map<String, String> getPluginInfoByName(String name) {
		return new PluginsTable().getPluginByName(name);
	}

	/**
	 * Deletes an entry from the repository
	 * 
	 * @param entryid
	 * @param pluginid
	 * @throws HubException
	 */
	public static void deleteEntry(String entryid, String pluginid)
			throws HubException {
		try {
			// Dependencies are cleared first and a failure there is only logged, so the entry's
			// rows are deleted either way; the object rows go before the plugin data and
			// ObjectHelper's own cleanup.
			DependencyManager.getInstance().clearDependencies(entryid);
		} catch (DependencyException ex) {
			log.error("Unable to remove dependencies for entry id: " + entryid,
					ex);
		}
		new ObjectTable().deleteAllForObject(entryid);
		new PlugindataTable().deleteAllForObject(entryid);
		ObjectHelper.deleteObject(entryid);
	}

	/**
	 * Deletes an entry from the repository (With the supplied connection)
	 * 
	 * @param entryid
	 * @param connection
	 * @return
	 * @throws HubException
	 */
	public static int deleteEntry(String entryid, Connection connection)
			throws HubException {
		// Same order on the caller's connection; the counts from the three deletions are summed
		// and returned.
		int i = 0;
		try {
			DependencyManager.getInstance().clearDependencies(entryid);
		} catch (Exception ex) {
			log.error("Unable to remove dependencies for entry id: " + entryid,
					ex);
		}
		i = new ObjectTable().deleteAllForObject(entryid, connection);
		i += new PlugindataTable().deleteAllForObject(entryid, connection);
		i += ObjectHelper.deleteObject(entryid, connection);
		return i;
	}

	/**
	 * A null or unknown id throws IllegalArgumentException. The type is the descriptor's
	 * sub-collection when it is an internal descriptor that has one, and "feed" otherwise.
	 */
	public static synchronized String getPluginType(String pluginId) {

		IPluginDescriptor desc = (IPluginDescriptor) descriptors.get(pluginId);
		if (desc == null) {
			throw new IllegalArgumentException("There is no plugin with id = "+pluginId);
		}

		String subCollection = "feed";
		if (desc instanceof IInternalPluginDescriptor) {
			String sub = ((IInternalPluginDescriptor) desc).getSubCollection();
			if (sub != null) {
				subCollection = sub;
			}
		}

		return subCollection;
	}

	/**
	 * Clones the entry for the given user
	 * 
	 * @param entryid
	 * @param username
	 * @return
	 * @throws HubException
	 */
	public static String cloneEntry(String entryid, String username)
			throws HubException {
		return cloneEntry(entryid, username, false);
	}

	/**
	 * Clones the entry for the given user and sets its saved flag
	 * 
	 * @param entryid
	 * @param username
	 * @param saved
	 * @return
	 * @throws HubException
	 *             if error
	 */
	public static String cloneEntry(String entryid, String username,
			boolean saved) throws HubException {
		// Returns null when the user cannot read the source entry or the object table gives no
		// clone id. The clone's URL is regenerated for its own id, and its plugin data, resources
		// and parameters are copied for the new owner.
		String cloneid = null;
		AclManager am = AclManager.getInstance();
		boolean canClone = am.canUserReadObject(entryid, username);
		if (canClone) {
			ObjectTable ot = new ObjectTable();
			cloneid = ot.cloneObject(entryid, username);
			if (cloneid != null) {
				String baseUrl = ConfigFileHelper.getBaseURL();

				String pluginid = getPluginIdByObjectId(cloneid);

				String url = PluginController.createGenerationURL(baseUrl,
						cloneid, pluginid);
				ot.updateObject(cloneid, url, saved);
				PlugindataTable pdt = new PlugindataTable();
				pdt.cloneObject(entryid, cloneid, username);
				ResourcesTable rt = new ResourcesTable();
				rt.cloneObject(entryid, cloneid);
				ParametersTable pt = new ParametersTable();
				pt.cloneObject(entryid, cloneid, username);

				ObjectdataTable odt = new ObjectdataTable();
				odt.insertNewData(cloneid);

				// The clone gets only the new owner's full ACL and a public ACL; the source
				// entry's ACLs are not copied.
				AclsTable aclTable = new AclsTable();
				aclTable.addObjectUserAcl(username, cloneid, true, true);
				aclTable.addPublicAcl(cloneid);
			}
		}
		return cloneid;
	}

	/**
	 * Helper method to check if given plugin id is a plugin id of the system
	 * mashup plugin.
	 * 
	 * @param pluginId -
	 *            plugin to validate.
	 * @return true if given plugin id points to the system mashup plugin;
	 *         otherwise false.
	 */
	public static boolean isMashupSystemPlugin(String pluginId) {
		// Null or unknown ids give false through the map's null-aware get.
		IPluginDescriptor descriptor = getPluginDescriptorById(pluginId);
		if (descriptor != null) {
			String dir = descriptor.getDir();
			if (dir != null && dir.equals("com.ibm.mashuphub.plugin.mashup")) {
				return true;
			}
		}
		return false;
	}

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
	 * Helper method to check if given plugin id is a plugin id of the system
	 * feed plugin.
	 * 
	 * @param pluginId -
	 *            plugin to validate.
	 * @return true if given plugin id points to the system feed plugin;
	 *         otherwise false.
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

	/**
	 * Helper method to check if given plugin id is a plugin id of the system
	 * iWidget URL plugin or widget generator plugin
	 * 
	 * @param pluginId -
	 *            plugin to validate.
	 * @return true if given plugin id points to the system iWidget URL or widget
	 *         generator plugin; otherwise false.
	 */
	public static boolean isIWidgetUrlSystemPlugin(String pluginId) {
		// Either of the two directories counts as a match.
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
	 * Utility method; it removes files associated with a plugin and previously
	 * added to install.log.
	 * 
	 * @param basePath
	 *            path to application server
	 * @param pluginDir
	 *            installation directory of a plugin
	 */
	private static void removePluginFiles(String basePath, String pluginDir) {
		// Deletes every path logged in server/plugins/<dir>/install.log, each resolved against
		// basePath, and skips paths that resolve outside it. A missing log throws inside the try
		// and is only logged, so nothing is deleted then.
		String installLog = basePath + "server" + File.separator
				+ PLUGIN_DIR + File.separator + pluginDir + File.separator
				+ FILE_INSTALL_LOG;

		if (isDebug) {
			log.debug("Remove files described in: " + installLog);
		}

		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					installLog));
			String tmp = null;
			File file_tmp = null;
			List<File> toBeRemoved = new ArrayList<File>();
			for (tmp = reader.readLine(); tmp != null; tmp = reader.readLine()) {
				file_tmp = new File(basePath + tmp);
				if (!isInsideDir(basePath, file_tmp)) {
					log.warn("Skipping file outside of " + basePath + ": " + tmp);
					continue;
				}
				// A directory cannot be deleted while it still holds files, so it is kept for the
				// retry passes below.
				if (!file_tmp.delete()) {
					toBeRemoved.add(file_tmp);
				}
			}
			reader.close();
			new File(installLog).delete();

			// retry until no more files can be deleted (directories become
			// empty only after their content is removed)
			File[] arr_files = (File[]) toBeRemoved
					.toArray(new File[toBeRemoved.size()]);
			boolean oneMoreTimePlz = true;
			int i = 0;
			// Passes repeat while any delete succeeds: with "a/" logged before "a/b.txt", the
			// first loop deletes the file, the first pass deletes "a/", and the next pass deletes
			// nothing and stops. Whatever still cannot be deleted stays.
			while (oneMoreTimePlz) {
				oneMoreTimePlz = false;
				for (i = 0; i < arr_files.length; i++) {
					if ((arr_files[i] != null) && arr_files[i].delete()) {
						oneMoreTimePlz = true;
						arr_files[i] = null;
					}
				}
			}
		} catch (Exception e) {
			log.error("Failed to remove files logged in " + installLog, e);
		}
	}

	/**
	 * Utility method containing logic for unpacking a given plugin archive
	 * 
	 * @param basePath
	 *            path to application server
	 * @param pluginName
	 *            name of the plugin that requires unpacking
	 */
	private static void unpackPluginFiles(String basePath, String pluginName,
			boolean allowWebInfDeploy) {
		// Extracts WEB-INF/plugins/<name>.zip under basePath; entry names are used as paths
		// relative to basePath, so the archive decides where files land, and entries resolving
		// outside basePath are skipped.
		try {
			String dirPath = basePath + WEB_INF_DIR + File.separator + PLUGIN_DIR;

			if (isDebug) {
				log.debug("Process plugins archives from path: " + dirPath
						+ ", WEB-INF allowed: " + allowWebInfDeploy);
			}

			ZipFile zip = null;
			ZipEntry entry = null;
			InputStream input = null;
			FileOutputStream output = null;
			byte[] buffer = new byte[1024];
			int n = 0;
			File logFile = null;
			StringBuffer installLog = null;
			FileWriter logWriter = null;
			String manifest_xml = null;
			File pluginFile = null;

			if (isDebug) {
				log.debug("Unpack plugin: " + pluginName);
			}

			try {
				pluginFile = new File(dirPath + File.separator + pluginName
						+ PLUGIN_EXT);
				zip = new ZipFile(pluginFile);
				installLog = new StringBuffer();
				File file2write = null;

				// 1. Check if it's possible to install the plugin (check if
				// classes were already loaded)
				if (!canPluginBeInstalled(zip, allowWebInfDeploy)) {
					// Reached before anything is written when the package holds a disallowed
					// WEB-INF entry or a class the application can already load; nothing is
					// extracted and no log is created.
					log.warn("The " + pluginName
							+ " plugin can't be installed.");
					return;
				}

				// 2. Unzip the plugin
				Enumeration entries = zip.entries();
				while (entries.hasMoreElements()) {
					entry = (ZipEntry) entries.nextElement();
					if (!isInsideDir(basePath, new File(basePath
							+ entry.getName()))) {
						log.warn("Skipping plugin entry outside of "
								+ basePath + ": " + entry.getName());
						continue;
					}
					installLog.append(entry.getName());
					installLog.append("\r\n");

					if (isDebug) {
						log.debug(entry.getName());
					}

					if (entry.isDirectory()) {
						new File(basePath + entry.getName()).mkdirs();
					} else {
						if (entry.getName().endsWith(FILE_PACKAGE)
								|| entry.getName().endsWith(
										FILE_PLUGIN_MANIFEST)) {
							manifest_xml = entry.getName();
						}

						file2write = new File(basePath + entry.getName());
						// Existing files are never overwritten, so callers remove old files first
						// when updating.
						if (!file2write.exists()) {
							input = zip.getInputStream(entry);
							output = new FileOutputStream(file2write);
							while ((n = input.read(buffer)) > 0) {
								output.write(buffer, 0, n);
							}
							output.flush();
							output.close();
							input.close();
						}
					}
				}

				// 3. Create a log file for installed files
				logFile = new File(new File(basePath + manifest_xml)
						.getParent()
						+ File.separatorChar + FILE_INSTALL_LOG);
				// The log goes into the folder of the last manifest entry seen, where
				// removePluginFiles reads it, and lists every extracted entry, folders included.
				if (isDebug) {
					log.debug("Log file: " + logFile);
				}
				// createNewFile leaves an existing log alone; the FileWriter below truncates and
				// rewrites it anyway.
				logFile.createNewFile();

				logWriter = new FileWriter(logFile);
				logWriter.write(installLog.toString());
				logWriter.close();
				logWriter = null;

			} catch (Exception e) {
				// An unreadable archive or a write error is logged as a warning; files extracted
				// before the failure stay, and if it came before the log was written they are not
				// recorded.
				log.warn("Failed to process the " + pluginFile + " file.", e);
			} finally {
				installLog = null;
				if (input != null) {
					input.close();
					input = null;
				}
				if (output != null) {
					output.close();
					output = null;
				}
				if (zip != null) {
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
	 * Checks whether the given file lies within the given base directory.
	 * 
	 * @param basePath
	 *            base directory; an empty path denotes the working directory
	 * @param file
	 *            file to check
	 * @return true if the file is the base directory or below it
	 * @throws IOException
	 */
	private static boolean isInsideDir(String basePath, File file)
			throws IOException {
		// Compares canonical paths, which resolve ".." and symbolic links: with base /app, the
		// path /app/../etc/x is outside. The separator added to the prefix keeps /app2/x from
		// passing as inside /app, and an empty base means the working directory.
		String base = new File(basePath.length() == 0 ? "." : basePath)
				.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * @param baseDir -
	 *            the application directory whose WEB-INF/plugins folder
	 *            contains the plugin package files.
	 * @return map with plugin directory as a key and PluginPackageDescriptor
	 *         as a value.
	 */
	private static Map<String, PluginPackageDescriptor> getPluginsFiles(
			String baseDir) {
		// Keyed by the directory each package declares; when two packages declare the same
		// directory, the one listed later replaces the earlier. Packages declaring none are logged
		// and left out, and a missing folder gives an empty map.
		String dirPath = baseDir + WEB_INF_DIR + File.separator + PLUGIN_DIR;

		if (isDebug) {

			log.debug("Loading plugins from : " + dirPath);
		}

		Map<String, PluginPackageDescriptor> result = new LinkedHashMap<String, PluginPackageDescriptor>();
		try {
			File dir = new File(dirPath);
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					String lowname = name.toLowerCase();
					return lowname.endsWith(PLUGIN_EXT)
							|| lowname.endsWith(JAR_EXT);
				}
			};
			if (null != dir && dir.exists() && dir.isDirectory()) {
				File[] piArray = dir.listFiles(filter);
				for (File pluginFile : piArray) {
					PluginPackageDescriptor zipInfo = new PluginPackageDescriptor(
							pluginFile);
					String pluginDir = zipInfo.getPluginDir();
					if (pluginDir != null && !"".equals(pluginDir)) {
						result.put(pluginDir, zipInfo);
					} else {
						log
								.error("Plugin package: "
										+ zipInfo.getPluginFileName()
										+ " invalid, missing [plugin dir] folder");

					}
				}
			}
		} catch (Exception e) {
			log.error("Failed to getPluginsFiles, baseDir = " + baseDir, e);
		}

		return result;
	}

	/**
	 * Clear all records related to specified plugin.
	 * 
	 * @param pluginid
	 *            -- identifier of the plugin
	 */
	private static void clearDBRecords(String pluginid) {
		// The plugin row is deleted first, then each object the plugin owns through deleteEntry;
		// the first exception stops the remaining deletions and is only logged.
		try {
			new PluginsTable().deletePluginById(pluginid);

			ObjectTable objectTable = new ObjectTable();
			List<Map<String, String>> objectIds = objectTable
					.getObjectsIdsByPluginId(pluginid);
			String objectid = null;

			for (Map<String, String> tmp_object : objectIds) {
				objectid = tmp_object.get("objectid");
				if (objectid != null) {
					deleteEntry(objectid, pluginid);
					objectid = null;
				}
			}
		} catch (Exception e) {
			log.error("Failed to clearDBRecords, pluginid = " + pluginid, e);
		}
	}

	/**
	 * Checks if all class files can be loaded as classes and that they weren't
	 * already loaded
	 * 
	 * @param zip
	 *            -- file containing plugin
	 * @return true- it's possible to install the plugin, otherwise false
	 */
	private static boolean canPluginBeInstalled(ZipFile zip,
			boolean allowWebInfDeploy) {
		// When WEB-INF content is not allowed, any WEB-INF entry refuses the package. Otherwise
		// class files under WEB-INF/classes/ and classes inside jars under WEB-INF/lib/ are turned
		// into class names and refused if this class's loader finds them. An entry that throws an
		// exception while checked is skipped, not refused.
		Enumeration entries = zip.entries();
		ZipEntry entry = null;
		String name = null;
		File jar_file = null;
		JarFile jar = null;
		while (entries.hasMoreElements()) {
			try {
				entry = (ZipEntry) entries.nextElement();
				name = entry.getName();
				if ((!allowWebInfDeploy) && (null != name)
						&& name.startsWith(WEB_INF_DIR)) {
					log.warn("\t" + WEB_INF_DIR
							+ " folder cannot be included in plugin package file.");
					return false;
				}
				if (!entry.isDirectory()) {
					if (name.startsWith(WEB_INF_CLASSES)
							&& name.endsWith(CLASS_EXT)) {
						// Strips prefix and suffix: WEB-INF/classes/com/x/Foo.class becomes
						// com.x.Foo.
						name = name.substring(WEB_INF_CLASSES.length(), name
								.lastIndexOf(CLASS_EXT));
						name = name.replace('/', '.');
						if (isClassLoaded(name)) {
							log.warn("\t" + name
									+ " - has already been loaded.");
							return false;
						}
					} else if (name.startsWith(WEB_INF_LIB)
							&& name.endsWith(JAR_EXT)) {
						name = name.substring(WEB_INF_LIB.length(), name
								.length()
								- JAR_EXT.length());
						// A nested jar can only be opened as a JarFile from disk, so it is copied
						// to a temporary file that the finally block deletes.
						jar_file = File.createTempFile(name, JAR_EXT);
						try {
							unzipToFile(zip, entry, jar_file);
							jar = new JarFile(jar_file);
							Enumeration en = jar.entries();
							while (en.hasMoreElements()) {
								String ename = ((JarEntry) en.nextElement())
										.getName();
								if (ename.endsWith(CLASS_EXT)) {
									// Jar entries carry no prefix: com/x/Bar.class becomes
									// com.x.Bar.
									ename = ename.substring(0, ename
											.lastIndexOf(CLASS_EXT));
									ename = ename.replace('/', '.');
									if (isClassLoaded(ename)) {
										log.warn("\t" + ename
												+ " - has already been loaded ("
												+ name + JAR_EXT + ").");
										return false;
									}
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
			} catch (Exception e) {
				// Entries that can't be checked are skipped.
			}
		}
		return true;
	}

	/**
	 * Checks if the class is loaded
	 * 
	 * @param name
	 *            -- class name to check
	 * @return true- class is already loaded, otherwise false
	 */
	private static boolean isClassLoaded(String name) {
		try {
			// loadClass returns the class whenever the loader can find it, so true also covers
			// classes present but not yet loaded; any failure other than ClassNotFoundException
			// propagates to the caller.
			return PluginHelper.class.getClassLoader().loadClass(name) != null;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Uncompress given archive file entry into specified file.
	 * 
	 * @param zip
	 * @param entry
	 * @param file
	 */
	private static void unzipToFile(ZipFile zip, ZipEntry entry, File file) {
		// Copies the entry in 1024-byte chunks; a failure is logged and leaves a partial or empty
		// file, and both streams are closed either way.
		InputStream input = null;
		FileOutputStream output = null;
		byte[] buffer = new byte[1024];
		int n = 0;

		try {
			input = zip.getInputStream(entry);
			output = new FileOutputStream(file);

			while ((n = input.read(buffer)) > 0) {
				output.write(buffer, 0, n);
			}

		} catch (FileNotFoundException e) {
			log.warn("Failed to unzip a file: " + "zip file - " + zip.getName()
					+ ", " + "zip entry - " + entry.getName() + ", "
					+ "file - " + file.getAbsolutePath(), e);
		} catch (IOException e) {
			log.warn("Failed to unzip a file: " + "zip file - " + zip.getName()
					+ ", " + "zip entry - " + entry.getName() + ", "
					+ "file - " + file.getAbsolutePath(), e);
		} finally {
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (IOException e) {
			}
			try {
				if (output != null) {
					output.close();
					output = null;
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Prefers the session's login; without one, returns the first admin in name order whose
	 * username is non-empty. If no admin qualifies, the result is the last username read, which
	 * may be null or empty.
	 */
	public static String getUserNameForInstall() {
		String result = UserManager.getUserLogin();
		if (result == null || result.length() == 0) {
			List<Map<String, String>> admins = new UserTable()
					.getAdminsOrderedByName();
			for (Map<String, String> user : admins) {
				result = (String) user.get("username");
				if (result != null && result.length() > 0) {
					return result;
				}
			}
		}
		return result;
	}

	public static String parseLastModifiedHeaderToUnixTimestamp(String dateTime) {
		// The three patterns are the common HTTP date forms, tried in this order. Day and month
		// names are parsed in English (Locale.US). The result is milliseconds since the epoch as a
		// string, or null when no pattern matches.
		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US); 
		SimpleDateFormat sdf3 = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US);
		Date d = null;
		// The formatters are created per call, so concurrent callers never share a
		// SimpleDateFormat, which does not support concurrent use.
		SimpleDateFormat[] formats = new SimpleDateFormat[] { sdf1, sdf2, sdf3 };
		for (int i = 0; i < formats.length; i++) {
			try {
				// parse accepts a matching prefix of the text, and the first pattern that parses
				// wins.
				d = formats[i].parse(dateTime);
				break;
			} catch (Exception e) {
				// try the next format
			}
		}
		return ((d != null) ? ("" + d.getTime()) : null);
	}

	public static byte[] retrieveDataFromUrl(RequestData rdata, String url,
			String timestamp) throws Exception {
		// Wraps the request in an execution context so the context variant can find stored
		// credentials for the current entry.
		IExecutionContext context = new BaseExecutionContext(rdata);	
		return retrieveDataFromUrl(context, url, timestamp);
	}
	
	public static byte[] retrieveDataFromUrl(IExecutionContext context, String url,
			String timestamp) throws Exception {
		byte[] fileData = null;
		try {
			// The slot is named per plugin and object, so each entry keeps its own upload
			// credentials; currentEntry() has to be set on the context.
			String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" +
			":"+context.currentEntry().getPluginId()+":"+context.currentEntry().getObjectId();
			AuthHelper authHelper = AuthHelper.restoreFromEntry(context, "", slotName);
			URLConnection connection = authHelper.connect(context, url);
			
			connection.connect();
			// The not-modified check is skipped when the context holds any errors, and the content
			// is fetched.
			if (timestamp != null && (context.getErrors() == null || context.getErrors().length == 0)) {
				long lastUpdate = connection.getLastModified();
				// A zero Last-Modified means the server sent none, and the content is fetched.
				if (lastUpdate != 0) {
					try {
						// Compared in seconds; the stored timestamp may be seconds or
						// milliseconds, and any value above Integer.MAX_VALUE is taken as
						// milliseconds, so "1300000000000" becomes 1300000000. If the resource is
						// not newer, null signals that nothing changed.
						long lastU = lastUpdate / 1000;
						long currT = Long.parseLong(timestamp);
						if (currT > Integer.MAX_VALUE)
							currT = currT / 1000;
						if (lastU <= currT)
							return null;
					} catch (Exception e) {
					}
				}
			}
			fileData = PluginHelper.getBytesFromInputStream(connection.getInputStream());
		} catch (Exception e) {
			throw new Exception(e);
		}
		return fileData;
	}
	
	/*
	 * Attempts to download the file from the server and then checks whether an
	 * update needs to be made to the attached file for the entry
	 */
	public static byte[] retrieveDataFromUrl(String url, String timestamp)
			throws Exception {
		return retrieveDataFromUrl(url, timestamp, -1);
	}

	/**
	 * Same not-modified rule as the context variant, but over the proxy-aware connection from Util
	 * with the configured read timeout; bytesToRead limits how much is kept, and -1 reads to the
	 * end.
	 */
	public static byte[] retrieveDataFromUrl(String url, String timestamp,
			int bytesToRead) throws Exception {

		byte[] fileData = null;
		try {
			URL src = new URL(url);
			URLConnection connection = Util.getURLConnectionByProxy(src);
			// read timeout for the connection
			connection.setReadTimeout(ConfigFileHelper.getUrlConnectionTimeout());
			connection.connect();
			if (timestamp != null) { // update only if attached file has been
										// modified
				long lastUpdate = connection.getLastModified();
				// if lastUpdate == 0 : for that url the info is not available
				if (lastUpdate != 0) {
					try {
						long lastU = lastUpdate / 1000;
						long currT = Long.parseLong(timestamp);
						if (currT > Integer.MAX_VALUE)
							currT = currT / 1000;
						if (lastU <= currT)
							return null;
					} catch (Exception e) {
						// An unparseable timestamp is printed and ignored, and the content is
						// downloaded.
						e.printStackTrace();
					}
				}
			}
			fileData = PluginHelper.getBytesFromInputStream(connection
					.getInputStream(), bytesToRead);
		} catch (Exception e) {
			throw new Exception(e);
		}
		return fileData;

	}

	/**
	 * Opens a connection to the url; returns null if the resource was not
	 * modified after the given timestamp.
	 * 
	 * @param url
	 * @param timestamp
	 * @return
	 * @throws Exception
	 */
	public static URLConnection retrieveConnectionFromUrl(String url,
			String timestamp) throws Exception {
		// Returns the open connection when there is no timestamp or the resource is newer, null
		// otherwise. Unlike retrieveDataFromUrl, a zero Last-Modified is compared as is, so with a
		// non-negative timestamp it counts as not modified; an unparseable timestamp returns the
		// connection.
		try {
			URL src = new URL(url);
			URLConnection connection = Util.getURLConnectionByProxy(src);
			connection.connect();
			if (timestamp == null) {
				return connection;
			}

			long lastUpdate = connection.getLastModified();
			try {
				long lastU = lastUpdate / 1000;
				long currT = Long.parseLong(timestamp);
				if (currT > Integer.MAX_VALUE) {
					currT = currT / 1000;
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

	/**
	 * utility method to cache web resource
	 * 
	 * @param in
	 *            web page input stream
	 * @return bytes representation of input stream
	 */
	public static byte[] getBytesFromInputStream(InputStream in)
			throws Exception {
		// -1 means no limit.
		return getBytesFromInputStream(in, -1);
	}

	/**
	 * utility method to cache web resource
	 * 
	 * @param in
	 *            web page input stream
	 * @return bytes representation of input stream
	 */
	public static byte[] getBytesFromInputStream(InputStream in, int bytesToRead)
			throws Exception {
		// The limit is checked only after each chunk of up to 1024 bytes, so the result can exceed
		// it: with bytesToRead 1500 and full chunks, two reads give 2048 bytes before the loop
		// stops. Closing the buffered stream also closes the stream passed in.
		byte[] fileData = null;
		try {
			BufferedInputStream input = new BufferedInputStream(in);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int length;
			int total = 0;
			while ((length = input.read(bytes, 0, 1024)) != -1) {
				data.write(bytes, 0, length);
				total = total + length;
				if (bytesToRead != -1 && total >= bytesToRead)
					break;
			}
			fileData = data.toByteArray();

			input.close();
			data.close();
		} catch (Exception e) {
			throw new Exception(e);
		}
		return fileData;
	}

	/**
	 * Utility method; it invokes the plugin's uninstall.
	 * 
	 */
	private static void invokePluginUninstall(IPluginDescriptor descriptor) {
		// A null descriptor does nothing. Throwable is caught so a plugin whose classes fail to
		// link does not break the caller's removal sequence.
		try {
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

	/**
	 * A null id returns null through the map's get override.
	 */
	public static IPluginDescriptor getPluginDescriptorById(String id) {
		return descriptors.get(id);
	}

	/**
	 * A snapshot array; later loads or removals do not change it.
	 */
	public static IPluginDescriptor[] getPluginDescriptors() {
		Collection<IPluginDescriptor> pluginDescs = descriptors.values();
		IPluginDescriptor[] emptyArray = new IPluginDescriptor[0];
		if (pluginDescs != null) {
			return (IPluginDescriptor[]) pluginDescs.toArray(emptyArray);
		} else {
			return emptyArray;
		}

	}

	/**
	 * Each row becomes a full, non-shadow entry, which runs separate attribute, parameter and
	 * resource queries per object. Returns null for a null id or when the table gives no list.
	 */
	public static IEntry[] getEntriesByPluginId(String pluginId) {
		if (pluginId == null) {
			return null;
		}
		List<Map<String, String>> rows = new ObjectTable()
				.getObjectsByPluginId(pluginId);
		if (rows == null) {
			return null;
		}
		int sz = rows.size();

		IEntry[] entries = new IEntry[sz];
		int i = 0;
		for (Map<String, String> row : rows) {
			entries[i] = getEntryInternal(row, false);
			i++;
		}
		return entries;
	}

	/**
	 * Shadow entries read attributes, parameters and resources from the temporary tables under
	 * ObjectHelper's editor key, real entries from the permanent tables; the object row is the
	 * same for both.
	 */
	private static EntryImpl getEntryInternal(Map<String, String> row,
			boolean isShadow) {
		EntryImpl entry = null;
		String id = row.get("objectid");
		entry = new EntryImpl(isShadow);
		entry.setObjectId(id);

		entry.setUUID(row.get("uuid"));
		entry.setPluginId(row.get("pluginid"));
		entry.setCreatorId(row.get("creatorid"));
		entry.setTitle(row.get("title"));
		entry.setDescription(row.get("description"));
		// The stored url passes through ConfigFileHelper.getServerUrl before it is exposed.
		entry.setUrl(ConfigFileHelper.getServerUrl(row.get("url")));
		entry.setSaved("1".equalsIgnoreCase(row.get("saved")));
		entry.setTrackedpermission("1".equalsIgnoreCase(row
				.get("trackedpermission")));
		entry.setTrackable("1".equalsIgnoreCase(row.get("trackable")));
		entry.setCreationTime(row.get("creationtime"));
		entry.setLastUpdatedTime(row.get("timestamp"));
		entry.setVersion(row.get("version"));
		// lifetime and httpmethod have to hold numeric strings, or parseInt throws and no entry is
		// returned.
		entry.setLifeTime(Integer.parseInt(row.get("lifetime")));
		entry.setMimetype(row.get("mimetype"));
		entry.setAllowedHttpMethod(Integer.parseInt(row.get("httpmethod")));
		// ACF is on only for the exact value "Y".
		entry.setACFEnabled("Y".equals(row.get("acf")) ? true : false);
		entry.setPub(isPublicEntry(id));
		// The creator name is filled with the creator id.
		entry.setCreatorName(row.get("creatorid"));

		if (!isShadow) { // real entry
			try {
				entry.setAttributes(new PlugindataTable()
						.getAllAttributes(entry.getObjectId()));
			} catch (Exception e) {
				log.error("Failed to get attributes for entry : "
						+ entry.getObjectId(), e);
			}

			try {
				HashMap<String, IParameter> tmp = new HashMap<String, IParameter>();
				List<Map<String, String>> list = new ParametersTable()
						.getAllParameters(entry.getObjectId());
				ParameterImpl param = null;
				for (Map<String, String> map : list) {
					param = new ParameterImpl();
					param.setName(map.get("parametername"));
					param.setDisplayName(map.get("displayname"));
					param.setDefaultValue(map.get("defaultvalue"));
					param.setType(map.get("parametertype"));
					param.setId(map.get("id"));
					param.setOptional((String) map.get("optional"));
					param.setHelpText((String) map.get("helptext"));
					param.setParameterOrder((String) map.get("parameterorder"));
					param.setPrompt((String) map.get("prompt"));
					param.setTimestamp((String) map.get("timestamp"));
					tmp.put(param.getName(), param);
				}
				entry.setParameters(tmp);
			} catch (Exception e) {
				log.error("Failed to get parameters for entry : "
						+ entry.getObjectId(), e);
			}

			HashMap<String, IResource> resources = new HashMap<String, IResource>();
			// Unlike attributes and parameters, a failing resource query is not caught and fails
			// the whole call.
			for (Map<String, String> info : (List<Map<String, String>>) (List) new ResourcesTable()
					.getResourcesByObjectId(id)) {
				ResourceImpl resource = new ResourceImpl();
				resource.setFilename((String) info.get("filename"));
				resource.setMimetype((String) info.get("mimetype"));
				resource.setId((String) info.get("id"));
				resource.setTimestamp((String) info.get("timestamp"));
				resource.setObjectid(id);

				resources.put(resource.getFilename(), resource);
			}
			entry.setResources(resources);
		} else { // shadow entry
			try {
				entry.setAttributes(new TmpPlugindataTable()
						.getAllAttributes(entry.getObjectId(), ObjectHelper
								.getEditorKeyForTmpTables()));
			} catch (Exception e) {
				log.error("Failed to get attributes for entry : "
						+ entry.getObjectId(), e);
			}

			try {
				HashMap<String, IParameter> tmp = new HashMap<String, IParameter>();
				List<Map<String, String>> list = new TmpParametersTable()
						.getAllParameters(entry.getObjectId(), ObjectHelper
								.getEditorKeyForTmpTables());
				ParameterImpl param = null;
				for (Map<String, String> map : list) {
					param = new ParameterImpl();
					param.setName(map.get("parametername"));
					param.setDisplayName(map.get("displayname"));
					param.setDefaultValue(map.get("defaultvalue"));
					param.setType(map.get("parametertype"));
					param.setId(map.get("id"));
					param.setOptional((String) map.get("optional"));
					param.setHelpText((String) map.get("helptext"));
					param.setParameterOrder((String) map.get("parameterorder"));
					param.setPrompt((String) map.get("prompt"));
					param.setTimestamp((String) map.get("timestamp"));
					tmp.put(param.getName(), param);
				}
				entry.setParameters(tmp);
			} catch (Exception e) {
				log.error("Failed to get parameters for entry : "
						+ entry.getObjectId(), e);
			}

			HashMap<String, IResource> resources = new HashMap<String, IResource>();
			for (Map<String, String> info : (List<Map<String, String>>) (List) new TmpResourcesTable()
					.getResourcesByObjectId(id, ObjectHelper
							.getEditorKeyForTmpTables())) {
				// Resources from the temporary table are built with the true flag of ResourceImpl.
				ResourceImpl resource = new ResourceImpl(true);
				resource.setFilename((String) info.get("filename"));
				resource.setMimetype((String) info.get("mimetype"));
				resource.setId((String) info.get("id"));
				resource.setTimestamp((String) info.get("timestamp"));
				resource.setObjectid(id);

				resources.put(resource.getFilename(), resource);
			}
			entry.setResources(resources);
		}

		return entry;
	}

	/**
	 * Reads one object row and builds the full entry; null for a null id or a missing row.
	 */
	public static IEntry getEntryById(String id) {
		EntryImpl entry = null;
		if (id == null) {
			return null;
		}
		Map<String, String> row = new ObjectTable().getObjectById(id);
		if (row == null) {
			return null;
		}
		entry = getEntryInternal(row, false);
		return entry;
	}

	/**
	 * Same row as getEntryById, but attributes, parameters and resources come from the temporary
	 * tables.
	 */
	public static IEntry getShadowedEntryById(String id) {
		EntryImpl entry = null;
		if (id == null) {
			return null;
		}
		Map<String, String> row = new ObjectTable().getObjectById(id);
		if (row == null) {
			return null;
		}
		entry = getEntryInternal(row, true);
		return entry;
	}

	/**
	 * Checks if given entry is public.
	 * 
	 * @param entryId -
	 *            object id of an entry to check.
	 */
	public static boolean isPublicEntry(String entryId) {
		return AclManager.isPublicObject(entryId);
	}

	/**
	 * @return security token for the current login session.
	 */
	public static String getSecurityToken() {
		// Fully qualified because the bare name AuthHelper in this package refers to the helper
		// class used by retrieveDataFromUrl.
		return com.ibm.mashuphub.security.AuthHelper.getSecurityToken();
	}

	/**
	 * With token T this yields <input type='hidden' name='hubtoken' value='T' />.
	 */
	public static String emitHiddenSecuredFormField() {
		return "<input type='hidden' name='" + getHTMLSecurityTokenName()
				+ "' value='" + getSecurityToken() + "' />";
	}

	private static String getHTMLSecurityTokenName() {
		return "hubtoken";
	}

	/**
	 * Returns "?hubtoken=T" only when session security is on; the leading '?' fits URLs that have
	 * no query string yet.
	 */
	public static String getSecurityTokenAsURLParam() {
		return (ConfigFileHelper.isSessionSecurityEnabled()) ? ("?"
				+ getHTMLSecurityTokenName() + "=" + getSecurityToken())
				: "";
	}

	/**
	 * A null id records nothing.
	 */
	public static void registerHit(String entryId) throws HubException {
		if (entryId != null) {
			new ObjectdataTable().registerHit(entryId);
		}
	}
}
