/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** A property whose values are groups of properties (each value a ComplexProperty of sub-properties). */
public class ComplexProperty extends Property {
    private final ComplexProperty[] complexValues;
    private final Property[] children;

    public ComplexProperty(String name, ComplexProperty[] complexValues, Property[] children) {
        super(name, name, 0, null);
        this.complexValues = complexValues == null ? new ComplexProperty[0] : complexValues;
        this.children = children == null ? new Property[0] : children;
    }

    public ComplexProperty[] getComplexValues() {
        return complexValues;
    }

    public Property getPropertyByName(String name) {
        for (Property p : children) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
