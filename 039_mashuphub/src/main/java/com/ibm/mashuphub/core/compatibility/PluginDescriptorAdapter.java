/*
 * Wraps a plugin described by a PluginDescriptorModel as an IPluginDescriptor. It loads the
 * plugin's editor, generator and collection classes and exposes each one that loads as an
 * extension. The constructor creates the plugin objects through the plugin class loader, then
 * builds one ExtensionAdapter with a single configuration element for each object created, which
 * getExtensions hands out. Later, createExtension is called back with one of those configuration
 * elements and returns a lazily made, cached adapter for the matching plugin object. Descriptor
 * getters read the model, while the localized name and description come from the editor plugin.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.core.runtime.impl.IICEPluginClassLoader;
import com.ibm.mashuphub.core.runtime.model.PluginDescriptorModel;
import com.ibm.mashuphub.core.util.PluginInvocationHandler;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.GeneratorPlugin;
import com.ibm.mashuphub.model.Plugin;
import com.ibm.mashuphub.plugin.NonDisplayableEditor;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements {@link IPluginDescriptor} and creates the extensions
 * (editor, generator, collection) of a plugin.
 */
public final class PluginDescriptorAdapter implements IPluginDescriptor, IInternalPluginDescriptor {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
    private static final Log log = LogFactory.getLog(PluginDescriptorAdapter.class);
    /**
     * Read once when the class loads, so changing the log level afterwards does not change debug
     * output here.
     */
    private static boolean isDebug = log.isDebugEnabled(); 
    
//  Configuration element attribute names and values
    private static final String CONFIG_NAME_EDITOR = "editor"; 
    private static final String CONFIG_NAME_GENERATOR = "generator"; 
    private static final String CONFIG_NAME_COLLECTION = "collection"; 
    
    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_DESCRIPTION = "description";
    
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_TYPE = "type";
    
    //Collection variables
    private static final String ATTR_COLLECTION_NAME = "collectionName";
    private static final String ATTR_SUBCOLLECTION = "subcollection";
    
    //UI information
    private static final String ATTR_CATEGORY = "category";
    private static final String ATTR_DISPLAY = "display";
    
    private static final String ATTR_ICON = "icon"; // icon32
    
    /**
     * Source of every descriptor value; urls decide both which class loader is used and whether
     * plugin objects are wrapped in proxies.
     */
    private PluginDescriptorModel model;
    private Plugin plugin;
    /**
     * Cached plugin objects, each left null when its class could not be loaded or instantiated.
     */
    private EditorPlugin editorPlugin;
    private GeneratorPlugin generatorPlugin;
    private CollectionPlugin collectionPlugin;
    /**
     * Adapters are created on first request by getPlugin or the extension getters and then reused
     * for later calls.
     */
    private PluginAdapter pluginAdapter;
    private EditorAdapter editorAdapter;
    private GeneratorAdapter generatorAdapter;
    private CollectionAdapter collectionAdapter;
    private ClassLoader loader;
    private boolean isActive;
    private URL[] urls;
    
    /**
     * Filled only by the constructor's build steps, in editor, generator, collection order, and
     * only for plugin objects that were actually created.
     */
    private List<ExtensionAdapter> extensions = new ArrayList<ExtensionAdapter>();
    
    public PluginDescriptorAdapter(PluginDescriptorModel model, URL[] urls) {
        this.model = model;
        this.urls = urls;
        // Order matters here: getEditorPlugin runs while the field is still null, so it really
        // loads the class, and plugin must be set before buildEditorMetaInfo, whose getNameLabel
        // and getDescriptionLabel read plugin.
        editorPlugin = getEditorPlugin();
        plugin = editorPlugin;
        generatorPlugin = getGeneratorPlugin();
        collectionPlugin = getCollectionPlugin();
        buildEditorMetaInfo();
        buildGeneratorMetaInfo();
        buildCollectionMetaInfo();
    }

    /**
     * Takes the last dot-separated segment of the plugin directory in lower case; a dir of
     * "com.example.Feed" gives "feed", and a dir with no dot is returned whole in lower case.
     */
    private String deriveType() {
        String dir = model.getDir().toLowerCase();
        String type = null;
        int idx = dir.lastIndexOf(".");
        if (idx != -1) {
            type = dir.substring(idx + 1);
        }
        else {
            type = dir;
        }
        if (isDebug) log.debug("Type: " + type);
        return type;
    }

    //Build the Editor extension information
    private void buildEditorMetaInfo() {
        // Runs only when the editor object was created; the id is the full class name in lower
        // case, so dir "a.b" with editor class "Ed" gives "a.b.ed".
        if (editorPlugin != null) {
            ConfigurationElementAdapter config;
            String id = model.getDir() + "." + model.getEditorClassName();
            if (id != null) id = id.toLowerCase();
            String name = this.getName() + " Editor";
            // The last argument is the extension point id that createExtension later compares to
            // choose the editor adapter.
            ExtensionAdapter extension = new ExtensionAdapter(this, id, name , "com.ibm.mashuphub.core.extension." + "IEditor" );
            
            // The class attribute names EditorAdapter, not the plugin class, because the real
            // object is supplied later by createExtension; display holds the model's flag as
            // "true" or "false".
            Map<String, String> attrs = new HashMap<String, String>();
            attrs.put(ATTR_ID, id);
            attrs.put(ATTR_NAME, getNameLabel(Locale.getDefault()));
            attrs.put(ATTR_DESCRIPTION, getDescriptionLabel(Locale.getDefault()));
            attrs.put(ATTR_CLASS, EditorAdapter.class.getName());
            attrs.put(ATTR_ICON, model.getIcon32Path());
            attrs.put(ATTR_CATEGORY, model.getCategory());
            attrs.put(ATTR_TYPE, deriveType());
            attrs.put(ATTR_DISPLAY, String.valueOf(model.isDisplayble()));
            config = new ConfigurationElementAdapter(CONFIG_NAME_EDITOR, attrs, extension);
            extension.addConfigurationElement(config);
            extensions.add(extension);
        }
    }
    
    // Build Generator extension information
    private void buildGeneratorMetaInfo() {
        // The generator extension carries only the class and type attributes, unlike the editor's
        // fuller set.
        if (generatorPlugin != null) {
            ConfigurationElementAdapter config;
            String id  = model.getDir() + "." + model.getGeneratorClassName();
            if (id != null) id = id.toLowerCase();
            String name = this.getName() + " Generator"; 
            ExtensionAdapter extension = new ExtensionAdapter(this, id, name , "com.ibm.mashuphub.core.extension." + "IGenerator");
            
            Map<String, String> attrs = new HashMap<String, String>();
            attrs.put(ATTR_CLASS, GeneratorAdapter.class.getName());
            attrs.put(ATTR_TYPE, deriveType());
            config = new ConfigurationElementAdapter(CONFIG_NAME_GENERATOR, attrs, extension);
            extension.addConfigurationElement(config);
            extensions.add(extension);
        }
    }
    
  //Build Collection extension information
    private void buildCollectionMetaInfo() {
        // Besides class and type, the collection element carries the model's collection name and
        // subcollection.
        if (collectionPlugin != null) {
            ConfigurationElementAdapter config;
            String id  = model.getDir() + "." + model.getCollectionClassName();
            if (id != null) id = id.toLowerCase();
            String name = this.getName() + " Collection"; 
            ExtensionAdapter extension = new ExtensionAdapter(this, id, name , "com.ibm.mashuphub.core.extension." + "ICollection");
            
            Map<String, String> attrs = new HashMap<String, String>();
            attrs.put(ATTR_CLASS, CollectionAdapter.class.getName());
            attrs.put(ATTR_COLLECTION_NAME, model.getCollectionName());
            attrs.put(ATTR_SUBCOLLECTION, model.getSubCollection());
            attrs.put(ATTR_TYPE, deriveType());
            config = new ConfigurationElementAdapter(CONFIG_NAME_COLLECTION, attrs, extension);
            extension.addConfigurationElement(config);
            extensions.add(extension);
        }
    }
    
    /**
     * This method is used to create and return Extensions (Editor | Generator | Collection)
     * for the extension point of the given configuration element's parent.
     * 
     * @throws CoreException
     */
    Object createExtension(String extensionClassName, String propertyName, IConfigurationElement config, Object data) throws CoreException {
       
        Object obj = null;
        // The configuration element's parent is cast to IExtension, and the result depends only on
        // its extension point id; an unrecognized id gives null.
        IExtension extension = (IExtension) config.getParent();
        String point = extension.getExtensionPointId();
        if ("com.ibm.mashuphub.core.extension.IEditor".equals(point)) {
            obj = getEditorExtension();
        } else if ("com.ibm.mashuphub.core.extension.IGenerator".equals(point)) {
            obj = getGeneratorExtension();
        } else if ("com.ibm.mashuphub.core.extension.ICollection".equals(point)) {
            obj = getCollectionExtension();
        }
        
        return obj;
    }
    
    public PluginDescriptorModel getModel() {
        return model;
    }

    @Override
    public String getManifestVersion() {
        return model.getManifestVersion();
    }

    /**
     * Returns the editor plugin, since the constructor assigns plugin from editorPlugin.
     */
    public Plugin getAdaptee() {
        return plugin;
    }
    
    /**
     * On first call, loads dir plus "." plus the editor class name. If creation fails, null is
     * returned and nothing is cached, so the next call tries again. When loader URLs exist, the
     * instance is wrapped in an EditorPlugin proxy built with the plugin class loader.
     */
    public synchronized EditorPlugin getEditorPlugin() {
        if (editorPlugin == null) {
            String editorClassName = getEditorClassName();
            EditorPlugin editor = null;
            
            editor = (EditorPlugin)createPlugin(editorClassName);
            if (editor == null) {
                return null;
            }
            // Descriptor fields are copied onto the raw instance before it is wrapped or cached.
            fillPluginInfo(model, editor);
            if (!hasPluginClassLoaderPaths()) {
                editorPlugin = editor;
            } else {
                editorPlugin = (EditorPlugin)PluginInvocationHandler.createPluginInvocationProxy(editor, getPluginClassLoader(),  new Class[] {EditorPlugin.class});
            }
        }
        return editorPlugin;
    }
    
    public synchronized GeneratorPlugin getGeneratorPlugin() {
        // Gives null without loading anything when the model names no generator class; otherwise
        // it follows the same load, fill and optional proxy steps as the editor.
        if (model.getGeneratorClassName() != null && generatorPlugin == null) {
            GeneratorPlugin generator = null;
            String generatorClassName = getGeneratorClassName();
            generator = (GeneratorPlugin)createPlugin(generatorClassName);
            if (generator == null) {
                return null;
            }
            fillPluginInfo(model, generator);
            if (!hasPluginClassLoaderPaths()) {
                generatorPlugin = generator;
            } else {
                generatorPlugin = (GeneratorPlugin)PluginInvocationHandler.createPluginInvocationProxy(generator, getPluginClassLoader(),  new Class[] {GeneratorPlugin.class});
            }
        }
        return generatorPlugin;
    }
    
    public synchronized CollectionPlugin getCollectionPlugin() {
        if (model.getCollectionClassName() != null && collectionPlugin == null) {
            CollectionPlugin collection = null;
            String collectionClassName = getCollectionClassName();
            collection =(CollectionPlugin) createPlugin(collectionClassName);
            // fillPluginInfo needs a Plugin, so metadata is copied only when the collection object
            // is also a Plugin.
            if (collection instanceof Plugin) {
                Plugin plugin = (Plugin) collection; 
                fillPluginInfo(model, plugin);
            }
            if (!hasPluginClassLoaderPaths()) {
                collectionPlugin = collection;
            } else {
                collectionPlugin = (CollectionPlugin)PluginInvocationHandler.createPluginInvocationProxy(collection, getPluginClassLoader(),  new Class[] {CollectionPlugin.class});
            }
        }
        return collectionPlugin;
    }

    @Override
    public String getAuthor() {
        return model.getAuthor();
    }

    @Override
    public String getCategory() {
        return model.getCategory();
    }

    @Override
    public String getCollectionName() {
        return model.getCollectionName();
    }

    @Override
    public String getDescription() {
        return model.getDescription();
    }

    /**
     * Delegates to plugin, which is the editor plugin set by the constructor.
     */
    @Override
    public String getDescriptionLabel(Locale locale) {
        return plugin.getLocalizedDescription(locale);
    }
    
    /**
     * The directory acts as the package prefix, joined with a dot to the simple class name from
     * the model.
     */
    private String getEditorClassName() {
        return model.getDir() + "." + model.getEditorClassName();
    }
    
    private String getGeneratorClassName() {
        return model.getDir() + "." + model.getGeneratorClassName();
    }

    private String getCollectionClassName() {
        return model.getDir() + "." + model.getCollectionClassName();
    }
    
    public String getIcon16Path() {
        return model.getIcon16Path();
    }

    @Override
    public String getIcon32Path() {
        return model.getIcon32Path();
    }

    @Override
    public String getId() {
        return model.getId();
    }
    
    @Override
    public String getDir() {
        return model.getDir();
    }
    
    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public String getVersion() {
        return model.getVersion();
    }

    @Override
    public String getNameLabel(Locale locale) {
        return plugin.getLocalizedUIName(locale);
    }

    @Override
    public String getSubCollection() {
        return model.getSubCollection();
    }
    
    @Override
    public synchronized com.ibm.mashuphub.core.runtime.Plugin getPlugin() throws PluginException {
        // Created only once; after a failed startup the adapter stays assigned, so later calls
        // return it without retrying startup.
        if (pluginAdapter == null) {
            pluginAdapter = new PluginAdapter(this);
            
            boolean isActivationSucc = false;
            try {
                pluginAdapter.startup();
                isActivationSucc = true; 
            } finally {
                // When startup throws, this block shuts the adapter down and swallows any shutdown
                // error. The startup exception still propagates to the caller once the finally
                // block ends.
                if (!isActivationSucc) {
                    log.error("Plugin startup error");
                    //just release resources 
                    try {
                        pluginAdapter.shutdown();
                    }
                    catch (Exception ex) {
                    }
                }
                
                // isActive becomes true only when startup returned normally.
                this.isActive = isActivationSucc;
            }
        }
        return pluginAdapter;
    }

    @Override
    public ClassLoader getPluginClassLoader() {
        synchronized (this) {
            // Built once under the lock. An IICEPluginClassLoader over the URLs, with the
            // IPluginDescriptor loader as parent, is made only when loader URLs exist and dir is
            // exactly "com.ibm.mashuphub.plugin.iice". Every other case shares the
            // IPluginDescriptor loader.
            if (loader == null) {
                if (!hasPluginClassLoaderPaths()) {
                    loader = IPluginDescriptor.class.getClassLoader();
                } else if ("com.ibm.mashuphub.plugin.iice".equals(model.getDir())) {
                    loader = new IICEPluginClassLoader(urls, IPluginDescriptor.class.getClassLoader(), this);
                } else {
                    loader =IPluginDescriptor.class.getClassLoader();
                }
            }
        }
        return loader;
    }

    @Override
    public synchronized boolean isActive() {
        return isActive;
    }
    
    private synchronized IEditor getEditorExtension() {
        if (editorPlugin == null) {
            return null;
        }
        if (editorAdapter == null) {
            // An editor implementing NonDisplayableEditor gets a NonDisplayableEditorAdapter,
            // which the field type shows is an EditorAdapter subtype; the adapter is cached, so
            // repeated lookups return the same instance.
            if (!(editorPlugin instanceof NonDisplayableEditor)) {
                editorAdapter = new EditorAdapter(editorPlugin);
            } else {
                editorAdapter = new NonDisplayableEditorAdapter(editorPlugin);
            }
            
        }    
        return editorAdapter;
    }
    
    private synchronized IGenerator getGeneratorExtension() {
        if (generatorPlugin == null) {
            return null;
        }
        if (generatorAdapter == null) {
            generatorAdapter = new GeneratorAdapter(generatorPlugin);
        }
        return generatorAdapter;
    }
    
    private synchronized ICollection getCollectionExtension() {
        if (collectionPlugin == null) {
            return null;
        }
        if (collectionAdapter == null) {
            // The adapter receives the id of plugin, the editor plugin object, rather than an id
            // read from the collection object.
            collectionAdapter = new CollectionAdapter(collectionPlugin, plugin.getId());
        }
        return collectionAdapter;
    }
    
    /**
     * Instantiation needs an accessible no-argument constructor. A missing class, an access
     * failure or an instantiation failure is logged and gives null, so callers must check for
     * null; a cast failure at the caller is not caught here.
     */
    Object createPlugin(String clazzName) {
        Object pluginObj = null;
        Class pluginClass;
        try {
            pluginClass = getPluginClassLoader().loadClass(clazzName);
            pluginObj = pluginClass.newInstance();
        } catch (ClassNotFoundException e) {
            log.error(e);
        } catch (IllegalAccessException e) {
            log.error(e);
        } catch (InstantiationException e) {
            log.error(e);
        }
        return pluginObj;
    }
    
    /**
     * True only for a non-null, non-empty URL array; this one test decides both the class loader
     * and proxy wrapping.
     */
    private boolean hasPluginClassLoaderPaths() {
        return urls!= null && urls.length >0;
    }
    
    /**
     * Copies descriptor metadata onto the plugin object. The model's subcollection is stored as
     * the plugin's object type, and the class names are stored bare, without the directory prefix.
     */
    private static void fillPluginInfo(PluginDescriptorModel model, Plugin plugin) {
        plugin.setName(model.getName());
        plugin.setId(model.getId());
        plugin.setAuthor(model.getAuthor());
        plugin.setVersion(model.getVersion());
        plugin.setCategory(model.getCategory());
        plugin.setDescription(model.getDescription());
        plugin.setDir(model.getDir());
        plugin.setIcon16path(model.getIcon16Path());
        plugin.setIcon32path(model.getIcon32Path());
        plugin.setIcon64path(model.getIcon64Path());
        plugin.setEditor(model.getEditorClassName());
        plugin.setGenerator(model.getGeneratorClassName());
        plugin.setCollectionName(model.getCollectionName());
        plugin.setCollection(model.getCollectionClassName());
        plugin.setObjectType(model.getSubCollection());
    }

    @Override
    public ResourceBundle getResourceBundle(String baseName, Locale locale)
            throws MissingResourceException {
        ResourceBundle bundle = null;
        // A null baseName is rejected before any lookup, and a null locale falls back to the
        // default locale.
        if (baseName == null) throw new IllegalArgumentException("baseName cannot be null");
        if (locale == null) locale = Locale.getDefault();
       
        // The lookup goes through the plugin class loader, so bundles can come from the plugin's
        // own URLs; a MissingResourceException from getBundle passes straight through.
        bundle = ResourceBundle.getBundle(baseName, locale, getPluginClassLoader());
        return bundle;
    }

    @Override
    public URL getInstallPath() {
        return model.getInstallPath();
    }

    @Override
    public IExtension[] getExtensions() {
        // Returns a fresh array on each call, so callers cannot change the internal list; its
        // order matches the order the constructor built the extensions.
        return extensions.toArray(new IExtension[0]);
    }

}
