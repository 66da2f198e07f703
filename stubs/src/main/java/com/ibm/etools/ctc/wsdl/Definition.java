/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the model of a WSDL definition as an EMF object, so it can be the content of a WSDL resource.
 */
package com.ibm.etools.ctc.wsdl;

import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.EObject;

public interface Definition extends EObject {

	QName getQName();

	String getTargetNamespace();

	/** javax.wsdl.PortType values by QName */
	Map getPortTypes();

	/** javax.wsdl.Message values by QName */
	Map getMessages();
}
