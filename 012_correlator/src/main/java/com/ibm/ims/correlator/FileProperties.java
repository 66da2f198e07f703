package com.ibm.ims.correlator;

import org.eclipse.emf.ecore.EObject;

/**
 * The name and target namespace of the WSDL or XSD file a correlator entry was made from.
 */
public interface FileProperties extends EObject {

	String getName();

	void setName(String value);

	String getTargetNamespace();

	void setTargetNamespace(String value);

} // FileProperties
