/*
 * Declares the EMF factory that creates the four model classes. Its eINSTANCE comes from
 * CorrelatorFactoryImpl.init() when this interface is initialized, and getCorrelatorPackage links
 * back to the metadata.
 */
package com.ibm.ims.correlator;

import com.ibm.ims.correlator.impl.CorrelatorFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface CorrelatorFactory extends EFactory {

	CorrelatorFactory eINSTANCE = CorrelatorFactoryImpl.init();

	CorrelatorEntry createCorrelatorEntry();

	CorrelatorProperties createCorrelatorProperties();

	DocumentRoot createDocumentRoot();

	FileProperties createFileProperties();

	CorrelatorPackage getCorrelatorPackage();

} // CorrelatorFactory
