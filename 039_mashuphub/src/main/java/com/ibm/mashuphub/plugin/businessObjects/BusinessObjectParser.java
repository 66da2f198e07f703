/*
 * Reads a database model in XMI form, from a file path, an http URL or an in-memory stream,
 * through EMF. It walks every object in the model and builds a map of table descriptions keyed by
 * "schema.table", with each table's columns and its foreign-key relationships in both directions.
 * tableObjectJSON then serializes that map into an object-literal string of tables, columns and
 * relationships. findObjectRelationships, or loadDataModelIntoJavaObjects with an already loaded
 * resource, must run before tableObjectJSON. The map is never cleared, so repeated loads on one
 * instance add to the same results.
 */
package com.ibm.mashuphub.plugin.businessObjects;

import com.ibm.db.models.db2.DB2ModelPackage;
import com.ibm.db.models.db2.luw.LUWColumn;
import com.ibm.db.models.db2.luw.LUWTable;
import com.ibm.db.models.optim.extensions.OptimExtensionsPackage;
import com.ibm.db.models.volumetrics.VolumetricsPackage;
import com.ibm.mashuphub.core.runtime.ILog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.eclipse.datatools.modelbase.sql.constraints.ForeignKey;
import org.eclipse.datatools.modelbase.sql.constraints.UniqueConstraint;
import org.eclipse.datatools.modelbase.sql.datatypes.DataType;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;


/**
 * Each instance holds its parse results in fields, so one instance belongs to one model load
 * followed by its serialization.
 */
public class BusinessObjectParser 
{
	static final String copyright() {return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.mashuphub\n(C) Copyright Northwind Ltd. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";}
	/**
	 * Every progress and error message goes through this logger, and no method checks it for null
	 * before use.
	 */
	ILog log;
	String pluginId;
	
	/**
	 * Filled from the Database element during traversal; if the model holds several Database
	 * elements, the last one read wins.
	 */
	String databaseVendor, databaseVersion, jdbcURL;
	String databaseHost, databasePort;
	
	/**
	 * Keyed by "schema.table"; its current size also supplies the next table alias number, so
	 * entries must only ever be added, never removed.
	 */
	HashMap<String, TableModelInfo> tableModelList = new HashMap<String, TableModelInfo>();

	
	
	public BusinessObjectParser(ILog log, String pluginId ) 
	{
		this.log = log;
		this.pluginId = pluginId;

	}
	
	/**
	 * Returns -1 if both inputs are null or loading fails; otherwise it returns the traversal
	 * result, which is 0 in the shown code. When both inputs are given, the path wins and the
	 * stream is ignored.
	 */
	public int findObjectRelationships(String dbmAbsolutePath, ByteArrayInputStream bis)
	{
		int error = 0;
		if(dbmAbsolutePath == null && bis == null)
		{
			return -1;
		}
		
		ResourceSet resourceSet = new ResourceSetImpl();
		// Mapping "*" makes every file extension, including .dbm, load with the XMI factory.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());

		URI fileURI;
		// Touching each eINSTANCE initializes the EMF package and registers it globally, so the
		// namespaces in the model file resolve to DB2, Optim extension and volumetrics classes;
		// without these the load cannot build typed objects such as LUWTable.
		DB2ModelPackage db2package = DB2ModelPackage.eINSTANCE;
		OptimExtensionsPackage optimExtPackage = OptimExtensionsPackage.eINSTANCE;
		VolumetricsPackage volumePackage = VolumetricsPackage.eINSTANCE;
		
		Resource resource = null;

		if(dbmAbsolutePath != null)
		{
			// Any string starting with "http", including "https", is taken as a URI as written;
			// anything else is converted from a local file path, such as "/tmp/x.dbm", into a file
			// URI.
			if(dbmAbsolutePath.startsWith("http"))
			{
				fileURI = URI.createURI(dbmAbsolutePath);
			}
			else
			{
				fileURI = URI.createFileURI(dbmAbsolutePath);
			}
			
			try
			{
				// Passing true makes the resource set load the document on demand; any exception,
				// not only I/O, becomes -1.
				resource = resourceSet.getResource(fileURI, true);
			}
			catch(Exception e)
			{
				error = -1;
			}
		}
		else if(bis != null)
		{
			try
			{

				// The stream is loaded into a standalone XMI resource outside the resource set,
				// and only IOException is caught here.
				resource = new XMIResourceImpl();
				resource.load(bis, null);

			}
			catch(IOException e)
			{
				error = -1;
			}
			
		}
		else
			error = -1;
		
		if(error != 0)
		{
			// A single generic message is logged; the underlying exception is not passed on.
			log.log(pluginId, "BusinessObjectPlugin",
					ILog.STATUS_ERROR, "Failed to load data model info", null);
			return error;
		}
		
		error = loadDataModelIntoJavaObjects(resource);
		
		if(error != 0)
		{
			return error;
		}
		
		// Since there was no error, setting the error to 0 and returning
		error =0;
		return error;
	}
	
	/**
	 * getAllContents yields every object in the resource depth-first. The loop has no exit
	 * condition and ends when next() throws NoSuchElementException, which is caught below. An
	 * ArrayIndexOutOfBoundsException is also treated as the end of traversal, while any other
	 * runtime exception propagates to the caller. The return value is always 0.
	 */
	public int loadDataModelIntoJavaObjects(org.eclipse.emf.ecore.resource.Resource resource)
	{
		int errorCode = 0;
		TreeIterator myTreeIter = resource.getAllContents();
		

		// Go through the DBM obtained; the loop ends when the iterator runs out of elements
			try
			{
			while(true)
			{
				EObject myObject = (EObject) myTreeIter.next();
				
				// Database elements supply the vendor, the version and, from annotation details,
				// the JDBC URL; all other elements except LUWTable are skipped.
				if(myObject instanceof Database)
				{
		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "**** Database info starts ****", null);

		          	log.log(pluginId, "BusinessObjectPlugin",
			        		  ILog.STATUS_INFO, "Data Object name: "+((Database)myObject).getName(), null);

		          	databaseVendor = ((Database)myObject).getVendor();
		          	log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Database Vendor: "+databaseVendor, null);

		          	databaseVersion = ((Database)myObject).getVersion();
		          	log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Database Version: "+databaseVersion, null);

		          	EList dbAnnotations = ((Database)myObject).getEAnnotations();
		          	Iterator dbAnnoIter = dbAnnotations.iterator();
		          	 while(dbAnnoIter.hasNext())
		          	 {
		          		EAnnotation dbAnno = (EAnnotation) dbAnnoIter.next();
		          		EMap annoMap = dbAnno.getDetails();
		          		
		          		Set annoKeySet = dbAnno.getDetails().keySet();
		          		Iterator annoKeySetIter = annoKeySet.iterator();
		          		while(annoKeySetIter.hasNext())
		          		{
		          			String key = (String) annoKeySetIter.next();
		          			// Only the "ConnectionURL" detail is stored; every other key/value
		          			// pair is just logged. If several annotations carry that key, the last
		          			// one read is kept.
		          			if("ConnectionURL".equals(key))
		          			{
		          				jdbcURL = (String) annoMap.get(key);
		          				log.log(pluginId, "BusinessObjectPlugin",
					                  ILog.STATUS_INFO, "Database JDBC url: "+jdbcURL, null);
		          			}
		          			else
		          			{
		          			log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Database annotation detail key: "+key, null);

		          			log.log(pluginId, "BusinessObjectPlugin",
					                  ILog.STATUS_INFO, "Database annotation detail value: "+annoMap.get(key), null);
		          			}

		          		}
		          	}
		          	
		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "**** Database info endss ****", null);

				}
				else if(myObject instanceof LUWTable)
				{
		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "**** Table info starts ****", null);
		          	
		          	Schema tableSchema = ((LUWTable) myObject).getSchema();
		          	String schemaName = tableSchema.getName();
		          	String tableName = ((LUWTable) myObject).getName();
		          	
		          	// A table id joins schema and table names, so schema "HR" and table "DEPT"
		          	// give "HR.DEPT"; relationships and column ids depend on this exact form.
		          	String tableID = tableSchema.getName()+"."+((LUWTable)myObject).getName();
		          	
		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "Table name: "+((LUWTable)myObject).getName(), null);
		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "Table schema: "+((LUWTable)myObject).getSchema().getName(), null);

		          	// Checking if table model with the given "tableID" is already loaded
		          	TableModelInfo currentTableModel = null;
		          	if(tableModelList.get(tableID) == null)
		          	{
		          		// Aliases number tables in the order they are first met: the first new
		          		// table gets "t_0" and the third gets "t_2". Because only unseen ids reach
		          		// this branch, each alias is unique within the map.
		          		int tableAliasCount = tableModelList.size();
			          	currentTableModel = new TableModelInfo(schemaName, tableName,"t_"+tableAliasCount);
		          	
			          	// Add columns
			          	EList columnList = ((LUWTable)myObject).getColumns();
			          	Iterator columnIter = columnList.iterator();
			          	while(columnIter.hasNext())
			          	{
			          		LUWColumn column = (LUWColumn) columnIter.next();
			          		String columnName = column.getName();
			          		DataType dataType = column.getDataType();
			          		String columnType = dataType.getName();
			          		// Column ids extend the table id, for example "HR.DEPT.DEPTNO", while
			          		// the name stays bare and the type is the data type's name.
			          		ColumnModelInfo currentColumnModel = new ColumnModelInfo(tableID+"."+columnName, columnName, columnType);
			          		
			          		if(currentTableModel != null)
			          			currentTableModel.columns.add(currentColumnModel);
			          		
			          	}
			          	
			          	tableModelList.put(tableID, currentTableModel);
		          	}
		          	
		          	// If the table model for the tableID is already loaded, extract it
		          	if(currentTableModel == null)
		          	{
		          		// A table already in the map keeps its columns, and the relationship steps
		          		// below add to its existing list.
		          		currentTableModel = tableModelList.get(tableID);
		          	}
		          	
		          	// Add any foreign keys referencing this table
		          	EList tblFKList = ((LUWTable)myObject).getReferencingForeignKeys();
		          	Iterator fkIter = tblFKList.iterator();
		          	
		          	while(fkIter.hasNext())
		          	{
		          		ForeignKey fk = (ForeignKey) fkIter.next();
		          		log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Referencing Foreign Key name: "+fk.getName(), null);
		          		
		          		// Obtain the table that contains the foreign key
		          		LUWTable fkContainerTable = (LUWTable) fk.eContainer();
		          		
		          		log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "   Foreign key containing table is: "+fkContainerTable.getName(), null);

				          TableRelationshipInfo tblRel = new TableRelationshipInfo(tableID, 
		          			fkContainerTable.getSchema().getName()+"."+fkContainerTable.getName()
		          			,"parentOrig");

						// Obtain the FK Columns 
		          		EList fkMembers = fk.getMembers();
		          		Iterator fkMembersIter = fkMembers.iterator();
		          		while(fkMembersIter.hasNext())
		          		{
		          			LUWColumn fkMember = (LUWColumn) fkMembersIter.next();
			          		log.log(pluginId, "BusinessObjectPlugin",
					                  ILog.STATUS_INFO, "      FK Column Name: "+fkMember.getName(), null);
			          		tblRel.fkColumns.add(fkMember.getName());
			          		tblRel.fkColumnsTypes.add(fkMember.getDataType().getName());
		          		}

		          		// Obtain the matching PK columns
		          		UniqueConstraint fkMatchingPK = fk.getUniqueConstraint();
		          		EList pkList = fkMatchingPK.getMembers();
		          		Iterator pkIter = pkList.iterator();
		          		while(pkIter.hasNext())
		          		{
		          			LUWColumn pkMember = (LUWColumn) pkIter.next();
			          		log.log(pluginId, "BusinessObjectPlugin",
					                  ILog.STATUS_INFO, "   PK Column Name: "+pkMember.getName(), null);
			          		tblRel.pkColumns.add(pkMember.getName());
			          		tblRel.pkColumnsTypes.add(pkMember.getDataType().getName());
		          		}
		          		
		          		// The column lists are compared in their toString form, such as
		          		// "[DEPTNO]", so both the same columns and the same order are needed to
		          		// match. A self-referencing key shows up both here and in the table's own
		          		// key list, and the second sighting is dropped.
		          		if(!duplicateRelationshipExists(currentTableModel, tblRel.parentTableID,
		          				tblRel.childTableID, tblRel.pkColumns.toString(), tblRel.fkColumns.toString()))
		          				currentTableModel.relationships.add(tblRel);

		          	}
		          	
		          	// Add any foreign keys referenced by this table
		          	List myFKs = ((LUWTable)myObject).getForeignKeys();
		          	Iterator myFKIter = myFKs.iterator();
		          	
		          	while(myFKIter.hasNext())
		          	{
		          		ForeignKey myFK = (ForeignKey) myFKIter.next();

		          		log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Foreign Key name: "+myFK.getName(), null);
		          		
		          		EList fkMembers = myFK.getMembers();
		          		Iterator fkMembersIter = fkMembers.iterator();
		          		
		          		TableRelationshipInfo tblRel = null;
		          		
		          		tblRel = new TableRelationshipInfo( 
		          			myFK.getReferencedTable().getSchema().getName()+"."+myFK.getReferencedTable().getName(),
		          			tableID,"childOrig");
		          		
		          		while(fkMembersIter.hasNext())
		          		{
		          			LUWColumn fkMember = (LUWColumn) fkMembersIter.next();
		          			tblRel.fkColumns.add(fkMember.getName());
		          			tblRel.fkColumnsTypes.add( fkMember.getDataType().getName());
		          		}

		          		// Obtain the matching PK columns
		          		UniqueConstraint fkMatchingPK = myFK.getUniqueConstraint();
		          		EList pkList = fkMatchingPK.getMembers();
		          		Iterator pkIter = pkList.iterator();
		          		
		          		while(pkIter.hasNext())
		          		{
		          			LUWColumn pkMember = (LUWColumn) pkIter.next();
		          			
		          			if(tblRel == null)
		          				log.log(pluginId, "BusinessObjectPlugin",
			          					ILog.STATUS_ERROR, "NO FKs found, but has PKs?!?! "+pkMember.getName(), null);

		          			tblRel.pkColumns.add(pkMember.getName());
		          			tblRel.pkColumnsTypes.add(pkMember.getDataType().getName());
		          		}

		          		if(tblRel != null)
		          		{
		          			if(!duplicateRelationshipExists(currentTableModel, tblRel.parentTableID,
		          				tblRel.childTableID, tblRel.pkColumns.toString(), tblRel.fkColumns.toString()))
		          				currentTableModel.relationships.add(tblRel);
		          			
		          		}

		          	}

		          	log.log(pluginId, "BusinessObjectPlugin",
			                  ILog.STATUS_INFO, "**** Table info ends ****", null);

				}

				
				
			}
			}
			catch(java.util.NoSuchElementException e)
			{
	          	// Reaching here is the normal end of traversal, not an error.
	          	log.log(pluginId, "BusinessObjectPlugin",
		                  ILog.STATUS_INFO, "No more elements in the resource.", null);
			}
			catch(java.lang.ArrayIndexOutOfBoundsException ae)
			{
				log.log(pluginId, "BusinessObjectPlugin",
		                  ILog.STATUS_INFO, "Array out of bounds exception, no more elements in the resource.", null);
			}
			return errorCode;
	}
	
	/**
	 * Linear scan over the table's relationships. A match needs parent, child, primary-key string
	 * and foreign-key string all equal; the third constructor argument, "parentOrig" or
	 * "childOrig", is not compared. Column strings must be in the same order, so "[A, B]" does not
	 * match "[B, A]".
	 */
	public boolean duplicateRelationshipExists(TableModelInfo tml, String parent, String child,
			String pkcolumns, String fkcolumns)
	{
		for(int i = 0; i < tml.relationships.size(); i++)
		{
			TableRelationshipInfo tri = tml.relationships.get(i);
			if(tri.parentTableID.equals(parent) && tri.childTableID.equals(child))
				if(tri.pkColumns.toString().equals(pkcolumns))
					if(tri.fkColumns.toString().equals(fkcolumns))
					{
						log.log(pluginId, "BusinessObjectPlugin",
				                  ILog.STATUS_INFO, "Found duplicate, for parent: "+parent+", child: "+child
				                  +", pkcolumns: "+pkcolumns.toString()+", fkcolumns: "+fkcolumns.toString(), null);
						return true;
					}
		}
		return false;
	}
	
	/**
	 * Builds a JavaScript-style object literal with unquoted keys and single-quoted values, not
	 * strict JSON. Tables appear in HashMap iteration order, not the order they were loaded. With
	 * an empty map the result is "{ identifier: 'id', label: 'name', items:[  ]}".
	 */
	public String tableObjectJSON()
	{
		String boJSON = "{ identifier: 'id', label: 'name', items:[ ";
	
		Set<String> tableKeys = tableModelList.keySet();
		Iterator<String> tableIter = tableKeys.iterator();
		
		while(tableIter.hasNext())
		{
			boJSON = boJSON+"{";
			
			String tableID = tableIter.next();
			TableModelInfo tmi = tableModelList.get(tableID);
			
			boJSON = boJSON+"id: '"+tmi.tableID+"'";
			boJSON = boJSON+", name: '"+tmi.tableName+"'";
			boJSON = boJSON+", type: 'table'";
			// Every table gets the same fixed title text.
			boJSON =boJSON+", title: 'To be added'";	// Dummy title
			
			// Get the columns for this table
			boJSON = boJSON+", children: [";
			int numColumns = tmi.columns.size();
			for(int i = 0; i < numColumns; i++)
			{
				boJSON = boJSON+"{";
				boJSON = boJSON+"id: '"+tmi.columns.get(i).columnID+"'";
				boJSON = boJSON+", name: '"+tmi.columns.get(i).columnName+"'";
				boJSON = boJSON+", type: 'column'";
				boJSON = boJSON+", dataType: '"+tmi.columns.get(i).columnType+"'";
				
				boJSON = boJSON+"}";
				
				// A comma separator goes after each column except the last.
				if(i < numColumns-1)
					boJSON = boJSON+", ";

			}

			
			// Get the relationships for this table
			int numRelationships = tmi.relationships.size();
			for(int i = 0; i < numRelationships; i++)
			{
				// Each relationship is prefixed with ", " so that it follows the columns in the
				// same array.
				boJSON = boJSON+", {";
				boJSON = boJSON+"id: '"+tmi.relationships.get(i).relationID+"'";
				boJSON = boJSON+", parent: '"+tmi.relationships.get(i).parentTableID+"'";
				boJSON = boJSON+", child: '"+tmi.relationships.get(i).childTableID+"'";
				boJSON = boJSON+", type: 'relationship'";
				
				boJSON = boJSON+", fkcolumns: '";				
				int numFKColumns = tmi.relationships.get(i).fkColumns.size();
				String fkColumnsCS = "";
				// Joins the columns with bare commas, so ["A","B"] becomes 'A,B' and an empty list
				// becomes ''. The type lists below are joined the same way, position for position.
				for(int j = 0; j < numFKColumns; j++)
				{
					fkColumnsCS = fkColumnsCS+tmi.relationships.get(i).fkColumns.get(j);
					if(j < numFKColumns-1)
						fkColumnsCS = fkColumnsCS+",";

				}
				boJSON = boJSON+fkColumnsCS;
				boJSON = boJSON+"'";
				
				// Adding the fk columns types
				boJSON = boJSON+", fkcolumnsTypes: '";				
				int numFKColumnsTypes = tmi.relationships.get(i).fkColumnsTypes.size();
				String fkColumnsCSTypes = "";
				for(int j = 0; j < numFKColumnsTypes; j++)
				{
					fkColumnsCSTypes = fkColumnsCSTypes+tmi.relationships.get(i).fkColumnsTypes.get(j);
					if(j < numFKColumnsTypes-1)
						fkColumnsCSTypes = fkColumnsCSTypes+",";

				}
				boJSON = boJSON+fkColumnsCSTypes;
				boJSON = boJSON+"'";

				boJSON = boJSON+", pkcolumns: '";
				int numPKColumns = tmi.relationships.get(i).pkColumns.size();
				String pkColumnsCS = "";
				for(int j = 0; j < numPKColumns; j++)
				{
					pkColumnsCS = pkColumnsCS+tmi.relationships.get(i).pkColumns.get(j);
					if(j < numPKColumns-1)
						pkColumnsCS = pkColumnsCS+",";

				}
				boJSON = boJSON+pkColumnsCS;
				boJSON = boJSON+"'";
				
				// adding the pkcolumns Types here
				boJSON = boJSON+", pkcolumnsTypes: '";
				int numPKColumnsTypes = tmi.relationships.get(i).pkColumnsTypes.size();
				String pkColumnsCSTypes = "";
				for(int j = 0; j < numPKColumnsTypes; j++)
				{
					pkColumnsCSTypes = pkColumnsCSTypes+tmi.relationships.get(i).pkColumnsTypes.get(j);
					if(j < numPKColumnsTypes-1)
						pkColumnsCSTypes = pkColumnsCSTypes+",";

				}
				boJSON = boJSON+pkColumnsCSTypes;
				boJSON = boJSON+"'";


				boJSON = boJSON+"}";
			}
			
			
			// End the node for table
			boJSON = boJSON+"]";
			boJSON = boJSON+"}";
			
			// Not the last node (table)
			if(tableIter.hasNext())
				boJSON = boJSON+", ";

		}
		
		boJSON = boJSON+" ]}";
		
		return boJSON;
	}
	
	public void runSqlQuery()
	{
		
	}
	
	/**
	 * Resolves "DO_DEPARTMENT.dbm" against the current working directory, parses it and prints the
	 * serialized result.
	 */
	public static void main(String args[])
	{
	     System.out.println("Starting test for DBM parsing.");

	     BusinessObjectParser bopt = new BusinessObjectParser(null, "");
	     bopt.findObjectRelationships((new File("DO_DEPARTMENT.dbm")).getAbsolutePath(), null);
	     System.out.println(bopt.tableObjectJSON());

	}
	
	
}
