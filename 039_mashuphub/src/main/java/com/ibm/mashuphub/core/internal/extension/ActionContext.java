/*
 * Exposes an action's id, label, description and tooltip to extension code, on top of the shared
 * execution context. The id is read once from the "actionid" request parameter. The text getters
 * look up the ActionInfo in the ExtensionManager singleton on every call, so they show what that
 * registry holds at call time.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.extension.IActionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;

public class ActionContext extends BaseExecutionContext implements IActionContext {

    private String actionId = null;

    public ActionContext() {
        super();
    }

    public ActionContext(RequestData rdata) {
        super(rdata);
        // Only this constructor sets the id; the no-arg constructor leaves it null.
        this.actionId = rdata.getParameter("actionid");
    }

    public String getId() {
        return this.actionId;
    }

    public String getLabel() {
        ExtensionManager mgr = ExtensionManager.getInstance();
        ActionInfo info = mgr.getActionInfoById(this.actionId);
        // Returns null rather than failing when no action is registered under this id; the next
        // two getters do the same.
        if (info == null) {
            return null;
        }
        return info.getLabel();
    }

    public String getDescription() {
        ExtensionManager mgr = ExtensionManager.getInstance();
        ActionInfo info = mgr.getActionInfoById(this.actionId);
        if (info == null) {
            return null;
        }
        return info.getDescription();
    }

    public String getTooltip() {
        ExtensionManager mgr = ExtensionManager.getInstance();
        ActionInfo info = mgr.getActionInfoById(this.actionId);
        if (info == null) {
            return null;
        }
        return info.getTooltip();
    }

    public String getClientMe() {
        String clientMe = null;
        IEntry entry = currentEntry();
        if (entry != null) {
            // Uses the action-specific client lookup instead of the base context's getClientMe;
            // with no current entry the result is null.
            clientMe = PluginHelper.getActionClientMe(entry.getPluginId(), entry.getObjectId());
        }
        return clientMe;
    }
}
