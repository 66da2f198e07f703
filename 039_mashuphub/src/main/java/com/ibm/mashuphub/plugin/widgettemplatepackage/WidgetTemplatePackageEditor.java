/*
 * Builds the edit page for a widget template package entry and processes its upload and Ajax
 * requests. renderEditor nests an upload component and a basic editor view inside a form, and the
 * form inside a frame. The form's submit handler calls handleUpload through an iframe.
 * handleUpload takes the entry's first non-null resource, validates it as a WidgetTemplatePackage,
 * stores it again under the file name the package reports, deletes the entry's other resources,
 * and replies with a JSON Ajax bean. handleAjax dispatches on the "param" request value, and every
 * upload failure is turned into an error response by handleException.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.plugin.widgettemplatepackage.exception.WidgetTemplatePackageException;
import com.ibm.mashuphub.plugin.widgettemplatepackage.exception.WidgetTemplatePackageValidationException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WidgetTemplatePackageEditor extends BaseEditor {
    
    /**
     * Builds the view-bean tree from the inside out: the upload and editor beans go into the form,
     * and the form goes into the frame that is returned. The frame and form share the entry and
     * plugin id.
     */
    @Override
    public Object renderEditor(final IEditorContext context) throws EditorException{
        //  Obtain entry & plug-in information
        	if(isTrace) {
        		log.trace("WidgetTemplatePackageEditor: Entering renderEditor()");            		
        	}
        	
        	IRequestContext request = context.getRequestContext();
        	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate", context.getLocale());
        	Messages i18nwsdl = Messages.createMsg("com.ibm.mashuphub.plugin.wsdl.nls.wsdl", context.getLocale());
        	// obtain the current plug-in ID from the request
        	String pluginId = request.getPluginId();
            
            String widgetTemplatePackageFilepathLabel = null;
            
            // obtain the current entry being edited from the context
            IEntry entry = context.currentEntry();
            String title = entry.getTitle();
            // A saved entry gets a title formatted from its existing title and an empty file-path
            // label. A new entry gets a fixed localized title and a non-empty label for choosing a
            // file.
            if (entry.isSaved()){
            	title = i18n.getMsg("CDHWI0323I", title);
            	widgetTemplatePackageFilepathLabel = "";
            	if(isDebug){
            		log.debug("Entry id       = " + entry.getObjectId());
    	        	log.debug("Entry title    = " + title);
    	        	log.debug("Filepath Label = " + widgetTemplatePackageFilepathLabel);
	        	}        	
            } else {
            	title = i18n.getString("CDHWI0321I");
            	widgetTemplatePackageFilepathLabel = i18n.getString("CDHWI0320I");
	        	if(isDebug){
	        		log.debug("Entry id       = " + entry.getObjectId());
	        		log.debug("Entry title    = " + title);
	        		log.debug("Filepath Label = " + widgetTemplatePackageFilepathLabel);
	        	}        	
            }
            BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.widgettemplatepackage/widgettemplatepackage.jsp");
            bevb.setI18NProperties("com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate");
            bevb.setEntry(entry);
            bevb.setPluginId(pluginId);
            bevb.addAttribute("aTitle", entry.getAttribute("aTitle"));
            bevb.addAttribute("aTemplate", widgetTemplatePackageFilepathLabel);
            bevb.addAttribute("doc/userhelp/widgethelp/help_widgets_template.htm","");
            
            UploadFormViewBean upload = new UploadFormViewBean();
            upload.setSuffix("widgettemplate");
            upload.setHelp(i18n.getMsg("form.upload.tip"));
            upload.setEntry(entry);
            
            //Add the authentication form component
            Map<String,Object> config = new HashMap<String,Object>();
            config.put("i_execution_context_object",context);
            config.put("auth_form_display_type","auth_form_display_type_popup");
            // Each plugin/entry pair gets its own credential slot. For example, plugin "p1" and
            // entry id "42" give "RequestData_Resource_UploadForm_AuthenticationToken:p1:42".
            String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" + ":" + pluginId + ":" + entry.getObjectId();
            config.put("cred_store_slot_name", slotName);
            // If the authentication component cannot be added, the error is only logged and the
            // form is rendered without it.
            try{
            	upload.addAuthenticationComponent(config);
            }catch(CoreException e){
            	log.error("Error adding authentication form to the basic contianer view bean",e);
            }
            
            FormViewBean form = new FormViewBean();
            form.setPluginId( pluginId );
            form.addComponent(upload);
            form.addComponent(bevb);
            form.setSuffix("widgettemplate");
            form.setEntry( entry );
            form.setLabel(i18nwsdl.getMsg("form.submit.label") );
            
            // The script argument is built from the form suffix, so it must stay "widgettemplate".
            // For example, client object "ed" and client id "c7" give
            // "ed.invokeServer('handleUpload', c7_widgettemplate,'iframe');". The trailing
            // 'iframe' is what handleUpload later checks as the transport.
            form.setOnsubmit(context.getClientMe() + ".invokeServer('handleUpload', " + context.getClientId() + "_" + form.getSuffix() +
            		",'iframe');");
            //  Build View Bean
            //  ===============
            
	        FrameViewBean frame = new FrameViewBean();
	        frame.addComponent(form);
	        // The label shows the raw entry title, while the frame title uses the saved/new text
	        // chosen above.
	        frame.setLabel( entry.getTitle() );	        
	        frame.setTitle( title );
	        frame.setPluginId( pluginId );
	        frame.setEntry( entry );
	        frame.setHelpPath("doc/userhelp/widgethelp/help_widgets_template.htm");

	        	if(isTrace) {
	        		log.trace("WidgetTemplatePackageEditor: Exiting renderEditor()");            		
	        	}
	        return frame;
    }
    
    /**
     * Invoked when a response needs to be generated
     * as a result of the user uploading a widget template package.
     *
     * @param context the editor context object
     *
     * @return the response for the user
     */
    public Object handleUpload(IEditorContext context) throws EditorException {
    	if(isTrace) {
    		log.trace("WidgetTemplatePackageEditor: Entering handleUpload()");            		
    	}
    	
    	// Every exit returns the same ajaxViewBean. Success sets the confirmation text, and
    	// failures overwrite its text and code through handleException or the validation branch.
    	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgettemplatepackage.nls.widgettemplate", context.getLocale());
    	IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();
    	context.getPluginDescriptor().getId();
    	JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
    	ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE); // client method called when the Ajax call completes
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT); // assume we will fail until we succeed
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
        // A request submitted through the iframe must be answered with the iframe transport so the
        // client can read the reply.
        if( "iframe".equals( request.getParameter( "transport" ) ) ){
        	ajaxViewBean.setTransport( JSONAJAXResponseViewBean.TRANSPORT_IFRAME );
        }
    	
    	WidgetTemplatePackage widgetTemplatePackage = new WidgetTemplatePackage(request,entry);
    	try{
        	IResource newResource = null;
        	String oldFileName = entry.getAttribute("filename");        	
            String newFileName = null;
	        Map<String,IResource> resources = entry.getResources();
	        // Only the first non-null resource in the map's iteration order counts as the upload.
	        // If there is none, newFileName and newResource stay null.
	        for (IResource res : resources.values()) {        	
	        	if (res != null){
	        		newFileName = res.getFilename();
	        		newResource = res;
	        		break;
	        	}
	        }        
	        // The filename attribute is rewritten only when it was unset or differs from the
	        // uploaded name. A failure here returns an error response before any validation.
	        if(oldFileName == null || !oldFileName.equals(newFileName)) {
	        	try{
	        		entry.addAttribute( "filename", newFileName);
	        	}catch (Exception e){
	    	    	return handleException(e, ajaxViewBean, i18n);
	        	}
	        }	        
        	// Rebuilt so the package object is constructed from the entry after its filename
        	// attribute has been updated.
        	widgetTemplatePackage = new WidgetTemplatePackage(request,entry);
            try{
            	// The steps after validation run in order. The bytes are read before the resource
            	// is deleted under its uploaded name, then the resource is re-added under the name
            	// from getFileName(). The filename attribute is set again so it matches the stored
            	// resource.
            	widgetTemplatePackage.validate();
            	IResource res = entry.getResource(newFileName);
            	byte [] resourceBytes = res.getBytes(); 
            	entry.deleteResource(newFileName);
            	newFileName = widgetTemplatePackage.getFileName();
            	res.setBinaryInputStream(null, resourceBytes.length);
            	res.setBytes(resourceBytes);
            	res.setFilename(newFileName);
                entry.addAttribute( "filename", newFileName);
            	entry.addResource(res);
            } catch(WidgetTemplatePackageValidationException e) {
            	String message = e.getLocalizedMessage(i18n.getLocale());
            	if (isDebug) {
	            	log.debug(message,e);
            	}
            	ajaxViewBean.setText(message);
            	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
            	return ajaxViewBean;
            }
            
            entry.generateURL(true);
            
            /* Delete the old resources. */
            if (newResource != null) {
            	Map<String,IResource> resources_old = entry.getResources();
	            for (IResource res_old : resources_old.values()) {
	            	if (newResource.equals(res_old))
	            		continue;
	            	entry.deleteResource(res_old.getFilename());
	            }
            }
            // The entry's mimetype is always set to a generic binary type, whatever the uploaded
            // file was.
            entry.updateMimetype( "application/octet-stream" );
            
        	log.info(i18n.getDisplayableMsg("CDHWI0325I", newFileName));          
        	ajaxViewBean.setText( i18n.getDisplayableMsg("CDHWI0325I", newFileName));
        	ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
    	} catch (CoreException e) {
        	return handleException(e, ajaxViewBean, i18n);			
		} catch (Exception e) {
			return handleException(e, ajaxViewBean, i18n);
		} catch (Throwable e) {
			return handleException(e, ajaxViewBean, i18n);
		}
	
    	if(isTrace) {
    		log.trace("WidgetTemplatePackageEditor: Exiting handleUpload()");            		
    	}	
    	
    	return ajaxViewBean;
    	
    }

    /**
     * Handle ajax requests from this plugin
     */
    @Override
    public Object handleAjax(IEditorContext context) throws EditorException {
    	
    	if (isTrace) {
    		log.trace("WidgetTemplatePackageEditor: Entering handleAjax()");
    	}
    	
    	// The "param" request value chooses the branch. Only "import_space" and "list_page" are
    	// handled here, and anything else is passed to the base editor.
    	IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();
    	context.getPluginDescriptor().getId();
  	    String param = request.getParameter( "param" );

        // The response stays an empty byte array unless the request carries the importer's
        // service-URL parameter. In that case it holds the feed produced by the import.
        if ("import_space".equals(param)) {
        	entry = context.currentEntry();
    	    AjaxContent result = new AjaxContent();
    	    WidgetTemplatePackage widgetTemplatePackage = new WidgetTemplatePackage(request,entry);
    	    byte [] response = new byte[0];
    		if (widgetTemplatePackage == null) {
    			throw new IllegalArgumentException("Illegal widget template package specified.");		
            }
            if( request.getParameter( WidgetTemplatePackageImporter.IMPORT_SERVICE_URL ) != null ){
        	    WidgetTemplatePackageImporter importer = new WidgetTemplatePackageImporter (widgetTemplatePackage);
        	    response = importer.doImport().getFeed();
            }
            result.setData(response);
    	    result.setMimeType("text/json");     
    	    
    	    if (isTrace) {
        		log.trace("WidgetTemplatePackageEditor: Exiting handleAjax()");
        	}


            return result; 
        }
        else if ("list_page".equals(param)) {
        	entry = context.currentEntry();
    	    AjaxContent result = new AjaxContent();
    	    @SuppressWarnings("unused")
			WidgetTemplatePackage widgetTemplatePackage = new WidgetTemplatePackage(request,entry);
    	            
    	    result.setMimeType("text/json");
    	    
    	    if (isTrace) {
        		log.trace("WidgetTemplatePackageEditor: Exiting handleAjax()");
        	}

    	    return result;                
        }


        if (isTrace) {
    		log.trace("WidgetTemplatePackageEditor: Exiting handleAjax()");
    	}

        	// Any unrecognised or missing param is delegated to BaseEditor.
        	return super.handleAjax(context);    	
        }
    	
	// Obtain a locale specific value from
    // a  list of storage format locale specific elements
    private String getLocaleValue(NodeList nodes, String defaultLang) {
    	// Walk the node looking for element matching the default language
    	String result = null;
    	// The first element's text is the fallback, an "en" element overrides it, and a
    	// defaultLang match wins and ends the walk. For example, langs fr, en, de with "de" give
    	// de, with "ja" give en, and fr, de with "ja" give fr. An empty list returns null, and
    	// defaultLang must be non-null because equals is called on it.
    	for (int i=0; i< nodes.getLength(); i++) {
        	Element nlsStrElement = (Element) nodes.item(i);
        	String lang = nlsStrElement.getAttribute("lang");
    		if (result==null) {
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

    /**
     * A WidgetTemplatePackageException is reported as "code: localized text for that code", and
     * anything else gets the generic CDHWI0326E message. Either way the error is logged with its
     * stack trace and the passed bean is marked with the plugin-method error code and returned.
     */
    private JSONAJAXResponseViewBean handleException(Throwable e, JSONAJAXResponseViewBean ajaxViewBean, Messages i18n) {
    	String message = null;
	  	if(e instanceof WidgetTemplatePackageException) {
	    	message = ((WidgetTemplatePackageException)e).getCode() + ": " + i18n.getString(((WidgetTemplatePackageException)e).getCode());
    	}
    	else {
    		message = i18n.getDisplayableMsg("CDHWI0326E") ;
            
    	}
	  	log.error(message,e);
	  	ajaxViewBean.setText(message);
	  	ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        return ajaxViewBean;
    }

    
    
    /**
     * Sets only the text and leaves the bean's code as it is.
     */
    private JSONAJAXResponseViewBean handleSuccess(String message, JSONAJAXResponseViewBean ajaxViewBean, Messages i18n) {
    	log.info(message);
        ajaxViewBean.setText(message);
        return ajaxViewBean;
    }
    
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
    private static final Log log = LogFactory.getLog(WidgetTemplatePackageEditor.class);
    /**
     * The debug and trace flags are read once when the class loads, so later log-level changes do
     * not affect these checks.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();
}
