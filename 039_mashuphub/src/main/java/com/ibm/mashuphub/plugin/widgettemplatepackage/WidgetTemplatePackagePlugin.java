/*
 * Sets up the widget template package plugin for its lifecycle events. On install it registers the
 * bundled sample package. It creates an object with a localized title, description and tags and a
 * fixed uuid, and points it at a generation URL. It then stores the zip read from the plugin's
 * sample directory as a resource, records its file name as plugin data and marks the object saved.
 * Uninstall, startup and shutdown only write a log line.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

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
 * The Widget Template Package plugin; installs the sample packages.
 */
public class WidgetTemplatePackagePlugin extends DefaultPlugin implements
		IInstallable {

	/**
	 * The constructor.
	 */
	public WidgetTemplatePackagePlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Installs the sample widget template packages.
	 */
	@Override
	public void install() {
		ILog logger = getLog();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate", PlatformObjects.getLocale());
		String pluginId = getDescriptor().getId();
		logger.log(pluginId, "CDHWI0300I", 1,
				"Installing Widget Template Package plugin...", null);
		// This creator id is computed once and used for the plugin data attribute, while the user
		// for createObject is looked up again for each sample.
		String creatorid = PluginHelper.getUserNameForInstall();
		try {
			// These are parallel arrays in which one index describes one sample. The loop is
			// bounded by titles.length, so every other array needs at least as many elements.
			String[] titles = {
					i18n.getString("sample.wtp1.title"),};

				String[] uuids = {
					"c9962df3-54b0-3738-90ca-c5137b5f2139",};	
				String[] descriptions = {
						i18n.getString("sample.wtp1.desc"),};	
				String[] tags = {
						i18n.getString("sample.wtp1.tags"),};	
			
			String[] filenames = {
					"myhello.zip",};
			
			for ( int i=0; i<titles.length; i++ ) {
				try {
					String pluginid = getDescriptor().getId();
					String user = PluginHelper.getUserNameForInstall();
			
					// Creates the object with version "1.0" and the sample's fixed uuid, and
					// returns the object id used by every later step.
					String objectid = PluginHelper.createObject(user, titles[i], descriptions[i], "1.0", tags[i], pluginid, true, uuids[i]);

					String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);

					ObjectTable objTable = new ObjectTable();
					objTable.updateMimetype(objectid, "application/octet-stream");

					String filename = filenames[i];

					// The sample zip is read from the plugin's own directory under
					// /server/plugins, by the name listed in filenames.
					String file = "/server/plugins/" + getDescriptor().getDir() + "/sample/" + filename;
					byte[] content = Util.readBytesFromResource(file);				

					ResourceImpl res = new ResourceImpl(false);
					res.setFilename(filename);
					res.setObjectid(objectid);
					res.setMimetype("application/octet-stream");
					res.setBytes(content);
					new ResourcesTable().setResource(res);
					// The bytes are released once the resource is stored, so the content is not
					// kept in memory for the rest of the loop.
					res.clearBytes();				

					PlugindataTable pdTable = new PlugindataTable();
					pdTable.setAttribute(objectid, pluginid, creatorid, "filename", filename);
					objTable.updateUrl(objectid, url);
					objTable.setSaved(objectid, 1);
					
					Util.saveObjectDetailsForSamples(objectid);
				}
				catch (Exception e) {
					logger.log(pluginId, "CDHWI1300E", 4,
							"Install failure:  (" + titles[i] + "): ", e);
				}
			}
		}
		catch (Throwable e) {
			// Catches anything thrown outside the per-sample handler, such as the message lookups
			// that build the arrays, so install never propagates an error.
			logger.log(pluginId, "CDHWI1300E", 4,
					"Install failure", e);
		}
	}

	/**
	 * Logs the uninstallation of the plug-in.
	 */
	@Override
	public void uninstall() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHWI0300I", 1,
				"Uninstalling Widget Template Package plugin...", null);
	}
	


	@Override
	public void startup() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHWI0300I", 1,
				"Starting Widget Template Package plugin...", null);
	}
	
	@Override
	public void shutdown() {
		ILog logger = getLog();
		logger.log(getDescriptor().getId(), "CDHWI0300I", 1,
				"Shutting down Widget Template Package plugin...", null);
	}
}
