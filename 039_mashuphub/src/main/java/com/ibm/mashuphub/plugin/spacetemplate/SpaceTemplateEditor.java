/*
 * Serves the editing side of a space-template plugin. renderEditor builds a frame that holds an
 * upload form, and submitting that form calls handleUpload through the client over an iframe
 * transport. handleUpload records the uploaded file name and validates the package through
 * SpaceTemplate. It then generates the entry URL, copies per-locale titles and descriptions from
 * nls properties files in the zip into entry attributes, and deletes the entry's other resources.
 * handleAjax serves import and page-listing requests and passes anything else to the base plugin,
 * while install creates sample templates listed in samples.xml under the plugin directory.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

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
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLCollection;
import com.ibm.mashuphub.plugin.spacetemplate.utils.Messages;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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

public class SpaceTemplateEditor extends BaseEditorPlugin {
	private static final Log log = LogFactory.getLog(SpaceTemplateEditor.class);
	
	/**
	 * Help page path handed to the frame built by renderEditor.
	 */
	private static final String HELPPATH = "doc/userhelp/spacehelp/help_spaces_adding.htm";
	
	/**
	 * Values of the "param" request parameter that handleAjax dispatches on.
	 */
	private static final String IMPORT_SPACE = "import_space";
	
	private static final String LIST_PAGE = "list_page";
	
	/**
	 * An unsaved entry gets a generic creation title and file-path hint, while a saved one gets a
	 * title formatted with its current title and a different hint. The beans nest from inside out
	 * as template bean, then form, then frame.
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {
		if (log.isDebugEnabled()) {
			log.debug("Entry id = " + entry.getObjectId());
			log.debug("Entry title = " + entry.getTitle());
		}

		String pluginId = getId();
		String title = entry.getTitle();
		String spaceFilepath = null;
		if (!entry.isSaved()) {
			title = Messages.getString("CDHFD2163I", rdata.getLocale());
			spaceFilepath = Messages.getString("CDHFD2162I", rdata.getLocale());
		} else {
			title = Messages.getString("CDHFD2166I", rdata.getLocale(), title);
			spaceFilepath = Messages.getString("CDHFD2165I", rdata.getLocale());
		}

		SpaceTemplateViewBean viewBean = new SpaceTemplateViewBean();
		viewBean.setSuffix("spacetemplate");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setSpaceTemplateFilePath(spaceFilepath);
		viewBean.setPackageHelp(Messages.getString("CDHFD2164I", rdata.getLocale()));

		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		form.setSuffix("form");
		form.setEntry(entry);
		
		// The submit script asks the client object to invoke handleUpload with the form's id
		// (client id, "_", form suffix) and the "iframe" transport, which handleUpload echoes back
		// when it sees that transport parameter.
		String onsubmit = PluginHelper.getClientMe(pluginId, entry.getObjectId())+
		".invokeServer('handleUpload',"+
		PluginHelper.getClientId(pluginId, entry.getObjectId()) + 
		"_"+
		form.getSuffix()+
		",'iframe');";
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

	/**
	 * Every path returns the same JSON response bean. Success keeps code MESSAGE_CONTENT, while
	 * each failure replaces the text with a localized error and sets ERROR_PLUGIN_METHOD.
	 */
	public ViewBean handleUpload(RequestData rdata, Entry entry){
		
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setAction("message");
		ajaxViewBean.setMethod("done");
		
    	if ("iframe".equals(rdata.getParameter("transport"))){
    		ajaxViewBean.setTransport("iframe");
    	}
    	
    	SpaceTemplate spaceTemplate = null;
    	
    	try {
    		String oldFileName = entry.getAttribute("filename");
    		String newFileName = null;
    		// Only the first non-null uploaded resource counts: its name becomes newFileName, and
    		// res keeps pointing at it for the cleanup step further down. If nothing was uploaded,
    		// both stay null.
    		Iterator<String> it =  rdata.getAllResources().keySet().iterator();
            Resource res = null;
            while (it.hasNext()) {
                String key = it.next();
                res = rdata.getAllResources().get(key);
                if (res != null) {
                	newFileName = res.getFilename();
                	break;
                }
            }
            
            String id = getId();
    		// The attribute is rewritten only when the name changes, as on a first upload or a
    		// differently named file. Re-uploading the same name skips it, and with no upload but
    		// an existing name it is set to null.
    		if (oldFileName == null || !oldFileName.equals(newFileName)) {
                try{
                    entry.addAttribute("filename", newFileName, id);
                } catch (Exception e) {
                	log.error(Messages.getString("CDHFD2161I"), e);
                	String errorMessage = Messages.getString("CDHFD2166E",rdata.getLocale());
                	ajaxViewBean.setText(Messages.getString("CDHFD2161I",rdata.getLocale(), errorMessage));
                	ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
                	return ajaxViewBean;
                }
    		}
                
    		// The template is built only after the filename attribute is current. A validation
    		// failure reports the localized text for the exception's id and stops before any URL
    		// is generated.
    		spaceTemplate = new SpaceTemplate(rdata, entry);
    		try {
    			//validating the zip
				spaceTemplate.validate();
			} catch (SpaceTemplateValidationException e) {
				log.error(Messages.getString("CDHFD2161I"), e);
            	String errorMessage = Messages.getString(e.getId(), rdata.getLocale());
            	ajaxViewBean.setText(Messages.getString("CDHFD2161I",rdata.getLocale(), errorMessage));
            	ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
            	return ajaxViewBean;
			}
        	
			entry.generateURL(id);
			
			try {
				// The zip is closed and its file on disk deleted in finally, so this happens even
				// if reading localization fails. IOExceptions here are only logged, and the upload
				// is still reported as successful.
				ZipFile zf = spaceTemplate.getZipFile();
				if (zf != null) {
					try {
						JSONObject titles = new JSONObject();
						JSONObject descriptions = new JSONObject();
						
						SpaceTemplateEditor.fetchLocalizationInfoFromZip(zf, titles, descriptions);
						// Both attributes hold JSON objects keyed by locale, filled from the zip's
						// nls properties files.
						entry.addAttribute("titleForAllLocales", titles.serialize(), id);
						entry.addAttribute("descriptionForAllLocales", descriptions.serialize(), id);
					} finally {
						zf.close();
						new File(zf.getName()).delete();
					}
				}
			
			} catch (IOException e) {
				// log only
				log.error("Error occurred: " + e.getMessage(), e);
			}
			
    		// Keeps only the newly uploaded resource by deleting every other resource of the
    		// entry, compared with equals. This is skipped when nothing was uploaded.
    		if (res != null) {
    			Map<String, Resource> resources = entry.getResources();
    			Iterator<Resource> res_it = resources.values().iterator();
    			while(res_it.hasNext()) {
    				Resource res_old = res_it.next();
    				if (res.equals(res_old)) {
    					continue;
    				}
    				res_old.deleteResource();
    			}
    		}
            entry.updateMimetype("application/octet-stream");
        	log.info(Messages.getString("CDHFD2160I"));
        	ajaxViewBean.setText(Messages.getString("CDHFD2160I",rdata.getLocale()));
        	ajaxViewBean.setMethod("done");
    		return ajaxViewBean;
    	} catch (Exception e) {
    		log.error(Messages.getString("CDHFD2161I"), e);
        	String errorMessage = Messages.getString("CDHFD2150E",rdata.getLocale());
        	ajaxViewBean.setText(Messages.getString("CDHFD2161I",rdata.getLocale(), errorMessage));
        	ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
    	}
		return ajaxViewBean; 
		
	}
	
	/**
	 * Read the localization entries titles and descriptions from a zip file
	 * @param zf	the zip file with localization entries of title and description
	 * @param titles	the json object containing all titles strings found
	 * @param descriptions	the json object containing all descriptions string found
	 * @throws IOException
	 */
	public static void fetchLocalizationInfoFromZip(ZipFile zf, JSONObject titles, JSONObject descriptions) throws IOException{
		// Entries are read in the zip's order, so two files mapping to the same locale leave the
		// later one's values. Each entry's stream is closed even if parsing throws.
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while (entries.hasMoreElements()) {
			ZipEntry ze = entries.nextElement();
			InputStream is = zf.getInputStream(ze);
			try {
				SpaceTemplateEditor.readLocalizationEntry(ze, is, titles, descriptions);
			} finally {
				is.close();
			}
		}
	}
	
	/**
	 * Read the localization entries titles and descriptions from a zip file entry and fill out the corresponding json objects
	 * @param ze	the zip entry to be parsed
	 * @param is	the input stream of the zip entry
	 * @param titles	the json object containing all titles strings found
	 * @param descriptions	the json object containing all descriptions string found
	 * @throws IOException
	 */
	public static void readLocalizationEntry(ZipEntry ze, InputStream is, JSONObject titles, JSONObject descriptions) throws IOException{
		String name = ze.getName();
		// Only top-level names starting with "nls" and ending ".properties" match.
		// "nls_de.properties" gives locale "de" (substring from index 4 to the last dot),
		// "nls_pt_BR.properties" gives "pt_BR", and other matching names use the empty key.
		if (name.endsWith(".properties") && name.startsWith("nls")){
			// nls_<locale>.properties
			String locale = "";
			if (name.startsWith("nls_")){
				locale = name.substring(4, name.lastIndexOf('.'));
			}
			
			Properties p = new Properties();
			p.load(is);
			// A properties file lacking "title" or "description" puts a null value under its
			// locale.
			titles.put(locale, p.getProperty("title"));
			descriptions.put(locale, p.getProperty("description"));
		}
	}
	
	@Override
	public Object handleAjax(RequestData rdata, Entry entry){
		// Both handled parameters replace the passed entry with one looked up by the request's
		// entry id.
		String param = rdata.getParameter("param");
		if (IMPORT_SPACE.equals(param)) {
			String eid = rdata.getEntryID();
			entry = PluginHelper.getEntryByID(eid);
			AjaxContent result = new AjaxContent();
			
			SpaceTemplate spaceTemplate = new SpaceTemplate(rdata, entry);
			
			byte[] response = new byte[0];
			if (spaceTemplate != null) {
				// The import runs only when the import service URL parameter is present; otherwise
				// an empty body is returned as text/json.
				if (rdata.getParameter(SpaceTemplateImporter.IMPORT_SERVICE_URL) != null) {
					// invokes the importer
					SpaceTemplateImporter importer = new SpaceTemplateImporter(spaceTemplate);
					response = importer.doImport().getFeed();
				}
			} else {
				throw new IllegalArgumentException("Illegal space specified.");
			}
			
			result.setData(response);
			result.setMimeType("text/json");
			
			return result;
			
		} else if (LIST_PAGE.equals(param)) {
			 String eid = rdata.getEntryID();
			 entry = PluginHelper.getEntryByID(eid);
			 AjaxContent result = new AjaxContent();
			 SpaceTemplate spaceTemplate = new SpaceTemplate(rdata, entry);
			 byte[] response = new byte[0];
			 // A template that fails validation is only logged, and the reply carries an empty
			 // body.
			 try {
				 response = spaceTemplate.listPagesInTemplate().getFeed();
			 } catch (SpaceTemplateValidationException stve) {
				 log.error("Error occurred: " + stve.getMessage(), stve);
			 }
			 result.setData(response);
			 result.setMimeType("text/json");

			 return result;
		}
		return super.handleAjax(rdata, entry);
	}
	
	@Override
	public void install() {
		//Get the creator id
        String creatorid = PluginHelper.getUserNameForInstall();
        
		try{
			String[] titles = {};
			String[] descriptions = {};
			String[] packages = {};
			String[] uuids = {};
			String pluginid = null;
			
			//DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(false);
			DocumentBuilder documentBuilder = dbf.newDocumentBuilder();	
			
			//create a Document from file
			String sample = ConfigFileHelper.getWorkingDir()+ "/server/plugins/"+getDir()+"/sample/samples.xml";			    		
			Document doc = documentBuilder.parse(sample);
			
			//XPath Expression
			XPath xpath = XPathFactory.newInstance().newXPath();	
			XPathExpression pathExpression = xpath.compile("//spacetemplate");
			Object result = pathExpression.evaluate(doc, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;
			
			List<String> titlesList = new ArrayList<String>();  
			List<String> descriptionsList = new ArrayList<String>();
			List<String> packagesList = new ArrayList<String>();
			
			List<String> uuidList = new ArrayList<String>();

			// The JVM default language chooses which nls-string text is used for each sample's
			// title, description and package file name.
			String lang = Locale.getDefault().getLanguage();
			for (int i = 0; i < nodes.getLength(); i++) {
			      String title = getLocaleValue((NodeList) xpath.evaluate("title/nls-string", nodes.item(i), XPathConstants.NODESET), lang);
			      String description = getLocaleValue((NodeList) xpath.evaluate("description/nls-string", nodes.item(i), XPathConstants.NODESET), lang);
			      String fileName = getLocaleValue((NodeList) xpath.evaluate("filename/nls-string", nodes.item(i), XPathConstants.NODESET), lang);

			      titlesList.add(title);
			      descriptionsList.add(description);
			      packagesList.add(fileName);

			      // The English title decides the object id: "Blank Template" gets a fixed UUID,
			      // and any other sample gets null, which is passed to createObject, plus a logged
			      // error.
			      String englishTitle = getLocaleValue((NodeList) xpath.evaluate("title/nls-string", nodes.item(i), XPathConstants.NODESET), "en");
			      if (englishTitle == null)
			    	  englishTitle = "";

			      if(englishTitle.equals("Blank Template"))
			    	  uuidList.add("38c9437c-946c-37ce-8342-7e1750dce60f");
			      else{
			    	  uuidList.add(null);
			    	  log.error("Fixed UUID not assigned for sample : "+englishTitle);
			      }			  
			    }
			    // Each list holds one item per spacetemplate node, so index i in every array lines
			    // up with nodes.item(i) used inside the loop.
			    titles = titlesList.toArray(titles);
			    descriptions = descriptionsList.toArray(descriptions);
			    packages = packagesList.toArray(packages);
			    uuids = uuidList.toArray(uuids);
				
			System.out.println("package:" + packages);
			String user = PluginHelper.getUserNameForInstall();
			for (int i = 0; i < packages.length; i++) {
				try {
					 pluginid =this.getId();
			         String objectid = PluginHelper.createObject(user, titles[i], descriptions[i], "1.0", null, pluginid, true, uuids[i]);
			         // All-locale titles and descriptions are read again from node i and stored as
			         // serialized JSON, the same attributes handleUpload fills from zips.
			         JSONObject titleObj = IWidgetURLCollection.getAllLocaleValues((NodeList) xpath.evaluate("title/nls-string", nodes.item(i), XPathConstants.NODESET));
			         JSONObject descriptionObj = IWidgetURLCollection.getAllLocaleValues((NodeList) xpath.evaluate("description/nls-string", nodes.item(i), XPathConstants.NODESET));
			         
			         PlugindataTable pdTable = new PlugindataTable();
			         pdTable.setAttribute(objectid, pluginid, creatorid, "filename", packages[i]);
			         pdTable.setAttribute(objectid, pluginid, creatorid, "titleForAllLocales", titleObj.serialize());
			         pdTable.setAttribute(objectid, pluginid, creatorid, "descriptionForAllLocales", descriptionObj.serialize());
			         
			         // The package bytes are read from the plugin's sample folder by file name and
			         // uploaded as an octet-stream resource of the new object.
			         String file = "/server/plugins/" + getDir() + "/sample/" + packages[i];
			         byte[] content = Util.readBytesFromResource(file);
			         Resource resource = new Resource();
			         String fileName = packages[i];
			         resource.setFilename(fileName);
			         resource.setObjectid(objectid);
			         resource.setMimetype("application/octet-stream");
			         resource.uploadResource(content);
			         
			         ObjectTable objTable = new ObjectTable();
			         // The URL, mimetype and saved flag are written straight to the object table,
			         // giving the sample the same mimetype an upload gets.
			         String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
			         objTable.updateMimetype(objectid, "application/octet-stream");
			         objTable.updateUrl(objectid, url);
			         objTable.setSaved(objectid, 1);
			         Util.saveObjectDetailsForSamples(objectid);
				}catch (Exception e){
					log.error("Install failure:  ("+titles[i]+"): ", e);
				}
		    }			
		}catch (Throwable e){
			 log.error("Install failure: ", e);
		}
	}
	
	/**
	 * A node whose lang equals defaultLang wins and ends the scan; failing that the last "en"
	 * node; failing that the first node; null for an empty list. For example, nodes fr, en, de
	 * give de's text for "de", en's for "it", and fr, es give fr's for "it".
	 */
	private String getLocaleValue(NodeList nodes, String defaultLang){
		String result = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			Element nlsStrElement = (Element) nodes.item(i);
			String lang = nlsStrElement.getAttribute("lang");
			if (result == null) {
				result = nlsStrElement.getTextContent();
			}
			if ("en".equals(lang)) {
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
