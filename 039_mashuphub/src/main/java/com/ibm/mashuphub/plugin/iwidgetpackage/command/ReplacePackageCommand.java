/*
 * Command that runs the wrapped request, which the builder pairs with ReplacePackage, and returns
 * its feed.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class ReplacePackageCommand implements ICommand {
  private IRequest request;

  public ReplacePackageCommand(IRequest request) {
    this.request = request;
  }

  @Override
  public FeedContent run() {
    return request.request();
  }
}
