/*
 * Builds the upload form for an MS Access entry and checks each uploaded file before it is kept.
 * renderEditor nests an upload form that carries an authentication component inside a form, and
 * that form inside a frame. Submitting the form calls handleUpload through an iframe transport.
 * handleUpload turns the result of validateFile into a JSON message. validateFile takes the first
 * uploaded resource, records the upload attributes on the entry and parses the bytes as XML. It
 * then runs AtomGen over the document and, if that succeeds, deletes the entry's other resources.
 */
package com.ibm.mashuphub.plugin.msaccess;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * msAccess Editor class. The object of this class is used to custom the msAccess editing form. 
 * 
 */
public class msAccessEditor extends BaseEditor {

	/** The default name for a generated feed file */
	public static final String FILENAME_GENERATED = "feed";

	 // The copyright notice
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(msAccessEditor.class);

	/**
	 * These flags are read once when the class loads, so a log level changed later does not change
	 * these guards.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	private static final boolean isTrace = log.isTraceEnabled();

	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_access.htm";

	@Override
	@SuppressWarnings("unchecked")
	public Object renderEditor(IEditorContext context) throws EditorException {

		if ( isTrace )
			log.trace("msAccessEditor: Entering renderEditor()");

		IRequestContext request = context.getRequestContext();
		// The messages are built for the request's locale and come from the plugin's own bundle,
		// not the core bundle.
		Messages i18n = Messages.createMsg(msAccessMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		String pluginId = request.getPluginId();

		//Create an upload form view bean and add it to a form view bean
		IEntry entry = context.currentEntry();
		UploadFormViewBean upload = new UploadFormViewBean();
		upload.setSuffix("msAccess");
		upload.setEntry(entry);
		upload.setPluginId(pluginId);
		
		// Set the help text to display in the text area.
		upload.setHelp( i18n.getString("form.help") );

		// Configure authentication form for our view bean
		Map config = new HashMap();
		config.put("i_execution_context_object",context);
		config.put("auth_form_display_type","auth_form_display_type_popup");

		// The slot is keyed per plugin and object. For example, plugin "p1" and object "42" give
		// "RequestData_Resource_UploadForm_AuthenticationToken:p1:42".
		String slotName = "RequestData_Resource_UploadForm_AuthenticationToken:" + pluginId + ":" + entry.getObjectId();
		config.put("cred_store_slot_name", slotName);

		try {
			// A failure here is only logged, so the editor still renders, just without the
			// authentication form.
			upload.addAuthenticationComponent(config);
		} catch (CoreException e) {
			log.error("Error adding authentication form to the basic contianer view bean", e);
		}

		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(upload);
		// The suffix must be set before the onsubmit script is built, because that script reads
		// form.getSuffix() to name the client element. The script's method name 'handleUpload'
		// must match the method below.
		form.setSuffix("msAccess");

		// Set the handler for the onsubmit event, submitting through the iframe transport.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('handleUpload'," + PluginHelper.getClientId(pluginId, entry.getObjectId()) +"_" + form.getSuffix() + ",'iframe');");

		form.setEntry(entry);
		FrameViewBean frame = new FrameViewBean();
		frame.setPluginId(pluginId);
		frame.addComponent(form);
		// The frame is labelled with the entry's title, and its legend comes from the localized
		// bundle.
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.legend"));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		if ( isTrace )
			log.trace("msAccessEditor: Exiting renderEditor()");

		return frame;
	}


	public Object handleUpload(IEditorContext context) throws EditorException {

		if ( isTrace )
			log.trace("msAccessEditor: Entering handleUpload()");

		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		Messages i18n = Messages.createMsg(msAccessMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		// The response starts out as a success message, and only the failure branches below
		// overwrite its code.
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode( JSONAJAXResponseViewBean.MESSAGE_CONTENT );
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);

		// A transport of "iframe" means the response is sent back through the iframe
		if ( "iframe".equals(request.getParameter("transport")) ) {
			// Without this, the response would not be routed back through the iframe that
			// submitted the form.
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}

		// Validate the resources that were uploaded.  If the resources are not
		// valid, an error is reported.
		try {
			// validateFile either returns true or throws, so the text and code come from one of
			// the catch blocks whenever it fails.
			if ( validateFile(context, entry) )
			    ajaxViewBean.setText(i18n.getString("msg.success"));
			else {
			    ajaxViewBean.setText(i18n.getString("msg.not.valid"));
			    ajaxViewBean.setCode( JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD );
			}
		} catch (EditorException e) {
			log.error(e.getMessage(), e);
			// EditorExceptions from validateFile already carry a localized "id: text" message, so
			// that message is shown as is.
			ajaxViewBean.setText( e.getMessage() );
			ajaxViewBean.setCode( JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD );
		} catch( Exception e ) {
			// Any other exception shows a generic localized message instead of the raw exception
			// text.
			String messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_UNKNOWN, "E");
			String message = messageId + ": " +  i18n.getMsg(messageId);
			log.error(message, e);
			ajaxViewBean.setText( message );
			ajaxViewBean.setCode( JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD );
		}

		if ( isTrace )
			log.trace("msAccessEditor: Exiting handleUpload()");

		return ajaxViewBean;
	}

	@SuppressWarnings("unchecked")
	private boolean validateFile(IEditorContext context, IEntry entry) throws EditorException { 
		
		if ( isTrace )
			log.trace("msAccessEditor: Entering validateFile()");

		Messages i18n = Messages.createMsg(msAccessMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
		IRequestContext request = context.getRequestContext();

		// Each failure branch below builds its message as the id, then ": ", then the localized
		// text for that id.
		String messageId = "";
		String message = "";

		try {

			// Get reference to uploaded file
			IResource resource = null;

			// Skip the cached generated feed and take the first uploaded resource.
			Iterator it = context.getResources().keySet().iterator();
			while ( it.hasNext() ) {
				String key = (String) it.next();
				// This is the key msAccessGenerator uses for its cached feed, so the cache is
				// never taken for the uploaded file.
				if ( "__mhub_generated_feed".equals(key) )
					continue;

				resource = context.getResources().get(key);

				// Only the first non-null resource in key-iteration order is used. Any other
				// uploads are handled by the cleanup at the end.
				if (resource != null) break;
			}

			// Make sure the file uploaded is set correctly on the request data
			if (resource == null) {
				if ( isDebug )
					log.debug("Failed to validate uploaded msAccess file. Resource is missed the request data.");

				messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_NO_FILE, "E");
				message = messageId + ": " +  i18n.getMsg(messageId);
				if ( isTrace )
					log.trace("msAccessEditor: Exiting validateFile()");

				// The code given to EditorException matches the message id, so callers can tell
				// this case apart.
				throw new EditorException(msAccessMsgCodes.ERROR_NO_FILE, message);
			}

			// 1. retrieve parameter and upload parameter which records that
			// file is upload or url is provided
			
			String filename = null;
			String uploadOption = request.getParameter("uploadOption");
			
			// With "url", the url parameter is recorded as the entry's source. The XML parsed
			// below still comes from the uploaded resource's bytes.
			if ( "url".equals(uploadOption) ) {
				filename = request.getParameter("url");
				entry.addAttribute("url", filename);
			} else {
				filename = resource.getFilename();
				entry.addAttribute("filedata", filename);
			}

			if ( isDebug )
				log.debug("MS Access data collected: " +
						  "\nUpload option: " + uploadOption +
						  "\n" +
						  "Filename: " + filename);

			// The value is stored even when null. msAccessGenerator reads a null as "" and takes
			// its uploaded-file branch.
			entry.addAttribute("uploadOption", uploadOption);
			
			// 2. Call AtomGen to generate feed object
			Document msAccessDoc = null;
			// External entities and DTDs are switched off before the builder is created. If a
			// feature is unsupported, the exception lands in the Throwable catch as
			// ERROR_UNKNOWN_RUNTIME.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Don't resolve external entities in the uploaded document.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			try {
				// Any parse failure is reported as ERROR_PARSE_DOC, not as the parser's own
				// message.
				msAccessDoc = db.parse(new ByteArrayInputStream(resource.getBytes()));
			} catch (Exception e) {
				messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_PARSE_DOC, "E");
				message = messageId + ": " +  i18n.getMsg(messageId);
				if ( isTrace )
					log.trace("msAccessEditor: Exiting validateFile()");

				throw new EditorException(msAccessMsgCodes.ERROR_PARSE_DOC, message);
			}
			// Integer.MAX_VALUE puts no cap on the entry count, so the whole document is checked
			// during validation.
			IFeedContent fc =  com.ibm.mashuphub.plugin.msaccess.AtomGen.
				createAtomDoc(msAccessDoc, entry, Integer.MAX_VALUE);

			// 3. On success, other file resources uploaded before are removed
			// from the entry.
			if ( fc == null || fc.getFeed() == null ) {
				messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_ATOMGEN, "E");
				message = messageId + ": " +  i18n.getMsg(messageId);
				if ( isTrace )
					log.trace("msAccessEditor: Exiting validateFile()");

				throw new EditorException(msAccessMsgCodes.ERROR_ATOMGEN, message);
			}


			// Every stored resource whose filename differs from the upload is deleted. That
			// includes msAccessGenerator's cached feed, so the next generation rebuilds it.
			if (resource != null) {
				Map resources = entry.getResources();
				Iterator values = resources.values().iterator();
				while (values.hasNext()) {
					IResource res_old = (IResource) values.next();
					if ( resource.getFilename().equals(res_old.getFilename()) )
						continue;
					else
						entry.deleteResource(res_old.getFilename());
				}
			}
		} catch (EditorException e) {
			// EditorExceptions pass through unchanged, so handleUpload shows their specific
			// message.
			log.warn("Failed to validate uploaded ms access file.", e);
			if ( isTrace )
				log.trace("msAccessEditor: Exiting validateFile()");

			throw e;
		} catch (Throwable e) {
			// Everything else, including Errors, is wrapped into one ERROR_UNKNOWN_RUNTIME
			// EditorException.
			log.error("A runtime exception was thrown while validating " +
					  "the uploaded ms access data.", e);
			
			messageId = msAccessMsgCodes.getMessageId(msAccessMsgCodes.ERROR_UNKNOWN_RUNTIME, "E");
			message = messageId + ": " +  i18n.getMsg(messageId);
			if ( isTrace )
				log.trace("msAccessEditor: Exiting validateFile()");

			throw new EditorException(msAccessMsgCodes.ERROR_UNKNOWN_RUNTIME, message);
		}

		if ( isTrace )
			log.trace("msAccessEditor: Exiting validateFile()");

		return true;
	}
}
