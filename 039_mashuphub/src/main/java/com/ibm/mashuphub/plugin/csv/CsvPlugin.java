/*
 * Creates two sample CSV objects when the plugin is installed, and otherwise only writes lifecycle
 * log entries. install walks parallel arrays of sample settings. For each sample it creates a hub
 * object, builds its generation URL and loads the bundled CSV file into a stored resource. It then
 * records plugin attributes for that object and finally sets the URL and saved flag on the object
 * row. A failure on one sample is logged and the loop moves on, so a sample whose object was
 * already created can remain partly set up.
 */
package com.ibm.mashuphub.plugin.csv;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.util.Util;

public class CsvPlugin extends DefaultPlugin implements IInstallable {

	public CsvPlugin(IPluginDescriptor pluginDescriptor) {
		super(pluginDescriptor);
	}

	public void install() {
			ILog logger = this.getLog();
		    final Messages i18n = Messages.createMsg(CsvMsgCodes.RESOURCE_BUNDLE_NAME, PlatformObjects.getLocale());

			String pluginId = this.getDescriptor().getId();
			
			logger.log(pluginId, "CDHFD1300I", 1,
					"Installing CSV plugin...", null);		
			
			// Sample Objects
	        String titles[] = { i18n.getString("sample.cs1.title") ,  i18n.getString("sample.rc.title") };
	        // Entries in these arrays are matched by index, and the loop runs to titles.length, so
	        // every array must have at least as many entries as titles.
	        String uuid[] = { "c0787765-7e00-3723-86de-9ef1411dac61" ,  "1dc05acb-ff7a-3e61-9db3-f9b8c99f76ae" };	        
	        String descriptions[] = { i18n.getString("sample.cs1.desc") ,  i18n.getString("sample.rc.desc") };
	        String tags[] = { i18n.getString("sample.cs1.tags") ,  i18n.getString("sample.rc.tags") };
	        String filenames[] = { "sample1.csv" ,  "Restaurants.csv"};
	        // Only positive values are written, so -1 stores no headerRow attribute for
	        // sample1.csv, while the Restaurants sample gets headerRow "1".
	        int headerRows[] = { -1 ,  1};	        
	        
	        for (int i = 0; i < titles.length; i++) {		       

	            try {	            	
					String pluginid = this.getDescriptor().getId();
						
				    String user = PluginHelper.getUserNameForInstall();	            	
					// The object has to exist first, because its returned id keys the URL, the
					// resource, the plugin data and the object table updates below.
					String objectid = PluginHelper.createObject(user, titles[i], descriptions[i], "1.0", tags[i], pluginid, true, uuid[i]);
					String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
					
					//create and store resource
					String filename = filenames[i];
				    // For example, a descriptor dir of csvdir with sample1.csv gives
				    // /server/plugins/csvdir/sample/sample1.csv.
				    String file = "/server/plugins/" + this.getDescriptor().getDir() + "/" + "sample" + "/" + filename;    
				    byte[] content = Util.readBytesFromResource(file);
				    ResourceImpl res = new ResourceImpl(false);
				    res.setFilename(filename);
				    res.setObjectid(objectid);
				    res.setMimetype("text/csv");
				    res.setBytes(content);
				    ResourcesTable restable = new ResourcesTable();
				    restable.setResource(res); // store in DB
				    res.clearBytes(); // make sure reference is no longer maintained to this byte array			
					
				    // Plugin data
				    PlugindataTable pdtable = new PlugindataTable();
					pdtable.setAttribute(objectid, pluginid, user, "filedata", filename );  
					pdtable.setAttribute(objectid, pluginid, user, "uploadOption", "upload" );    

					// Delimiter
					pdtable.setAttribute(objectid, pluginid, user, "delimter", "," );
					
					// other sample params
					if(headerRows[i] > 0)
						pdtable.setAttribute(objectid, pluginid, user, "headerRow", headerRows[i]+"" ); 				
					
					ObjectTable objTable = new ObjectTable();	
					objTable.updateUrl(objectid, url); // set the URL					
					objTable.setSaved(objectid, 1);  // force saved on for this object
					Util.saveObjectDetailsForSamples(objectid);	  	 			
					
	            } catch (Throwable t) {
					// Catching Throwable means any error in one sample, not just an Exception, is
					// logged and the other sample is still attempted.
					logger.log(pluginId, "CDHFD1300E", 4,
							"Install failure:  (" + titles[i] + "): ", t);
	            }
	        }

	}

	/**
	 * Only logs; nothing that install created is removed here.
	 */
	public void uninstall() {
			ILog logger = this.getLog();

			logger.log(this.getDescriptor().getId(),
					"CDHFD1300I",
					1, "Uninstalling CSV plugin...", null);		
	}

	public void startup() {
			ILog logger = this.getLog();

			logger.log(this.getDescriptor().getId(),
					"CDHFD1300I",
					1, "Starting CSV plugin...", null);		
	}

	public void shutdown() {
			ILog logger = this.getLog();

			logger.log(this.getDescriptor().getId(),
					"CDHFD1300I",
					1, "Shutting down CSV plugin...", null);
	}

}
