/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.io.File;

/** A content item: a file of the repository folder. */
public class Content extends RepoItem {

    Content(RepoItemHandle handle, File file) {
        super(handle, file);
    }

    public String getContentID() {
        return getHandle().getItemID();
    }

    public String getDefaultFileName() {
        return getFile().getName();
    }

    public String getMimeType() {
        return Repository.mimeType(getFile());
    }

    /** The i-th folder the item is filed in (its id); a file lies in one folder only. */
    public String getFolderFiledIn(int i) {
        if (i != 0) {
            throw new IndexOutOfBoundsException("Item is filed in one folder: " + i);
        }
        String id = getHandle().getItemID();
        int slash = id.lastIndexOf('/');
        return slash < 0 ? "" : id.substring(0, slash);
    }
}
