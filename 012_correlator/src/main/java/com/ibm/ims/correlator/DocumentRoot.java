/*
 * Declares the EMF document root for correlator XML: mixed content, namespace and schema-location
 * maps, and the top-level CorrelatorEntry element.
 */
package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface DocumentRoot extends EObject {
	
	FeatureMap getMixed();
	
	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	CorrelatorEntry getCorrelator();

	void setCorrelator(CorrelatorEntry correlator);

} // DocumentRoot
