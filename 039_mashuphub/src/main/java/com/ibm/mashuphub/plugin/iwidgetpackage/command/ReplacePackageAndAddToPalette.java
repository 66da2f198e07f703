/*
 * Builds a body that redeploys the package under a category: category, force-deploy field,
 * component type and file, then the end boundary, without the only-deploy field sent by
 * ReplacePackage.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.utils.MultipartWirter;

import java.io.IOException;
import java.io.OutputStream;

public class ReplacePackageAndAddToPalette extends AbstractRequest {
  public ReplacePackageAndAddToPalette(IWidgetDeployer widgetDeployer) {
    this.widgetDeployer = widgetDeployer;
  }

  @Override
  void fillBody(OutputStream body, IWidgetDeployer deployer) throws IOException {
    MultipartWirter.writeCategory(body, deployer);
    MultipartWirter.writeForceDeploy(body, deployer);
    MultipartWirter.writeComponentType(body, deployer);
    MultipartWirter.writeFile(body, deployer);
    MultipartWirter.writeEOB(body);
  }
}
