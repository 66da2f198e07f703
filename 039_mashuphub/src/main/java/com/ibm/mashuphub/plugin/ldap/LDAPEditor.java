/*
 * Editor for LDAP search feeds built on the TDI feed mechanism. renderEditor loads the entry's
 * parameter definitions from the TDI server when the entry has none, then nests the LDAP JSP view
 * in a form inside a frame. The form's submit script calls back into saveTypeAndParams over the
 * iframe transport. saveTypeAndParams tags the entry with the LDAP feed type, stores each
 * submitted parameter value, validates the feed, regenerates the URL and publishes. It returns a
 * JSON AJAX message carrying either the success text or the first error met.
 */
package com.ibm.mashuphub.plugin.ldap;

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
import com.ibm.mashuphub.plugin.tdi.TDIEditor;
import com.ibm.mashuphub.plugin.tdi.TDIGenerator;
import com.ibm.mashuphub.security.PBEHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Edit LDAP Search Feeds
 */
public class LDAPEditor extends BaseEditor {

    /**
     * Value written to the TDI feed-type attribute and passed to TDIHelper when loading parameter
     * definitions; LDAPPlugin's install stores the same literal.
     */
    public static String LDAP_FEED_TYPE = "LDAP";
	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_ldap.htm";

	private static final Log log = LogFactory.getLog(LDAPEditor.class);
	/**
	 * Both flags are read once at class load, so later log-level changes do not turn the trace or
	 * debug output on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {

		if (isTrace) {
			log.trace("LDAPEditor: Entering renderEditor()");
		}

		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		String pluginId = request.getPluginId();
		Messages i18n = Messages.createMsg(LDAPMsgCodes.RESOURCE_BUNDLE_NAME,
				context.getLocale(), context.getPluginDescriptor().getPluginClassLoader());

		// Check if the parameters are already loaded, if not, set them from the
		// TDI server
		Map<String, IParameter> paramMap = entry.getParameters();
		// Only an entry with no parameters triggers the TDI lookup; a lookup failure is logged and
		// the editor still renders.
		if (paramMap.size() == 0) {
		    log.debug("Parameters not available - read from TDI server");
			try {
				TDIHelper.setParameters(LDAP_FEED_TYPE, context);
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
			}
		}
		
		// call BasicEditorViewBean with jsp path, and ID for this jsp in case
		// there are multiple instances of it on same page
		BasicEditorViewBean ldap = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.ldap/ldap.jsp");
		ldap.setI18NProperties("com.ibm.mashuphub.plugin.ldap.nls.ldap");
		ldap.setEntry(entry);
		ldap.addAttribute("suffix", "ldap");

		FormViewBean form = new FormViewBean();
		form.addComponent(ldap);
		// The submit script calls the client-side invokeServer with the method name
		// saveTypeAndParams, the form's client id joined to its suffix by an underscore, and the
		// iframe transport that saveTypeAndParams checks for.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())
				+ ".invokeServer('saveTypeAndParams', "
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())
				+ "_" + form.getSuffix() + ",'iframe');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();

		frame.addComponent(form);

		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.title"));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		if (isTrace) {
			log.trace("LDAPEditor: Exiting renderEditor()");
		}

		return frame;
	}

	/**
	 * Saves the LDAP feed type and the submitted parameter values.
	 * 
	 * @param context the editor context
	 * @return the AJAX response to display on the form
	 */
	public ViewBean saveTypeAndParams(IEditorContext context) throws EditorException {

		if (isTrace) {
			log.trace("LDAPEditor: Entering saveTypeAndParams()");
		}

		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		request.getPluginId();
		Messages i18n = Messages.createMsg(LDAPMsgCodes.RESOURCE_BUNDLE_NAME,
				context.getLocale(), context.getPluginDescriptor().getPluginClassLoader());
		String feedType = entry.getAttribute(TDIEditor.TDI_FEED_TYPE);
		// A missing or different feed type is replaced by LDAP, deleting the old value first; a
		// failure here is only logged, so the parameters are still saved.
		if (feedType == null || !feedType.equals(LDAP_FEED_TYPE)) {
			try {
				entry.deleteAttribute(TDIEditor.TDI_FEED_TYPE);
				entry.addAttribute(TDIEditor.TDI_FEED_TYPE, LDAP_FEED_TYPE);
			} catch (CoreException ex) {
				log.error("Failed to set tdi_feed_type attribute.", ex);
			}

		}
		
		// Hashtable rejects null keys and values, so the request parameter map must contain none.
		Hashtable<String, String> rparms = new Hashtable<String, String>(request.getParameters());
		Enumeration<String> keys = rparms.keys();

		IParameter[] params = entry.getOrderedParameters();

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		// The response defaults to a done/message reply; each error path below overwrites the text
		// and switches the code to ERROR_PLUGIN_METHOD.
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(request.getParameter("transport")))
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		while (keys.hasMoreElements()) {
			String parm = keys.nextElement();
			IParameter param = null;
			int i = -1;
			if (parm.startsWith("parm")) {
				try {
					// The digits after parm index the ordered parameters, e.g. parm2 maps to
					// params[2]. parmX fails to parse and leaves i at -1, and keys such as prompt2
					// or transport are skipped. The index must be below params.length.
					i = Integer.valueOf(parm.substring("parm".length()));
				} catch (NumberFormatException nfe) {
				}
			}
			if (i > -1) {
				param = params[i];
			}
			if (param != null) {
				String prompt = rparms.get("prompt" + i);
				// The prompt field counts as set whenever prompt plus the same index is present,
				// whatever its value.
				if (prompt != null) {
					prompt = "Y";
				} else {
					prompt = "N";
				}

				try {
					String value = rparms.get(parm);
					String type = param.getType();
					// Password-type values are encrypted with PBEHelper before becoming the stored
					// default value.
					if(type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)){
						value = PBEHelper.encrypt(value);
					}
					param.setDefaultValue(value);
					param.setPrompt(prompt);
					entry.addParameter(param);

				} catch (CoreException ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
					ajaxViewBean.setText(i18n.getDisplayableMsg(
							LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_OBJECT_SAVE, "E")));
					ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

					if (isTrace) {
						log.trace("LDAPEditor: Exiting saveTypeAndParams()");
					}

					// Returns at the first parameter that fails to save; earlier parameters in
					// this loop have already been passed to addParameter.
					return ajaxViewBean;
				} catch (HubException ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
					ajaxViewBean.setText(i18n.getDisplayableMsg(
							LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_OBJECT_SAVE, "E")));
					ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

					if (isTrace) {
						log.trace("LDAPEditor: Exiting saveTypeAndParams()");
					}

					return ajaxViewBean;
				}
			}

		}

		// Validate the TDI feed type specific parameters
		
		String status = TDIGenerator.getFeedGenerationStatus(context);

		// Validation runs only after every submitted value is on the entry; any status other than
		// the success value becomes a form-validation error with the status text inserted.
		if (!TDIGenerator.VALIDATION_SUCCESS.equalsIgnoreCase(status)) {

			// An internal-error status is swapped for the localized unknown-error message before
			// being inserted.
			if(TDIGenerator.VALIDATION_INTERNAL_ERROR.equalsIgnoreCase(status)){
				status = i18n.getDisplayableMsg(
						LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_UNKNOWN, "E"));
			}
			
			String message = i18n.getDisplayableMsg(
					LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_FORM_VALIDATION,
							"E"), status);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

			if (isTrace) {
				log.trace("LDAPEditor: Exiting saveTypeAndParams()");
			}

			return ajaxViewBean;
		}

		// update the URL with the generated data based in the preferences
		// Since we already set the parm values adding force = true.
		try {
			entry.generateURL(true);
		} catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			// Validation passed to reach here, so status holds the success value when inserted
			// into this message.
			String message = i18n.getDisplayableMsg(
					LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_URL_GENERATION,
							"E"), status);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

			if (isTrace) {
				log.trace("LDAPEditor: Exiting saveTypeAndParams()");
			}

			return ajaxViewBean;
		}

		// Save the changes to the database
		try {
			// Only EntryImpl entries are published; any other IEntry skips the database save and
			// still gets the success text.
			if (entry instanceof EntryImpl) {
				EntryImpl entryImpl = (EntryImpl) entry;
				entryImpl.publish();
			}
			
		} catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			
			String message = i18n.getDisplayableMsg(
					LDAPMsgCodes.getMessageId(LDAPMsgCodes.ERROR_OBJECT_SAVE,
							"E"), status);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);

			if (isTrace) {
				log.trace("LDAPEditor: Exiting saveTypeAndParams()");
			}

			return ajaxViewBean;
		
		}
		
		// set text to display on form
		ajaxViewBean.setText(i18n.getString("form.parameters.saved"));

		if (isTrace) {
			log.trace("LDAPEditor: Exiting saveTypeAndParams()");
		}

		return ajaxViewBean;

	}

}
