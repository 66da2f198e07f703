/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** An item class: a folder right below the repository folder ("" = the whole repository) and the properties of its items. */
public class ItemClass {
    private final String name;
    private final PropertyDescription[] descriptions;

    ItemClass(String name, PropertyDescription[] descriptions) {
        this.name = name;
        this.descriptions = descriptions;
    }

    public String getDescription() { return name; }

    public PropertyDescription[] getPropertyDescriptions() { return descriptions; }
}
