/*
 * Command that runs the wrapped request, which the builder pairs with
 * ReplacePackageAndAddToPalette, and returns its feed unchanged.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class ReplacePackageAndAddToPaletteCommand implements ICommand {
  private IRequest request;

  public ReplacePackageAndAddToPaletteCommand(IRequest request) {
    this.request = request;
  }

  @Override
  public FeedContent run() {
    return request.request();
  }
}
