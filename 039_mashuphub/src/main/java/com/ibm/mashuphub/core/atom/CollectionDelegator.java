/*
 * Registers collection adapters under dotted collection names in one shared tree rooted at "all",
 * and resolves names against that tree. A single lazily created instance owns the tree.
 * addCollectionPlugin inserts nodes, and the lookup methods turn a collection name into a path
 * plus an identifier before asking the tree. The parent-type methods map object types and
 * top-level collection names to fixed type names. Only getInstance is synchronized.
 */
package com.ibm.mashuphub.core.atom;

import com.ibm.mashuphub.core.compatibility.CollectionAdapter;

import java.util.ArrayList;
import java.util.Map;

public class CollectionDelegator {

	private CollectionDelegationTree collectionTree;

	public static final String all = "all";
	final String allCollection = "com.ibm.mashuphub.core.atom.BaseCollection";

	public static final String feeds = "feeds";
	final String feedsIdentifier = "feed";

	public static final String pages = "pages";
	final String pagesIdentifier = "mashuppage";

	public static final String widgets = "widgets";
	final String widgetsIdentifier = "widget";

	public static final String services = "services";
	final String servicesIdentifier = "restService";

	public static final String spaces = "spaces";
	final String spacesIdentifier = "spaceTemplate";
	
	public static final String widgettemplates = "widgettemplates";
	final String widgetTemplatesIdentifier = "widgetTemplatePkg";

	private final static String nonuploadables = "nonuploadables";

	private static CollectionDelegator cd = null;

	/**
	 * Synchronized, so concurrent first calls build only one instance and one tree.
	 */
	public static synchronized CollectionDelegator getInstance() {
		if (cd == null) {
			cd = new CollectionDelegator();
		}
		return cd;
	}
	
	/**
	 * For a top-level pair such as ("feeds", "feed"), where "feeds".substring(0, 4) is "feed", a
	 * wrapper node named after the collection is added first, giving all → feeds → {feeds, feed}.
	 * The tree's root does not wrap "widgettemplates", so that pair ends as all → widgettemplates
	 * → widgetTemplatePkg. Any other pair adds only the identifier node.
	 */
	public void addCollectionPlugin(String collection, String identifier, CollectionAdapter clazz) {
		if (!collection.contains(".")) {
			if ((collection.equals(CollectionDelegator.feeds) && identifier.equals(CollectionDelegator.feeds.substring(0, CollectionDelegator.feeds.length() - 1)))
					|| (collection.equals(CollectionDelegator.pages) && identifier.equals("mashuppage"))
					|| (collection.equals(CollectionDelegator.widgets) && identifier.equals(CollectionDelegator.widgets.substring(0, CollectionDelegator.widgets.length() - 1)))
					|| (collection.equals(CollectionDelegator.services) && identifier.equals("restService"))
					|| (collection.equals(CollectionDelegator.spaces) && identifier.equals("spaceTemplate"))
					|| (collection.equals(CollectionDelegator.widgettemplates) && identifier.equals("widgetTemplatePkg"))
					) {
				// Add wrapper id for top level collection
				collectionTree.addSubscriber(collection, new CollectionDelegationTree(collection, clazz));
			}
		}
		// Add the actual identifier
		collectionTree.addSubscriber(collection, new CollectionDelegationTree(identifier, clazz));		
	}
	
	public void removeCollectionPlugin(String fullCollection, String identifier) {
		collectionTree.removeSubscriber(fullCollection, identifier);
	}

	public Map<String, CollectionAdapter> getCollectionMap() {
		return collectionTree.getCollectionMap();
	}

	/**
	 * A name without a dot is a top-level collection mapped to its fixed identifier: "all" returns
	 * the root adapter, "nonuploadables" uses its own name as identifier, and unknown names give
	 * null. A dotted name is split at its last dot, so "feeds.csv.x" looks up "x" under
	 * "feeds.csv".
	 */
	public CollectionAdapter getCollectionPlugin(String collection) {
		if (!collection.contains(".")) {
			if (collection.equals(all)) {
				return collectionTree.getCollectionPlugin();
			} else if (collection.equals(CollectionDelegator.feeds)) {
				return getCollectionPluginByIdentifier(collection, CollectionDelegator.feeds.substring(0, CollectionDelegator.feeds.length() - 1));
			} else if (collection.equals(CollectionDelegator.pages)) {
				return getCollectionPluginByIdentifier(collection, "mashuppage");
			} else if (collection.equals(CollectionDelegator.widgets)) {
				return getCollectionPluginByIdentifier(collection, CollectionDelegator.widgets.substring(0, CollectionDelegator.widgets.length() - 1));
			} else if (collection.equals(CollectionDelegator.services)) {
				return getCollectionPluginByIdentifier(collection, "restService");
			} else if (collection.equals(CollectionDelegator.spaces)) {
				return getCollectionPluginByIdentifier(collection, "spaceTemplate");
			} else if (collection.equals(CollectionDelegator.widgettemplates)) {
				return getCollectionPluginByIdentifier(collection, "widgetTemplatePkg");
			} else if (collection.equals(nonuploadables)) {
				return getCollectionPluginByIdentifier(collection, collection);
			} else {
				// unknown
				return null;
			}
		} else {
			int index = collection.lastIndexOf(".");
			String col = collection.substring(0, index);
			String identifier = collection.substring(index+1);
			if (col.equals(all)) {
				// the root is no part of a path: the identifier under the collection that holds it
				String parent = collectionTree.findParentType(identifier);
				return parent == null ? null : getCollectionPluginByIdentifier(parent, identifier);
			}
			return getCollectionPluginByIdentifier(col,identifier);
		}
	}

	public CollectionAdapter getCollectionPluginByIdentifier(String collection, String identifier) {
		return collectionTree.getCollectionPlugin(collection, identifier);
	}

	/**
	 * Returns the identifiers of the named subtree; an unknown name gives an empty list.
	 */
	public ArrayList<String> findSubCollections(String collection) {
		if (collection == null) {
			return new ArrayList<String>();
		} else if (collection.equals("ui.nonuploadables") || collection.equals(nonuploadables)) {
			ArrayList<String> list = new ArrayList<String>();
			// The feeds and services subtrees are joined, so an identifier present in both appears
			// twice.
			list.addAll(collectionTree.getSubCollectionList(feeds));
			list.addAll(collectionTree.getSubCollectionList(services));
			return list;
		} else if (collection.startsWith("ui.")) {
			// replace removes every occurrence of "ui.", not only the leading one.
			collection = collection.replace("ui.", "");
		}
		return collectionTree.getSubCollectionList(collection);
	}

	/**
	 * A plug-in's own collection, e.g. "feeds.csv" or its search "ui.feeds.csv", lists the entries of the plug-in that
	 * registered it: that plug-in's id. A top-level collection ("feeds", "all") lists those of all its plug-ins: null.
	 */
	public String findPluginId(String collection) {
		collection = collection.replace("ui.", "");
		// Names without a dot skip the lookup; dotted ones go through getCollectionPlugin, so
		// "feeds.csv" asks for identifier "csv" under "feeds", and no match gives null.
		CollectionAdapter cp = collection.contains(".") ? getCollectionPlugin(collection) : null;
		return cp == null ? null : cp.getPluginId();
	}

	public String findParentCollection(String fullCollectionName) {
		// Returns the text before the last dot: "feeds.csv.x" gives "feeds.csv".
		if ( ! fullCollectionName.contains(".") ) {
			return null;
		}
		return fullCollectionName.substring(0, fullCollectionName.lastIndexOf("."));
	}

	/**
	 * @param objectType
	 * @return collection name
	 */
	public String findParentType(String objectType) {
		// Known types map to fixed names, matched with case except "widgetgen". Any other type is
		// looked up as a leaf of the tree and its top-level collection is translated, so a leaf
		// under "services" yields "restservice". A type found nowhere gives "unknown".
		if ("mashup".equals(objectType)) {
			return "mashup";
		} else if ("feed".equals(objectType)) {
			return "feed";
		} else if ( "widget".equals(objectType)
				|| "iwidget".equals(objectType)
				|| "qedwidget".equals(objectType)
				|| "iwidgetURL".equals(objectType)
				|| "iwidgetPackage".equals(objectType) 
				|| "widgetgen".equalsIgnoreCase(objectType) 
				|| "lightweightWP".equals(objectType)) {
			return "widget";
		} else if ( "page".equals(objectType) || "mashuppage".equals(objectType)) {
			return "page";
		} else if ( "space".equals(objectType) || "spacetemplate".equals(objectType)) {
			return "space";
		} else if ( "widgetTemplatePkg".equals(objectType)) {
			return "widgetTemplatePkg";
		}
		String parent = collectionTree.findParentType(objectType);
		if (parent != null) {
			return findParentTypeFromCollectionName(parent);
		} else {
			return "unknown";
		}
	}

	public String findParentTypeFromCollectionName(String collectionName) {
		// Exact, case-sensitive match on the six top-level names; anything else, including "all",
		// gives "unknown".
		if (collectionName.equals("feeds")) {
			return "feed";
		} else if (collectionName.equals("pages")) {	
			return "page";
		} else if (collectionName.equals("widgets")) {
			return "widget";
		} else if (collectionName.equals("services")) {
			return "restservice";
		} else if (collectionName.equals("spaces")) {
			return "space";
		} else if (collectionName.equals("widgettemplates")) {
			return "widgetTemplatePkg";
		} else {
			return "unknown";
		}
	}

	/**
	 * The root is named "all"; CollectionDelegationTree checks this name to wrap top-level
	 * collections. If construction throws, the exception is printed and rethrown, so no instance is cached.
	 */
	private CollectionDelegator() {
		try {
			BaseCollection allCollection = new BaseCollection(all);
			// This root adapter is what getCollectionPlugin("all") returns and what
			// getCollectionMap stores under "all".
			collectionTree = new CollectionDelegationTree(all, new CollectionAdapter(allCollection, "0"));
            
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
