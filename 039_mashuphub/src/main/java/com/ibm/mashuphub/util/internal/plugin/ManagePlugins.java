/*
 * Answers two yes/no questions about a plugin by reading PluginsTable rows, each a map from column
 * name to string value; each call builds a new table object and returns false when no row matches.
 */
package com.ibm.mashuphub.util.internal.plugin;

import com.ibm.mashuphub.model.table.PluginsTable;

import java.util.List;
import java.util.Map;

public class ManagePlugins {
	
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
    public static boolean isPluginEditorEnabled(String pluginId) {
        boolean enabled = false;
        
        List<Map<String,String>> plugins = new PluginsTable().getAllPlugins();
        for (Map<String,String> tmp_plugin : plugins) {
        	String state = tmp_plugin.get("pluginstate");
        	// A row counts only when its pluginstate is exactly "1" and its pluginid equals the
        	// argument; the loop stops at the first such row.
        	if (state != null && state.equals("1") && tmp_plugin.get("pluginid").equals(pluginId)) {
        		enabled = true;
        		break;
        	}
        }
        
        return enabled;
    }
    
    public static boolean isCustomPluginEditor(String pluginId) {
        boolean isCustom = false;
        
        Map<String,String> plugin = new PluginsTable().getPluginById(pluginId);
        if (plugin != null && plugin.size() > 0) {
            String isSysplugin = plugin.get("issysplugin");
            // Only an issysplugin of "0" marks a custom plugin; a missing row or value leaves
            // false.
            if (isSysplugin != null && isSysplugin.equalsIgnoreCase("0")) {
                isCustom = true;
            }
        }

        return isCustom;
    }
}
