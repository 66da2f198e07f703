/*
 * Stand-in for the Eclipse Data Tools SQL model (org.eclipse.datatools.modelbase.sql), which no
 * public registry serves: the members the hub's data-model plug-in reads. Objects of it are
 * loaded from a data model file by the EMF package of com.ibm.db.models.db2.DB2ModelPackage.
 */
package org.eclipse.datatools.modelbase.sql.schema;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;

/** A database of a data model: name, vendor, version, annotations (e.g. its JDBC URL) and schemas. */
public interface Database extends EObject {
	String getName();

	String getVendor();

	String getVersion();

	EList<EAnnotation> getEAnnotations();
}
