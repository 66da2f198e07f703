/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** A named property of an item with its values as strings (dates as epoch milliseconds). */
public class Property {
    public static final int TYPE_STRING = 1;
    public static final int TYPE_INTEGER = 2;
    public static final int TYPE_DATE = 6;

    private final String name;
    private final String label;
    private final int type;
    private final String[] values;

    public Property(String name, String label, int type, String[] values) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.values = values;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public int getType() { return type; }
    public String[] getValues() { return values; }

    public String getValue() {
        return values == null || values.length == 0 ? null : values[0];
    }
}
