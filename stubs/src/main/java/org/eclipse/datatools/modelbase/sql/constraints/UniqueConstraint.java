/*
 * Stand-in for the Eclipse Data Tools SQL model (org.eclipse.datatools.modelbase.sql), which no
 * public registry serves: the members the hub's data-model plug-in reads. Objects of it are
 * loaded from a data model file by the EMF package of com.ibm.db.models.db2.DB2ModelPackage.
 */
package org.eclipse.datatools.modelbase.sql.constraints;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** A unique constraint or primary key of a table: its columns. */
public interface UniqueConstraint extends EObject {
	String getName();

	EList<EObject> getMembers();
}
