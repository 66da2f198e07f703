/*
 * Drives a widget-generator editor plug-in from first template choice to final save, and seeds
 * sample content at install time. handleAjax creates or refreshes the stored WidgetProperties for
 * an object, customizeWidget renders the form for editing them, and processPackage writes the
 * object's title, description, version and saved flag, registers it with the usage tracker and
 * stores template metadata. installSamples creates five XML feeds and two CSV feeds first, then
 * two widgets whose feed URLs are built from those feeds' new object ids, so that order must be
 * kept. Tracker registration posts an XML document through a static InternalControllerEngine built
 * once at class load, and parses the XML reply for the service key.
 */
package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PluginResourcesTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.plugin.BaseCreateNewWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.widgetgen.deploy.DeploymentSession;
import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.util.Util;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Editor plug-in for template-based widgets: most calls load WidgetProperties by object id through
 * WidgetTemplate, change them, and save them back with the entry's in-transaction flag.
 */
public class WidgetGenEditor  extends BaseCreateNewWidgetEditorPlugin implements IInstallable {
    // Static variables
    private static final Log log = LogFactory.getLog(WidgetGenEditor.class);
    /**
     * Read once at class load, so a log level changed later does not switch the debug output in
     * handleAjax on or off.
     */
    private static final boolean isDebug = log.isDebugEnabled();
    /**
     * Stays null when no application path is configured; makeRegistrationRequest then returns null
     * and registerWidget fails with a HubException instead of calling the tracker.
     */
    private static InternalControllerEngine ICE = null;

    static {
        // Called twice, once for the check and once for the constructor, so both calls are
        // expected to return the same path.
        if (ConfigFileHelper.getApplicationPath() != null) {
            ICE = new InternalControllerEngine(ConfigFileHelper.getApplicationPath());
        }
    }

    /**
     * Handle AJAX calls. When a template is selected, new widget properties
     * are created from it and saved. Otherwise the stored properties are
     * loaded and the source server's Dojo and enabler version information is
     * recorded in them before they are saved again.
     */
    public Object handleAjax(RequestData rdata, Entry entry) {
        // Passed to every load and save below so that the properties are read and written in the
        // same transaction mode as the entry.
        Boolean inTransaction = entry.isInAppTransaction();

        // Initialize the properties object with the user's selection
        String template = rdata.getParameter("template");
        // A template parameter marks the first step, choosing a template, and fresh properties
        // replace any stored ones; without it, the existing properties are refreshed with version
        // information.
        if (template != null) {
            WidgetProperties properties = WidgetTemplate.createPropertiesFromTemplate(template, rdata.getLocale());
            properties.setObjectId(entry.getObjectId());
            // The feed id comes from the raw parameter map and may be absent; handleFeedId
            // receives whatever value the map holds, including null.
            properties.handleFeedId(rdata.getAllParameters().get("wgpCreateWidgetFromFeedId"), rdata.getRequest(), null);
            WidgetTemplate.saveProperties(properties, inTransaction);
        }
        else {
            // Assumes properties were already saved for this object by an earlier template call,
            // since the result is dereferenced right away.
            WidgetProperties properties = WidgetTemplate.loadProperties(entry.getObjectId(), inTransaction);

            // Both values must be present to treat the widget as hosted on another server; if
            // either one is missing, the local server is used.
            String serverUrl = properties.getProperty("HOSTED_SERVER_URL");
            String serverType = properties.getProperty("HOSTED_SERVER_TYPE");

            if (serverUrl != null && serverType != null)
            {
                // The session is built from the stored server URL and the request locale, and the
                // server type has to be set before the version getters are called.
                DeploymentSession deploymentSession = new DeploymentSession(
                        serverUrl, rdata.getLocale());
                deploymentSession.setServerTypeFromString(serverType);


                String enablerVersion = deploymentSession.getEnablerVersion();
                String dojoVersion = deploymentSession.getDojoVersion();

                if (isDebug) {
                    log.debug("Saving hosted iwidget version information");
                    log.debug("Server URL: " + serverUrl);
                    log.debug("Server Type: " + serverType);
                    log.debug("Enabler Version: " + enablerVersion);
                    log.debug("Dojo Version: " + dojoVersion);
                }

                // Both version keys and the timestamp are written in either branch, so later
                // readers can rely on them after any non-template AJAX call.
                properties.setProperty("SOURCE_SERVER_DOJO_VERSION", dojoVersion);
                properties.setProperty("SOURCE_SERVER_ENABLER_VERSION", enablerVersion);
                // Stored as epoch milliseconds in decimal text, for example "1700000000000".
                properties.setProperty("SOURCE_SERVER_LAST_UPDATE", Long.toString(System.currentTimeMillis()));
            }
            else
            {
                // Derives the local server root from the configured base URL by deleting every
                // occurrence of "/client", so a base URL ending in "/x/client" becomes "/x".
                serverUrl = ConfigFileHelper.getBaseURL().replace("/client", "");
                // The local server is always described with the fixed type string "mashups" for
                // setServerTypeFromString.
                serverType = "mashups";

                DeploymentSession deploymentSession = new DeploymentSession(serverUrl, rdata.getLocale());
                deploymentSession.setServerTypeFromString(serverType);

                String enablerVersion = deploymentSession.getEnablerVersion();
                String dojoVersion = deploymentSession.getDojoVersion();

                if (isDebug) {
                    log.debug("Saving non-hosted widget version information");
                    log.debug("Server URL: " + serverUrl);
                    log.debug("Server Type: " + serverType);
                    log.debug("Enabler Version: " + enablerVersion);
                    log.debug("Dojo Version: " + dojoVersion);
                }

                properties.setProperty("SOURCE_SERVER_DOJO_VERSION", dojoVersion);
                properties.setProperty("SOURCE_SERVER_ENABLER_VERSION", enablerVersion);
                properties.setProperty("SOURCE_SERVER_LAST_UPDATE", Long.toString(System.currentTimeMillis()));
            }

            // A single save covers both branches, so the version keys written above are only
            // persisted here.
            WidgetTemplate.saveProperties(properties, inTransaction);
        }

        // The base class still handles the AJAX request after the properties are stored, and its
        // result is what goes back to the client.
        return super.handleAjax(rdata, entry);
    }


    /**
     * This method is called when the user does a final save of the widget. It
     * updates the object's title, description, version and saved flag,
     * registers the widget with the tracker and stores the template metadata.
     */
    public void processPackage(RequestData rdata, Entry entry) {
        // Passed to every properties load and save in this method, so they follow the entry's
        // transaction mode.
        Boolean inTransaction = entry.isInAppTransaction();

        String objectId = entry.getObjectId();

        // load the widget properties
        WidgetProperties properties = WidgetTemplate.loadProperties(objectId, inTransaction);

        // Expands tag placeholders in property values, such as the template title, for the request
        // locale.
        WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, rdata.getLocale());

        // Without stored properties there is nothing to finalize, so the object row, tracker and
        // metadata are all left untouched.
        if (properties == null)
            return;

        String title;
        ObjectTable ot = new ObjectTable();
        Map<String, String> objectValues = ot.getObjectById(objectId);
        // The current title from the object row is the starting value; it is replaced only when it
        // is missing or still the generated default.
        title = objectValues.get("title");

        Locale locale = rdata.getLocale();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", locale);

        // Localized word used to build the default title for comparison below.
        String widget = i18n.getString("form.widget");

        // if the title is empty, or equal to the
        // default title, which is the word "Widget"
        // followed by the object ID, then set the
        // title to the name of the widget.
        if (title == null || (widget + " " + objectId).equals(title)) {
            // For example, if form.widget is "Widget" and the object id is 42, a stored title of
            // "Widget 42" counts as the default and is replaced by the expanded template title.
            title = calculator.processTags(properties.getProperty("title"));
        }

        // A missing description becomes an empty string so that updateDescription below always
        // receives a non-null value.
        String description = objectValues.get("description");

        if (description == null) {
            description = "";
        }

        String version = objectValues.get("version");

        // An empty or missing version on the object row falls back to the template's version
        // property.
        if (version == null || version.length() == 0) {
            version = properties.getProperty("version");
        }

        String saved = objectValues.get("saved");

        boolean pub = false;

        // Only the exact string "1" counts as saved; the flag is written back unchanged below, so
        // this step keeps the current publish state rather than changing it.
        if ("1".equals(saved)) {
            pub = true;
        }

        ObjectmetaTable omt;
        // set the name and description and version
        try {
            // All four updates share one try block, so a failure in one skips the ones after it,
            // but registration and metadata still run.
            ot.updateTitle(objectId, title);
            ot.updateDescription(objectId, description);
            ot.updateVersion(objectId, version);
            ot.setSaved(objectId, pub);
        }
        catch (HubException he) {
            // if there is an exception, log it and
            // continue on with the registration
            log.error(WidgetGenMessages.getString("CDHWI0252E", new String[]{objectId}), he);
        }

        // register the service
        try {
            // Registration reloads the properties itself, so it sees the state saved by earlier
            // AJAX calls rather than this local copy.
            String serviceid = registerWidget(objectId, rdata);
            // The tracker's service id is kept in the properties under MMMS_SID and saved only if
            // registration did not throw.
            properties.setProperty("MMMS_SID", serviceid);
            WidgetTemplate.saveProperties(properties, inTransaction);
        }
        catch (HubException he) {
            // if there is an exception, log it and continue
            log.error(WidgetGenMessages.getString("CDHWI0253E", new String[]{objectId}), he);
        }

        // Store the version information
        omt = new ObjectmetaTable();

        try {
            // Records the template name and version, resolved for the request locale, as
            // widgetTemplate metadata owned by the logged-in user.
            omt.setMetadata(objectId, WidgetTemplate.pluginId, UserManager.getUserLogin(),
                            properties.getProperty("templatename", locale), "widgetTemplate",
                            properties.getProperty("templateversion", locale), false);
        }
        catch (HubException e) {
            // log it and continue
            log.error(WidgetGenMessages.getString("CDHWI0262E", new String[]{objectId}), e);
        }
        // Logged at debug level even when the metadata write above failed and was only logged as
        // an error.
        log.debug("Gadget metadata saved.");
    }

    // Shows the customize form outside of edit mode
    public ViewBean customizeWidget(RequestData rdata, Entry entry) {
        // Defaults to the AJAX-wrapped response used outside edit mode.
        return customizeWidget(rdata, entry, false);
    }

    /**
     * public customizeWidget
     *
     * This method generates the form that allows user to customize their widget
     */
    public ViewBean customizeWidget(RequestData rdata, Entry entry, Boolean editMode) {

        // The plug-in id and object id together make up the client-side ids used for the view bean
        // and the form's submit handler.
        String pluginId = getId();
        String objectId = entry.getObjectId();
        Boolean inTransaction = entry.isInAppTransaction();

        // Get current property
        WidgetProperties properties = WidgetTemplate.loadProperties(objectId, inTransaction);

        //Customize widget form: enter/update widget information like title, description
        WidgetViewBean widgetViewBean = new WidgetViewBean();
        // The view bean carries the loaded properties so the form fields can be filled from them.
        widgetViewBean.setProperties(properties);
        widgetViewBean.setEntry(entry);
        widgetViewBean.setPluginId(pluginId);
        // Set directly on the field so that the registered instance below already carries its
        // client id.
        widgetViewBean.clientId = PluginHelper.getClientId(pluginId, objectId);
        // Registers this bean in a shared static registry; every call adds another instance.
        WidgetViewBean.addInstance(widgetViewBean);

        // Create the form for the FormViewBean
        FormViewBean form = new FormViewBean();
        form.setPluginId(pluginId);
        form.addComponent(widgetViewBean);
        // The suffix must be set before the submit script is built, because getSuffix supplies the
        // last part of the form's element id.
        form.setSuffix("widgetgen");

        // Builds a client script of the form
        // <clientMe>.invokeServer('handleUpload',<clientId>_widgetgen); so that submitting the
        // form sends it to the handleUpload action.
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('handleUpload'," + PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_" + form.getSuffix() + ");");
        form.setEntry(entry);

        // Frame labels come from the shared widgets bundle, while the form text uses the plug-in's
        // own bundle.
        ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.ui.nls.widgets", rdata.getLocale());

        FrameViewBean frame = new FrameViewBean();
        // Used only to expand placeholders in the template name shown in the frame title.
        WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, rdata.getLocale());
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        // The title reads as the localized customize label followed by the expanded template name
        // in parentheses.
        frame.setTitle(i18n.getString("frame.create.widget.customize") + " ("
                       + calculator.processTags(properties.getProperty("name")) + ")");
        frame.setPluginId(pluginId);
        EditorPlugin editorPlugin = PluginHelper.getEditorPluginByID(pluginId);
        frame.setPluginName(editorPlugin.getName());
        // The icon path is prefixed with "/client" so that it resolves against the client
        // application root.
        frame.setIcon32Path("/client" + editorPlugin.getIcon32path());
        frame.setEntry(entry);

        // Help link comes from the template's helppath property and may be null if the template
        // does not set one.
        frame.setHelpPath(properties.getProperty("helppath"));

        //if this is used in edit mode, return a FrameViewBean
        if (editMode) {
            // In edit mode the caller embeds the frame itself, so no AJAX wrapper is added.
            return frame;
        }

        //otherwise wrap the frame in a JSONAJAXResponseViewBean
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        // Tells the client to run showEditor with the wrapped frame as page content.
        ajaxViewBean.setMethod("showEditor");
        ajaxViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));

        // The transport matches how the request arrived: XMLHttpRequest calls get "xhr", and any
        // other request, such as a form post into a frame, gets "iframe".
        if (rdata.isXmlHttpRequest()) {
            ajaxViewBean.setTransport("xhr");
        }
        else {
            ajaxViewBean.setTransport("iframe");
        }
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);

        ajaxViewBean.addComponent(frame);

        // The frame is the wrapper's only component, so the client receives the whole customize
        // form in one response.
        return ajaxViewBean;
    }

    /**
     * Installs the sample widgets and feeds.
     */
    public void install() {
        // Passing null makes installSamples fall back to the platform locale.
        WidgetGenEditor.installSamples(null);
    }

    /**
     * Nothing is done on uninstall.
     */
    public void uninstall() {

    }

    /**
     * Installs sample widgets that use the Widget Generators Plug-in
     */
    public static void installSamples(Locale locale) {
        // A null locale falls back to the platform default, which then drives every sample title,
        // description and template below.
        if (locale == null) {
            locale = PlatformObjects.getLocale();
        }

        // Holds the serialized install locale that later template loads use as their default
        // locale.
        PluginResourcesTable prt = new PluginResourcesTable();

        /*
         * Save the default install locale into the plugin resources table for
         * later use as a "default locale" for the template.
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream objstream = null;
        try {
            // The Locale is stored with Java serialization, so any reader has to deserialize it
            // with ObjectInputStream.
            objstream = new ObjectOutputStream(baos);
            objstream.writeObject(locale);
            objstream.close();

            // Stored under the plug-in id with the name "installLocale"; if serialization or
            // storage fails, only a stack trace is printed and installation carries on.
            prt.addResource(WidgetTemplate.pluginId, "installLocale", "application/java-serialized-object", baos.toByteArray(), "Install locale");

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (HubException e) {

            e.printStackTrace();
        }

        // Also kept in a static field so that template code in this JVM can use it without reading
        // the stored resource.
        WidgetTemplate.installLocale = locale;

        ObjectTable objectTable = new ObjectTable();

        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", locale);

        // Get the XML Document plug-in
        String XMLpluginid = "";
        // The XML feed samples are owned by the plug-in registered under the name "XML Document";
        // its id is also needed later to build the map widget's feed URLs.
        Map pluginByName = new PluginsTable().getPluginByName("XML Document");
        // The lookup result is assumed to be non-null and to contain a pluginid entry.
        XMLpluginid = (String) pluginByName.get("pluginid");

        // The hospital and school feed ids are captured in the loop below and used later as the
        // map widget's two feed sources.
        String hospitalsFeedobjectid = null, schoolsFeedobjectid = null;
        PlugindataTable pdtable = new PlugindataTable();
        // Set up the sample XML feeds
        String[] titles = new String[]{i18n.getString("sample.krakowphoto.title"),
                                       i18n.getString("sample.travelphoto.title"), i18n.getString("sample.mashupvideos.title"),
                                       i18n.getString("sample.hospitals.title"), i18n.getString("sample.schools.title")};

        // Set UUIDs and dependencies on IDs
        String[] uuids = new String[]{"f338092e-728c-3c1e-a234-8b7298a1b262", "e90b9d4a-eb8b-3efa-8401-5bb6096ea9d6",
                                      "dad00af6-a792-3888-b0b7-bb4bb526d489", "efd7e5e0-a09c-3db0-9d9d-64a15843231b",
                                      "d5317a44-18c6-3c08-8f11-71c528fc6406" };
        // The titles, uuids, descriptions, tags, versions and filenames arrays are parallel: index
        // i describes one sample feed in each of them.
        String[] descriptions = new String[]{i18n.getString("sample.krakowphoto.description"),
                                             i18n.getString("sample.travelphoto.description"), i18n.getString("sample.mashupvideos.description"),
                                             i18n.getString("sample.hospitals.description"), i18n.getString("sample.schools.description")};
        String[] tags = new String[]{i18n.getString("sample.krakowphoto.tag"),
                                     i18n.getString("sample.travelphoto.tag"), i18n.getString("sample.mashupvideos.tag"),
                                     i18n.getString("sample.hospitals.tag"), i18n.getString("sample.schools.tag")};
        // Every sample feed is created at version 1.0.
        String[] versions = new String[]{"1.0", "1.0", "1.0", "1.0", "1.0"};
        // Each filename names both the bundled sample file to read and the stored resource's
        // filename.
        String[] filenames = new String[]{"krakow.xml", "photo_feed.xml", "video_feed.xml",
                                          "hospital_feed.xml", "school_feed.xml"};
        // Reused by the feed loop and the two widget blocks; each assignment overwrites the
        // previous sample's id and URL.
        String objectid = null, url = null;
        byte[] content;

        // for each sample XML feed
        for (int i = 0; i < titles.length; i++) {
            // check if object exists
            if (objectTable.isObjectExistsByUUID(uuids[i]))
                continue;

            // Each feed is created inside its own try block, so one failure is logged and the loop
            // moves on to the next sample.
            try {
                objectid = PluginHelper.createObject(PluginHelper.getUserNameForInstall(),
                                                     titles[i], descriptions[i], versions[i], tags[i],
                                                     XMLpluginid, true, uuids[i]);

                // The generation URL points at the new object under the XML plug-in and is written
                // to the object row once the upload succeeds.
                url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, XMLpluginid);

                // Create and upload the XML file
                String file = "/server/plugins/com.ibm.mashuphub.plugin.widgetgen/sample/" + filenames[i];
                // Reads the sample file from the application's plug-in resources by absolute path.
                content = Util.readBytesFromResource(file);

                Resource r = new Resource();
                r.setFilename(filenames[i]);
                r.setObjectid(objectid);
                r.setMimetype("text/xml");
                // Stores the bytes as a text/xml resource attached to the new object.
                r.uploadResource(content);

                // Set the upload option and file name parameters for the feed
                // widget
                String user = PluginHelper.getUserNameForInstall();
                // Points the XML plug-in at the uploaded file and selects upload mode, so the feed
                // is served from the stored resource.
                pdtable.setAttribute(objectid, XMLpluginid, user, "filedata", r.getFilename());
                pdtable.setAttribute(objectid, XMLpluginid, user, "uploadOption", "upload");

                // The URL is written and the object marked saved only after the resource and
                // attributes are in place.
                objectTable.updateUrl(objectid, url);
                objectTable.setSaved(objectid, 1);

                // Called for each sample after its object is complete.
                Util.saveObjectDetailsForSamples(objectid);

                // Indexes 3 and 4 are the hospitals and schools feeds, matching the order in the
                // titles and filenames arrays.
                if (i == 3)
                    hospitalsFeedobjectid = objectid;
                if (i == 4)
                    schoolsFeedobjectid = objectid;
            }
            catch (Throwable e) {
                // Throwable is caught so that any failure, including runtime errors, skips only
                // this sample.
                log.error(WidgetGenMessages.getString("CDHWI0200E", new String[]{titles[i]}), e);
            }
        }

        // Get CSV plugin
        String CSVpluginid = "";
        // The CSV samples are owned by the plug-in registered under the name "CSV", whose id is
        // also used for the scatter widget's feed URL.
        Map pluginByName1 = new PluginsTable().getPluginByName("CSV");
        CSVpluginid = (String) pluginByName1.get("pluginid");

        String ppObjectId = null;
        // The arrays with the 1 suffix are parallel in the same way as the XML arrays, index 1
        // being the project probability feed.
        String[] titles1 = new String[]{i18n.getString("sample.WGPph.title"),
                                        i18n.getString("sample.pp.title") };

        // Set UUIDs and dependencies on IDs
        String[] uuids1 = new String[]{"f1185ac9-c44d-3d82-87fa-b31b1a05dc07", "b2afa817-6b19-3995-84a1-e2c6c8e37e66" };
        String[] descriptions1 = new String[]{i18n.getString("sample.WGPph.description"),
                                              i18n.getString("sample.pp.description") };
        String[] tags1 = new String[]{i18n.getString("sample.WGPph.tags"), i18n.getString("sample.pp.tags") };
        String[] versions1 = new String[]{"1.0", "1.0" };
        String[] filenames1 = new String[]{"policy_holders.csv", "project_probability.csv" };
        String objectid1 = null, url1 = null;

        // Same skip-if-present rule as the XML loop, checked by each sample's fixed UUID.
        for (int i = 0; i < titles1.length; i++) {
            // check if object exists
            if (objectTable.isObjectExistsByUUID(uuids1[i]))
                continue;

            try {

                String user = PluginHelper.getUserNameForInstall();
                // The same install user both owns the object and keys the plug-in attributes set
                // below.
                objectid1 = PluginHelper.createObject(user, titles1[i], descriptions1[i],
                                                      versions1[i], tags1[i], CSVpluginid, true, uuids1[i]);

                url1 = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(),
                        objectid1, CSVpluginid);

                // Create and upload the CSV file
                ObjectTable objTable = new ObjectTable();
                String file = "/server/plugins/com.ibm.mashuphub.plugin.widgetgen/sample/" + filenames1[i];
                content = Util.readBytesFromResource(file);

                // Unlike the XML feeds, the CSV file is stored by setting the bytes on a
                // ResourceImpl and writing it directly through ResourcesTable.
                ResourceImpl res = new ResourceImpl(false);
                res.setFilename(filenames1[i]);
                res.setObjectid(objectid1);
                res.setMimetype("text/csv");
                res.setBytes(content);

                new ResourcesTable().setResource(res);
                // The byte array is cleared once it has been written, so the resource object no
                // longer holds the file contents.
                res.clearBytes();

                // Set the upload option and file name parameters for the CSV
                // file
                PlugindataTable pdtable1 = new PlugindataTable();
                // Configures the CSV plug-in to read the uploaded file as comma-separated, with a
                // header row flagged as "1".
                pdtable1.setAttribute(objectid1, CSVpluginid, user, "filedata", filenames1[i]);
                pdtable1.setAttribute(objectid1, CSVpluginid, user, "uploadOption", "upload");
                pdtable1.setAttribute(objectid1, CSVpluginid, user, "delimter", ",");
                pdtable1.setAttribute(objectid1, CSVpluginid, user, "headerRow", "1");

                // A new ObjectTable is used here, while the XML loop reuses the shared
                // objectTable.
                objTable.updateUrl(objectid1, url1);
                objTable.setSaved(objectid1, 1);

                Util.saveObjectDetailsForSamples(objectid1);

                // Index 1 is the project probability feed, whose id the scatter widget needs for
                // its feed URL.
                if (i == 1)
                    ppObjectId = objectid1;

            }
            catch (Throwable e) {
                // Logs the failing sample's localized title and continues with the next one.
                log.error(WidgetGenMessages.getString("CDHWI0200E", new String[]{titles1[i]}), e);
            }
        }

        // Scatter chart sample widget
        String title = i18n.getString("sample.ppw.title");
        String uuid = "e6aa0356-0bd2-33ed-bb32-53c9fb159465";
        // Each sample widget is created only if its fixed UUID is not already present, so repeated
        // installs do not duplicate it.
        if (!objectTable.isObjectExistsByUUID(uuid)) {

            try {
                String description = i18n.getString("sample.ppw.description");
                String version = "1.0";
                String tag = i18n.getString("sample.ppw.tags");

                objectid = PluginHelper.createObject(PluginHelper.getUserNameForInstall(), title, description, version, tag, WidgetTemplate.pluginId, true, uuid);

                url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, WidgetTemplate.pluginId);

                // Starts from the scatter template in the install locale, then overrides only the
                // settings listed below.
                WidgetProperties properties = WidgetTemplate.createPropertiesFromTemplate("scatter", locale);
                properties.setObjectId(objectid);
                properties.setProperty("title", i18n.getString("sample.ppw.widget.title"));
                properties.setProperty("desc", description);
                properties.setProperty("width", "550");
                properties.setProperty("height", "410");
                properties.setProperty("themeColor", "87cefa");
                properties.setProperty("USE_HEADER", "custom");
                properties.setProperty("independentVariable", "Probability");
                // Lists the plotted series with a trailing comma, chosen from availableSeries,
                // which holds the three columns the chart can use.
                properties.setProperty("series", "Budget,");
                properties.setProperty("availableSeries", "Probability,Days_til_start,Budget");
                properties.setProperty("themePicked", "4");
                properties.setProperty("customHeaderSize", "40");

                properties.setProperty("customHeaderContent","<div style=\"text-align: center; font-weight: bold; color: rgb(0, 0, 0);\">" +
                        		"<font size=\"5\">" + i18n.getString("sample.ppw.widget.title") +
                						"<br /></font></div>");

                // Set the feed url to the project probability feed
                properties.setProperty("themePicked", "4");
                // Builds the feed URL from the project probability object id captured in the CSV
                // loop, under the CSV plug-in.
                properties.setProperty("feedurl", PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), ppObjectId, CSVpluginid));

                // Saved outside any app transaction, since installation runs without a request
                // entry.
                WidgetTemplate.saveProperties(properties, false);

                // save metadata
                try {
                    // A metadata failure is logged and does not stop the rest of this widget's
                    // setup.
                    ObjectmetaTable omt = new ObjectmetaTable();
                    omt.setMetadata(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                    properties.getProperty("templatename", locale), "widgetTemplate",
                                    properties.getProperty("templateversion", locale), false);
                } catch (HubException e) {
                    // Just log it as an error and continue
                    log.error(WidgetGenMessages.getString("CDHWI0262E", new String[]{objectid}), e);
                }

                // The widget definition URL is read from the saved properties and stored as the
                // definitionUrl attribute.
                String definitionUrl = properties.getWidgetURL(false);
                PlugindataTable table = new PlugindataTable();
                table.setAttribute(objectid, WidgetTemplate.pluginId,
                        PluginHelper.getUserNameForInstall(), "definitionUrl",
                        definitionUrl);
                // store multi-lingual name and description
                table.setAttribute(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                   "titleForAllLocales", getAllLocalesForKey("sample.ppw.title", title));

                table.setAttribute(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                   "descriptionForAllLocales", getAllLocalesForKey("sample.ppw.description", description));

                // The object URL and saved flag are written last, after properties, metadata and
                // attributes.
                objectTable.updateUrl(objectid, url);
                objectTable.setSaved(objectid, 1);

                Util.saveObjectDetailsForSamples(objectid);

            }
            catch (Throwable e) {
                // Any failure while setting up this widget is logged under its localized title.
                log.error(WidgetGenMessages.getString("CDHWI0200E", new String[]{title}), e);
            }
        }

        // Schools and Hospitals Map Widget
        title = i18n.getString("sample.schoolsandhospitals.title");
        uuid = "4fcfd09b-c67d-38af-9b0a-c09059470377";
        // Second sample widget, a map that combines the hospitals and schools feeds.
        if (!objectTable.isObjectExistsByUUID(uuid)) {

            try {
                String description = i18n.getString("sample.schoolsandhospitals.description");
                String version = "1.0";
                String tag = i18n.getString("sample.schoolsandhospitals.tags");

                objectid = PluginHelper.createObject(PluginHelper.getUserNameForInstall(), title, description, version, tag, WidgetTemplate.pluginId, true, uuid);

                url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, WidgetTemplate.pluginId);

                // Starts from the map template and sets two numbered feeds; numFeeds has to match
                // the feed[n] property groups.
                WidgetProperties properties = WidgetTemplate.createPropertiesFromTemplate("map", locale);
                properties.setObjectId(objectid);
                properties.setProperty("title", i18n.getString("sample.schoolsandhospitals.title"));
                properties.setProperty("desc", description);
                properties.setProperty("themeColor", "87cefa");
                properties.setProperty("USE_HEADER", "custom");
                properties.setProperty("customHeaderSize", "45");
                properties.setProperty("customHeaderContent", "<div style=\"text-align: center;\">" +
                				"<span style=\"font-weight: bold;\"><font size=\"4\" style=\"color: rgb(0, 0, 0); text-decoration: underline;\">" + i18n.getString("sample.schoolsandhospitals.title") +
                						"</font><br /></span></div>");

                // Set feed id for feeds
                properties.setProperty("numFeeds", "2");
                // Feed 0 is the hospitals XML feed, whose id was captured at index 3 of the XML
                // loop.
                properties.setProperty("feed[0]_feedurl", PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(),
                        hospitalsFeedobjectid, XMLpluginid));
                properties.setProperty("feed[0]_fields", "Name,Scope,Street,City,State,Phone");
                properties.setProperty("feed[0]_selectedFields", "Street,City,State");
                // The two feeds use different marker icon indexes, 6 and 2, so hospitals and
                // schools appear with different map markers.
                properties.setProperty("feed[0]_markerIcon", "6");

                properties.setProperty("feed[1]_feedurl", PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), schoolsFeedobjectid, XMLpluginid));
                properties.setProperty("feed[1]_fields", "Name,Scope,Street,City,State,Phone");
                properties.setProperty("feed[1]_selectedFields", "Street,City,State");
                properties.setProperty("feed[1]_markerIcon", "2");

                // Saved without an app transaction, like the scatter widget.
                WidgetTemplate.saveProperties(properties, false);

                // save metadata
                try {
                    ObjectmetaTable omt = new ObjectmetaTable();
                    omt.setMetadata(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                    properties.getProperty("templatename", locale), "widgetTemplate",
                                    properties.getProperty("templateversion", locale), false);
                } catch (HubException e) {
                    // Just log it as an error and continue
                    log.error(WidgetGenMessages.getString("CDHWI0262E", new String[]{objectid}), e);
                }

                // The definition URL and the per-locale title and description are stored as
                // plug-in attributes, just as for the scatter widget.
                String definitionUrl = properties.getWidgetURL(false);
                PlugindataTable table = new PlugindataTable();
                table.setAttribute(objectid, WidgetTemplate.pluginId,
                        PluginHelper.getUserNameForInstall(), "definitionUrl",
                        definitionUrl);
                // store multi-lingual name and description
                table.setAttribute(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                   "titleForAllLocales", getAllLocalesForKey("sample.schoolsandhospitals.title", title));

                table.setAttribute(objectid, WidgetTemplate.pluginId, PluginHelper.getUserNameForInstall(),
                                   "descriptionForAllLocales", getAllLocalesForKey("sample.schoolsandhospitals.description", description));

                // Marks the map widget complete only after all of its settings are stored.
                objectTable.updateUrl(objectid, url);
                objectTable.setSaved(objectid, 1);

                Util.saveObjectDetailsForSamples(objectid);

            }
            catch (Throwable e) {
                // A failure here affects only this widget; the feeds and the scatter widget
                // created earlier remain.
                log.error(WidgetGenMessages.getString("CDHWI0200E", new String[]{title}), e);
            }
        }
    }

    /**
     * Overrides the base class hook so that it does no work and returns 0.
     */
    @Override
    protected int saveURL(RequestData rdata, Entry entry) throws Exception {
        return 0;
    }

    /**
     * This method is responsible for registering the widget with the usage
     * tracker. It does so by sending the tracker the XML describing the
     * service and the data that it will record.
     *
     * @return Returns the service id of the registered service. This value can
     * be used to update and delete the service
     */
    public static String registerWidget(String objectid, RequestData rdata) throws HubException {
        // The object id must parse as a long; for example "42" passes, while "abc" is logged and
        // gives a null result without an exception.
        try {
            Long.parseLong(objectid);
        } catch (NumberFormatException e) {
            log.error(WidgetGenMessages.getString("CDHWI0201E", "objectId", objectid), e);
            return null;
        }

        // Object row and tracking configuration are read per call; neither table is kept between
        // calls.
        ObjectTable objectTable = new ObjectTable();
        TrackingConfigTable trackingConfigTable = new TrackingConfigTable();

        String result = null;

        try {
            Map<String, String> entry = objectTable.getObjectById(objectid);
            // Registration uses the tracking configuration of the object's creator, not of the
            // current user.
            Map<String, String> userConfig = trackingConfigTable.getConfigForUser(entry.get("creatorid"));

            // A creator with no tracking configuration is registered first, and the configuration
            // is then read again.
            if (userConfig == null) {
                TrackingHelper.registerUser(entry.get("creatorid"));
                userConfig = trackingConfigTable.getConfigForUser(entry.get("creatorid"));
            }

            // Loaded in transaction mode whatever the caller's mode, so it sees properties saved
            // with the in-transaction flag.
            WidgetProperties properties = WidgetTemplate.loadProperties(objectid, true);

            //Prepare registration content for tracker
            StringBuffer content = new StringBuffer();
            WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, rdata.getLocale());
            content.append("<ServiceRegistration> <service>");
            // The service name is the expanded title with single quotes doubled, passed through
            // Util.escapeXMLString, then "_" and the object id; for example the title "Bob's Map"
            // with id 42 gives "Bob''s Map_42" before escaping.
            content.append("<ServiceName>" + Util.escapeXMLString(calculator.processTags(properties.getProperty("title")).replace("'", "''")) + "_" + objectid + "</ServiceName>");
            content.append("<Description>" + Util.escapeXMLString(calculator.processTags(properties.getProperty("description"))) + "</Description>");
            // The CDR elements declare each field the tracker records per call, with its type; acl
            // is optional and action is limited to create, update, generate and delete.
            content.append("<CDR>");
            content.append("<CDRElement><Name>objectid</Name><Type>int</Type></CDRElement>");
            content.append("<CDRElement><Name>pluginid</Name><Type>int</Type></CDRElement>");
            content.append("<CDRElement><Name>username</Name><Type>string</Type></CDRElement>");
            content.append("<CDRElement><Name>executiontime</Name><Type>int</Type></CDRElement>");
            content.append("<CDRElement><Name>datetime</Name><Type>string</Type></CDRElement>");
            content.append("<CDRElement><Name>acl</Name><Type>string</Type><Required>false</Required></CDRElement>");
            content.append("<CDRElement><Name>action</Name><Type>string</Type><Enumeration>create,update,generate,delete</Enumeration></CDRElement>");
            content.append("</CDR>");
            content.append("</service> </ServiceRegistration>");

            // The registration XML is sent with the creator's tracking name and key.
            Document response = makeRegistrationRequest(userConfig, content.toString());

            // A null reply means no engine was available; the exception is caught below and
            // rethrown with CDHWI0264E.
            if (response == null) {
                throw new HubException(WidgetGenMessages.getString("CDHWI0265E"));
            }

            // The reply has to contain at least one service element, and the first one is used.
            NodeList nl = response.getElementsByTagName("service");

            if (nl.getLength() < 1) {
                throw new HubException(WidgetGenMessages.getString("CDHWI0263E"));
            }
            Element service = (Element) nl.item(0);

            // If the service element has no VendorServicePublicKey child, item(0) is null and the
            // next line throws, which the catch below turns into a HubException.
            Element id = (Element) service.getElementsByTagName("VendorServicePublicKey").item(0);

            result = id.getTextContent();
        }
        catch (Exception e) {
            // Every failure in the try block is both logged and rethrown as one HubException, with
            // the original message appended and the cause kept.
            log.error(WidgetGenMessages.getString("CDHWI0264E", new String[]{objectid}), e);
            throw new HubException(WidgetGenMessages.getString("CDHWI0264E", new String[]{objectid}) + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Builds the path /offering/register/name/<vendor name>/vpk/<vendor key>, posts the offering
     * XML through the engine, and parses the reply body into a DOM Document.
     */
    private static Document makeRegistrationRequest(Map<String, String> config, String content) throws Exception {
        if (ICE == null) {
            return null;
        }

        StringBuffer url = new StringBuffer();
        url.append("/offering/register/name/");
        // The vendor name is URL-encoded in UTF-8, so "My Vendor" becomes "My+Vendor"; the key
        // after it is appended unchanged.
        url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
        url.append("/vpk/");
        url.append(config.get(TrackingConfigTable.VPK));

        Hashtable<String, String> postParams = new Hashtable<String, String>();
        postParams.put("offeringxml", content);
        // The XML is sent as the offeringxml post parameter in a Hashtable, which does not allow
        // null values.
        Response res = ICE.invoke(url.toString(), postParams);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // the tracker response needs no DTDs or external entities
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();

        // getBytes uses the platform default charset, so the parser decodes the bytes in that
        // encoding unless the XML declaration names one.
        return builder.parse(new InputSource(
                new ByteArrayInputStream(res.getBody().getBytes())));
    }

    /**
     * Get a JSON serialized object keyed by locale, holding the translated
     * string for locales that are looked up in a message bundle and the
     * specified default string for the others.
     * This will produce output like:
     *
     * {"no": "some_string", "de": "some_string", ...}
     */
    private static String getAllLocalesForKey(String key, String def) throws IOException {
        // Returns one JSON object mapping locale codes to strings: translated locales get the
        // bundle value for the key, and all the others get def.
        JSONObject obj = new JSONObject();

        // Locales without a bundle lookup, such as "no", "ru" and "fi", all receive def, which is
        // the text in the install locale.
        obj.put("no", def);
        // Each translated entry creates a new Messages instance for its locale, then reads the key
        // from it.
        obj.put("de", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.GERMAN).getMsg(key));
        obj.put("ru", def);
        obj.put("fi", def);
        obj.put("pt", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", new Locale("pt")).getMsg(key));
        obj.put("hr", def);
        obj.put("fr", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.FRENCH).getMsg(key));
        obj.put("hu", def);
        obj.put("uk", def);
        obj.put("sk", def);
        obj.put("sl", def);
        obj.put("ca", def);
        obj.put("sv", def);
        obj.put("ko", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.KOREAN).getMsg(key));
        obj.put("el", def);
        obj.put("en", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.ENGLISH).getMsg(key));
        // The pt_BR entry is looked up with the plain "pt" locale, the same lookup used for the
        // "pt" key.
        obj.put("pt_BR", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", new Locale("pt")).getMsg(key));
        obj.put("it", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.ITALIAN).getMsg(key));
        // The "zh" key is filled from the simplified Chinese locale, and "zh_TW" further down from
        // the traditional one.
        obj.put("zh", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.SIMPLIFIED_CHINESE).getMsg(key));
        obj.put("es", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", new Locale("es")).getMsg(key));
        obj.put("cs", def);
        obj.put("ar", def);
        obj.put("th", def);
        obj.put("zh_TW", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform",
                                            Locale.TRADITIONAL_CHINESE).getMsg(key));
        obj.put("ja", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", Locale.JAPANESE).getMsg(key));
        obj.put("pl", def);
        obj.put("he", def);
        obj.put("da", def);
        obj.put("ro", def);
        obj.put("nl", Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", new Locale("nl")).getMsg(key));
        obj.put("tr", def);

        // serialize is why the method declares IOException; callers in installSamples catch it
        // inside their Throwable handler.
        return obj.serialize();
    }
}
