/*
 * Exposes the extension registry through a single accessor.
 */
package com.ibm.mashuphub.core.runtime;

public interface IPlatform {
	public IExtensionRegistry getExtensionRegistry();
}
