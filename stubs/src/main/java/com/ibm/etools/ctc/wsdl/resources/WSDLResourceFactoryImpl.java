/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * creates WSDL resources, registered for the "wsdl" extension.
 */
package com.ibm.etools.ctc.wsdl.resources;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class WSDLResourceFactoryImpl extends ResourceFactoryImpl {

	public Resource createResource(URI uri) {
		return new WSDLResourceImpl(uri);
	}
}
