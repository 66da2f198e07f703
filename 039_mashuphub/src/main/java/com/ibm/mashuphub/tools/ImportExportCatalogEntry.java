/*
 * Exports one catalog object from the command line to an XML file, or imports such a file back
 * into the catalog database. main checks the first argument and the positional arguments; for
 * import it also folds named options such as -conflictResult into a map seeded with defaults, then
 * takes the decryption key from the arguments left over. export opens a connection from the server
 * config file, finds the object's parent type and hands the work to a mashup or a feed exporter.
 * imports checks the file, the connection, the database password and whether a decryption key is
 * needed before passing the XML to ImportHelper, and both paths reset DataSrcFactory in a finally
 * block.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.tools.export.FeedExport;
import com.ibm.mashuphub.tools.export.MashupExport;
import com.ibm.mashuphub.tools.imports.ImportHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is application layer that helps in exporting and importing the
 * catalog entries from the command line
 * 	
 */

public class ImportExportCatalogEntry {
    public ImportExportCatalogEntry() {
        super();
    }
    /**
     * Returns the copyright string.
     * @return java.lang.String
     */
    static final String copyright() {
    	return
    		"\n" +
    		"\nLicensed Materials - Property of Example Corp" +
    		"\nPackage: com.ibm.mashuphub" +
    		"\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved." +
    		"\nUS Government Users Restricted Rights - Use, duplication or" +
    		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." +
    		"\n\n";
    }
    
    /**
     * The two flags below are read once when the class loads, so a later change to the log level
     * does not change what these guards let through.
     */
    private static final Log log = LogFactory.getLog(ImportExportCatalogEntry.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();    

	/**
	 * Relative path built with the platform separator; loadSQLProperties fills a Properties from
	 * it and returns a count, and both exporters receive the properties and the count.
	 */
	private static final String PROP_FILE_NAME = "nls"+File.separator+"objectEntries.properties";

	/**
	 * When this is null or empty, export and imports skip opening a connection, and the exporters
	 * receive a null Connection.
	 */
	public static String SERVER_CONFIG_INI_FILE = "META-INF"+File.separator+"config"+File.separator+"server.config.ini" ;

	/**
	 * Relative name, so updateMappingFile writes this file in the process's working directory.
	 */
	private static String MAPPING_FILE_NAME = "mappings.txt";
	
	/**
	 * Only names in this list are treated as named options by parseKeyValArgs; any other
	 * dash-prefixed argument stays in place and may be picked up as the decryption key.
	 */
	private static final List<String> ARG_KEYS = new ArrayList<String>();
	
	static {
		// initialize list of arguments keys for import arguments
		ARG_KEYS.add(ImportExportConstants.FEED_COLLISION_RES);
	}
	
    /**
     * Invokes export() or imports() depending on the first argument.
     * Export: export|e objectid [encryptionkey]
     * Import: import|i exportedfile owner dbpassword [-conflictResult value] [decryptionkey]
     * 
     * @param args
     */
    public static void main(String[] args) {
    	try{
	        // The length check comes first, so an empty argument array prints usage without
	        // reading args[0].
	        if(args.length == 0 || args[0].equals("help") || args[0].equals("h")){
	            print(ImportExportUtil.getNLSString("CDHUB1430I.hubie.command.usage", ImportExportUtil.getBatchFile()));
	            ImportExportUtil.printUsage();
	            return;
	        }else if((args[0] != null && !args[0].equals("")) && args[0].equals("export") || args[0].equals("e")){
	            String objectId = null;
	            String encryptKey = null;
	            if(args.length > 1){
	                objectId = args[1];
	            }
	            if(objectId == null || "".equals(objectId) ){
	                print(ImportExportUtil.getNLSString("CDHUB1429E.hubie.command.args","EXPORT"));
	                ImportExportUtil.printUsage();
	                return;
	            }
	            if( args.length > 2 )
	            	encryptKey = args[2];
                    export(objectId,encryptKey);
		} else if ((args[0] != null && !args[0].equals("")) && args[0].equals("import") || args[0].equals("i")) {
			String filepath = null;
			String creator = null;
			String dbpwd = null;
			String decryptKey = null;
			// The three required values are read only when there are at least four arguments; with
			// fewer they stay null and the check below prints usage.
			if (args.length > 3) {
				filepath = args[1];
				creator = args[2];
				dbpwd = args[3];
			}
			if (filepath == null || "".equals(filepath)
					|| creator == null || "".equals(creator) || dbpwd == null
					|| "".equals(dbpwd)) {
				print(ImportExportUtil.getNLSString(
						"CDHUB1429E.hubie.command.args", "IMPORT"));
				ImportExportUtil.printUsage();
				return;
			}
			
			// create and initialize our map of optional import arguments
			Map<String, String> importParams = new HashMap<String, String>();
			// Defaults go in first so that parseKeyValArgs only overrides keys that were actually
			// supplied; without this, conflictResult would be missing when it is not passed.
			setOptionalArgDefaults(importParams);

			// parse import parameters and then decryption key
			parseKeyValArgs(args, importParams);
			// parseKeyValArgs nulls every option/value pair it uses, so the first non-null slot
			// from position 4 on is the key; e.g. "i f.xml bob pw -conflictResult ignore k" nulls
			// 4 and 5 and gives argPos 6, while "i f.xml bob pw k -conflictResult ignore" gives
			// argPos 4.
			int argPos = getNextNonNullArgPos(args, 4);
			if (argPos >= 0) {
				decryptKey = args[argPos];
			}
			imports(filepath, creator, dbpwd, decryptKey, importParams);
		}else{
	            ImportExportUtil.printUsage();
	            return;
	        }
	}catch(Exception ex){
        	// An index error is reported as a wrong-argument message for both commands; any other
        	// exception is logged with its stack trace when error logging is on, and its message
        	// is printed.
        	if(ex instanceof ArrayIndexOutOfBoundsException){
        		String str = ImportExportUtil.getNLSString("CDHUB1429E.hubie.command.args","IMPORT/EXPORT");
        		print(str);
			print(ex.getLocalizedMessage());
        	}else{
        		if(isError)log.error("Error :::: "+ex.getMessage(),ex);
			print(ex.getLocalizedMessage());
        	}
        }
    }
    
	/**
	 * Will loop through all arguments to scan for named arguments that start
	 * with a single dash and are also registered command-line argument keys.
	 * For each of these found, the method will take the value directly
	 * following the named argument and add this the map as an entry with the
	 * named argument as the key and the value as the value. It is assumed that
	 * the argument Map has already been initialized with any defaults before
	 * this method is called.
	 * 
	 * @param args
	 *            the argument array
	 * @param importParams
	 *            the argument Map
	 */
	private static void parseKeyValArgs(String[] args,
			Map<String, String> importParams) {
		// loop through all arguments
		for (int i = 0; i < args.length; i++) {
			// see if we have a potential import parameter name
			String key = args[i];
			// Length above 2 needs a dash and at least two more characters, so "-" and "-x" are
			// never taken as names; the match with ARG_KEYS is exact and case-sensitive.
			if (key.length() > 2 && key.charAt(0) == '-') {
				// remove leading dash
				key = key.substring(1);
				// see if this is a registered import parameter name
				if (ARG_KEYS.contains(key)) {
					// see if value has been passed to named argument
					if (i + 1 < args.length) {
						// A repeated option overwrites the earlier value; an option given last
						// with no value after it is not stored and is not nulled.
						importParams.put(key, args[i + 1]);
						// null-out both named argument and value
						args[i] = null;
						args[i + 1] = null;
						// Skips the value slot, so a value that itself starts with a dash is not
						// scanned as a key.
						i++;
					}
				}
			}
		}
	}

	/**
	 * Will return the next argument position in the given list of arguments
	 * starting at the given position and looking for the next non-null
	 * position. If none can be found, a -1 will be returned.
	 * 
	 * @param args
	 *            the argument array
	 * @param start
	 *            the position from which to start
	 * @return the non-null position, or -1 if none can be found
	 */
	private static int getNextNonNullArgPos(String[] args, int start) {
		// Returns -1 straight away when start is at or past the end, e.g. exactly four import
		// arguments give -1 and no decryption key.
		for (int i = start; i < args.length; i++) {
			if (args[i] != null) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Will initialize the optional argument Map with any defaults.
	 * 
	 * @param params
	 *            the argument Map to initialize
	 */
	private static void setOptionalArgDefaults(Map<String, String> params) {
		// Must run before parseKeyValArgs, which only overwrites what was supplied on the command
		// line.
		params.put(ImportExportConstants.FEED_COLLISION_RES,
				ImportExportConstants.DEFAULT_COLLISION_RES);
	}
    
    /**
     * Prints its own start, failure and success messages and returns nothing, so main cannot tell
     * whether the export worked; the encryption key reaches both exporters under the name
     * dbPassWord.
     */
    private static void export(String objId, String encryptKey)    {
        print(ImportExportUtil.getNLSString("CDHUB1401I.hubie.export.start"));
        try{
	        String objectId = objId;
            String dbPassWord = encryptKey;
	        Connection connection = null;
	        if(SERVER_CONFIG_INI_FILE != null && !SERVER_CONFIG_INI_FILE.equals("")){	            
	            connection = ImportExportUtil.getConnection(SERVER_CONFIG_INI_FILE);
	            if(connection == null){
		            print(ImportExportUtil.getNLSString("CDHUB1407I.hubie.export.failure"));
		            print(ImportExportUtil.getNLSString("CDHUB1448E.hubie.export.db.conn.problem"));
	                return;
	            }
	            if(isDebug)log.debug("got the connection :: "+connection.getClass());	                
	        }	        
	        // An argument that is not already an entry id is turned into one, so the output file
	        // is named after the resolved id and not after the input.
	        if(!ObjectHelper.isEntryId(objectId)){
	            objectId = ObjectHelper.getObjectId(objectId);
		     }	        
	        String exprotedFilePath = objectId+".xml";
	        
	        // A null result means the id is unknown; the early return still runs the finally block
	        // that resets DataSrcFactory.
	        Map<String, String> objectData = ImportExportUtil.getObjectData(objectId);
			if(objectData == null) {
	            print(ImportExportUtil.getNLSString("CDHUB1420E.hubie.objectid.notfound",	objectId ));
	            return;
            }
	        String objectType = null;
	        String parentObjectType = null;
            if(objectData != null && objectData.size() > 0)
            	objectType = objectData.get("objecttype");
            if(objectType != null)
            	parentObjectType = CollectionDelegator.getInstance().findParentType(objectType);            	    
            
            if(isDebug)log.debug("objectType = " + objectType);
	        
	        // Types with no parent type end the export with no message at all.
	        if(parentObjectType == null || parentObjectType.equals("")){
	            return;
	        }

	        Properties propSqls = new Properties();
	        int sqlCount = ImportExportUtil.loadSQLProperties(PROP_FILE_NAME, propSqls);
	        // Mashups go through a deep copy in MashupExport; every other parent type goes through
	        // FeedExport.
	        if(parentObjectType.equals(ImportExportConstants.OBJECT_TYPE_MASHUP))
	        {
	            MashupExport export = new MashupExport(true, dbPassWord);
	            String success = export.deepCopyOfExportEntries(objectId, null, connection, propSqls, sqlCount);
	            // The exporter returns the string "-1" to signal the key case; it is treated as a
	            // missing-key failure only when no key was given.
	            if (success.equals("-1") && dbPassWord == null )
	            {
		            print(ImportExportUtil.getNLSString("CDHUB1407I.hubie.export.failure"));
		            print(ImportExportUtil.getNLSString("CDHUB1449E.hubie.export.encryption.key.required"));
		            return;
	            }
	            if (success != null)
	            {
	    	        // Writes the returned XML as UTF-8 bytes to <objectId>.xml in the working
	    	        // directory, the same name as exprotedFilePath; the finally closes the stream
	    	        // even if the write fails.
	    	        FileOutputStream fos = new FileOutputStream(new File(objectId+".xml"));
		            try {
		                fos.write(success.getBytes("UTF-8"));
		            } finally {
		                fos.close();
		            }

		            print(ImportExportUtil.getNLSString("CDHUB1406I.hubie.export.success"));
		            print(ImportExportUtil.getNLSString("CDHUB1450E.hubie.export.success.to.file",exprotedFilePath));
	            }

	        }
	        else{
	            FeedExport export = new FeedExport();
	            Map<String, List<Map<String, Object>>> exportData = export.getDBEntries(connection, propSqls, sqlCount, objectId);
	            // Before writing, the feed path asks whether any exported row holds values that
	            // need the encryption key, and stops when one does and no key was given.
	            boolean required = ImportExportUtil.isEncryptDBKeyRequired(exportData);
	            if(required && dbPassWord == null){
		            print(ImportExportUtil.getNLSString("CDHUB1407I.hubie.export.failure"));
		            print(ImportExportUtil.getNLSString("CDHUB1449E.hubie.export.encryption.key.required"));
		            return;
	            }
	            boolean exported = export.exportEntry(exportData, dbPassWord,exprotedFilePath);	            
	            // A false result ends the export without the success messages.
	            if(exported == false) return;
	            print(ImportExportUtil.getNLSString("CDHUB1406I.hubie.export.success"));
	            print(ImportExportUtil.getNLSString("CDHUB1450E.hubie.export.success.to.file",exprotedFilePath));
	        }
        }
        catch(Exception ex){
            print("Exception in exporting the object id :: "+objId);
            log.error("Exception in exporting the object id :: "+objId,ex);
            return;
        	}finally{
        		// Runs on every exit path, early returns and exceptions included.
        		DataSrcFactory.reset();
        	}
    }
    
    private static void imports(String filepath, String owner, String dbpwd, String decryptKey, Map<String, String> importParams)
    {
        print(ImportExportUtil.getNLSString("CDHUB1400I.hubie.import.start"));
        try{
	        File file = new File(filepath);
	        // The path must name an existing regular file that can be read; a directory or missing
	        // path fails here.
	        if(!file.isFile() || !file.canRead()){
	            print(ImportExportUtil.getNLSString("CDHUB1426E.hubie.inputfile.notfound",filepath));             
	            print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
	            return;
	        }	        
	        boolean validXML = ImportExportUtil.isValidXML(filepath);
	        if(validXML){
	        	String str = "Import FAILED for ::: File "+filepath+" REASON ::: Invalid XML file ::: Not Matching the DTD";
	            print(str);
	            log.error(str);
	            return;
	        }
	        Connection connection = null;
	        if(SERVER_CONFIG_INI_FILE != null && !SERVER_CONFIG_INI_FILE.equals("")){	            
	            connection = ImportExportUtil.getConnection(SERVER_CONFIG_INI_FILE);
	            if(connection == null){
		            print(ImportExportUtil.getNLSString("CDHUB1448E.hubie.export.db.conn.problem"));
		            print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
	                return;
	            }
	            if(isDebug)log.debug("got the connection :: "+connection.getClass());	                
	        }
	        boolean validUser = false;
	        // The database password is checked against the server config separately from the
	        // connection; owner is used only in the error text here and is passed on to
	        // importCatalogEntry.
	        validUser = ImportExportUtil.isValidDBPassword(SERVER_CONFIG_INI_FILE,dbpwd);
	        if(!validUser){
	            print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
	            print(ImportExportUtil.getNLSString("CDHUB1413E.hubie.user.invalid",owner));
	            return;
	        }
	        String entryXml = null;	        
	        entryXml = ImportExportUtil.readFile(file);
	        // A null list ends the import with no message.
	        List feedList = ImportExportUtil.readExportedXML(entryXml);
	        if(feedList == null) return;
	        
	        List<Map<String,Map<String,Object>>> tablesData = null;
	        //check whether the file contains encrypted passwords
	        Iterator itr = feedList.iterator();
	        boolean required = false;
	        // Each feed map's first entry is taken as its table data; if a map is empty,
	        // tablesData keeps the previous feed's value. One feed that needs a key is enough to
	        // stop the import when the key is null or empty.
	        while(itr.hasNext()){
	        	Map exportedData = (Map)itr.next();
	        	Iterator itr1 = exportedData.keySet().iterator();
	        	if(itr1.hasNext())
	        		tablesData = (List<Map<String,Map<String,Object>>>)exportedData.get(itr1.next());
	        	required = ImportExportUtil.isDecryptDBKeyRequired(tablesData);
	        	if(required && (decryptKey == null || "".equals(decryptKey)))
	        	{
		            print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
			        print(ImportExportUtil.getNLSString("CDHUB1451E.hubie.import.decryption.key.required"));
		            return;
	        	}
	        }
	        
	        // importParams carries conflictResult, either the default or the value given on the
	        // command line.
	        ImportHelper imhelper = new ImportHelper(true, decryptKey, importParams);
	        int statusCode = ImportExportConstants.IMPORT_FAILURE;
	        Map result = imhelper.importCatalogEntry(entryXml,owner);
	        // The result is handled only when it has exactly one entry, keyed by the numeric
	        // status as a string, with the history list as its value; other sizes print nothing,
	        // and a non-numeric key throws into the catch below.
	        if(result != null && result.size() == 1){
	            Iterator it1 = result.keySet().iterator();
	            if(it1.hasNext()){
	                String status = (String)it1.next();
	                statusCode = Integer.parseInt(status);
	                List importHistory = (List)result.get(status);
	                if(importHistory != null && importHistory.size() > 0){
	                	String str = null;
	                    // On success every history line is printed directly, with <b> and </b>
	                    // tags removed and no banner.
	                    if(statusCode == ImportExportConstants.IMPORT_SUCCESS){
	                        print(ImportExportUtil.getNLSString("CDHUB1404I.hubie.import.success"));
	                        itr = importHistory.iterator();
	                        while(itr.hasNext()){
	                        	str = (String)itr.next();
	                        	str = str.replaceAll("<b>", "");
	                        	str = str.replaceAll("</b>", "");
	                        	System.out.println(str);
	                        }
	                    }else if(statusCode == ImportExportConstants.IMPORT_DB_PWD_FAILURE){
				                print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
					        print(ImportExportUtil.getNLSString("CDHUB1446E.hubie.command.import.wrong.decryptionkey"));
				        }else{ // if it leads to something else - part partial success etc..
				            	        // Any other status prints a failure banner and only the
				            	        // first history line.
				            	        print(ImportExportUtil.getNLSString("CDHUB1405E.hubie.import.failure"));
				                itr = importHistory.iterator();
				            	    if(itr.hasNext()){
				                    	str = (String)itr.next();
				                    	str = str.replaceAll("<b>", "");
				                    	str = str.replaceAll("</b>", "");
				            	        print(str);
				            	    }
				        }
	                }
	            }
	        }
        	}catch(Exception ex){
        		print("Exception in importing the object from file ::: "+filepath);
        		// Unlike the export path, this logs only the message, without the exception or its
        		// stack trace.
        		log.error("Exception in importing the object from file ::: "+filepath);
        		return;
	        }finally{
        		DataSrcFactory.reset();
        	}
    	}

	/**
	 * Print method which is used to print required log messages on the console
	 * 
	 * @param str
	 */
	private static void print(String str) {
		// Frames each message with a blank line and a row of asterisks above and below, so it
		// stands out from other console output.
		System.out.println();
		System.out
				.println("**************************************************************************************");
		System.out.println(str);
		System.out
				.println("**************************************************************************************");
		System.out.println();
	}	

	/**
	 * This method is responsible to add url entries of mashup entry
	 * 
	 * @param urlMappings
	 */
	private static void updateMappingFile(Map<String, String> urlMappings) {
		// Appends a timestamped header block and then one sourceUrl/targetUrl pair for each map
		// key, in the map's key order; errors only print a console message and do not reach the
		// caller.
		Writer out = null;
		try{
			File file = new File(MAPPING_FILE_NAME);
			// Opened in append mode, so each call adds a new block after earlier ones and creates
			// the file if it does not exist.
			out = new FileWriter(file, true);
			Iterator<String> itr = urlMappings.keySet().iterator();
			out.write("******************************************* \n");
			out.write("Import Time: "+new Date()+"\n");
			out.write("******************************************* \n");
			out.write("\n");
	        while(itr.hasNext()){
	        	String oldurl = itr.next();
				String newurl = urlMappings.get(oldurl);
				out.write("sourceUrl = " + oldurl + "\n");
				out.write("targetUrl = " + newurl + "\n");
				out.write("\n");
				
	        }
	        out.flush();
	}catch(FileNotFoundException fe){
			System.out.println("Exception in creating/updating the url mappings file :: >> "+MAPPING_FILE_NAME);
	}catch(IOException io){
			System.out.println("Exception in creating/updating the url mappings file :: >> "+MAPPING_FILE_NAME);
	}catch(Exception ex){
			System.out.println("Exception in creating/updating the url mappings file :: >> "+MAPPING_FILE_NAME);
	}finally{
		try{
			// Closing in finally releases the file even when a write fails; a failure while
			// closing is reported the same way as the other errors.
			if(out!=null) out.close();
		}catch(Exception ex){
			System.out.println("Exception in creating/updating the url mappings file :: >> "+MAPPING_FILE_NAME);
		}
	}
	}
    
     
}
