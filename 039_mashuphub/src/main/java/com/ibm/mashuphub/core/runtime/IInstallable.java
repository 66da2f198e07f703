/*
 * Install and uninstall hooks, each able to fail with PluginException.
 */
package com.ibm.mashuphub.core.runtime;

public interface IInstallable {
	
	public void install() throws PluginException;
	
	public void uninstall() throws PluginException;
}
