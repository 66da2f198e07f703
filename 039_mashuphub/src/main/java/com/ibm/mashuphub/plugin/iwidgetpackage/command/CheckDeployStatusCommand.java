/*
 * Command that runs the wrapped request, which the builder pairs with CheckDeployStatus, and
 * returns its feed unchanged.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class CheckDeployStatusCommand implements ICommand {
  private IRequest request;

  public CheckDeployStatusCommand(IRequest request) {
    this.request = request;
  }
  @Override
  public FeedContent run() {
    return request.request();
  }
}
