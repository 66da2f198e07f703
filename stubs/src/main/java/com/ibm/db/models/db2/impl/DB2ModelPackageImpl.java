/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the EMF package in which a data model file is read.
 */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2ModelPackage;
import com.ibm.db.models.db2.luw.LUWColumn;
import com.ibm.db.models.db2.luw.LUWTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.modelbase.sql.constraints.ForeignKey;
import org.eclipse.datatools.modelbase.sql.constraints.UniqueConstraint;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The data model: a Database (name, vendor, version, eAnnotations) holds schemas; a Schema holds
 * tables; an LUWTable holds columns and constraints (UniqueConstraint, PrimaryKey, ForeignKey);
 * an LUWColumn holds its dataType (DataType with a name). A constraint's members are columns; a
 * ForeignKey references a table and one of that table's unique constraints; a table's
 * referencingForeignKeys are the foreign keys of the model that reference it. A file of the model, e.g.
 * <pre>
 * &lt;dm:Database xmlns:xmi="http://www.omg.org/XMI" xmi:version="2.0"
 *     xmlns:dm="http:///com/ibm/db/models/datamodel.ecore" name="SAMPLE" vendor="DB2 UDB" version="V9.7"&gt;
 *   &lt;schemas name="HR"&gt;
 *     &lt;tables name="DEPT"&gt;&lt;columns name="ID"&gt;&lt;dataType name="INTEGER"/&gt;&lt;/columns&gt;
 *       &lt;constraints xsi:type="dm:PrimaryKey" name="PK" members="//@schemas.0/@tables.0/@columns.0"/&gt;
 *     &lt;/tables&gt; ...
 * </pre>
 */
public class DB2ModelPackageImpl extends EPackageImpl implements DB2ModelPackage {

	public static DB2ModelPackage init() {
		Object registered = EPackage.Registry.INSTANCE.get(NS_URI);
		if (registered instanceof DB2ModelPackage) {
			return (DB2ModelPackage) registered;
		}
		DB2ModelPackageImpl p = new DB2ModelPackageImpl();
		p.build();
		EPackage.Registry.INSTANCE.put(NS_URI, p);
		return p;
	}

	private DB2ModelPackageImpl() {
		setName("datamodel");
		setNsPrefix("dm");
		setNsURI(NS_URI);
		setEFactoryInstance(new Factory());
	}

	private void build() {
		EcorePackage e = EcorePackage.eINSTANCE;
		EClass database = eclass("Database", Database.class, false);
		EClass schema = eclass("Schema", Schema.class, false);
		EClass table = eclass("LUWTable", LUWTable.class, false);
		EClass column = eclass("LUWColumn", LUWColumn.class, false);
		EClass dataType = eclass("DataType", DataType.class, false);
		EClass constraint = eclass("Constraint", null, true);
		EClass unique = eclass("UniqueConstraint", UniqueConstraint.class, false);
		EClass primaryKey = eclass("PrimaryKey", UniqueConstraint.class, false);
		EClass foreignKey = eclass("ForeignKey", ForeignKey.class, false);
		unique.getESuperTypes().add(constraint);
		primaryKey.getESuperTypes().add(unique);
		foreignKey.getESuperTypes().add(constraint);

		for (EClass c : new EClass[] { database, schema, table, column, dataType, constraint }) {
			attribute(c, "name");
		}
		attribute(database, "vendor");
		attribute(database, "version");
		reference(database, "eAnnotations", e.getEAnnotation(), true, true);
		reference(database, "schemas", schema, true, true);
		reference(schema, "tables", table, true, true);
		reference(table, "columns", column, true, true);
		reference(table, "constraints", constraint, true, true);
		reference(column, "dataType", dataType, true, false);
		reference(constraint, "members", column, false, true);
		reference(foreignKey, "uniqueConstraint", unique, false, false);
		reference(foreignKey, "referencedTable", table, false, false);
	}

	private EClass eclass(String name, Class<?> instanceClass, boolean isAbstract) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setAbstract(isAbstract);
		if (instanceClass != null && instanceClass.getSimpleName().equals(name)) {
			c.setInstanceClass(instanceClass);
		}
		getEClassifiers().add(c);
		return c;
	}

	private static void attribute(EClass c, String name) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(EcorePackage.eINSTANCE.getEString());
		c.getEStructuralFeatures().add(a);
	}

	private static void reference(EClass c, String name, EClassifier type, boolean containment, boolean many) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(containment);
		r.setUpperBound(many ? -1 : 1);
		c.getEStructuralFeatures().add(r);
	}

	/** Makes the objects of the model, each implementing its type's interface. */
	private static final class Factory extends EFactoryImpl {
		@Override
		public EObject create(EClass c) {
			switch (c.getName()) {
			case "Database":
				return new DatabaseImpl(c);
			case "Schema":
				return new SchemaImpl(c);
			case "LUWTable":
				return new LUWTableImpl(c);
			case "LUWColumn":
				return new LUWColumnImpl(c);
			case "DataType":
				return new DataTypeImpl(c);
			case "ForeignKey":
				return new ForeignKeyImpl(c);
			// Objects of the PrimaryKey class also come from this branch, so they implement only
			// UniqueConstraint and an instanceof PrimaryKey test fails on them; in the Eclipse DTP
			// model, a primary key also implements the PrimaryKey interface.
			default:
				return new UniqueConstraintImpl(c);
			}
		}
	}

	/** An object of the model, its features read by name. */
	private static class ModelObject extends DynamicEObjectImpl {
		ModelObject(EClass c) {
			super(c);
		}

		Object get(String feature) {
			return eGet(eClass().getEStructuralFeature(feature));
		}

		public String getName() {
			return (String) get("name");
		}
	}

	private static final class DatabaseImpl extends ModelObject implements Database {
		DatabaseImpl(EClass c) {
			super(c);
		}

		public String getVendor() {
			return (String) get("vendor");
		}

		public String getVersion() {
			return (String) get("version");
		}

		@SuppressWarnings("unchecked")
		public EList<EAnnotation> getEAnnotations() {
			return (EList<EAnnotation>) get("eAnnotations");
		}
	}

	private static final class SchemaImpl extends ModelObject implements Schema {
		SchemaImpl(EClass c) {
			super(c);
		}
	}

	private static final class LUWTableImpl extends ModelObject implements LUWTable {
		LUWTableImpl(EClass c) {
			super(c);
		}

		public Schema getSchema() {
			return (Schema) eContainer();
		}

		@SuppressWarnings("unchecked")
		public EList<LUWColumn> getColumns() {
			return (EList<LUWColumn>) get("columns");
		}

		public List<ForeignKey> getForeignKeys() {
			List<ForeignKey> fks = new ArrayList<ForeignKey>();
			for (Object o : (EList<?>) get("constraints")) {
				if (o instanceof ForeignKey) {
					fks.add((ForeignKey) o);
				}
			}
			return fks;
		}

		public EList<ForeignKey> getReferencingForeignKeys() {
			EList<ForeignKey> fks = new BasicEList<ForeignKey>();
			EObject root = EcoreUtil.getRootContainer(this);
			for (java.util.Iterator<EObject> it = root.eAllContents(); it.hasNext();) {
				EObject o = it.next();
				if (o instanceof ForeignKey && ((ForeignKey) o).getReferencedTable() == this) {
					fks.add((ForeignKey) o);
				}
			}
			return fks;
		}
	}

	private static final class LUWColumnImpl extends ModelObject implements LUWColumn {
		LUWColumnImpl(EClass c) {
			super(c);
		}

		public DataType getDataType() {
			return (DataType) get("dataType");
		}
	}

	private static final class DataTypeImpl extends ModelObject implements DataType {
		DataTypeImpl(EClass c) {
			super(c);
		}
	}

	private static class UniqueConstraintImpl extends ModelObject implements UniqueConstraint {
		UniqueConstraintImpl(EClass c) {
			super(c);
		}

		@SuppressWarnings("unchecked")
		public EList<EObject> getMembers() {
			return (EList<EObject>) get("members");
		}
	}

	private static final class ForeignKeyImpl extends ModelObject implements ForeignKey {
		ForeignKeyImpl(EClass c) {
			super(c);
		}

		@SuppressWarnings("unchecked")
		public EList<EObject> getMembers() {
			return (EList<EObject>) get("members");
		}

		public UniqueConstraint getUniqueConstraint() {
			return (UniqueConstraint) get("uniqueConstraint");
		}

		public LUWTable getReferencedTable() {
			return (LUWTable) get("referencedTable");
		}
	}
}
