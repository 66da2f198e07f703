/*
 * Part of the stand-in for the application server's dynamic cache (see
 * DistributedObjectCacheFactory): an in-memory DistributedObjectCache. Values expire after their
 * time to live; invalidating an id also drops every value that depends on it; listeners hear of
 * each put and removal once enabled.
 */
package com.ibm.wsspi.cache;

import com.ibm.websphere.cache.CacheEntry;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
class MemoryObjectCache extends AbstractMap implements DistributedObjectCache {
	private static final class Entry implements CacheEntry {
		final Object id;
		final Object value;
		final int ttl;
		final long expires;
		final Object[] deps;

		Entry(Object id, Object value, int ttl, Object[] deps) {
			this.id = id;
			this.value = value;
			this.ttl = ttl;
			this.expires = ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : Long.MAX_VALUE;
			this.deps = deps;
		}

		public Object getIdObject() {
			return id;
		}

		public Object getValue() {
			return value;
		}

		public int getTimeLimit() {
			return ttl;
		}

		public long getExpirationTime() {
			return expires;
		}
	}

	private final String name;
	private final int mapType;
	private final Map<Object, Entry> entries = new HashMap<Object, Entry>();
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
	private boolean listenerEnabled = false;
	private int defaultTimeToLive = 0;

	MemoryObjectCache(String name, int mapType) {
		this.name = name;
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	private synchronized Entry live(Object key) {
		Entry e = entries.get(key);
		if (e != null && e.expires < System.currentTimeMillis()) {
			entries.remove(key);
			return null;
		}
		return e;
	}

	private void fire(Object id, Object value, int cause) {
		if (!listenerEnabled)
			return;
		ChangeEvent ev = new ChangeEvent(this, id, value, cause, ChangeEvent.LOCAL, name);
		for (ChangeListener l : listeners)
			l.cacheEntryChanged(ev);
	}

	public Object get(Object key) {
		Entry e = live(key);
		return e == null ? null : e.value;
	}

	public CacheEntry getCacheEntry(Object key) {
		return live(key);
	}

	public Object put(Object key, Object value) {
		return put(key, value, 1, defaultTimeToLive, 1, null);
	}

	// Unlike the server's cache, which keeps entries of higher priority longer and shares entries
	// with other servers by their sharing policy, this stub ignores priority and sharingPolicy: it
	// evicts nothing by priority and shares nothing.
	public Object put(Object key, Object value, int priority, int timeToLive, int sharingPolicy, Object[] dependencyIds) {
		Entry old;
		synchronized (this) {
			old = entries.put(key, new Entry(key, value, timeToLive, dependencyIds));
		}
		fire(key, value, old == null ? ChangeEvent.NEW_ENTRY_ADDED : ChangeEvent.EXISTING_VALUE_CHANGED);
		return old == null ? null : old.value;
	}

	// This stub ignores userMetaData and the alias ids, so an entry is found only by its key,
	// while the server's cache also finds it by each alias.
	public Object put(Object key, Object value, Object userMetaData, int priority, int timeToLive, int sharingPolicy,
			Object[] dependencyIds, Object[] alias) {
		return put(key, value, priority, timeToLive, sharingPolicy, dependencyIds);
	}

	public Object remove(Object key) {
		Entry old;
		synchronized (this) {
			old = entries.remove(key);
		}
		if (old != null)
			fire(key, old.value, ChangeEvent.EXISTING_VALUE_INVALIDATED);
		return old == null ? null : old.value;
	}

	public void invalidate(Object id) {
		remove(id);
		List<Object> dependents = new ArrayList<Object>();
		synchronized (this) {
			for (Entry e : entries.values()) {
				if (e.deps != null) {
					for (Object d : e.deps) {
						if (id.equals(d))
							dependents.add(e.id);
					}
				}
			}
		}
		for (Object d : dependents)
			remove(d);
	}

	public synchronized void clear() {
		entries.clear();
	}

	public synchronized Set entrySet() {
		Map m = new HashMap();
		long now = System.currentTimeMillis();
		for (Entry e : entries.values()) {
			if (e.expires >= now)
				m.put(e.id, e.value);
		}
		return m.entrySet();
	}

	// This stub keeps no disk cache, so includeDiskCache has no effect here.
	public synchronized Set keySet(boolean includeDiskCache) {
		return new HashSet(keySet());
	}

	public int size(boolean includeDiskCache) {
		return size();
	}

	public boolean enableListener(boolean enable) {
		listenerEnabled = enable;
		return true;
	}

	public boolean addChangeListener(ChangeListener listener) {
		return listeners.add(listener);
	}

	public boolean removeChangeListener(ChangeListener listener) {
		return listeners.remove(listener);
	}

	public void setTimeToLive(int timeToLive) {
		defaultTimeToLive = timeToLive;
	}

	public void setDRSBootstrap(boolean drsBootstrap) {
		// one JVM: there is no replication to bootstrap
	}
}
