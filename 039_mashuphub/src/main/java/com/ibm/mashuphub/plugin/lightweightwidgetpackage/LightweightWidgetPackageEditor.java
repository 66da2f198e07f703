/*
 * Editor plugin for lightweight widget packages. It renders the upload form, accepts an uploaded
 * zip, answers AJAX requests that list or deploy the package's widgets, and installs bundled
 * sample zips. renderEditor nests LightweightWidgetPackageViewBean in a FormViewBean inside a
 * FrameViewBean. The form's onsubmit calls handleUpload back through the client-side invokeServer
 * with iframe transport. handleUpload records the new file name on the entry, validates it with
 * LightweightWidgetPackage, regenerates the URL and deletes earlier resources, reporting the
 * outcome in a response bean whose code marks success or failure.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.BaseWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LightweightWidgetPackageEditor extends BaseWidgetEditorPlugin{

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(LightweightWidgetPackageEditor.class);
	
	private static final String HELPPATH = "doc/userhelp/widgethelp/help_widgets_overview.htm";
	/**
	 * The two values of the "param" request parameter that handleAjax handles itself; any other
	 * value goes to the base plugin.
	 */
	private static final String METHOD_LIST_WIDGETS = "list_widgets";
	private static final String DEPLOY_WIDGET = "deploy_widget";
	private Messages messages = new Messages("com.ibm.mashuphub.plugin.lightweightwidgetpackage.nls.lightweight_widget");
	
	public LightweightWidgetPackageEditor() {
	}
	
	@Override
	public ViewBean renderEditor(RequestData rdata,
			Entry entry) {
		String pluginId = getId();
		LightweightWidgetPackageViewBean viewBean = new LightweightWidgetPackageViewBean();
		
		Locale locale = rdata.getLocale();
		
		String title = entry.getTitle();
		String widgetFilePath = null;
		// An unsaved entry gets generic title and path messages, while a saved entry has its
		// current title inserted into the CDHWI0208I message.
		if(!entry.isSaved()){
			title = messages.getString("CDHWI0201I", locale);
			widgetFilePath = messages.getString("CDHWI0200I", locale);
		}else{
			title = messages.getString("CDHWI0208I", locale, new Object[] { title });
			widgetFilePath = messages.getString("CDHWI0209I", locale);
		}
		
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setWidgetFilePath(widgetFilePath);
		viewBean.setPackageHelp(messages.getString("CDHWI0202I", locale));
		
		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		form.setSuffix("form");
		form.setEntry(entry);
		
		// Produces "<me>.invokeServer('handleUpload',<clientId>_form,'iframe');". The suffix
		// "form" must be set before this line so the id matches the rendered form element.
		String onsubmit = PluginHelper.getClientMe(pluginId, entry.getObjectId())
			+ ".invokeServer('handleUpload'," + PluginHelper.getClientId(pluginId, entry.getObjectId())
			+ "_" + form.getSuffix() + ",'iframe');";
		
		form.setOnsubmit(onsubmit);
		
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		
		// The label keeps the raw entry title, while the frame title is the localized message
		// chosen above.
		frame.setLabel(entry.getTitle());
		frame.setTitle(title);
		frame.setPluginId(pluginId);
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
		
		return frame;
	}
	
	@Override
	public ViewBean handleUpload(RequestData rdata, Entry entry) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		// The code starts as the content code and is replaced by ERROR_PLUGIN_METHOD in each
		// failure branch below.
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setAction("message");
		ajaxViewBean.setMethod("done");
		String transportType = rdata.getParameter("transport");
		// Echoes iframe transport back so the reply suits the form's iframe submission.
		if ("iframe".equals(transportType)) {
			ajaxViewBean.setTransport("iframe");
		}
		String defaultTitle = null;
		LightweightWidgetPackage widget = null;
		
		try{
			String oldFileName = entry.getAttribute("filename");
			
			//Get the upload file name
			
			String newFileName = null;
			Resource res = null;
			// Takes the first non-null resource in the map's iteration order and ignores the rest.
			// res keeps that resource for the cleanup further down.
			for (String key : rdata.getAllResources().keySet()) {
				res = rdata.getAllResources().get(key);
				if (res != null) {
					newFileName = res.getFilename();
					break;
				}
			}

			// The filename attribute is rewritten only when a file was uploaded and its name differs
			// from the stored one. With no uploaded resource the stored package stays; validation
			// refuses an entry that has none.
			if(newFileName != null && (oldFileName == null || !oldFileName.equals(newFileName))){
				try{
					entry.addAttribute("filename", newFileName, getId());
					// derive the default title from the file name
					int pos = newFileName.lastIndexOf(".");
					// For example, "weather.zip" gives "weather", ".zip" (dot at index 0) keeps
					// the entry's title, and "weather" with no dot is used whole.
					if(pos > 0){
						defaultTitle = newFileName.substring(0, pos);
					}else if(pos == 0){
						defaultTitle = entry.getTitle();
					}else{
						defaultTitle = newFileName;
					}
				}catch(Exception e){
					// A failure to store the attribute is reported as the CDHWI0204E text wrapped
					// in CDHWI0205E.
					log.error(messages.getString("CDHWI0205E"), e);
					String errorMessage = messages.getString("CDHWI0204E", rdata.getLocale());
					ajaxViewBean.setText(messages.getString("CDHWI0205E", rdata.getLocale(), new Object[] {errorMessage}));
					ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
					return ajaxViewBean;
				}
			}
			
			// Validate the package
			widget = new LightweightWidgetPackage(rdata, entry);
			// The exception's own key is localized for the request and wrapped in CDHWI0205E, and
			// the method returns before the URL or resources are touched.
			try{
				widget.validate();
			}catch(LightweightWidgetPackageValidationException e){
				log.error(messages.getString("CDHWI0205E"), e);
				String errorMessage = e.getLocalizedMessage(rdata.getLocale());
				ajaxViewBean.setText(messages.getString("CDHWI0205E", rdata.getLocale(), new Object[] { errorMessage }));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}
			// Runs only once validation has passed.
			entry.generateURL(getId());

			// Delete previous uploaded resource files
			if (res != null) {
				// Relies on Resource.equals to recognise the new upload among the entry's
				// resources. When nothing was uploaded, no resource is deleted.
				Map<String, Resource> resources = entry.getResources();
				for (Resource res_old : resources.values()) {
					// Keep only the newly uploaded resource
					if (res.equals(res_old))
						continue;
					res_old.deleteResource();
				}
			}

			String title = defaultTitle != null ? defaultTitle : entry.getTitle();
			// The same mimetype that install records for samples.
			entry.updateMimetype("application/octet-stream");
			
			log.info(messages.getString("CDHWI0207I"));
			ajaxViewBean.setText(messages.getString("CDHWI0207I", rdata.getLocale()));
			ajaxViewBean.setMethod("done");
			return ajaxViewBean;
		}catch(Exception e){
			// Any other failure in the upload steps is answered with CDHWI0206E wrapped in
			// CDHWI0205E.
			log.error(messages.getString("CDHWI0205E"), e);

			String errorMessage = messages.getString("CDHWI0206E", rdata.getLocale());
			ajaxViewBean.setText(messages.getString("CDHWI0205E", rdata.getLocale(), new Object[] {errorMessage}));
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
		}

		return ajaxViewBean;
	}
	
	@Override
	public Object handleAjax(RequestData rdata, Entry entry) {
		String param = rdata.getParameter("param");
		
		if(METHOD_LIST_WIDGETS.equals(param)){
			String eid = rdata.getEntryID();
			// Replaces the entry argument with the one looked up from the request's entry ID.
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();
			LightweightWidgetPackage iwidget = new LightweightWidgetPackage(rdata, entry);
			// For an entry without a file name, an AjaxContent with no data or mimetype set is
			// returned.
			if(iwidget.isPackage()){
				try {
					List<Map<String, String>> widgets = iwidget.listWidgetsInPackage();
					JSONArray jsonArray = new JSONArray();
					for(Map<String, String> widgetInfo: widgets){
						JSONObject jsonObject = new JSONObject();
						// Each widget map becomes one object, for example {"title":"clock"}.
						jsonObject.putAll(widgetInfo);
						jsonArray.add(jsonObject);
					}
					result.setData(jsonArray.toString().getBytes());
					result.setMimeType("text/json");
				} catch (LightweightWidgetPackageValidationException e) {
					log.error("Error occurred: " + e.getMessage(), e);
					// Rethrown unchecked, because handleAjax declares no checked exceptions.
					throw new RuntimeException(e);
				}
			}
			return result;
		}else if(DEPLOY_WIDGET.equals(param)){
			String eid = rdata.getEntryID();
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();
			Widget widget = new Widget(entry);
			byte[] response = new byte[0];
			if (widget == null) {
				throw new IllegalArgumentException(
						"Illegal widget specified.");
			}else{
				// The response stays an empty byte array unless the deploy service URL parameter
				// is present and the deployer sees a package; then the deployed feed's bytes are
				// returned.
				if(rdata.getParameter(IWidgetDeployer.DEPLOY_SERVICE_URL) != null){
					IWidgetDeployer deployer = new IWidgetDeployer(rdata, entry);
					if(deployer.isPackage()){
						response = deployer.deploy().getFeed();
					}
				}
			}
			result.setData(response);
			result.setMimeType("text/json");
			return result;
		}
		return super.handleAjax(rdata, entry);
	}
	
	@Override
	public void install() {
		// Samples live under <working dir>/server/plugins/<plugin dir>/sample, and only names
		// ending in ".zip", in any case, are accepted.
		String sampleDirPath = ConfigFileHelper.getWorkingDir() + "/server/plugins/" + getDir() + "/sample";
		File sampleDir = new File(sampleDirPath);
		File[] samples = sampleDir.listFiles(new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name) {
				return (name != null && name.toLowerCase(Locale.ENGLISH).endsWith(".zip"));
			}
		});
		
		String user = PluginHelper.getUserNameForInstall();
		for(File sample : samples){
			String pluginid = getId();
			String fileName = sample.getName();
			String creatorid = PluginHelper.getUserNameForInstall();
			String title = "";
			String lightweightStr = messages.getString("sample.lightweight.text");
			// For example, "stocks.zip" gives "stocks " plus the sample text, ".zip" gives the
			// untitled message, and "stocks" gives "stocks " plus the sample text.
			int pos = fileName.lastIndexOf(".");
			if(pos > 0){
				title = fileName.substring(0, pos) + " " + lightweightStr;
			}else if(pos == 0){
				title = messages.getString("sample.lightweight.untitled");
			}else{
				title = fileName + " " + lightweightStr;
			}
			String description = title;
			
			try {
				// Each sample becomes an object whose description equals its title. It gets a
				// filename attribute, an octet-stream resource read from the sample path and a
				// generated URL, like an entry handleUpload has accepted.
				String objectid = PluginHelper.createObject(user, title, description, "1.0", null, pluginid, true, "e98b19bf-4d57-367b-8a93-b7b99a4ff2c6");
				
				PlugindataTable pdTable = new PlugindataTable();
				pdTable.setAttribute(objectid, pluginid, creatorid, "filename", fileName);
				
				String resPath = "/server/plugins/" + getDir() + "/sample/" + fileName;
				byte[] content = Util.readBytesFromResource(resPath);
				
				Resource resource = new Resource();
				resource.setFilename(fileName);
				resource.setObjectid(objectid);
				resource.setMimetype("application/octet-stream");
				resource.uploadResource(content);

				ObjectTable objTable = new ObjectTable();
				String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
				objTable.updateMimetype(objectid, "application/octet-stream");
				objTable.updateUrl(objectid,url);
				// Marked as saved, so renderEditor shows it as an existing entry.
				objTable.setSaved(objectid, 1);
				
				Util.saveObjectDetailsForSamples(objectid);
				
				log.info("Install succeed :" + title);
			} catch (Exception e) {
				log.error("Install failure:  (" + title + "): ", e);
			}
		}
	}
}
