/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the import service descriptor of a connector project: the WSDL document that describes the services of the EIS.
 */
package com.ibm.etools.ctc.binding.eis.api;

public interface IImportServiceDescriptor {

	String getConnectorProjectName();

	/** URI of the WSDL document. */
	String getWsdlLocation();
}
