/*
 * Editor plugin for mashup page entries, whose content comes either from an uploaded page package
 * or from a page definition URL. renderEditor builds a frame holding a form with both inputs,
 * preselecting the URL input when the entry has a definitionUrl attribute and the file input
 * otherwise. The form's onsubmit script calls handleUpload or handleUploadByUrl, depending on
 * which input the user chose. Each handler records its source on the entry, validates it through
 * MashupPage, generates the entry URL and then removes the data of the other source; handleAjax
 * serves the page for download and runs imports.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Page;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.plugin.mashuppage.utils.MashupPageMessage;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the plugin interface for editing an entry of type mashup page.
 * 
 */
public class MashupPageEditor extends BaseEditorPlugin {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private static final Log log = LogFactory.getLog(MashupPageEditor.class); 
	private static final String HELPPATH = "doc/userhelp/pagehelp/help_pages_adding.htm";
	private static final String METHOD_DOWNLOAD_PAGE = "download_page";
	private static final String METHOD_IMPORT_PAGE = "import_page";

	/**
	 * For a saved entry titled Sales with a stored URL, the frame title is Edit Sales and the URL
	 * radio is checked with the file section hidden. An unsaved entry gets localized title and
	 * file-path texts instead.
	 */
	public ViewBean renderEditor(RequestData rdata, Entry entry){
		if (log.isDebugEnabled()) {
			log.debug("Entry id = "+entry.getObjectId());
			log.debug("Entry title = "+entry.getTitle());
		}

		String pluginId = this.getId();

		String title = entry.getTitle();
		
		String pageUrl = (entry.getAttributes().get(MashupPage.DEFINITIONURL_ATTRIBUTE));
		String pageFilepath = null;
		String checkedFilePath = "";
		String checkedUrl = "checked";
		String filepathDivDisplay = "none";
		String urlDivDisplay = "block";
		if (!entry.isSaved()) {
			title = MashupPageMessage.getString("CDHFD0435I", rdata.getLocale());
			pageFilepath = MashupPageMessage.getString("CDHFD0433I", rdata.getLocale());
		} else {
			title = "Edit " + title;
			pageFilepath = MashupPageMessage.getString("CDHFD0438I", rdata.getLocale());
		}
		if (null == pageUrl || pageUrl.equals("")) {
			pageUrl = "http://";
			checkedFilePath = "checked";
			checkedUrl = "";
			filepathDivDisplay = "block";
			urlDivDisplay = "none";
		}
		
		MashupPageViewBean viewBean = new MashupPageViewBean();
		viewBean.setSuffix("mashuppage");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setPageFilepath(pageFilepath);
		viewBean.setPageUrl(pageUrl);
		viewBean.setCheckedFilePath(checkedFilePath);
		viewBean.setCheckedUrl(checkedUrl);
		viewBean.setFilepathDivDisplay(filepathDivDisplay);
		viewBean.setUrlDivDisplay(urlDivDisplay);
		viewBean.setPackageHelp(MashupPageMessage.getString("CDHFD0436I", rdata.getLocale()));
		viewBean.setUrlHelp(MashupPageMessage.getString("CDHFD0437I", rdata.getLocale()));

		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		form.setSuffix("form");
		form.setEntry(entry);
		// The script tests the element whose id is the client id plus _upload_file. When it is
		// checked, the form (client id plus _form) goes to handleUpload over an iframe transport;
		// otherwise it goes to handleUploadByUrl over xhr, both handler methods of this class.
		String onsubmit = "if(dojo.byId('"+PluginHelper.getClientId(pluginId, entry.getObjectId())+"_upload_file').checked){"+PluginHelper.getClientMe(pluginId, entry.getObjectId())+".invokeServer('handleUpload',"
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())+ "_"+form.getSuffix()
				+ ",'iframe');}else{"+PluginHelper.getClientMe(pluginId, entry.getObjectId())+".invokeServer('handleUploadByUrl',"
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())+ "_"+form.getSuffix()
				+ ",'xhr');}";
		form.setOnsubmit(onsubmit);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(title);
		frame.setPluginId(pluginId);
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
		return frame;
	}
	
	public ViewBean handleUpload(RequestData rdata, Entry entry) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		try {
			// These defaults describe success, and each error path below overwrites the code and
			// text. The iframe transport is echoed back when the request asked for it.
			ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
			ajaxViewBean.setAction("message");
			ajaxViewBean.setMethod("done");
			if ("iframe".equals(rdata.getParameter("transport"))) {
				ajaxViewBean.setTransport("iframe");
			}

			Resource res = null;
			MashupPage page = null;
			
			String newFileName = null;
			// Takes the first non-null resource in the request map's iteration order, so with
			// several uploads that order decides which one is used.
			for (String key : rdata.getAllResources().keySet()) {
				res = rdata.getAllResources().get(key);
				if (res != null) {
					newFileName = res.getFilename();
					break;
				}
			}
			try {
				if (newFileName == null) {
					throw new MashupPageValidationException("CDHFD0440E");
				}
				// A missing upload is reported with the same id that validate uses for a null file
				// name; the name is stored on the entry before the MashupPage is built.
				entry.addAttribute("filename", newFileName, this.getId());
			} catch(Exception e) {
				log.error(MashupPageMessage.getString("CDHFD0421I"), e);
				String errorMessage = MashupPageMessage.getString("CDHFD0440E", rdata.getLocale());
				ajaxViewBean.setText(MashupPageMessage.getString("CDHFD0421I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}
			
			page = new MashupPage(rdata, entry);
			try {
				entry.getResource(newFileName);
				page.validate();
			} catch(MashupPageValidationException e) {
				log.error(MashupPageMessage.getString("CDHFD0421I"), e);
				String errorMessage = MashupPageMessage.getString(e.getId(), rdata.getLocale());
				ajaxViewBean.setText(MashupPageMessage.getString("CDHFD0421I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}

			entry.generateURL(this.getId());

			// Switching to a package source drops the stored URL attribute and deletes every
			// stored resource except the new upload, which is matched with Resource.equals.
			entry.deleteAttribute(MashupPage.DEFINITIONURL_ATTRIBUTE, this.getId());

			if (res != null) {
				Map<String, Resource> resources = entry.getResources();
				for (Resource res_old : resources.values()) {
					if (res.equals(res_old)) {
						continue;
					}
					res_old.deleteResource();
				}
			}

			log.info(MashupPageMessage.getString("CDHFD0420I"));
			ajaxViewBean.setText(MashupPageMessage.getString("CDHFD0420I", rdata.getLocale()));
			ajaxViewBean.setMethod("done");
		} catch (Exception e) {
			log.error(MashupPageMessage.getString("CDHFD0421I"), e);
			String errorMessage = MashupPageMessage.getString("CDHFD0400E", rdata.getLocale());
			ajaxViewBean.setText(errorMessage);
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
		}
		return ajaxViewBean;
	}
	
	/**
	 * Before anything is stored, the URL from the url parameter is opened with a no-authentication
	 * credential. For HTTP connections, any status other than 200 ends the request with its own
	 * error id, while non-HTTP connections skip that check. The finally block disconnects even
	 * when reading the status fails.
	 */
	public ViewBean handleUploadByUrl(RequestData rdata, Entry entry) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		try {
			ajaxViewBean = new JSONAJAXResponseViewBean();
			ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
			ajaxViewBean.setAction("message");
			ajaxViewBean.setMethod("done");
			if ("iframe".equals(rdata.getParameter("transport"))) {
				ajaxViewBean.setTransport("iframe");
			}
	
			MashupPage page = null;

			String definitionUrl = rdata.getParameter("url");
			HubRequestContext requestContext = new HubRequestContext(rdata, entry);
			ICredentialService provider = (ICredentialService)rdata.getService(ICredentialService.class);
			IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", null, requestContext);
		
			URLConnection connection = cred.getHttpURLConnection(definitionUrl);
			if( connection instanceof java.net.HttpURLConnection){
				HttpURLConnection httpConn = (HttpURLConnection)connection; 
				int respCode;
				try {
					respCode = httpConn.getResponseCode(); 
				} finally {
					httpConn.disconnect();
				}
				if(respCode != 200){ 
					String errorMessage = MashupPageMessage.getString("CDHFD0446E", rdata.getLocale());
					ajaxViewBean.setText(errorMessage);
					ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
					return ajaxViewBean;
				}
			}
			
			// The URL is stored on the entry before validateByDefinitionURL checks its form.
			entry.addAttribute(MashupPage.DEFINITIONURL_ATTRIBUTE, definitionUrl, this.getId());
			
			page = new MashupPage(rdata, entry);
			try {
				page.validateByDefinitionURL(definitionUrl);
			} catch(MashupPageValidationException e) {
				log.error(MashupPageMessage.getString("CDHFD0447E"), e);
				String errorMessage = MashupPageMessage.getString(e.getId(), rdata.getLocale());
				ajaxViewBean.setText(MashupPageMessage.getString("CDHFD0421I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}

			entry.generateURL(this.getId());

			// Switching to a URL source removes the filename attribute and the package resource it
			// names; an entry that never had a package is left as it is.
			String oldFileName = entry.getAttribute("filename");
			if (oldFileName != null) {
				entry.deleteAttribute("filename", this.getId());
				Resource pagePackage = entry.getResource(oldFileName);
				if (pagePackage != null) {
					pagePackage.deleteResource();
				}
			}
				
			log.info(MashupPageMessage.getString("CDHFD0420I"));
			ajaxViewBean.setText(MashupPageMessage.getString("CDHFD0420I", rdata.getLocale()));
			ajaxViewBean.setMethod("done");
			
		} catch(Exception e){
			log.error(MashupPageMessage.getString("CDHFD0421I"), e);
			String errorMessage = MashupPageMessage.getString("CDHFD0400E", rdata.getLocale());
			ajaxViewBean.setText(errorMessage);
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
		}
		return ajaxViewBean;
	}	

	@Override
	public Object handleAjax(RequestData rdata, Entry entry) {
		String param = (rdata.getParameter("param"));
		if (MashupPageEditor.METHOD_DOWNLOAD_PAGE.equals(param)) {
			AjaxContent result = new AjaxContent();
			String eid = rdata.getEntryID();
			entry = PluginHelper.getEntryByID(eid);
			Page page = new Page(entry);
			if (page == null) {
				throw new IllegalArgumentException("Illegal page specified.");
			}

			String pluginId = ObjectHelper.getPluginIdForEntry(null, eid, rdata.getPluginID());
			// The URL is read from the plugin data table under the entry's plugin id rather than
			// from the entry object; a non-empty value means the page is URL-backed.
			String definitionUrl = (new PlugindataTable()).getAttribute(entry.getObjectId(), pluginId, MashupPage.DEFINITIONURL_ATTRIBUTE);
			if (definitionUrl != null && !"".equals(definitionUrl)) {
				// escape the URL so it cannot break out of the attribute value
				String escapedUrl = definitionUrl.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
				// Since & is escaped first, the entities added for quotes and brackets are not
				// escaped again, so a"b&c becomes a&quot;b&amp;c. A refresh delay of 0 sends the
				// browser straight to the URL, and getBytes uses the platform default charset.
				String response = "<html><head><meta http-equiv=\"REFRESH\" content=\"0;url="+escapedUrl+"\"></head></html>";
				result.setData(response.getBytes());
				result.setMimeType("text/html");
			} else {
				// A package-backed page returns the stored file bytes with that file's own MIME
				// type, looked up by the page's file name.
				Resource file = entry.getAllResources().get(page.getFileName());
				result.setData(file.loadResource());
				result.setMimeType(file.getMimetype());
			}
			return result;
		}else if (MashupPageEditor.METHOD_IMPORT_PAGE.equals(param)) {
			String eid = rdata.getEntryID();
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();
			MashupPage page = new MashupPage(rdata, entry);
			if (page == null) {
				throw new IllegalArgumentException("Illegal page specified.");
			}
			// Without an import service URL parameter the reply is an empty text/json body;
			// otherwise it is the feed produced by MashupPageImporter.
			byte [] response = new byte[0];
			if (rdata.getParameter(MashupPageImporter.IMPORT_SERVICE_URL) != null) {
				MashupPageImporter importer = new MashupPageImporter(rdata, entry);
				response = importer.doImport().getFeed();
			}
			result.setData(response);
			result.setMimeType("text/json");
			return result;
		}
		return super.handleAjax(rdata, entry);
	}
}
