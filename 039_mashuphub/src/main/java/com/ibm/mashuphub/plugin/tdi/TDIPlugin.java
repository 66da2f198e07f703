/*
 * Installs the plugin's sample entry. It creates a saved object with a localized title,
 * description and tags and points the object's URL at the plugin generate path. It then stores the
 * feed type "Levels" and adds a numResults parameter defaulting to "20". Any failure in these
 * steps is rethrown as a PluginException carrying the plugin id.
 */
package com.ibm.mashuphub.plugin.tdi;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.util.Util;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * TDI plugin implementation.
 */

public class TDIPlugin extends DefaultPlugin implements IInstallable {

    private static final Log log = LogFactory.getLog(TDIPlugin.class);
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();
	
	public TDIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}
	
	@Override
	public void install() throws PluginException {
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.tdi.nls.tdi",
				Locale.getDefault(), getDescriptor().getPluginClassLoader());
		String creator = PluginHelper.getUserNameForInstall();
		String title = i18n.getString("sample.levels.title");
		String description = i18n.getString("sample.levels.desc");
		String tag = i18n.getString("sample.levels.tags");
		String pluginid = getDescriptor().getId();

		ObjectTable objTable = new ObjectTable();
		String objectid;
		try {
			objectid = PluginHelper.createObject(creator, title, description,
					"1.0", tag, pluginid, true,
					"13355af7-4d1d-317e-b445-8c6d880772bf");
			// Example: base URL B, plugin id P and object id O give
			// B/plugin/generate/pluginid/P/entryid/O.
			String url = ConfigFileHelper.getBaseURL() + "/plugin/generate/pluginid/"
					+ pluginid + "/entryid/" + objectid;
			objTable.updateUrl(objectid, url);
			objTable.setSaved(objectid, 1);

			PlugindataTable pdtable = new PlugindataTable();
			// Uses the editor's feed type key, so TDIEditor.saveType sees "Levels" as the current
			// type.
			pdtable.setAttribute(objectid, pluginid, creator,
					TDIEditor.TDI_FEED_TYPE, "Levels");

			ParametersTable parmtable = new ParametersTable();
			// Registers numResults with a stored default of "20"; when no request is present,
			// TDIAtomGenerator still sends numResults=1.
			parmtable.setParameter(objectid, "numResults", "string", "20",
					creator, i18n.getString("tdi.numresults.helptext"), "N",
					0, "N", i18n.getString("tdi.numresults.displayname"));

			Util.saveObjectDetailsForSamples(objectid);

		} catch (Exception e) {
			// Wraps every exception, runtime ones included, so install fails with the plugin id
			// attached.
			throw new PluginException(pluginid, e.getMessage(), e);
		}
	}
	  
	/**
	 * Uninstall does nothing, so the sample object and its stored rows are left in place.
	 */
	@Override
	public void uninstall() throws PluginException {
	}
	
}
