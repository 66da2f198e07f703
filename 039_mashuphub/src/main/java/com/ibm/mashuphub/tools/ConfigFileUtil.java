/*
 * Command-line tool that changes one hub setting in the config file found in the working
 * directory. It loads that file, checks the single option and value, confirms the database is
 * reachable, and then writes the new value back. A change of host name or of either port rebuilds
 * the HTTPS base URL and also rewrites the feed and mashup URLs in the database inside one
 * transaction. If that database step fails, the transaction is rolled back and the old host and
 * ports are written back to the file. Every outcome is reported through printMessage, which looks
 * up the text by key in the tools resource bundle.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

public class ConfigFileUtil {
	
	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args){
		// Exactly one option and one value are accepted; any other count prints the usage text and
		// changes nothing.
		if(args.length != 2){
			printUsage();
			return;
		}
		// The config file is resolved against the current working directory, so the tool must be
		// started from the directory that holds it; the same File object is later used as the save
		// target.
		String workDir = System.getProperty("user.dir") + System.getProperty("file.separator");
		File config = new File(workDir + HubConstants.CONFIG_FILE);
		if(config.exists() && config.canRead()){
			try {
				// Loading must succeed before any getter below is called, because all current
				// values and the later comparisons come from this loaded state.
				ConfigFileHelper.loadConfigFile(new FileInputStream(config));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			printMessage("CDHUB16106.configUpdate.initFailed");
			return;
		}
			
		//check arguments
		String paramName = (args[0] != null && args[0].length() > 0) ? args[0].trim() : "";
		String paramValue = (args.length == 2 && args[1] != null && args[1].length() > 0) ? args[1].trim() : "";
		// The option must start with a dash and match one of the seven names checked next; the
		// match ignores case, so -HTTPPORT is accepted.
		if(!paramName.startsWith("-")){
			printMessage("CDHUB16103.configUpdate.failed.invalidArgument");
			return;
		}
		if(!paramName.equalsIgnoreCase("-hostName") && !paramName.equalsIgnoreCase("-httpPort") &&
		   !paramName.equalsIgnoreCase("-sslPort") && !paramName.equalsIgnoreCase("-ajaxTimeout") &&
		   !paramName.equalsIgnoreCase("-uploadTimeout") && !paramName.equalsIgnoreCase("-urlConnectionTimeout") &&
		   !paramName.equalsIgnoreCase("-mashupBuilderUrl")){
			printMessage("CDHUB16103.configUpdate.failed.invalidArgument");
			return;
		}
		
		//Create database connection
		Connection conn = DataSrcFactory.getDataSource(true).getConnection();
		
		// Stop if no database connection is available
		if (conn == null) {	
			printMessage("CDHUB1448E.hubie.export.db.conn.problem");
			return;
		} 
		try {
			// The connection was only needed to confirm the database is reachable.
			conn.close();
		} catch (SQLException e) {
			// Ignore; the check has already succeeded.
		}
		
		//get default values
		int httpPort = ConfigFileHelper.getHttpPort();
		// The current values act as defaults. Only the option that was given is replaced, and the
		// others pass through unchanged and are compared with the file later, so values that did
		// not change are not rewritten.
		int sslPort = ConfigFileHelper.getSslPort();
		String hostname = ConfigFileHelper.getHostFromUrl( ConfigFileHelper.getBaseURL() );
		int ajaxTimeout = ConfigFileHelper.getAjaxTimeout();
		int uploadTimeout = ConfigFileHelper.getUploadTimeout();
		int urlConnectionTimeout = ConfigFileHelper.getUrlConnectionTimeout();
		String lotusMum = ConfigFileHelper.getMashupBuilderURL();
		if( lotusMum == null) lotusMum = "";
		// The old host and server names are captured before any setter runs. They are needed for
		// the mashup rewrite and for reverting the file if that rewrite fails.
		String oldHostname = hostname;
		Set<String> oldServerNames = ConfigFileHelper.getServerNames();
		
		boolean baseUrlUpdate = false;
		
		if("-hostName".equalsIgnoreCase(paramName)){
			if( paramValue.length() == 0 ) {
				//hostname must be specifed. could not be empty.
				printMessage("CDHUB16101.configUpdate.emptyHostname");
				return;
			} else if(!paramValue.trim().equals(hostname)){
				hostname = paramValue;
				baseUrlUpdate = true;
			}
		} else if("-httpPort".equalsIgnoreCase(paramName)){
			if( paramValue.length() == 0 ){
				printMessage("CDHUB16104.configUpdate.failed.invalidPort");
				return;
			} else {
				try{
					int port = Integer.parseInt(paramValue);
					// A port must be positive and must differ from the current SSL port. For
					// example, with SSL port 9443 the value -httpPort 9443 is rejected, while
					// giving the current HTTP port again is accepted but changes nothing.
					if(port <= 0 || port == sslPort) {
						printMessage("CDHUB16104.configUpdate.failed.invalidPort");
						return;
					} else if(port != ConfigFileHelper.getHttpPort()){
						baseUrlUpdate = true;
						httpPort = port;						
					}					
				} catch(NumberFormatException e){
					printMessage("CDHUB16104.configUpdate.failed.invalidPort");
					return;
				}
			}			
		} else if("-sslPort".equalsIgnoreCase(paramName)){
			if( paramValue.length() == 0 ){
				printMessage("CDHUB16104.configUpdate.failed.invalidPort");
				return;
			} else {					
				try{
					int port = Integer.parseInt(paramValue);
					// Same rule in reverse: the SSL port must be positive and must differ from the
					// HTTP port.
					if(port <= 0 || port == httpPort) {
						printMessage("CDHUB16104.configUpdate.failed.invalidPort");
						return;
					} else if(port != ConfigFileHelper.getSslPort()){
						baseUrlUpdate = true;
						sslPort = port;
					}					
				} catch(NumberFormatException e){
					printMessage("CDHUB16104.configUpdate.failed.invalidPort");
					return;
				}
			}				
		} else if("-ajaxTimeout".equalsIgnoreCase(paramName)){
			if( paramValue.length() > 0 ){				
				try{
					ajaxTimeout = Integer.parseInt(paramValue);
					// Timeouts are given in whole units and stored multiplied by 1000, so
					// -ajaxTimeout 30 stores 30000. Zero or a negative value gives a product that
					// is not positive and is refused.
					ajaxTimeout = ajaxTimeout * 1000;
					if(ajaxTimeout <= 0){
						printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
						return;
					}					
				} catch(NumberFormatException e){
					printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
					return;
				}
			} else {
				printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
				return;
			}				
		} else if("-uploadTimeout".equalsIgnoreCase(paramName)){
			if(paramValue.length() > 0){
				try{
					uploadTimeout = Integer.parseInt(paramValue);
					// Same scaling by 1000 and the same positive check as the Ajax timeout.
					uploadTimeout = uploadTimeout * 1000; 
					if(uploadTimeout <= 0) {
						printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
						return;
					}					
				} catch(NumberFormatException e){
					printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
					return;
				}
			} else {
				printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
				return;
			}				
		} else if("-urlConnectionTimeout".equalsIgnoreCase(paramName)){
			if(paramValue.length() > 0){
				try{
					urlConnectionTimeout = Integer.parseInt(paramValue);
					urlConnectionTimeout = urlConnectionTimeout * 1000;
					if(urlConnectionTimeout <= 0) {
						printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
						return;
					}					
				} catch(NumberFormatException e){
					printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
					return;
				}
			} else {
				printMessage("CDHUB16105.configUpdate.failed.invalidNumber");
				return;
			}				
		} else if("-mashupBuilderUrl".equalsIgnoreCase(paramName)){
			// Unlike the other options, an empty value is accepted here, and the value is stored
			// as given with no further checks.
			lotusMum = paramValue;
		} 
		
		// The base URL always uses HTTPS and the host chosen above. The port suffix is left out
		// only when the SSL port is 443; otherwise a colon and the port are added, for example
		// :9443.
		String baseURL = "https://" + hostname + (sslPort==443?"":":" + sslPort) + "/mashuphub/client";
		// These re-read the values loaded from the file, which no setter has changed yet. They
		// therefore hold the ports from before the change, which the mashup rewrite and the revert
		// both need.
		int oldHTTPPort = ConfigFileHelper.getHttpPort();
		int oldSSLPort = ConfigFileHelper.getSslPort();
		
		try {
			
			//update config file
			synchronized(ConfigFileHelper.class){
				if(baseUrlUpdate){
					// Both ports and the base URL are written together even when only one of them
					// changed. The timeouts and the builder URL are each written only if they
					// differ from the loaded value.
					ConfigFileHelper.setHttpPort(httpPort);
					ConfigFileHelper.setSslPort(sslPort);
					ConfigFileHelper.setBaseURL(baseURL);
				}																	
				if(ajaxTimeout != ConfigFileHelper.getAjaxTimeout()){
					ConfigFileHelper.setAjaxTimeout(ajaxTimeout);						
				}					
				if(uploadTimeout != ConfigFileHelper.getUploadTimeout()){
					ConfigFileHelper.setUploadTimeout(uploadTimeout);						
				}					
				if(urlConnectionTimeout != ConfigFileHelper.getUrlConnectionTimeout()){
					ConfigFileHelper.setUrlConnectionTimeout(urlConnectionTimeout);						
				}					
				if(!lotusMum.equals(ConfigFileHelper.getMashupBuilderURL())){
					ConfigFileHelper.setMashupBuilderURL(lotusMum);						
				}
				
				// The file is saved before the database step, so the feed update below reads the
				// new host and SSL port back from ConfigFileHelper.
				ConfigFileHelper.saveConfigFile(config.getAbsolutePath());
			}
			
			//update feeds and mashups
			if(baseUrlUpdate){
				try{												
					// update feed metadata in hubdb with new host/port
					DBHelper.beginTransaction();
					FeedControlHelper.configFeedUrls(ConfigFileHelper.getHostNameFromBaseUrl(), Integer.valueOf(ConfigFileHelper.getSslPort()).toString());
					// update mashups
					FeedControlHelper.configMashupUrls(oldHTTPPort, oldSSLPort, oldServerNames);
					
					DBHelper.endTransaction();									
				}catch(Throwable t){
					// roll back transaction
					DBHelper.rollbackTransaction();
					
					//revert back config file
					baseURL = "https://" + oldHostname + (oldSSLPort==443?"":":" + oldSSLPort) + "/mashuphub/client";
					// The revert rebuilds the old base URL by the same rule as above and saves the
					// file again, so the config file matches the rolled-back database.
					ConfigFileHelper.setHttpPort(oldHTTPPort);
					ConfigFileHelper.setSslPort(oldSSLPort);
					ConfigFileHelper.setBaseURL(baseURL);							
					ConfigFileHelper.saveConfigFile(config.getAbsolutePath());
					
					printMessage("CDHUB16100.configUpdate.failed");
					return;
				}
				finally{
					// clear old data source. It will be recreated the next time it is accessed.
					DataSrcFactory.reset();									    }
				}
			
		} catch(com.ibm.mashuphub.model.exception.HubException he){
			// Any exception from the file or database work, including a failed save during the
			// revert, ends with the same generic failure message.
			printMessage("CDHUB16100.configUpdate.failed");
			return;
		} catch(Exception e){
			printMessage("CDHUB16100.configUpdate.failed");
			return;
		}
		
		printMessage("CDHUB1609F.configUpdate.success");
	}
	
	/**
	 * Print how to use this command line tool.
	 */
	public static void printUsage(){
		ResourceBundle rbundle = ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools", Locale.getDefault());
		String usage = rbundle.getString("CDHUB1433I.hubie.command.help.usage");
		String propName = "-" + rbundle.getString("CDHUB16107.configUpdate.paramName");
		String propVal = rbundle.getString("CDHUB16108.configUpdate.paramVal");
		String exampleText = rbundle.getString("CDHUB1443I.hubie.command.help.example");
		String ex1 = "-" + rbundle.getString("CDHUB16109.configUpdate.example1");
		String ex2 = "-" + rbundle.getString("CDHUB1610A.configUpdate.example2");
		String ex3 = "-" + rbundle.getString("CDHUB1610B.configUpdate.example3");
		String ex4 = "-" + rbundle.getString("CDHUB1610C.configUpdate.example4");
		String ex5 = "-" + rbundle.getString("CDHUB1610D.configUpdate.example5");
		String ex6 = "-" + rbundle.getString("CDHUB1610E.configUpdate.example6");
		
		String props = rbundle.getString("CDHUB1610F.configUpdate.params");
		String propNames = rbundle.getString("CDHUB16110.configUpdate.propNames");


		rbundle.getString("CDHUB1444I.hubie.command.help.export.example");
		rbundle.getString("CDHUB1445I.hubie.command.help.import.example");
		String batchFile = null;
		// The script name shown in the usage text depends on the operating system name: a name
		// containing WINDOWS, in any case, gets the .bat script, and any other non-empty name gets
		// the .sh script.
		String underlyingOS = System.getProperty("os.name");
		if (underlyingOS != null && !underlyingOS.equals("")) {
			//if windows
			if(underlyingOS.toUpperCase().indexOf("WINDOWS") != -1)	{
				batchFile = "hubconfig.bat";
			}
			//Assume unix type systems - UNIX, Linux, AIX, Solaris and HP
			else {
				batchFile = "hubconfig.sh";
			}
		}

		System.out.println();
		System.out.println(usage + "  " + batchFile +" "+ propName +" "+ propVal);
		System.out.println("\t" +props +" "+ propNames);
		
		System.out.println();
		System.out.println("" + exampleText);
		System.out.println("\t " + batchFile + " " + ex1);
		System.out.println("\t " + batchFile + " " + ex2);
		System.out.println("\t " + batchFile + " " + ex3);
		System.out.println("\t " + batchFile + " " + ex4);
		System.out.println("\t " + batchFile + " " + ex5);		
		System.out.println("\t " + batchFile + " " + ex6);		

	}
	
	/**
	 * Print message of util operation results
	 * @param message the properties key for retrieving NL message
	 * 
	 */
	public static void printMessage(String message){
		// The bundle is looked up on every call using the default locale; if the key is not in the
		// bundle, getString throws MissingResourceException.
		ResourceBundle i18n  = ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools", Locale.getDefault());
		System.out.println();
		System.out.println( i18n.getString(message));
	}
}
