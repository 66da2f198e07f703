/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the members the hub's data-model plug-in reads.
 */
package com.ibm.db.models.db2.luw;

import java.util.List;

import org.eclipse.datatools.modelbase.sql.constraints.ForeignKey;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.emf.common.util.EList;

/** A table: its schema, its columns, its foreign keys and the foreign keys that reference it. */
public interface LUWTable extends org.eclipse.emf.ecore.EObject {
	String getName();

	Schema getSchema();

	EList<LUWColumn> getColumns();

	List<ForeignKey> getForeignKeys();

	EList<ForeignKey> getReferencingForeignKeys();
}
