/*
 * Handles the plugin's install lifecycle and logs each lifecycle step. install creates a sample
 * object and stores the bundled GPAQuery.xml as that object's resource. It records the attributes
 * msAccessGenerator reads and sets the object's generation URL, then saves it. startup, shutdown
 * and uninstall only log.
 */
package com.ibm.mashuphub.plugin.msaccess;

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

/**
 * msAccess Plug-in class. This class is used to define the ms access plug-in action during install.
 * 
 */
public class msAccessPlugin extends DefaultPlugin implements IInstallable {

	/**
	 * Constructor for msAccessPlug-in
	 */
	public msAccessPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Install method
	 */
	@Override
	public void install() {

		ILog logger = getLog();
		Messages i18n = Messages.createMsg(msAccessMsgCodes.RESOURCE_BUNDLE_NAME,
									   PlatformObjects.getLocale());
		// pluginId is used for logging; the try block fetches the same id again into pluginid for
		// the table calls.
		String pluginId = getDescriptor().getId();

		logger.log(pluginId, "CDHFD0050I", 1, "Installing MS Access plugin...", null);

		String title = i18n.getString("sample.gq.title");
		String description = i18n.getString("sample.gq.desc");
		String tags = i18n.getString("sample.gq.tags");
		try {
			// Create the sample guided query object...
			String pluginid = getDescriptor().getId();
			// The returned object id links the resource, the attributes and the URL written below.
			String objectid = PluginHelper.createObject(PluginHelper.getUserNameForInstall(), title, description, "1.0",
						 	 	 				 	 	tags, pluginid, true, "451e2703-e6be-33f8-a798-fa84d57d1e2a");
			String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(),
															  objectid,
															  pluginid);
			// ...and now add the Resource...
			String filename = "GPAQuery.xml";
			// The sample is read from the plugin's own directory. For example, dir "msaccess"
			// gives "/server/plugins/msaccess/sample/GPAQuery.xml".
			String file = "/server/plugins/" + getDescriptor().getDir() + "/sample/" + filename;
			byte[] content = Util.readBytesFromResource(file);
			ResourceImpl res = new ResourceImpl(false);
			res.setFilename(filename);
			res.setObjectid(objectid);
			res.setMimetype("text/xml");
			res.setBytes(content);
			ResourcesTable rt = new ResourcesTable();
			// The bytes are written to the resources table first and only then cleared from the
			// object.
			rt.setResource(res);
			res.clearBytes();
			
			// ...add the attributes to plugin data table...
			String user = PluginHelper.getUserNameForInstall();

			PlugindataTable pdtable = new PlugindataTable();
			// These two attributes match what msAccessEditor records for an uploaded file.
			// "upload" sends msAccessGenerator down its uploaded-resource branch instead of
			// fetching a URL.
			pdtable.setAttribute(objectid, pluginid, user, "filedata", filename);
			pdtable.setAttribute(objectid, pluginid, user, "uploadOption", "upload");
			
			// ...and update the url column.
			ObjectTable objTable = new ObjectTable();
			objTable.updateUrl(objectid, url);
			// The object is marked saved once its URL has been stored.
			objTable.setSaved(objectid, 1);
			
			// Save the sample details.
			Util.saveObjectDetailsForSamples(objectid);
			
		} catch (Throwable e) {
			// Any failure is logged with the sample's title and not rethrown, so install itself
			// always returns normally.
			logger.log(pluginId, "CDHFD0050E", 4, "Install failure:  (" + title + "): ", e);
		}
	}

	/**
	 * Uninstall method
	 */
	@Override
	public void uninstall() {

		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD0050I", 1, "Uninstalling MS Access plugin...", null);
	}

	/**
	 * Startup method
	 */
	@Override
	public void startup() {

		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD0050I", 1, "Starting MS Access plugin...", null);
	}

	/**
	 * Shutdown method
	 */
	@Override
	public void shutdown() {

		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHFD0050I", 1, "Shutting down MS Access plugin...", null);
	}
}
