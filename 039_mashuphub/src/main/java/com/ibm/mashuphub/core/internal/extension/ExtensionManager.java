/*
 * Keeps in-memory indexes of the editor, generator, collection and action extensions that plugins
 * declare, and hands out their metadata and instances. A single lazily created instance reads all
 * four extension points from the platform registry when it is first built. loadExtensions and
 * unloadExtensions then add or drop one plugin's extensions by dispatching on each extension's
 * point id. Editors, generators and collections are indexed twice, by declaring plugin id and by
 * type, while actions are keyed by a composed id. Loading a collection also registers it with the
 * PluginHelper meta info and the CollectionDelegator, and unloading reverses those steps.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;
import com.ibm.mashuphub.core.compatibility.PluginDescriptorAdapter;
import com.ibm.mashuphub.core.extension.IAction;
import com.ibm.mashuphub.core.extension.IAtomCollectionGenerator;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IExtensionPoint;
import com.ibm.mashuphub.core.runtime.IExtensionRegistry;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.Platform;
import com.ibm.mashuphub.core.runtime.impl.PluginDescriptorImpl;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.util.EditorInfoComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extension registry manager which maintains meta info about extensions and gives access to plugins.
 */
public final class ExtensionManager {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ExtensionManager.class);
	/**
	 * Read once when the class loads, so a later change of the log level does not affect the debug
	 * messages guarded by this flag.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	// Extension points
	public static final String EXTENSION_POINT_EDITOR = "com.ibm.mashuphub.core.extension.IEditor";
	/**
	 * Each extension's point id is compared against these four ids to pick its loader and
	 * unloader, and any other id is logged as an error.
	 */
	public static final String EXTENSION_POINT_GENERATOR = "com.ibm.mashuphub.core.extension.IGenerator";
	public static final String EXTENSION_POINT_COLLECTION = "com.ibm.mashuphub.core.extension.ICollection";
	public static final String EXTENSION_POINT_ACTION = "com.ibm.mashuphub.core.extension.IAction";

	// Attributes
	public static final String ATTR_ID = "id";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_POINT = "point";
	public static final String ATTR_CLASS = "class";
	public static final String ATTR_VALUE = "value";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_DISPLAY = "display";
	public static final String ATTR_CATEGORY = "category";
	public static final String ATTR_ICON = "icon";
	public static final String ATTR_DESCRIPTION = "description";
	public static final String ATTR_COLLECTION_NAME = "collectionName";
	public static final String ATTR_SUBCOLLECTION = "subcollection";
	public static final String ATTR_ACTION_LABEL = "label";
	public static final String ATTR_ACTION_TOOLTIP = "tooltip";
	public static final String ATTR_ACTION_OBJECT_TYPES = "objecttypes";
	
	/**
	 * Lazily created single instance, guarded by the synchronized getInstance.
	 */
	private static ExtensionManager instance;

	/**
	 * Keyed by declaring plugin id, so when one plugin declares several editors, generators or
	 * collections, only the last one loaded stays reachable by plugin id. Actions are keyed by the
	 * composed id "pluginid.<plugin id>.<action id>".
	 */
	private Map<String,EditorInfo> editorExtensions = new HashMap<String,EditorInfo>();
	private Map<String,GeneratorInfo> generatorExtensions = new HashMap<String,GeneratorInfo>();
	private Map<String,CollectionInfo> collectionExtensions = new HashMap<String,CollectionInfo>();
	private Map<String,ActionInfo> actionExtensions = new HashMap<String,ActionInfo>();
	
	// Maps to refer extension info objects by types instead of plugin ids 
	private Map<String,EditorInfo> editorTypes = new HashMap<String,EditorInfo>();
	/**
	 * In the type indexes, an entry is replaced when two extensions share a type, and a missing
	 * type attribute gives a null key, which HashMap accepts.
	 */
	private Map<String,GeneratorInfo> generatorTypes = new HashMap<String,GeneratorInfo>();
	private Map<String,CollectionInfo> collectionTypes = new HashMap<String,CollectionInfo>();
	
	/**
	 * Populates every index from the platform registry, so the first getInstance call does the
	 * full load.
	 */
	private ExtensionManager() {
		loadExtensions();
	}
	
	public static synchronized ExtensionManager getInstance() {
		if (instance == null) {
			instance = new ExtensionManager();
		}
		return instance;
	}
	
	/**
	 * Adds the extensions that one plugin descriptor declares. Extensions with an unknown or
	 * missing point id are logged and skipped. An exception from any loader is logged and stops
	 * processing of the descriptor's remaining extensions, keeping whatever was already added.
	 */
	public synchronized void loadExtensions(IPluginDescriptor descriptor) {
		IExtension[] extensions = null;
		try {
			extensions = descriptor.getExtensions();
			for (int i=0; i < extensions.length; i++) {
				IExtension extension = extensions[i];
				
				final String xptId = extension.getExtensionPointId();
				if (xptId != null) {
					if (xptId.equals(EXTENSION_POINT_EDITOR)) {
						loadEditorExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_GENERATOR)) {
						loadGeneratorExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_COLLECTION)) {
						loadCollectionExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_ACTION)) {
						loadActionExtension(extension);
					} else {
						log.error("Unknown extension point id: " + xptId);
					}					
				} else {
					log.error("Extension point id not found");
				}
			}
			if (isDebug) {
				log.debug("Extensions loaded by extension manager.  plugin=" + descriptor.getName());
			}
		} catch (Exception ex) {
			log.error(ex);
		}
	}

	/**
	 * Mirror of loadExtensions(IPluginDescriptor): the same point-id dispatch removes entries, and
	 * an exception ends the loop, leaving the remaining extensions registered.
	 */
	public synchronized void unloadExtensions(IPluginDescriptor descriptor) {
		IExtension[] extensions = null;
		try {
			extensions = descriptor.getExtensions();
			for (int i=0; i < extensions.length; i++) {
				IExtension extension = extensions[i];
				
				final String xptId = extension.getExtensionPointId();
				if (xptId != null) {
					if (xptId.equals(EXTENSION_POINT_EDITOR)) {
						unloadEditorExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_GENERATOR)) {
						unloadGeneratorExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_COLLECTION)) {
						unloadCollectionExtension(extension);
					} else if (xptId.equals(EXTENSION_POINT_ACTION)) {
						unloadActionExtension(extension);
					} else {
						log.error("Unknown extension point id: " + xptId);
					}					
				} else {
					log.error("Extension point id not found");
				}
			}
			if (isDebug) {
				log.debug("Extensions unloaded by extension manager.  plugin=" + descriptor.getName());
			}
		} catch (Exception ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Runs from the constructor, loading each of the four extension points in turn.
	 */
	private synchronized void loadExtensions() {
		loadEditorExtensions();
		loadGeneratorExtensions();
		loadCollectionExtensions();
		loadActionExtensions();
	}

	/**
	 * Returns null, not an empty array, when the registry has no such extension point; every
	 * caller checks for that before looping.
	 */
	private IExtension[] getExtensions(String extensionPointId) {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		final IExtensionPoint xpt = registry.getExtensionPoint(extensionPointId);
		if (xpt == null) {
			return null;
		}
		return xpt.getExtensions();
	}
	
	/**
	 * Builds one EditorInfo per configuration element and indexes it under both the declaring
	 * plugin id and its type attribute.
	 */
	private void loadEditorExtension(IExtension extension) {
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();
		
		for (int j = 0; j < configs.length; j++) {
			String id = configs[j].getAttribute(ATTR_ID);
			String name = configs[j].getAttribute(ATTR_NAME);
			String description = configs[j].getAttribute(ATTR_DESCRIPTION); 
			String type = configs[j].getAttribute(ATTR_TYPE);
			String icon = configs[j].getAttribute(ATTR_ICON);
			String category = configs[j].getAttribute(ATTR_CATEGORY);
			String display = configs[j].getAttribute(ATTR_DISPLAY);
			boolean isDisplayable = true;
			// When the attribute is present, only a case-insensitive "true" keeps the editor
			// displayable, so "false" or "yes" both give false; without the attribute the editor
			// stays displayable.
			if (display != null) {
				try {
					isDisplayable = Boolean.parseBoolean(display);
				} catch (Exception ex) {
					// ignore
				}
			}
			EditorInfo editorInfo = new EditorInfo(id,name,description,type,category,icon,pluginId,isDisplayable,configs[j]);
			editorExtensions.put(pluginId, editorInfo);
			editorTypes.put(type, editorInfo);
		}
	}
	
	/**
	 * Removes by the declaring plugin id and by each element's type, matching the keys
	 * loadEditorExtension used; a null extension is ignored.
	 */
	private void unloadEditorExtension(IExtension extension) {
		if (extension == null) {
			return;
		}
		
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();
		for (int j = 0; j < configs.length; j++) {
			String id = configs[j].getAttribute(ATTR_ID);
			String name = configs[j].getAttribute(ATTR_NAME);
			String type = configs[j].getAttribute(ATTR_TYPE);
			
			// Removal by plugin id drops whatever editor the plugin currently has indexed, even if
			// it came from another element.
			editorExtensions.remove(pluginId);
			editorTypes.remove(type);			
		}		
	}
	
	private void loadEditorExtensions() {
		final IExtension[] extensions = getExtensions(EXTENSION_POINT_EDITOR);
		if (extensions == null) {
			return;
		}

		for (int i = 0; i < extensions.length; i++) {
			loadEditorExtension(extensions[i]);			
		}
	}

	/**
	 * Same two-way indexing as for editors, with only id and type read from each element.
	 */
	private void loadGeneratorExtension(IExtension extension) {
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();

		for (int j = 0; j < configs.length; j++) {
			String id = configs[j].getAttribute(ATTR_ID);
			String type = configs[j].getAttribute(ATTR_TYPE);

			GeneratorInfo generatorInfo = new GeneratorInfo(id,type,pluginId,configs[j]);
			generatorExtensions.put(pluginId, generatorInfo);
			generatorTypes.put(type, generatorInfo);
		}
	}

	/**
	 * Reverses loadGeneratorExtension using the same plugin id and type keys.
	 */
	private void unloadGeneratorExtension(IExtension extension) {
		if (extension == null) {
			return;
		}
		
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();

		for (int j = 0; j < configs.length; j++) {
			String id = configs[j].getAttribute(ATTR_ID);
			String type = configs[j].getAttribute(ATTR_TYPE);

			generatorExtensions.remove(pluginId);
			generatorTypes.remove(type);
		}
	}
	
	private void loadGeneratorExtensions() {
		final IExtension[] extensions = getExtensions(EXTENSION_POINT_GENERATOR);
		if (extensions == null) {
			return;
		}

		for (int i = 0; i < extensions.length; i++) {
			loadGeneratorExtension(extensions[i]);			
		}		
	}
	
	/**
	 * Each element is indexed only if setupCollectionDelegation finishes without an exception. On
	 * failure the element is logged and left out of both maps, and the loop goes on with the next
	 * element.
	 */
	private void loadCollectionExtension(IExtension extension) {
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();

		for (int j = 0; j < configs.length; j++) {
			String id = configs[j].getAttribute(ATTR_ID);
			String type = configs[j].getAttribute(ATTR_TYPE);
			String collectionName = configs[j].getAttribute(ATTR_COLLECTION_NAME);
			String subcollection = configs[j].getAttribute(ATTR_SUBCOLLECTION);

			CollectionInfo collectionInfo = new CollectionInfo(id,type,collectionName,subcollection,pluginId,configs[j]);

			try {
				setupCollectionDelegation(extension.getDeclaringPluginDescriptor(),collectionInfo);
				collectionExtensions.put(pluginId, collectionInfo);
				collectionTypes.put(type, collectionInfo);
			} catch (Exception ex) {
				log.error("Error setting up collection extension for plugin id: " + pluginId);
			}
		}		
	}
	
	/**
	 * Withdraws each collection from the "all" and named meta info collections and from the
	 * CollectionDelegator before dropping the map entries. If any of these steps throws, the map
	 * entries for that element are kept and the error is logged.
	 */
	private void unloadCollectionExtension(IExtension extension) {
		if (extension == null) {
			return;
		}
		
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		String pluginId = extension.getDeclaringPluginDescriptor().getId();

		for (int j = 0; j < configs.length; j++) {
			String type = configs[j].getAttribute(ATTR_TYPE);
			String collectionName = configs[j].getAttribute(ATTR_COLLECTION_NAME);
			String subcollection = configs[j].getAttribute(ATTR_SUBCOLLECTION);			

			try {	
				PluginHelper.removeFromCommonMetaInfoCollection("all", subcollection);
				PluginHelper.removeFromCommonMetaInfoCollection(collectionName, subcollection);
				CollectionDelegator.getInstance().removeCollectionPlugin(collectionName, subcollection);
				collectionExtensions.remove(pluginId);
				collectionTypes.remove(type);
			} catch (Exception ex) {
				log.error("Error unloading collection extension for plugin id: " + pluginId, ex);
			}
		}		
	}

	private void loadCollectionExtensions() {
		final IExtension[] extensions = getExtensions(EXTENSION_POINT_COLLECTION);
		if (extensions == null) {
			return;
		}
		for (int i = 0; i < extensions.length; i++) {
			loadCollectionExtension(extensions[i]);			
		}
	}

	/**
	 * The plugin id is taken from each element's declaring extension, and the action is stored
	 * under "pluginid." + plugin id + "." + id; for plugin p1 and action run, the key is
	 * "pluginid.p1.run".
	 */
	private void loadActionExtension(IExtension extension) {
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		for (int j = 0; j < configs.length; j++) {
			final IConfigurationElement config = configs[j];
			final String pluginid = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
			
			String id = "pluginid." + pluginid + "." + config.getAttribute(ATTR_ID);
			String label = config.getAttribute(ATTR_ACTION_LABEL);
			String description = config.getAttribute(ATTR_DESCRIPTION);
			String tooltip = config.getAttribute(ATTR_ACTION_TOOLTIP);
			String actionclass = config.getAttribute(ATTR_CLASS);
			ActionInfo actionInfo = new ActionInfo(id, label, description, tooltip, actionclass, config);
			actionExtensions.put(id, actionInfo);
			if (log.isDebugEnabled()) {
				log.debug(" loadActionExtensions() = " + actionExtensions.size());
			}
		}		
	}
	
	/**
	 * Recomposes the same key as loadActionExtension so the matching entry is removed.
	 */
	private void unloadActionExtension(IExtension extension) {
		if (extension == null) {
			return;
		}
		
		final IConfigurationElement[] configs = extension.getConfigurationElements();

		for (int j = 0; j < configs.length; j++) {
			final IConfigurationElement config = configs[j];
			final String pluginid = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
			
			String id = "pluginid." + pluginid + "." + config.getAttribute(ATTR_ID);

			actionExtensions.remove(id);
		}		
	}
	
	private void loadActionExtensions() {
		final IExtension[] extensions = getExtensions(EXTENSION_POINT_ACTION);
		if (extensions == null) {
			return;
		}
		for (int i = 0; i < extensions.length; i++) {
			loadActionExtension(extensions[i]);			
		}	
	}
	
	/**
	 * Wraps the collection in a CollectionAdapter chosen by descriptor type. A
	 * PluginDescriptorAdapter supplies a legacy CollectionPlugin tagged with the plugin id, while
	 * for a PluginDescriptorImpl the CollectionInfo creates its ICollection. The wrapped
	 * collection is then added to the "all" meta info collection, to its own named one, and to the
	 * CollectionDelegator under its collection name and subcollection. When no wrapper results,
	 * nothing is registered and no exception is thrown, so the caller still indexes the info.
	 */
	private void setupCollectionDelegation(IPluginDescriptor descriptor, CollectionInfo info) throws CoreException {
		String collectionName = info.getCollectionName();
		String subcollection = info.getSubCollection();
		CollectionAdapter wrappedCollection = null;
		
		// Check if plugin is using the legacy API (com.ibm.mashuphub.atom)
		if (descriptor instanceof PluginDescriptorAdapter) {
			PluginDescriptorAdapter descAdapter = (PluginDescriptorAdapter)descriptor;
			CollectionPlugin collection = descAdapter.getCollectionPlugin();
			if (collection != null) {
				wrappedCollection = new CollectionAdapter(collection,descriptor.getId());
			}
		// Otherwise use current API
		} else if (descriptor instanceof PluginDescriptorImpl) {
			ICollection collection = info.getExtensionInstance();
			if (collection != null) {
				wrappedCollection = new CollectionAdapter(collection);
			}
		} else {
			log.error("Unknown descriptor implementation");			
		}
		
		if (wrappedCollection != null) {
			PluginHelper.addToCommonMetaInfoCollection("all", subcollection);		
			PluginHelper.addToCommonMetaInfoCollection(collectionName, subcollection);
			CollectionDelegator.getInstance().addCollectionPlugin(collectionName, subcollection, wrappedCollection);
		}		
	}

	/**
	 * Returns the live key set of the type index, not a copy, so later loads and unloads show
	 * through it.
	 */
	public Collection<String> getEditorTypes() {
		return editorTypes.keySet();
	}
	
	public Collection<String> getGeneratorTypes() {
		return generatorTypes.keySet();
	}
	
	public Collection<String> getCollectionTypes() {
		return collectionTypes.keySet();
	}

	/**
	 * Looks up metadata only; no extension object is created.
	 */
	public EditorInfo getEditorInfoByPluginId(String pluginId) {
		return editorExtensions.get(pluginId);
	}
	
	public GeneratorInfo getGeneratorInfoByPluginId(String pluginId) {
		return generatorExtensions.get(pluginId);
	}
	
	public CollectionInfo getCollectionInfoByPluginId(String pluginId) {
		return collectionExtensions.get(pluginId);
	}
	
	public ActionInfo getActionInfoById(String actionId) {
		return actionExtensions.get(actionId);
	}	
	
	/**
	 * Throws CoreException for an unknown id rather than returning null; the instance itself comes
	 * from ActionInfo.
	 */
	public IAction getActionByActionId(String actionId) throws CoreException {
		ActionInfo info = actionExtensions.get(actionId);
		if (info == null) {
			throw new CoreException("Action extension not found.");
		}
		return info.getActionInstance();
	}

	/**
	 * Returns the internal map itself, so callers see and share every later change.
	 */
	public Map<String,ActionInfo> getRegisteredActionExtensions() {
		return actionExtensions;
	}
	
	/**
	 * Throws when the plugin has no editor indexed; otherwise EditorInfo lazily creates and caches
	 * the proxy, which can still be null.
	 */
	public IEditor getEditorByPluginId(String pluginId) throws CoreException {
		EditorInfo info = editorExtensions.get(pluginId);
		if (info == null) {
			throw new CoreException("Editor extension not found.");
		}
		return info.getExtensionInstance();
	}	

	public IGenerator getGeneratorByPluginId(String pluginId) throws CoreException {
		GeneratorInfo info = generatorExtensions.get(pluginId);
		if (info == null) {
			throw new CoreException("Generator extension not found.");
		}
		return info.getExtensionInstance();
	}
	
	/**
	 * Uses the same generator entry as getGeneratorByPluginId but asks it for its Atom collection
	 * generator instead.
	 */
	public IAtomCollectionGenerator getAtomExtensionByPluginId(String pluginId) throws CoreException {
		GeneratorInfo info = generatorExtensions.get(pluginId);
		if (info == null) {
			throw new CoreException("Generator extension not found.");
		}
		return info.getAtomExtensionInstance();
	}

	/**
	 * Matches keys by prefix; the trailing dot keeps plugin p1 from also matching actions of
	 * plugin p10, whose keys start with "pluginid.p10.".
	 */
	public synchronized List<ActionInfo> getActionExtensionsByPluginId(String pluginId) throws CoreException {
		List<ActionInfo> actions = new ArrayList<ActionInfo>();
		for (String key : actionExtensions.keySet()) {
			if (key.startsWith("pluginid." + pluginId + ".")) {
				actions.add(actionExtensions.get(key));
			}
		}
		return actions;
	}
	
	public ICollection getCollectionByPluginId(String pluginId) throws CoreException {
		CollectionInfo info = collectionExtensions.get(pluginId);
		if (info == null) {
			throw new CoreException("Collection extension not found.");
		}
		return info.getExtensionInstance();
	}	
	
	/**
	 * These are value views of the plugin-id maps, so they hold at most one entry per plugin.
	 */
	public Collection<EditorInfo> getEditors() {
		return editorExtensions.values();
	}
	
	public Collection<GeneratorInfo> getGenerators() {
		return generatorExtensions.values();
	}

	public Collection<CollectionInfo> getCollections() {
		return collectionExtensions.values();
	}	

	/**
	 * Copies the displayable editors into a new list and sorts it with an EditorInfoComparator for
	 * the given locale; the returned list belongs to the caller.
	 */
	public synchronized List<EditorInfo> getSortedDisplayableEditors(final Locale locale) {
		List<EditorInfo> list = new ArrayList<EditorInfo>();
		Collection<EditorInfo> editors = getEditors();
		for (EditorInfo info : editors) {
			if (info.isDisplayable()) {
				list.add(info);
			}
		}
		Collections.sort(list, new EditorInfoComparator(locale));
		return list;
	}
}
