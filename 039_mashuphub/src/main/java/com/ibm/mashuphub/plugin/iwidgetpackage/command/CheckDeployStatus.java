/*
 * Asks the deploy service about an existing package by sending the component name, only-deploy
 * flag and component type without any file, then checks the reply for known message ids.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage.command;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.utils.MultipartWirter;

import java.io.IOException;
import java.io.OutputStream;

public class CheckDeployStatus extends AbstractRequest {
  public CheckDeployStatus(IWidgetDeployer widgetDeployer) {
    this.widgetDeployer = widgetDeployer;
  }

  @Override
  void fillBody(OutputStream body, IWidgetDeployer deployer) throws IOException {
    MultipartWirter.writeComponentName(body, deployer);
    MultipartWirter.writeOnlyDeploy(body, deployer);
    MultipartWirter.writeComponentType(body, deployer);
    MultipartWirter.writeEOB(body);
  }

  @Override
  protected void postAction(String responseText, JSONObject response) {
    // When either id appears, the JSON reports status 200 and a packageDeployedBeforeAction flag,
    // whatever the HTTP status was; otherwise the JSON stays as handleResponse wrote it.
    if (responseText.contains("BMWWC0023I")) {
      // Package is not yet deployed.
      response.put("packageDeployedBeforeAction", "false");
      response.put("status", 200);
    }
    else
    if (responseText.contains("BMWFW0017I")) {
      // Package is already deployed.
      response.put("packageDeployedBeforeAction", "true");
      response.put("status", 200);
    }
  }
}
