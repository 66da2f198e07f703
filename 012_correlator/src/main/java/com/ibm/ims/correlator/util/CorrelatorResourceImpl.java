package com.ibm.ims.correlator.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * The resource that CorrelatorResourceFactoryImpl creates for a correlator XML file.
 */
public class CorrelatorResourceImpl extends XMLResourceImpl {

	public CorrelatorResourceImpl(URI uri) {
		super(uri);
	}

} //CorrelatorResourceImpl
