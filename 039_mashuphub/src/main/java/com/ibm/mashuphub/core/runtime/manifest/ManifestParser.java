/*
 * Turns a plugin manifest XML document into a PluginDescriptorModel. Both parseManifest entry
 * points build a JDOM tree with a builder that swaps every external entity for empty content, then
 * parsePlugin checks that the root is "plugin" and reads the version from an mhub processing
 * instruction to choose a layout. Version "1.0" copies fixed child elements into the model. Any
 * other version walks the extension elements, recursively turns their children into configuration
 * element trees whose %-prefixed values are looked up in the resource bundle, copies editor,
 * generator and collection data into the descriptor, and then validates the result. The bundle is
 * stored in a field by each parseManifest call and read later by translateString, so one instance
 * holds one bundle at a time.
 */
package com.ibm.mashuphub.core.runtime.manifest;

import com.ibm.mashuphub.core.runtime.model.ConfigurationElementModel;
import com.ibm.mashuphub.core.runtime.model.ExtensionModel;
import com.ibm.mashuphub.core.runtime.model.PluginDescriptorModel;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stateless apart from the bundle field, so each parse must set that field before translateString
 * is reached.
 */
public final class ManifestParser {
    // plugin manifest
    private static final String NAME = "name";
    private static final String AUTHOR = "author";
    private static final String VERSION = "version";
    private static final String CATEGORY = "category";
    private static final String COLLECTION_NAME = "collectionName";
    private static final String COLLECTION = "collection"; // v1.0
    private static final String DESCRIPTION = "description";
    private static final String ICON_16_PATH = "icon16path"; // v1.0
    private static final String ICON_32_PATH = "icon32path"; // v1.0
    private static final String ICON_64_PATH = "icon64path"; // v1.0
    private static final String OBJECT_TYPE = "objectType"; // v1.0
    private static final String EDITOR = "editor"; // v1.0
    private static final String GENERATOR = "generator"; // v1.0
    private static final String PLUGIN = "plugin";

    //plugin manifest v2.0
    private static final String CLASSNAME = "classname";

    // extensions
    private static final String EXTENSION = "extension";
    private static final String EXTENSION_POINT = "extension-point";
    private static final String PARAMETER = "parameter";

    /**
     * Target and pseudo-attribute of a processing instruction such as <?mhub version="2.0"?>,
     * which must appear before the root element.
     */
    private static final String PI_TARGET_MHUB = "mhub";
    private static final String PI_MHUB_VERSION = "version";
    /**
     * Used when no usable version instruction is found; only this exact value selects the v1.0
     * layout.
     */
    private static final String DEFAULT_MANIFEST_VERSION = "1.0";

    // extension attributes
    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_POINT = "point";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_SCHEMA = "schema";
    private static final String ATTR_TYPE = "type";
    private static final String ATTR_DISPLAY = "display";
    private static final String ATTR_DESCRIPTION = "description";
    private static final String ATTR_CATEGORY = "category";
    private static final String ATTR_ICON = "icon";
    private static final String ATTR_COLLECTION_NAME = "collectionName";

    private static final String ATTR_SUBCOLLECTION = "subcollection";

    /**
     * A trimmed value starting with one "%" is a bundle key with optional default text after the
     * first space; a leading "%%" stands for a literal "%".
     */
    private static final String NLS_KEY_PREFIX = "%"; //$NON-NLS-1$
    private static final String NLS_KEY_PREFIX_ESCAPE = "%%"; //$NON-NLS-1$

    static final String copyright() {
        return "\n\n" +
               "Licensed Materials - Property of Example Vendor\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * Written by both parseManifest methods and read by translateString; when null, keyed values
     * fall back to their default text.
     */
    private ResourceBundle bundle;

    public ManifestParser() {
    }

    /**
     * Reads the manifest from a file path and stamps the install URL on the result. Any exception
     * from reading, XML parsing or model building is wrapped in a ManifestParsingException. The
     * reader is closed in finally, and a failure while closing is ignored.
     */
    public PluginDescriptorModel parseManifest(String file, ResourceBundle bundle, URL installPathUrl) throws ManifestParsingException {
        Document doc = null;
        PluginDescriptorModel model = null;
        FileReader fr = null;
        this.bundle = bundle;
        try {
            fr = new FileReader(file);
            doc = createBuilder().build(fr); // Build the DOM tree.
            model = parsePlugin(doc);
            model.setInstallPath(installPathUrl);
        } catch (Exception ex) {
            throw new ManifestParsingException("Manifest parsing error", ex);
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ioe) {
            }
        }
        return model;
    }

    /**
     * Same flow as the file variant, except that this method also closes the caller's stream,
     * whether parsing succeeds or fails.
     */
    public PluginDescriptorModel parseManifest(InputStream istream, ResourceBundle bundle, URL installPathUrl) throws ManifestParsingException {
        Document doc = null;
        PluginDescriptorModel model = null;
        this.bundle = bundle;
        try {
            doc = createBuilder().build(istream); // Build the DOM tree.
            model = parsePlugin(doc);
            model.setInstallPath(installPathUrl);
        } catch (Exception ex) {
            throw new ManifestParsingException("Manifest parsing error", ex);
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
            } catch (IOException ioe) {
            }
        }
        return model;
    }

    private SAXBuilder createBuilder() {
        SAXBuilder builder = new SAXBuilder();
        // resolve external entities to empty content instead of loading them
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // An empty source means a DOCTYPE or entity reference in the manifest adds no
                // content and causes no extra read.
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    private PluginDescriptorModel parsePlugin(Document doc)
            throws ManifestParsingException {
        PluginDescriptorModel model = new PluginDescriptorModel();
        // parse the manifest(Root Element)
        Element root = doc.getRootElement();
        // Guards the lookup before the name check, so a document without a root fails with a clear
        // message rather than a null dereference.
        if (root == null) {
            throw new ManifestParsingException("Root element missing");
        }
        if (!PLUGIN.equals(root.getName())) {
            throw new ManifestParsingException("Invalid root element");
        }
        // check the manifest version, default version is "1.0",
        String manifestVersion = getManifestVersion(doc);
        model.setManifestVersion(manifestVersion);
        // The comparison is on the trimmed instruction value, so "1.0" picks the v1.0 layout while
        // any other string, such as "2.0" or "1.1", falls through to the v2.0 parser.
        if (DEFAULT_MANIFEST_VERSION.equals(manifestVersion)) {
            parsePluginV10(root, model);
        } else {
            parsePluginV20(root, model);
        }
        return model;
    }

    /**
     * Old layout: each property comes from the text of a named child of the root. Extension
     * elements are not read here and the model is not validated. A child that is absent leaves the
     * property null.
     */
    private void parsePluginV10(Element root, PluginDescriptorModel model) throws ManifestParsingException {
        // set name ( non - localized)
        model.setName(root.getChildText(NAME));
        // set author (non - localized)
        model.setAuthor(root.getChildText(AUTHOR));
        // set version (non - localized)
        model.setVersion(root.getChildText(VERSION));
        // set category (non - localized)
        model.setCategory(root.getChildText(CATEGORY));
        // set description
        model.setDescription(root.getChildText(DESCRIPTION));
        // set icons path (non - localized)
        model.setIcon16Path(root.getChildText(ICON_16_PATH));
        model.setIcon32Path(root.getChildText(ICON_32_PATH));
        model.setIcon64Path(root.getChildText(ICON_64_PATH));
        // set collection name (non - localized)
        model.setCollectionName(root.getChildText(COLLECTION_NAME));
        // set sub collection (non - localized)
        model.setSubCollection(root.getChildText(OBJECT_TYPE));
        // set editor class name (non - localized)
        model.setEditorClassName(root.getChildText(EDITOR));
        // Displayable defaults to true when the editor has no display attribute or when the
        // attribute's value cannot be converted to a boolean; only a value that converts to false
        // hides the editor.
        Element editorElement = root.getChild(EDITOR);
        Attribute editorDisplayAttr = editorElement.getAttribute(ATTR_DISPLAY);
        if (editorDisplayAttr != null) {
            Boolean bDisplay = true;
            try {
                bDisplay = editorDisplayAttr.getBooleanValue();
            } catch (DataConversionException ex) {
                bDisplay = true;
            }
            model.setDisplayable(bDisplay);
        } else {
            model.setDisplayable(true);
        }
        // set generator class name (non - localized)
        model.setGeneratorClassName(root.getChildText(GENERATOR));
        // set collection class name (non - localized)
        model.setCollectionClassName(root.getChildText(COLLECTION));

    }

    /**
     * New layout: only the basic text fields are read directly, and everything else comes from
     * extension declarations.
     */
    private void parsePluginV20(Element root, PluginDescriptorModel model) throws ManifestParsingException {
        // set name ( non - localized)
        model.setName(root.getChildText(NAME));
        // set description (non - localized)
        model.setDescription(root.getChildText(DESCRIPTION));
        // set author(non - localized)
        model.setAuthor(root.getChildText(AUTHOR));
        // set version(non - localized)
        model.setVersion(root.getChildText(VERSION));
        // set plugin class name
        model.setPluginClassName(root.getChildText(CLASSNAME));
        //currently set the collection name to feeds (non-localized)
        model.setCollectionName("feeds");

        // use "feed" as default subcollection for now
        model.setSubCollection("feed");
        // Extensions must be registered on the model before validation, because
        // validateDescriptorModel reads the model's extension map.
        parseExtensions(root, model);
        validateDescriptorModel(model);
    }

    private void parseExtensions(Element root, PluginDescriptorModel model) throws ManifestParsingException {
        // Only direct children named "extension" are processed; other children of the root are
        // ignored.
        List extensions = root.getChildren(EXTENSION);
        if (extensions != null) {
            Iterator iterator = extensions.iterator();
            while (iterator.hasNext()) {
                Element child = (Element) iterator.next();
                ExtensionModel extensionModel = parseExtension(child, model);
                //updates the plugin descriptor model with extension data
                addDescriptorModelInfo(model, extensionModel);
            }
        }
    }

    /**
     * Builds one extension. Non-empty id and point attributes are required, while name is
     * optional. Every child element is parsed as a configuration element at depth 1, with the
     * extension model as its parent. The extension is then linked to the descriptor and registered
     * on it.
     */
    private ExtensionModel parseExtension(Element extension, PluginDescriptorModel model) throws ManifestParsingException {
        String id = extension.getAttributeValue(ATTR_ID);
        String name = extension.getAttributeValue(ATTR_NAME);
        String point = extension.getAttributeValue(ATTR_POINT);

        if (id == null || "".equals(id)) {
            throw new ManifestParsingException("The " + ATTR_ID + " attribute is required");
        }
        if (point == null || "".equals(point)) {
            throw new ManifestParsingException("The " + ATTR_POINT + " attribute is required");
        }

        ExtensionModel extensionModel = new ExtensionModel(id, name, point);

        List configElements = extension.getChildren();
        // Rejecting an extension without children guarantees a first configuration element, which
        // validateDescriptorModel and addDescriptorModelInfo both read.
        if (configElements == null || configElements.size() == 0) {
            throw new ManifestParsingException("Configuration element missing for point " + point);
        }

        Iterator it = configElements.iterator();
        while (it.hasNext()) {
            Element config = (Element) it.next();
            ConfigurationElementModel childModel = parseConfigurationElement(config, 1, extensionModel);
            extensionModel.addConfigurationElementModel(childModel);
        }

        extensionModel.setPluginDescriptorModel(model);
        model.addExtensionModel(extensionModel);
        return extensionModel;
    }

    /**
     * For the IEditor, IGenerator and ICollection points, at most one extension is allowed for
     * each point. The first configuration element of each must carry a non-empty type, and all of
     * these types must be equal. For example, an editor with type "rss" and a generator with type
     * "atom" fail on whichever of the two is visited second. Extensions for other points are not
     * checked.
     */
    private void validateDescriptorModel(PluginDescriptorModel model) throws ManifestParsingException {
        Map<String, ExtensionModel> extensionsMap = model.getExtensionModels();
        String type;
        // Holds the first type seen among the three points; every later type is compared against
        // it.
        String globalType = null; // used to check the global type attribute consistency

        int nEditors = 0;
        int nGenerators = 0;
        int nCollections = 0;

        for (ExtensionModel extensionModel : extensionsMap.values()) {
            String point = extensionModel.getExtensionPointId();
            List<ConfigurationElementModel> configModels = extensionModel.getConfigurationElementModels();
            //only the first configuration element is considered
            ConfigurationElementModel configModel = configModels.get(0);
            type = configModel.getProperty(ATTR_TYPE);
            if ("com.ibm.mashuphub.core.extension.IEditor".equals(point)) {
                if (++nEditors > 1) {
                    throw new ManifestParsingException("Only one extension declaration can be defined for each extension point " +
                                                       "within the plug-in manifest");
                }
                if (type == null || "".equals(type)) {
                    throw new ManifestParsingException("type attribute is required for the configuration element for point: " + point);
                }

                if (globalType == null) {
                    globalType = type;
                } else if (!globalType.equals(type)) {
                    throw new ManifestParsingException("type attribute " + type + " for point " + point + " is inconsistent with others");
                }
            }
            else if ("com.ibm.mashuphub.core.extension.IGenerator".equals(point)) {
                if (++nGenerators > 1) {
                    throw new ManifestParsingException("Only one extension declaration can be defined for each extension point " +
                                                       "within the plug-in manifest");
                }

                if (type == null || "".equals(type)) {
                    throw new ManifestParsingException("type attribute is required for the configuration element for point: " + point);
                }

                if (globalType == null) {
                    globalType = type;
                } else if (!globalType.equals(type)) {
                    throw new ManifestParsingException("type attribute " + type + " for point " + point + " is inconsistent with others");
                }
            }
            else if ("com.ibm.mashuphub.core.extension.ICollection".equals(point)) {
                if (++nCollections > 1) {
                    throw new ManifestParsingException("Only one extension declaration can be defined for each extension point " +
                                                       "within the plug-in manifest");
                }

                if (type == null || "".equals(type)) {
                    throw new ManifestParsingException("type attribute is required for the configuration element for point: " + point);
                }

                if (globalType == null) {
                    globalType = type;
                } else if (!globalType.equals(type)) {
                    throw new ManifestParsingException("type attribute " + type + " for point " + point + " is inconsistent with others");
                }
            }
        }
    }

    /**
     * Copies data from the first configuration element of an extension into the descriptor. A
     * field is set only while it is still null, so the first IEditor, IGenerator or ICollection
     * extension to supply a class wins. An editor also supplies category, icon and displayability.
     * A collection replaces the fixed "feeds"/"feed" names with its own attributes.
     */
    private void addDescriptorModelInfo(PluginDescriptorModel model, ExtensionModel extensionModel) throws ManifestParsingException {
        List<ConfigurationElementModel> configModels = extensionModel.getConfigurationElementModels();
        if (configModels == null || configModels.size() == 0) {
            return;
        }
        ConfigurationElementModel configModel = configModels.get(0);
        String clazz = configModel.getProperty(ATTR_CLASS);
        configModel.getProperty(ATTR_TYPE);
        String point = extensionModel.getExtensionPointId();
        if (point != null) {
            if (model.getEditorClassName() == null && "com.ibm.mashuphub.core.extension.IEditor".equals(point)) {
                model.setEditorClassName(clazz);
                model.setCategory(configModel.getProperty(ATTR_CATEGORY));
                model.setIcon32Path(configModel.getProperty(ATTR_ICON));
                //Determine value of the display attribute
                String display = configModel.getProperty(ATTR_DISPLAY);
                // Boolean.parseBoolean returns true only for "true", ignoring case, so a display
                // value such as "yes" or "1" makes the editor non-displayable, unlike the v1.0
                // attribute conversion.
                boolean bDisplay = true;
                if (display != null) {
                    try {
                        bDisplay = Boolean.parseBoolean(display);
                    } catch (Exception ex) {
                    }
                    model.setDisplayable(bDisplay);
                } else {
                    model.setDisplayable(true);
                }
            }
            else if (model.getGeneratorClassName() == null && "com.ibm.mashuphub.core.extension.IGenerator".equals(point)) {
                model.setGeneratorClassName(clazz);
            }
            else if (model.getCollectionClassName() == null && "com.ibm.mashuphub.core.extension.ICollection".equals(point)) {
                model.setCollectionClassName(clazz);
                model.setCollectionName(configModel.getProperty(ATTR_COLLECTION_NAME));
                model.setSubCollection(configModel.getProperty(ATTR_SUBCOLLECTION));
            }
        }
    }

    /**
     * Recursively converts an element into a configuration model. Each attribute becomes a
     * translated property. An element with child elements gets one child model per child, and its
     * own text is not stored. A leaf stores its translated text as its value.
     */
    private ConfigurationElementModel parseConfigurationElement(Element c,
                                                                int depth, Object parent) throws ManifestParsingException {
        ConfigurationElementModel model = new ConfigurationElementModel(c.getName());
        model.setParent(parent);
//        We parse the attributes.
        List<Attribute> attributes = c.getAttributes();
        for (Attribute attr : attributes) {
            String val = attr.getValue();
            model.addProperty(attr.getName(), translateString(val));
        }
//        We decide whether the current element is a leaf or a subnode.
        List configElements = c.getChildren();
        // A getChildren list that is empty marks a leaf, so the content branch below runs only for
        // elements without child elements.
        int sz = configElements.size();
        if (sz > 0) {
            Iterator it = configElements.iterator();
            while (it.hasNext()) {
                Element config = (Element) it.next();
                ConfigurationElementModel childModel = parseConfigurationElement(config, depth + 1, model);
                model.addConfigurationElement(childModel);
            }
        } else {
            //We parse the content of the element.
            String s = c.getValue();
            // Empty text leaves the value unset. Whitespace-only text is not empty, so it is
            // stored, and translateString trims it to "".
            if (s != null && !"".equals(s)) {
                model.setValue(translateString(s));
            }
        }
        return model;
    }

    /**
     * Scans only the top-level content before the root element: an instruction placed after the
     * root is never reached because the loop stops at the first Element. The first mhub
     * instruction with a non-empty version wins, and its value is trimmed, so <?mhub version=" 2.0
     * "?> yields "2.0". Other instruction targets and empty versions are skipped.
     */
    private String getManifestVersion(Document doc) throws ManifestParsingException {
        String manifestVersion = DEFAULT_MANIFEST_VERSION;
        List content = doc.getContent();

        Iterator it = content.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof ProcessingInstruction) {
                ProcessingInstruction pi = (ProcessingInstruction) o;
                if (!PI_TARGET_MHUB.equals(pi.getTarget())) {
                    continue;
                }
                String version = pi.getPseudoAttributeValue(PI_MHUB_VERSION);
                if (version == null || version.equals("")) {
                    continue;
                }
                manifestVersion = version.trim();
                break;

            } else if (o instanceof Element) {
                break;
            }
        }
        return manifestVersion;
    }

    /**
     * Resolves a value against the bundle. A value that does not start with "%" is returned
     * trimmed. For example, "%%50" returns "%50". "%title Feed Editor" looks up key "title" and
     * falls back to "Feed Editor" if the key is missing.
     */
    private String translateString(String value) {
        if (value == null) {
            return null;
        }

        String r = value.trim();
        // Do not make any changes if the string does not
        // start with "%"
        if (!r.startsWith(NLS_KEY_PREFIX, 0)) {
            return r;
        }
        // If it starts with two "%%", we simply need to drop one "%"
        if (r.startsWith(NLS_KEY_PREFIX_ESCAPE, 0)) {
            return r.substring(1);
        }
        // If it starts only with one "%", we need to get the value
        // from the properties file.
        // In order to know what is the key in the properties file,
        // we need to find the first space character.
        // This will give us the key, and the rest of the string is
        // the default value in case we cannot find a value for the key.
        //Find the first space.
        int idx = r.indexOf(' ');
        // Without a space the whole token is both key and default, so "%title" with no bundle
        // entry is returned unchanged, including its "%".
        String keyPart = idx == -1 ? r : r.substring(0, idx);
        String valuePart = idx == -1 ? r : r.substring(idx + 1);
        // With no bundle, no lookup is attempted and the default part is returned.
        if (bundle == null) {
            return valuePart;
        }
        try {
            // Strip "%" from the key before we request the
            // value from the properties file.
            r = bundle.getString(keyPart.substring(1));
        } catch (MissingResourceException ex) {
            r = valuePart;
        }
        return r;
    }
}
