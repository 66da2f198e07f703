package com.ibm.mashuphub.tools;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeDatabasePassword {

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(DataSrcFactory.class); 	
	private static boolean isDebug = log.isDebugEnabled();

	
	/**
	 * Writes the new password to the config file first, then pushes it into the data source. If
	 * that step fails, the exception is rethrown after the file has already been saved with the
	 * new password.
	 */
	public static void changeDatabasePassword(String password) throws Exception {

		if(isDebug){
			log.debug("Enter changeDatabasePassword");
		}
		
		ResourceBundle i18n  = ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools", Locale.getDefault());

		// set new password in configuration file
		DataSrc ds = DataSrcFactory.getDataSource();
		
		// if database has been migrated already, use to new property. Otherwise, use the general db password property.
		if(ds.isMigrated()){
		ConfigFileHelper.setHubDbMigratedPassword(password);		
		}else{
			ConfigFileHelper.setHubDbPassword(password);
		}
		// The file is saved before the reset below, so the data source built next reads the new
		// password.
		ConfigFileHelper.saveConfigFile(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		if(isDebug){
			log.debug("changeDatabasePassword - updated the config file");
		}
		// clear invalid datastore
		DataSrcFactory.reset();
		
		try {
			// update the data source (Note: clearing data source ensures that
			// new config file password values are picked up)
			ds = DataSrcFactory.getDataSource();
			ds.updateDataSourceProperties();
		} catch (Exception e) {
			// log error
			log.error("Failed to update the password in WebSphere data source",e);
			// Rethrown so the caller sees the failure. The second reset below is skipped, and the
			// config file keeps the new password.
			throw e;
		}
		
		// clear old data source. It will be recreated the next time it is accessed.
		DataSrcFactory.reset();

		if(isDebug){
			log.debug(i18n.getString( "change.db.pwd.successful"));
		}
		return;
	}

}
