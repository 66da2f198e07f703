/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client.session;

import com.venetica.vbr.client.ConfigurationException;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.VeniceBridgeException;
import com.venetica.vbr.configuration.ConfigurationTree;
import com.venetica.vbr.configuration.SessionPoolConfig;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Users of one session pool of a configuration file, logged on with given credentials. A
 * released user is handed out again to the next request with the same credentials.
 */
public class SessionPool {
    private final ConfigurationTree tree;
    private final Map<Set<RepositoryLoginCredential>, Deque<User>> free = new HashMap<Set<RepositoryLoginCredential>, Deque<User>>();
    private final Map<User, Set<RepositoryLoginCredential>> inUse = new IdentityHashMap<User, Set<RepositoryLoginCredential>>();

    public SessionPool(String configLocation, String name, int pollMillis) throws VeniceBridgeException {
        try {
            this.tree = ConfigurationTree.loadFromStream(new URL(configLocation).openStream());
        } catch (IOException e) {
            throw new ConfigurationException("Cannot read " + configLocation, e);
        }
        boolean found = false;
        for (SessionPoolConfig s : tree.getSessionPools()) {
            found |= name.equals(s.getName());
        }
        if (!found) {
            throw new ConfigurationException("No session pool " + name + " in " + configLocation);
        }
    }

    public synchronized User obtainUser(RepositoryLoginCredential[] credentials) throws VeniceBridgeException {
        Set<RepositoryLoginCredential> key = new HashSet<RepositoryLoginCredential>(Arrays.asList(credentials));
        Deque<User> users = free.get(key);
        User user = users == null ? null : users.poll();
        if (user == null) {
            user = new User();
            user.initializeFromConfig(tree);
            for (RepositoryLoginCredential c : credentials) {
                user.getRepositoryByID(c.getRepositoryID()).logon(c.getUserID(), c.getPassword(), null);
            }
        }
        inUse.put(user, key);
        return user;
    }

    /** A broken user is logged off and dropped, any other kept for reuse. */
    public synchronized void releaseUser(User user, boolean broken) {
        Set<RepositoryLoginCredential> key = inUse.remove(user);
        if (broken || key == null) {
            user.freeInstance();
            return;
        }
        free.computeIfAbsent(key, k -> new ArrayDeque<User>()).push(user);
    }

    public synchronized void close() {
        for (Deque<User> users : free.values()) {
            for (User u : users) {
                u.freeInstance();
            }
        }
        free.clear();
        for (User u : inUse.keySet()) {
            u.freeInstance();
        }
        inUse.clear();
    }
}
