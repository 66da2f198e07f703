/*
 * Installs four sample spreadsheet objects and otherwise only logs lifecycle events. For each
 * sample, install creates a hub object under a fixed id and builds its generation URL. It then
 * reads the bundled .xls file from the plugin's sample directory, stores it as a resource with the
 * Excel MIME type, and records the plugin attributes the sample needs. Finally it points the
 * object at the generation URL and marks it saved. Each sample runs in its own try block, so one
 * failure is logged and the loop moves on to the next.
 */
package com.ibm.mashuphub.plugin.excel;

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
 * Main runtime class for the Excel Plugin.
 * Lifecycle is "install, startup, shutdown, uninstall".
 * 
 */
public class ExcelPlugin extends DefaultPlugin implements IInstallable {
    
    /**
     * MIME type stored on every sample resource that install writes.
     */
    private static final String EXCEL_MIME_TYPE = "application/vnd.ms-excel";
    
    /*
     * Constructor.
     */
    public ExcelPlugin(IPluginDescriptor descriptor) {
        super(descriptor);
    }
    
    /**
     * Perform install processing for the plugin
     */
    public void install() {
        ILog logger = getLog();
        // The bundle is resolved for the platform locale, so the sample names, descriptions and
        // tags come out localized.
        Messages msgs = Messages.createMsg("com.ibm.mashuphub.plugin.excel.nls.excel", PlatformObjects.getLocale());
        String pluginId = getDescriptor().getId();
        logger.log(pluginId, "CDHFD0100I", 1, "Installing Excel plugin...", null);
        
        // This array and the four after it are parallel: index i in each describes the same
        // sample. The loop bound comes from objNames.length, so every array needs at least that
        // many entries in matching order.
        String[] objNames = {
                msgs.getString("sample.mcl.title"),
                msgs.getString("sample.vc.title"),
                msgs.getString("sample.restaurants.title"),
                msgs.getString("sample.th.title")
        };
        
        // Each id is passed to createObject as the explicit object id for the sample at the same
        // index.
        String[] objIds = {
                "2d6ddf05-dc70-3ee0-b43e-61cf933d75c2",
                "1ea6e100-08db-3fb2-8475-23ac64607b3c",
                "10433526-72f4-3782-9661-3c0b015a9ab2",
                "d0fae1e6-b9da-3bb0-8f2d-7412414ce3b3"
        };
        

        String[] objDesc = {
                msgs.getString("sample.mcl.desc"),
                msgs.getString("sample.vc.desc"),
                msgs.getString("sample.restaurants.desc"),
                msgs.getString("sample.th.desc")
        };
        
        String[] objTags = {
                msgs.getString("sample.mcl.tags"),
                msgs.getString("sample.vc.tags"),
                msgs.getString("sample.restaurants.tags"),
                msgs.getString("sample.th.tags")
        };
        
        String[] files = {
                "CustomerList.xls",
                "clients.xls",
                "Restaurants.xls",
                "TeamHours.xls"
        };
        
        // The try sits inside the loop, so an exception in one sample skips only that sample's
        // remaining steps.
        for (int i=0; i<objNames.length; i++) {
            try {
                

                String pluginid = getDescriptor().getId();
                String user = PluginHelper.getUserNameForInstall();
                // The returned objectid keys every later write in this iteration: the resource,
                // the plugin attributes and the object table updates.
                String objectid = PluginHelper.createObject(user, objNames[i], objDesc[i], "1.0", objTags[i], pluginid, true, objIds[i]);
                String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
                String filename = files[i];
                // For index 1 this yields "/server/plugins/" + the plugin dir +
                // "/sample/clients.xls".
                String file = "/server/plugins/" + getDescriptor().getDir() + "/sample/" + filename;
                
                byte[] content = Util.readBytesFromResource(file);
                
                ResourceImpl res = new ResourceImpl(false);
                res.setFilename(filename);
                res.setObjectid(objectid);
                res.setMimetype(EXCEL_MIME_TYPE);
                res.setBytes(content);
                new ResourcesTable().setResource(res);
                
                // The bytes are cleared only after setResource has been called; clearing them
                // earlier would leave nothing to store.
                res.clearBytes();
                PlugindataTable pdtable = new PlugindataTable();
                // These four attributes are stored per object, plugin and install user.
                pdtable.setAttribute(objectid, pluginid, user, "sheet", "-1");
                pdtable.setAttribute(objectid, pluginid, user, "headerRow", "1");
                pdtable.setAttribute(objectid, pluginid, user, "filedata", filename);
                pdtable.setAttribute(objectid, pluginid, user, "uploadOption", "upload");
                ObjectTable objTable = new ObjectTable();
        		// The object URL becomes the generation URL built from the base URL, object id and
        		// plugin id.
        		objTable.updateUrl(objectid, url);
                objTable.setSaved(objectid, 1);
                Util.saveObjectDetailsForSamples(objectid);
            } catch (Throwable e) {
                // The log entry carries the sample's localized name, so a failure can be traced to
                // its array index.
                logger.log(pluginId, "CDHFD0100E", 
                        4,
                        "Install failure:  (" +objNames[i] + "): ", e);
            }
        }
    }
    
    /**
     * Perform uninstall processing
     */
    public void uninstall() {
        ILog logger = getLog();
        logger.log(getDescriptor().getId(), "CDHFD0100I", 1, "Uninstalling Excel plugin...", null);
    }
    
    /**
     * Perform runtime startup
     */
    public void startup() {
        // Startup, shutdown and uninstall do nothing beyond logging an info message.
        ILog logger = getLog();
        logger.log(getDescriptor().getId(), "CDHFD0100I", 1, "Starting Excel plugin...", null);
    }

    /**
     * Perform runtime shutdown
     */
    public void shutdown() {
        ILog logger = getLog();
        logger.log(getDescriptor().getId(), "CDHFD0100I", 1, "Shutting down Excel plugin...", null);
    }

}
