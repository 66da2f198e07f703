package com.ibm.mashuphub.plugin.wmq;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class creates and processes the HTML page that allows the user to input information
 * to create a feed. 
 * 
 */
public class MQHTTPEditor extends BaseEditor {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(MQHTTPEditor.class);

	/**
	 * Read once when the class loads, so later changes to the log level do not switch debug output
	 * on or off for this class.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {

		IRequestContext request = context.getRequestContext();
		// The bundle is loaded through the plug-in's own class loader, because the properties
		// files ship with the plug-in.
		ResourceBundle i18n = ResourceBundle.getBundle(MQHTTPConstants.I18N_BUNDLE,
				context.getLocale(), context.getPluginDescriptor()
						.getPluginClassLoader());

		if (isDebug) {
			log.debug("renderEditor: i18n=" + i18n);
		}

		request.getPluginId();
		IEntry entry = context.currentEntry();

		//Put the JSP page in the form view bean
		BasicEditorViewBean bevb = new BasicEditorViewBean(
				MQHTTPConstants.WMQ_JSP);
		bevb.setI18NProperties(MQHTTPConstants.RESOURCE_BUNDLE_NAME);

		bevb.setEntry(entry);
		
		//Set HTTP conn detals in the view bean
		bevb.addAttribute(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS, entry
				.getAttribute(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS));
		
		//Set Queue Name in the view bean
		bevb.addAttribute(MQHTTPConstants.PARAM_QUEUE_NAME, entry
				.getAttribute(MQHTTPConstants.PARAM_QUEUE_NAME));
		
		//Set Destructive Reads in the view bean
		bevb.addAttribute(MQHTTPConstants.PARAM_DESTRUCTIVE_READS, entry
				.getAttribute(MQHTTPConstants.PARAM_DESTRUCTIVE_READS));
		
		// Set Read All in the view bean
		bevb.addAttribute(MQHTTPConstants.PARAM_READ_ALL, entry
				.getAttribute(MQHTTPConstants.PARAM_READ_ALL));
				
		//Create a form
		FormViewBean form = new FormViewBean();
		// The suffix must be set before the submit script below is built, because that script
		// reads it back through getSuffix.
		form.setSuffix(MQHTTPConstants.MQHTTPSUFFIX);

		//Add the HTML page to the form
		form.addComponent(bevb);

		//Create label for submit button
		form.setLabel(i18n.getString("form.submit.label"));

		// The saveParam method will be called when the button is clicked
		form.setOnsubmit(context.getClientMe() + ".invokeServer('saveParam', "
				+ context.getClientId() + "_" + form.getSuffix()
				+ ",'iframe');");

		// The entry is set on the page view, the form and the frame, so each level can reach the
		// same entry.
		form.setEntry(entry);

		//Put the form in the frame bean
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.title"));
		frame.setEntry(entry);
		frame.setHelpPath(MQHTTPConstants.HELPPATH);
		// return the frame which has the page
		return frame;

	}

	/**
	 * Invoked by name from the submit script built in renderEditor; its return value is sent back
	 * to the client as the AJAX response.
	 */
	public Object saveParam(IEditorContext context) {

		IRequestContext request = context.getRequestContext();
		ResourceBundle i18n = ResourceBundle.getBundle(MQHTTPConstants.I18N_BUNDLE,
				context.getLocale(), context.getPluginDescriptor()
						.getPluginClassLoader());

		if (isDebug) {
			log.debug("saveParam: i18n=" + i18n);
		}

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		// When the client submitted through an iframe, the response is marked for that transport
		// so it can be read there.
		if ("iframe".equals(request.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}
		
		// Starts as the content code and is changed to the plug-in error code only when the
		// address check fails.
		int code = HubConstants.MESSAGE_CONTENT;
		String message = "";
		URLConnection httpCon = null;
		IEntry entry = context.currentEntry();

		try {

			boolean error = false;
			// The same timeout is applied to both connecting and reading below.
			int urlTimeout = ConfigFileHelper.getUrlConnectionTimeout();
			String httpConnDetails = "http://"+request.getParameter(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS);
			URL url = null;
			try {	
				// A badly formed address throws here and is handled by the same catch as an
				// unreachable one.
				url = new URL(httpConnDetails);
				httpCon = Util.getURLConnectionByProxy(url);
				httpCon.setConnectTimeout(urlTimeout);
				httpCon.setReadTimeout(urlTimeout);
			
		        //Check that the bridge address can be reached
				httpCon.connect();

			}
				
		catch (Exception e) {
			error=true;
			// The message id is built from the bridge address error code with severity "E" and
			// also serves as the key for its localized text.
			String messageId = MQHTTPMsgCodes.getMessageId(MQHTTPMsgCodes.WMQ_ERROR_BRIDGE_ADDRESS_ERROR, "E");
			message = messageId + ": " + i18n.getString(messageId);
			if (isDebug) {
				log.debug(message);
				// The stack trace is logged only when debug output is enabled.
				log.error("WMQHTTP Error", e);
			}
			code = HubConstants.ERROR_PLUGIN_METHOD;
				
			}
			finally {
				try {
					// The instanceof test also excludes null; only HTTP connections are
					// disconnected, and any failure while closing is ignored.
					if (httpCon != null && httpCon instanceof HttpURLConnection) {
						HttpURLConnection httpConn = (HttpURLConnection) httpCon;
						httpConn.disconnect();
					}
				} catch (Exception e) {
					// ignore
				}
			}
			
			// On a failed check the entry keeps its previous attributes, so a bad address never
			// replaces a saved one.
			if (!error) {
				//If no errors, we can save the users selections
				entry.addAttribute(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS, request.getParameter(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS));
				entry.addAttribute(MQHTTPConstants.PARAM_QUEUE_NAME, request.getParameter(MQHTTPConstants.PARAM_QUEUE_NAME));
				entry.addAttribute(MQHTTPConstants.PARAM_DESTRUCTIVE_READS, request.getParameter(MQHTTPConstants.PARAM_DESTRUCTIVE_READS));
				entry.addAttribute(MQHTTPConstants.PARAM_READ_ALL, request.getParameter(MQHTTPConstants.PARAM_READ_ALL));

				if (isDebug) {
					log.debug("HTTP Connection Details: "+request
							.getParameter(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS));
					log.debug("Queue Name: "+request.getParameter(MQHTTPConstants.PARAM_QUEUE_NAME));
					log.debug("Destructive Reads: "+request
							.getParameter(MQHTTPConstants.PARAM_DESTRUCTIVE_READS));
					log.debug("Read All: "+request.getParameter(MQHTTPConstants.PARAM_READ_ALL));					
				}
			}
		} catch (Throwable ex) {
			ajaxViewBean.setText(ex.getLocalizedMessage());
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			return ajaxViewBean;
		}

		
	// The numeric code is sent as a string.
	ajaxViewBean.setCode(String.valueOf(code));
	ajaxViewBean.setText(message);
	return ajaxViewBean;


}


}
