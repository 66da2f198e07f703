/*
 * Drives the two-step editing form for a TDI entry. renderEditor shows the feed-type page, and
 * submitting that page calls saveType. saveType stores the chosen feed type, asks TDIHelper to
 * reload the entry's parameters when the type changed, and returns the parameter page, whose
 * submit calls saveParam. saveParam writes the posted values back into the entry's parameters,
 * checks them by fetching the feed through TDIGenerator, then generates the entry URL and
 * publishes it. Each failure comes back as a localized error message in a JSON AJAX response, and
 * all three methods read the same resource bundle and build view beans that carry the current
 * entry.
 */
package com.ibm.mashuphub.plugin.tdi;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The editor for TDI MISPlugin
 */

public class TDIEditor extends BaseEditor {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";}
	/**
	 * Attribute key under which the entry's feed type is stored; TDIAtomGenerator reads it and
	 * TDIPlugin writes the sample's value under the same key.
	 */
	public static String TDI_FEED_TYPE="tdi_feed_type";
 	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_tdi.htm";

 	private static final Log log = LogFactory.getLog(TDIEditor.class);
 	/**
 	 * Log levels are sampled once when the class loads, so later level changes do not affect the
 	 * trace checks.
 	 */
 	private static boolean isDebug = log.isDebugEnabled();
 	private static boolean isTrace = log.isTraceEnabled();

    /**
     * Returns a frame holding a form with feedtype.jsp. The form's submit script calls saveType on
     * the server over the iframe transport, passing the form named by the client id plus the form
     * suffix.
     */
    @Override
	public Object renderEditor(IEditorContext context) throws EditorException {
    	if( isTrace ) log.trace("TDIEditor: Entering renderEditor()");
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = request.getPluginId();
        Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.tdi.nls.tdi", context.getLocale(),
        		context.getPluginDescriptor().getPluginClassLoader());
        
    	/* Create static view bean(BasicViewBean) from view(JSP).
    	 * Assign the attributes before you add it to FormViewBean.
    	 * Add the BasicViewBean to FormViewBean as one of it's components.
    	   */       
        BasicEditorViewBean feedType = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.tdi/" + "feedtype.jsp");
        feedType.setI18NProperties("com.ibm.mashuphub.plugin.tdi.nls.tdi");
        feedType.setEntry(entry);
        // This suffix is read back as the form suffix below, so the form element id and the submit
        // script refer to the same name.
        feedType.addAttribute("suffix","feedtype");
    	/*
    	 * Create the FormViewBean. The FormViewBean acts like a container.
    	 * This is able to hold different components. (i.e.,) add other 
    	 * components to the container.
    	 */
    	FormViewBean form = new FormViewBean();
    	form.addComponent(feedType);
    	// Must come after addAttribute("suffix") because the suffix is read back from the view
    	// bean.
    	form.setSuffix((String) feedType.getAttribute("suffix"));
    	/*
    	 * Set the server side method that need to be called on submit
    	 */
    	form.setOnsubmit(PluginHelper.getClientMe(pluginId,entry.getObjectId())
    			+".invokeServer('saveType', "+ PluginHelper.getClientId(pluginId,entry.getObjectId())
    			+"_"+form.getSuffix() + ",'iframe');");
    	form.setEntry(entry);
    	/*
    	 * Create the FrameViewBean that holds the form.
    	 */
    	FrameViewBean frame = new FrameViewBean();
    	frame.addComponent(form);
    	frame.setLabel(entry.getTitle());
    	frame.setTitle(i18n.getString("frame.feedtype.title"));
    	frame.setEntry(entry);
    	frame.setHelpPath(HELPPATH);
    	if( isTrace ) log.trace("TDIEditor: Exiting renderEditor()");
    	return frame;
    }

    /**
     * Handles the feed-type form and expects a "feedtype" request parameter. Returns the parameter
     * page wrapped in an AJAX response that shows it as editor content over the iframe transport.
     */
    public ViewBean saveType(IEditorContext context) throws EditorException{
    	if( isTrace ) log.trace("TDIEditor: Entering saveType()");
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = request.getPluginId();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.tdi.nls.tdi", context.getLocale(),
        		context.getPluginDescriptor().getPluginClassLoader());

        String feedtype = request.getParameters().get("feedtype");
        // When the posted type equals the stored attribute, the stored parameters are kept and
        // only the page is rebuilt.
        if(!feedtype.equals(entry.getAttribute(TDI_FEED_TYPE))){
        	/*
        	 * The feedtype has changed, so read the parameters from TDI server
        	 * for the selected type.
        	 */
        	log.debug("Read parameters from TDI server");
        	try {
        		// Deleting before adding leaves the entry with a single feed type value.
        		entry.deleteAttribute(TDI_FEED_TYPE);
				entry.addAttribute(TDI_FEED_TYPE, feedtype);
				TDIHelper.setParameters(feedtype,context);
			} catch (CoreException ex) {
				// A failure is only logged; the parameter page is still returned even though the
				// parameters could not be read.
				log.error("Error occurred: " + ex.getMessage(), ex);
			} 
        } 
        
    	BasicEditorViewBean tdi = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.tdi/" + "tdi.jsp");
    	tdi.setI18NProperties("com.ibm.mashuphub.plugin.tdi.nls.tdi");
    	tdi.setEntry(entry);
    	tdi.addAttribute("suffix", "tdi");

    	FormViewBean form = new FormViewBean();
    	form.setSuffix((String) tdi.getAttribute("suffix"));
    	form.addComponent(tdi);
    	// Submitting this form calls saveParam; unlike the feed-type form, no transport argument
    	// is passed.
    	form.setOnsubmit(PluginHelper.getClientMe(pluginId,entry.getObjectId())+".invokeServer('saveParam', "
    			+ PluginHelper.getClientId(pluginId,entry.getObjectId())+"_"
    			+ form.getSuffix()+");");
    	form.setEntry(entry);

    	FrameViewBean frame = new FrameViewBean();
    	frame.addComponent(form);
    	frame.setLabel(entry.getTitle());
    	// Example: if frame.title reads "Settings" and the feed type is Levels, the title becomes
    	// "Settings (Levels)".
    	frame.setTitle(i18n.getString("frame.title")+" ("+feedtype+")");
    	frame.setEntry(entry);
      
    	JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
    	ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
    	ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
    	ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
    	ajaxViewBean.setEntry(entry);
    	ajaxViewBean.setPluginId(pluginId);
    	ajaxViewBean.addComponent(frame); 
    	if( isTrace ) log.trace("TDIEditor: Exiting saveType()");
    	return ajaxViewBean;
    }

    /**
     * Processes the parameter form. It starts a done-style message response whose text and code
     * are switched to an error at the first failure.
     */
    public ViewBean saveParam(IEditorContext context) throws EditorException{
    	if( isTrace ) log.trace("TDIEditor: Entering saveParam()");
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = request.getPluginId();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.tdi.nls.tdi", context.getLocale(),
        		context.getPluginDescriptor().getPluginClassLoader());

        Hashtable<String,String> rparms = new Hashtable<String,String>(request.getParameters());
        Enumeration<String> keys = rparms.keys();        
        // Form field parmN maps to the Nth ordered parameter, and promptN is that parameter's
        // checkbox.
        IParameter[] params = entry.getOrderedParameters();
		
    	JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
    	ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
    	ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
    	ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);

    	boolean foundParm = false;
        while(keys.hasMoreElements()){
        	String parm = keys.nextElement();
        	IParameter param = null;
        	int i = -1;
       		// only want the parmXX keys
       		if (parm.startsWith("parm")) {
       			try {
       				i = Integer.valueOf(parm.substring("parm".length()));
       			} catch (NumberFormatException nfe) {
       				// ignore bad parm because that means they do not match the naming convention
       			}
       		}
       		if (i > -1) {
       			param = params[i];
       		}
        	if(param != null){
        		foundParm = true;
        		// An unchecked checkbox is not posted at all, so absence means "N" and any posted
        		// value means "Y".
        		String prompt = rparms.get("prompt" + i); // get the CHECKBOX for this INPUT
        		if(prompt != null){
        			// Convert a checkbox value to "Y"/"N"
        			prompt = "Y";
        		} else {
        			prompt = "N";
        		}
        		try {
        			String value = rparms.get(parm);
        			String type = param.getType();

        			// Password values are encrypted before storing, the reverse of the decryption
        			// in TDIAtomGenerator.
        			if (type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)) {
        				value = PBEHelper.encrypt(value);
        			}
        			param.setDefaultValue(value);
        			param.setPrompt(prompt);
        			// Parameters are written back one at a time; if one fails, the earlier ones
        			// stay saved and the method returns the save error at once.
        			entry.addParameter(param);
        		} catch (CoreException ex) {
        			log.error("Error occurred: " + ex.getMessage(), ex);
        			ajaxViewBean.setText(i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_OBJECT_SAVE, "E")));
        			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        			if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
        			return ajaxViewBean;
        		} catch (HubException ex) {
        			log.error("Error occurred: " + ex.getMessage(), ex);
        			ajaxViewBean.setText(i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_OBJECT_SAVE, "E")));
        			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        			if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
        			return ajaxViewBean;
		}
        	} 
        }

		// Validates the saved values by fetching the feed; any status other than ok stops before
		// URL generation and publishing.
		String status = TDIGenerator.getFeedGenerationStatus(context);  
		if (!TDIGenerator.VALIDATION_SUCCESS.equalsIgnoreCase(status)){
			// The generic error status is replaced by the unknown-error message; any other status
			// is the server's own text and is shown as is inside the validation message.
			if (TDIGenerator.VALIDATION_INTERNAL_ERROR.equalsIgnoreCase(status)) {
				status = i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_UNKNOWN, "E"));
			}
           	String message = i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_FORM_VALIDATION, "E"), status);
        	ajaxViewBean.setText(message);
    		ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
    		if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
        	return ajaxViewBean;
		}
		try {
			// Runs only after validation passed.
			entry.generateURL(true);
		} catch (CoreException ex) {
    			log.error("Error occurred: " + ex.getMessage(), ex);
    			String message = i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_URL_GENERATION, "E"));
    			ajaxViewBean.setText(message);
    			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
    			if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
    			return ajaxViewBean;
		}
   		try {
   			// Publishing applies only to EntryImpl instances; other IEntry types skip it and still
   			// get the success message.
   			if (entry instanceof EntryImpl) {
   			EntryImpl entryImpl = (EntryImpl)entry;
   			entryImpl.publish();
   			}
   		} catch (CoreException ex) {
   			log.error("Error occurred: " + ex.getMessage(), ex);
   			String message = i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(TDIMsgCodes.ERROR_OBJECT_SAVE, "E"));
   			ajaxViewBean.setText(message);
   			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
   			if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
   			return ajaxViewBean;
   		}
   		
        // Reached only when every step succeeded; the response keeps METHOD_DONE and
        // MESSAGE_CONTENT.
        ajaxViewBean.setText(i18n.getString("form.parameters.saved"));
        if( isTrace ) log.trace("TDIEditor: Exiting saveParam()");
        return ajaxViewBean;
    }
    
    
}
