/*
 * Stand-in for the Eclipse Data Tools SQL model (org.eclipse.datatools.modelbase.sql), which no
 * public registry serves: the members the hub's data-model plug-in reads. Objects of it are
 * loaded from a data model file by the EMF package of com.ibm.db.models.db2.DB2ModelPackage.
 */
package org.eclipse.datatools.modelbase.sql.schema;

import org.eclipse.emf.ecore.EObject;

/** A schema of a database. */
public interface Schema extends EObject {
	String getName();
}
