/*
 * Static helpers for the command-line import/export tool. They open a hub database connection from
 * a config file and parse exported feed XML, after DTD validation, into nested maps. They inspect
 * those maps to decide whether connection or parameter passwords need an encryption key, check
 * users and database passwords, clear a feed's stored data and print localized help.
 * readExportedXML builds a list whose per-feed values are lists of single-table maps;
 * getObjectTypeFromExportedXML, isValidDBPassword and isDecryptDBKeyRequired read that shape.
 * isEncryptDBKeyRequired instead takes export data keyed by upper-case table names.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.exception.ImportException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportExportUtil {
	
    static final String copyright()
    {
              return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

	private static final Log log = LogFactory.getLog(ImportExportUtil.class);
	/**
	 * Both flags are read once when the class loads, so a log level changed later does not affect
	 * which messages this class builds.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	
	
	/**
	 * getConnection
	 * @param iniFileLocation
	 * @return
	 * @throws HubException
	 * @throws FileNotFoundException
	 */
	public static java.sql.Connection getConnection(String iniFileLocation) throws HubException, FileNotFoundException{
		
		java.sql.Connection connection = null;
		
	    // The ini file is handed to ConfigFileHelper before DataSrcFactory is asked for a data
	    // source. A missing file throws FileNotFoundException before any connection attempt.
	    ConfigFileHelper.loadConfigFile(new FileInputStream(new File(iniFileLocation)));
		connection = DataSrcFactory.getDataSource(true).getConnection();
		
		return connection;
	}
	
	/**
	 * loadSQLProperties
	 * @param fileName
	 * @param propSqls
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static int loadSQLProperties(String fileName, Properties propSqls) throws FileNotFoundException, IOException {
		
		int sqlCount = 0;
		// Class.getResourceAsStream resolves a name without a leading "/" relative to this class's
		// package.
		InputStream is = ImportExportUtil.class.getResourceAsStream(fileName);
		try {
			propSqls.load(is);
		} finally {
			if(is != null) {
				is.close();
			}
		}
		// Counts every key that contains TABLE_SQL_ anywhere, including keys already in propSqls
		// before this load. For example, keys TABLE_SQL_1, TABLE_SQL_2 and DB_NAME give 2.
		Iterator keyItr = propSqls.keySet().iterator();
		while(keyItr.hasNext()) {
			String key = (String)keyItr.next();
			if(key!= null && !key.equals("") && key.indexOf("TABLE_SQL_") != -1) {
				sqlCount++;
			}
		}
		
		return sqlCount;
	}
	
	/**
	 * getObjectData
	 * @param objectId
	 * @return
	 */
	public static Map<String, String> getObjectData(final String objectId) {
		
		Map<String, String> objectData = null;
		ObjectTable objTable = new ObjectTable();
		objectData = objTable.getObjectById(objectId);
		return objectData;
	}
	
	/**
	 * isValidUser
	 * @param userName
	 * @return
	 */
	public static boolean isValidUser(final String userName) {
		
		boolean validUser = false;
		try {

			UserTable userTable = new UserTable();

			Map<String, String> row = userTable.getUserByLogin(userName, null);

			// The user is valid only when a row comes back and its username column equals the
			// given name exactly, case included. Any exception is logged and yields false.
			if (row != null && row.size() > 0) {
				String user = row.get("username");
				if (user != null && !user.equals("") && user.equals(userName)) {
					validUser = true;
					if(isDebug){
						log.debug("User  ::: " + userName +" ::: is a valid user on the target instance");
					}
				}
			}
		} catch (Exception ex) {
			if(isError){
				log.error("Error in checking for valid user entry ::: " + ex.getMessage(), ex);
			}
		}
		return validUser;

	}
	
	/**
	 * isValidXML
	 * @param xmlFilePath
	 * @return
	 */
	public static boolean isValidXML(final String xmlFilePath) throws Exception {
		
		boolean invalidXML = false;	
		
		
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validating mode checks the document against the DTD named in its DOCTYPE. DTD lookups go
		// through DTDResolver, and parse errors are reported to XMLValidator.
		docBuilderFactory.setValidating(true);		
		// external general entities are not needed for DTD validation
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		
		XMLValidator xmlValidator = new XMLValidator();
		docBuilder.setErrorHandler(xmlValidator);
		docBuilder.setEntityResolver(new DTDResolver());
		docBuilder.parse(new File(xmlFilePath));
		
		// if document is invalid when xmlValidator.isValid() returns true
		invalidXML = xmlValidator.isValid();
		if(invalidXML) {
			if(isDebug){
				log.debug(" Invalid xml ::::: " + xmlFilePath);
			}
		}else {
			if(isDebug){
				log.debug(" Valid xml ::::: " + xmlFilePath);
			}
		}
		
		// The validator's flag is returned unchanged; only the debug message depends on it.
		// Exceptions raised while parsing propagate to the caller.
		return invalidXML;
	}
	
	/**
	 * readExportedXML
	 * @param xmlString
	 * @return
	 * @throws Exception
	 */
	public static List readExportedXML(String xmlString) throws Exception {
		
		List feedsList = null;
		// Trimming matters because an XML declaration preceded by whitespace is rejected by the
		// parser.
		xmlString = xmlString.trim();
		
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    	docBuilderFactory.setNamespaceAware(true);		
    	docBuilderFactory.setValidating(true);
    	// external general entities are not needed for DTD validation
    	docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            
        XMLValidator xmlValidator = new XMLValidator();
        docBuilder.setErrorHandler(xmlValidator);
        docBuilder.setEntityResolver(new  DTDResolver());
        // The text is encoded as UTF-8 bytes so the parser decodes it consistently.
        Document doc = docBuilder.parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
        
        // if document is invalid when xmlValidator.isValid() returns true
    	boolean invalidXML = xmlValidator.isValid();
    	
    	if(invalidXML) {
			if(isDebug){
				log.debug(" Invalid xml ::::: " + xmlString);
			}
			// An invalid document aborts the whole read, so the caller never receives a partial
			// feed list.
			throw new ImportException("Invalid exported XML ::: Not matching FeedExportSchema.dtd ");
    	}else {
			if(isDebug){
				log.debug(" Valid xml ::::: " + xmlString);
			}
    	}
		
		// normalize merges adjacent text nodes, so each column's getTextContent yields one joined
		// string.
		doc.getDocumentElement().normalize();
		if(isDebug){
			log.debug("Root element of the exporting xml doc is " + doc.getDocumentElement().getNodeName());
		}
		// getElementsByTagName matches feed elements at any depth, in document order.
		NodeList totalFeeds = doc.getElementsByTagName("feed");
		int countFeeds = totalFeeds.getLength();
		if(isDebug){
			log.debug(" total no.of exported feeds :::: " + countFeeds );
		}
		
		Map exportedData = null; 
		
		Map<String, Map<String, Object>> tableMap = null;
		Map<String, Object> colValData = null;
		String feedType = null;
		
		feedsList = new LinkedList();
		List<Map<String, Map<String, Object>>> tablesData = null;
		
		// Each feed becomes {objecttype: [ {table: {column: text}} ... ]}. For example,
		// <feed><objects><objecttype>rss</objecttype><url>u</url></objects></feed> gives
		// {rss=[{objects={objecttype=rss, url=u}}]}.
		for(int i=0; i<countFeeds; i++) {
			exportedData = new LinkedHashMap();
			feedType = null;
			
			Node currentTable = totalFeeds.item(i);
			
			if(currentTable.getNodeType() == Node.ELEMENT_NODE){
	    	
				NodeList tablesList = currentTable.getChildNodes();
				int count = tablesList.getLength();
				tablesData = new ArrayList<Map<String, Map<String, Object>>>();
			
				for(int j=0; j<count; j++) {
					Node curTable = tablesList.item(j);
				
					// Both maps are reset so that non-element children, such as whitespace text
					// between tables, add nothing to tablesData.
					tableMap = null;
					colValData = null;
				
					if(curTable.getNodeType() == Node.ELEMENT_NODE){
					
						tableMap = new LinkedHashMap();
						colValData = new LinkedHashMap();
					
						String curTableName = curTable.getNodeName();
	    			
						NodeList detailTable = curTable.getChildNodes();
						int detailCount = detailTable.getLength();
					
						for(int k=0; k<detailCount; k++){
						
							Node node = detailTable.item(k);
							if(node.getNodeType() == Node.ELEMENT_NODE){
	    		   		
	    		   				String colName = node.getNodeName();
								Object colValue = node.getTextContent();    				

								
	    		   				// feedType comes only from an objecttype column inside an objects
	    		   				// table. If several appear, the last one read wins.
	    		   				if(curTableName.equals("objects") && colName.equals("objecttype")){
	    		   					feedType = (String)colValue;
	    		   				}  	  		     
    		     
								if(colName != null && colValue != null) {
									// A repeated column name replaces the earlier value but keeps
									// the position where that column first appeared.
									colValData.put(colName, colValue);
								}
							}	    		   
						}
    	  		
						// A table element with no element children is dropped.
						if(colValData != null && colValData.size() > 0) {
							tableMap.put(curTableName, colValData);
						}
					}
	    		   
					if(tableMap != null && tableMap.size() > 0) {
						tablesData.add(tableMap);
					}
				}
				 // A feed without an objecttype, or without any non-empty table, is left out
				 // entirely, so the list can be shorter than countFeeds.
				 if(feedType != null && tablesData.size() > 0){
					 exportedData.put(feedType, tablesData);
					 feedsList.add(exportedData);
				 }
			}
		}
		
    	
		return feedsList;
	}
	
	/**
	 * getObjectTypeFromExportedXML
	 * @param tablesData
	 * @return
	 */
	public static Map<String, Object> getObjectTypeFromExportedXML(List<Map<String, Map<String, Object>>> tablesData){
		
		Map<String, Object> objects = null;
		// Returns the whole column map of the first non-empty objects table, not just its type.
		// The result is null when the input is null or empty or holds no such table.
		if(tablesData != null && tablesData.size() > 0) {
			Iterator<Map<String, Map<String, Object>>> itr = tablesData.iterator();
			while(itr.hasNext()) {
				Map<String, Map<String, Object>> curMap = itr.next();
				objects = curMap.get("objects");
				if(objects != null && objects.size() > 0) {
					if(isDebug){
						log.debug("Object Type from exported xml file ::: " + objects.size());
					}
					break;
				}
			}
		}
     	
		return objects;
		
	}
	
	
	/**
	 * printUsage
	 * Prints the command line help of the hubie import/export tool.
	 */
	public static void printUsage() {
		// Neither getBundle nor getString is guarded here, so a missing bundle or key throws
		// MissingResourceException out of this method.
		ResourceBundle rbundle =
        	ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools", PlatformObjects.getLocale());
		String usage = rbundle.getString("CDHUB1433I.hubie.command.help.usage");
		String export = rbundle.getString("CDHUB1434I.hubie.command.help.export");
		String objectid = rbundle.getString("CDHUB1435I.hubie.command.help.export.objectid");
		String eencryptkey = rbundle.getString("CDHUB1436I.hubie.command.help.export.encryptkey");
		String exportHelpText = rbundle.getString("CDHUB1437I.hubie.command.help.export.text");
		String imports = rbundle.getString("CDHUB1438I.hubie.command.help.import");
		String objectidxml = rbundle.getString("CDHUB1439I.hubie.command.help.import.objectidxml");
		String creator = rbundle.getString("CDHUB1440I.hubie.command.help.import.creator");
		String dbpwd = rbundle.getString("CDHUB1452I.hubie.command.help.import.hubdb.dbpassword");
		String iencryptkey = rbundle.getString("CDHUB1441I.hubie.command.help.import.encryptkey");
		String collision = rbundle.getString("CDHUB1454I.hubie.command.help.import.collision");
		String importHelpText = rbundle.getString("CDHUB1442I.hubie.command.help.import.text");
		String exampleText = rbundle.getString("CDHUB1443I.hubie.command.help.example");
		String exportExample = rbundle.getString("CDHUB1444I.hubie.command.help.export.example");
		String importExample = rbundle.getString("CDHUB1445I.hubie.command.help.import.example");
		
		String batchFile = null;
		// This uses the same OS test as getBatchFile. If os.name is missing or empty, batchFile
		// stays null and is printed as "null".
		String underlyingOS = System.getProperty("os.name");
		if(underlyingOS != null && !underlyingOS.equals("")){
			if(underlyingOS.toUpperCase().indexOf("WINDOWS") != -1) {
				batchFile = "hubie.bat";
			}else {
				batchFile = "hubie.sh";
			}
		}
		System.out.println();
		System.out.println(usage + "  " +  batchFile +" "+ export + " " +objectid+ " " + eencryptkey);
		System.out.println(" \t" + exportHelpText);
		System.out.println();
		// The trailing backslashes print shell-style line continuations, so the import syntax is
		// shown across three lines.
		System.out.println( "\t" + batchFile + " " + imports + " " + objectidxml + " "
							+ creator + "  \\\n"
							+ "\t    " + dbpwd + " " + iencryptkey + "  \\\n"
							+ "\t    " + collision);
		System.out.println(" \t" + importHelpText);
		System.out.println();
		
		System.out.println(rbundle.getString("CDHUB1447E.hubie.command.help.key.required"));
		System.out.println(rbundle.getString("CDHUB1455I.hubie.command.help.collision.default"));
		System.out.println();
		System.out.println("" + exampleText + " " + batchFile + " " + exportExample);
		
		System.out.println("\t " + batchFile + " " + importExample);
		
	}


	/**
	 * isValidDBPassword
	 * checks the hubdb password used for decrypting the connections
	 * @param tablesData
	 * @return
	 */
	public static boolean isValidDBPassword(final List<Map<String, Map<String, Object>>> tablesData, final String dbPassword){
		boolean validDBPasswd = false;
		try{
			Iterator<Map<String, Map<String, Object>>> itr = null;
			// Only the first table map with a non-empty connections entry is checked. Its password
			// is decrypted and compared exactly, and the loop stops after that one whether or not
			// it matched.
			if(tablesData != null && tablesData.size() > 0) {
				itr = tablesData.iterator();
				while(itr.hasNext()) {
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> connections = curMap.get("connections");
					if(connections != null && connections.size() > 0) {
						String password = (String)connections.get("password");
						password = PBEHelper.decrypt(password);	
						if(password != null && !password.equals("") && password.equals(dbPassword)){
							validDBPasswd = true;
						}
						break;
					}
				}
			}
			// The first non-empty db_conns entry is checked the same way. Neither loop ever sets
			// the flag back to false, so a match in either table makes the result true.
			if(tablesData != null && tablesData.size() > 0) {
				itr = null;
				Map<String, Object> db_conns = null;
				itr = tablesData.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					 db_conns = curMap.get("db_conns");
					if(db_conns != null && db_conns.size() > 0) {
						String password = (String)db_conns.get("dbpwd");
						password = PBEHelper.decrypt(password);	
						if(password != null && !password.equals("") && password.equals(dbPassword)){
							validDBPasswd = true;
						}
						break;
						
					}
				}
			}
			
		}catch(Exception ex){
			if(isError) {
				log.error("Error in validating the db password ::: " + ex.getMessage(), ex);
			}
			// Any exception, such as a failed decryption or a non-String password, returns false
			// even if the first loop had already matched.
			validDBPasswd = false;
		}
		
		return validDBPasswd;
	}

	/**
	 * Keys are upper-case table names mapping to lists of row maps. For example,
	 * {CONNECTIONS=[row]} gives true, and so does a PARAMS row whose parametertype is "password".
	 */
	public static boolean isEncryptDBKeyRequired(final Map<String, List<Map<String, Object>>> exportData) throws Exception{
		boolean isEncryptDBKeyReq = false;
		
		if(exportData != null && exportData.size() > 0) {
			// Connection rows return true at once, so the later checks are skipped.
			List<Map<String, Object>> conns = exportData.get("connections".toUpperCase());
			if(conns != null && conns.size() > 0) {
				isEncryptDBKeyReq = true;
				return isEncryptDBKeyReq;
			}
		}
		
		if(exportData != null && exportData.size() > 0) {
			List<Map<String, Object>> db_conns = exportData.get("db_conns".toUpperCase());
			if(db_conns != null && db_conns.size() > 0) {
				// This branch does not return. The flag is never cleared, though, so the params
				// scan that follows cannot change a true result.
				isEncryptDBKeyReq = true;
			}
		}
		
		if(exportData != null && exportData.size() > 0) {
			List<Map<String, Object>> params = exportData.get("params".toUpperCase());
			if(params != null && params.size() > 0) {
				Iterator<Map<String, Object>> itr = params.iterator();
				while(itr.hasNext()) {
					Map<String, Object> currMap = itr.next();
					// Only an exact, lower-case "password" in a row's parametertype column counts.
					if(currMap.get("parametertype") != null) {
						String pwd = currMap.get("parametertype").toString();
						if(pwd.equals("password")){
							isEncryptDBKeyReq = true;
							return isEncryptDBKeyReq;
						}
					}
				}
			}
		}
		
		
		return isEncryptDBKeyReq;
	}
	
    /**
     * Applies the same three tests, in order connections, db_conns, params, to the shape built by
     * readExportedXML. Since each map holds a single table, every loop walks the feed's tables one
     * by one. Only params tables look at a column value; any non-empty connections or db_conns
     * table is enough to return true.
     */
    public static boolean isDecryptDBKeyRequired(final List<Map<String, Map<String, Object>>> tablesData) throws Exception {
		
    	boolean isDecryptDBKeyReq = false;
    	
    	Iterator<Map<String, Map<String, Object>>> itr = null;
    	if(tablesData != null && tablesData.size() > 0) {
			itr = tablesData.iterator();
			while(itr.hasNext()) {
				Map<String, Map<String, Object>> curMap = itr.next();
				Map<String, Object> connections = curMap.get("connections");
				if(connections != null && connections.size() > 0) {
					isDecryptDBKeyReq = true;
					return isDecryptDBKeyReq;
				}
			}
		}
		
		if(tablesData != null && tablesData.size() > 0) {
			itr = null;
			Map<String, Object> db_conns = null;
			itr = tablesData.iterator();
			while(itr.hasNext()){
				Map<String, Map<String, Object>> curMap = itr.next();
				 db_conns = curMap.get("db_conns");
				if(db_conns != null && db_conns.size() > 0) {
					isDecryptDBKeyReq = true;
					return isDecryptDBKeyReq;
				}
			}
		}
		
		if(tablesData != null && tablesData.size() > 0) {
			itr = null;
			 itr = tablesData.iterator();
			while(itr.hasNext()) {
				Map<String, Map<String, Object>> curMap = itr.next();
				Map<String, Object> params = curMap.get("params");
				if(params != null && params.size() > 0) {
	    		
					String pwd = null;
					if(params.get("parametertype") != null) {
						pwd = params.get("parametertype").toString();
						if(pwd.equals("password")){
							isDecryptDBKeyReq = true;
							return isDecryptDBKeyReq;
						}
					}
				}
			}
		}
		return isDecryptDBKeyReq;
	}
	/*
     * Looks up a message in the tools resource bundle and replaces the
     * {0}, {1}, ... placeholders with the given arguments.
     */
    public static String getNLSString(String key, String... args)
    {
        String string = null;
        try {
            ResourceBundle i18n =
                ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools",
                                         PlatformObjects.getLocale());
            string = i18n.getString(key);
            // Each {i} is replaced literally, every occurrence. For example, "Object {0} by {1}"
            // with ("42", "admin") becomes "Object 42 by admin". Surplus arguments change nothing,
            // and unmatched placeholders stay as they are.
            for (int i=0; i < args.length; i++)
            {
                String replaceMe = "{"+i+"}";
                string = string.replace(replaceMe, args[i]);
            }
        } 
        catch (MissingResourceException e) 
        {
            // A missing bundle or key produces this fallback text instead of an exception.
            string = "Could not find the message for message key " + key + ".";
        }
      
        return string;
    }

	public static boolean isValidUser(String userName, String password) {
	
		UserManager um = UserManager.getInstance();
		// loginUser runs first. The user passes only if the login succeeds and the name is not
		// banned.
		return um.loginUser(userName, password) && !UserManager.isBanned(userName);
	
	}
	
	public static String readFile(java.io.File file) throws Exception{
		String entryXml = null;
		ByteArrayOutputStream data = null;
		BufferedInputStream input = null;
		try{
			// A null or unreadable file returns null without reading anything or throwing.
			if (file != null && file.canRead()){
				data = new ByteArrayOutputStream();
				input = new BufferedInputStream(new DataInputStream(new FileInputStream(file)));		
				byte[] bytes = new byte[1024];
				int length = 0;
				// The file is copied in chunks of up to 1024 bytes, then the whole buffer is
				// decoded as UTF-8.
				while ( (length = input.read(bytes, 0, bytes.length)) != -1 ){
					data.write(bytes, 0, length);
				}
				data.flush();
				entryXml = data.toString("UTF-8");				
			}

		}catch(Exception ex){
			// Any failure is rethrown wrapped in a plain Exception, with the original as its
			// cause.
			throw new Exception(ex);
		}finally{
			if(data != null){
				data.close();
			}
			
			if(input != null){
				input.close();
			}
		}
		return entryXml;
		
	}
	
	public static String getBatchFile(){
		String batchFile = null;
		String sysOS = System.getProperty("os.name");
		if(sysOS != null && !sysOS.equals("")) {
			// The match ignores case, so "Windows 10" gives hubie.bat and "Linux" gives hubie.sh.
			// A missing or empty os.name gives null.
			if(sysOS.toUpperCase().indexOf("WINDOWS")!= -1) {
				batchFile = "hubie.bat";
			}
			else {
				batchFile = "hubie.sh";
			}
		}
		
		return batchFile;
	}
	
	public static boolean isValidDBPassword(final String inifileloc, final String pwd) throws Exception {
		boolean valid = false;
		
	    ConfigFileHelper.loadConfigFile(new FileInputStream(new File(inifileloc)));
		String dbpwd = ConfigFileHelper.getHubDbPassword();
		String migratedDBPwd = ConfigFileHelper.getHubDbMigratedPassword();
		// Either the current hub db password or the migrated one is accepted. A null pwd throws
		// NullPointerException here.
		valid = pwd.equals(dbpwd) || pwd.equals(migratedDBPwd);
			
		return valid;
	}
	
	public static void clearFeedData(final String objectid) throws HubException{
		
		ParametersTable params = new ParametersTable();
		ResourcesTable resrc = new ResourcesTable();
		PlugindataTable plugins = new PlugindataTable();
		
		// Parameter, resource and plugin rows for the object are deleted in that order; the
		// objects row itself is not touched here.
		params.deleteAllForObject(objectid);
		resrc.deleteAllForObject(objectid);
		plugins.deleteAllForObject(objectid);

	}
	
	public static String getObjectsUrl(final String objId) throws HubException{
		String url = null;
		ObjectTable objTable = new ObjectTable();
		// Returns the url column of the object's row.
		url = objTable.getObjectById(objId).get("url");
		return url;
	}
	
}
