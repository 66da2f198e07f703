/*
 * Static helpers for the data-list plugin: they read an entry's list_meta JSON (views, field
 * descriptors, primary keys and saved insert, update and delete templates), turn it into SQL, run
 * it over connections from IDBConnectionService, and shape the results and errors as JSON. Reads
 * go from getList or getItem into selectFromDatabase, which calls extractMetaData to collect field
 * descriptors and primary keys and to build the statement templates; updateView stores these back
 * into list_meta. Writes go from addItem, updateItem, deleteItem or handleItem, which rebuild the
 * saved template for the fields actually sent, then updateDatabase binds each value through
 * bindParameter using the field's sql_type. A row is identified by a member id of the form
 * (val1,'val2'), made by composeMemberId and split again by getPrimaryKeyValuesFromAtomMemberId.
 * The methods that execute statements close them, and the connection, in finally blocks, including
 * connections handed in by the caller.
 */
package com.ibm.mashuphub.plugin.datalist.utils;

import au.com.bytecode.opencsv.CSVReader;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IAtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.plugin.datalist.DataListConstants;
import com.ibm.mashuphub.plugin.datalist.DataListMsgCodes;
import com.ibm.mashuphub.plugin.datalist.model.DataListException;
import com.ibm.mashuphub.plugin.datalist.model.DataListWarning;
import com.ibm.mashuphub.plugin.sql.VendorSpecificBase;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * General purpose DataList utils
 */
public final class DataListUtils {
	private static final Log log = LogFactory.getLog(DataListUtils.class);
	/**
	 * Computed once when the class loads, so turning on debug logging later does not change this
	 * flag.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * Database type keys hidden from users: getSupportedDatabases drops them from the
	 * supported-type map, and getAvailableConnectionProfiles drops connection profiles whose
	 * dbtype equals one of them exactly, case included.
	 */
	private static final String[] DBTypeToSuppress = {
		"optim",
		"ims","mysql"
	};
	/**
	 * System schemas that isSystemSchema hides from getSQLTables for each dbType; the schema
	 * comparison there ignores case.
	 */
	private static final String [] db2_sysschemas = {"SYSIBM", "SYSCAT", "SYSSTAT", "SYSTOOLS", "SYSFUN", "SYSIBMADM", "SYSPROC" };
	/**
	 * Oracle's list, consulted only when dbType is exactly "oracle".
	 */
	private static final String [] oracle_sysschemas = {
		"ANONYMOUS", "CTXSYS", "DBSNMP", "EXFSYS", "FLOWS_030000", 
		"FLOWS_FILES", "MDSYS", "MGMT_VIEW", "OLAPSYS", "ORDPLUGINS", 
		"ORDSYS", "OUTLN", "OWBSYS", "SI_INFORMTN_SCHEMA", "SYS", "SYSMAN", 
		"SYSTEM", "WKPROXY", "WKSYS", "WK_TEST", "WMSYS", "XDB",
		"DSSYS","REPADMIN","DMSYS","TSMSYS"
	};
	private static final String [] mssql_sysschemas = {"SYS", "INFORMATION_SCHEMA"};
    /**
     * Shared by the "derby" and "derby_embedded" types.
     */
    private static final String [] derby_sysschemas = {"SYS", "SYSCAT", "SYSCS_DIAG", "SYSCS_UTIL", "SYSFUN", "SYSIBM", "SYSPROC", "SYSSTAT"};
	
	
	/**
	 * All members are static; the private constructor keeps instances from being made.
	 */
	private DataListUtils() {
	}
	
	// Derive SQL query from the view selected.
	public static String deriveSQLQueryFromView(JSONObject view,String dbType) {
		// Builds select <columns> from <table> [where filter] [order by ...]. Example: selectList
		// ["S.T.A","S.T.*"], tableName "S.T", dbType "db2" and one sort entry
		// {attribute:"A",descending:true} give select "S"."T"."A" from "S"."T" order by "A" desc.
		StringBuilder sb = new StringBuilder("select");
		sb.append(" ");
		
		String tableName = (String)view.get("tableName");
		JSONArray selectList = (JSONArray)view.get("selectList");
		String filterSpec = (String)view.get(DataListConstants.ATTR_FILTER);
		JSONArray sortSpec = (JSONArray)view.get(DataListConstants.ATTR_SORT);
		
		ArrayList<String> qSelectList = new ArrayList<String>();
		// The table name goes through the same quoting as the columns; with a null or empty dbType
		// it is used as given.
		String qTableName = getQuotedName(tableName,dbType);

		for (int i=0;i<selectList.size();i++) {
			String columnName = (String)selectList.get(i);
			
			// Wildcard entries such as T.* are skipped here, so only named columns reach the
			// select list.
			if (!columnName.endsWith(".*")) {
				String qColumnName = getQuotedName(columnName,dbType);
				qSelectList.add(qColumnName);
			}
		}
		int sz = qSelectList.size();
		// Commas go between columns, with none after the last one.
		for (int i=0;i<sz;i++) {
			sb.append(qSelectList.get(i));
			
			if (i+1 < sz){
				sb.append(",");
			}
		}
		sb.append(" ");
		sb.append("from");
		sb.append(" ");
		sb.append(qTableName);
		// The filter text is appended verbatim after where; a null or empty filter leaves the
		// where clause out.
		if (filterSpec != null && !"".equals(filterSpec)) {
			sb.append(" ");
			sb.append("where");
			sb.append(" ");	
			sb.append(filterSpec);
		}
		// Each sort entry carries attribute and descending; a missing or false descending gives
		// asc, and entries are joined with commas in array order.
		if (sortSpec!=null && sortSpec.size()>0 ) {
			sb.append(" ");
			sb.append("order by");
			sb.append(" ");
			int sortSpecSz = sortSpec.size();
			for (int i=0;i<sortSpecSz;i++) {
				JSONObject sortProps = (JSONObject)sortSpec.get(i);
				String sortBy = (String)sortProps.get("attribute");
				Boolean bSortDescending = (Boolean)sortProps.get("descending");
				String sortOrder = Boolean.TRUE.equals(bSortDescending) ? "desc" : "asc";
				
				String qSortBy = getQuotedName(sortBy,dbType);
				sb.append(qSortBy);
				sb.append(" ");
				sb.append(sortOrder);
				if (i+1 < sortSpecSz) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Same table, where clause and order by as deriveSQLQueryFromView, but always selects *, so
	 * every column of the table comes back; selectFromDatabase takes its metadata from the
	 * narrower query and its rows from this one.
	 */
	public static String deriveSelectAllQueryFromView(JSONObject view, String dbType) {
		StringBuilder sb = new StringBuilder("select");
		sb.append(" ");
		
		String tableName = (String)view.get("tableName");
		String filterSpec = (String)view.get(DataListConstants.ATTR_FILTER);
		JSONArray sortSpec = (JSONArray)view.get(DataListConstants.ATTR_SORT);
		
		String qTableName = getQuotedName(tableName,dbType);
		sb.append("*");
		sb.append(" ");
		sb.append("from");
		sb.append(" ");
		sb.append(qTableName);
		if (filterSpec != null && !"".equals(filterSpec)) {
			sb.append(" ");
			sb.append("where");
			sb.append(" ");	
			sb.append(filterSpec);
		}
		if (sortSpec!=null && sortSpec.size()>0 ) {
			sb.append(" ");
			sb.append("order by");
			sb.append(" ");
			int sortSpecSz = sortSpec.size();
			for (int i=0;i<sortSpecSz;i++) {
				JSONObject sortProps = (JSONObject)sortSpec.get(i);
				String sortBy = (String)sortProps.get("attribute");
				Boolean bSortDescending = (Boolean)sortProps.get("descending");
				String sortOrder = Boolean.TRUE.equals(bSortDescending) ? "desc" : "asc";
				
				String qSortBy = getQuotedName(sortBy,dbType);
				sb.append(qSortBy);
				sb.append(" ");
				sb.append(sortOrder);
				if (i+1 < sortSpecSz) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
		
	}
	
	/**
	 * Wraps each dot-separated part in double quotes, doubling any embedded double quote, and
	 * leaves * parts bare. Examples for db2: S.T becomes "S"."T", T.* becomes "T".*, and a"b
	 * becomes "a""b". For mysql and informix no quotes are added, but the name must consist only
	 * of letters, digits, _, ., $ and *, or IllegalArgumentException is thrown. A null or empty
	 * name gives "", and a null or empty dbType returns the name unchanged.
	 */
	private static String getQuotedName(String name, String dbType) {
		if (name==null || "".equals(name)) {
			return "";
		}
		if (dbType==null || "".equals(dbType)) {
			return name;
		}
		
		if ("mysql".equals(dbType) || "informix".equals(dbType)) {
			if (!name.matches("[\\p{L}\\p{N}_.$*]+")) {
				throw new IllegalArgumentException("Invalid name: "+name);
			}
			return name;
		}
		String quotedName = "";
		// The split is on literal dots, so schema and table are quoted as separate identifiers
		// rather than as one dotted name.
		String [] parts = name.split("\\.");
		
		if (parts==null) {
			return name;
		}
		for (int i=0;i<parts.length;i++) {
			if (!parts[i].equals("*")) {
				parts[i] = "\""+parts[i].replace("\"","\"\"")+"\"";
			}
		}

		// The quoted parts are joined back together with dots, in their original order.
		for (int i=0;i<parts.length;i++) {
			quotedName += parts[i];
			
			if (i+1 < parts.length) {
				quotedName += ".";
			}
		}

		return quotedName;
	}
	
	/**
	 * Opens a connection from params only to prove the parameters work: returning normally means
	 * success. A CoreException is translated by its cause. An SQLException gives
	 * ERROR_DB_CONN_ERROR carrying the SQL cause. HubUnauthorizedAccessException, checked before
	 * the general HubException, gives ERROR_UNAUTHORIZED_ACCESS. Any other HubException gives
	 * ERROR_DB_CONN_ERROR with no cause. Anything else gives ERROR_DB_CONN_ERROR wrapping the
	 * CoreException itself.
	 */
	public static void testDatabaseConnection(IDBConnectionService connService, Map<String,String> params) throws DataListException {
		String method = "testDatabaseConnection";
		Connection conn = null;

		try {
			conn = connService.getConnection(params);
		}
		catch (CoreException e) {
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			}
			catch (Exception ex) {}
			
			log.error("Connection failed.",e);
			SQLException sqlEx = null;
			Throwable t = e.getCause();
			
			if (t instanceof SQLException) {
				sqlEx = (SQLException) e.getCause();
				log.error("Connection failed.",t);
				throw new DataListException(DataListMsgCodes.ERROR_DB_CONN_ERROR, method, sqlEx);
			}
			else if (t instanceof HubUnauthorizedAccessException) {
				log.error("Not authorized to access the resource.", t);
				throw new DataListException(DataListMsgCodes.ERROR_UNAUTHORIZED_ACCESS, method);
			}
			else if (t instanceof HubException) {
				log.error("Connection failed.",t);
				throw new DataListException(DataListMsgCodes.ERROR_DB_CONN_ERROR, method);
			}
			else {
				throw new DataListException(DataListMsgCodes.ERROR_DB_CONN_ERROR, method, e);
			}
		}
		finally {
			// The connection is only needed for the test
			try {
				// Errors from close are swallowed so they cannot replace the outcome of the test.
				if (conn != null) {
					conn.close();
					conn = null;
				}
			}
			catch (Exception ex) {}
		}
	}
	
	// Add Item To Atom Collection For A Particular Entry
	public static String addItem(IExecutionContext context, JSONObject item) throws DataListException {
		// Inserts item (column name to string value) into the remote table described by the
		// entry's list_meta and returns the new row's member id, e.g. (42,'abc'); other list types
		// do nothing and return "". Every primary key must be present in item, because
		// getPrimaryKeyValuesFromItem runs before auto-increment fields are separated out.
		// Auto-increment fields are left out of the insert and their generated values are read
		// back for the member id.
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "addItem";	// method name for error reporting purposes
		String memberId = ""; // return value
		int result = 0;
		String [] primaryKeyValues = null;
		
		try {
			
			String listType = entry.getAttribute("listType");
			String dbQuery = null;

			// Only lists backed by a remote data source hold the SQL metadata this method needs.
			if (listType!=null && listType.equals("remote_datasource")) {
				//get the list_meta meta deta for the selectList and all meta data
				String listMeta = entry.getAttribute("list_meta");

				JSONObject listMetaJson = new JSONObject();

				//Convert the JSON string into a JSON object and return it
				try{
					listMetaJson = JSONObject.parse(listMeta);
				}catch (Exception ex) {
					log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
					throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
							method,ex);
				}
				
				// views is stored as a JSON string inside list_meta and needs a second parse; the
				// table name used for the insert comes from defaultView only.
				String viewsStr = (String)listMetaJson.get("views");
				JSONObject views = JSONObject.parse(viewsStr);
				JSONObject view = (JSONObject)views.get("defaultView");
				
				//get the table name, schema and data type
				String tableName = (String)view.get("tableName");
				String dbType = (String)listMetaJson.get("dbType");
				// dbInsertQuery is the template built by extractMetaData and saved into list_meta
				// by updateView; it is rebuilt below for the columns actually sent.
				dbQuery = (String)listMetaJson.get("dbInsertQuery");

				String pkStr = (String)listMetaJson.get("pks");
				String fieldsStr = (String)listMetaJson.get("allFields");
				// pks and allFields are also kept as serialized strings in list_meta and are
				// parsed here the same way.
				JSONArray pks = JSONArray.parse(pkStr);
				JSONArray fields	= JSONArray.parse(fieldsStr);
				// Throws ERROR_MISSING_PRIMARY_KEY if any key is absent from item or has a null
				// value.
				primaryKeyValues = getPrimaryKeyValuesFromItem(pks,item);
				
				// Create a map of all the fields and the corresponding field object
				JSONObject fieldsMap = new JSONObject();
				// fieldsMap is keyed by exact column name, so later fieldsMap.get lookups are
				// case-sensitive, while isAutoIncrementField and getField ignore case.
				int fieldsSize = fields.size();
				
				for (int i=0; i<fieldsSize; ++i) {
					JSONObject fieldObj = (JSONObject)fields.get(i);
					String name = (String)fieldObj.get("name");	
					fieldsMap.put(name, fieldObj);
				}

				int size = pks.size();

				String [] primaryKeys = new String[size];

				for (int i=0;i<size;i++) {
					primaryKeys[i]  = (String)pks.get(i);
					if (isDebug)
						log.debug("primaryKeys["+i+"]:" + primaryKeys[i]);
				}


				//get all the fields(column names) and the param values
				//with all the nulls
				ArrayList<String> updateFields = new ArrayList<String>();
				ArrayList<String> updateValues = new ArrayList<String>();

				// updateFields and updateValues stay aligned by index j; the item's iteration
				// order decides both the column list and the order of the ? markers.
				Iterator itr = item.entrySet().iterator();
				int j = 0;
				ArrayList<String> autoIncColumnList = new ArrayList<String>();
				
				while (itr.hasNext()) {
					Map.Entry<String,String> e = (Map.Entry)itr.next();

					String fieldName = e.getKey();
					
					// A field counts as auto-increment when its allFields descriptor has list_type
					// auto_inc; such fields are set aside and never bound.
					if (!isAutoIncrementField(fieldName, fields)) {
						updateFields.add(j,fieldName);
						String fieldValue = e.getValue();
						updateValues.add(j,fieldValue);
						j++;
					}
					else {
						autoIncColumnList.add(fieldName);
					}
				}
				
				int autoIncSize = autoIncColumnList.size();
				String [] autoIncColumnNames = new String[autoIncSize];
				// These names are handed to prepareStatement so the driver returns the values it
				// generates for them.
				autoIncColumnList.toArray(autoIncColumnNames);
				
				//Modify the database insert query to add the table column names
				dbQuery = modifyInsertStmtWithPrimaryKeyValues(dbType,dbQuery,
						fieldsMap,updateFields);

				//Get a db connection and create a prepared statement
				IDBConnectionService connService = null;
				Map<String,String> connMap = null;
				try {
					connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
				}
				catch (CoreException ex) {
					log.error("Unable to get db connection service", ex);
					throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
				}
				try {
					// "mcplugin_connection" is the profile name used for every database call in
					// this class.
					connMap = connService.getConnectionProfile("mcplugin_connection");
				}
				catch (CoreException ex) {
					log.error("Failed to get connection parameters", ex);
					throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
				}

				int pksSize = pks.size();
				JSONArray pksFields = new JSONArray();
				JSONObject pksData = new JSONObject();
				
				for (int i=0;i<pksSize;i++) {
					String fieldName = (String)pks.get(i);
					JSONObject fieldObj = (JSONObject)fieldsMap.get(fieldName);
					pksFields.add(fieldObj);
					pksData.put(fieldName,primaryKeyValues[i]);
				}
				
				// updateDatabase fills this map with the generated values, keyed by the requested
				// column names.
				Map<String,String> autoIncColValues = new HashMap<String,String>();
				
				// queryType 0 selects the insert branch of updateDatabase, binding updateValues at
				// markers 1..n in updateFields order.
				result = updateDatabase(connService,connMap,dbQuery,0,
						fieldsMap, primaryKeys, primaryKeyValues,
						updateFields, 
						updateValues, autoIncColumnNames, autoIncColValues, tableName);
				
				// Compose the member id of the newly added item
				memberId = composeMemberId(pks,fields,item,autoIncColValues);
				
			} //if listType is remote_datasource

		} catch (DataListException dlex) {
			// A DataListException is rethrown unchanged so its specific code survives; the later
			// catches wrap anything else as ERROR_DATABASE_UPDATE.
			log.error("Exception in addItem", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in addItem", ex);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, ex);
		} catch (Throwable t) {
			log.error("Error in addItem", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, t);
		}

		return memberId;
	} //addItem

	// Update an item
	public static int updateItem(IExecutionContext context, JSONObject item, String [] primaryKeyValues) throws DataListException {
		// Updates the row whose key values are primaryKeyValues (in pks order) with item's
		// non-auto-increment fields and returns executeUpdate's row count; other list types return
		// 0.
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "updateItem";	// method name for error reporting purposes
		int result = 0;

		try {

			String listType = entry.getAttribute("listType");
			String dbQuery = null;

			if (listType!=null && listType.equals("remote_datasource")) {
				//get the list_meta meta deta for the selectList and all meta data
				String listMeta = entry.getAttribute("list_meta");

				JSONObject listMetaJson = new JSONObject();

				//Convert the JSON string into a JSON object and return it
				try{
					listMetaJson = JSONObject.parse(listMeta);
				}catch (Exception ex) {
					log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
					throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
							method,ex);
				}
				
				String dbType = (String)listMetaJson.get("dbType");
				// The saved update template is cut at " set " and rebuilt below from updateFields
				// and the keys.
				dbQuery = (String)listMetaJson.get("dbUpdateQuery");

				String pkStr = (String)listMetaJson.get("pks");
				String fieldsStr = (String)listMetaJson.get("allFields");
				JSONArray pks = JSONArray.parse(pkStr);
				JSONArray fields	= JSONArray.parse(fieldsStr);

				// Create a map of all the fields and the corresponding field object
				JSONObject fieldsMap = new JSONObject();
				int fieldsSize = fields.size();
				
				for (int i=0; i<fieldsSize; ++i) {
					JSONObject fieldObj = (JSONObject)fields.get(i);
					String name = (String)fieldObj.get("name");	
					fieldsMap.put(name, fieldObj);
				}

				int size = pks.size();

				String [] primaryKeys = new String[size];

				for (int i=0;i<size;i++) {
					primaryKeys[i]  = (String)pks.get(i);
					if (isDebug)
						log.debug("primaryKeys["+i+"]:" + primaryKeys[i]);
				}


				//get all the fields(column names) and the param values
				//with all the nulls
				ArrayList<String> updateFields = new ArrayList<String>();
				ArrayList<String> updateValues = new ArrayList<String>();

				Iterator itr = item.entrySet().iterator();
				int j = 0;
				while (itr.hasNext()) {
					Map.Entry<String,String> e = (Map.Entry)itr.next();

					String fieldName = e.getKey();
					// Auto-increment fields in item are dropped silently from the set clause.
					if (!isAutoIncrementField(fieldName,fields)) {
						updateFields.add(j,fieldName);
						String fieldValue = e.getValue();
						updateValues.add(j,fieldValue);
						j++;
					}
				}

				//Modify the database update query to add the table column names
				dbQuery = modifyUpdateStmtWithPrimaryKeyValues(dbType,dbQuery,
						fieldsMap,updateFields, primaryKeys, primaryKeyValues);

				//Get a db connection and create a prepared statement
				IDBConnectionService connService = null;
				Map<String,String> connMap = null;
				try {
					connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
				}
				catch (CoreException ex) {
					log.error("Unable to get db connection service", ex);
					throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
				}
				try {
					connMap = connService.getConnectionProfile("mcplugin_connection");
				}
				catch (CoreException ex) {
					log.error("Failed to get connection parameters", ex);
					throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
				}

				int pksSize = pks.size();
				JSONArray pksFields = new JSONArray();
				JSONObject pksData = new JSONObject();

				for (int i=0;i<pksSize;i++) {
					String fieldName = (String)pks.get(i);
					JSONObject fieldObj = (JSONObject)fieldsMap.get(fieldName);
					pksFields.add(fieldObj);
					pksData.put(fieldName,primaryKeyValues[i]);
				}

				// queryType 1 binds the set values at 1..n and then the key values at n+1..n+k,
				// the same order in which modifyUpdateStmtWithPrimaryKeyValues placed the markers.
				result = updateDatabase(connService,connMap,dbQuery,1,
						fieldsMap,primaryKeys, primaryKeyValues,
						updateFields,
						updateValues);

			} //if listType is remote_datasource

		} catch (DataListException dlex) {
			log.error("Exception in updateItem", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in updateItem", ex);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, ex);
		} catch (Throwable t) {
			log.error("Error in updateItem", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, t);
		}

		return result;
	} // updateItem

	/*
	 *  Build database insert statement using the field names and 
	 *  the saved insert query
	 */
	
	private static String modifyInsertStmtWithPrimaryKeyValues(String dbType, String dbQuery,
			JSONObject fieldsMap,ArrayList insertFields) throws DataListException {

		// Only a null template is rejected here; an empty string passes through.
		if (dbQuery==null) {
			log.error("The saved database query is empty.");				
			throw new DataListException(DataListMsgCodes.ERROR_SAVED_DB_QUERY_EMPTY);
		}

		// Keeps the text before " values ", then cuts at the first "(" to drop the saved column
		// list. Example: insert into "T" ("A", "B") values (?,?) with fields [B] on db2 becomes
		// insert into "T"  ("B") values (?).
		String [] strArr = dbQuery.split(" values ");
		
		if (strArr!=null && strArr.length>0) {
			dbQuery = strArr[0];		//Ignore everything after and including values(..)
		}
		
		// Strip any column list, e.g. insert into company ("ID",..)
		int pos = dbQuery.indexOf("(");
		if (pos!=-1) {
			dbQuery = dbQuery.substring(0,pos);
		}

		StringBuilder insertStmt = new StringBuilder(dbQuery);
		insertStmt.append(" (");
		int insertFieldsSize = insertFields.size();

		for (int i=0;i<insertFieldsSize;i++) {
			String fieldName = (String)insertFields.get(i);
			// Column names are quoted for the list's dbType, as in the saved template.
			String qName = getQuotedName(fieldName,dbType);
			insertStmt.append(qName);//insert the columns

			if (i<insertFieldsSize-1) {
				insertStmt.append(",");
			}
		}

		insertStmt.append(") values (");

		// One marker per field, in the order updateDatabase binds the values.
		for (int i=0;i<insertFieldsSize;i++) {
			insertStmt.append("?");

			if (i<insertFieldsSize-1) {
				insertStmt.append(",");
			}
		}

		insertStmt.append(")");

		dbQuery = insertStmt.toString();

		if (isDebug)
			log.debug("Insert stmt: " + dbQuery);

		return dbQuery;
	}

	/*
	 *  Build database update statement using the field names, the primary keys and 
	 *  the saved update query
	 */
	
	private static String modifyUpdateStmtWithPrimaryKeyValues(String dbType, String dbQuery,
			JSONObject fieldsMap,
			ArrayList updateFields, 
			String [] primaryKeys, String [] primaryKeyValues) throws DataListException{
		
		// Only a null template is rejected; the key checks follow.
		if (dbQuery==null) {
			log.error("The saved database query is empty.");				
			throw new DataListException(DataListMsgCodes.ERROR_SAVED_DB_QUERY_EMPTY);
		}

		// Keys and values must both be non-empty and of equal length, otherwise
		// ERROR_MISMATCHED_PRIMARY_KEY.
		if (primaryKeys==null || primaryKeys.length==0 || primaryKeyValues==null ||
				primaryKeyValues.length==0 || primaryKeys.length!=primaryKeyValues.length) {
			log.error("Mismatch in primary key and values specified.");					
			throw new DataListException(DataListMsgCodes.ERROR_MISMATCHED_PRIMARY_KEY);
		}


		//Modify the update query for the primary key
		String [] strArr = dbQuery.split(" set ");
		
		// Keeps only the update <table> part before the first " set " and rebuilds both clauses.
		// Example: fields [A,B] and keys [ID] on db2 give update "T" set "A"=?,"B"=? where "ID"=?.
		if (strArr!=null && strArr.length>0) {
			dbQuery = strArr[0];		//Ignore everything after and including "set"
		}

		StringBuilder updateStmt = new StringBuilder(dbQuery);
		updateStmt.append(" set ");
		int updateFieldsSize = updateFields.size();

		for (int i=0;i<updateFieldsSize;i++) {
			String fieldName = (String)updateFields.get(i);
			String qName = getQuotedName(fieldName,dbType);
			
			updateStmt.append(qName);	//insert the columns
			updateStmt.append("=?");

			if (i<updateFieldsSize-1)
				updateStmt.append(",");
		}

		// The key markers follow the set markers, which is why updateDatabase binds the keys
		// starting at fieldCount+1.
		updateStmt.append(" where ");	//insert the primary keys
		int size = primaryKeys.length;

		for (int i=0;i<size;i++) {
			String qName = getQuotedName(primaryKeys[i],dbType);
			updateStmt.append(qName);
			updateStmt.append("=?");

			if (i<size-1)
				updateStmt.append(" and ");
		}

		dbQuery = updateStmt.toString();

		if (isDebug)
			log.debug("Update stmt: " + dbQuery);

		return dbQuery;
	}
	
	/*
	 *  Build database delete statement using the primary keys and 
	 *  the saved delete query
	 */
	
	private static String modifyDeleteStmtWithPrimaryKeyValues(String dbType, String dbQuery,
			JSONObject fieldsMap,
			String [] primaryKeys, 
			String [] primaryKeyValues) throws DataListException {

		// Only a null template is rejected here.
		if (dbQuery==null) {
			log.error("The saved database query is empty.");				
			throw new DataListException(DataListMsgCodes.ERROR_SAVED_DB_QUERY_EMPTY);
		}

		// Same key checks as for updates: non-empty and equal lengths, or
		// ERROR_MISMATCHED_PRIMARY_KEY.
		if (primaryKeys==null || primaryKeys.length==0 || primaryKeyValues==null
				|| primaryKeyValues.length==0 || primaryKeys.length!=primaryKeyValues.length) {
			log.error("Mismatch in primary key and values specified.");					
			throw new DataListException(DataListMsgCodes.ERROR_MISMATCHED_PRIMARY_KEY);
		}

		//Modify the delete query for the primary keys
		String [] strArr = dbQuery.split(" where ");
		// Drops the saved where clause and adds one marker per key. Example: keys [A,B] turn
		// delete from "T" where ... into delete from "T" where "A"=? and "B"=?.
		if (strArr!=null && strArr.length>0)
			dbQuery = strArr[0];				//Ignore everything after and including "where"
		
		if (isDebug)
			log.debug("Query without where clause: " + dbQuery);

		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" ");
		whereClause.append("where");
		whereClause.append(" ");

		int size = primaryKeys.length;

		for (int i=0;i<size;i++) {
			String qName = getQuotedName(primaryKeys[i],dbType);
			whereClause.append(qName);
			whereClause.append("=?");

			if (i<size-1)
				whereClause.append(" and ");
		}
		dbQuery +=whereClause.toString();
		if (isDebug)
			log.debug("Delete stmt: " + dbQuery);

		return dbQuery;
	}
		
	public static int deleteItem(IExecutionContext context, String [] primaryKeyValues) throws DataListException {
		// Deletes the row whose key values are primaryKeyValues (in pks order) and returns
		// executeUpdate's row count; other list types return 0.
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String method = "deleteItem";	// method name for error reporting purposes
		int result=0;

		try {
			String listType = entry.getAttribute("listType");
			String dbQuery = null;

			if (listType!=null && listType.equals("remote_datasource")) {

				//get the list_meta meta deta for the selectList and all meta data
				String listMeta = entry.getAttribute("list_meta");	// meta info saved from previous ui call        	

				JSONObject listMetaJson = new JSONObject();

				//Convert the JSON string into a JSON object and return it
				try{
					listMetaJson = JSONObject.parse(listMeta);
				}catch (Exception ex) {
					log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
					throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
							method,ex);
				}
				
				String dbType = (String)listMetaJson.get("dbType");
				// The saved delete template is reduced to its delete from part and given a fresh
				// where clause below.
				dbQuery = (String)listMetaJson.get("dbDeleteQuery");

				String pkStr = (String)listMetaJson.get("pks");
				String fieldsStr = (String)listMetaJson.get("allFields");

				JSONArray pks = JSONArray.parse(pkStr);
				JSONArray fields	= JSONArray.parse(fieldsStr);

				// Create a map of all the fields and the corresponding field object
				JSONObject fieldsMap = new JSONObject();
				int fieldsSize = fields.size();
				
				for (int i=0; i<fieldsSize; ++i) {
					JSONObject fieldObj = (JSONObject)fields.get(i);
					String name = (String)fieldObj.get("name");	
					fieldsMap.put(name, fieldObj);
				}


				int size = pks.size();

				String [] primaryKeys = new String[size];

				for (int i=0;i<size;i++) {
					primaryKeys[i]  = (String)pks.get(i);
					if (isDebug)
						log.debug("primaryKeys["+i+"]:" + primaryKeys[i]);
				}


				//Modify the database delete query to add the table column names
				dbQuery = modifyDeleteStmtWithPrimaryKeyValues(dbType,dbQuery,fieldsMap,
						primaryKeys,primaryKeyValues);

				IDBConnectionService connService = null;
				Map<String,String> connMap = null;

				try {
					connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
				}
				catch (CoreException ex) {
					log.error("Unable to get db connection service", ex);
					throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
				}

				try {
					connMap = connService.getConnectionProfile("mcplugin_connection");
				}
				catch (CoreException ex) {
					log.error("Failed to get connection parameters", ex);
					throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
				}

				int pksSize = pks.size();
				JSONArray pksFields = new JSONArray();
				JSONObject pksData = new JSONObject();

				// pksFields holds the key descriptors and pksData maps each key name to its value,
				// both in pks order, which the binding overload below relies on to match the where
				// markers.
				for (int i=0;i<pksSize;i++) {
					String fieldName = (String)pks.get(i);
					JSONObject fieldObj = (JSONObject)fieldsMap.get(fieldName);
					pksFields.add(fieldObj);
					pksData.put(fieldName,primaryKeyValues[i]);
				}

				// queryType 2 uses the overload that binds each key's value from pksData at
				// markers 1..k.
				result = updateDatabase(connService,connMap,dbQuery,2,fieldsMap,
						pksData,pksFields.size(),pksFields);

			} //if listType is remote_datasource

		} catch (DataListException dlex) {
			log.error("Exception in deleteItem", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in deleteItem", ex);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, ex);
		} catch (Throwable t) {
			log.error("Error in deleteItem", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, t);
		}

		return result;
	} // deleteItem
	


	/**
	 * Looks up a field descriptor by name, ignoring case; returns null when nothing matches, and a
	 * descriptor with a null name never matches.
	 */
	private static JSONObject getField(JSONArray fields, String fieldName)
	{
		for (Object field : fields)
		{
			JSONObject fieldObj = (JSONObject)field;
			String name = (String)fieldObj.get("name");
			if (fieldName.equalsIgnoreCase(name)) {
				return fieldObj;
			}
		}
		return null;
	}
	
	/**
	 * True for the character and CLOB JDBC types; composeMemberId and
	 * modifyQueryWithPrimaryKeyValues put quotes only around values of these types.
	 */
	private static boolean isSQLStringType(int sqlType)
	{
		if (sqlType == Types.CHAR || sqlType == Types.VARCHAR
				|| sqlType == Types.LONGVARCHAR || sqlType == Types.NCHAR
				|| sqlType == Types.NVARCHAR || sqlType == Types.LONGNVARCHAR
				|| sqlType == Types.CLOB
				|| sqlType == Types.NCLOB)
		{
			return true;
		}
		return false;
	}

	// Doubles single quotes so the value can be used inside a SQL string literal
	private static String escapeSQLString(String value) {
		// Example: O'Brien becomes O''Brien; null stays null.
		return (value==null) ? null : value.replace("'", "''");
	}

	/**
	 * Converts the string to the Java type for sqlType and binds it at 1-based idx; e.g. INTEGER
	 * with "123" calls setInt(idx, 123). Types not listed, such as NUMERIC, REAL, TINYINT or
	 * BOOLEAN, are bound as strings and left to the driver to convert. Dates, times and timestamps
	 * must be in the JDBC escape forms yyyy-mm-dd, hh:mm:ss and yyyy-mm-dd hh:mm:ss[.f]. Malformed
	 * text, or null for a numeric or date type, throws a runtime exception instead of being bound.
	 */
	public static void bindParameter(PreparedStatement ps, int sqlType, int idx, String value) throws SQLException {

		switch (sqlType) {

		case (Types.VARCHAR): { ps.setString(idx, value); }; break;
		case (Types.NVARCHAR): { ps.setString(idx, value); }; break;
		case (Types.LONGVARCHAR): { ps.setString(idx, value); }; break;
		case (Types.LONGNVARCHAR): { ps.setString(idx, value); }; break;
		case (Types.CHAR): { ps.setString(idx, value); }; break;
		case (Types.NCHAR): { ps.setString(idx, value); }; break;
		case (Types.CLOB): { ps.setString(idx, value); }; break;
		case (Types.NCLOB): { ps.setString(idx, value); }; break;
		case (Types.DATE): { ps.setDate(idx, Date.valueOf(value)); }; break;
		case (Types.TIMESTAMP): { ps.setTimestamp(idx, Timestamp.valueOf(value)); }; break;
		case (Types.TIME): { ps.setTime(idx, Time.valueOf(value)); }; break;
		case (Types.BIGINT): { ps.setLong(idx, Long.parseLong(value)); }; break;
		case (Types.INTEGER): { ps.setInt(idx, Integer.parseInt(value)); }; break;
		case (Types.SMALLINT): { ps.setShort(idx, Short.parseShort(value)); }; break;
		case (Types.DECIMAL): { ps.setBigDecimal(idx, new BigDecimal(value)); }; break;
		case (Types.DOUBLE): { ps.setDouble(idx, Double.parseDouble(value)); }; break;
		case (Types.FLOAT): { ps.setFloat(idx, Float.parseFloat(value)); }; break;
		default: { ps.setString(idx, value); }

		}

	}



	// Check if the data type is searchable
	public static boolean isDataTypeSearchable(int sqlType) {
		// CLOB, NCLOB, BLOB, SQLXML and OTHER are not searchable
		if (sqlType == Types.CLOB || sqlType == Types.NCLOB || sqlType == Types.BLOB ||
				sqlType == Types.SQLXML || sqlType == Types.OTHER) {
			return false;
		}

		// Every other type counts as searchable, including ones that checkIfTypeIsAllowed skips;
		// getSQLColumns reports this flag for each column.
		return true;
	}

	// Check if the data type is sortable
	public static boolean isDataTypeSortable(int sqlType) {
		// CLOB, NCLOB, BLOB, SQLXML and OTHER are not sortable
		if (sqlType == Types.CLOB || sqlType == Types.NCLOB || sqlType == Types.BLOB ||
				sqlType == Types.SQLXML || sqlType == Types.OTHER) {
			return false;
		}

		// Uses the same type list as isDataTypeSearchable.
		return true;
	}

	/**
	 * Compose memberId from pks, fields and the row (item) values
	 * 
	 * Notes: 
	 * If an auto incremented key is specified, its generated value should be
	 * passed to this method in the autoIncColValues map.
	 * 
	 * @param pks Field names of the primary keys (with correct case)
	 * @param fields All the fields of the table (with correct case)
	 * @param item  Row (item) values with the fields as keys
	 * @param autoIncColValues Map of auto inc fields and their generated values
	 * @return member id of the form (val1,'val2',...)
	 */

	public static String composeMemberId(JSONArray pks,JSONArray fields,JSONObject item) throws DataListException {
		// With no generated values, every key value is taken from item.
		return composeMemberId(pks,fields,item,null);
	}
	/**
	 * An empty or null pks throws ERROR_MISSING_PRIMARY_KEY, and a key absent from fields throws
	 * ERROR_FIELD_NOT_EXIST. Each key's sql_type must be a Long, Integer or Short, or
	 * getObjectAsInteger throws. A key found in neither map comes out as the text null. Example:
	 * pks [ID,CODE], with ID INTEGER 42 and CODE VARCHAR ab, gives (42,'ab').
	 */
	public static String composeMemberId(JSONArray pks,JSONArray fields,JSONObject item,
			Map<String,String> autoIncColValues) throws DataListException {
		String method = "composeMemberId";
		
		int sz = (pks!=null) ? pks.size() : 0;
		if (sz==0) {
			log.error("pks is null or empty");
			throw new DataListException(DataListMsgCodes.ERROR_MISSING_PRIMARY_KEY,"composeMemberId");	
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		
		// Iterate over all the pks
		for (int i=0;i<sz;i++) {
			String fieldName = (String)pks.get(i);
			// The field lookup ignores case, but the item and autoIncColValues lookups below use
			// the exact key name.
			JSONObject fieldObj = getField(fields, fieldName);
			if (fieldObj == null) {
				log.error("The fieldName '"+fieldName+"' does not exist in allFields meta");
				throw new DataListException(DataListMsgCodes.ERROR_FIELD_NOT_EXIST,"composeMemberId",
						new String[]{fieldName});			
			}
			
			String pkVal = null;
			
			// This member id composition is used by getList/getItem() and also by addItem()
			// Update item uses updateItem() which does not use this method.
			if (autoIncColValues!=null && autoIncColValues.containsKey(fieldName)) {
				pkVal = autoIncColValues.get(fieldName);
			}
			
			// Not an auto inc field, get the value from the supplied item 
			if (pkVal==null) {
				pkVal = (String)item.get(fieldName);
			}

			Object sqlTypeObj = fieldObj.get("sql_type");

			// String types get single quotes so that getPrimaryKeyValuesFromAtomMemberId can read
			// them back as CSV quoted fields.
			int sqlType = getObjectAsInteger(sqlTypeObj);
			
			if (isSQLStringType(sqlType)) {
				sb.append("'");
				sb.append(pkVal);
				sb.append("'");
			}
			else {
				sb.append(pkVal);
			}
						
			// Commas go between values, with none after the last one.
			if (i+1 < sz) {
				sb.append(",");
			}
		}
		
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Extracts primary key values from the item
	 *
	 * @param pks 	field names of the primary keys
	 * @param item	Row (item) values with the fields as keys
	 * @return primary key values in the order of pks
	 */
	
	public static String [] getPrimaryKeyValuesFromItem(JSONArray pks,JSONObject item) throws DataListException {

		// pks must not be null. Values are looked up by exact key name and cast to String, and any
		// missing or null value throws ERROR_MISSING_PRIMARY_KEY.
		int sz = pks.size();
		
		String [] pkVals = new String[sz];
		// Iterate over all the pks
		for (int i=0;i<sz;i++) {
			String fieldName = (String)pks.get(i);
			pkVals[i] = (String)item.get(fieldName);
			
			if (pkVals[i]==null) {
				log.error("pks is null or empty");
				throw new DataListException(DataListMsgCodes.ERROR_MISSING_PRIMARY_KEY);		
			}
		}
		
		return pkVals;
	}
	
	
	/**
	 * Extracts primary key values from the memberID
	 *
	 * @param memberId 	member id
	 * @return primary key values
	 */

	public static String [] getPrimaryKeyValuesFromAtomMemberId(String memberId) throws DataListException {
		String pks = memberId;
		String [] pkVals;
		pkVals = new String[0];
		CSVReader reader = null;
		
		try {

			// Drops the first and last characters, taken to be the parentheses, then reads one CSV
			// record with comma separators and single-quote quoting. Example: (42,'ab') becomes
			// 42,'ab' and then ["42","ab"]. Any failure, including a member id shorter than two
			// characters, ends up as ERROR_INVALID_MEMBER_ID.
			pks = pks.substring(1,pks.length()-1);
			reader = new CSVReader(new StringReader(pks),',','\'');
			pkVals = reader.readNext();

			if (pkVals==null) {
				log.error("Invalid member id.");
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_MEMBER_ID);
			}

			if (isDebug && pkVals!=null) {
				for (int i=0;i<pkVals.length;i++) {
					log.debug(pkVals[i]);
				}
			}
		}
		catch (Exception ex) {
			log.error("Invalid member id.",ex);
			throw new DataListException(DataListMsgCodes.ERROR_INVALID_MEMBER_ID);
		}
		finally {
			// The reader is closed even on failure; close errors are ignored.
			if (reader!=null) {
				try {
					reader.close();
				}
				catch (Exception ioe) {}
			}
		}
		
		return pkVals;
	}
	
	// Get Resource Url
	public static String getResourceUrl(String baseUrl) {
		// baseUrl is used as given, so a trailing slash leads to a double slash in the result.
		return baseUrl + "/plugins/com.ibm.mashuphub.plugin.datalist";
	}

	// Get List
	public static JSONObject getList(IExecutionContext context) throws DataListException {
		// Returns one page of rows from the requested view of a remote list, with field, key and
		// template metadata, as built by selectFromDatabase; other list types return an empty
		// object. The optional parameters are viewName, start or startIndex, count or max, and
		// sort.
		JSONObject result = new JSONObject();
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "getList";	// method name for error reporting purposes

		// Optional parameters
		String viewName = request.getParameter("viewName");
		
		// A missing or empty viewName falls back to defaultView.
		if (viewName==null || "".equals(viewName)) {
			viewName = "defaultView";
		}
		
		String startParam = request.getParameter("start");
		String countParam = request.getParameter("count");
		
		int start = 0;
		int count = Integer.MAX_VALUE; // By default return all items.
		
		// start and count take precedence over startIndex and max. Example: startIndex=11 and
		// max=10 give start 10 and count 10, i.e. rows 11 to 20 counting from 1; startIndex=0
		// gives start 0; max=0 returns all rows.
		if (startParam!=null) {
			start = Integer.valueOf(startParam.trim());
		}
		else if (request.getParameters().containsKey("startIndex")) { // if not, check for startIndex
			// startIndex is 1-based; values below 1 start at the beginning
			int startIndex = Integer.valueOf(request.getParameters().get("startIndex").trim()); 
			
			if (startIndex<1)
				start = 0;
			else 
				start = startIndex-1;
		}
		if (countParam!=null) { 
			count = Integer.valueOf(countParam.trim());
		}
		else if (request.getParameters().containsKey("max")) { // if not, check for max
			// values below 1 return all items
			int max = Integer.valueOf(request.getParameters().get("max").trim());
			
			if (max<1) 
				count = Integer.MAX_VALUE;
			else
				count = max;
		}
		
		String sort = request.getParameter("sort");

		String sortBy = null;
		boolean sortDescending = false;
		JSONArray sortSpec = null;
		
		// sort is a JSON array of {attribute, descending}. Only the first entry is read here, for
		// logging, but the whole array later replaces the view's sort spec. A parse IOException is
		// logged and the request continues with the view's own sort.
		if (sort!=null) {
			try{
				sortSpec = JSONArray.parse(sort);
				JSONObject sortProps = (JSONObject)sortSpec.get(0); // Currently sort by first column
				sortBy = (String)sortProps.get("attribute");
				
				Boolean bSortDescending = (Boolean)sortProps.get("descending");
				sortDescending = Boolean.TRUE.equals(bSortDescending);
				
				if (isDebug) {
					log.debug("sortBy: " + sortBy + ", descending: " + sortDescending);
				}
			} 
			catch(IOException e) {
				log.error("getList error",e);
			}
		}
		
		
		try {
			String listType = entry.getAttribute("listType");

			if (listType!=null && listType.equals("remote_datasource")) {
				//get the list_meta meta deta for the selectList and all meta data
				String listMeta = entry.getAttribute("list_meta");

				JSONObject listMetaJson = new JSONObject();

				//Convert the JSON string into a JSON object and return it
				try{
					listMetaJson = JSONObject.parse(listMeta);
				}catch (Exception ex) {
					log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
					throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
							method,ex);
				}
				
				IDBConnectionService connService = null;

				//Get a db connection
				Connection conn = null;

				try {
					connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
				}
				catch (CoreException ex) {
					log.error("Unable to get db connection service", ex);
					throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
				}
				String dbType = (String)listMetaJson.get("dbType");
				String viewsStr = (String)listMetaJson.get("views");
				JSONObject views = JSONObject.parse(viewsStr);
				// The view is looked up by name; a missing view throws ERROR_VIEW_NOT_EXIST before
				// any connection is opened.
				JSONObject view  = (JSONObject)views.get(viewName);
				
				if (view==null) {
					log.error("View "+viewName+" is not found");					
					throw new DataListException(DataListMsgCodes.ERROR_VIEW_NOT_EXIST,method,new String[]{viewName});
				}
				try {
					// selectFromDatabase closes this connection when it finishes.
					conn = connService.getConnection("mcplugin_connection");
				}
				catch (CoreException ex) {
					log.error("Failed to get connection", ex);
					throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
				}
				// Override sort spec from the parameter
				if (sortSpec != null) {
					view.put(DataListConstants.ATTR_SORT, sortSpec);
				}
				
				result = selectFromDatabase(conn,dbType,view,start,count);

			}
		} catch (DataListException dlex) {
			log.error("Exception in getList", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in getList", ex);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, ex);
		} catch (Throwable t) {
			log.error("Error in getList", t);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, t);
		}
		return result;
	}

	// Get Item From Atom Collection For A Particular Entry
	public static JSONObject getItem(IAtomCollectionGeneratorContext context,String [] primaryKeyValues) throws DataListException {
		// Fetches the row whose keys equal primaryKeyValues (in pks order), using the saved
		// dbQuery with a rebuilt where clause. Returns that row as a JSON object, or an empty
		// object when nothing matched or the list is not remote.
		JSONObject result = new JSONObject();
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "getItem";	// method name for error reporting purposes

		try {
			String listType = entry.getAttribute("listType");
			String dbQuery = null;

			if (listType!=null && listType.equals("remote_datasource")) {
				//get the list_meta meta deta for the selectList and all meta data
				String listMeta = entry.getAttribute("list_meta");
				JSONObject listMetaJson = new JSONObject();

				//Convert the JSON string into a JSON object and return it
				try{
					listMetaJson = JSONObject.parse(listMeta);
				}catch (Exception ex) {
					log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
					throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
							method,ex);
				}
	
				
				// dbQuery is the view's select query that updateView saved.
				dbQuery = (String)listMetaJson.get("dbQuery");

				String pkStr = (String)listMetaJson.get("pks");
				String fieldsStr = (String)listMetaJson.get("allFields");
				String dbType = (String)listMetaJson.get("dbType");
				// tableName sits at the top level of list_meta, where updateView writes it;
				// extractMetaData needs it to read column and key metadata.
				String tableName = (String)listMetaJson.get("tableName");

				JSONArray pks = JSONArray.parse(pkStr);
				JSONArray fields	= JSONArray.parse(fieldsStr);
				
				// Create a map of all the fields and the corresponding field object
				JSONObject fieldsMap = new JSONObject();
				int fieldsSize = fields.size();
				
				for (int i=0; i<fieldsSize; ++i) {
					JSONObject fieldObj = (JSONObject)fields.get(i);
					String name = (String)fieldObj.get("name");	
					fieldsMap.put(name, fieldObj);
				}

				int size = pks.size();
				String [] primaryKeys = new String[size];

				for (int i=0;i<size;i++) {
					primaryKeys[i]  = (String)pks.get(i);
					
					if (isDebug)
						log.debug("primaryKeys["+i+"]:" + primaryKeys[i]);
				}
				
				//Modify the database query to add the primary key values
				boolean useParamMarkers = true;
				// With parameter markers the where clause is "ID"=? and the values are bound later
				// by selectFromDatabase through bindParameter, rather than being written into the
				// SQL text.
				dbQuery = modifyQueryWithPrimaryKeyValues(dbType,dbQuery,fieldsMap,primaryKeys,
						primaryKeyValues,useParamMarkers);

				IDBConnectionService connService = null;

				//Get a db connection and create a prepared statement
				Connection conn = null;

				try {
					connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
				}
				catch (CoreException ex) {
					log.error("Unable to get db connection service", ex);
					throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
				}
				try {
					conn = connService.getConnection("mcplugin_connection");
				}
				catch (CoreException ex) {
					log.error("Failed to get connection", ex);
					throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
				}
				
				// -1 for both start and count keeps every matching row; the first one becomes the
				// result.
				result = selectFromDatabase(conn,dbType,tableName,dbQuery,fieldsMap,primaryKeys,
						primaryKeyValues,-1,-1);

				// result has the JSONArray of items returned. It should have only one item in the array
				if (result!=null) {
					JSONArray arr = (JSONArray)result.get("items");
					
					if (arr!=null && arr.size()>0)
						result = (JSONObject)arr.get(0);
					else
						result = new JSONObject(); //empty object
				}
			}
		} catch (DataListException dlex) {
			log.error("Exception in getItem", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in getItem", ex);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, ex);
		} catch (Throwable t) {
			log.error("Error in getItem", t);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, t);
		}
		return result;
	} //getItem


	/**
	 * Select from the database
	 * 
	 * @param conn
	 * @param dbType
	 * @param tableName
	 * @param dbQuery
	 * @param start
	 * @param count
	 * @return
	 * @throws DataListException
	 */

	public static JSONObject selectFromDatabase(Connection conn,String dbType,String tableName,String dbQuery,int start,int count)
	throws DataListException {
		// No key predicates: the query runs as given, with no parameters bound.
		return selectFromDatabase(conn,dbType,tableName,dbQuery,null,null,null,start,count);
	}

	/*
	 *  Select from the database, binding predValues to the parameter markers of dbQuery
	 */
	private static JSONObject selectFromDatabase(Connection conn,String dbType,String tableName,String dbQuery,
			JSONObject fieldsMap,String [] predNames,String [] predValues,int start,int count)
	throws DataListException {
		// Runs dbQuery, binding predValues[j] at marker j+1 using the sql_type of
		// fieldsMap[predNames[j]], collects metadata through extractMetaData, and returns the
		// items together with the field, key and template info. Rows before start are skipped and
		// at most count are kept, while numRows counts every row read. Example: start 10 and count
		// 5 over 30 rows keep rows 10 to 14 (counting from 0), and numRows is 30. The connection
		// is closed here, so callers must not reuse it.
		String method = "selectFromDatabase";
		
		if (conn==null) {
			log.error("Connection passed to selectDatabase method is null.");				
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method);
		}
		
		// Use the select query returned to fetch the list
		JSONObject jsonResult = new JSONObject();
		// "code" marks the object as JSON content for the caller.
		jsonResult.put("code", HubConstants.JSON_CONTENT);
		JSONArray items   = new JSONArray();
		JSONArray fields  = new JSONArray();
		JSONArray allFields = new JSONArray();
		JSONArray allSkippedFields = new JSONArray();
		JSONArray skippedFields = new JSONArray();
		JSONArray primaryKeys = new JSONArray();

		int rowNum = 0; // Keeping track of the number of rows
		//PreparedStatement to execute the dbQuery
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conn.prepareStatement(dbQuery);
			// When predNames is set, fieldsMap and predValues must be set too, with a predValues
			// entry for each name.
			if (predNames!=null) {
				for (int j=0;j<predNames.length;j++) {
					JSONObject fieldObj = (JSONObject)fieldsMap.get(predNames[j]);
					int sqlType = getObjectAsInteger(fieldObj.get("sql_type"));
					bindParameter(ps, sqlType, j+1, predValues[j]);
				}
			}
			rs = ps.executeQuery();
			VendorSpecificBase dbimpl = VendorSpecificBase.getVendorSpecificImpl(dbType);

			if (rs!=null) {
		
				// Extract meta data
				extractMetaData(conn,dbType,dbimpl,rs,tableName,jsonResult,allFields,allSkippedFields,fields,skippedFields,primaryKeys);

				// A table without a primary key is rejected, because member ids and the update and
				// delete templates are built from the keys.
				if (primaryKeys.size()==0) {
					log.error("pks is null or empty");
					throw new DataListException(DataListMsgCodes.ERROR_MISSING_PRIMARY_KEY,method);	
				}

				int rowsRetrieved = 0;

				// Iterate over the data
				while(rs.next()) {
					// -1 for both start and count means every row is returned (used by getItem)
					if (start==-1 && count==-1) {
						checkAndAddItem(dbimpl,rs,items);
					} 
					else if (rowNum>=start && rowsRetrieved<count) {
						checkAndAddItem(dbimpl,rs,items);
						rowsRetrieved++;
					}
					rowNum++;
				}
			}

			jsonResult.put("allFields", allFields);
			jsonResult.put("allSkippedFields",allSkippedFields);
			jsonResult.put("fields", fields);
			jsonResult.put("skippedFields",skippedFields);
			jsonResult.put("items", items);
			// numRows is the total number of rows the query returned, not the size of the page.
			jsonResult.put("numRows",rowNum);
			// length counts the allowed columns of the query, auto-increment ones included;
			// allFieldsNum does the same for the whole table.
			jsonResult.put("length", fields.size());
			jsonResult.put("allFieldsNum", allFields.size());
			jsonResult.put("pks", primaryKeys);

		}
		catch (DataListException dlex) {
			log.error("DataListLException when retrieving data from database.", dlex);
			throw dlex;
		}
		catch (SQLException sqle) {
			log.error("SQLException when retrieving data from database.", sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, sqle);
		}
		catch (Exception e) {
			log.error("Exception when retrieving data from database.", e);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, e);
		}
		catch (Throwable t) {
			log.error("Error when retrieving data from database.", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, t);
		}
		finally {
			try {
				if (rs!=null) {
					try {
						rs.close();
					}catch (Throwable t) {}
					rs = null;
				}
				if (ps!=null) {
					try {
						ps.close();
					}catch (Throwable t) {}
					ps = null;
				}
				// The caller's connection is closed here along with the statement and result set.
				if (conn!=null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {	}
		}

		return jsonResult;
	}

	
	/**
	 * Select from the database
	 * 
	 * @param conn
	 * @param dbType
	 * @param view
	 * @param start
	 * @param count
	 * @return
	 * @throws DataListException
	 */
	
	public static JSONObject selectFromDatabase(Connection conn, String dbType, JSONObject view, int start, int count)
	throws DataListException {
		// The view's column query only supplies the result-set metadata used for fields and
		// skippedFields; the rows come from a select * with the same filter and order, so each
		// item carries every supported column of the table, not only the view's. Paging works as
		// in the other overload, and the connection is closed here too.
		String method = "selectFromDatabase";
		
		if(conn==null) {
			log.error("Connection passed to selectDatabase method is null.");				
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method);
		}
		
		// Use the select query returned to fetch the list
		JSONObject jsonResult = new JSONObject();
		jsonResult.put("code", HubConstants.JSON_CONTENT);
		JSONArray items   = new JSONArray();
		JSONArray fields  = new JSONArray();
		JSONArray allFields = new JSONArray();
		JSONArray allSkippedFields = new JSONArray();
		JSONArray skippedFields = new JSONArray();
		JSONArray primaryKeys = new JSONArray();

		int rowNum = 0; // Keeping track of the number of rows
		//PreparedStatement to execute the dbQuery
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Both queries are built from the same view and dbType before anything is executed.
		String dbQuery = deriveSQLQueryFromView(view,dbType);
		PreparedStatement selectAllPs = null;
		ResultSet selectAllRs = null;
		String selectAllQuery = deriveSelectAllQueryFromView(view,dbType);
		try {
			ps = conn.prepareStatement(dbQuery);
			rs = ps.executeQuery();
			VendorSpecificBase dbimpl = VendorSpecificBase.getVendorSpecificImpl(dbType);

			// extractMetaData needs the plain table name to read column defaults and primary keys.
			String tableName = (String)view.get("tableName");
			
			if (rs!=null) {
		
				// Extract meta data
				extractMetaData(conn,dbType,dbimpl,rs,tableName,jsonResult,allFields,allSkippedFields,fields,skippedFields,primaryKeys);

				if (primaryKeys.size()==0) {
					log.error("pks is null or empty");
					throw new DataListException(DataListMsgCodes.ERROR_MISSING_PRIMARY_KEY,method);	
				}
			}
			
			// The rows are read from this second statement; rowNum and paging apply to it.
			selectAllPs = conn.prepareStatement(selectAllQuery);
			selectAllRs = selectAllPs.executeQuery();
			
			if (selectAllRs!=null) {
				
				int rowsRetrieved = 0;
				
				// Iterate over the data
				while(selectAllRs.next()) {
					// -1 for both start and count means every row is returned
					if (start==-1 && count==-1) {
						checkAndAddItem(dbimpl,selectAllRs,items);
					} 
					else if (rowNum>=start && rowsRetrieved<count) {
						checkAndAddItem(dbimpl,selectAllRs,items);
						rowsRetrieved++;
					}
					
					rowNum++;
				}
			}

			jsonResult.put("allFields", allFields);
			jsonResult.put("allSkippedFields",allSkippedFields);
			jsonResult.put("fields", fields);
			jsonResult.put("skippedFields",skippedFields);
			jsonResult.put("items", items);
			jsonResult.put("numRows",rowNum);
			jsonResult.put("length", fields.size());
			jsonResult.put("allFieldsNum", allFields.size());
			jsonResult.put("pks", primaryKeys);
		}
		catch (DataListException dlex) {
			log.error("DataListLException when retrieving data from database.", dlex);
			throw dlex;
		}
		catch (SQLException sqle) {
			log.error("SQLException when retrieving data from database.", sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, sqle);
		}
		catch (Exception e) {
			log.error("Exception when retrieving data from database.", e);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, e);
		}
		catch (Throwable t) {
			log.error("Error when retrieving data from database.", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, t);
		}
		finally {
			try {
				if (rs!=null) {
					try {
						rs.close();
					}catch (Throwable t) {}
					rs = null;
				}
				
				if (selectAllRs!=null) {
					try {
						selectAllRs.close();
					}catch (Throwable t) {}
					selectAllRs = null;
				}
				
				if (ps!=null) {
					try {
						ps.close();
					}catch (Throwable t) {}
					ps = null;
				}
				
				if (selectAllPs!=null) {
					try {
						selectAllPs.close();
					}catch (Throwable t) {}
					selectAllPs = null;
				}
				
				// Closed last, after both result sets and both statements have been closed.
				if (conn!=null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {	}
		}

		return jsonResult;
	}
	
	
	/**
	 * Extract meta data for the database table.
	 *
	 * @param conn
	 * @param dbType
	 * @param dbimpl
	 * @param rs
	 * @param tableName
	 * @param result JSONObject where the meta info will be added
	 * @param allFields JSONArray where all the fields are collected
	 * @param allSkippedFields JSONArray where the non-allowed fields of the table are collected
	 * @param fields JSONArray where the non-skipped fields are collected
	 * @param skippedFields  JSONArray where the non-allowed fields are collected
	 * @param primaryKeys JSONArray where the primary keys are collected
	 * @throws DataListException SQLException is converted and thrown as DataListException
	 */

	public static void extractMetaData(Connection conn,String dbType,VendorSpecificBase dbimpl,ResultSet rs,String tableName,JSONObject result, JSONArray allFields,
			JSONArray allSkippedFields, JSONArray fields, JSONArray skippedFields, JSONArray primaryKeys) throws DataListException {
		
		// Collects metadata in three passes. A select * on the table fills allFields or
		// allSkippedFields and the insertable column list. The caller's result set fills fields or
		// skippedFields. DatabaseMetaData.getPrimaryKeys supplies the keys, sorted by KEY_SEQ.
		// From these it writes the dbInsertQuery, dbUpdateQuery and dbDeleteQuery templates into
		// result. Auto-increment columns go into the field arrays with list_type auto_inc but are
		// kept out of the insert and update column lists.
		String method = "extractMetaData";
		
		StringBuilder insertStr = new StringBuilder();
		StringBuilder insertValuesStr = new StringBuilder();
		
		StringBuilder deleteQuery = new StringBuilder();
		StringBuilder updateStr = new StringBuilder();
		StringBuilder updateCondStr = new StringBuilder();
		
		ResultSet metadataRs = null;
		ResultSet columnMetadataRs = null;
		PreparedStatement ps = null;
		ResultSet allRs = null;
		   
		// Selecting every column lets auto-increment and skipped columns be recorded even when the
		// view selects only a few.
		StringBuilder sb = new StringBuilder("SELECT * FROM ");
		sb.append(getQuotedName(tableName,dbType));
		
		String schemaName = null;
		// Only the first dot separates schema from table: S.T gives schema S and table T. Without
		// a dot the schema stays null, which the JDBC metadata calls treat as no schema filter.
		String shortTableName = tableName;
		if (tableName.contains(".")) {
			schemaName = tableName.substring(0,tableName.indexOf("."));
			shortTableName = tableName.substring(tableName.indexOf(".")+1);
		}
		
		try
		{
			
			// select * from <table> to get all the fields, including auto inc fields
			ps = conn.prepareStatement(sb.toString());
			allRs = ps.executeQuery();
			ResultSetMetaData allRsmd = allRs.getMetaData();
			int allFieldsCount = allRsmd.getColumnCount();
			ArrayList<String> allColumns = new ArrayList<String>();
			
			DatabaseMetaData dbmd = conn.getMetaData();
			String colDefaultVal = null;
			
			for(int i=1; i<= allFieldsCount; i++) {
				int type = dbimpl.determineSQLType(allRsmd,i);
				
				String colName = allRsmd.getColumnName(i);
				
				// Column meta data holds the default value
				columnMetadataRs = dbmd.getColumns(null, schemaName, shortTableName, colName);
				
				colDefaultVal = getColumnDefaultVal(dbType,columnMetadataRs);
				
				if (isDebug)
					log.debug("extractMetadata: colName="+colName);
				
				// Only columnNullable counts as nullable; columnNullableUnknown is treated as not
				// nullable.
				boolean isNullable = allRsmd.isNullable(i) == ResultSetMetaData.columnNullable; 
				if (isDebug)
					log.debug("Is column "+colName + "nullable: " + isNullable);
				
				if(allRsmd.isAutoIncrement(i)) {
					if (isDebug)
						log.debug("Autoincrement column detected: "+colName);
					
					addFieldInfo(allFields,colName,colDefaultVal,"auto_inc",type,isNullable);
				}
				else if(checkIfTypeIsAllowed(colName,colDefaultVal,type,allFields,allSkippedFields,isNullable)) {
					allColumns.add(colName);
				}
			}
			
			// The second pass covers only the caller's query columns, for the fields shown in the
			// view.
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount  = rsmd.getColumnCount();

			ArrayList<String> origColumns = new ArrayList<String>();
			
			for(int i=1; i<= columnCount; i++) {
				int type = dbimpl.determineSQLType(rsmd,i);
				String colName = rsmd.getColumnName(i);
			
				// Column meta data holds the default value
				columnMetadataRs = dbmd.getColumns(null, schemaName, shortTableName, colName);
				colDefaultVal = getColumnDefaultVal(dbType,columnMetadataRs);
				
				if (isDebug)
					log.debug("extractMetadata: colName="+colName);

				boolean isNullable = rsmd.isNullable(i) == ResultSetMetaData.columnNullable; 
				if (isDebug)
					log.debug("Is column "+colName + "nullable: " + isNullable);
				
				if(rsmd.isAutoIncrement(i)) {
					if (isDebug)
						log.debug("Autoincrement column detected: "+colName);
					
					addFieldInfo(fields,colName,colDefaultVal,"auto_inc",type,isNullable);
				}
				else if(checkIfTypeIsAllowed(colName,colDefaultVal,type,fields,skippedFields,isNullable)) {
					origColumns.add(colName);
				}
			}
			
			// Only the key columns are read here, together with KEY_SEQ for ordering.
			metadataRs = dbmd.getPrimaryKeys(null, schemaName, shortTableName);
	
			JSONArray pKeys = new JSONArray();
			
			// Loop through the resultset and get the pks
			if (metadataRs!=null) {
				while (metadataRs.next()) {
					JSONObject pkObj = new JSONObject();
					String columnName = metadataRs.getString("COLUMN_NAME");	
					short key_seq = metadataRs.getShort("KEY_SEQ");
					pkObj.put("COLUMN_NAME",columnName);
					pkObj.put("KEY_SEQ",key_seq);
					pKeys.add(pkObj);
				}
			}
			
			// Sort based on "KEY_SEQ"
			if (pKeys!=null) {
				// Sorting by KEY_SEQ puts composite keys in their declared order, which member
				// ids, where clauses and the stored pks all follow.
				Comparator comparator = new JSONObjectComparator("KEY_SEQ");
				Collections.sort(pKeys,comparator);
			}

			// Collect the pks in a JSONArray
			for (int j=0;j<pKeys.size();j++) {
				JSONObject pKeyObj = (JSONObject)pKeys.get(j);
				String columnName = (String)pKeyObj.get("COLUMN_NAME");
				primaryKeys.add(columnName);
			}
			
			// Build the insert, delete and update queries
			String qTableName = getQuotedName(tableName,dbType);
					
			// Example with columns [A,B], key [ID] and table T on db2: insert into "T" ("A", "B")
			// values (?,?), update "T" set "A" = ?, "B" = ? where "ID" = ?, and delete from "T"
			// where "ID" = ?. The " values ", " set " and " where " separators are what the modify
			// methods later split on.
			for (int j = 0; j < allColumns.size(); j++) {
				if (j == 0) {

					insertStr.append("insert into ");
					insertStr.append(qTableName);
					insertStr.append(" (");

					insertValuesStr.append(" ");
					insertValuesStr.append("values");
					insertValuesStr.append(" (");
					
					updateStr.append("update ");
					updateStr.append(qTableName);
					updateStr.append(" ");
					updateStr.append("set");
					updateStr.append(" ");
				} 
				else {
					insertStr.append(", ");
					insertValuesStr.append(",");

					updateStr.append(", ");
				}

				String qColumnName = getQuotedName(allColumns.get(j),dbType);
				
				insertStr.append(qColumnName);
				insertValuesStr.append("?");

				updateStr.append(qColumnName);
				updateStr.append(" = ?");

				if (j == allColumns.size() - 1) {
					insertStr.append(")");
					insertValuesStr.append(")");
				}
			}

			// With no allowed columns insertStr and updateStr stay empty; with no keys
			// updateCondStr and deleteQuery stay empty.
			for (int j = 0; j < primaryKeys.size(); j++) {
				if (j == 0) {
					updateCondStr.append(" ");
					updateCondStr.append("where");
					updateCondStr.append(" ");
					
					deleteQuery.append("delete from ");
					deleteQuery.append(qTableName);
					deleteQuery.append(" ");
					deleteQuery.append("where");
					deleteQuery.append(" ");
				} else {
					updateCondStr.append(" and ");
					deleteQuery.append(" and ");
				}
				
				String qColumnName = getQuotedName((String)primaryKeys.get(j),dbType);
				
				updateCondStr.append(qColumnName);
				updateCondStr.append(" = ?");
				
				deleteQuery.append(qColumnName);
				deleteQuery.append(" = ?");
			}
		}
		catch (SQLException sqle) {
			// Only SQLException is translated here; other exceptions pass to the caller, after the
			// finally block has closed what was opened.
			log.error("SQLException in extractMetadata.",sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, sqle);
		}
		finally {
			try {
				if (metadataRs!=null) {
					metadataRs.close();
					metadataRs = null;
				}
			}
			catch (Exception e) {}
			
			try {
				if (columnMetadataRs!=null) {
					columnMetadataRs.close();
					columnMetadataRs = null;
				}
			}
			catch (Exception e) {}
			
			try {
				if (allRs!=null) {
					allRs.close();
					allRs = null;
				}
				if (ps!=null) {
					ps.close();
					ps = null;
				}
			}
			catch (Exception e) {}

		}
		StringBuilder insertQuery = new StringBuilder();
		insertQuery.append(insertStr.toString());
		insertQuery.append(insertValuesStr.toString());

		StringBuilder updateQuery = new StringBuilder();
		updateQuery.append(updateStr.toString());
		updateQuery.append(updateCondStr.toString());
		
		if (isDebug) {
			log.debug("DataListUtils.extractMetaData insertQuery: " + insertQuery.toString());
			log.debug("DataListUtils.extractMetaData updateQuery: " + updateQuery.toString());
			log.debug("DataListUtils.extractMetaData deleteQuery: " + deleteQuery.toString());
		}

		// Dump the queries into the meta data
		result.put("dbInsertQuery", insertQuery.toString());
		result.put("dbUpdateQuery", updateQuery.toString());
		result.put("dbDeleteQuery", deleteQuery.toString());

	}
	
	/*
	 * This method is to get the default value of specified column
	 */
	private static String getColumnDefaultVal(String dbType, ResultSet columnMetadataRs) throws SQLException {
		// Reads COLUMN_DEF from the first metadata row and strips one layer of quoting. NULL or
		// (NULL), in any case, or a missing row gives "". For mssql, ((0)) gives 0 and ('abc')
		// gives abc; for other types 'abc' gives abc. The result set passed in is closed before
		// returning.
		String defaultVal = "";
		
		if (columnMetadataRs==null) {
			return defaultVal;
		}
		
		if(columnMetadataRs.next()){
			String colDefaultVal = columnMetadataRs.getString("COLUMN_DEF");
			if (colDefaultVal!=null && !colDefaultVal.equalsIgnoreCase("NULL")
					&& !colDefaultVal.equalsIgnoreCase("(NULL)")) {
				defaultVal = colDefaultVal;
			}
			
			if ("mssql".equalsIgnoreCase(dbType)) {
				if (defaultVal.startsWith("((") && defaultVal.endsWith("))")) {

					defaultVal = defaultVal.substring(2,defaultVal.length()-2);
				}
				
				if (defaultVal.startsWith("('") && defaultVal.endsWith("')")) {
					defaultVal = defaultVal.substring(2,defaultVal.length()-2);
				}
			}
			else {
				if (defaultVal.startsWith("'") && defaultVal.endsWith("'")) {
					defaultVal = defaultVal.substring(1,defaultVal.length()-1);
				}
			}
		}
		columnMetadataRs.close();
		return defaultVal;
	}


	public static String normalizeColumnName (String cname)
	{
		// Null in gives null out; otherwise the name is lower-cased before it is passed to
		// DataListConvert.encodeName with '_'.
		if (cname == null)
			return null;

		String n = cname.toLowerCase();	// make lower case

		n = DataListConvert.encodeName( n, '_' );	// replace non alphanum with _

		return n;
	}

	/*
	 *  Note: Original object type can only be Long, Integer or Short
	 */
	public static long getObjectAsLong (Object obj) throws IllegalArgumentException {
		// Widens Long, Integer or Short; anything else, including null, Double or String, throws
		// IllegalArgumentException.
		long val = 0;

		if (obj instanceof Long) {
			val = ((Long)obj).longValue();
		}
		else if (obj instanceof Integer) {
			val = ((Integer)obj).longValue();
		}
		else if (obj instanceof Short) {
			val = ((Short)obj).longValue();
		}
		else {
			log.error("Illegal argument exception");
			throw new IllegalArgumentException();
		}
		return val;
	}

	/*
	 *  Note: Original object type can only be Long, Integer or Short
	 */
	public static int getObjectAsInteger (Object obj) throws IllegalArgumentException {
		// Long values outside the int range wrap when narrowed, e.g. 2147483648L becomes
		// -2147483648. Each sql_type read from parsed JSON goes through here.
		int val = 0;

		if (obj instanceof Long) {
			val = ((Long)obj).intValue();
		}
		else if (obj instanceof Integer) {
			val = ((Integer)obj).intValue();
		}
		else if (obj instanceof Short) {
			val = ((Short)obj).intValue();
		}
		else {
			log.error("Illegal argument exception");
			throw new IllegalArgumentException();
		}
		return val;
	}
	
    /*
     *  Build database query using the saved query and the primary key values
     */
    
    public static String modifyQueryWithPrimaryKeyValues(String dbType, String dbQuery, JSONObject fieldsMap,
                        String [] primaryKeys, String [] primaryKeyValues, boolean useParamMarkers) throws DataListException {
    	// Only a null query is rejected; the key checks follow.
    	if (dbQuery==null) {
    		log.error("The saved database query is empty.");				
    		throw new DataListException(DataListMsgCodes.ERROR_SAVED_DB_QUERY_EMPTY);
    	}

    	// Keys and values must be non-empty and of equal length, otherwise
    	// ERROR_MISMATCHED_PRIMARY_KEY.
    	if (primaryKeys==null || primaryKeys.length==0 || primaryKeyValues==null ||
    			primaryKeyValues.length==0 || primaryKeys.length!=primaryKeyValues.length) {
    		log.error("Mismatch in primary key and values specified.");					
    		throw new DataListException(DataListMsgCodes.ERROR_MISMATCHED_PRIMARY_KEY);
    	}

    	//Modify the query for the primary keys
    	String [] strArr = dbQuery.split(" where ");
    	// Everything from the first " where " on is dropped, including any view filter and any
    	// order by that follows it, and is replaced with key equality. Example with keys [ID,CODE]
    	// on db2: with markers the result ends where "ID"=? and "CODE"=?, and without markers, for
    	// ID INTEGER 7 and CODE VARCHAR O'Neil, it ends where "ID"=7 and "CODE"='O''Neil'.
    	if (strArr!=null && strArr.length>0)
    		dbQuery = strArr[0];				//Ignore everything after and including "where"

    	if (isDebug)
    		log.debug("Query without where clause: " + dbQuery);

    	StringBuilder whereClause = new StringBuilder();
    	whereClause.append(" where ");

    	int size = primaryKeys.length;

    	// With markers the caller binds the values in primaryKeys order, starting at 1.
    	if (useParamMarkers) {
    		for (int i=0;i<size;i++) {
    			String qName = getQuotedName(primaryKeys[i],dbType);
    			whereClause.append(qName);
    			whereClause.append("=?");

    			if (i<size-1)
    				whereClause.append(" and ");
    		}
    	}
    	else {
    		// Without markers the values are written into the text: string types are quoted with
    		// their quotes doubled, and other types are copied as given.
    		for (int i=0;i<size;i++) {
    			String qName = getQuotedName(primaryKeys[i],dbType);
    			whereClause.append(qName);
    			whereClause.append("=");

    			JSONObject fieldObj = (JSONObject)fieldsMap.get(primaryKeys[i]);
    			Object sqlTypeObj = fieldObj.get("sql_type");
    			int sqlType = getObjectAsInteger(sqlTypeObj);
    			
    			if (isSQLStringType(sqlType)) {
    				whereClause.append("'");
    				whereClause.append(escapeSQLString(primaryKeyValues[i]));
    				whereClause.append("'");
    			}
    			else {
    				whereClause.append(primaryKeyValues[i]);
    			}
    			
    			if (i<size-1)
    				whereClause.append(" and ");
    		}
    	}
    	
    	dbQuery +=whereClause.toString();
    	if (isDebug)
    		log.debug("Query with primary key values: " + dbQuery);
    	
    	return dbQuery;
    }
    
    /**
	 * Handle item
	 * 
	 * @param context
	 * @param queryType 0 for insert, 1 for update, 2 for delete
	 * @throws DataListException
	 */
	
	public static int handleItem(IEditorContext context, int queryType) throws DataListException {	
		// Parses the request's data parameter as JSON and runs an insert (0), update (1) or delete
		// (2) against the list's table, returning the affected row count, or -1 when the list is
		// not remote_datasource. For updates, data carries currItem and newItem as JSON strings:
		// the key values come from currItem and the set columns from newItem. For inserts and
		// deletes, the key values come from data itself.
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "handleItem";	// method name for error reporting purposes
		JSONObject jsonResp = null;
		String [] primaryKeyValues = null;

		//Get the json data string
		String jsonData = request.getParameters().get("data");
		
		String listType = entry.getAttribute("listType");
		String dbQuery = null;
		JSONArray fields = null;
		JSONArray pks = new JSONArray();
		
		int rowCount = -1;
		if (listType!=null && listType.equals("remote_datasource")) {
			
			//get the list_meta meta deta for the selectList and all meta data
			String listMeta = entry.getAttribute("list_meta");
			JSONObject listMetaJson = new JSONObject();
			JSONObject views = new JSONObject();

			//Convert the JSON string into a JSON object and return it
			try{
				listMetaJson = JSONObject.parse(listMeta);
				String viewsStr = (String)listMetaJson.get("views");
				views = JSONObject.parse(viewsStr);
			}catch (Exception ex) {
				log.error("Data parsing exception, list_meta json="+listMetaJson+",views="+views,ex);
				// Failures to parse list_meta or views use ERROR_INVALID_JSON_FORMAT without a
				// method name.
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,ex);
			}
			
			// Writes always use the table of defaultView.
			JSONObject view = (JSONObject)views.get("defaultView");
			String tableName = (String)view.get("tableName");
			String dbType = (String)listMetaJson.get("dbType");
			String pkStr = (String)listMetaJson.get("pks");
			String fieldsStr = (String)listMetaJson.get("allFields");
			
			try{
				pks = JSONArray.parse(pkStr);
				fields	= JSONArray.parse(fieldsStr);
			}catch (Exception ex) {
				log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,ex);
			}
	
			// Create a map of all the fields and the corresponding field object
			JSONObject fieldsMap = new JSONObject();
			int fieldsSize = fields.size();
			
			for (int i=0; i<fieldsSize; ++i) {
				JSONObject fieldObj = (JSONObject)fields.get(i);
				String name = (String)fieldObj.get("name");	
				fieldsMap.put(name, fieldObj);
			}
			
			int size = pks.size();
			String [] primaryKeys = new String[size];

			for (int i=0; i<size; i++) {
				primaryKeys[i]  = (String)pks.get(i);
				if (isDebug)
					log.debug("primaryKeys["+i+"]:" + primaryKeys[i]);
			}
			
			JSONObject item = null;
			//Convert the JSON string into a JSON object
			try {
				item = JSONObject.parse(jsonData);
				
				// Each case picks the saved template and extracts the key values that its where
				// clause or member id needs.
				switch (queryType) {
					case 0: {
			            dbQuery = (String)listMetaJson.get("dbInsertQuery");
			            primaryKeyValues = getPrimaryKeyValuesFromItem(pks,item);
			            break;
					}
					case 1: {
				        dbQuery = (String)listMetaJson.get("dbUpdateQuery");
				        
				        // currItem and newItem are JSON strings nested inside data, so each needs
				        // its own parse.
				        String currItem = (String)item.get("currItem");
				        JSONObject currItemObj = JSONObject.parse(currItem);
				        primaryKeyValues = getPrimaryKeyValuesFromItem(pks,currItemObj);
				        
				        String newItem = (String)item.get("newItem");
				        JSONObject newItemObj = JSONObject.parse(newItem);
				        // From here on, item is the new row, so only its fields reach the set
				        // clause.
				        item = newItemObj;
				        break;
					}
					case 2: {
						dbQuery = (String)listMetaJson.get("dbDeleteQuery");
						primaryKeyValues = getPrimaryKeyValuesFromItem(pks,item);						
						break;
					}
				} //switch
			} //try
			catch (Exception ex) {            
				// Any failure here, including a missing key reported by
				// getPrimaryKeyValuesFromItem, is rethrown as ERROR_INVALID_REQUEST_FORMAT.
				log.error("Data parsing exception, data="+jsonData,ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_REQUEST_FORMAT,ex);
			}  
			
			//get all the fields(column names) and the param values
             //with all the nulls
             ArrayList<String> updateFields = new ArrayList<String>();
             ArrayList<String> updateValues = new ArrayList<String>();

             // For deletes these lists are built as well, but updateDatabase binds only the key
             // values for that query type.
             Iterator itr = item.entrySet().iterator();
             int j = 0;
             ArrayList<String> autoIncColumnList = new ArrayList<String>();
             
             while (itr.hasNext()) {
                 Map.Entry<String,String> e = (Map.Entry)itr.next();

                 String fieldName = e.getKey();
                 
                 if (!isAutoIncrementField(fieldName,fields)) {
	                 updateFields.add(j,fieldName);
	                 String fieldValue = e.getValue();
	                 updateValues.add(j,fieldValue);
	                 j++;
                 }
                 else {
                     autoIncColumnList.add(fieldName);
                 }
             }
                       
             int autoIncSize = autoIncColumnList.size();
             String [] autoIncColumnNames = new String[autoIncSize];
             autoIncColumnList.toArray(autoIncColumnNames);

             //Rebuild the saved query for the fields and primary keys
             switch (queryType) {
             // Each case cuts the saved template and rebuilds it to match updateFields and
             // primaryKeys, so the marker order matches the binding order in updateDatabase.
             case 0:
				dbQuery = modifyInsertStmtWithPrimaryKeyValues(dbType,dbQuery,fieldsMap,
						updateFields);
				break;
             case 1: 
            	dbQuery = modifyUpdateStmtWithPrimaryKeyValues(dbType,dbQuery,fieldsMap,	
            			updateFields, primaryKeys, primaryKeyValues);
            	break;
             case 2: 
            	 dbQuery = modifyDeleteStmtWithPrimaryKeyValues(dbType,dbQuery,fieldsMap,
            			 primaryKeys, primaryKeyValues);
            	 break;
             }
             
             //We should do the request for insert, delete or update
             IDBConnectionService connService = null;
             Map<String,String> connMap = null;
             
             try {
             	connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
             }
             catch (CoreException ex) {
             	log.error("Unable to get db connection service", ex);
             	throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, method,ex);
             }
             
             try {
             	connMap = connService.getConnectionProfile("mcplugin_connection");
             }
             catch (CoreException ex) {
             	log.error("Failed to get connection parameters", ex);
             	throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
             }

             // Auto generated keys
             Map<String,String> autoIncColValues = new HashMap<String,String>();
             
             // Passes the auto-increment names and tableName so that an insert can ask the driver
             // for generated keys.
             rowCount = updateDatabase(connService,connMap,dbQuery,queryType,fieldsMap,primaryKeys,primaryKeyValues,updateFields, 
            		 updateValues, autoIncColumnNames, autoIncColValues, tableName);
             
		} //if listType is remote_datasource

		return rowCount;
	} //handleItem
	
	
	/*
	 *  Executing insert/update/delete statement. Modifies the PreparedStatement and
	 *  executes the update without reading back auto inc values.
	 */
	
	public static int updateDatabase(IDBConnectionService connService, Map<String,String> params,String dbQuery,
			int queryType, JSONObject fieldsMap, String [] predNames, String [] predValues,
			ArrayList fieldNames, ArrayList fieldValues) throws DataListException {
		// No generated keys: an insert is prepared without requesting them.
		return updateDatabase(connService,params,dbQuery,queryType,fieldsMap,predNames,predValues,
				fieldNames,fieldValues,null,null,null);
	}
	
	/*
	 *  Executing insert/update/delete statement. Modifies the PreparedStatement and
	 *  executes the update. For inserts, the values of the auto inc columns are
	 *  collected into autoIncValues.
	 */
	
	public static int updateDatabase(IDBConnectionService connService, Map<String,String> params,String dbQuery,
		int queryType, JSONObject fieldsMap, 
		String [] predNames, String [] predValues, ArrayList fieldNames, ArrayList fieldValues,
		String [] autoIncColumnNames, Map<String,String> autoIncValues, String tableName) throws DataListException {

		// Opens its own connection from params, binds by position and executes once, returning
		// executeUpdate's count. Insert binds fieldValues at 1..n. Update binds fieldValues at
		// 1..n, then predValues at n+1..n+k. Any other queryType, as for delete, binds predValues
		// at 1..k. Example: an update with fields [A,B] and key [ID] binds A to 1, B to 2 and ID
		// to 3. Each bound name must be in fieldsMap with an integral sql_type.
		String method = "updateDatabase";
		
		if (isDebug)
			log.debug("updateDatabase - database query: " + dbQuery);
		
		int n = -1;			// number of rows affected
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet autoGenRs = null;
		String dbType = null;
		
		if (params!=null) {
			dbType = params.get("dbtype");
		}
		
		try {
			conn = connService.getConnection(params);
			// an insert that leaves out auto inc columns asks the driver for the values it generates
			ps = (queryType==0 && autoIncColumnNames!=null && autoIncColumnNames.length>0)
					? conn.prepareStatement(dbQuery, autoIncColumnNames) : conn.prepareStatement(dbQuery);//prepare the statement with the dbQuery
			
			if (queryType==1) {
				int fieldCount = fieldNames.size();

				for (int j=0;j<fieldCount;j++) {

					String fieldName = (String)fieldNames.get(j);
					String value = (String)fieldValues.get(j);
					if (isDebug)  {
						log.debug("Update query set clause columnName["+j+"]: " + fieldName);
						log.debug("Update query set clause value["+j+"]: " + value);
					}
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(fieldName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);

					bindParameter(ps, sqlType, j+1, value);
				}
				
				// predNames and predValues must be non-null and of the same length for updates and
				// deletes.
				int predCount = predNames.length;

				for (int j=0;j<predCount;j++) {
					String predName = predNames[j];
					String value = predValues[j];
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(predName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);

					if(isDebug) {
						log.debug("Update query where clause columnName["+j+"]: " + predName);
						log.debug("Update query where clause value["+j+"]: " + value);
					}
					
					bindParameter(ps, sqlType, fieldCount+j+1, value);
				}
			}
			else if (queryType==0) {
				int fieldCount = fieldNames.size();
				
				for (int j=0;j<fieldCount;j++) {
					String fieldName = (String)fieldNames.get(j);
					String value = (String)fieldValues.get(j);
					
					if (isDebug) {
						log.debug("Insert query columnName["+j+"]: " + fieldName);
						log.debug("Insert query value["+j+"]: " + value);
					}
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(fieldName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);
					bindParameter(ps, sqlType, j+1, value);
				}
			}
			else {
				int predCount = predNames.length;
				
				for (int j=0;j<predCount;j++) {
					String predName = predNames[j];
					String value = predValues[j];
					
					if (isDebug) {
						log.debug("Delete query columnName["+j+"]: " + predName);
						log.debug("Delete query value["+j+"]: " + value);
					}
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(predName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);
					bindParameter(ps, sqlType, j+1, value);
				}
			}
			
			// Every failure from here or from the binding above is rethrown as
			// ERROR_DATABASE_UPDATE.
			n = ps.executeUpdate();
			
			int autoIncSize = 0;
			if (autoIncColumnNames!=null) {
				autoIncSize = autoIncColumnNames.length;
			}
			// Read back the auto inc column values this insert generated
			if(queryType==0 && autoIncSize>0) {
				
				// Generated values come back as one row per inserted row; for a single-row insert
				// that is one row whose columns follow autoIncColumnNames.
				autoGenRs = ps.getGeneratedKeys();
	            
				if (autoGenRs != null) {
	                if (isDebug) 
	                	log.debug("Auto generated keys returned for the insert query");
	                
	                while(autoGenRs.next()) {
	                	if (isDebug)
	                		log.debug("Iterating over the generated keys result set");
	                	
	                	ResultSetMetaData rsmd = autoGenRs.getMetaData();
	                	int columns = rsmd.getColumnCount();
	                	
	                	if (autoIncValues==null) {
	                		// A map created here is local, so the caller sees generated values
	                		// only in a map it passed in.
	                		autoIncValues = new HashMap<String,String>();
	                	}
	                	
	                	for (int i=1;i<=columns;i++) {
	                		if (isDebug) {
	                			log.debug(autoGenRs.getMetaData().getColumnName(i) + ":" + autoGenRs.getString(i));
	                		}
	            			// drivers name the generated columns their own way: they come in the order asked
	            			String autoIncColName = autoIncColumnNames[i-1];
	            			String autoIncColValue = autoGenRs.getString(i);
	            			autoIncValues.put(autoIncColName,autoIncColValue);
	                	}
	                }
	            }
			}
			
			if (isDebug && n!=-1) log.debug("Statement executed.  Row count=" + n);
		}
		catch (SQLException sqle) {
			log.error("SQLException when updating the database.", sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, sqle);
		}
		catch (Exception e) {
			log.error("Exception when updating the database.", e);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, e);
		}
		catch (Throwable t) {
			log.error("Exception when updating the database.", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, t);
		}
		finally {
			try {
				// Each resource is closed in its own try so that a failed close does not skip the
				// others.
				if (autoGenRs!=null) {
					autoGenRs.close();
					autoGenRs = null;
				}
			}
			catch(Exception e) {}
			
			try {
				if (ps!=null) {
					ps.close();
					ps = null;
				}
			}
			catch(Exception e) {}
			
			try {
				if (conn!=null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {	}
		}

		return n;
	}
	
	/*
	 *  Executing insert/update/delete statement. Modifies the PreparedStatement and
	 *  executes the update.
	 */
	
	public static int updateDatabase(IDBConnectionService connService, Map<String,String> params,String dbQuery,
		int queryType, JSONObject fieldsMap, 
		JSONObject jsonDataObj, int columnCount, JSONArray columns) throws DataListException {

		// Binds values read from JSON by the names in columns. For queryType other than 1 it binds
		// one marker per column from jsonDataObj. For queryType 1 it binds 2×columnCount markers:
		// the columns' values from newItem at 1..c, then the same columns' values from currItem at
		// c+1..2c, re-parsing those JSON strings for each marker. deleteItem calls it with the key
		// fields and pksData, so for key [ID] the value under pksData ID goes to marker 1.
		String method = "updateDatabase";
		
		int n = -1;			// number of rows affected
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = connService.getConnection(params);
			ps = conn.prepareStatement(dbQuery);//prepare the statement with the dbQuery
			
			if (queryType==1) {
				
				for (int j=0;j<columnCount*2;j++) {

					JSONObject field = null;
					JSONObject itemObj = null;
					
					if (j<columnCount) {
						field = (JSONObject)columns.get(j);
						String newItem = (String)jsonDataObj.get("newItem");
						itemObj = JSONObject.parse(newItem);
					}
					else {
						field = (JSONObject)columns.get(j-columnCount);
						String currItem = (String)jsonDataObj.get("currItem");
						itemObj = JSONObject.parse(currItem);
					}
					
					String columnName = (String)field.get("name");
					String value = (String)itemObj.get(columnName);
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(columnName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);

					bindParameter(ps, sqlType, j+1, value);
				}
				
			}
			else {
				for (int j=0;j<columnCount;j++) {
					JSONObject field = (JSONObject)columns.get(j);
					String columnName = (String)field.get("name");
					String value = (String)jsonDataObj.get(columnName);
					
					JSONObject fieldObj = (JSONObject)fieldsMap.get(columnName);
					Object sqlTypeObj = fieldObj.get("sql_type");
					
					int sqlType = getObjectAsInteger(sqlTypeObj);

					if (isDebug) {
						log.debug("PreparedStatement columnName: " + columnName);
						log.debug("PreparedStatement value: " + value);
					}
					
					bindParameter(ps, sqlType, j+1, value);
				}
			}
			
			n = ps.executeUpdate();
			
			if (isDebug && n!=-1) log.debug("Inserted row count=" + n);
		}
		catch (SQLException sqle) {
			log.error("SQLException when updating the database.", sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, sqle);
		}
		catch (Exception e) {
			log.error("Exception when updating the database.", e);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, e);
		}
		catch (Throwable t) {
			log.error("Exception when updating the database.", t);
			throw new DataListException(DataListMsgCodes.ERROR_DATABASE_UPDATE, method, t);
		}
		finally {
			try {
				if (ps!=null) {
					ps.close();
					ps = null;
				}
				if (conn!=null) {
					conn.close();
					conn = null;
				}
			} catch (Exception e) {	}
		}

		return n;
	}

	private static void addFieldInfo(JSONArray fields, String columnName, String colDefaultVal, String listType, int sqlType, boolean isNullable) {
		// Fields added this way are not read-only.
		addFieldInfo(fields,columnName,colDefaultVal,listType, sqlType, false, isNullable);
	}
	private static void addFieldInfo(JSONArray fields, String columnName, String colDefaultVal, String listType, int sqlType, boolean isReadOnly, boolean isNullable) {
		// Descriptor stored in allFields or fields. name, description and label all equal the
		// column name, width is fixed at "200", list_type is the UI type (text, number, boolean,
		// date, time, timestamp or auto_inc), and sql_type is the JDBC type code that the binding
		// code converts by.
		JSONObject fieldsObj = new JSONObject();
		fieldsObj.put("description", columnName);
		fieldsObj.put("name", columnName);
		fieldsObj.put("list_type",listType);
		fieldsObj.put("sql_type",sqlType);
		fieldsObj.put("width","200");
		fieldsObj.put("label",columnName);
		fieldsObj.put("default_val",colDefaultVal);
		fieldsObj.put("isReadOnly",isReadOnly);
		fieldsObj.put("isNullable",isNullable);
		fields.add(fieldsObj);
	}

	private static void addSkippedFieldInfo(JSONArray skippedFields, String columnName, int sqlType) {
		// Skipped columns keep only their name and JDBC type.
		JSONObject skippedFieldsObj = new JSONObject();
		skippedFieldsObj.put("name", columnName);
		skippedFieldsObj.put("sql_type",sqlType);
		skippedFields.add(skippedFieldsObj);
	}

	private static boolean checkIfTypeIsAllowed(String columnName, String colDefaultVal, int type, JSONArray fields,JSONArray skippedFields, boolean isNullable) {
		// Maps JDBC types to list types: character types give text, BOOLEAN gives boolean,
		// integer, floating and decimal types give number, and DATE, TIME and TIMESTAMP give date,
		// time and timestamp. Allowed columns go into fields and return true; any other type, e.g.
		// CLOB, BLOB or BIT, goes into skippedFields and returns false, which keeps it out of the
		// insert and update templates.
		switch (type) {
		case Types.NCHAR:
		case Types.NVARCHAR:
			addFieldInfo(fields,columnName,colDefaultVal,"text",type,isNullable);
			return true;

		case Types.BOOLEAN:
			addFieldInfo(fields,columnName,colDefaultVal,"boolean",type,isNullable);
			return true;

		case Types.TINYINT:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.SMALLINT:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.INTEGER:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.BIGINT:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.FLOAT:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.REAL:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.DOUBLE:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.NUMERIC:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.DECIMAL:
			addFieldInfo(fields,columnName,colDefaultVal,"number",type,isNullable);
			return true;

		case Types.CHAR:
			addFieldInfo(fields,columnName,colDefaultVal,"text",type,isNullable);
			return true;

		case Types.VARCHAR:
			addFieldInfo(fields,columnName,colDefaultVal,"text",type,isNullable);
			return true;

		case Types.LONGVARCHAR:
			addFieldInfo(fields,columnName,colDefaultVal,"text",type,isNullable);
			return true;

		case Types.DATE:
			addFieldInfo(fields,columnName,colDefaultVal,"date",type,isNullable);
			return true;

		case Types.TIME:
			addFieldInfo(fields,columnName,colDefaultVal,"time",type,isNullable);
			return true;
			
		case Types.TIMESTAMP:
			addFieldInfo(fields,columnName,colDefaultVal,"timestamp",type,isNullable);
			return true;

		default://any type that is not being considered is added to skippedFields
			addSkippedFieldInfo(skippedFields, columnName, type);
			return false;
		}
	}

	// Adds the row to items once it has at least one column of a supported type.
	private static void checkAndAddItem(VendorSpecificBase dbimpl,ResultSet rs,JSONArray items) throws DataListException {
		// Reads each supported column as text: numbers and characters through getString, dates and
		// times through toString in JDBC escape form such as yyyy-mm-dd, which bindParameter can
		// parse back. A SQL NULL date, time or timestamp is stored as null, and unsupported types
		// are left out of the item.
		String method = "checkAndAddItem";
		
		boolean addObject = true;
		
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount  = rsmd.getColumnCount();
			JSONObject itemObj = new JSONObject();

			for(int j=1;j<=columnCount; j++) {
				int type = dbimpl.determineSQLType(rsmd,j);
				String cname = rsmd.getColumnName(j);


				switch (type) {
				case Types.BOOLEAN:
					itemObj.put(cname, rs.getString(j));
					break;

				case Types.BIGINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					itemObj.put(cname, rs.getString(j));
					break;

				case Types.TINYINT:
				case Types.FLOAT:
				case Types.REAL:
				case Types.DOUBLE:
				case Types.NUMERIC:
				case Types.DECIMAL:
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
				case Types.NCHAR:
				case Types.NVARCHAR:
					itemObj.put(cname,rs.getString(j));
					break;

				case Types.DATE:
					Date d = rs.getDate(j);
					String dVal = (d!=null) ? d.toString() : null;
					itemObj.put(cname, dVal);
					break;

				case Types.TIME:
					Time t = rs.getTime(j);
					String tVal = (t!=null) ? t.toString() : null;
					itemObj.put(cname, tVal);
					break;
					
				case Types.TIMESTAMP:
					Timestamp ts = rs.getTimestamp(j);
					String tsVal = (ts!=null) ? ts.toString() : null;
					itemObj.put(cname, tsVal);
					break;

				// Other types are not supported
				default:
					break;
				}

				// The item is added as soon as it has one entry, and later columns are put into
				// the same object, so the stored row still gets every supported column; a row with
				// none is not added.
				if (addObject && itemObj.size()>0) {
					items.add(itemObj);
					addObject = false;
				}
			}

		}
		catch (SQLException sqle) {
			log.error("SQLException in checkAndAddItem",sqle);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, sqle);
		}
		catch (Throwable t) {
			log.error("Error in checkAndAddItem",t);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_RETRIEVAL, method, t);
		}
	}

	// Helpers for building the JSON response messages

	public static JSONObject buildMessage(String action) {
		// Across these builders code 0 marks success, 1 a warning and -1 an error; result is ""
		// when none is given.
		JSONObject msg = new JSONObject();
		msg.put("code",0);
		msg.put("action", action);
		msg.put("result","");
		return msg;
	}
	public static JSONObject buildMessage(String action, JSONArray result) {
		JSONObject msg = new JSONObject();
		msg.put("code",0);
		msg.put("action", action);
		msg.put("result",result);
		return msg;
	}
	public static JSONObject buildMessage(String action, JSONObject result) {
		JSONObject msg = new JSONObject();
		msg.put("code",0);
		msg.put("action", action);
		msg.put("result",result);
		return msg;
	}
	public static JSONObject buildWarningMessage(String action, DataListWarning ex) {
		// Starts from the warning's own JSON and then overwrites code, action and result.
		JSONObject msg = ex.toJSON();
		msg.put("code",1);
		msg.put("action", action);
		msg.put("result","");
		return msg;
	}
	public static JSONObject buildWarningMessage(String action, DataListWarning ex, JSONObject result) {
		JSONObject msg = ex.toJSON();
		msg.put("code",1);
		msg.put("action", action);
		msg.put("result",result);
		return msg;
	}
	public static JSONObject buildErrorMessage(String action, DataListException ex) {
		// Starts from the exception's own JSON, so its message code travels with the reply.
		JSONObject msg = ex.toJSON();
		msg.put("code",-1);
		msg.put("action", action);
		msg.put("result","");
		return msg;
	}
	public static JSONObject buildErrorMessage(String action, Exception ex) {
		// A plain exception is wrapped in a DataListException first, so that every error reply has
		// the same JSON form.
		DataListException dlex = new DataListException(ex);
		JSONObject msg = dlex.toJSON();
		msg.put("code",-1);
		msg.put("action", action);
		msg.put("result","");
		return msg;
	}
	public static JSONObject buildErrorMessage(String action, Throwable t) {
		DataListException dlex = new DataListException(t);
		JSONObject msg = dlex.toJSON();
		msg.put("code",-1);
		msg.put("action", action);
		msg.put("result","");
		return msg;
	}
	
	/**
	 * Checks the connection form fields and throws the first problem found, each with its own
	 * code. Only empty strings fail; a missing key passes the "" checks. connType defaults to
	 * drivermanager_conn; jndi_conn needs only dbjndi. Other types need dbname and, unless dbtype
	 * is DERBY_EMBEDDED in any case, dbhost, plus dbusr and dbpwd unless dbtype is optim. A
	 * non-empty dbport must parse to an integer of at least 1, so "0" or "abc" gives
	 * ERROR_FORM_DB_PORT.
	 */
	public static void validateConnectionParameters(Map<String,String> params,
			String connType,Messages i18n) throws DataListException {
		String method = "validateConnectionParameters";
	    
	    String dbType = params.get("dbtype");

	    if ("".equals(params.get("name"))) {
	    	throw new DataListException(DataListMsgCodes.ERROR_FORM_CONN_NAME, "validateConnectionParameters");
	    }
	    
	    if (connType==null || "".equals(connType)) {
	    	connType = "drivermanager_conn";
	    }

		if (!connType.equals("jndi_conn")) {
			if ("".equals(params.get("dbname"))) {
				throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_NAME, "validateConnectionParameters");
			}
			
			// If it is not derby embedded, then the hostname is required
			if(!(dbType.equalsIgnoreCase("DERBY_EMBEDDED"))){
				if ("".equals(params.get("dbhost"))) {
					throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_HOST, "validateConnectionParameters");
				}

				// if dbType is optim then userid and pwd are not required
				if (!dbType.equalsIgnoreCase("optim")) {
					if ("".equals(params.get("dbusr"))) {
						throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_USER, "validateConnectionParameters");
					}
					if ("".equals(params.get("dbpwd"))) {
						throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_PASS, "validateConnectionParameters");
					}
				}
				// If the port number is specified, it must be a positive number
				String port = params.get("dbport");
				if (!"".equals(params.get("dbport"))) {
					try {
						int p = Integer.parseInt(port);
						if (p<1) {
							throw new NumberFormatException();
						}
					}
					catch (NumberFormatException e) {
						throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_PORT, "validateConnectionParameters",e);
					}
				}
			}
		}
		else {
			if ("".equals(params.get("dbjndi"))) {
				throw new DataListException(DataListMsgCodes.ERROR_FORM_JNDI_NAME, "validateConnectionParameters");
			}
		}
	}
	
    /**
     * Rejects a null or empty query, and any query whose trimmed, lower-cased text starts with
     * insert, update or delete; any other text, such as a select, passes.
     */
    public static void validateQuery(String dbQuery,Messages i18n) throws DataListException {
    	String method = "validateQuery";
    	
    	if (dbQuery==null || dbQuery.equals("")) {
    		log.error("Database query is empty in validateQuery");
    		throw new DataListException(DataListMsgCodes.ERROR_FORM_DB_QUERY, "validateQuery");
    	}
    	else {
    		String lcQuery = dbQuery.trim().toLowerCase();
    		
    		if (lcQuery.startsWith("insert") || lcQuery.startsWith("update") || lcQuery.startsWith("delete")) {
    			log.error("Invalid query in validateQuery");
    			throw new DataListException(DataListMsgCodes.ERROR_INVALID_QUERY, "validateQuery");
    		}
    	}
    }
 
    // Get the connection profiles available to the user. This list can be
    // used to populate the UI combo list.
    public static JSONObject getAvailableConnectionProfiles(IExecutionContext context)
    		throws DataListException {
    	// Returns a store shaped for a UI combo: identifier value, label label, and items sorted
    	// by label. Each item holds every profile property plus label set to name and value set to
    	// id. Suppressed database types and custom JDBC profiles are removed first.
    	IDBConnectionService connService = null;
        List<Map<String,String>> conns = new ArrayList<Map<String,String>>();
    	JSONObject result = new JSONObject();
		JSONArray items = new JSONArray();
		result.put("identifier","value");
		result.put("label", "label");
    		
        try {
        	connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        	conns = connService.getAvailableConnectionsForUser();
        	conns = filterDBEntries(conns, DataListUtils.DBTypeToSuppress); // filter out the suppressed database types
        }
        catch (CoreException e) {
        	log.error("Error getting connections from database.", e);
        	throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, e);
        }
        
        for(Map<String,String> conn : conns) {

        	JSONObject item = new JSONObject();
            	
        	for (String propKey : conn.keySet()) {
        		String proVal = conn.get(propKey);
        		item.put(propKey, proVal);
            }

        	// label and value overwrite any profile properties of the same name.
        	item.put("label", conn.get("name"));
            item.put("value", conn.get("id"));
            items.add(item);
        }

        Comparator comparator = new JSONObjectComparator("label");
        Collections.sort(items,comparator);
        
        result.put("items",items);
        return result;
    }

    // Get the list of supported databases
    public static JSONObject getSupportedDatabases(IExecutionContext context) 
    		throws DataListException {
    	// Items pair the type key, as value, with its name property, as label; types with no
    	// properties or no name are left out. The items are not sorted, so their order follows the
    	// HashMap.
    	IDBConnectionService connService = null;
    	HashMap<String,HashMap<String,String>> supportedDatabases = null;
    	JSONObject result = new JSONObject();
    	JSONArray items = new JSONArray();
    	result.put("identifier","value");
    	result.put("label", "label");
  
    	try {
    		connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
    		// filterDBTypes removes entries from the map it is given, here the one the service
    		// returned.
    		supportedDatabases = filterDBTypes(connService.getSupportedDatabases(), DBTypeToSuppress);
    	}
    	catch (CoreException ex) {
    		log.error("Unable to retrieve database types",ex);
    		throw new DataListException(DataListMsgCodes.ERROR_MC_DB_INFO_RETRIEVAL,ex);
    	}
    	
    	if (supportedDatabases!=null && supportedDatabases.size()>0) {
    		Iterator<String> it = supportedDatabases.keySet().iterator();
    		
    		while (it.hasNext()) {
    			String key = it.next();
    			HashMap<String,String> props = supportedDatabases.get(key);
    			if (props!=null && props.size()>0) {
    				JSONObject jsonObj = new JSONObject();
    				String label = props.get("name");
    				if(label!=null) {
    					
    					jsonObj.put("value",key);
    					jsonObj.put("label", label);
    					items.add(jsonObj);
    				}
    			}
    		}
    		
    	}
    	
    	result.put("items", items);
    	return result;
    }

    // Get the list of tables from the database connection profile
    public static JSONObject getSQLTables(IExecutionContext context) 
    		throws DataListException {
    	// Lists the tables and views of the mcplugin_connection profile as items with schemaName,
    	// tableName and name, where name is schema.table, sorted by name. Rows without a schema,
    	// and every row for informix, use the bare table name. Rows in a known system schema for
    	// the dbType are skipped. A profile with no dbtype gives an empty item list without
    	// opening a connection.
    	IDBConnectionService connService = null;
    	
    	JSONObject result = new JSONObject();
       	JSONArray items = new JSONArray();
       	
       	String [] tblTypes = {"TABLE","VIEW"};
       	//specifying null as catalog,schemaPattern and tableNamePattern will return all tables. 
       	//System schemas are filtered below.
       	Connection conn = null;
       	ResultSet rs=null;
       	String method = "getSQLTables";
       	String dbType = null;
       	
       	result.put("identifier","name");
       	result.put("label", "name");
       	Map<String,String> connMap = null;
       	
       	try {
       		connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
       		
       		connMap = connService.getConnectionProfile("mcplugin_connection");
       		dbType = connMap.get("dbtype");
       	}
       	catch (CoreException ex) {
       		log.error("Failed to get connection parameters", ex);
       		throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
       	}
       	
       	if (dbType!=null && !"".equals(dbType)) {
           	try {
               	conn = connService.getConnection(connMap);
               	// Null catalog, schema and table patterns ask for every table and view the driver
               	// reports.
               	rs = conn.getMetaData().getTables(null, null, null, tblTypes);
               	
               	while (rs.next()) {
               		String schema = rs.getString("TABLE_SCHEM");
                    String tableName = rs.getString("TABLE_NAME");
                    JSONObject item = new JSONObject();
                    
                    // The system-schema filter applies only to rows that have a schema; informix
                    // rows are always listed under the bare name.
                    if ("informix".equals(dbType) || schema==null || "".equals(schema)) {
                    	item.put("schemaName", "");
                    	item.put("tableName",tableName);
                    	item.put("name", tableName);
                    	items.add(item);
                    }
                    else {
                    	String qualifiedTableName = schema+"."+tableName;
                    	
                        if (!isSystemSchema(dbType,schema)) {
                        	item.put("schemaName", schema);
                        	item.put("tableName",tableName);
                        	item.put("name", qualifiedTableName);
                        	items.add(item);
                        }
                    }
                    
                    if (isDebug) {
                    	String n = (String)item.get("name");
                    	if (n!=null) {
                    		log.debug("tableName: '"+ n + "'");
                    	}
                    }
               	}
               	
               	if (isDebug)
            		log.debug("Tables found: "+items.size());
               	
               	// Sorting by name puts schema-qualified names in schema then table order.
               	Collections.sort(items, new JSONObjectComparator("name"));
           	}
           	catch (CoreException ex) {
           		log.error("Unable to retrieve tables info",ex);
           		throw new DataListException(DataListMsgCodes.ERROR_MC_DB_INFO_RETRIEVAL,ex);
           	}
           	catch (SQLException ex) {
           		log.error("Unable to retrieve tables info",ex);
           		throw new DataListException(DataListMsgCodes.ERROR_MC_DB_INFO_RETRIEVAL,ex);
           	}
        	finally {
        		try {
        			if (rs!=null) {
        				rs.close();
        				rs = null;
        			}
        			if (conn!=null) {
        				conn.close();
        				conn = null;
        			}
        		} catch (SQLException ex) {
        			log.error("Error occurred: "+ex.getMessage(), ex);
        		}
        	}
    	}
       	
       	result.put("items", items);
    	return result;
    }
    
    // Get the list of columns from the table name
    public static JSONObject getSQLColumns(IExecutionContext context, String tableName) 
    		throws DataListException {
    	// Lists the columns of tableName, optionally given as schema.table and split at the first
    	// dot. Each item has columnName, a qualified name, the JDBC dataType, the default value
    	// ("" when none) and searchable and sortable flags, sorted by name. A qualified name
    	// reported more than once, which can happen when no schema narrows the search, is kept
    	// only once.
    	IDBConnectionService connService = null;
       	
    	JSONObject result = new JSONObject();
        JSONArray items = new JSONArray();
        Connection conn = null;
      	ResultSet rs=null;
      	String method = "getSQLColumns";
      	String tableSchema = null;
        
      	if (tableName.contains(".")){
      		tableSchema = tableName.substring(0,tableName.indexOf("."));	
      		tableName = tableName.substring(tableName.indexOf(".")+1);
      	}
        
      	result.put("identifier","name");
      	result.put("label", "name");

      	ArrayList<String> columns = new ArrayList<String>();
      	Map<String,String> connMap = null;
      	
      	try {
      		connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
      		connMap = connService.getConnectionProfile("mcplugin_connection");
      	}
      	catch (CoreException ex) {
      		log.error("Failed to get connection parameters", ex);
      		throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, method,ex);
      	}
      	
      	try {
      		conn = connService.getConnection(connMap);
      		rs = conn.getMetaData().getColumns(null, tableSchema, tableName, null);
      		
      		// The schema is put back so that qualified names read schema.table.column.
      		if (tableSchema!=null)
      			tableName = tableSchema + "." + tableName;
      		
          	while (rs.next()) {
                JSONObject item = new JSONObject();
                String columnName = rs.getString("COLUMN_NAME");
                String defaultValue = rs.getString("COLUMN_DEF");
                int dataType = rs.getInt("DATA_TYPE");
                String qualifiedName = tableName+'.'+columnName;
                
                if (!columns.contains(qualifiedName)) {
                	columns.add(qualifiedName);

                	item.put("columnName", columnName);
                	item.put("name", qualifiedName);
                	item.put("dataType", dataType);
                    item.put("defaultValue", (defaultValue==null) ? "" : defaultValue);

                    item.put("isSearchable", isDataTypeSearchable(dataType));
                    item.put("isSortable", isDataTypeSortable(dataType));
                    
                    items.add(item);
                } 
            }
      		
      		int nColumns = items.size();
      		// A table with no columns found is only logged; the result then has an empty item
      		// list.
      		if (nColumns==0) {
      			log.error("No column(s) found for table: "+tableName);
      		}

          	Collections.sort(items, new JSONObjectComparator("name"));
      	}
      	catch (CoreException ex) {
      		log.error("Unable to retrieve tables info. "+ex.getMessage(), ex);
      		throw new DataListException(DataListMsgCodes.ERROR_MC_DB_INFO_RETRIEVAL,ex);
      	}
      	catch (SQLException ex) {
      		log.error("Unable to retrieve tables info. "+ex.getMessage(), ex);
      		throw new DataListException(DataListMsgCodes.ERROR_MC_DB_INFO_RETRIEVAL,ex);
      	}
    	finally {
    		try {
    			if (rs!=null) {
    				rs.close();
    				rs = null;
    			}
    			if (conn!=null) {
    				conn.close();
    				conn = null;
    			}
    		} catch (SQLException ex) {
    			log.error("Error occurred: "+ex.getMessage(), ex);
    		}
    	}
          	
      	result.put("items", items);
	    return result;
    }
 
    /**
     * dbType picks the list by exact, case-sensitive key, while the schema comparison ignores
     * case; unknown types have no system schemas.
     */
    private static boolean isSystemSchema(String dbType,String schema) {
    	if ("db2".equals(dbType)) {
    		for (int i=0;i<db2_sysschemas.length;i++) {
    			if (db2_sysschemas[i].equalsIgnoreCase(schema)) {
    				return true;
    			}
    		}
    	}
    	else if ("oracle".equals(dbType)) {
    		for (int i=0;i<oracle_sysschemas.length;i++) {
    			if (oracle_sysschemas[i].equalsIgnoreCase(schema)) {
    				return true;
    			}
    		}
    	}
    	else if ("mssql".equals(dbType)){
    		for (int i=0;i<mssql_sysschemas.length;i++) {
    			if (mssql_sysschemas[i].equalsIgnoreCase(schema)) {
    				return true;
    			}
    		}
    	}
        // Both Derby types share the same system schemas
    	else if ("derby".equals(dbType) || "derby_embedded".equals(dbType)){
    		for (int i=0;i<derby_sysschemas.length;i++) {
    			if (derby_sysschemas[i].equalsIgnoreCase(schema)) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    private static HashMap<String,HashMap<String, String>> filterDBTypes(HashMap<String, HashMap<String, String>> orgList,
    		String[] excludeList) {
    	// With a null exclude list the map is returned untouched, custom JDBC entries included;
    	// otherwise excluded keys are removed from orgList itself and Util.excludeCustomJdbc is
    	// then applied.
    	if (excludeList==null) {
    		return orgList;
    	}
    	
    	for (String type: excludeList) {
    		if (orgList.containsKey(type)) {
    			orgList.remove(type);
    		}
    	}
    	
    	Util.excludeCustomJdbc(orgList);
    	return orgList;
    }
    
    private static List<Map<String, String>> filterDBEntries(List<Map<String, String>> orgList,
    		String[] excludeList) {
    	// Null input gives an empty new list, and a null exclude list returns the input as it is.
    	// Otherwise a new list keeps the profiles whose dbtype toBeOmitted accepts.
    	List<Map<String,String>> result = new ArrayList<Map<String,String>>();
    	
    	if (orgList==null) {
    		return result;
    	}
    	
    	if (excludeList==null) {
    		return orgList;
    	}
    	
    	for (Map<String,String> conn : orgList) {
    		String connType = conn.get("dbtype");

    		if (!toBeOmitted(connType,excludeList)) {
    			result.add(conn);
    		}
    	}
    	
    	return result;
    }
    
    private static boolean toBeOmitted(String candidate,String[] excludeList) {
    	// Exclusion is by exact match, so a null candidate matches no entry; it is then passed to
    	// Util.isCustomJdbcDriver.
    	for (String exclude : excludeList) {
    		if (exclude.equals(candidate)) {
    			return true;
    		}
    	}
    	
    	//Hide Custom JDBC driver
    	if (Util.isCustomJdbcDriver(candidate))
    		return true;
    	
    	return false;
    }
    
	// Get View From List Meta Data By Name
	public static JSONObject getViewByName(IExecutionContext context) throws DataListException {
		// Returns the named view (the viewName parameter, or defaultView when it is absent) from
		// the views string in list_meta. Unlike getList, an empty viewName is looked up as it is,
		// and a missing view throws ERROR_VIEW_NOT_FOUND.
		JSONObject result = new JSONObject();
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "getViewByName";	// method name for error reporting purposes

		String viewName = request.getParameter("viewName");
		
		//if not supplied, use defaultView
		if (viewName==null) {
			viewName = "defaultView";
		}
		
		try {
			//get the list_meta meta deta for the selectList and all meta data
			String listMeta = entry.getAttribute("list_meta");
			JSONObject listMetaJson = new JSONObject();

			//Convert the JSON string into a JSON object and return it
			try{
				listMetaJson = JSONObject.parse(listMeta);
			}catch (Exception ex) {
				log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
						method,ex);
			}
			
			String viewsStr = (String)listMetaJson.get("views");
			JSONObject views = JSONObject.parse(viewsStr);
			result = (JSONObject)views.get(viewName);
			
			if (result==null) {
				log.error("View '"+viewName+"' is not found.");
				throw new DataListException(DataListMsgCodes.ERROR_VIEW_NOT_FOUND, method, new String[]{viewName});
			}
			
		} catch (DataListException dlex) {
			log.error("Exception in getViewByName", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in getViewByName", ex);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, ex);
		} catch (Throwable t) {
			log.error("Error in getViewByName", t);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, t);
		}

		return result;
	} // getViewByName
	
	// Delete all the views from List Meta Data
	public static JSONObject deleteViews(IExecutionContext context) throws DataListException {
		// Replaces the views in list_meta with an empty object, serialized to a string, and writes
		// list_meta back onto the entry; the other list_meta keys stay. Without list_meta nothing
		// changes. The returned object is empty in every case.
		JSONObject result = new JSONObject();
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "deleteViews";	// method name for error reporting purposes

		try {
			//get the list_meta meta deta for the selectList and all meta data
			String listMeta = entry.getAttribute("list_meta");

			if (listMeta==null) {
				return result;
			}
			
			JSONObject listMetaJson = new JSONObject();

			//Convert the JSON string into a JSON object and return it
			try{
				listMetaJson = JSONObject.parse(listMeta);
			}catch (Exception ex) {
				log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
						method,ex);
			}
			
			JSONObject views = new JSONObject();
			listMetaJson.put("views", views.serialize());
			entry.addAttribute("list_meta",listMetaJson.serialize());
			
		} catch (DataListException dlex) {
			log.error("Exception in deleteViews", dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in deleteViews", ex);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, ex);
		} catch (Throwable t) {
			log.error("Error in deleteViews", t);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, t);
		}

		return result;
	} // deleteViews
	
	// Update View
	public static JSONObject updateView(IExecutionContext context) throws DataListException {
		// Validates a view posted in the view parameter as {"view":{tableName, selectList,
		// viewName, ...}} and runs it once with start 0 and count 10 to gather metadata. It then
		// stores in list_meta the select query, the insert, update and delete templates, the field
		// lists, the key list, the table name and the view under its name, and writes list_meta
		// back onto the entry. The view is returned with allSkippedFields and skippedFields added
		// after it was stored, so those two keys are not saved.
		JSONObject result = new JSONObject();
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist", context.getLocale());
		String localPluginID = request.getPluginId();
		IEntry entry = context.currentEntry();
		String msg = "";
		String method = "updateView";	// method name for error reporting purposes
		IDBConnectionService connService = null;
		
		// Required parameter
		String viewParam = request.getParameter("view");
		
		if (viewParam==null) {
			log.error("Missing view defn");
			throw new DataListException(DataListMsgCodes.ERROR_VIEW_DEFN_MISSING,method);
		}
		
		try {
			connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
		}
		catch (CoreException ex) {
			log.error("Unable to get db connection service", ex);
			throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, ex);
		}
		
		try {
			//get the list_meta meta deta for the selectList and all meta data
			String listMeta = entry.getAttribute("list_meta");
			JSONObject listMetaJson = new JSONObject();

			//Convert the JSON string into a JSON object and return it
			try{
				listMetaJson = JSONObject.parse(listMeta);
			}catch (Exception ex) {
				log.error("Data parsing exception, list_meta json="+listMetaJson,ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_JSON_FORMAT,
						method,ex);
			}
			
			JSONObject responseObj = JSONObject.parse(viewParam);
			
			JSONObject view = (JSONObject)responseObj.get("view");
			
			if (view==null) {
				log.error("Missing view defn");
				throw new DataListException(DataListMsgCodes.ERROR_VIEW_DEFN_MISSING,method);
			}
			
			String tableName = (String)view.get("tableName");
			
			// The table name, a non-empty selectList and a view name are all required before the
			// database is touched.
			if (tableName==null || tableName.equals("")) {
				log.error("tableName is empty");
				throw new DataListException(DataListMsgCodes.ERROR_FORM_TABLENAME);
			}
			
			JSONArray selectList = (JSONArray)view.get("selectList");
			
			if (selectList==null || selectList.size()==0) {
				log.error("selectList is null or empty");
				throw new DataListException(DataListMsgCodes.ERROR_FORM_SELECTLIST);
			}
			
			String viewName = (String)view.get("viewName");
			
			if (viewName==null || viewName.equals("")) {
				log.error("viewName is empty");
				throw new DataListException(DataListMsgCodes.ERROR_VIEW_NAME);
			}
			
			String dbType = (String)listMetaJson.get("dbType");
			// Saved as dbQuery, the base that getItem later narrows with a key where clause.
			String dbQuery =  deriveSQLQueryFromView(view,dbType);
			int start = 0;
			int count = 10;  //default max number of rows to return
			
			// selectFromDatabase closes this connection, and a table without a primary key fails
			// there with ERROR_MISSING_PRIMARY_KEY, leaving list_meta unchanged.
			Connection conn = connService.getConnection("mcplugin_connection");
			JSONObject queryResult = selectFromDatabase(conn,dbType,view,start,count);
			listMetaJson.put("dbQuery",dbQuery.trim());
            
			String dbInsertQuery = (String)queryResult.get("dbInsertQuery");
			listMetaJson.put("dbInsertQuery",dbInsertQuery);
			
			String dbUpdateQuery = (String)queryResult.get("dbUpdateQuery");
			listMetaJson.put("dbUpdateQuery",dbUpdateQuery);
			
			String dbDeleteQuery = (String)queryResult.get("dbDeleteQuery");
			listMetaJson.put("dbDeleteQuery",dbDeleteQuery);

			int numFields = (Integer)queryResult.get("length");
			listMetaJson.put("length",numFields);
			
			JSONArray fields = (JSONArray)queryResult.get("fields");
			// Arrays are stored as serialized strings, matching how the other methods read them
			// back with JSONArray.parse.
			listMetaJson.put("fields",fields.serialize());

			JSONArray allFields = (JSONArray)queryResult.get("allFields");
			listMetaJson.put("allFields",allFields.serialize());
			
			JSONArray pKeys = (JSONArray)queryResult.get("pks");
			listMetaJson.put("pks",pKeys.serialize());
			listMetaJson.put("tableName",tableName);
			
			//views
			String viewsStr = (String)listMetaJson.get("views");
			JSONObject views = JSONObject.parse(viewsStr);
			// A view with an existing name replaces the old one; others stay as they were.
			views.put(viewName, view);
			listMetaJson.put("views", views.serialize());
			entry.addAttribute("list_meta",listMetaJson.serialize());
			
			view.put("allSkippedFields", queryResult.get("allSkippedFields"));
			view.put("skippedFields", queryResult.get("skippedFields"));
			result = view;
		} catch (DataListException dlex) {
			log.error("Exception in getViewByName. "+dlex.getMessage(), dlex);
			throw dlex;
		} catch (Exception ex) {
			log.error("Exception in getViewByName. "+ex.getMessage(), ex);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, ex);
		} catch (Throwable t) {
			log.error("Error in getViewByName. "+t.getMessage(), t);
			throw new DataListException(DataListMsgCodes.ERROR_MC_CONTENT_RETRIEVAL, method, t);
		}

		return result;
	} //updateView
	
	public static String getSQLErrorMessage(SQLException ex) {
		int sqlcode = ex.getErrorCode();
		String sqlstate = ex.getSQLState();
    	String msg = ex.getLocalizedMessage();
    	
		// Example: SQL state X1, error code 7 and message M give "SQLSTATE: X1, SQLCODE: 7,
		// Message: M"; a null SQL state prints as null.
		StringBuilder sb = new StringBuilder("SQLSTATE: ");
		sb.append(sqlstate);
		sb.append(", SQLCODE: ");
		sb.append(sqlcode+"");
		sb.append(", Message: ");
		sb.append(msg);
		
		return sb.toString();
	}
	
	/**
	 * Matches the name against allFields ignoring case, and is true only when a matching
	 * descriptor has list_type auto_inc; a field not in the list counts as not auto-increment and
	 * stays in the statement.
	 */
	private static boolean isAutoIncrementField(String fieldName,JSONArray fields){
		
		int fieldsSize = fields.size();
		
		for (int i=0; i<fieldsSize; ++i) {
			JSONObject fieldObj = (JSONObject)fields.get(i);
			
			String name = (String)fieldObj.get("name");	
			if (name!=null && name.equalsIgnoreCase(fieldName)) {
				String type = (String)fieldObj.get("list_type");
				if ("auto_inc".equalsIgnoreCase(type)) {
					return true;
					}
			}
		}
		
		return false;
	}

}
