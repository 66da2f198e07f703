/*
 * Builds the editor for adding an iWidget by its definition URL, handles the editor's submission,
 * and seeds sample catalog entries at install time. renderEditor nests a view bean in a form in a
 * frame, and the form's submit script calls handleUploadByUrl over XHR. That handler fetches the
 * definition through the credential service and collects per-locale titles and descriptions with
 * fetchDefinitionURL. It stores them on the entry, then validates through IWidgetURL before
 * generating the entry URL and dropping any older package file. install reads a bundled catalog
 * XML and writes each listed widget straight into the object, metadata and plugin-data tables.
 */
package com.ibm.mashuphub.plugin.iwidgeturl;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.BaseWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.iwidgeturl.utils.IWidgetMessages;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IWidgetURLEditor extends BaseWidgetEditorPlugin {

	private static final Log log = LogFactory.getLog(IWidgetURLEditor.class);
	/**
	 * Help page shown by the editor frame, relative to the product's help root.
	 */
	private static final String HELPPATH = "doc/userhelp/widgethelp/help_widgets_overview.htm";
	/**
	 * Uses local-name() so elements match whatever namespace prefix the definition uses; it
	 * selects every alt element under an item of the itemSet whose id is idescriptor.
	 */
	private static final String LOCALIZATION_XPATH="//*[local-name()=\"itemSet\" and @id=\"idescriptor\"]/*[local-name()=\"item\"]/*[local-name()=\"alt\"]";


	/**
	 * Generates the editor for the iWidget URL.
	 * 
	 * @param rdata RequestData object
	 * @param entry Entry object
	 * @return editor view
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {

		log.debug("Entry id = " + entry.getObjectId());
		log.debug("Entry title = " + entry.getTitle());

		String pluginId = this.getId();
		String title = entry.getTitle();

		String defaultUrl = entry.getAttributes().get(IWidgetURL.DEFINITIONURL_ATTRIBUTE);
		
		// Unsaved entries get the localized "new widget" heading; saved ones reuse the stored
		// title, e.g. "Clock" becomes "Edit Clock".
		if (!entry.isSaved()) {
			title = IWidgetMessages.getString("CDHWI0113I", rdata.getLocale());
		} else {
			title = "Edit " + title;
		}

		if (null == defaultUrl || defaultUrl.equals("")) {
			defaultUrl = "http://";
		}
		           
		IWidgetURLViewBean viewBean = new IWidgetURLViewBean();
		viewBean.setSuffix("iwidget");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setWidgetUrl(defaultUrl);		
		viewBean.setUrlHelp(IWidgetMessages.getString("CDHWI0114I", rdata.getLocale()));

		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		// The suffix must be set before the onsubmit script is built, because getSuffix() supplies
		// the "_form" part of the client id passed to invokeServer.
		form.setSuffix("form");
		form.setEntry(entry);
		// Produces a script like "<me>.invokeServer('handleUploadByUrl',<clientId>_form,'xhr');",
		// so the submission arrives at handleUploadByUrl with its default xhr transport.
		String onsubmit = PluginHelper.getClientMe (pluginId, entry.getObjectId()) + ".invokeServer('handleUploadByUrl'," + PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_" + form.getSuffix() + ",'xhr');";
		form.setOnsubmit(onsubmit);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(title);
		frame.setPluginId(pluginId);
		frame.setEntry(entry);
		frame.setHelpPath(IWidgetURLEditor.HELPPATH);
		return frame;
	}

	/**
	 * Restores the old "filename" attribute when no new file replaced it.
	 * 
	 * @param entry Entry object
	 * @param oldFileName String
	 * @param newFileName String
	 * @throws HubException 
	 */
	private void rollback(Entry entry, String oldFileName, String newFileName) throws HubException{ 
		// Restores only when no replacement name is given and an old name exists; every call in
		// this class passes null as the new name, so this puts back any previous "filename"
		// attribute.
		if (newFileName == null) {
			//roll back
			if (oldFileName != null) {
				entry.addAttribute("filename", oldFileName, this.getId());
			}			
		}		
	}

	/**
	 * Copies one localization into the map keyed by language: "lang" is preferred, "xml:lang" is
	 * the fallback, and a node with neither is skipped. A later node with the same language
	 * overwrites the earlier value.
	 */
	private static void putLocalizationInMap(Map<String, String> m, Node n) {
		NamedNodeMap attrs=n.getAttributes();
		Node lang= attrs.getNamedItem("lang");
		if (lang==null) {
			lang=attrs.getNamedItem("xml:lang");
			if (lang == null) return;
		}
		m.put(lang.getNodeValue(),attrs.getNamedItem("value").getNodeValue());
	}

	/**
	 * Returns false only for a non-200 response; if the connection is not HTTP, it returns true
	 * without touching the maps. Parse failures are rethrown as XPathExpressionException so
	 * callers see only the declared exception types.
	 */
	public static boolean fetchDefinitionURL(String definitionURL, HubRequestContext requestContext, ICredentialService provider, Map<String,String> titles, Map<String,String> descriptions) throws CredentialSecretNotSetException, CredentialServiceException, IOException, XPathExpressionException {

		// Opens the connection through the credential service's no-auth HTTP credential rather
		// than a direct URL, so the request goes through the hub's credential handling.
		IHttpNoAuthCredential cred=(IHttpNoAuthCredential)
				provider.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", null, requestContext);
		URLConnection connection=cred.getHttpURLConnection(definitionURL);
		if (connection instanceof HttpURLConnection) {
			HttpURLConnection httpConn=(HttpURLConnection) connection;
			try {
			int respCode=httpConn.getResponseCode();
			if (respCode!=200) return false;
			XPath xp=XPathFactory.newInstance().newXPath();
			XPathExpression xpe=xp.compile(LOCALIZATION_XPATH);
			// parse the remote definition without resolving external DTDs or entities
			Document definitionDoc;
			InputStream in=null;
			try {
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				// External general and parameter entities and external DTD loading are turned off
				// before the remote document is parsed.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				in=httpConn.getInputStream();
				definitionDoc=dbf.newDocumentBuilder().parse(new InputSource(in));
			} catch (ParserConfigurationException | SAXException e) {
				throw new XPathExpressionException(e);
			} finally {
				// The stream is closed here, while the connection itself is released by the outer
				// finally through disconnect().
				if (in!=null) in.close();
			}
			Object result=xpe.evaluate(definitionDoc,XPathConstants.NODESET);
			if (result!=null) {
				NodeList nodes=(NodeList)result;
				boolean firstTitle=true;
				boolean firstDescription=true;
				for(int i=0;i<nodes.getLength();i++) {
					Node n=nodes.item(i);
					Node parentNode=n.getParentNode();
					String parentNodeId=parentNode.getAttributes().getNamedItem("id").getNodeValue();
					// An item's id picks the target map. The item element carries its own default
					// lang and value, which are added once, for the first matching alt; each alt
					// then adds its language. Example: item id="title" lang="en" value="Clock"
					// with alt lang="de" value="Uhr" yields titles {en: Clock, de: Uhr}.
					if ("description".equalsIgnoreCase(parentNodeId)) {
						if (firstDescription) {
							putLocalizationInMap(descriptions,parentNode);
							firstDescription=false;
						}
						putLocalizationInMap(descriptions,n);
					} else if ("title".equalsIgnoreCase(parentNodeId)) {
						if (firstTitle) {
							putLocalizationInMap(titles,parentNode);
							firstTitle=false;
						}
						putLocalizationInMap(titles, n);
					}
				}
			}
			} finally {
				httpConn.disconnect();
			}
		}
		return true;
	}
	
	/**
	 * Upload the widget from the definition URL specified.
	 * 
	 * @param rdata RequestData object
	 * @param entry Entry object
	 * @return ViewBean
	 */
	@SuppressWarnings("unchecked")
	public ViewBean handleUploadByUrl(RequestData rdata, Entry entry) {
		String definitionUrl = null; 
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		
		try{
			String oldFileName = entry.getAttribute("filename");
			
			ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
			ajaxViewBean.setAction("message");
			ajaxViewBean.setMethod("done");
			
			//The transport is always xhr unless it is explicitly passed a different transport.
			if("iframe".equals(rdata.getParameter("transport"))) {
				ajaxViewBean.setTransport("iframe");
			}
			
			IWidgetURL widget = null;
			definitionUrl = rdata.getParameter("url");
			HubRequestContext requestContext=new HubRequestContext(rdata, entry);
			ICredentialService provider=(ICredentialService) rdata.getService(ICredentialService.class);
			JSONObject descriptions=new JSONObject();
			JSONObject titles=new JSONObject();
			// JSONObject is used as the Map here, so the collected localizations can be serialized
			// directly into entry attributes below.
			boolean success=fetchDefinitionURL(definitionUrl, requestContext, provider, titles, descriptions);
			// On a non-200 response, the old filename is restored and the localized CDHWI0116E
			// reason is wrapped in the CDHWI0111I message with an error code.
			if (!success) {
				rollback(entry, oldFileName, null);
				String errorMessage = IWidgetMessages.getString("CDHWI0116E", rdata.getLocale());
				ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0111I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
				return ajaxViewBean;
			}
			if (!descriptions.isEmpty()) {
				entry.addAttribute("descriptionForAllLocales", descriptions.serialize(), this.getId());
			}
			if (!titles.isEmpty()) {
				entry.addAttribute("titleForAllLocales", titles.serialize(), this.getId());
			}
			// The definition URL must be stored before constructing IWidgetURL, because its
			// constructor reads this attribute for validation.
			entry.addAttribute("definitionUrl", definitionUrl, this.getId());
			widget = new IWidgetURL(rdata, entry);
			
			
			//validate the input
			try {
				// validate() fetches the URL again, requires a root "name" attribute, and for
				// entries with an object id copies that name into the object title; its message id
				// is localized into the error text.
				widget.validate();	
			} catch (IWidgetURLValidationException e0){
				log.error(IWidgetMessages.getString("CDHWI0111I"), e0); 
				rollback(entry, oldFileName, null);
				String errorMessage = IWidgetMessages.getString(e0.getId(), rdata.getLocale());
				ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0111I", rdata.getLocale(), errorMessage));
				ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));			
				return ajaxViewBean;
			}
			// Runs only after validation passes, so a generation URL is created only for an
			// accepted definition.
			entry.generateURL(this.getId());		

			//delete old iWidgetPackage (if any)
			if (oldFileName != null) {
				entry.deleteAttribute("filename",this.getId());
				Resource iwPackage = entry.getResource(oldFileName);
				if (iwPackage != null) {
					iwPackage.deleteResource();				
				}
			}
			
			log.info(IWidgetMessages.getString("CDHWI0110I"));
			ajaxViewBean.setText(IWidgetMessages.getString("CDHWI0110I", rdata.getLocale()));
			ajaxViewBean.setMethod("done");
			
		} catch(Exception e) {
			// Any other failure, including credential, I/O or parse errors from
			// fetchDefinitionURL, is reported with the generic CDHWI0100E message.
			log.error(IWidgetMessages.getString("CDHWI0111I"), e);
			String errorMessage = IWidgetMessages.getString("CDHWI0100E", rdata.getLocale());
			ajaxViewBean.setText(errorMessage);
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
			return ajaxViewBean;
		}
		
		return ajaxViewBean;

	}

	@Override
	public void install() {
		// Seeding happens only when the configuration enables adding iWidget entries to the hub.
		if(!ConfigFileHelper.isAddiWidgetEntryToHubEnabled()){
			return;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
			// Reads the sample catalog from the plugin's own directory under the server working
			// directory.
			String sample = ConfigFileHelper.getWorkingDir() + "/server/plugins/" + getDir() + "/sample/catalog_default.xml";
			Document doc = documentBuilder.parse(sample);
			XPath xpath = XPathFactory.newInstance().newXPath();
			XPathExpression pathExpression = xpath.compile("//catalog/category");
			Object result = pathExpression.evaluate(doc, XPathConstants.NODESET);
			NodeList categories = (NodeList) result;

			// The JVM default language picks the stored title and description, with English as the
			// fallback.
			String lang = Locale.getDefault().getLanguage();

			for (int i=0;i<categories.getLength();i++) {
				Element categoryEle = (Element)categories.item(i);
				NodeList entries = (NodeList) xpath.evaluate("entry",  categoryEle,  XPathConstants.NODESET);
				for (int j=0;j<entries.getLength();j++) {
					Map<String, String> objectMetadataMap = new HashMap<String, String>();
					Element entry = (Element) entries.item(j);			
					JSONObject titleObj = this.getAllLocaleValues((NodeList) xpath.evaluate("title/nls-string", entry, XPathConstants.NODESET));
					JSONObject descriptionObj= this.getAllLocaleValues((NodeList) xpath.evaluate("description/nls-string", entry, XPathConstants.NODESET));
					String title = getLocaleValue(titleObj, lang);
					// The English title is the key into the sample UUID map in saveWidgetUrlEntry,
					// so each sample gets its fixed id whatever the server language is.
					String lookupTitle = getLocaleValue(titleObj, "en");
					String description = getLocaleValue(descriptionObj, lang);
					// Each catalog entry needs definition, content, preview and icon children;
					// get(0) on an empty list throws, and the outer catch then logs the error and
					// ends the install loop.
					String definitionUrl = getNodeValues((NodeList) xpath.evaluate("definition", entry, XPathConstants.NODESET)).get(0);
					String content = getNodeValues((NodeList) xpath.evaluate("content", entry, XPathConstants.NODESET)).get(0);
					String preview = getNodeValues((NodeList) xpath.evaluate("preview", entry, XPathConstants.NODESET)).get(0);
					String icon = getNodeValues((NodeList) xpath.evaluate("icon", entry, XPathConstants.NODESET)).get(0);
					NodeList metadataList = (NodeList) xpath.evaluate("metadata", entry, XPathConstants.NODESET);
					objectMetadataMap.put("content", content);
					objectMetadataMap.put("preview", preview);
					objectMetadataMap.put("icon", icon);
					for (int k=0;k<metadataList.getLength();k++) {
						Element element = (Element) metadataList.item(k);
						// Each metadata element becomes a key prefixed with "widget.metadata.",
						// e.g. name="height" becomes "widget.metadata.height".
						objectMetadataMap.put("widget.metadata." + element.getAttribute("name"), element.getTextContent());
					}

					saveWidgetUrlEntry(lookupTitle, title, description, definitionUrl, objectMetadataMap, titleObj.serialize(), descriptionObj.serialize());
				}
			}
		} catch (Throwable e) {
			log.error("Install failure: ", e);
		}
	}

	@SuppressWarnings("unchecked")
	private String getJSONFromMap(Map<String,String> map) throws IOException {
		JSONObject obj = new JSONObject();
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter=keySet.iterator();iter.hasNext();) {
			String key = iter.next();
			String value = map.get(key);
			obj.put(key, value);
		}
		return obj.serialize();
	}

	private void saveWidgetUrlEntry(String lookupTitle, String title, String description, String definitionUrl, Map<String,String> metaMap, String titleForAllLocales, String descriptionForAllLocale) throws Exception {
		String pluginid = getId();
		String user = PluginHelper.getUserNameForInstall();
		// A title missing from the sample UUID map gives a null uuid, which is passed to
		// createObject as is.
		String uuid = IWidgetURLCollection.sampleUUIDMap.get(lookupTitle.trim());
		String objectid = PluginHelper.createObject(user, title, description, "1.0", null, pluginid, true, uuid);
		log.debug(getJSONFromMap(metaMap));
		ObjectmetaTable metaTable = new ObjectmetaTable();
		Set<String> keySet = metaMap.keySet();
		for (Iterator<String> iter=keySet.iterator();iter.hasNext();) {
			String key = iter.next();
			// Writes one metadata row per map key, covering the content, preview and icon values
			// and every widget.metadata.* entry.
			metaTable.setMetadata(objectid, pluginid, user, key, null, metaMap.get(key), false);
		}
		PlugindataTable pdTable = new PlugindataTable();
		// Stores the same three attributes that handleUploadByUrl sets on interactively added
		// entries, so both paths give the generator the same data.
		pdTable.setAttribute(objectid, pluginid, user, "definitionUrl", definitionUrl);
		pdTable.setAttribute(objectid, pluginid, user, "titleForAllLocales", titleForAllLocales);
		pdTable.setAttribute(objectid, pluginid, user, "descriptionForAllLocales", descriptionForAllLocale);
		
	    ObjectTable objTable = new ObjectTable();
		String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
        // The URL, mimetype and saved flag are set last, after the object id exists and its data
        // rows are written.
        objTable.updateMimetype(objectid, "application/octet-stream");
        objTable.updateUrl(objectid, url);
        objTable.setSaved(objectid, 1);
        Util.saveObjectDetailsForSamples(objectid);
	}

	/**
	 * Returns the text content of each node in document order; an empty node list gives an empty
	 * list.
	 */
	private List<String> getNodeValues(NodeList nodes) {
		List<String> result = new ArrayList<String>();
		for (int i=0;i<nodes.getLength();i++) {
			Element element = (Element) nodes.item(i);
			String nodeValue = element.getTextContent();
			result.add (nodeValue);
		}
		return result;
	}

	private JSONObject getAllLocaleValues(NodeList nodes) {
		JSONObject obj = new JSONObject();
		for (int i=0;i<nodes.getLength();i++) {
			Element nlsStrElement = (Element) nodes.item(i);
			// An element without a lang attribute is stored under the empty-string key, and a
			// repeated language keeps its last value.
			String lang = nlsStrElement.getAttribute("lang");
			String result = nlsStrElement.getTextContent();
			obj.put(lang, result);
		}
		return obj;
	}

	/**
	 * Falls back to English when the requested language is absent, e.g. {en: Clock, fr: Horloge}
	 * with "de" gives "Clock"; it returns null when English is absent too.
	 */
	private String getLocaleValue (JSONObject obj, String defaultLang) {
		String result = (String) obj.get(defaultLang);
		if (result==null) {
			result = (String) obj.get("en");
		}
		return result;
	}
}
