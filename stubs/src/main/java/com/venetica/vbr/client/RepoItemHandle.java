/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/**
 * Identifies an item: its type (1 content, 2 folder) and its id, the path below the repository
 * folder with "/" ("" is the root folder). The URN is "vbr:&lt;type&gt;:&lt;id&gt;".
 */
public class RepoItemHandle {
    private static final String PREFIX = "vbr:";

    private final int itemType;
    private final String itemID;

    public RepoItemHandle(String urn) {
        if (urn == null || !urn.startsWith(PREFIX) || urn.indexOf(':', PREFIX.length()) < 0) {
            throw new IllegalArgumentException("Not an item URN: " + urn);
        }
        int sep = urn.indexOf(':', PREFIX.length());
        this.itemType = Integer.parseInt(urn.substring(PREFIX.length(), sep));
        this.itemID = urn.substring(sep + 1);
    }

    RepoItemHandle(int itemType, String itemID) {
        this.itemType = itemType;
        this.itemID = itemID;
    }

    public String getURN() {
        return PREFIX + itemType + ':' + itemID;
    }

    public String getItemID() {
        return itemID;
    }

    public int getItemType() {
        return itemType;
    }

    public String toString() {
        return getURN();
    }
}
