/*
 * Turns database rows gathered for one or more entries into a "feedexport" XML document, written
 * either to a file or to a string. exportEntry serialises a single map of table name to rows into
 * one file. deepCopyOfExportEntries first asks MashupDependants for the atomic feeds and child
 * mashups reachable from a root mashup, then exports feeds before mashups so each entry follows
 * what it depends on. Password columns are decrypted with the server key and re-encoded for
 * transport, and the isCommandLine and pwdEncryptKey fields set at construction choose how.
 */
package com.ibm.mashuphub.tools.export;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.tools.ImportExportUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

import org.apache.axiom.om.util.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MashupExport extends ExportImpl {

	static final String copyright() {
		// Copyright notice...
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(MashupExport.class);

	private static boolean isDebug = log.isDebugEnabled();

	private static boolean isError = log.isErrorEnabled();
	
	/**
	 * When true, password values are re-encrypted with pwdEncryptKey, and deepCopyOfExportEntries
	 * stops early if a key is needed but absent.
	 */
	private boolean isCommandLine = false;
	
	private String  pwdEncryptKey = null; 

	public MashupExport() {
	}

	/**
	 * The second argument is stored as the key that exported passwords are encrypted with.
	 */
	public MashupExport(boolean isCommandLine, String pwdDecryptKey) {
		this.isCommandLine = isCommandLine;
		this.pwdEncryptKey = pwdDecryptKey;
	}

	/**
	 * Writes one "feed" element holding one child element per row, named after the lower-cased
	 * table, with one child per non-null column; returns true only after the file is closed,
	 * otherwise an exception propagates.
	 */
	@Override
	public boolean exportEntry(Map<String, List<Map<String, Object>>> exportData, 
			String dbPassWord, String filePath ) throws Exception {

		boolean exportFlag = false;
		Element element = null;
		Node node = null;

		Document xmlDocument = new DocumentImpl();
	
		Element root = xmlDocument.createElement("feedexport");
		
		exportMHVersion(root);
		
		Element feedRoot = xmlDocument.createElementNS(null, "feed");

		Iterator exportItr = exportData.keySet().iterator();

		while (exportItr.hasNext()) {

			String tableName = (String) exportItr.next();

			List<Map<String, Object>> tableData = exportData.get(tableName);

			Iterator rowsItr = tableData.iterator();

			// Rows of the resources table are left out of this export entirely.
			if (tableName != null && tableName.equalsIgnoreCase("resources"))
				continue;

			Element tableRoot = null;

			while (rowsItr.hasNext()) {

				tableRoot = xmlDocument.createElementNS(null, tableName.trim()
						.toLowerCase());
				
				Element columnName = null;

				Map<String, Object> curRow = (Map<String, Object>) rowsItr
						.next();

				Iterator rowItr = curRow.keySet().iterator();

				while (rowItr.hasNext()) {

					String colName = (String) rowItr.next();

					columnName = xmlDocument.createElementNS(null, colName
							.trim());

					Object colValue = curRow.get(colName);

					// Skip null values, and empty values of the ACLS table
					if (colValue == null
							|| (colValue.equals("") && (tableName
									.equalsIgnoreCase("ACLS"))))
						continue;

					// Stored connection passwords are decrypted with the server key; with an empty
					// or null dbPassWord the value written stays the server-encrypted text.
					if ((tableName.equalsIgnoreCase("db_conns") && colName.equalsIgnoreCase("dbpwd")) || (tableName.equalsIgnoreCase("connections") && colName.toString().equalsIgnoreCase("password"))) {

						String decryptPwd = PBEHelper.decrypt(colValue.toString());						
						if (isDebug)
							log.debug("Decrypted password from the table ::: " + tableName);
											
						//Encrypt password using the passed key, if any
						if((dbPassWord != null) && (!dbPassWord.equals(""))) {
							// The caller's dbPassWord becomes the encryption key, so the target
							// system needs the same value to read it.
							String encryptPwd = PBEHelper.encrypt(decryptPwd, dbPassWord);
							
							if (isDebug)
								log.debug("Encrypted password from the table ::: " + tableName);
							colValue = encryptPwd.toString();
							
						}
					}
					
					//Query parameters of type password hold a password encrypted by the server. 
					//This needs to be decrypted and then encrypted using the passed key, if any.		
							
							if ((tableName.equalsIgnoreCase("params")) && (colName.equals("parametertype")) && (colValue.toString().equals("password"))) {
								
								//Get the stored password for decryption
								String encryptPwd = (String) curRow.get("defaultvalue");
								// The default value of a password-typed parameter is decrypted
								// and, when dbPassWord is given, re-encrypted and put back into
								// the row, replacing its defaultvalue entry.
								encryptPwd = PBEHelper.decrypt(encryptPwd);
												
								if (isDebug)
									log.debug("Decrypted password from the table ::: " + tableName + " ::: with " + colValue.toString());
								
								//Encrypt password using the passed key, if any			
								if((dbPassWord != null) && (!dbPassWord.equals(""))) {
									encryptPwd = PBEHelper.encrypt(encryptPwd, dbPassWord);
									
									if (isDebug)
										log.debug("After Encryption using commandline encryptKey ::: " + tableName + " ::: with " + colValue.toString());
									curRow.put("defaultvalue",encryptPwd);
								}
							}					
					

					// Binary columns are Base64 encoded into a CDATA section so arbitrary bytes
					// survive as XML text.
					if (colValue instanceof byte[]) {

						byte[] binaryData = (byte[]) colValue;
						
						// Encodes the data
						String cdata = new String(Base64.encode(binaryData));

						//Convert to base64 data in CDATA Section
						node = xmlDocument.createCDATASection(cdata);
						  columnName.appendChild(node);
						  tableRoot.appendChild(columnName);
												

					} else { 
						
						// Every other value, including numbers and dates, is written through
						// toString().
						node = xmlDocument.createTextNode(colValue.toString());

						  columnName.appendChild(node);
						  tableRoot.appendChild(columnName);
						
					}
				}

				if (tableRoot != null)
					feedRoot.appendChild(tableRoot);
			}
			
			// The same feedRoot element is appended on each table pass, so the document has a
			// single "feed" child under "feedexport".
			root.appendChild(feedRoot);
			
		}
		
		xmlDocument.appendChild(root);

		FileOutputStream fos = new FileOutputStream(filePath);

		/* Write content to a file. */
		OutputFormat outputFormat = new OutputFormat("XML", "UTF-8", true);
		outputFormat.setIndent(1);
		outputFormat.setIndenting(true);
		// Only a system id is set, so the output references the DTD without a public id.
		outputFormat.setDoctype(null, "FeedExportSchema.dtd");

		XMLSerializer xmlSerializer = new XMLSerializer(fos, outputFormat);

		xmlSerializer.asDOMSerializer();

		xmlSerializer.serialize(xmlDocument.getDocumentElement());

		fos.close();

		if (isDebug)
			log.debug("xml created in ....." + filePath);

		exportFlag = true;

		return exportFlag;
	}

	/**
	 * Builds the full export of a mashup and its dependencies as a UTF-8 XML string, or returns
	 * "-1" when run from the command line, an entry needs an encryption key and none was supplied.
	 * uiParams may be null; then no UI parameter element is added.
	 */
	public String deepCopyOfExportEntries(String objectId,
			Map<String, String> uiParams,
			Connection connection, Properties propSqls, int sqlCount) throws Exception {
		String xmlString=null;
		// The constructor pushes objectId itself, so the root mashup is always part of the export.
		MashupDependants mashupDependants = new MashupDependants(objectId);
		mashupDependants.recMashupEntryDependsOn(objectId);
		// reorder must follow recMashupEntryDependsOn, since it consumes the child map that the
		// recursion fills. For A depending on B and B on C the map is A:[B], B:[C], C:[], and the
		// rebuilt stack is [A, B, C].
		mashupDependants.reorder();
		Set atomicfeeds = mashupDependants.getAtomicFeeds();
		//order of entries in the stack is the order in which they will be exported
		Stack mashupStack = mashupDependants.getMashupStack();
		Document xmlDocument = new DocumentImpl();
		Element rootElement = xmlDocument.createElement("feedexport");
		
		//add the mashhub version
		exportMHVersion(rootElement);
		
		//Export atomic feeds and related entries
		Iterator itr = atomicfeeds.iterator();
		while(itr.hasNext()){
			String feedObjectId = (String) itr.next();
			Map<String, List<Map<String, Object>>> exportData = getDBEntries(connection, propSqls, sqlCount, feedObjectId);
			if (isCommandLine) { //only if invoked from command-line
				// The check runs per entry before anything of that entry is added, so a "-1"
				// return discards the partly built document.
				boolean isEncryptKeyReq = ImportExportUtil.isEncryptDBKeyRequired(exportData);
				if ( isEncryptKeyReq && ( (pwdEncryptKey == null) || ("".equals(pwdEncryptKey)) ) ) {
					return "-1";
				}
			}
			exportEachEntry(exportData, xmlDocument, rootElement);
		}
		
		//Export mashups and related entries
		int totMashup = mashupStack.size();
		// The size is read once because pop shrinks the stack. Popping [A, B, C] yields C, then B,
		// then A, so children come before the mashups that use them.
		for (int i = 0; i < totMashup; i++){
			//note that entries are exported in topological order
			String mashupObjectId = (String) mashupStack.pop();
			// Each mashup gets its own "feed" element after all atomic feed elements.
			Map<String, List<Map<String, Object>>> exportData = getDBEntries(connection, propSqls, sqlCount, mashupObjectId);
			
			if (isCommandLine) {  //only if invoked from command-line
				boolean isEncryptKeyReq = ImportExportUtil.isEncryptDBKeyRequired(exportData);
				if ( isEncryptKeyReq && ( (pwdEncryptKey == null) || ("".equals(pwdEncryptKey)) ) ) {
					return "-1";
				}
			}
			exportEachEntry(exportData, xmlDocument, rootElement);
		}
		
		Node tempNode = null;
		// Add source server ports and server names
		Element sourceSysInfo = xmlDocument.createElementNS(null, "sourceSysInfo");
		// Source HTTP and SSL ports are recorded, presumably so references to the source server
		// can be recognised on import.
		Element defaultPortno = xmlDocument.createElementNS(null, "defaultPortno");
		tempNode =  xmlDocument.createTextNode(ConfigFileHelper.getHttpPort()+"");
		defaultPortno.appendChild(tempNode);  
		Element securePortno = xmlDocument.createElementNS(null, "securePortno");
		tempNode =  xmlDocument.createTextNode(ConfigFileHelper.getSslPort()+"");
		securePortno.appendChild(tempNode);
		Element sourceServerNames = xmlDocument.createElementNS(null, "srcUrlNames");
		// Server names are joined with a trailing comma after each, for example "a,b,"; an empty
		// or null set gives an empty element.
		StringBuilder sb = new StringBuilder();
		Set<String> srcServerURLNames = ConfigFileHelper.getServerNames();
		if (srcServerURLNames != null) {
			for (String serverRef : srcServerURLNames) {
				sb.append(serverRef); sb.append(",");
			}
		}
		tempNode =  xmlDocument.createTextNode(sb.toString());
		sourceServerNames.appendChild(tempNode);
		sourceSysInfo.appendChild(defaultPortno); sourceSysInfo.appendChild(securePortno); sourceSysInfo.appendChild(sourceServerNames);
		rootElement.appendChild(sourceSysInfo);
		
		//add UI parameters
		if(uiParams !=null){
			// UI parameters are added after sourceSysInfo, as the last child of the root.
			rootElement.appendChild(exportUIParamsAsXML(xmlDocument, uiParams));
		}
		xmlDocument.appendChild(rootElement);
		xmlDocument.normalizeDocument();
		xmlDocument.normalize();
		/* Write content to a string. */
		OutputFormat outputFormat = new OutputFormat(xmlDocument, "UTF-8", true);
		outputFormat.setIndent(1);
		outputFormat.setIndenting(true);
		outputFormat.setDoctype(null, "FeedExportSchema.dtd");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XMLSerializer xmlSerializer = new XMLSerializer(os, outputFormat);
		xmlSerializer.asDOMSerializer();
		xmlSerializer.serialize(xmlDocument);
		os.flush();
		// The bytes were written in UTF-8 by the serializer, so decoding with the same charset
		// keeps non-ASCII text intact.
		xmlString = os.toString("UTF-8");
		return xmlString;
	}

	/**
	 * Appends one "feed" element per table that has rows to rootElement and returns rootElement.
	 * Unlike exportEntry, the resources table is included and passwords are never written in their
	 * server-encrypted form.
	 */
	public Element exportEachEntry(Map<String, List<Map<String, Object>>> exportData,
			Document xmlDocument, Element rootElement) throws Exception{
		// A separate feedRoot per call keeps each entry's tables grouped under its own "feed"
		// element.
		Element feedRoot = xmlDocument.createElementNS(null, "feed");
		Node node = null;
				
		Iterator exportItr = exportData.keySet().iterator();

		while (exportItr.hasNext()) {

			String tableName = (String) exportItr.next();

			List<Map<String, Object>> tableData = exportData.get(tableName);

			Iterator rowsItr = tableData.iterator();

			// Stays null for a table with no rows, so nothing is appended for it.
			Element tableRoot = null;

			while (rowsItr.hasNext()) {

				tableRoot = xmlDocument.createElementNS(null, tableName.trim()
						.toLowerCase());
				
				Element columnName = null;

				Map<String, Object> curRow = (Map<String, Object>) rowsItr
						.next();

				Iterator rowItr = curRow.keySet().iterator();

				while (rowItr.hasNext()) {

					String colName = (String) rowItr.next();

					columnName = xmlDocument.createElementNS(null, colName
							.trim());

					// Columns are visited in the row map's own key order, which sets the order of
					// child elements.
					Object colValue = curRow.get(colName);

					// Skip null values, and empty values of the acls table
					if (colValue == null
							|| (colValue.equals("") && (tableName
									.equalsIgnoreCase("acls"))))
						continue;

					if ((tableName.equalsIgnoreCase("db_conns") && colName.equalsIgnoreCase("dbpwd")) || (tableName.equalsIgnoreCase("connections") && colName.toString().equalsIgnoreCase("password"))) {

						String decryptPwd = PBEHelper.decrypt(colValue.toString());						
						// Only null is tested here; an empty key is filtered earlier by
						// deepCopyOfExportEntries on the command-line path.
						if( isCommandLine && (pwdEncryptKey != null) ){
							colValue = PBEHelper.encrypt(decryptPwd, pwdEncryptKey);
						} else {
							// Outside the command line the decrypted password is only Base64
							// encoded, so the importer can recover it without a key.
							colValue = Base64.encode(decryptPwd.toString().getBytes());
						}
					}
					
					//Query parameters of type password hold a password encrypted by the server. 
					//This needs to be decrypted and then encrypted with the command-line key or Base64 encoded.
							if ((tableName.equalsIgnoreCase("params")) && (colName.equals("parametertype")) && (colValue.toString().equals("password"))) {
								
								//Get the stored password for decryption
								String encryptPwd = (String) curRow.get("defaultvalue");
								// The same server-decrypt and re-encode rule as for connection
								// passwords is applied to the parameter's stored default.
								String password = PBEHelper.decrypt(encryptPwd);
												
								if( isCommandLine &&  (pwdEncryptKey != null) ){
									password = PBEHelper.encrypt(password, pwdEncryptKey);
								} else {
									password = Base64.encode(password.toString().getBytes());
								}
								// The row map is changed in place, so the caller's exportData
								// afterwards holds the re-encoded default value.
								curRow.put("defaultvalue",password);
							}			
						

					if (colValue instanceof byte[]) {

						byte[] binaryData = (byte[]) colValue;
						
						// Encodes the data
						String cdata = new String(Base64.encode(binaryData));

						//Convert to base64 data in CDATA Section
						node = xmlDocument.createCDATASection(cdata);
						  columnName.appendChild(node);
						  tableRoot.appendChild(columnName);
												

					} else {						
						node = xmlDocument.createTextNode(colValue.toString());					
						columnName.appendChild(node);
						tableRoot.appendChild(columnName);						
					}
				}

				if (tableRoot != null)
					feedRoot.appendChild(tableRoot);
			}
			
			// Appending the same feedRoot again for later tables does not duplicate it, since a
			// DOM node has only one parent.
			rootElement.appendChild(feedRoot);
			
		}
		return rootElement;
	}
	
}
