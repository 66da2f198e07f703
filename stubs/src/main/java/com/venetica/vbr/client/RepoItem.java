/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * An item of the repository folder: its handle and properties. Every item has Name and
 * LastModified; content items also MimeType and Size, and the keys of their X.meta file.
 */
public class RepoItem {
    static final String META_SUFFIX = ".meta";

    private final RepoItemHandle handle;
    private final File file;
    private List<Property> properties;

    RepoItem(RepoItemHandle handle, File file) {
        this.handle = handle;
        this.file = file;
    }

    File getFile() {
        return file;
    }

    public RepoItemHandle getHandle() {
        return handle;
    }

    public String getName() {
        return handle.getItemID().isEmpty() ? "" : file.getName();
    }

    public Property[] getProperties() {
        return loadProperties().toArray(new Property[0]);
    }

    public Property getPropertyByName(String name) {
        for (Property p : loadProperties()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    private List<Property> loadProperties() {
        if (properties == null) {
            List<Property> ps = new ArrayList<Property>();
            ps.add(new Property("Name", "Name", Property.TYPE_STRING, new String[] {getName()}));
            ps.add(new Property("LastModified", "Last Modified", Property.TYPE_DATE, new String[] {String.valueOf(file.lastModified())}));
            if (handle.getItemType() == 1) {
                ps.add(new Property("MimeType", "MIME Type", Property.TYPE_STRING, new String[] {Repository.mimeType(file)}));
                ps.add(new Property("Size", "Size", Property.TYPE_INTEGER, new String[] {String.valueOf(file.length())}));
                Properties meta = readMeta(file);
                for (String key : meta.stringPropertyNames()) {
                    String value = meta.getProperty(key);
                    // a value "a|b" is a property with several values
                    ps.add(new Property(key, key, Property.TYPE_STRING, value.split("\\|", -1)));
                }
            }
            properties = ps;
        }
        return properties;
    }

    static Properties readMeta(File file) {
        Properties meta = new Properties();
        File metaFile = new File(file.getParentFile(), file.getName() + META_SUFFIX);
        if (metaFile.isFile()) {
            try (InputStream in = Files.newInputStream(metaFile.toPath())) {
                meta.load(in);
            } catch (IOException e) {
                // an unreadable meta file gives no custom properties
            }
        }
        return meta;
    }
}
