/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * the read side of the resource adapter registry.
 */
package com.ibm.adapter.j2ca.api;

public interface IResourceAdapterRegistry {

	IResourceAdapterDescriptor getResourceAdapter(String displayName, String version, String vendorName);
}
