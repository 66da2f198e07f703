/*
 * Maps an action name, ignoring case, to a command that wraps the matching request class; the
 * given deployer is passed to that request.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;

public class CommandBuilder {

  /**
   * Must be non-null, because buildCommand calls equalsIgnoreCase on it.
   */
  private String actionType;

  public CommandBuilder(String actionType) {
    this.actionType = actionType;
  }

  public ICommand buildCommand(IWidgetDeployer widgetDeployer) {
    ICommand result = null;
    // "check", "add", "deploy", "replace", "deploy_add" and "replace_add" are the six accepted
    // names; e.g. "Deploy_Add" yields a DeployPackageAndAddToPaletteCommand.
    if (actionType.equalsIgnoreCase("check")) {
      result = new CheckDeployStatusCommand(new CheckDeployStatus(widgetDeployer));
    } else if (actionType.equalsIgnoreCase("add")) {
      result = new AddPackageToPaletteCommand(new AddPackageToPalette(widgetDeployer));
    } else if (actionType.equalsIgnoreCase("deploy")) {
      result = new DeployPackageCommand(new DeployPackage(widgetDeployer));
    } else if (actionType.equalsIgnoreCase("replace")) {
      result = new ReplacePackageCommand(new ReplacePackage(widgetDeployer));
    } else if (actionType.equalsIgnoreCase("deploy_add")) {
      result = new DeployPackageAndAddToPaletteCommand(new DeployPackageAndAddToPalette(widgetDeployer));
    } else if (actionType.equalsIgnoreCase("replace_add")) {
      result = new ReplacePackageAndAddToPaletteCommand(new ReplacePackageAndAddToPalette(widgetDeployer));
    }
    // Null for any other name, so callers must check the result before executing it.
    return result;
  }
}
