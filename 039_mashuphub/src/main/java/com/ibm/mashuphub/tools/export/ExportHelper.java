/*
 * Produces the export XML for one catalog entry, given its id. exportCatalogEntry looks up the
 * entry's object type, asks CollectionDelegator for its parent type, and chooses a path: a
 * "mashup" parent goes to MashupExport's deep copy, anything else goes to FeedExport, which first
 * queries the rows with getDBEntries and then builds the XML with exportEntry. Both paths load
 * their SQL from the same properties resource and use the current database connection. The UI
 * parameters fixed in the constructor travel into the exported XML.
 */
package com.ibm.mashuphub.tools.export;

import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.tools.ImportExportConstants;
import com.ibm.mashuphub.tools.ImportExportUtil;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * A Helper class is provided to callers to make a call to catalog 
 * export of a particular objectId
 * 
 */
public class ExportHelper {
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor"
        + "\nPackage: com.ibm.mashuphub\n"
        + "(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
        + "\nUS Government Users Restricted Rights - Use, duplication or"
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor."
        + "\n\n";
    }
	private static final Log log = LogFactory.getLog(ExportHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	/**
	 * Built with File.separator, so the resource path uses the platform's directory separator.
	 */
	private static final String PROP_FILE_NAME = "nls"+File.separator+"objectEntries.properties";
	private Map<String, String> uiParams = new HashMap<String, String>(3);
	public ExportHelper() {
		this(null);
	}
	
	/**
	 * Given a map, only conflictResult is copied, defaulting to "error" when absent, and every
	 * other key is dropped; given null, the map from ImportExportConstants replaces the field.
	 */
	public ExportHelper(Map<String, String> uiParams) {
		if(uiParams == null) {
			// use the defaults
			this.uiParams = ImportExportConstants.getDefaultImportExportUIParams();
		}
		else {
			String pVal = uiParams.get("conflictResult");
	         this.uiParams.put("conflictResult", (pVal == null ? "error" : pVal));
		}
	}
	/**
	 * Export object entries
	 * @param   objectId - mashupid / feedid
     * @return  Exported object Xml
     * @throws  Exception
	 */
	public String exportCatalogEntry(String objectId)throws Exception
	{
		String xmlString = null;
		Connection con = null;
		int sqlCount = 0;
		Map<String, String> objectData = ImportExportUtil.getObjectData(objectId);
		/* Get the object type for the corresponding object entry id */
		String objectType = null;
		String parentObjectType = null;
		// When the lookup returns null or an empty map, parentObjectType stays null and the entry
		// is exported as a feed.
		if(objectData != null && objectData.size() > 0)
		{
			objectType = objectData.get("objecttype");
			if(objectType != null)
				parentObjectType = CollectionDelegator.getInstance().findParentType(objectType);
			if(isDebug)
				log.debug("object type for the entryid :: "+objectId+" :: "+objectType);
		}
		con = DBHelper.getCurrentConnectionAsIs();
		// Only an exact, case-sensitive "mashup" parent chooses the deep-copy path.
		if(parentObjectType != null && parentObjectType.equals("mashup"))
		{
			/* Entry is Mashup. Deep Copy of mashup entry has to be created
			 */
			Properties propSqls = new Properties();
			// sqlCount is the number of SQL entries that loadSQLProperties reports; the mashup
			// path passes it on even when it is zero.
			sqlCount = ImportExportUtil.loadSQLProperties(PROP_FILE_NAME, propSqls);
			MashupExport export = new MashupExport();
			try
			{
				xmlString = export.deepCopyOfExportEntries(objectId, uiParams, con, propSqls, sqlCount);
			}
			catch(Exception exportExcep)
			{
				if(isError)
					log.error("Error in exporting the objecttype :: "+objectType+" with object id :: "+objectId+" :: Reason :: "+exportExcep.getLocalizedMessage(), exportExcep);
				throw exportExcep;
			}
			
		}
		else
		{
			/* Just a plain feed entry for export */
			Properties propSqls = new Properties();
			sqlCount = ImportExportUtil.loadSQLProperties(PROP_FILE_NAME, propSqls);
			FeedExport export = new FeedExport();
			// A null connection or zero SQL count skips the export, and the method returns null.
			if(con != null && sqlCount > 0)
			{
				try
				{
					Map<String, List<Map<String, Object>>> exportData = export.getDBEntries(con,propSqls,sqlCount, objectId);
					// When no table returned rows, xmlString stays null and null is returned.
					if(exportData != null && exportData.size() > 0)
						xmlString = export.exportEntry(exportData, uiParams);	
				}
				catch(Exception exportExcep)
				{
					if(isError)
						log.error("Error in exporting the objecttype :: "+objectType+" with object id :: "+objectId+" :: Reason :: "+exportExcep.getLocalizedMessage(), exportExcep);
					throw exportExcep;
				}
				
			}
		}
		// Only the local reference is cleared; the connection is not closed here.
		con = null;
		return xmlString;
	}
}
