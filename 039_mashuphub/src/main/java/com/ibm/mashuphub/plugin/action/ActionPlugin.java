/*
 * Registers an action plugin with the runtime; installation, removal, startup and shutdown all do
 * nothing, so the plugin holds no state and needs no setup before its action handlers run.
 */
package com.ibm.mashuphub.plugin.action;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;

public class ActionPlugin extends DefaultPlugin implements IInstallable {

  /* Creates an action plugin. */
  public ActionPlugin(IPluginDescriptor descriptor) {
    super(descriptor);
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.mashuphub.core.runtime.IInstallable#install()
   */
  @Override
  public void install() throws PluginException {
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.mashuphub.core.runtime.IInstallable#uninstall()
   */
  @Override
  public void uninstall() throws PluginException {
  }

  /**
   * Lifecycle callbacks are empty because the plugin keeps no resources to open or release.
   */
  @Override
  public void startup() {
  }

  @Override
  public void shutdown() {
  }

}
