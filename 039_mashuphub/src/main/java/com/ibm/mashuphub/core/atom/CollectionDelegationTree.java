/*
 * Holds collection adapters in a tree addressed by dotted paths, and supports insertion, lookup,
 * listing, mapping and removal over it. The inner resolver splits a dotted name into a linked
 * chain of segments. Each public method matches those segments against child identifiers one level
 * at a time, mostly ignoring case, and hands the rest of the path to an overload on the matching
 * child. Insertion creates placeholder nodes for missing segments, and a later registration of the
 * same name can take over such a placeholder. All state lives in the nodes and is changed in
 * place.
 */
package com.ibm.mashuphub.core.atom;

import com.ibm.mashuphub.core.compatibility.CollectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CollectionDelegationTree {

	private static final Log log = LogFactory.getLog(CollectionDelegationTree.class);
	/**
	 * Read once at class load, so a later change of the log level does not affect these messages.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Every walk takes the first matching child, so when two children match a segment the later
	 * one is never reached.
	 */
	private ArrayList<CollectionDelegationTree> subscribers;
	private CollectionAdapter collectionPlugin;
	private String identifier;
	/**
	 * False only on placeholders that addSubscriber makes for missing segments; they carry the
	 * adapter of the node whose insertion built them until a registration with the same name
	 * claims them.
	 */
	private boolean collectionOwner = true;
	
	public CollectionDelegationTree(String identifier, CollectionAdapter cp){
		subscribers = new ArrayList<CollectionDelegationTree>();
		collectionPlugin = cp;
		this.identifier = identifier;
	}
	
	/**
	 * Example on the root "all": adding "feed" at a new "feeds" builds all → feeds (placeholder) →
	 * feed, because the root wraps the five listed names; any other single name, such as
	 * "widgettemplates", puts cdt straight under the root.
	 */
	public void addSubscriber(String fullCollection, CollectionDelegationTree cdt) {
		CollectionPath cp = getPath(fullCollection);
		int size = subscribers.size();
		for (int i=0;i<size;i++) {
			CollectionDelegationTree chain = subscribers.get(i);
			if (chain.getIdentifier().equalsIgnoreCase(cp.getCollection()) ) {
				// COL name found, leaf node
				if ((cp.getNext() == null) && chain.identifier.equals(cdt.getIdentifier()) && !chain.collectionOwner) {
					chain.collectionPlugin = cdt.collectionPlugin;
					chain.collectionOwner = true;
					subscribers.set(i, chain);
					if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+chain.getIdentifier());
				} else {
					chain.addSubscriber(cdt, cp.getNext());
					subscribers.set(i, chain);
					if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+chain.getIdentifier());
				}
				return;	
			}
		}
		if (cp.getNext()!=null) {
			CollectionDelegationTree tcdt = new CollectionDelegationTree(cp.getCollection(), cdt.getCollectionPlugin());
			tcdt.collectionOwner = false;
			tcdt.addSubscriber(cdt, cp.getNext());
			subscribers.add(tcdt);
			if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+tcdt.getIdentifier());
		} else if (this.identifier.equals(CollectionDelegator.all) && (
				fullCollection.equals(CollectionDelegator.feeds) || 
				fullCollection.equals(CollectionDelegator.pages) || 
				fullCollection.equals(CollectionDelegator.widgets) || 
				fullCollection.equals(CollectionDelegator.services) || 
				fullCollection.equals(CollectionDelegator.spaces))) {
			// create dummy
			CollectionDelegationTree tcdt = new CollectionDelegationTree(cp.getCollection(), cdt.getCollectionPlugin());
			tcdt.collectionOwner = false;
			tcdt.addSubscriber(cdt, cp.getNext());
			subscribers.add(tcdt);
			if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+tcdt.getIdentifier());
		} else {
			subscribers.add(cdt);
			if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+cdt.getIdentifier());
		}
	}
	
	/**
	 * cp is the remaining path and is null once used up; the insertion goes to the first child
	 * that either matches the next segment or is a placeholder named like cdt while cdt owns an
	 * adapter.
	 */
	private void addSubscriber(CollectionDelegationTree cdt, CollectionPath cp) {
		int size = subscribers.size();
		for (int i=0;i<size;i++) {
			CollectionDelegationTree chain = subscribers.get(i);
			if (cp != null && chain.getIdentifier().equalsIgnoreCase(cp.getCollection()) ) {
				chain.addSubscriber(cdt, cp.getNext());
				subscribers.set(i, chain);
				if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+chain.getIdentifier());
				return;
			} else if ((chain.getIdentifier().equalsIgnoreCase(cdt.getIdentifier())) && !chain.collectionOwner && cdt.collectionOwner) {
				chain.collectionOwner = true;
				chain.collectionPlugin = cdt.collectionPlugin;
				cdt.addSubscriber(chain, cp);
				subscribers.set(i, chain);
				if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+cdt.getIdentifier());
				return;
			}
		}
		// With no segment left, cdt is appended here, even beside an owning child of the same
		// name.
		if (cp != null) {
			CollectionDelegationTree tcdt = new CollectionDelegationTree(cp.getCollection(), cdt.getCollectionPlugin());
			tcdt.collectionOwner = false;
			tcdt.addSubscriber(cdt, cp.getNext());
			subscribers.add(tcdt);
			if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+tcdt.getIdentifier());
		} else {
			subscribers.add(cdt);
			if(isDebug) log.debug("CDT::ADD::parent:"+this.identifier+"::curr::"+cdt.getIdentifier());
		}
	}
	
	public CollectionAdapter getCollectionPlugin() {
		return collectionPlugin;
	}
	
	/**
	 * Example on all → feeds → {feeds, feed}: the call ("feeds", "feed") picks child "feeds",
	 * whose own name is not "feed", so its child "feed" supplies the adapter; no match gives null.
	 */
	public CollectionAdapter getCollectionPlugin(String collection, String identifier) {
		CollectionPath cp = getPath(collection);
		for(CollectionDelegationTree cdt : subscribers) {
			if (cp.getCollection().equalsIgnoreCase(cdt.getIdentifier())) {
				return cdt.getCollectionPlugin(cp.getNext(), identifier);
			}
		}
		return null;
	}
	
	/**
	 * Once the path is used up, this node wins over its children, and only names one level below
	 * the end of the path are found.
	 */
	private CollectionAdapter getCollectionPlugin(CollectionPath cp, String identifier) {
		if ((cp == null) && this.identifier.equalsIgnoreCase(identifier)) {
			return collectionPlugin;
		}
		for(CollectionDelegationTree cdt : subscribers) {
			if ((cp == null) && identifier.equalsIgnoreCase(cdt.getIdentifier())) {
				return cdt.getCollectionPlugin();
			}
			else if(cp != null && cp.getCollection().equalsIgnoreCase(cdt.getIdentifier())) {
				return cdt.getCollectionPlugin(cp.getNext(), identifier);	
			}
		}
		return null;
	}
	
	public ArrayList<String> getSubCollectionList(String targetCollection) {
		CollectionPath cp = getPath(targetCollection);
		if (cp.getNext() == null && cp.getCollection().equalsIgnoreCase(this.identifier)) return getSubCollectionList(new ArrayList<String>());
		for(CollectionDelegationTree cdt : subscribers) {
			if (cp.getCollection().equalsIgnoreCase(cdt.getIdentifier())) return cdt.getSubCollectionList(cp.getNext());
		}
		return new ArrayList<String>();
	}
	
	/**
	 * The root goes in under its own name but does not prefix its children's keys; when a key
	 * repeats, the last node visited keeps it.
	 */
	public Map<String, CollectionAdapter> getCollectionMap() {
		Map<String, CollectionAdapter> map = new HashMap<String,CollectionAdapter>();
		map.put(this.identifier, collectionPlugin);
		for(CollectionDelegationTree cdt: subscribers) {
			cdt.getCollectionMap(map, null);
		}
		return map;
	}
	
	private void getCollectionMap(Map<String, CollectionAdapter> map, String fullPathSoFar) {
		// The test compares against the whole path built so far: the wrapper "feeds" under
		// placeholder "feeds" reuses the key "feeds" and replaces its entry, while "feed" becomes
		// "feeds.feed".
		if (fullPathSoFar != null && !fullPathSoFar.equals(this.identifier)) {
			fullPathSoFar = fullPathSoFar.concat("." + this.identifier);
		} else {
			fullPathSoFar = this.identifier;
		}
		map.put(fullPathSoFar, collectionPlugin);
		for(CollectionDelegationTree cdt: subscribers) {
			cdt.getCollectionMap(map, fullPathSoFar);
		}
	}
	
	private ArrayList<String> getSubCollectionList(CollectionPath cp) {
		if (cp == null) return getSubCollectionList(new ArrayList<String>());
		for(CollectionDelegationTree cdt : subscribers) {
			if (cdt.getIdentifier().equalsIgnoreCase(cp.getCollection())) {
				return cdt.getSubCollectionList(cp.getNext());
			}
		}
		return new ArrayList<String>();
	}
	
	/**
	 * Collects names depth first and skips any already collected (exact case), so the subtree
	 * feeds → {feeds, feed} yields ["feeds", "feed"].
	 */
	private ArrayList<String> getSubCollectionList(ArrayList<String> al) {
		if (!al.contains(this.identifier)) al.add(this.identifier);
		for(CollectionDelegationTree cdt : subscribers) {
			cdt.getSubCollectionList(al);
		}
		return al;
	}

	/**
	 * 
	 * @param objectType
	 * @return collection name
	 */
	public String findParentType(String objectType) {
		// Only childless nodes whose name equals objectType exactly count; the answer is the root
		// child that holds the first such node, so a leaf "feed" under "feeds" gives "feeds"
		// however deep it sits.
		if (subscribers == null || subscribers.size() < 1) return null;
		for(CollectionDelegationTree cdt : subscribers) {
			String p = cdt.ownsThisIdentifer(cdt.identifier, objectType);
			if (p != null) {
				return p;
			}
		}
		return null;
	}
	
	private String ownsThisIdentifer(String parent, String objectType) {
		if (subscribers == null || subscribers.size() < 1) {
			if (this.identifier.equals(objectType)) {
				return parent;
			}
			return null;
		}
		for(CollectionDelegationTree cdt : subscribers) {
			String p = cdt.ownsThisIdentifer(parent, objectType);
			if (p != null) {
				return p;
			}
		}
		return null;
	}
	
	public boolean hasSubscribers() {
		return subscribers.size() > 0;
	}
	
	/**
	 * Returns the removed node, whose subtree goes with it, or null; emptied placeholders above it
	 * remain.
	 */
	public CollectionDelegationTree removeSubscriber(String fullCollection, String identifierToBeRemoved) {
		CollectionPath cp = getPath(fullCollection);
		CollectionDelegationTree cdt = null;
		int size = subscribers.size();
		for (int i=0;i<size;i++) {
			CollectionDelegationTree chain = subscribers.get(i);
			if (chain.getIdentifier().equalsIgnoreCase(cp.getCollection()) ) {
				// COL name found, leaf node
				if ((cp.getNext() == null) && chain.identifier.equals(identifierToBeRemoved)) {
					cdt = chain;
					subscribers.remove(i);
				} else {
					cdt = chain.removeSubscriber(identifierToBeRemoved, cp.getNext());
					if(isDebug) log.debug("CDT::REMOVE::parent:"+this.identifier+"::curr::"+chain.getIdentifier());
				}
				return cdt;
			}
		}
		return cdt;
	}
	
	/**
	 * After the last segment, removes the first child named identifierToBeRemoved, ignoring case;
	 * removing "feed" at "feeds" takes it out of the child "feeds".
	 */
	public CollectionDelegationTree removeSubscriber(String identifierToBeRemoved, CollectionPath cp) {
		CollectionDelegationTree cdt = null;
		int size = subscribers.size();
		for (int i=0;i<size;i++) {
			CollectionDelegationTree chain = subscribers.get(i);
			if (cp != null && chain.getIdentifier().equalsIgnoreCase(cp.getCollection()) ) {
				cdt = chain.removeSubscriber(identifierToBeRemoved, cp.getNext());
				if(isDebug) log.debug("CDT::REMOVE::parent:"+this.identifier+"::curr::"+chain.getIdentifier());
				return cdt;
			} else if (cp == null && chain.getIdentifier().equalsIgnoreCase(identifierToBeRemoved)) {
					cdt = chain;
					subscribers.remove(cdt);
					if(isDebug) log.debug("CDT::curr::"+cdt.getIdentifier()+", hasSubscribers: "+cdt.hasSubscribers());
					if(isDebug) log.debug("CDT::REMOVE::parent:"+this.identifier+"::curr::"+cdt.getIdentifier());
					return cdt;
			}
		}
		return cdt;
	}

	public String getIdentifier() {
		return identifier;
	}
	
	private CollectionPath getPath(String collection) {
		return new CollectionPathResolver(collection).getPath();
	}
	
	private class CollectionPathResolver {
		CollectionPath collectionPath;
		CollectionPathResolver(String col) {
			collectionPath = resolve(col);
		}
		
		/**
		 * "feeds.csv.x" becomes feeds → csv → x; a trailing dot leaves a final empty segment.
		 */
		CollectionPath resolve(String col) {
			if (!col.contains(".")) {
				return new CollectionPath(col, null);
			} else {
				int next = col.indexOf(".");
				String curr = col.substring(0, next);
				String nextS = col.substring(next+1);
				return new CollectionPath(curr, resolve(nextS));
			}
		}
		
		CollectionPath getPath() {
			return collectionPath;
		}
		
	}
	
	private class CollectionPath {
		String me;
		CollectionPath next;
		
		CollectionPath(String me, CollectionPath next) {
			this.me = me;
			this.next = next;
		}
		
		String getCollection() {
			return me;
		}
		
		CollectionPath getNext() {
			return next;
		}
	}	

}
