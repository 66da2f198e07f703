/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * told when resource adapters are added to or removed from the workspace. Listeners are registered in plugin.xml
 * under the extension point "com.ibm.adapter.j2ca.resourceAdapterListeners".
 */
package com.ibm.adapter.j2ca.api;

public interface IResourceAdapterListener {

	void notify(ResourceAdapterEvent event);
}
