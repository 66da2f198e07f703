/*
 * Command-line tool for the feed control module. Its first argument, matched without regard to
 * case, selects config, reconfig, remove or changepw. Each working command first loads the config
 * file through FeedControlHelper and then calls its steps in a fixed order. Any HubException or
 * other Throwable is logged, printed, and ends the process with exit status 1, while missing
 * arguments or an unknown command print the usage text.
 */
package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.FileNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedControlUtil {

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Log output goes to the FeedControlHelper category, not to this class.
	 */
	private static final Log log = LogFactory.getLog(FeedControlHelper.class); 	
	private static final String FEED_CONTROL_CONFIG = "config";
	private static final String FEED_CONTROL_RECONFIG = "reconfig";
	private static final String FEED_CONTROL_REMOVE = "remove";
	private static final String FEED_CONTROL_CHANGE_PWD = "changepw";	

	
	
	private static void configure(String sHost, String port, String securePort, String deployPort, String sonoaLib) throws HubException {
	
			// The steps must run in this order: the file is loaded and prepared before the host
			// and ports are set, and saveMashupConfig then writes the result.
			try {
				FeedControlHelper.loadConfigFile();
				FeedControlHelper.prepareConfig();
				FeedControlHelper.setFCMHost(sHost);
				FeedControlHelper.setFCMPort(port);
				FeedControlHelper.setFCMSslPort(securePort);
				FeedControlHelper.saveMashupConfig();
	
			} catch (HubException e) {
				throw e;
			} 

	}

	
	private static void reconfigure() throws HubException {
		// not implemented

	}


	private static void remove() throws HubException {

			// Removal loads the config, prepares it, and then restores the mashup settings; a
			// HubException is logged at debug level and then rethrown to main, which reports it.
			try {
				FeedControlHelper.loadConfigFile();
				FeedControlHelper.prepareRemove();
				FeedControlHelper.revertMashupConfig();
				
			} catch (HubException e) {
				log.debug(e.getMessage());
				throw e;
			} 
		
	}
	
	private static void changePassword(String oldpwd, String newpwd ) throws HubException, FileNotFoundException{
		try{
			// loadConfigFile must run first so that the helper works on the current file; both
			// passwords are passed on exactly as typed.
			FeedControlHelper.loadConfigFile();
		    FeedControlHelper.changePassword(oldpwd, newpwd);
		}catch(HubException he){
			throw he;
		}
	}
	

	private static void printUsage(){
		System.out.println ("Usage: ");
		System.out.println ("   fcmConfig config host port sslport deployport");
		System.out.println ("        or ");
		System.out.println ("   fcmConfig remove");
		System.out.println ("        or ");
		System.out.println ("   fcmConfig changepw oldPassword newPassword");
		
	}
	
	
	
	/**
	 * Entry point of the feed control configuration tool.
	 * @param args
	 */
	public static void main(String[] args) {	

		// A null or empty argument array skips every command and prints the usage text.
		if (args != null && args.length > 0) {
			if (FEED_CONTROL_CONFIG.equalsIgnoreCase(args[0])) {
				
				// check type and number of args
				if (args.length < 5) {
					// config needs five arguments: the command, host, port, SSL port and deploy port;
					// an optional sixth value is passed to configure.
					System.out.println ();
					System.out.println ("Missing arguments.");
					printUsage();
					return;
				}
				try{
					// Only the three port arguments are parsed, and only to reject values that are
					// not numbers. The host is not checked, and the ports are passed on as the
					// original strings, so 08080 is accepted and passed on as 08080.
					Integer.parseInt(args[2]);
					Integer.parseInt(args[3]);
					Integer.parseInt(args[4]);
				}catch(NumberFormatException e){
					System.out.println ("Proxy port numbers are not valid ");
					printUsage();
					return;
				}
				
				try{
					System.out.println ("Configuring feed control module .... ");
					log.info("Configuring Feed control module ... ");
					// A sixth argument, if present, is passed as the last value; otherwise null is
					// passed.
					configure(args[1],args[2],args[3],args[4], args.length > 5 ? args[5] : null);
					System.out.println();
					System.out.println("Feed control module configured successsfully. ");
					log.info("Feed control module configured successsfully. ");
				}catch(HubException he){
					// Errors are printed and logged, and the process exits with a non-zero
					// status.
					log.error(he.getMessage(),he);
					System.out.println(he.getMessage());
					System.exit(1);
				}catch(Throwable t){
					log.error(t.getMessage(),t);
					System.out.println(t.getMessage());
					System.exit(1);
				}
				

			}
			// accepted, but does nothing
			else if (FEED_CONTROL_RECONFIG.equalsIgnoreCase(args[0])) {
			}
			else if(FEED_CONTROL_REMOVE.equalsIgnoreCase(args[0])){
				try{
					System.out.println ("Configuring feed control module .... ");
					log.info("Configuring feed control module ... ");
					remove();
					log.info("Feed control Module configuration removed. ");
					System.out.println("Feed control module configuration removed. ");
				}catch(HubException he){
					log.error(he.getMessage(),he);
					System.out.println(he.getMessage());
					System.exit(1);
				}catch(Throwable t){
					log.error(t.getMessage(),t);
					System.out.println(t.getMessage());
					System.exit(1);
				}
				

			}
			else if(FEED_CONTROL_CHANGE_PWD.equalsIgnoreCase(args[0])){
				
				// check whether the passwords are specified 
				if(args.length < 3){
					System.out.println ();
					System.out.println ("Passwords are missing ");
					printUsage();
					return;
				}
				
				try{
					// Any arguments after the third are ignored.
					changePassword(args[1], args[2]);
				}catch(HubException he){
					log.error(he.getMessage(),he);
					System.out.println(he.getMessage());
					System.exit(1);
				}catch(Throwable t){
					log.error(t.getMessage(),t);
					System.out.println(t.getMessage());
					System.exit(1);
				}
			}
			else {
				// An unknown command prints the usage text and returns without calling
				// System.exit, unlike the failure paths.
				printUsage();
			}	

		} 
		else {

			printUsage();
		}
		
		
	}

}
