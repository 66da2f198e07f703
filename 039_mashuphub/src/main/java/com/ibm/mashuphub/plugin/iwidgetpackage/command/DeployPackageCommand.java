/*
 * Command that runs the wrapped request, which the builder pairs with DeployPackage, and returns
 * its feed.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class DeployPackageCommand implements ICommand {
  private IRequest request;


  public DeployPackageCommand(IRequest request) {
    this.request = request;
  }

  @Override
  public FeedContent run() {
    return request.request();
  }
}
