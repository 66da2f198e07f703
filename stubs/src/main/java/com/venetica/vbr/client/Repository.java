/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import com.venetica.vbr.configuration.BridgeConfig;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A repository of one connector, served from the folder the setting vbr.content.root names
 * (default &lt;vbr.home&gt;/content). Items can be read only after logon.
 */
public class Repository {
    private final BridgeConfig bridgeConfig;
    private final File root;
    private String userID;

    Repository(BridgeConfig bridgeConfig) {
        this.bridgeConfig = bridgeConfig;
        String dir = System.getProperty("vbr.content.root");
        if (dir == null) {
            dir = new File(System.getProperty("vbr.home", "."), "content").getPath();
        }
        this.root = new File(dir);
    }

    public BridgeConfig getBridgeConfig() {
        return bridgeConfig;
    }

    public void logon(String userID, String password, String domain) throws LogonException {
        if (userID == null || userID.trim().length() == 0) {
            throw new LogonException("No user id given for repository " + bridgeConfig.getName());
        }
        if (!root.isDirectory()) {
            throw new LogonException("Repository folder not found: " + root.getAbsolutePath());
        }
        this.userID = userID;
    }

    public void logoff() {
        userID = null;
    }

    void checkLoggedOn() throws VeniceBridgeException {
        if (userID == null) {
            throw new VeniceBridgeException("Not logged on to repository " + bridgeConfig.getName());
        }
    }

    public ItemFinder createItemFinder() {
        return new ItemFinder(this);
    }

    public Query createQuery() {
        return new Query(this);
    }

    public Folder getRootFolder() throws VeniceBridgeException {
        return getFolder("");
    }

    /** The folder of an id (a folder URN is taken too). */
    public Folder getFolder(String itemID) throws VeniceBridgeException {
        checkLoggedOn();
        if (itemID.startsWith("vbr:")) {
            itemID = new RepoItemHandle(itemID).getItemID();
        }
        File f = fileOf(itemID);
        if (!f.isDirectory()) {
            throw new ItemNotFoundException("No folder " + itemID);
        }
        return new Folder(new RepoItemHandle(2, itemID), f);
    }

    public RepoItem getRepoItem(RepoItemHandle handle) throws VeniceBridgeException {
        checkLoggedOn();
        File f = fileOf(handle.getItemID());
        if (handle.getItemType() == 2 && f.isDirectory()) {
            return new Folder(handle, f);
        }
        if (handle.getItemType() == 1 && f.isFile()) {
            return new Content(handle, f);
        }
        throw new ItemNotFoundException("No item " + handle);
    }

    /** Item classes: the folders right below the repository folder. */
    public String[] getItemClassList(int kind) throws VeniceBridgeException {
        checkLoggedOn();
        List<String> names = new ArrayList<String>();
        for (File f : children(root)) {
            if (f.isDirectory()) {
                names.add(f.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    public ItemClass getItemClassByName(String name) throws VeniceBridgeException {
        checkLoggedOn();
        File dir = fileOf(name);
        if (!dir.isDirectory() || name.indexOf('/') >= 0) {
            throw new ItemNotFoundException("No item class " + name);
        }
        Set<String> names = new LinkedHashSet<String>(Arrays.asList("Name", "LastModified", "MimeType", "Size"));
        List<RepoItem> items = new ArrayList<RepoItem>();
        walk(name, items);
        for (RepoItem item : items) {
            if (item instanceof Content) {
                names.addAll(RepoItem.readMeta(item.getFile()).stringPropertyNames());
            }
        }
        List<PropertyDescription> ds = new ArrayList<PropertyDescription>();
        for (String n : names) {
            ds.add(new PropertyDescription(n, n));
        }
        return new ItemClass(name, ds.toArray(new PropertyDescription[0]));
    }

    public String getNativeContentURL(RepoItemHandle handle, String fileName, String mimeType) throws VeniceBridgeException {
        checkLoggedOn();
        return fileOf(handle.getItemID()).toURI().toString();
    }

    File fileOf(String itemID) throws ItemNotFoundException {
        if (itemID.contains("..") || itemID.startsWith("/")) {
            throw new ItemNotFoundException("Invalid item id " + itemID);
        }
        return itemID.isEmpty() ? root : new File(root, itemID);
    }

    /** Folders and items right in a folder, by name, without meta files. */
    List<RepoItem> list(String folderID) throws VeniceBridgeException {
        List<RepoItem> items = new ArrayList<RepoItem>();
        File dir = fileOf(folderID);
        if (!dir.isDirectory()) {
            throw new ItemNotFoundException("No folder " + folderID);
        }
        for (File f : children(dir)) {
            String id = folderID.isEmpty() ? f.getName() : folderID + '/' + f.getName();
            items.add(f.isDirectory() ? new Folder(new RepoItemHandle(2, id), f) : new Content(new RepoItemHandle(1, id), f));
        }
        return items;
    }

    /** All folders and items below a folder. */
    void walk(String folderID, List<RepoItem> into) throws VeniceBridgeException {
        for (RepoItem item : list(folderID)) {
            into.add(item);
            if (item instanceof Folder) {
                walk(item.getHandle().getItemID(), into);
            }
        }
    }

    private static List<File> children(File dir) {
        File[] fs = dir.listFiles();
        List<File> result = new ArrayList<File>();
        if (fs != null) {
            Arrays.sort(fs);
            for (File f : fs) {
                if (!f.getName().endsWith(RepoItem.META_SUFFIX) && !f.isHidden()) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    static String mimeType(File f) {
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return type == null ? "application/octet-stream" : type;
    }

    public String toString() {
        return bridgeConfig.getName();
    }
}
