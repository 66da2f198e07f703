/*
 * Exposes the icon path, category and type of the editor registered for the current plugin. Each
 * getter takes the plugin id from the loaded entry, or from the request data when there is no
 * entry. It then asks the ExtensionManager singleton for that plugin's EditorInfo.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.model.RequestData;

public class EditorContext extends BaseExecutionContext implements
		IEditorContext {
    
    public EditorContext() {
        super();
    }
    
    public EditorContext(RequestData rdata) {
        super(rdata);
    }
    
    public String getIconPath() {
        String pluginId = this.getPluginId();
        ExtensionManager mgr = ExtensionManager.getInstance();
        EditorInfo info = mgr.getEditorInfoByPluginId(pluginId);
        // Returns null when no editor is registered for the plugin; the other two getters do the
        // same.
        if (info == null) {
            return null;
        }
        return info.getIcon();
    }
    
    public String getCategory() {
        String pluginId = this.getPluginId();
        ExtensionManager mgr = ExtensionManager.getInstance();
        EditorInfo info = mgr.getEditorInfoByPluginId(pluginId);
        if (info == null) {
            return null;
        }
        return info.getCategory();
    }
    
    public String getType() {
        String pluginId = this.getPluginId();
        ExtensionManager mgr = ExtensionManager.getInstance();
        EditorInfo info = mgr.getEditorInfoByPluginId(pluginId);
        if (info == null) {
            return null;
        }
        return info.getType();
    }
}
