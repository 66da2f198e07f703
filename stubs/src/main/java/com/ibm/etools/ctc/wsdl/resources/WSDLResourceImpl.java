/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * a resource whose content is a WSDL definition.
 */
package com.ibm.etools.ctc.wsdl.resources;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class WSDLResourceImpl extends ResourceImpl {

	public WSDLResourceImpl(URI uri) {
		super(uri);
	}
}
