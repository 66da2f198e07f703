/*
 * Stand-in for the Eclipse Data Tools SQL model (org.eclipse.datatools.modelbase.sql), which no
 * public registry serves: the members the hub's data-model plug-in reads. Objects of it are
 * loaded from a data model file by the EMF package of com.ibm.db.models.db2.DB2ModelPackage.
 */
package org.eclipse.datatools.modelbase.sql.datatypes;

import org.eclipse.emf.ecore.EObject;

/** The type of a column, e.g. INTEGER or VARCHAR. */
public interface DataType extends EObject {
	String getName();
}
