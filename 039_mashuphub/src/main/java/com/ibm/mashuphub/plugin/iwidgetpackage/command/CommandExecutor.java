/*
 * Runs whichever command was set last; setCommand must be called before execute.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.model.dataobject.FeedContent;

public class CommandExecutor {

  private ICommand cmd;

  public FeedContent execute() {
    return cmd.run();
  }

  public void setCommand(ICommand cmd) {
    this.cmd = cmd;
  }
}
