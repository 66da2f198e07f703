/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.io.File;

/** A folder of the repository folder. */
public class Folder extends RepoItem {

    Folder(RepoItemHandle handle, File file) {
        super(handle, file);
    }

    /** The item class of the folder: its first path segment ("" for the root folder). */
    public String getItemClassName() {
        String id = getHandle().getItemID();
        int slash = id.indexOf('/');
        return slash < 0 ? id : id.substring(0, slash);
    }
}
