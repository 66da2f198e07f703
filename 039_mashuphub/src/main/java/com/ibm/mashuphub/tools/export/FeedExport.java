/*
 * Turns database rows from getDBEntries, a map of table name to rows where each row maps column
 * name to value, into a "feedexport" XML document. Both exportEntry overloads walk the data the
 * same way: one element per row, named by the lowercased table name, with one child per column
 * that has a value; byte arrays become base64 text in CDATA sections and other values their
 * toString text. Password columns in db_conns and connections, and the defaultvalue of
 * password-type params rows, are decrypted with PBEHelper. The file overload re-encrypts them with
 * a caller's key and writes the document to a file; the string overload base64-encodes the clear
 * value, adds the UI parameters and returns the XML text. Both write the new params defaultvalue
 * back into the caller's row maps.
 */
package com.ibm.mashuphub.tools.export;

import com.ibm.mashuphub.security.PBEHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.axiom.om.util.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A class exports feed entries as xml
 * 
 */
public class FeedExport extends ExportImpl {
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor"
        + "\nPackage: com.ibm.mashuphub\n"
        + "(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
        + "\nUS Government Users Restricted Rights - Use, duplication or"
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."
        + "\n\n";
    }
	private static final Log log = LogFactory.getLog(FeedExport.class);
	/**
	 * Read once at class loading, so later log level changes are not seen here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.tools.export.Exportable#exportEntry(java.util.Map, java.lang.String, java.lang.String)
	 */
	public boolean exportEntry(Map<String, List<Map<String, Object>>> exportData, String dbPassWord, String filePath)throws Exception {
		boolean exportFlag = false;
		Element element = null;
		Node node = null;
        Document xmlDocument = new DocumentImpl();
        Element root = xmlDocument.createElement("feedexport");
        exportMHVersion(root);
        Element feedRoot = xmlDocument.createElementNS(null, "feed");
        // An empty exportData never attaches the feed element, so the root then holds only its
        // version attribute.
        Iterator exportItr = exportData.keySet().iterator();
        while(exportItr.hasNext())
        {
        	String tableName = (String)exportItr.next();
        	List<Map<String, Object>> tableData = exportData.get(tableName);
        	Iterator rowsItr = tableData.iterator();
        	Element tableRoot = null;
        	while(rowsItr.hasNext())
        	{
        		// A new element is made for every row, so a table with three rows gives three
        		// sibling elements of the same name.
        		tableRoot = xmlDocument.createElementNS(null, 
        				                    tableName.trim().toLowerCase());
        		Element columnName = null;
        		Map<String, Object> curRow = (Map<String, Object>)rowsItr.next();
        		Iterator rowItr = curRow.keySet().iterator();
        		while(rowItr.hasNext())
        		{
        			String colName = (String)rowItr.next();
        			columnName = xmlDocument.createElementNS(null, colName.trim());
        			Object colValue = curRow.get(colName);
        			// Null values are always skipped, and empty strings are skipped only for the
        			// ACLS table, so those columns get no child element at all.
        			if(colValue != null && !(colValue.equals("") && tableName.equalsIgnoreCase("ACLS")))
        			{
        				// export tables containing password: decrypt and re-encrypt using
        				// the given key
        				//db_conns , params, connections
        				if((tableName.equalsIgnoreCase("db_conns") && colName.equalsIgnoreCase("dbpwd"))
        						|| (tableName.equalsIgnoreCase("connections") && colName.equalsIgnoreCase("password")))
        				{
        					String decryptPwd = PBEHelper.decrypt(colValue.toString());
        					if(isDebug)
        						log.debug("Decrypted password from the table ::: "+tableName);
        					// With a null or empty key the stored encrypted value is written
        					// unchanged.
        					if(dbPassWord != null && !dbPassWord.equals(""))
        					{
	        					String encryptPwd = PBEHelper.encrypt(decryptPwd, dbPassWord);
	        					if(isDebug)
	            					log.debug("Encrypted password from the table ::: "+tableName+" ::: with "+colValue.toString()+" = "+encryptPwd);
	        					colValue = encryptPwd.toString();
        					}
        				}
        				// The rewritten defaultvalue is put into curRow, so it reaches the XML
        				// only when the row's map yields defaultvalue after parametertype; a
        				// column already written keeps its earlier text.
        				if(tableName.equalsIgnoreCase("params") && 
        						colName.equals("parametertype") && 
        						colValue.toString().equals("password"))
        				{
        					String encryptPwd = (String)curRow.get("defaultvalue");
        					encryptPwd = PBEHelper.decrypt(encryptPwd);
        					if(isDebug)
        						log.debug("Decrypted password from the table ::: "+tableName);
        					// As above, an empty key leaves the stored defaultvalue untouched.
        					if(dbPassWord != null && !dbPassWord.equals(""))
        					{
        						encryptPwd = PBEHelper.encrypt(encryptPwd, dbPassWord);
        						if(isDebug)
        	    					log.debug("After Encryption using commandline encryptKey ::: "+tableName+" ::: with "+colValue.toString()+" = "+encryptPwd);
        						curRow.put("defaultvalue", encryptPwd);
        					}
        				}
        				// Binary columns are base64-encoded so they survive as XML text; CDATA
        				// keeps the text from being escaped.
        				if(colValue instanceof byte[])
        				{
        					byte[] binaryData =  (byte[]) (colValue);
        					String cdata = new String(Base64.encode(binaryData));
    					    node = xmlDocument.createCDATASection(cdata);
    					    columnName.appendChild(node);
                            tableRoot.appendChild(columnName);
        				}
        				else
        				{
	        				node = xmlDocument.createTextNode(colValue.toString());
	    				    columnName.appendChild(node);
	    				    tableRoot.appendChild(columnName);
        				}
        			}
        		}
        		if(tableRoot != null)
        			feedRoot.appendChild(tableRoot);
        	}
        	root.appendChild(feedRoot);
        }
        xmlDocument.appendChild(root);
        // The file is opened only after the document is complete, and the finally block closes it
        // even when serialization fails.
        FileOutputStream fos = new FileOutputStream(filePath);
        try {
        // The arguments are output method, encoding and indenting; the indent of one space
        // follows.
        OutputFormat outputFormat = new OutputFormat("XML","UTF-8", true);
        outputFormat.setIndent(1);
	    outputFormat.setIndenting(true);
	    // Only a system identifier is written in the doctype, with no public identifier.
	    outputFormat.setDoctype(null, "FeedExportSchema.dtd");
	    XMLSerializer xmlSerializer = new XMLSerializer(fos, outputFormat);
	    xmlSerializer.asDOMSerializer();
	    xmlSerializer.serialize(xmlDocument.getDocumentElement());
        } finally {
	    fos.close();
        }
        if(isDebug)
        	log.debug("xml created in ....."+filePath);
        // True is returned whenever no exception was thrown; failures leave the method as
        // exceptions, never as false.
        exportFlag = true;
		return exportFlag;
	}
	
	/**
	 * Export feed entry
	 * @param   exportData - List of feed values/objects 
	 * @param   uiParams - UI parameters added to the exported xml
     * @return  xml based feed entry values
     * @throws  Exception
     */
	public String exportEntry(Map<String, List<Map<String, Object>>> exportData, Map<String, String> uiParams)throws Exception {
		String xmlString = null;
		Element element = null;
		Node node = null;
        Document xmlDocument = new DocumentImpl();
        Element root = xmlDocument.createElement("feedexport");
        exportMHVersion(root);
        Element feedRoot = xmlDocument.createElementNS(null, "feed");
        Iterator exportItr = exportData.keySet().iterator();
        while(exportItr.hasNext())
        {
        	String tableName = (String)exportItr.next();
        	List<Map<String, Object>> tableData = exportData.get(tableName);
        	Iterator rowsItr = tableData.iterator();
        	Element tableRoot = null;
        	while(rowsItr.hasNext())
        	{
        		tableRoot = xmlDocument.createElementNS(null, 
        				                   tableName.trim().toLowerCase());
        		Element columnName = null;
        		Map<String, Object> curRow = (Map<String, Object>)rowsItr.next();
        		Iterator rowItr = curRow.keySet().iterator();
        		while(rowItr.hasNext())
        		{
        			String colName = (String)rowItr.next();
        			columnName = xmlDocument.createElementNS(null, colName.trim());
        			Object colValue = curRow.get(colName);
        			// equalsIgnoreCase makes "acls" match the same table as "ACLS" in the file
        			// overload.
        			if(colValue != null && !(colValue.equals("") && tableName.equalsIgnoreCase("acls")))
        			{
        			//	if password or dbpwd column data
	        			if((tableName.equalsIgnoreCase("db_conns") && colName.equalsIgnoreCase("dbpwd"))
	        					|| (tableName.equalsIgnoreCase("connections") && 
	        							colName.toString().equalsIgnoreCase("password")))
	        			{
	        				//decrypt password and encode it using base 64
	        				String decryptPwd = PBEHelper.decrypt(colValue.toString());
	        				// The clear password is base64-encoded from the platform default
	        				// charset's bytes, so the XML carries an encoded, not encrypted,
	        				// value.
	        				colValue = Base64.encode(decryptPwd.toString().getBytes());
	        			}
	        			if(tableName.equalsIgnoreCase("params") && 
        						colName.equals("parametertype") && 
        						colValue.toString().equals("password"))
        				{
	        				// Reads the stored encrypted default value of the same row and
	        				// replaces it with its base64 form, in the caller's map.
	        				String encryptPwd = (String)curRow.get("defaultvalue");
	        				String password = PBEHelper.decrypt(encryptPwd);
	        				password = Base64.encode(password.toString().getBytes());
	        				curRow.put("defaultvalue", password);
        				}
	        			//check if the column data is byte[]
        				if(colValue instanceof byte[])
        				{
        					byte[] binaryData =  (byte[]) (colValue);
        					String cdata = new String(Base64.encode(binaryData));
    					    node = xmlDocument.createCDATASection(cdata);
    					    columnName.appendChild(node);
                            tableRoot.appendChild(columnName);
        				}
        				else
        				{
	        				node = xmlDocument.createTextNode(colValue.toString());
	    				    columnName.appendChild(node);
	    				    tableRoot.appendChild(columnName);
        				}
        			}
        				
        		}
        		if(tableRoot != null)
        			feedRoot.appendChild(tableRoot);
        	}
        	root.appendChild(feedRoot);
        }
        // Add any ui params (ConflictStrategy etc) to the exported XML.
        root.appendChild(exportUIParamsAsXML(xmlDocument, uiParams));
        xmlDocument.appendChild(root);
        // Passing the document lets the output method be taken from it; preserving space keeps
        // text values exactly as stored.
        OutputFormat outputFormat = new OutputFormat(xmlDocument, "UTF-8", true);
        outputFormat.setPreserveSpace(true);
        outputFormat.setIndent(1);
	    outputFormat.setIndenting(true);
	    outputFormat.setDoctype(null, "FeedExportSchema.dtd");
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    XMLSerializer xmlSerializer = new XMLSerializer(os, outputFormat);
	    xmlSerializer.asDOMSerializer();
	    xmlSerializer.serialize(xmlDocument.getDocumentElement());
	    os.flush();
	    // Decoded as UTF-8 to match the encoding set in the output format.
	    xmlString = os.toString("UTF-8");
        if(isDebug)
        	log.debug("Exported feed Xml created, length = "+xmlString.length());
		return xmlString;
	}
}
