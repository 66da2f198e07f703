/*
 * Creates a widget in two steps. renderEditor shows a template selection form inside a frame, and
 * the form's submit script calls the server method customizeWidget over an iframe. handleUpload
 * later processes the submitted package, stores the widget's definition URL on the entry and saves
 * it. An entry that already holds a SerializedWidgetState resource skips template selection and
 * goes straight to customizeWidget with Boolean.TRUE. Subclasses supply the customizeWidget
 * variants, processPackage and saveURL, and handleUpload turns their outcome or any thrown error
 * into a localized JSON message with a status code.
 */
package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.plugin.widgetgen.utils.TermsHelper;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.ui.SelectWidgetTemplateFormViewBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.net.ssl.SSLHandshakeException;

import org.apache.abdera.parser.ParseException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseCreateNewWidgetEditorPlugin extends BaseEditorPlugin {

	/**
	 * Base name of the resource bundle for labels and messages, loaded for each request's locale.
	 */
	protected static final String WIDGETS_NLS = "com.ibm.mashuphub.ui.nls.widgets";
	private static final Log log = LogFactory
			.getLog(BaseCreateNewWidgetEditorPlugin.class);
	private static final String HELPPATH = "doc/userhelp/widgethelp/help_widgets_create.htm";

	public static enum WidgetCategory {
		NUMERIC_DATA_FEEDS, MEDIA_FEEDS, TEXT_BASED_FEEDS, IMPORTS, CONTAINERS
	}

	@Override
	public Object renderEditor(RequestData rdata, Entry entry) {
		if (log.isDebugEnabled()) {
			log.debug("Entry id = " + entry.getObjectId());
			log.debug("Entry title = " + entry.getTitle());
		}

		// A stored widget state means a template was already chosen, so the selection form is
		// bypassed and customization resumes.
		if (findData("SerializedWidgetState", entry)) {
			return this.customizeWidget(rdata, entry, Boolean.TRUE);
		}

		String pluginId = getId();
		// Whether the entry's creator has accepted the terms is passed to the selection bean.
		boolean acceptedUser = TermsHelper.hasAccepted(entry.getCreatorId());
		ResourceBundle i18n = ResourceBundle.getBundle(WIDGETS_NLS,
				rdata.getLocale());

		// The editor form
		SelectWidgetTemplateFormViewBean viewBean = new SelectWidgetTemplateFormViewBean();
		viewBean.setSuffix("form");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setHelp(i18n.getString("form.create.widget.help"));
		viewBean.setAcceptedUser(acceptedUser);

		// The selection bean sits inside a form, and the form sits inside a frame that adds the
		// label, title and help path.
		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		// The suffix must be set before the onsubmit script is built, because the script reads
		// form.getSuffix() to form the id clientId_form.
		form.setSuffix("form");
		// On submit, the script removes from the dijit registry every widget whose id starts with
		// this entry's client id, except the form itself. It then calls customizeWidget on the
		// server for that form over the iframe transport.
		form.setOnsubmit("var clientId = '"
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())
				+ "';"
				+ "dijit.registry.forEach(function(widget) {"
				+ "var widgetId = widget.attr('id');"
				+ "if (widgetId.substr(0, Math.min(widgetId.length, clientId.length)) == clientId) {"
				+ "if (widgetId != clientId + '_form') {"
				+ "dijit.registry.remove(widgetId);"
				+ "}"
				+ "}"
				+ "});"
				+ PluginHelper.getClientMe(pluginId, entry.getObjectId())
				+ ".invokeServer('customizeWidget','"
				+ PluginHelper.getClientId(pluginId, entry.getObjectId())
				+ "_" + form.getSuffix() + "','iframe');");
		form.setEntry(entry);

		// The frame view bean
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.create.widget.template"));
		frame.setPluginId(pluginId);
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		return frame;

	}

	/**
	 * Customize the Widget based on category
	 * 
	 * @param rdata
	 * @param entry
	 * @return
	 */
	public abstract ViewBean customizeWidget(RequestData rdata, Entry entry);

	/**
	 * Customize the Widget; called with <code>Boolean.TRUE</code> when a
	 * serialized widget state already exists for the entry.
	 */
	public abstract ViewBean customizeWidget(RequestData rdata, Entry entry,
			Boolean inited);

	/**
	 * Handles the form submission
	 * 
	 * @param rdata
	 * @param entry
	 */
	public ViewBean handleUpload(RequestData rdata, Entry entry) {
		ResourceBundle i18n = ResourceBundle.getBundle(WIDGETS_NLS,
				rdata.getLocale());
		Boolean inTransaction = entry.isInAppTransaction();

		// Starts as a "message" action with code MESSAGE_CONTENT; the error paths overwrite both
		// the code and the text.
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod("done");
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setAction("message");

		// The transport is copied from the request parameter only for "iframe" or "xhr"; any other
		// value leaves it unset.
		if ("iframe".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("iframe");
		}
		if ("xhr".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("xhr");
		}

		String message = "";
		int code = HubConstants.MESSAGE_CONTENT;
		String objectId = entry.getObjectId();
		WidgetProperties properties = WidgetTemplate.loadProperties(objectId,
				inTransaction);
		// With no stored widget properties for this object id, an unknown-error response is
		// returned before any package is processed.
		if (properties == null) {
			code = HubConstants.ERROR_PLUGIN_METHOD;
			message = i18n.getString("form.submit.error.unknown");
			ajaxViewBean.setText(message);
			ajaxViewBean.setCode(String.valueOf(code));
			return ajaxViewBean;
		}
		
		try {
			// The definition URL is read before processPackage runs and is stored as the entry's
			// definitionUrl attribute afterwards.
			String definitionUrl = properties.getWidgetURL(Boolean.FALSE);
			if (log.isDebugEnabled()) {
				log.debug("definitionUrl = " + definitionUrl);
			}

			// process the uploaded package
			processPackage(rdata, entry);

			entry.addAttribute("definitionUrl", definitionUrl, getId());
			entry.generateURL(rdata.getBaseUrl(), getId());

			// save the entry, including its 'definitionUrl' attribute
			int respCode = saveURL(rdata, entry);
			// saveURL returning 0 is reported as success; any other value is reported as not
			// authorized.
			if (respCode != 0)
			{
				code = HubConstants.ERROR_PLUGIN_METHOD;
				message = i18n.getString("form.submit.error.notauth");
			}
			else
			{
				// send a success message
				message = i18n.getString("msg.success");
			}
			ajaxViewBean.setText(message);
		} catch (URISyntaxException e) {
			log.error("Invalid URL syntax", e);
			message = i18n.getString("form.submit.error.invalid");
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (MalformedURLException e) {
			log.error("Invalid URL syntax", e);
			message = i18n.getString("form.submit.error.invalid");
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (SSLHandshakeException e) {
			log.error("SSL Handshake error", e);
			message = i18n.getString("form.submit.error.sslhandshake");
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (ParseException e) {
			log.error("No RSS/Atom feed at this URL", e);
			message = i18n.getString("form.submit.error.nofeed");
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (IOException e) {
			// Reached only for IOExceptions that the catches above did not take.
			// MalformedURLException and SSLHandshakeException are subclasses of IOException, so
			// Java requires their catches to come first.
			log.error("Invalid URL", e);
			message = i18n.getString("form.submit.error.noaccess");
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (IllegalArgumentException e) {
			log.error("Illegal Argument", e);
			String lm = e.getLocalizedMessage();
			// Adds the exception's message after a space when there is one. A message "bad id"
			// gives the invalid-input text followed by " bad id"; a null message adds nothing.
			lm = lm != null ? " " + lm : "";
			message = i18n.getString("form.submit.error.invalid") + lm;
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} catch (Throwable e) {
			// Catch-all for any other error thrown by processPackage, saveURL or the steps around
			// them, reported with the unknown-error text.
			log.error("Error occurred", e);
			String lm = e.getLocalizedMessage();
			lm = lm != null ? " " + lm : "";
			message = i18n.getString("form.submit.error.unknown") + lm;
			code = HubConstants.ERROR_PLUGIN_METHOD;
		}

		// Both the success path and the caught-error paths end here, so the final message and code
		// are written to the response.
		ajaxViewBean.setText(message);
		ajaxViewBean.setCode(String.valueOf(code));

		return ajaxViewBean;
	}

	/**
	 * The metadata comes from wrapping the entry in a Widget.
	 */
	public Map<String, String> obtainMetadata(Entry entry) {
		Widget widget = new Widget(entry);
		return widget.getMetadata();
	}

	/**
	 * Checks if a resource with the given name exists for the entry
	 * 
	 * @param name
	 * @param entry
	 * @return
	 */
	protected static boolean findData(String name, Entry entry) {
		// True exactly when the entry has a non-null resource with this name.
		Resource res = entry.getResource(name);
		if (res == null)
			return false;

		return true;
	}

	/**
	 * Process the form
	 * 
	 * @param rdata
	 * @param entry
	 */
	public abstract void processPackage(RequestData rdata, Entry entry);

	/**
	 * Persists the entry. handleUpload treats 0 as success and any other return value as an
	 * authorization failure; thrown exceptions go to its catch blocks.
	 */
	protected abstract int saveURL(RequestData rdata, Entry entry)
			throws Exception;

}
