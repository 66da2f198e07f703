/*
 * Stand-in for the application server's com.ibm.websphere.cache.ChangeEvent (dynamic cache, not
 * served by any registry): one change of a cache entry.
 */
package com.ibm.websphere.cache;

import java.util.EventObject;

/**
 * Keeps the id, value, cause and source codes and cache name as given; the time stamp is taken
 * when the event is constructed.
 */
public class ChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int EXISTING_VALUE_CHANGED = 1;
	public static final int NEW_ENTRY_ADDED = 2;
	public static final int EXISTING_VALUE_INVALIDATED = 3;

	public static final int LOCAL = 1;
	public static final int REMOTE = 2;

	private final Object id;
	private final Object value;
	private final int causeOfChange;
	private final int sourceOfChange;
	private final String cacheName;
	private final long timeStamp = System.currentTimeMillis();

	public ChangeEvent(Object source, Object id, Object value, int causeOfChange, int sourceOfChange, String cacheName) {
		super(source);
		this.id = id;
		this.value = value;
		this.causeOfChange = causeOfChange;
		this.sourceOfChange = sourceOfChange;
		this.cacheName = cacheName;
	}

	public Object getId() {
		return id;
	}

	public Object getValue() {
		return value;
	}

	public int getCauseOfChange() {
		return causeOfChange;
	}

	public int getSourceOfChange() {
		return sourceOfChange;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getCacheName() {
		return cacheName;
	}
}
