package com.ibm.mashuphub.plugin.businessObjects;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.sql.SQLMsgCodes;
import com.ibm.mashuphub.plugin.sql.VendorSpecificBase;
import com.ibm.mashuphub.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;


/**
 * Builds an Atom feed from a SQL query over joined tables; the columns of each result row are
 * grouped by table, and child-table rows are nested under their parent-table rows.
 */
public class BusinessObjectGeneratorPlugin extends BaseGenerator {

	// Product name
	public static final String PRODUCT_NAME = "InfoSphere MashupHub";
	// Name of feed generator for inclusion into Atom feed
	public static final String FEED_GENERATOR = "InfoSphere MashupHub";
	public static final String FEED_ENTRY_TITLE = "Item ";
	public static final String FEED_ENTRY_SUMMARY = "Atom Feed entry ";
	// Prefix for feed entry id
	public static final String FEED_ENTRY_ID_PREFIX = "urn:uuid:";
	// Atom namespace
	public static final String FEED_NS = "http://www.w3.org/2005/Atom";

	static final String copyright() {
		return "\n\n"
				+ "Licensed Materials - Property of Examplesoft\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	}

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	static {
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private static String formatDate(Date date) {
		synchronized (dateFormatter) {
			return dateFormatter.format(date);
		}
	}

	/**
	 * Parses the entry's JSON attributes, runs the query with bound feed variables, groups the
	 * rows, and serializes the feed; every failure leaves as a GeneratorException.
	 */
	@Override
	public IFeedContent generateFeed(IGeneratorContext context)
			throws GeneratorException {

		// get default objects
		ILog log = context.getLog();
		IEntry entry = context.currentEntry();
		IRequestContext request = context.getRequestContext();
		ResourceBundle i18n = ResourceBundle.getBundle(
				"com.ibm.mashuphub.plugin.businessObjects.nls.businessObject", context.getLocale());

		// Variables to help in logging
		Messages i18nSQL = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context
				.getLocale(), context.getPluginDescriptor().getPluginClassLoader());
		String pluginId = entry.getPluginId();
		String entryId = entry.getObjectId();
		String errMessage = "";


		IDBConnectionService connService = null;
		try {
			connService = (IDBConnectionService) context
					.getService(IDBConnectionService.class);
		} catch (CoreException ex) {
			String msgCode = BusinessObjectMsgCodes.getMessageId(
					BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_DB_SERVICE, "E");
			errMessage = msgCode + ": " + i18n.getString(msgCode);
			log.log(pluginId, "BusinessObjectPlugin: Entryid " + entryId + " ",
					ILog.STATUS_ERROR, errMessage, ex);

			throw new GeneratorException(
					BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_DB_SERVICE,
					errMessage, ex);
		}

		request.getParameters();

		Map<String, String> connMap = null;
		try {
			connMap = connService.getConnectionProfile("sqlplugin_connection");
		} catch (CoreException e1) {
			errMessage = i18nSQL.getDisplayableMsg(SQLMsgCodes.getMessageId(
					SQLMsgCodes.ERROR_DB_CONN_PROFILE, "E"));
			log.log(pluginId, "BusinessObjectPlugin: Entryid " + entryId + " ",
					ILog.STATUS_ERROR, errMessage, e1);

			throw new GeneratorException(SQLMsgCodes.ERROR_DB_CONN_PROFILE,
					errMessage, e1);
		}

		String dbType = connMap
				.get("dbtype");
		VendorSpecificBase.getVendorSpecificImpl(dbType);

		entry.getAttribute("startingTable");
		String sqlStatement = entry.getAttribute("sqlQueryStatement");

		String objectNameMap = entry.getAttribute("objectNameMap");
		String objectReverseAliasToRealMap = entry.getAttribute("objectReverseAliasToRealMap");
		String feedVariableJSON = entry.getAttribute("feedVariableJSON");

		String tableRelationshipsArray =  entry.getAttribute("tableRelationshipsArray");
		String criteriaCombo = entry.getAttribute("criteriaCombination");
		String tableAliashMap = entry.getAttribute("tableAliasHashMap");

		Vector<HashMap<String, Element>> feedEntries = new Vector<HashMap<String, Element>>();
		Vector<HashMap<String, String>> feedEntriesTableGroupKeys = new Vector<HashMap<String, String>>();
		Document xmldoc = new DocumentImpl();
		Vector<Element> finalFeedEntries = new Vector<Element>();

		JSONObject tableRelationshipObject = null;
		JSONObject objectNameMapObject = null;
		JSONObject objectReverseAliasToRealMapObject = null;
		JSONArray tableAliashMapObject = null;
		JSONArray feedVariableObject = null;

		try {
			tableRelationshipObject = JSONObject.parse(tableRelationshipsArray);
			objectNameMapObject = JSONObject.parse(objectNameMap);
			objectReverseAliasToRealMapObject = JSONObject.parse(objectReverseAliasToRealMap);
			tableAliashMapObject = JSONArray.parse(tableAliashMap);
			// A value of four characters or fewer, such as "[]" or "null", leaves
			// feedVariableObject null, so no parameters are bound. A null attribute throws here
			// and is reported as 2004.
			if ( feedVariableJSON.length() > 4){
				feedVariableObject = JSONArray.parse(feedVariableJSON);
			}
		} catch (Exception ex) {
			String msgCode = BusinessObjectMsgCodes
					.getMessageId(
							BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_JSON_PARSE_FAILED,
							"E");
			errMessage = msgCode + ": " + i18n.getString(msgCode);
			log
					.log(pluginId, "BusinessObjectPlugin: Entryid " + entryId
							+ " ", 4, errMessage, ex);

			throw new GeneratorException(
					BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_JSON_PARSE_FAILED,
					errMessage, ex);
		}

		ArrayList<String> typeList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();

		try {
			sqlStatement = BusinessObjectUtil.createFinalSQL(request, sqlStatement, feedVariableObject, criteriaCombo, objectReverseAliasToRealMapObject);

			// typeList and valueList are parallel lists, one pair per variable in array order. A
			// request parameter with the variable's name overrides its default value.
			if (feedVariableObject != null){
				Iterator<JSONObject> feedVarIter = feedVariableObject.iterator();
				while ( feedVarIter.hasNext()) {
					JSONObject currVariable = feedVarIter.next();
					String variableName = (String) currVariable.get("varName");
					String defaultValue = (String) currVariable.get("defaultValue");
					String queryValue = request.getParameter(variableName);
					if (queryValue == null){
						queryValue = defaultValue;
					}
					String columnType = (String) currVariable.get("type");
					typeList.add(columnType);
					valueList.add(queryValue);
				}
			}
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
				"SQL to be executed " + sqlStatement, null);

			Connection conn = null;
			PreparedStatement pStmt = null;
			ResultSet rs = null;

			try {
				conn = connService.getConnection(connMap);
				pStmt = conn.prepareStatement(sqlStatement);
				BusinessObjectUtil.jdbcSetParam(i18n, pStmt, typeList, valueList);

				rs = pStmt.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				int columnCount = rsmd.getColumnCount();
				ArrayList<String> columnIDs = new ArrayList<String>();
				ArrayList<Integer> types = new ArrayList<Integer>();
				// The size is columnCount + 1 so the array can be indexed by the 1-based JDBC
				// column number.
				boolean[] escapeCol = new boolean[columnCount + 1];
				ArrayList<String> columnPhysicalName = new ArrayList<String>();
				ArrayList<String> columnAlias = new ArrayList<String>();
				ArrayList<String> tableAlias = new ArrayList<String>();
				ArrayList<String> tablePhysicalName = new ArrayList<String>();
				ArrayList<String> tableID = new ArrayList<String>();

				// Index 0 gets a placeholder in every list, so that list.get(i) lines up with JDBC
				// column i.
				columnIDs.add("");
				types.add(-1);
				columnPhysicalName.add("");
				columnAlias.add("");
				tableAlias.add("");
				tablePhysicalName.add("");
				tableID.add("");

				for (int i = 1; i <= columnCount; i++) {
					// Create metadata
					types.add(rsmd.getColumnType(i));
					String colID = rsmd.getColumnName(i);
					columnIDs.add(colID);

					log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
							"Column Metadata: Type = " + types.get(i)
							+ ", colName = " + columnIDs.get(i), null);
					
					// Column names must have the form "<tableAlias>_<physicalName>" and are split
					// at the first underscore. For example, "t2_ORDER_ID" gives alias "t2" and
					// physical name "ORDER_ID". A name with no underscore throws here and is
					// reported as 2012.
					String currColTblAlias = colID.substring(0, colID.indexOf("_",0));  
					tableAlias.add(currColTblAlias);
					log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
							"Table Alias: " + currColTblAlias, null);

					String currColPhysicalName = colID.substring(colID.indexOf("_", 0) + 1);
					columnPhysicalName.add(currColPhysicalName);
					log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
							"Column Physical Name: " + currColPhysicalName, null);	

					int numTblAlias = tableAliashMapObject.size();
					// Each column's table alias is expected to match an "aliasID" in
					// tableAliasHashMap. The match adds one entry to tablePhysicalName and
					// tableID, which keeps them aligned with the column index.
					for (int aliasIndex = 0; aliasIndex < numTblAlias; aliasIndex++){
						JSONObject tblAliasObj = (JSONObject) tableAliashMapObject.get(aliasIndex);
						String currAlias = (String) tblAliasObj.get("aliasID");
						if ( currAlias.equals(currColTblAlias)){
							tablePhysicalName.add((String)tblAliasObj.get("physical"));
							tableID.add((String)tblAliasObj.get("uniqueID"));
							log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
									"Table Physical Name: " + (String)tblAliasObj.get("physical"), null);	
							log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
									"Table Unique ID: " + (String)tblAliasObj.get("uniqueID"), null);	
							break;
						}
					}

					// objectNameMap is keyed by "<uniqueID>.<physicalName>" for columns and by
					// "<uniqueID>" alone for tables. The mapped alias becomes the XML element
					// name.
					String currColAlias = (String)objectNameMapObject.get(tableID.get(i) + "." + columnPhysicalName.get(i));
					columnAlias.add(currColAlias);
					log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
							"Column Alias: " + currColAlias, null);	
				}

				while (rs.next()) {
					HashMap <String, Element> tableGroupNodes  = new HashMap <String, Element>();
					HashMap <String, String> tableGroupNodesKeys  = new HashMap <String, String>();

					for (int i = 1; i <= columnCount; i++) {
						String colElementName = BusinessObjectUtil
								.encodeName(columnAlias.get(i), '_');

						Element colElement = xmldoc
								.createElement(colElementName);
						String colValue = "";
						Node colValueTextNode = null;
						// Binary types are Base64-encoded. Every other type is read as a string,
						// and a SQL NULL becomes an empty string.
						escapeCol[i] = true;
						switch (types.get(i)) {
						case Types.BLOB:
						case Types.LONGVARBINARY:
						case Types.VARBINARY:
						case Types.BINARY:
						case Types.JAVA_OBJECT:
							byte[] bdata = rs.getBytes(i);
							if (bdata != null) {
								colValue = java.util.Base64.getEncoder().encodeToString(bdata);
							}
							escapeCol[i] = false;
							break;
						default:
							colValue = rs.getString(i);
							if (colValue == null){
								colValue = "";
							}
							break;
						}
						colValueTextNode = xmldoc.createTextNode(colValue);
						colElement.appendChild(colValueTextNode);
						// A row holds one element per table alias, and every column of that table
						// is appended under it in column order.
						Element tableNode = tableGroupNodes.get(tableAlias.get(i));
						if ( tableNode == null){
							String tableElementAlias = (String)objectNameMapObject.get(tableID.get(i));
							tableNode = xmldoc.createElement(BusinessObjectUtil.encodeName(tableElementAlias, '_'));
							tableGroupNodes.put(tableAlias.get(i), tableNode);
						}
						tableNode.appendChild(colElement);

						// The group key is every column value of that table in the row, joined by
						// commas. For example, ID=7 and NAME=Ann give "7,Ann". Rows with equal
						// keys count as the same parent record later. Because NULL maps to "", a
						// NULL and an empty string compare equal.
						String tableNodeKey = tableGroupNodesKeys.get(tableAlias.get(i));
						if ( tableNodeKey == null){
							String tableElementAlias = (String)objectNameMapObject.get(tableID.get(i));
							tableNodeKey = colValue;
							tableGroupNodesKeys.put(tableAlias.get(i), tableNodeKey);
						} else {
							tableGroupNodesKeys.put(tableAlias.get(i), tableNodeKey + "," + colValue);
						}
					}
					feedEntries.add(tableGroupNodes);
					feedEntriesTableGroupKeys.add(tableGroupNodesKeys);

				}
				rs.close();
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
				"\nTest End: Success", null);
			} catch (GeneratorException ge) {
				throw ge;
			} catch (SQLException sqle) {
				String msgCode = BusinessObjectMsgCodes.getMessageId(
						BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_SQL_EXECUTION,
						"E");
				String message = msgCode + ": " + i18n.getString(msgCode)
						+ " " + sqle.getLocalizedMessage();
				log.log(pluginId, "BusinessObjectPlugin: Entryid " + entryId
						+ " ", ILog.STATUS_ERROR, message, sqle);
				throw new GeneratorException(
						BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_SQL_EXECUTION,
						message, sqle);
			} catch (Exception e) {
				String msgCode = BusinessObjectMsgCodes.getMessageId(
						BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_SQL_EXECUTION, "E");
				String message = msgCode + ": " + i18n.getString(msgCode)
						+ " " + e.getLocalizedMessage();
				log.log(pluginId, "BusinessObjectPlugin: Entryid " + entryId
						+ " ", ILog.STATUS_ERROR, message, e);
				throw new GeneratorException(
						BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_SQL_EXECUTION, message, e);
			} finally {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pStmt != null) {
					pStmt.close();
					pStmt = null;
				}
				if (conn != null) {
					conn.close();
					conn = null;
				}
			}

			// Process the collected feed entries into a single nested tree structure element
			// representing the relationship between parent elements and their child
			// (many-to-one) elements.
			Set<String> keys = tableRelationshipObject.keySet();
			Iterator<String> keyIter = keys.iterator();
			String firstKey = "";

			// This loop below tries to find a starting node for the tree when there is relationship
			// available. All the starting node ended with "_t1" since the starting table will always
			// have the table suffix number 1.
			while(keyIter.hasNext()){
				firstKey = keyIter.next();
				if ( firstKey.endsWith("_t1")){
					break;
				}
			}

			// For the case that there is relationship but with no result rows, the starting node
			// will be advanced to the next (ending) node. For example, the relationship here is
			// A to B to C. In this case, the more likely result row would be from A to B since
			// B to C does not have any result rows. Starting node will be advanced from A to B here.
			boolean done = false;
			// Advances through the remaining keys in key-set iteration order until some row holds
			// an element for the candidate's alias. If none does, firstKey is reset to "" and the
			// fallback below applies.
			if (! firstKey.equals("")){
				while(!done) {
					// For example, "orders_t1" gives alias "t1", which is the key used in the
					// per-row maps.
					String tableAlias = firstKey.substring(firstKey.lastIndexOf("_") + 1);
					for (int i=0; i<feedEntriesTableGroupKeys.size(); i++){
						if ( feedEntriesTableGroupKeys.get(i).get(tableAlias) != null){
							done=true;
							break;
						}
					}
					if ( done == false){
						if (keyIter.hasNext()){
							firstKey = keyIter.next();
							continue;
						} else {
							done = true;
							firstKey = "";
						}
					}
				}
			}

			// Selecting the very first node happens when there is no relationship at all in the object.
			// In this case, the first table (which actually has only one table) will be used as the
			// starting node for the recursive tree traversal.
			if (firstKey.equals("")){
				if (feedEntriesTableGroupKeys.size() > 0 ){
					HashMap<String, String> map = feedEntriesTableGroupKeys.get(0);
					Set<String> childKeys = map.keySet();
					Iterator it = childKeys.iterator();
					firstKey = it.next().toString();
				} else {
					// No more result, so we pick anything here
					firstKey = "noFeedResults";
				}
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
				"No relationship, which means it only has one table.", null);
			}

			// Go to method to process the tree
			finalFeedEntries = groupedFeedEntries (null, firstKey, tableRelationshipObject, null, feedEntries, feedEntriesTableGroupKeys, log, pluginId);
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
					"Final feed entries count: " + finalFeedEntries.size(), null);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			OutputFormat of = new OutputFormat("XML", "UTF-8", true);
			XMLSerializer serializer = new XMLSerializer(out, of);
			serializer.asDOMSerializer();

			// Create feed element
			Element root = xmldoc.createElement("feed");
			// The namespace is set as a plain xmlns attribute on elements created without a
			// namespace, so the serialized output still declares the Atom namespace.
			root.setAttribute("xmlns", FEED_NS);

			// Add title
			Element feedTitle = xmldoc.createElement("title");
			Node feedTitleText = xmldoc.createTextNode(entry.getTitle());
			feedTitle.appendChild(feedTitleText);
			root.appendChild(feedTitle);

			// Add id
			Element feedID = xmldoc.createElement("id");
			Node feedIDText = xmldoc.createTextNode(entry.getUrl());
			feedID.appendChild(feedIDText);
			root.appendChild(feedID);

			// Add updated
			Element feedUpdated = xmldoc.createElement("updated");
			Node feedUpdatedText = xmldoc.createTextNode(formatDate(new Date()));
			feedUpdated.appendChild(feedUpdatedText);
			root.appendChild(feedUpdated);

			// Add generator
			Element feedGenerator = xmldoc.createElement("generator");
			Node generatorText = xmldoc.createTextNode(FEED_GENERATOR);
			feedGenerator.appendChild(generatorText);
			root.appendChild(feedGenerator);

			// Add each row to the feed as an entry
			if (finalFeedEntries.size() > 0) {
				for (int i = 0; i < finalFeedEntries.size(); i++) {
					// Create entry element
					Element feedEntry = xmldoc.createElement("entry");
					feedEntry.setAttribute("xmlns", FEED_NS);

					// Add title, {i+1}
					Element entryTitle = xmldoc.createElement("title");
					Node entryTitleText = xmldoc.createTextNode(FEED_ENTRY_TITLE
							+ (i + 1));
					entryTitle.appendChild(entryTitleText);
					feedEntry.appendChild(entryTitle);

					// Add id
					Element entryID = xmldoc.createElement("id");
					// Entry ids and titles come from the position in the list. For example, the
					// third entry gets "urn:uuid:3" and "Item 3", so ids are not stable across
					// reorderings of the result.
					Node entryIDText = xmldoc.createTextNode(FEED_ENTRY_ID_PREFIX
							+ (i + 1));
					entryID.appendChild(entryIDText);
					feedEntry.appendChild(entryID);

					// Add current timestamp for updated
					Element entryUpdated = xmldoc.createElement("updated");
					Node entryUpdatedText = xmldoc.createTextNode(formatDate(new Date()));
					entryUpdated.appendChild(entryUpdatedText);
					feedEntry.appendChild(entryUpdated);

					// Add summary
					Element entrySummary = xmldoc.createElement("summary");
					Node entrySummaryText = xmldoc
							.createTextNode(FEED_ENTRY_SUMMARY + (i + 1));
					entrySummary.setAttribute("type", "text");
					entrySummary.appendChild(entrySummaryText);
					feedEntry.appendChild(entrySummary);

					// Create content element and append the grouped
					// element as its child
					Element content = xmldoc.createElement("content");
					content.setAttribute("type", "application/xml");

					content.appendChild(finalFeedEntries.get(i));
					feedEntry.appendChild(content);

					// Add entry to the feed
					root.appendChild(feedEntry);
				}
			}

			// Serialize the entire xml document into a stream
			serializer.serialize(root);

			// Generate feed content
			return new BasicFeedContent(out.toByteArray(), entry.getLifeTime());

		} catch (GeneratorException ge) {
			throw ge;
		} catch (Exception e) {
			throw new GeneratorException(e);
		}
	}

	/*
	 * The main purpose of this method is to process a linear list of elements with contents
	 * into a nested elements. The key here is that the linear list contains elements from
	 * the joined table and when the elements are part of a joined table, the child table
	 * fields are supposed to be included/nested below the parent table fields.
	 * 
	 * The algorithm:
	 * > Entry: uniqueID of a table. uniqueID is used instead of names since there can be two
	 *    tables with the same name. In addition to that, uniqueID
	 *    has the table alias or suffix number attached to it.
	 * > Finds any child table that is related to this parent table.
	 * > For each of the child table, first compare the parent table rows to find a group of
	 *    duplicates. This duplicates will have the same content. For those rows with same
	 *    content, the child table will be referenced using its index number and comparison
	 *    for grouping will be done by a recursive call. The child elements are appended
	 *    to the first element from the duplicates list. The duplicates will be discarded.
	 * > At the top level the grouped elements are returned to the caller.
	 *  
	 */

	private static Vector <Element> groupedFeedEntries (Vector<Integer> indexToCheck, String tableID, JSONObject tableRelationshipObject, Element parentNode, Vector<HashMap<String, Element>> feedEntries, Vector<HashMap<String, String>> feedEntriesTableGroupKeys, ILog log, String pluginId){
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
				"Grouping Feed Entries for " + tableID, null);
		if (indexToCheck == null){
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
					"Checking all entries", null);
		} else {
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
					"Size of indexToCheck = " + indexToCheck.size(), null);
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO,
					"indexToCheck = " + indexToCheck.toString(), null);
		}
		Vector<Element> currentGroup = new Vector<Element>();
		String parentTblAlias = tableID.substring(tableID.lastIndexOf("_") + 1);
		boolean middleTableSkipped = false;

		HashMap<String, Vector<Integer>> tableKeyToEntryIndex = new HashMap<String, Vector<Integer>>();
		if ( indexToCheck != null){
			//Compare for duplicate(s) inside entries that only available in the indexToCheck
			for (int i = 0; i<indexToCheck.size(); i++){
				int currentIndex = indexToCheck.get(i);
				String keyToCheck = feedEntriesTableGroupKeys.get(currentIndex).get(parentTblAlias);
				// A row with no element for this table ends the scan. Its related tables are then
				// grouped directly against the same rows and the same parentNode, so the missing
				// table's level is skipped.
				if ( keyToCheck == null){
					log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Can't find anything for " + parentTblAlias + ", skipping to next level." ,null);
					middleTableSkipped = true;
					break;
				}
				if (!tableKeyToEntryIndex.containsKey(keyToCheck)){
					Vector<Integer> indexList = new Vector <Integer>();
					indexList.add(currentIndex);
					String uniqueKey = feedEntriesTableGroupKeys.get(currentIndex).get(parentTblAlias); 
					tableKeyToEntryIndex.put(uniqueKey, indexList);
				} else {
					tableKeyToEntryIndex.get(feedEntriesTableGroupKeys.get(currentIndex).get(parentTblAlias)).add(currentIndex);
				}
			}
			log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Number of grouped entries: " + tableKeyToEntryIndex.size(), null);
		} else {
			// At the top level every row is grouped. A row lacking this alias falls under the null
			// key, which HashMap allows.
			for (int i = 0; i<feedEntriesTableGroupKeys.size(); i++){
				if (!tableKeyToEntryIndex.containsKey(feedEntriesTableGroupKeys.get(i).get(parentTblAlias))){
					Vector<Integer> indexList = new Vector <Integer>();
					indexList.add(i);
					String uniqueKey = feedEntriesTableGroupKeys.get(i).get(parentTblAlias); 

					tableKeyToEntryIndex.put(uniqueKey, indexList);
				} else {
					tableKeyToEntryIndex.get(feedEntriesTableGroupKeys.get(i).get(parentTblAlias)).add(i);
				}
			}
			log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Checking TOP level entries, number of grouped entries = " + tableKeyToEntryIndex.size(), null);
		}
		String relatedTables = (String)tableRelationshipObject.get(tableID);
		if ( relatedTables != null){
			String[] relatedTblArray = relatedTables.split(",");
			if ( middleTableSkipped ){
				for (int relTblIndex = 0; relTblIndex < relatedTblArray.length; relTblIndex++){
					String relatedTblID = relatedTblArray[relTblIndex];
					log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Skipping middle table, recalling next level table: " + relatedTblID, null);
					groupedFeedEntries(indexToCheck, relatedTblID, tableRelationshipObject, parentNode, feedEntries, feedEntriesTableGroupKeys, log, pluginId);
				}
			} else {
				// Groups are visited in HashMap order, so the output order need not follow the
				// result-row order.
				Collection<Vector<Integer>> groupedNodeList = tableKeyToEntryIndex.values();
				for (Iterator<Vector<Integer>> gnlIter = groupedNodeList.iterator(); gnlIter.hasNext();){
					Vector<Integer> listForChildTable = gnlIter.next(); 
					// The first row of each duplicate group supplies the element that is kept.
					// Children found in all rows of the group are appended to it, and the other
					// rows' elements for this table are dropped.
					Element firstOfDups = feedEntries.get(listForChildTable.get(0)).get(parentTblAlias);
					for (int relTblIndex = 0; relTblIndex < relatedTblArray.length; relTblIndex++){
						String relatedTblID = relatedTblArray[relTblIndex];
						// The return value is ignored, because a nested call attaches its elements
						// to firstOfDups rather than returning them.
						groupedFeedEntries(listForChildTable, relatedTblID, tableRelationshipObject, firstOfDups, feedEntries, feedEntriesTableGroupKeys, log, pluginId);
					}

					if (indexToCheck == null){
						log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Adding node to the final list: " + firstOfDups.getTextContent(), null);
						currentGroup.add(firstOfDups);
					} else if ( parentNode != null) {
						log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Adding node: " + firstOfDups.getTextContent() + " to parent " + parentNode.getTextContent(), null);
						parentNode.appendChild(firstOfDups);
					} else {
						log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_ERROR, "Internal error. Both indexToCheck and parentNodes are null.", null);
					}
				}
			}
		} else {
			// A table with no related tables is a leaf. It adds one element per distinct key,
			// either to the top-level list or under the parent.
			Collection<Vector<Integer>> groupedNodeList = tableKeyToEntryIndex.values();
			for(Iterator<Vector<Integer>> gnlIter = groupedNodeList.iterator(); gnlIter.hasNext();){
				Vector<Integer> currList = gnlIter.next();
				Element firstOfDups = feedEntries.get(currList.get(0)).get(parentTblAlias);
				if ( parentNode == null){
					log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Adding node to the final list: " + firstOfDups.getTextContent(), null);
					currentGroup.add(firstOfDups);
				} else {
					log.log(pluginId,"BusinessObjectPlugin",ILog.STATUS_INFO, "Appending child: " + firstOfDups.getTextContent() + " to " + parentNode.getTextContent(), null);
					parentNode.appendChild(firstOfDups);
				}
			}
		}

		return currentGroup;
	}

	/**
	 * Create a cache key for an entry. If the cache life time is zero then
	 * caching is disabled. Else format the following into the cache key.
	 * 
	 * @param entry
	 *            IEntry to create the cache key for
	 * @param parameters
	 *            Map<String,String> containing the request parameters
	 * @return the cache key derived from the above inputs.
	 */
	@Override
	public String getCacheKey(IEntry entry, Map<String, String> parameters) {

		// Determine if caching is disabled
		if (entry.getLifeTime() == 0) {
			// A null key tells the caller that this entry's feed is not cached.
			return null;
		}

		StringBuffer key = new StringBuffer();
		// Append the entry id
		key.append(entry.getObjectId()).append("_");

		// Append the entry attributes
		key.append("a_");
		Map<String, String> attributes = entry.getAttributes();
		// Only the LDMFileLocation and filedata attributes are part of the key. Changing any other
		// attribute, including the SQL, does not change the key.
		for (String name : attributes.keySet()) {
			if (name.contentEquals("LDMFileLocation")
					|| name.contentEquals("filedata")) {
				key.append(name).append(":").append(attributes.get(name)).append("_");
			}
		}

		// Append the entry parameters
		key.append("ep_");
		Map<String, IParameter> params = entry.getParameters();
		for (String name : params.keySet()) {
			// An entry parameter contributes only its id. Its value enters the key only through
			// the request parameters below.
			key.append(params.get(name).getId()).append(":").append("_");
		}

		// Append the request parameters
		key.append("rp_");
		// Parts follow map iteration order. For example, entry 42 with request parameter city=Rome
		// gives "42_a_ep_rp_city:Rome_r_" when there are no listed attributes, entry parameters or
		// resources.
		for (String name : parameters.keySet()) {
			key.append(name).append(":").append(parameters.get(name)).append("_");
		}

		// Append the resources
		key.append("r_");
		Map<String, IResource> resources = entry.getResources();
		for (String name : resources.keySet()) {
			key.append(resources.get(name).getId()).append(":").append("_");
		}

		return key.toString();
	}
}
