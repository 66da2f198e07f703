/*
 * Imports exported catalog XML: it parses and validates the text, turns each feed element into
 * table rows, and either gives a single non-mashup feed to FeedImport or gives all feeds to
 * MashupDependantsImport. A version check on the root element's mh_version attribute runs first
 * and can stop the whole import. The settings given to the constructor decide which importer
 * constructors are used, where import parameters come from, and whether URL mappings are kept for
 * the caller. The other public methods look up and edit table and column elements in a parsed
 * document, and they raise an older revision document to the current version.
 */
package com.ibm.mashuphub.tools.imports;

import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.core.util.UUID;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.tools.DTDResolver;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.XMLValidator;
import com.ibm.mashuphub.tools.exception.ImportException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportHelper {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\n" + "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(ImportHelper.class);
	/**
	 * Read once when the class loads, so a later change to the logging level has no effect on this
	 * flag.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();

	/**
	 * Picks the importer constructors that receive the decrypt key, and decides whether URL
	 * mappings are copied back after an import.
	 */
	private boolean isCommandLine = false;
	private String pwdDecryptKey = null;
	/**
	 * When not null, these parameters take the place of the exportUIParams section read from the
	 * XML.
	 */
	private Map<String, String> importParams = null;

	/**
	 * Stays null when the no-argument constructor is used, so getUrlMappings then returns null.
	 */
	private Map<String, String> urlMappings;

	public ImportHelper() {

	}

	public ImportHelper(boolean isCommandLine, String pwdDecryptKey, Map<String, String> importParams) {
		this.isCommandLine = isCommandLine;
		this.pwdDecryptKey = pwdDecryptKey;
		this.importParams = importParams;
		this.urlMappings = new HashMap<String, String>();
	}

	/**
	 * Returns the importer's result map; if the versions are incompatible, it instead returns a
	 * map whose key "0" holds a one-element list with the mismatch message, and nothing is
	 * imported.
	 */
	public Map importCatalogEntry(String xmlString, String loginUser) throws Exception {

		Map result = null;
		Document doc = parseExportedXML(xmlString);
		String versionMismatch = checkExportImportVersions(doc.getDocumentElement());
		if (versionMismatch != null) {
			// if versions are not compatible don't allow the import at all.
			List<String> importResult = new LinkedList<String>();
			importResult.add(versionMismatch);
			result = new HashMap<String, String>(1);
			result.put(String.valueOf(0), importResult);
			if (isDebug)
				log.debug("Warning: Skipped import of object due to version mismatch...");
			return result;
		}

		List feedList = readExportedXML(doc);

		int success = 0;
		if (feedList != null && feedList.size() > 0) {
			Map feedData = (LinkedHashMap) feedList.get(0);
			String feedType = (String) feedData.keySet().iterator().next();
			// Only a lone feed whose type is not "mashup" takes the simple path; two or more
			// feeds, or a mashup, go to MashupDependantsImport with the whole list.
			if (feedList.size() == 1 && feedType != null && !feedType.equals("mashup")) {
			
				// This is the table list of the first feed only, as built by readExportedXML.
				List tablesData = (List) feedData.get(feedType);
				if (tablesData != null && tablesData.size() > 0) {
					try {
						FeedImport feedImport = null;
						if (this.isCommandLine)
							feedImport = new FeedImport(isCommandLine, pwdDecryptKey);
						else
							feedImport = new FeedImport();
						result = feedImport.importEntry(tablesData, loginUser, importParams != null ? importParams : readUIParamsFromExportedXML(doc));
						if (isCommandLine)
							urlMappings = feedImport.getUrlMappings();
					} catch (ImportException imExcep) {
						if (isDebug)
							log.debug(" Error in importing the feedType :: " + feedType + " :: Reason :: " + imExcep.getLocalizedMessage());
						throw imExcep;
					}
				}
			} else {
				MashupDependantsImport mashupDependantsImport = null;
				if (this.isCommandLine)
					mashupDependantsImport = new MashupDependantsImport(isCommandLine, pwdDecryptKey);
				else
					mashupDependantsImport = new MashupDependantsImport(false, null);
				// Gives the dependants importer the source ports and server names before
				// importing, so it has them when it rewrites links.
				readSourceSysInfoFromXml(xmlString, mashupDependantsImport);
				result = mashupDependantsImport.importEntries(feedList, loginUser);
				if (isCommandLine)
					urlMappings = mashupDependantsImport.getUrlMappings();
			}
		}
		return result;
	}

	public List readExportedXML(String xmlString) throws Exception {
		return readExportedXML(parseExportedXML(xmlString));
	}

	/**
	 * Builds a list with one single-key map per usable feed, from feed type to its tables in
	 * document order; for example,
	 * <feed><objects><objecttype>feed</objecttype><objectid>5</objectid></objects></feed> becomes
	 * [{feed=[{objects={objecttype=feed, objectid=5}}]}].
	 */
	public List readExportedXML(Document doc) throws Exception {

		List feedsList = null;

		doc.getDocumentElement().normalize();
		if (isDebug)
			log.debug("Root element of the exporting xml doc is " + doc.getDocumentElement().getNodeName());

		// getElementsByTagName matches feed elements at any depth, not only direct children of the
		// root.
		NodeList totalFeeds = doc.getElementsByTagName("feed"); // only feeds tag child elements
		int countFeeds = totalFeeds.getLength();
		if (isDebug)
			log.debug(" total no.of exported feeds :::: " + countFeeds);

		Map exportedData = null;
		String feedType = null;
		feedsList = new LinkedList();
		// for each feed collect the feed and its related table data.
		List<Map<String, Map<String, Object>>> tablesData = null;
		for (int i = 0; i < countFeeds; i++) {
			// A new LinkedHashMap is made for each feed, so every list entry holds exactly one
			// key.
			exportedData = new LinkedHashMap<String, List<Map<String, Map<String, Object>>>>();
			feedType = null;
			Node currentTable = totalFeeds.item(i);
			if (currentTable.getNodeType() == Node.ELEMENT_NODE) {
				NodeList tablesList = currentTable.getChildNodes();
				int count = tablesList.getLength();
				tablesData = new ArrayList<Map<String, Map<String, Object>>>();
				for (int j = 0; j < count; j++) {
					Node curTable = tablesList.item(j);
					Map<String, Map<String, Object>> tableMap = null;
					Map<String, Object> colValData = null;
					if (curTable.getNodeType() == Node.ELEMENT_NODE) {
						tableMap = new LinkedHashMap<String, Map<String, Object>>();
						colValData = new LinkedHashMap<String, Object>();
						String curTableName = curTable.getNodeName();
						NodeList detailTable = curTable.getChildNodes();
						int detailCount = detailTable.getLength();
						for (int k = 0; k < detailCount; k++) {
							Node node = detailTable.item(k);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								String colName = node.getNodeName();
								Object colValue = node.getTextContent();

								// The feed type comes only from the objecttype column of an
								// objects table; if the last such column in a feed is empty, the
								// type is the empty string.
								if (curTableName.equals("objects") && colName.equals("objecttype"))
									feedType = (String) colValue;

								if (colName != null && colValue != null)
									colValData.put(colName, colValue);
							}
						}
						// A table with no element children is dropped, so an empty table element
						// adds no row.
						if (colValData != null && colValData.size() > 0)
							tableMap.put(curTableName, colValData);
					}
					if (tableMap != null && tableMap.size() > 0)
						tablesData.add(tableMap);
				}
				// A feed is skipped if it has no objects/objecttype or no non-empty tables.
				if (feedType != null && tablesData.size() > 0) {
					exportedData.put(feedType, tablesData);
					feedsList.add(exportedData);
				}
			}
		}

		return feedsList;	
	}

	/**
	 * Parses the XML text a second time and copies the first sourceSysInfo element's ports, source
	 * URL names and import parameters into the importer.
	 */
	private void readSourceSysInfoFromXml(String xmlString, MashupDependantsImport mashImport) throws Exception {

		Document doc = parseExportedXML(xmlString);

		doc.getDocumentElement().normalize();
		if (isDebug)
			log.debug("Root element of the exporting xml doc is " + doc.getDocumentElement().getNodeName());

		String httpPort = null;
		String sslPort = null;

		Set<String> srcServerURLNames = new HashSet<String>();
		// child elements hold the source ports and the source URL names
		NodeList nodeList = doc.getElementsByTagName("sourceSysInfo");
		Node curNode = nodeList.item(0);
		NodeList childElements = curNode.getChildNodes();
		for (int i = 0; i < childElements.getLength(); i++) {
			Node node = childElements.item(i);
			if (node.getNodeName().equals("defaultPortno"))
				httpPort = node.getTextContent();
			else if (node.getNodeName().equals("securePortno"))
				sslPort = node.getTextContent();
			else if (node.getNodeName().equals("sonoaPortno"))
				mashImport.setSourceFCMPort(node.getTextContent());
			else if (node.getNodeName().equals("srcUrlNames")) {
				// Names are split on commas and empty pieces are dropped, so "a,,b" gives {a, b};
				// nothing is trimmed, so spaces stay part of a name.
				String[] serverNames = node.getTextContent().split(",");
				for (int j = 0; j < serverNames.length; j++)
					if (serverNames[j] != null && serverNames[j].length() > 0)
						srcServerURLNames.add(serverNames[j]);
			}

		}
		mashImport.setSourceServerInfo(srcServerURLNames, httpPort, sslPort);
		// Uses the same order of preference for parameters as the single-feed path in
		// importCatalogEntry.
		mashImport.setImportParams(importParams != null ? importParams : readUIParamsFromExportedXML(doc));
		return;
	}

	public Map<String, String> getUrlMappings() {
		return this.urlMappings;
	}

	/**
	 * Returns null when the versions are compatible, otherwise a localized message. A missing
	 * mh_version attribute comes back from DOM as "", which counts as a mismatch.
	 */
	private String checkExportImportVersions(Element docElem) {
		String srcServerVersion = docElem.getAttribute("mh_version");
		String thisServerVersion = ProductInfo.getInstance().getShortVersionString();

		boolean mismatch = false;

		if (srcServerVersion == null || srcServerVersion.length() == 0) {
			mismatch = true;
		} else if (!srcServerVersion.equals(thisServerVersion)) {
			String srcVer[] = srcServerVersion.split("\\.");
			String thisVer[] = thisServerVersion.split("\\.");

			for (int i = 0; i < srcVer.length; i++) {
				if (i >= thisVer.length) {
					mismatch = true;
					break;
				}
				if (!srcVer[i].equals(thisVer[i])) {
					if (i < srcVer.length - 1) {
						mismatch = true;
						break;
					}
				}
			}
		}

		return !mismatch ? null : ImportExportUtil.getNLSString("CDHUB1616E.catalogFederation.version.mismatch",
				thisServerVersion);
	}

	/**
	 * Method to read exported string and convert it to XML Document.
	 * 
	 * @param xmlString
	 * @return document representation of the given xml data.
	 * @throws Exception
	 */
	public Document parseExportedXML(String xmlString) throws Exception {

		// Gives back null for null input instead of throwing.
		if (xmlString == null)
			return null;

		xmlString = xmlString.trim();
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// external entities are not resolved from imported data
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		XMLValidator xmlValidator = new XMLValidator();
		// The validator collects parse errors through the error handler, and its flag is read
		// after parsing to decide whether to reject the document.
		docBuilder.setErrorHandler(xmlValidator);
		docBuilder.setEntityResolver(new DTDResolver());
		// The text is encoded as UTF-8 bytes, so the parser detects the encoding from those bytes.
		Document doc = docBuilder.parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));

		boolean invalidXML = xmlValidator.isValid();
		if (invalidXML) {
			if (isDebug)
				log.debug(" Invalid xml ::::: " + xmlString);
			throw new ImportException("Invalid exported XML ::: Not matching FeedExportSchema.dtd ");
		} else {
			if (isDebug)
				log.debug(" Valid xml ::::: " + xmlString);
		}
		return doc;
	}

	/**
	 * Returns null unless there is exactly one exportUIParams element. Every child node is copied,
	 * not only elements, so whitespace text between the elements is stored under the DOM name
	 * #text.
	 */
	private Map<String, String> readUIParamsFromExportedXML(Document doc) {
		Map<String, String> uiParams = null;

		NodeList nodeList = doc.getElementsByTagName("exportUIParams");
		if (nodeList.getLength() == 1) {
			Node node = nodeList.item(0);
			NodeList nl = node.getChildNodes();
			uiParams = new HashMap<String, String>();
			int sz = nl.getLength();
			for (int i = 0; i < sz; i++) {
				Node p = nl.item(i);
				uiParams.put(p.getNodeName(), p.getTextContent());
			}
		}

		return uiParams;
	}

	/**
	 * Looks only at direct children of the root as feeds. It finds the feed whose objects table
	 * has a first objectid equal to objectId, then returns that feed's first table named
	 * tableName, or null.
	 */
	public Element getTableNodeByObjectId(String tableName, int objectId, Document doc) {

		if (tableName == null || doc == null)
			return null;

		Element docElem = doc.getDocumentElement();
		NodeList feeds = docElem.getChildNodes();
		if (feeds == null)
			return null;

		boolean foundFeed = false;
		String oidStr = String.valueOf(objectId);
		Node currFeed;
		Node currTable;
		String tName;
		NodeList tables;
		int numTables;
		int numFeeds = feeds.getLength();
		// The outer loop ends once the feed is found, so only the first matching feed is searched.
		for (int i = 0; i < numFeeds && !foundFeed; i++) {
			currFeed = feeds.item(i);
			if (currFeed == null || currFeed.getNodeType() != Node.ELEMENT_NODE)
				continue;
			tables = currFeed.getChildNodes();
			if (tables == null)
				continue;
			numTables = tables.getLength();
			for (int j = 0; j < numTables; j++) {
				currTable = tables.item(j);
				if (currTable == null || currTable.getNodeType() != Node.ELEMENT_NODE)
					continue;
				tName = currTable.getNodeName();
				if (!foundFeed && tName.equals("objects")) {
					String oidCol = "objectid";
					NodeList nl = ((Element) currTable).getElementsByTagName(oidCol);
					// An objects table without an objectid column is passed over, and the search
					// goes on with the next table in the same feed.
					if (nl == null || nl.getLength() == 0)
						continue;
					if (!oidStr.equals(nl.item(0).getTextContent()))
						break; // this feed entry is not match. Break here.
					foundFeed = true;
					if (tableName.equals("objects"))
						return (Element) currTable;
					// Restarting at -1 rescans the feed from its first table, so a wanted table
					// that comes before objects is still found; foundFeed stops the objects branch
					// from running again.
					j = -1; // reset the loop and find other table.
					continue;
				}
				if (foundFeed && tName.equals(tableName))
					return (Element) currTable;
			}
		}
		return null;
	}

	/**
	 * Gathers at most one table per feed, the first child with the given name, from the root's
	 * direct children; it returns an empty list and not null when nothing matches.
	 */
	public List<Element> getAllNodesForTable(String tableName, Document doc) {
		List<Element> tableList = new ArrayList<Element>();
		if (tableName == null || doc == null)
			return tableList;
		Element docElem = doc.getDocumentElement();
		NodeList feeds = docElem.getChildNodes();
		if (feeds == null)
			return tableList;
		Node currFeed;
		Node currTable;
		String currTName;
		NodeList tables;
		int numTables;
		int numFeeds = feeds.getLength();
		for (int i = 0; i < numFeeds; i++) {
			currFeed = feeds.item(i);
			if (currFeed == null || currFeed.getNodeType() != Node.ELEMENT_NODE)
				continue;
			tables = currFeed.getChildNodes();
			if (tables == null)
				continue;
			numTables = tables.getLength();
			for (int j = 0; j < numTables; j++) {
				currTable = tables.item(j);
				if (currTable == null || currTable.getNodeType() != Node.ELEMENT_NODE)
					continue;
				currTName = currTable.getNodeName();
				if (tableName.equals(currTName)) {
					tableList.add((Element) currTable);
					break;
				}
			}
		}
		return tableList;
	}

	/**
	 * Changes only the first descendant with columnName and never creates a column, so a missing
	 * column is left missing. A null value removes the column's text children, leaving the element
	 * empty.
	 */
	public void setColumnInTableNode(Element tableNode, String columnName, String columnValue) {
		if (tableNode == null || columnName == null)
			return;
		NodeList nl = tableNode.getElementsByTagName(columnName);
		if (nl == null || nl.getLength() == 0) {
			return;
		}
		Node colNode = nl.item(0);
		if (columnValue == null) {
			NodeList nodesToRemove = colNode.getChildNodes();
			if (nodesToRemove == null || nodesToRemove.getLength() == 0) {
				return;
			}
			int sz = nodesToRemove.getLength();
			for (int i = 0; i < sz; i++) {
				Node child = nodesToRemove.item(i);
				if (child != null && child.getNodeType() == Node.TEXT_NODE)
					colNode.removeChild(child);
			}
		} else
			colNode.setTextContent(columnValue);
	}

	/**
	 * Parse errors, including those from the validator, are wrapped in HubException.
	 */
	public Element upgradeRevisionXML(String objectId, int revId, String revXML) throws HubException {

		Document revDoc = null;
		try {
			revDoc = parseExportedXML(revXML);
		} catch (Exception e) {
			throw new HubException(e);
		}

		return upgradeRevisionXML(objectId, revId, revDoc);

	}

	/**
	 * A HubException from the upgrade is rethrown as it is; any other exception is wrapped.
	 */
	public Element upgradeRevisionXML(String objectId, int revId, Document revDoc) throws HubException {
		try {
			return upgradeRevXMLFor3001(objectId, revId, revDoc);
		} catch (Exception e) {
			if (e instanceof HubException)
				throw (HubException) e;
			throw new HubException(e);
		}

	}

	/**
	 * Sets mh_version to this server's version, so checkExportImportVersions passes this document
	 * when it is imported again. It then gives the objects row the given object id and its stored
	 * UUID, and makes sure each db_conns table has a uuid column.
	 */
	private Element upgradeRevXMLFor3001(String objectId, int revId, Document revDoc) throws Exception {
		// set mh_version attr on document element to be current version
		// set objectId and uuid columns on "objects" row

		Element docElem = revDoc.getDocumentElement();
		docElem.setAttribute("mh_version", ProductInfo.getInstance().getShortVersionString());
		// Integer.parseInt throws for a non-numeric id; the caller wraps that in HubException. If
		// no feed matches, objTableNode is null and the next two calls do nothing.
		Element objTableNode = getTableNodeByObjectId("objects", Integer.parseInt(objectId), revDoc);
		setColumnInTableNode(objTableNode, "objectid", objectId);
		setColumnInTableNode(objTableNode, "uuid", ObjectHelper.getUUID(objectId));

		NodeList nl = null;
		// Backward compatibility for UUID attribute in DB conns table
		Element dbConnNode = getTableNodeByObjectId("db_conns", Integer.parseInt(objectId), revDoc);
		if (dbConnNode != null) {
			nl = dbConnNode.getElementsByTagName("uuid");
			if (nl == null || nl.getLength() == 0) {
				String dbcUUID = null;
				String dbcAlias = null;
				nl = dbConnNode.getElementsByTagName("alias");
				if (nl != null && nl.getLength() > 0) {
					dbcAlias = nl.item(0).getTextContent();
					DBConnsTable dbConns = new DBConnsTable();
					Map<String, String> dbConnRow = dbConns.getDBConnectionByAlias(objectId, dbcAlias);
					if (dbConnRow != null)
						dbcUUID = dbConnRow.get("uuid");
				}

				// A new UUID is used when there is no alias or no stored row for that alias.
				if (dbcUUID == null)
					dbcUUID = UUID.getUUID(); // generate the new one
				createColumnNode("uuid", dbcUUID, dbConnNode, revDoc);
			}
		}

		// Other feeds' db_conns tables that lack a uuid always get a freshly generated one, with
		// no alias lookup.
		List<Element> dbConnTables = getAllNodesForTable("db_conns", revDoc);
		for (Element dbc : dbConnTables) {
			nl = dbc.getElementsByTagName("uuid");
			if (nl != null && nl.getLength() != 0)
				continue;
			String dbcUUID = UUID.getUUID();
			createColumnNode("uuid", dbcUUID, dbc, revDoc);

		}

		// The result is the objects element of the matched feed, or null if none matched.
		return objTableNode;
	}

	/**
	 * Appends a new element after the table's existing children; no check is made for an existing
	 * column with the same name.
	 */
	private void createColumnNode(String colName, String colVal, Element tableNode, Document docNode) {
		Element colNode = docNode.createElement(colName);
		colNode.setTextContent(colVal);
		tableNode.appendChild(colNode);
	}
}
