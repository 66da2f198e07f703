/*
 * Command that runs the wrapped request, which the builder pairs with
 * DeployPackageAndAddToPalette, and returns its feed.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class DeployPackageAndAddToPaletteCommand implements ICommand {

  private IRequest requst;

  public DeployPackageAndAddToPaletteCommand(IRequest request) {
    requst = request;
  }

  @Override
  public FeedContent run() {
    return requst.request();
  }
}
