/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** Description of a complex property: the descriptions of its parts. */
public class ComplexPropertyDescription extends PropertyDescription {
    private final PropertyDescription[] parts;

    public ComplexPropertyDescription(String name, String description, PropertyDescription[] parts) {
        super(name, description);
        this.parts = parts;
    }

    public int getPropertyDescriptionCount() {
        return parts.length;
    }

    public PropertyDescription getPropertyDescription(int i) {
        return parts[i];
    }
}
