/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * an import service descriptor naming a connector project and its WSDL document.
 */
package com.ibm.etools.ctc.binding.eis.importservice;

import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;

public class ImportServiceDescriptor implements IImportServiceDescriptor {

	private final String connectorProjectName;
	private final String wsdlLocation;

	public ImportServiceDescriptor(String connectorProjectName, String wsdlLocation) {
		this.connectorProjectName = connectorProjectName;
		this.wsdlLocation = wsdlLocation;
	}

	public String getConnectorProjectName() {
		return connectorProjectName;
	}

	public String getWsdlLocation() {
		return wsdlLocation;
	}
}
