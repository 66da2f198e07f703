/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client.session;

import java.io.Serializable;

/** The repository (connector persistent id) the users of a session pool log on to. */
public class LoginPoolConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String repositoryID;

    public String getRepositoryID() { return repositoryID; }
    public void setRepositoryID(String repositoryID) { this.repositoryID = repositoryID; }
}
