/*
 * Drives the upload, install and ajax paths for iWidget packages. renderEditor builds a frame
 * holding a form whose submit posts the file back to handleUpload over an iframe transport.
 * handleUpload records the uploaded file name on the entry, validates the archive through
 * IWidgetPackage, regenerates the entry URL and drops older resources. install creates one stored
 * object per sample listed in samples.xml. handleAjax lists the widgets inside a stored package or
 * hands it to IWidgetDeployer.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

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
import com.ibm.mashuphub.plugin.iwidgetpackage.utils.IWidgetMessages;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IWidgetPackageEditor extends BaseWidgetEditorPlugin {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(IWidgetPackageEditor.class);

	/**
	 * Help page attached to the editor frame by renderEditor.
	 */
	private static final String HELPPATH = "doc/userhelp/widgethelp/help_widgets_overview.htm";

	/** Request parameter to list widgets in a iWidget package */
	private static final String METHOD_LIST_WIDGETS = "list_widgets";
	/** Request parameter to deploy a selected widget in a iWidget package */
	private static final String DEPLOY_WIDGET = "deploy_widget";

	/**
	 * Renders the widget/JSP editor
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {
		if (log.isDebugEnabled()) {
			log.debug("Entry id = " + entry.getObjectId());
			log.debug("Entry title = " + entry.getTitle());
		}
		String pluginId = getId();
		String title = entry.getTitle();
		String widgetFilepath = null;
		// Unsaved entries get localized titles and file-path prompts for a new upload. Saved
		// entries keep their own title prefixed with the fixed text "Edit " and use a different
		// path message.
		if (!entry.isSaved()) {
			title = IWidgetMessages.getString("CDHWI0163I", rdata.getLocale());
			widgetFilepath = IWidgetMessages.getString("CDHWI0162I", rdata.getLocale());
		} else {
			title = "Edit " + title;
			widgetFilepath = IWidgetMessages.getString("CDHWI0165I", rdata.getLocale());
		}

		// Create the package view bean.
		IWidgetPackageViewBean viewBean = new IWidgetPackageViewBean();
		viewBean.setSuffix("iwidget");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setWidgetFilePath(widgetFilepath);
		viewBean.setPackageHelp(IWidgetMessages.getString("CDHWI0164I", rdata.getLocale()));
		// Create the form view bean.
		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		// The suffix must be set before the onsubmit script is built, because the form's client id
		// there is the plugin client id, "_", and getSuffix(), for example "<clientId>_form".
		form.setSuffix("form");
		form.setEntry(entry);

		// Set the onsubmit handler for the form
		String onsubmit = PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('handleUpload',"
		        + PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_" + form.getSuffix() + ",'iframe');";
		// The third argument 'iframe' becomes the transport request parameter that handleUpload
		// echoes back in its response.
		form.setOnsubmit(onsubmit);

		// Create the frame view bean.
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(title);
		frame.setPluginId(pluginId);
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
		return frame;
	}

	/**
	 * This function actually handles the upload.
	 */
	@Override
	public ViewBean handleUpload(RequestData rdata, Entry entry) {
		// Starts as a success response. Each failure path below replaces the text and switches the
		// code to ERROR_PLUGIN_METHOD.
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setAction("message");
		ajaxViewBean.setMethod("done");
		if ("iframe".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("iframe");
		}

		IWidgetPackage widget = null;
		try {
			String oldFileName = entry.getAttribute("filename");
			//find the new resource
			String newFileName = null;
			Resource res = null;
			// Takes the first non-null uploaded resource in the map's key order. If every value is
			// null, newFileName and res both stay null, so the filename attribute is left as is
			// and no old resources are deleted.
			for (String key : rdata.getAllResources().keySet()) {
				res = rdata.getAllResources().get(key);
				if (res != null) {
					newFileName = res.getFilename();
					break;
				}
			}
			
			// The filename attribute is rewritten only when a file was uploaded and the attribute
			// is absent or differs from the uploaded name.
			if( newFileName != null && (oldFileName == null || !oldFileName.equals(newFileName)) ){
				//update the filename	
				try{
					// A failure here ends the request early with the CDHWI0166E text wrapped in
					// the CDHWI0161I message.
					entry.addAttribute("filename", newFileName, getId());
				}catch( Exception e ){
					log.error(IWidgetMessages.getString("CDHWI0161I"), e);
					String errorMessage = IWidgetMessages.getString("CDHWI0166E", rdata.getLocale());
					ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0161I", rdata.getLocale(), errorMessage));
					ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
					return ajaxViewBean;
				}
			}
			
			// The constructor already opens the archive to read its component name and only logs
			// failures. validate then rejects a missing file name, a name not ending in .war, a
			// missing catalog.xml, and a mashup.properties lacking a non-blank componentName.
			widget = new IWidgetPackage(rdata, entry);
			try {
				widget.validate();				
			} catch (IWidgetPackageValidationException e) {
				log.error(IWidgetMessages.getString("CDHWI0161I"), e);
				// The exception's message id is localized and embedded in the generic CDHWI0161I
				// text.
				String errorMessage = IWidgetMessages.getString(e.getId(), rdata.getLocale());
				ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0161I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}
			// The URL is generated only after validation succeeds, so a rejected upload leaves the
			// URL unchanged.
			entry.generateURL(getId());
			//delete previous uploaded resource
			if( res != null ){
				// Deletes every stored resource of the entry except the one just uploaded, matched
				// by equals, so only the new package remains.
				Map<String, Resource> resources = entry.getResources();
				for( Resource oldResource : resources.values() ){
					if( res.equals(oldResource) ){
						//newly uploaded resource
						continue;
					}else{
						oldResource.deleteResource();
					}
				}
			}
			entry.updateMimetype("application/octet-stream");
			
			log.info(IWidgetMessages.getString("CDHWI0160I"));
			ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0160I", rdata.getLocale()));
			ajaxViewBean.setMethod("done");
		} catch (Exception e) {
			// Any other exception gives the generic CDHWI0150E text instead of a specific
			// validation message.
			log.error(IWidgetMessages.getString("CDHWI0161I"), e);
			String errorMessage = IWidgetMessages.getString("CDHWI0150E", rdata.getLocale());
			ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0161I", rdata.getLocale(), errorMessage));
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
		}

		return ajaxViewBean;
	}

	/**
	 * Installs the sample widget packages listed in samples.xml.
	 */
	@Override
	public void install() {
		// Reads samples.xml under the plugin's working directory and collects four parallel lists:
		// title, description, file name and UUID. It then creates and uploads one object per
		// sample. A failure on one sample is logged and the loop continues. A failure while
		// reading samples.xml is caught by the outer Throwable handler, so no sample is installed.
		String creatorid = PluginHelper.getUserNameForInstall();
		try {
			String[] titles = new String[] {};
			String[] descriptions = new String[] {};
			String[] packages = new String[] {};
			String[] uuids = new String[] {};

			// get samples from file
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
			String sample = ConfigFileHelper.getWorkingDir() + "/server/plugins/" + getDir() + "/sample/samples.xml";
			Document doc = documentBuilder.parse(sample);
			XPath xpath = XPathFactory.newInstance().newXPath();
			XPathExpression pathExpression = xpath.compile("//iWidgetPackage");
			Object result = pathExpression.evaluate(doc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			List<String> titlesList = new ArrayList<String>();
			List<String> descriptionsList = new ArrayList<String>();
			List<String> packagesList = new ArrayList<String>();
			List<String> uuidList = new ArrayList<String>();

			// use the system default language
			String lang = Locale.getDefault().getLanguage();
			// The language comes from the JVM default locale, not from any request, because
			// install runs without a user request.
			for (int i = 0; i < nodes.getLength(); i++) {
				String title = getLocaleValue((NodeList) xpath.evaluate("title/nls-string", nodes.item(i),
				        XPathConstants.NODESET), lang);
				String description = getLocaleValue((NodeList) xpath.evaluate("description/nls-string", nodes.item(i),
				        XPathConstants.NODESET), lang);
				String fileName = getLocaleValue((NodeList) xpath.evaluate("filename/nls-string", nodes.item(i),
				        XPathConstants.NODESET), lang);
				titlesList.add(title);
				descriptionsList.add(description);
				packagesList.add(fileName);
				// The English title is looked up separately so the sample can be recognised
				// whatever the default language is. With no nls-string nodes it is null and
				// becomes "".
				String englishTitle = getLocaleValue((NodeList) xpath.evaluate("title/nls-string", nodes.item(i),
				        XPathConstants.NODESET), "en");

				// Assign fixed UUID for the "Hello World" sample, matched by its English title
				if (englishTitle == null)
					englishTitle = "";
				if (englishTitle.equals("Hello World")) {
					// Only the sample whose English title is exactly "Hello World" gets this fixed
					// UUID. Every other sample gets null in the same position, keeping the lists
					// aligned.
					uuidList.add("63c5fc4a-d1e6-3e48-928a-4f8500a48fc4");
				} else {
					uuidList.add(null); // no other UUID yet
					log.error("Fixed UUID not assigned for sample : " + englishTitle);
				}
			}

			// The empty arrays serve only as type hints. toArray returns new arrays sized to the
			// lists, so index i refers to the same sample in all four.
			titles = titlesList.toArray(titles);
			descriptions = descriptionsList.toArray(descriptions);
			packages = packagesList.toArray(packages);
			uuids = uuidList.toArray(uuids);

			System.out.println("package:" + packages);

			String user = PluginHelper.getUserNameForInstall();

			// Add each sample package to the data store
			for (int i = 0; i < packages.length; i++) {
				try {
					String pluginid = getId();
					// The returned object id ties together the filename attribute, the uploaded
					// resource and the generated URL below.
					String objectid = PluginHelper.createObject(user, titles[i], descriptions[i], "1.0", null, pluginid,
					        true, uuids[i]);
					PlugindataTable pdTable = new PlugindataTable();
					pdTable.setAttribute(objectid, pluginid, creatorid, "filename", packages[i]);

					// Each package file is read from the plugin's sample folder under the same
					// name recorded in the filename attribute.
					String file = "/server/plugins/" + getDir() + "/sample/" + packages[i];
					byte[] content = Util.readBytesFromResource(file);

					Resource resource = new Resource();
					resource.setFilename(packages[i]);
					resource.setObjectid(objectid);
					resource.setMimetype("application/octet-stream");
					resource.uploadResource(content);

					ObjectTable objTable = new ObjectTable();
					String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
					objTable.updateMimetype(objectid, "application/octet-stream");
					objTable.updateUrl(objectid, url);
					// Marking the object saved makes renderEditor treat it as an existing entry.
					objTable.setSaved(objectid, 1);
					Util.saveObjectDetailsForSamples(objectid);
				} catch (Exception e) {
					log.error("Install failure:  (" + titles[i] + "): ", e);
				}
			}
		} catch (Throwable e) {
			log.error("Install failure: ", e);
		}
	}

	@Override
	public Object handleAjax(RequestData rdata, Entry entry) {
		// Only list_widgets and deploy_widget are handled here. Any other param value goes to the
		// superclass.
		String param = rdata.getParameter("param");

		if (METHOD_LIST_WIDGETS.equals(param)) {
			String eid = rdata.getEntryID();
			// The entry argument is replaced by the one looked up from the request's entry id.
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();

			IWidgetPackage iwidget = new IWidgetPackage(rdata, entry);
			// isPackage is true only when the entry has a file name. Otherwise an AjaxContent with
			// no data is returned.
			if (iwidget.isPackage()) {
				try {
					List<Map<String, String>> widgets = iwidget.listWidgetsInPackage();
					JSONArray jsonArray = new JSONArray();
					for (Map<String, String> widgetInfo : widgets) {
						JSONObject jsonObject = new JSONObject();
						// Each widget map holds "title" and "description", so each JSON object has
						// those two keys.
						jsonObject.putAll(widgetInfo);
						jsonArray.add(jsonObject);
					}

					// The JSON text is encoded as UTF-8.
					result.setData(jsonArray.toString().getBytes("UTF-8"));
					result.setMimeType("text/json");
				} catch (IWidgetPackageValidationException e) {
					// Listing failures are logged and rethrown unchecked, leaving the ajax caller
					// to report them.
					log.error("Error occurred: " + e.getMessage(), e);
					throw new RuntimeException(e);
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
			return result;
		} else if (DEPLOY_WIDGET.equals(param)) {
			String eid = rdata.getEntryID();
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();
			Widget widget = new Widget(entry);
			byte[] response = new byte[0];
			if (widget == null) {
				throw new IllegalArgumentException("Illegal widget specified.");
			} else {
				// Deployment runs only when the deploy service URL parameter is present and the
				// entry has a package file. Otherwise the response is an empty byte array still
				// labelled text/json.
				if (rdata.getParameter(IWidgetDeployer.DEPLOY_SERVICE_URL) != null) {
					IWidgetDeployer deployer = new IWidgetDeployer(rdata, entry);
					if (deployer.isPackage()) {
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

	/**
	 * This method gets a nodeelement with the nls-string elements. And returns the text for the required language
	 * 
	 * @param nodes
	 * @param defaultLang
	 * @return the text for the required language, English or the first entry otherwise
	 */
	private String getLocaleValue(NodeList nodes, String defaultLang) {
		// Picks the text in priority order: defaultLang, then "en", then the first node. For nodes
		// with lang fr, en, de and defaultLang "de", the result goes fr, then en, then de, and the
		// loop breaks. With "ja" the result is en, and with no en the result is fr. A node without
		// a lang attribute yields "" from getAttribute and only counts as the first entry. An
		// empty list returns null.
		String result = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			Element nlsStrElement = (Element) nodes.item(i);
			String lang = nlsStrElement.getAttribute("lang");
			if (result == null) {
				// default result
				result = nlsStrElement.getTextContent();
			}

			if ("en".equals(lang)) {
				// English found
				result = nlsStrElement.getTextContent();
			}
			if (defaultLang.equals(lang)) {
				result = nlsStrElement.getTextContent();
				break;
			}
		}
		return result;
	}

}
