/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the members the hub's data-model plug-in reads.
 */
package com.ibm.db.models.db2.luw;

import org.eclipse.datatools.modelbase.sql.datatypes.DataType;

/** A column of a table and its type. */
public interface LUWColumn extends org.eclipse.emf.ecore.EObject {
	String getName();

	DataType getDataType();
}
