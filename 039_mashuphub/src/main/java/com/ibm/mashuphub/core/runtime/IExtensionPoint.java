/*
 * An extension point exposes its id and the extensions attached to it.
 */
package com.ibm.mashuphub.core.runtime;

public interface IExtensionPoint {
	String getId();
	IExtension[] getExtensions();
}
