/*
 * Edits and saves the parameters of a feed whose TDI feed type is SAP. renderEditor fills an entry
 * that has no parameters from TDIHelper, nests a JSP view inside a form inside a frame, and wires
 * the form's submit to a client call naming saveTypeAndParams. saveTypeAndParams marks the entry
 * as SAP and drops sap-named parameters the form no longer sends. It then updates or adds
 * parameters from the posted fields, validates the feed, generates its URL and publishes it. Each
 * outcome comes back as a JSON AJAX response bean carrying a text and a code.
 */
package com.ibm.mashuphub.plugin.sap;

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
 * SAP Editor displays and saves the parameters of an SAP feed.
 */
public class SAPEditor extends BaseEditor {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Acme Inc. 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
    }

	/**
	 * Written to the entry's TDI feed-type attribute and passed to TDIHelper.setParameters. The
	 * check in saveTypeAndParams uses equals, so case must match exactly.
	 */
	public static String SAP_FEED_TYPE="SAP";

	// Help configuration
	private static final String HELPPATH="doc/userhelp/feedhelp/help_feeds_sap.htm";
	
	private static Log log = LogFactory.getLog(SAPEditor.class);
	/**
	 * Levels are read once when the class loads, so later log-level changes do not turn the trace
	 * messages on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	
	/**
	 * Render the editor page for the SAP feed configuration.
	 * @param context - EditorContext from the request
	 * @return the view; this will be rendered based on the response type (e.g., text, html, xml, etc)
	 * @throws EditorException Exceptions that occur during getting the view should generate a EditorException
	 * @see com.ibm.mashuphub.core.extension.IEditor#renderEditor(com.ibm.mashuphub.core.extension.IEditorContext)
	 */
	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
	    if(isTrace) {
	        log.trace("SAPEditor: Entering renderEditor()");
	    }
		IRequestContext request=context.getRequestContext();
		IEntry entry=context.currentEntry();
		String pluginId=request.getPluginId();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sap.nls.sap",context.getLocale(),context.getPluginDescriptor().getPluginClassLoader());

		Map<String, IParameter> paramMap = entry.getParameters();
		// Only an entry with no parameters at all is filled from TDI. A failure there is just
		// logged, and the editor still renders with whatever parameters the entry holds.
		if (paramMap.size()==0) {
			log.debug("Parameters not available - read from TDI server");
			try {
				TDIHelper.setParameters(SAP_FEED_TYPE,context);
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
			}
		}

		// main edit area
		BasicEditorViewBean sap = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.sap/sap.jsp");
		sap.setI18NProperties("com.ibm.mashuphub.plugin.sap.nls.sap");
		sap.setEntry(entry);
		sap.addAttribute("suffix", "sap");
		// form
		FormViewBean form = new FormViewBean();
		form.addComponent(sap);
		// For example, client me M, client id C and form suffix f give
		// M.invokeServer('saveTypeAndParams', C_f,'iframe'); the quoted name matches the method
		// below.
		String save_method = PluginHelper.getClientMe(pluginId,entry.getObjectId())+".invokeServer('saveTypeAndParams', ";
		save_method += PluginHelper.getClientId(pluginId,entry.getObjectId())+"_"+form.getSuffix()+",'iframe');";
		form.setOnsubmit(save_method);
		form.setEntry(entry);
		// frame
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.title"));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
	    if(isTrace) {
	        log.trace("SAPEditor: Exiting renderEditor()");
	    }
		return frame;
	}
	
	public ViewBean saveTypeAndParams(IEditorContext context) throws EditorException {
	    if(isTrace) {
	        log.trace("SAPEditor: Entering saveTypeAndParams()");
	    }
		IRequestContext request=context.getRequestContext();
		IEntry entry=context.currentEntry();
		request.getPluginId();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sap.nls.sap",context.getLocale(),context.getPluginDescriptor().getPluginClassLoader());

		String feedType = entry.getAttribute(TDIEditor.TDI_FEED_TYPE);
		// Delete then add leaves a single SAP value; a failure is only logged and saving goes on.
		if (feedType==null || !feedType.equals(SAP_FEED_TYPE)) {
			try {
				entry.deleteAttribute(TDIEditor.TDI_FEED_TYPE);
				entry.addAttribute(TDIEditor.TDI_FEED_TYPE, SAP_FEED_TYPE);
			} catch (CoreException ex) {
				log.error("Failed to set tdi_feed_type attribute.", ex);
			}
		}
		// Enumeration order of this copy is unspecified, so the loop below handles posted fields
		// in no fixed order.
		Hashtable<String, String> rparms = new Hashtable<String, String>(request.getParameters());
		// Indexes i in the field names parm<i>, sName<i> and prompt<i> refer to positions in this
		// array. The array is not re-read after the deletions below.
		IParameter params[]=entry.getOrderedParameters();
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(request.getParameter("transport")))
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);

		// Delete SAP parameters without a new value
		for (int i=0;i<params.length;i++) {
			IParameter param=params[i];
			// A position with no parm<i> field counts as removed. For example, with only parm0 and
			// parm2 posted, params[1] is deleted if its name starts with sap; other names are
			// kept.
			if (param.getName().startsWith("sap") && rparms.get("parm"+i)==null) {
				try {
					entry.deleteParameter(param.getName());
				} catch (CoreException ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
				}
			}
		}
		Enumeration<String> keys = rparms.keys();
			while (keys.hasMoreElements()) {
				String parm = keys.nextElement();
				IParameter param = null;
				int i=-1;
				// Save the ordinal position of the parm
				if (parm.startsWith("parm")) {
					try {
						// parm12 gives 12. A non-numeric suffix leaves i at -1, and such a key,
						// like any key not starting with parm, is neither updated nor added.
						i = Integer.valueOf(parm.substring("parm".length())).intValue();
					} catch (NumberFormatException nfe) {
						/*NOP*/
					}
				}
				String sName = null;
				if (i>-1) {
					try {
						// An index past the array end is caught and leaves param null, so the
						// field is handled as a new parameter when sName<i> is present.
						param = params[i];
					} catch (Exception createParm) {
						/*NOP*/
					}
					sName = rparms.get("sName"+i);
				}
				String prompt = rparms.get("prompt"+i);
				// Only the presence of prompt<i> matters: any value gives Y, absence gives N.
				if (prompt!=null) {
					prompt = "Y";
				} else {
					prompt = "N";
				}
				if (param != null) {
					try {
						String value = rparms.get(parm);
						String type = param.getType();
						// Non-password types keep the posted value unchanged.
						if (type.equalsIgnoreCase(TDIHelper.TDI_PASSWORD_PARAMETERTYPE)) {
							//the 'value' is the password so encrypt it
							value = PBEHelper.encrypt(value);
						}
						param.setDefaultValue(value);
						param.setPrompt(prompt);
						// Parameters updated before a failing one stay changed. The method returns
						// at the first error without undoing them.
						entry.addParameter(param);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
						ajaxViewBean.setText(i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_OBJECT_SAVE,
		                        "E")));
						ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
					    if(isTrace) {
					        log.trace("SAPEditor: Exiting saveTypeAndParams()");
					    }
						return ajaxViewBean;
					} catch (HubException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
						ajaxViewBean.setText(i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_OBJECT_SAVE,
		                        "E")));
						ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
					    if(isTrace) {
					        log.trace("SAPEditor: Exiting saveTypeAndParams()");
					    }
						return ajaxViewBean;
					}
				} else if (sName!=null) {
					/* Add new SAP parameters */
					String value = rparms.get(parm);
					try {
						// For example, parm5 with sName5=FOO adds a parameter named sapFOO,
						// passing 4 as i-1.
						TDIHelper.addParameter(entry,
								"sap"+sName,
								"string",
								value,
								"RFC parameter.",
								prompt,
								i-1,
								"N",
								sName);
					} catch (CoreException ex) {
						log.error("Error occurred: " + ex.getMessage(), ex);
						ajaxViewBean.setText(i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_OBJECT_SAVE,
		                        "E")));
						ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
					    if(isTrace) {
					        log.trace("SAPEditor: Exiting saveTypeAndParams()");
					    }
						return ajaxViewBean;
					}
				}
			}		
		// Validation runs after every parameter change is applied, so a failed status returns an
		// error while the entry keeps the new values.
		String status = TDIGenerator.getFeedGenerationStatus(context);
		if (!TDIGenerator.VALIDATION_SUCCESS.equalsIgnoreCase(status)) {
			if (TDIGenerator.VALIDATION_INTERNAL_ERROR.equalsIgnoreCase(status)) {
				// An internal-error status is replaced by the localized unknown-error text. Any
				// other status is inserted as-is into the validation message.
				status = i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_UNKNOWN,
                        "E"));
			}
			String message = i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_FORM_VALIDATION,
                    "E"), status);
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		    if(isTrace) {
		        log.trace("SAPEditor: Exiting saveTypeAndParams()");
		    }
			return ajaxViewBean;
		} else {
			try {
				// A URL generation failure returns before publishing is tried.
				entry.generateURL(true);
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
				String message = i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_URL_GENERATION,
                        "E"));
				ajaxViewBean.setText(message);
				ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			    if(isTrace) {
			        log.trace("SAPEditor: Exiting saveTypeAndParams()");
			    }
				return ajaxViewBean;
			}
			try {
				// Only EntryImpl instances are published; other IEntry implementations skip this
				// step and still get the saved message.
				if (entry instanceof EntryImpl) {
					EntryImpl entryImpl = (EntryImpl)entry;
					entryImpl.publish();
				}
			} catch (CoreException ex) {
				log.error("Error occurred: " + ex.getMessage(), ex);
				String message = i18n.getDisplayableMsg(SAPMsgCodes.getMessageId(SAPMsgCodes.ERROR_OBJECT_SAVE,
                        "E"));
				ajaxViewBean.setText(message);
				ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			    if(isTrace) {
			        log.trace("SAPEditor: Exiting saveTypeAndParams()");
			    }
				return ajaxViewBean;
			}
		}
		ajaxViewBean.setText(i18n.getString("form.parameters.saved"));
	    if(isTrace) {
	        log.trace("SAPEditor: Exiting saveTypeAndParams()");
	    }
		return ajaxViewBean;
	}
}
