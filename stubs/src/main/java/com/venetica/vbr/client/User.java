/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.configuration.ConfigurationTree;

import java.util.LinkedHashMap;
import java.util.Map;

/** A bridge user: one repository per connector of the configuration it was initialized from. */
public class User {
    private Map<BridgeConfig, Repository> repositories;

    public void initializeFromConfig(ConfigurationTree tree) throws ConfigurationException {
        if (tree == null) {
            throw new ConfigurationException("No configuration");
        }
        repositories = new LinkedHashMap<BridgeConfig, Repository>();
        for (BridgeConfig b : tree.getConnectors()) {
            repositories.put(b, new Repository(b));
        }
    }

    /** The repository of the connector with this name or persistent id. */
    public Repository getRepositoryByID(String id) throws InvalidRepositoryException, UserNotInitializedException {
        if (repositories == null) {
            throw new UserNotInitializedException("User is not initialized");
        }
        for (Map.Entry<BridgeConfig, Repository> e : repositories.entrySet()) {
            if (id.equals(e.getKey().getName()) || id.equals(e.getKey().getPersistentID())) {
                return e.getValue();
            }
        }
        throw new InvalidRepositoryException("No repository " + id);
    }

    public void freeInstance() {
        if (repositories != null) {
            for (Repository r : repositories.values()) {
                r.logoff();
            }
        }
        repositories = null;
    }
}
