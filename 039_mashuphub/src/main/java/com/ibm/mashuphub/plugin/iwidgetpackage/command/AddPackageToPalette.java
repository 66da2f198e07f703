/*
 * Builds the body for adding a package to the palette: component name, category and component
 * type, then the end boundary, with no file part.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.utils.MultipartWirter;

import java.io.IOException;
import java.io.OutputStream;

public class AddPackageToPalette extends AbstractRequest {
  public AddPackageToPalette(IWidgetDeployer widgetDeployer) {
    this.widgetDeployer = widgetDeployer;
  }

  /**
   * postAction is left as the default no-op.
   */
  @Override
  void fillBody(OutputStream body, IWidgetDeployer deployer) throws IOException {
    MultipartWirter.writeComponentName(body, deployer);
    MultipartWirter.writeCategory(body, deployer);
    MultipartWirter.writeComponentType(body, deployer);
    MultipartWirter.writeEOB(body);
  }
}
