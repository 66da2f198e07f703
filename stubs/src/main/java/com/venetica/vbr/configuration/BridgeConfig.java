/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.configuration;

import java.io.Serializable;
import java.util.Properties;
import java.util.UUID;

/** A connector of the configuration tree: name, persistent id, kind (factory class) and properties. */
public class BridgeConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String persistentID;
    private String defaultFactoryClass;
    private Properties properties = new Properties();
    private Properties customProperties = new Properties();

    public static String createPersistentID() {
        return UUID.randomUUID().toString();
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPersistentID() { return persistentID; }
    public void setPersistentID(String persistentID) { this.persistentID = persistentID; }
    public String getDefaultFactoryClass() { return defaultFactoryClass; }
    public void setDefaultFactoryClass(String defaultFactoryClass) { this.defaultFactoryClass = defaultFactoryClass; }
    public Properties getProperties() { return properties; }
    public void setProperties(Properties properties) { this.properties = properties; }
    public Properties getCustomProperties() { return customProperties; }
}
