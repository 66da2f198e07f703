/*
 * Stand-in for the Eclipse Data Tools SQL model (org.eclipse.datatools.modelbase.sql), which no
 * public registry serves: the members the hub's data-model plug-in reads. Objects of it are
 * loaded from a data model file by the EMF package of com.ibm.db.models.db2.DB2ModelPackage.
 */
package org.eclipse.datatools.modelbase.sql.constraints;

import com.ibm.db.models.db2.luw.LUWTable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A foreign key, contained in the table that holds its columns: the columns, the table it
 * references and the unique constraint of that table it matches.
 */
public interface ForeignKey extends EObject {
	String getName();

	EList<EObject> getMembers();

	UniqueConstraint getUniqueConstraint();

	LUWTable getReferencedTable();
}
