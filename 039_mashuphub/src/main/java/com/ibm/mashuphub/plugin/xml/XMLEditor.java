package com.ibm.mashuphub.plugin.xml;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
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
import com.ibm.mashuphub.model.exception.HubException;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class XMLEditor extends BaseEditor
{

	static final String copyright()
	{ return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n"; }

	private static final Log log = LogFactory.getLog(XMLEditor.class);
	/**
	 * Both flags are read once at class load.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	public static final String SOURCE_FILE = "file";

	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_xml.htm";

	/**
	 * Render an xml form for feed edits
	 */
	@Override
	public Object renderEditor(IEditorContext context) throws EditorException
	{
		if ( isTrace ) { log.trace("XMLEditorPlugin: Entering renderEditor()"); }
		
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.xml.nls.xml",context.getLocale());
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();

		// Create form for entering xml uri
		UploadFormViewBean viewBean = new UploadFormViewBean();
		viewBean.setSuffix("xml");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setHelp(i18n.getString("form.help"));

		///////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Add an authentication form into the content strcuture for this panel
		try
		{
			// Create a basic authentication form 
			// What type of form (password) and where is this going   
			Map<String, Object> config = new HashMap<String, Object>();
			config.put("i_execution_context_object", 	 				 context);
			config.put("auth_form_display_type",  "auth_form_display_type_popup");
			
			// Add a proposed name of what we want the storage slot to be e.g the overall authentication token
			String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" + ":" + pluginId + ":" + entry.getObjectId();
			// The slot name has the form
			// "RequestData_Resource_UploadForm_AuthenticationToken:<pluginId>:<objectId>". Each
			// plugin/entry pair gets its own credential slot.
			config.put("cred_store_slot_name", slotName );								// Overriding default
			
			// Add the auth helper as a new basecontent to the already existing upload form
			viewBean.addAuthenticationComponent(config);
																										
		} catch (CoreException e)
		{
			// The upload form is still returned without the authentication part.
			log.error("Error adding authentication form to the basic contianer view bean" , e );	
		}
		////////////////////////////////////////////////////////////////////////////////////////////////////////


		// Add form to display container
		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		form.setSuffix("xml");
		// The script sends the submit to handleUpload with the "iframe" transport. The suffix set
		// just above must already be "xml", because getSuffix() is part of the client id built
		// here.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer("
				+ "'handleUpload'," + PluginHelper.getClientId(pluginId, entry.getObjectId()) + '_' + form.getSuffix()+ ",'iframe');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.setPluginId(pluginId);
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.legend"));  
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
		
		if (isTrace) {
			log.trace("XMLEditorPlugin: Exiting renderEditor()");
		}
		
		return frame;
	}

	/**
	 * Handles the upload command that is sent from the renderEditor page.
	 * 
	 */
	public Object handleUpload(IEditorContext context) throws EditorException {
		if ( isTrace ) { log.trace("XMLEditorPlugin: Entering handleUpload()"); }

		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.xml.nls.xml",
										    context.getLocale() );
		IEntry entry = context.currentEntry();
		
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		// Success keeps this initial code; every failure path below sets 15 instead.
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		
		// If the incoming transport is "iframe" that mean the file upload form was used
		// so set the outgoing transport to also be iframe (since plain text is displayed in the browser view)
		// If the transport is "iframe" we are not using a ajaxified upload form 
		// and need to setup for the 'done' function to display the outputted messages
		if ( "iframe".equals(context.getRequestContext().getParameter("transport")) )
		{
			// With an iframe upload, the reply is shown as plain text in the browser view. The
			// response therefore has to use the same transport.
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}

		try {
			// Validate the uploaded data and update the entry attributes
			if (validateFile(context, entry))
			{
				ajaxViewBean.setText(i18n.getString("msg.success"));
			} else
			{
				ajaxViewBean.setText(i18n.getString("msg.not.valid"));
				ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			}
		} 
		catch ( HubException e )
		{
			log.error( e.getMessage(), e );
			
			// The HubException message already carries "<id>: <text>" from validateFile and is
			// shown as is.
			ajaxViewBean.setText(e.getMessage());
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		}
		catch (Exception e)
		{
			// Any other exception is reduced to the generic message 1199 for the user; the details
			// are only logged.
			String messageId = XMLMsgCodes.getMessageId(
					XMLMsgCodes.ERROR_UNKNOWN, "E");
			String message = new StringBuilder(messageId).append(": ").append(
					i18n.getMsg(messageId)).toString();
			log.error(message, e);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		}

		if (isTrace) { log.trace("XMLEditorPlugin: Exiting handleUpload()"); }
		
		return ajaxViewBean;
	}

	/**
	 * Validate the uploaded XML data and record how it was uploaded in the entry
	 * 
	 * @param context
	 *            Execution context
	 * @param entry
	 *            IEntry object for updating
	 * @return true / false
	 * @throws HubException
	 */
	private boolean validateFile(IExecutionContext context, IEntry entry)
			throws HubException {
		if (isTrace) {
			log.trace("XMLEditorPlugin: Entering validateFile()");
		}

		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.xml.nls.xml", 
				                            context.getLocale() );
		String messageId = "";
		String message = "";
		
		try {
			// Get the uploaded resource
			IResource resource = null;
			// The first non-null resource other than the generated feed is used. With several
			// uploads, which one wins depends on the map's iteration order.
			for (String key : context.getResources().keySet()) {
				if ("__mhub_generated_feed".equals(key)) {
					continue;
				}
				resource = context.getResources().get(key);
				if (resource != null) {
					break;
				}
			}
			if (resource == null) {
				if (isDebug) {
					log.debug("Failed to validate uploaded xml file. Resource is missed in the request data.");
				}

				messageId = XMLMsgCodes.getMessageId(
						XMLMsgCodes.ERROR_NO_RESOURCE, "E");
				message = new StringBuilder(messageId).append(": ").append(
						i18n.getMsg(messageId)).toString();

				if (isTrace) {
					log.trace("XMLEditorPlugin: Exiting validateFile()");
				}

				throw new HubException(
						message, 1101);
			}

			// Check how was uploaded: as pasted url or as file
			String filename = null;
			final String uploadOption = context.getRequestContext().getParameter("uploadOption");
			// Any uploadOption other than "url", null included, is treated as a file upload. The
			// uploaded bytes are parsed in both cases. These attributes are set before parsing, so
			// they are already on the entry when a later step throws.
			if ("url".equals(uploadOption)) {
				filename = context.getRequestContext().getParameter("url");
				entry.addAttribute("url", filename);
			} else {
				filename = resource.getFilename();
				entry.addAttribute("filedata", filename);
			}

			if (isDebug) {
				log.debug("XML data collected: \nUpload option: "
						+ uploadOption
						+ "\n"
						+ "Filename: "
						+ filename);
			}

            // Save upload option into entry
            entry.addAttribute("uploadOption",
                               uploadOption);

            // Validate XML
			Document xmlDoc = null;
			// If the parser does not support one of these features, setFeature throws. That
			// failure reaches the Throwable handler and is reported as 1198.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// Do not resolve external entities or DTDs from uploaded data
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			try {
				// Every parse failure is reported as 1103. It is caught here, so it never becomes
				// 1198.
				xmlDoc = db.parse(new ByteArrayInputStream(resource.getBytes()));
			} catch (Exception e) {
				messageId = XMLMsgCodes.getMessageId(
						XMLMsgCodes.ERROR_PARSE_DOC, "E");
				message = new StringBuilder(messageId).append(": ").append(
						i18n.getMsg(messageId)).toString();

				if (isTrace) {
					log.trace("XMLEditorPlugin: Exiting validateFile()");
				}

				throw new HubException( message, 1103 );
			}

			// convert to atom
			IFeedContent fc = AtomGen.createAtomDoc(xmlDoc, entry.getCreatorId(),
					entry.getTitle(), entry.getDescription(), entry.getUrl(),
					Integer.MAX_VALUE, entry.getLifeTime());

			// Conversion runs with Integer.MAX_VALUE as the limit, so every entry-level node is
			// processed. The result is only checked for presence.
			if (fc == null || fc.getFeed() == null) {

				messageId = XMLMsgCodes.getMessageId(
						XMLMsgCodes.ERROR_ATOMGEN, "E");
				message = new StringBuilder(messageId).append(": ").append(
						i18n.getMsg(messageId)).toString();

				if (isTrace) {
					log.trace("XMLEditorPlugin: Exiting validateFile()");
				}
				throw new HubException(
						message, 1102 );
			}
			
			// Delete old resources that are not same as current
			try {
				if (resource != null) {
					Map<String, IResource> resources = entry.getResources();
					// Keeps every resource whose filename matches the new upload and deletes the
					// others. A CoreException during cleanup only logs a warning and does not fail
					// validation.
					for (IResource res_old : resources.values()) {
						if (resource.getFilename().equals(res_old.getFilename())) {
							continue;
						}
						// delete old resource
						entry.deleteResource(res_old.getFilename());
					}
				}
			} catch (CoreException e) {
				// not a big deal if fails
				log.warn("Failed to cleanup old resources", e);
			}
			
		} catch (HubException e) {
			// The HubException is passed on unchanged so its specific code and message reach
			// handleUpload.
			log.warn("Failed to validate uploaded xml file.", e);
	
			if ( isTrace ) { log.trace("XMLEditorPlugin: Exiting validateFile()"); }
			
			throw e;
		} catch (Throwable e) {
			// Everything else, Errors included, becomes message 1198.
			log.error("A runtime exception was thrown while validating the uploaded xml data.",	e);
			
			messageId = XMLMsgCodes.getMessageId( XMLMsgCodes.ERROR_UNKNOWN_RUNTIME, 
												  "E");
			message = new StringBuilder(messageId).append(": ").append(i18n.getMsg(messageId)).toString();
			
			if ( isTrace ) { log.trace("XMLEditorPlugin: Exiting validateFile()"); }

			throw new HubException( message, 1198 );
		}
		
		if ( isTrace ) { log.trace("XMLEditorPlugin: Exiting validateFile()"); }
		return true;
	}

}
