/*
 * Installs a sample LDAP search feed when the plugin is installed. install creates the catalog
 * object with a localized title, description and tags under a fixed identifier, and tags it with
 * the LDAP TDI feed type. It then adds four default search parameters, points the object at its
 * generate URL and marks it saved. The uninstall hook does nothing.
 */
package com.ibm.mashuphub.plugin.ldap;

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
import com.ibm.mashuphub.plugin.tdi.TDIEditor;
import com.ibm.mashuphub.util.Util;

import java.util.Locale;

public class LDAPPlugin extends DefaultPlugin implements IInstallable {

    public LDAPPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public void install() throws PluginException {
        // Texts come from the server's default locale, not a user's, so the sample is stored in
        // that language.
        Messages i18n = Messages.createMsg(LDAPMsgCodes.RESOURCE_BUNDLE_NAME, Locale.getDefault(), getDescriptor()
                .getPluginClassLoader());
        String creator = PluginHelper.getUserNameForInstall();
        String title = i18n.getString("sample.slf.title");
        String description = i18n.getString("sample.slf.desc");
        String tag = i18n.getString("sample.slf.tags");
        String pluginid = getDescriptor().getId();
        ObjectTable objTable = new ObjectTable();
        // Any exception stops the remaining steps and makes install fail.
        try {
            // The object must be created first, because its returned id keys every attribute,
            // parameter and URL write below.
            String objectid = PluginHelper.createObject(creator, title, description, "1.0", tag, pluginid, true,
                    "0f44c0c5-7a74-3604-a806-b84d0e5a2b25");

            // e.g. <base>/plugin/generate/pluginid/<plugin id>/entryid/<object id>.
            String url = ConfigFileHelper.getBaseURL() + "/plugin/generate/pluginid/" + pluginid + "/entryid/"
                    + objectid;

            PlugindataTable pdtable = new PlugindataTable();
            // Stores LDAP under the TDI feed-type attribute, the same value LDAPEditor checks and
            // sets on save.
            pdtable.setAttribute(objectid, pluginid, creator, TDIEditor.TDI_FEED_TYPE, "LDAP");

            ParametersTable parmtable = new ParametersTable();
            // For LDAP feeds, plug in the parameter data

            parmtable.setParameter(objectid, "ldapUrl", "string", "ldap://ldap.yo-linux.com:389", creator, i18n
                    .getString("sample.slf.param.url.helptext"), "N", 1, "N", i18n
                    .getString("sample.slf.param.url.displayname"));

            parmtable.setParameter(objectid, "ldapSearchBase", "string", "o=stooges", creator, i18n
                    .getString("sample.slf.param.searchbase.helptext"), "N", 2, "N", i18n
                    .getString("sample.slf.param.searchbase.displayname"));

            // The search filter has an empty default and is the only parameter passing Y in the
            // argument after its integer, where the others pass N.
            parmtable.setParameter(objectid, "ldapSearchFilter", "string", "", creator, i18n
                    .getString("sample.slf.param.searchfilter.helptext"), "N", 3, "Y", i18n
                    .getString("sample.slf.param.searchfilter.displayname"));

            parmtable.setParameter(objectid, "numResults", "string", "5", creator, i18n
                    .getString("sample.slf.param.numresults.helptext"), "N", 0, "N", i18n
                    .getString("sample.slf.param.numresults.displayname"));

            objTable.updateUrl(objectid, url);
            objTable.setSaved(objectid, 1);
            Util.saveObjectDetailsForSamples(objectid);
        } catch (Exception e) {
            // Any failure, including one from the table helpers, is rethrown with the plugin id
            // and the original cause; steps already done are not undone here.
            throw new PluginException(pluginid, e.getMessage(), e);
        }
    }

    @Override
    public void uninstall() throws PluginException {
    }
}
