/*
 * Command that just runs the wrapped request and returns its feed; the builder pairs it with
 * AddPackageToPalette.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class AddPackageToPaletteCommand implements ICommand {
  private IRequest addPackageToPalette;

  public AddPackageToPaletteCommand(IRequest request) {
    addPackageToPalette = request;
  }

  @Override
  public FeedContent run() {
    return addPackageToPalette.request();
  }
}
