/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** Sort by a property: direction 0 ascending, 1 descending. */
public class SortSpecification {
    private final String propertyName;
    private final short direction;

    public SortSpecification(String propertyName, short direction) {
        this.propertyName = propertyName;
        this.direction = direction;
    }

    public String getPropertyName() { return propertyName; }
    public short getDirection() { return direction; }
}
