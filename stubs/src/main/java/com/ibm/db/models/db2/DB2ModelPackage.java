/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the members the hub's data-model plug-in reads.
 */
package com.ibm.db.models.db2;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

/**
 * The EMF package of data model files: touching eINSTANCE registers it, after which an XMI
 * resource of that namespace loads into the data model types (see DB2ModelPackageImpl).
 */
public interface DB2ModelPackage extends EPackage {

	String NS_URI = "http:///com/ibm/db/models/datamodel.ecore";

	DB2ModelPackage eINSTANCE = DB2ModelPackageImpl.init();
}
