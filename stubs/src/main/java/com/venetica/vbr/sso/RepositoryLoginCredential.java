/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.sso;

/** User id and password for one repository (by id). */
public class RepositoryLoginCredential {
    private final String repositoryID;
    private final String userID;
    private final String password;

    public RepositoryLoginCredential(String repositoryID, String userID, String password) {
        this.repositoryID = repositoryID;
        this.userID = userID;
        this.password = password;
    }

    public String getRepositoryID() { return repositoryID; }
    public String getUserID() { return userID; }
    public String getPassword() { return password; }

    public boolean equals(Object o) {
        if (!(o instanceof RepositoryLoginCredential)) {
            return false;
        }
        RepositoryLoginCredential c = (RepositoryLoginCredential) o;
        return String.valueOf(repositoryID).equals(String.valueOf(c.repositoryID))
                && String.valueOf(userID).equals(String.valueOf(c.userID));
    }

    public int hashCode() {
        return String.valueOf(repositoryID).hashCode() * 31 + String.valueOf(userID).hashCode();
    }
}
