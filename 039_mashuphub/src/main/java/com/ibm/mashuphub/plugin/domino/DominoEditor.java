/*
 * Renders the Domino feed editor and saves what the user submits from it. renderEditor loads the
 * entry's parameters from the TDI server when the entry has none, then nests a JSP properties bean
 * inside a form inside a frame. The form's submit script calls saveTypeAndParams on the server
 * over the iframe transport. saveTypeAndParams makes the entry's feed type Domino and writes each
 * submitted "parmN" value into the Nth ordered parameter. It then runs validation and URL
 * generation, returning an error reply at the first step that fails.
 */
package com.ibm.mashuphub.plugin.domino;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.datalist.utils.ResourceHelper;
import com.ibm.mashuphub.plugin.tdi.TDIEditor;
import com.ibm.mashuphub.plugin.tdi.TDIGenerator;
import com.ibm.mashuphub.security.PBEHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Editor class for the Domino Plugin <code>IEditor</code> extension
 * 
 */
public class DominoEditor extends BaseEditor {
	
	static final String copyright() {
		return ResourceHelper.COPYRIGHT_NOTICE;
	}		

	public static String Domino_FEED_TYPE = "Domino";

	/**
	 * Defined help path for pop-up help
	 */
	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_domino.htm";

	private static final Log log = LogFactory.getLog(DominoEditor.class);

	/**
	 * Both flags are read once when the class loads, so a later change to the log level does not
	 * affect the trace guards.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	@Override
	public Object renderEditor(IEditorContext context)
			throws EditorException {

		if (isTrace) log.trace("DominoEditor: Entering renderEditor()");

		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		String pluginId = request.getPluginId();

		// The bundle is loaded through the plugin's own class loader, which lets the Domino
		// message file be found from the plugin.
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.domino.nls.domino",
				context.getLocale(), context.getPluginDescriptor()
						.getPluginClassLoader());

		Map<String, IParameter> paramMap = entry.getParameters();
		// Parameters are fetched from TDI only when the entry has none; a failure is only logged,
		// and the editor still renders, possibly with no parameters.
		if (paramMap.size() == 0) {
			// parameters not available - go to TDI server
			log.debug("Parameters not available - read from TDI server");
			try {
				TDIHelper.setParameters(Domino_FEED_TYPE, context);
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
			}
		}

		// add Domino specific properties bean
		BasicEditorViewBean domino = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.domino/domino.jsp");
		domino.setI18NProperties("com.ibm.mashuphub.plugin.domino.nls.domino");
		domino.setEntry(entry);
		// set suffix as entry type for this dynamic JSP properties page
		domino.addAttribute("suffix", "domino");
		domino.setEntry(entry);

		FormViewBean form = new FormViewBean();
		form.addComponent(domino);
		// The script's second argument is the client id joined by an underscore to the form's
		// suffix, and the reply is asked to come back through the iframe transport.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())
				+ ".invokeServer('saveTypeAndParams', "
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())
				+ "_"
				+ form.getSuffix() + "," + "'iframe');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());

		frame.setTitle(i18n.getString("frame.title"));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		if (isTrace) log.trace("DominoEditor: Exiting renderEditor()");
		return frame;
	}

	/*
	 * This method is called from the client JavaScript.
	 */
	public ViewBean saveTypeAndParams(IEditorContext context)
			throws EditorException {

		if (isTrace) log.trace("DominoEditor: Entering saveTypeAndParams()");

		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		request.getPluginId();

		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.domino.nls.domino",
				context.getLocale(), context.getPluginDescriptor()
						.getPluginClassLoader());

		String feedType = entry.getAttribute(TDIEditor.TDI_FEED_TYPE);

		// Deleting before adding leaves the entry with a single feed type attribute; a failure is
		// only logged and the save goes on.
		if (feedType == null || !feedType.equals(Domino_FEED_TYPE)) {
			try {
				entry.deleteAttribute(TDIEditor.TDI_FEED_TYPE);
				entry.addAttribute(TDIEditor.TDI_FEED_TYPE, Domino_FEED_TYPE);
			} catch (CoreException ex) {
				log.error("Failed to set tdi_feed_type attribute.", ex);
			}
		}

		Hashtable<String, String> rparms = new Hashtable<String, String>(request
				.getParameters());
		Enumeration<String> keys = rparms.keys();
		IParameter[] params = entry.getOrderedParameters();
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);//$NON-NLS-1$
		// Code -3 is the reply unless saving, validation or URL generation fails, which sets 15.
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		if ("iframe".equals(request.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}

		boolean saveFailed = false;
		// loop through user entered feed parameter values and update any
		// that have changed
		while (keys.hasMoreElements()) {
			String parm = keys.nextElement();
			IParameter param = null;
			int i = -1;
			// Only keys made of "parm" followed by an integer select a parameter. For example,
			// "parm2" gives i = 2 and so params[2], while "parmX" or "prompt2" leave i at -1 and
			// are skipped. The client must send indices within the ordered parameter list.
			if (parm.startsWith("parm")) {
				try {
					i = Integer.valueOf(parm.substring("parm".length()));
				} catch (NumberFormatException nfe) { // swallow this
				}
			}
			if (i > -1) {
				param = params[i];
			}
			if (param != null) {
				// The prompt flag depends only on whether a "promptN" key was sent for the same
				// index: present gives "Y" and absent gives "N", whatever its value.
				String prompt = rparms.get("prompt" + i);
				if (prompt != null) {
					prompt = "Y";
				} else {
					prompt = "N";
				}

				try {
					String value = rparms.get(parm);
					String type = param.getType();
					// Password-type values are encrypted with PBEHelper before they are stored as
					// the parameter's default value.
					if (type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)) {
						value = PBEHelper.encrypt(value);
					}
					param.setDefaultValue(value);
					param.setPrompt(prompt);
					entry.addParameter(param);
				} catch (CoreException e) {
					log.error("Error occurred: " + e.getMessage(), e);
					// A failure is recorded but the loop continues, so the remaining parameters
					// are still saved before the error reply is sent.
					saveFailed = true;

				} catch (HubException e) {
					log.error("Error occurred: " + e.getMessage(), e);
					saveFailed = true;
				}
			}

		} // end while

		if (saveFailed) {
			ajaxViewBean.setText(i18n.getDisplayableMsg(DominoMsgCodes.getMessageId(
					DominoMsgCodes.ERROR_OBJECT_SAVE, "E")));
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			if (isTrace) log.trace("DominoEditor: Exiting saveTypeAndParams()");
			return ajaxViewBean;
		}

		String status = TDIGenerator.getFeedGenerationStatus(context);
		// Any status other than success counts as a validation failure. An internal error is
		// replaced by the generic unknown-error text; any other status text is placed into the
		// validation message as it stands.
		if (!TDIGenerator.VALIDATION_SUCCESS.equalsIgnoreCase(status)) {
			// Validation FAILED
			if (TDIGenerator.VALIDATION_INTERNAL_ERROR
					.equalsIgnoreCase(status)) {
				status = i18n.getDisplayableMsg(DominoMsgCodes.getMessageId(
						DominoMsgCodes.ERROR_UNKNOWN, "E"));
			}
			String message = i18n.getDisplayableMsg(DominoMsgCodes
					.getMessageId(DominoMsgCodes.ERROR_FORM_VALIDATION,
							"E"), status);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			if (isTrace) log.trace("DominoEditor: Exiting saveTypeAndParams()");
			return ajaxViewBean;
		}

		try {
			// The URL is generated only after every parameter was saved and validation passed; a
			// failure here returns its own error reply.
			entry.generateURL(true);
		} catch (CoreException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			String message = i18n
					.getDisplayableMsg(DominoMsgCodes.getMessageId(
							DominoMsgCodes.ERROR_URL_GENERATION,
							"E"));
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			if (isTrace) log.trace("DominoEditor: Exiting saveTypeAndParams()");
			return ajaxViewBean;
		}

		// On success the reply keeps the content code set before the loop and carries only the
		// saved confirmation text.
		ajaxViewBean.setText(i18n.getString("form.parameters.saved"));

		if (isTrace) log.trace("DominoEditor: Exiting saveTypeAndParams()");
		return ajaxViewBean;
	}
}
