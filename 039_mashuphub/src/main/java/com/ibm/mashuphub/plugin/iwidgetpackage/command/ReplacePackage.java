/*
 * Builds a body that redeploys over an existing package: only-deploy flag, component type,
 * force-deploy field and the file, then the end boundary; the file part always comes last.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.utils.MultipartWirter;

import java.io.IOException;
import java.io.OutputStream;

public class ReplacePackage extends AbstractRequest {
  public ReplacePackage(IWidgetDeployer widgetDeployer) {
    this.widgetDeployer = widgetDeployer;
  }

  @Override
  void fillBody(OutputStream body, IWidgetDeployer deployer) throws IOException {
    MultipartWirter.writeOnlyDeploy(body, deployer);
    MultipartWirter.writeComponentType(body, deployer);
    MultipartWirter.writeForceDeploy(body, deployer);
    MultipartWirter.writeFile(body, deployer);
    MultipartWirter.writeEOB(body);
  }
}
