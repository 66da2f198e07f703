/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * a resource adapter was added (type ADDED, 0) or is being removed (type REMOVED, 1).
 */
package com.ibm.adapter.j2ca.api;

public class ResourceAdapterEvent {

	public static final int ADDED = 0;
	public static final int REMOVED = 1;

	private final int eventType;
	private final IResourceAdapterDescriptor resourceAdapter;

	public ResourceAdapterEvent(int eventType, IResourceAdapterDescriptor resourceAdapter) {
		this.eventType = eventType;
		this.resourceAdapter = resourceAdapter;
	}

	public int getEventType() {
		return eventType;
	}

	public IResourceAdapterDescriptor getResourceAdapter() {
		return resourceAdapter;
	}
}
