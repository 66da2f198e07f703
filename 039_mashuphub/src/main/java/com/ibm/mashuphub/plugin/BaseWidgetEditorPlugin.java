package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.ui.UploadFormViewBean;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base editor plugin for widgets. Provides editor for uploading a widget package.
 * 
 */
public class BaseWidgetEditorPlugin extends BaseEditorPlugin {

	/**
	 * Logging mechanism.
	 */
	private static final Log log = LogFactory.getLog(BaseWidgetEditorPlugin.class);

	/**
	 * Render the editor.
	 * 
	 * @param rd the request data
	 * @param entry the current entry
	 * @return the editor content
	 */
	@Override
	public ViewBean renderEditor(RequestData rd, Entry entry) {

		if (log.isDebugEnabled()) {
			log.debug("Entry id = " + entry.getObjectId());
			log.debug("Entry title = " + entry.getTitle());
		}

		String pluginId = getId();

		ResourceBundle i18n = getResourceBundle(rd.getLocale());

		// Initialize the form
		UploadFormViewBean viewBean = new UploadFormViewBean();
		viewBean.setSuffix("form");
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setHelp((i18n != null) ? i18n.getString("form.help")
				: "Specify the location of the Widget package file");

		FormViewBean form = new FormViewBean();
		form.setPluginId(pluginId);
		form.addComponent(viewBean);
		form.setSuffix("form");
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('handleUpload',"
				+ PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_" + form.getSuffix() + ",'iframe');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle((i18n != null) ? i18n.getString("frame.legend")
				: "Upload a Widget package file");
		frame.setPluginId(pluginId);
		frame.setEntry(entry);

		return frame;
	}

	/**
	 * Handle the file upload.
	 * 
	 * @param rdata the request data
	 * @param entry the current entry
	 * @return view bean
	 */
	public ViewBean handleUpload(RequestData rdata, Entry entry) {

		ResourceBundle i18n = getResourceBundle(rdata.getLocale());

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod("done");
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setAction("message");
		if ("iframe".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("iframe");
		}

		try {

			// Process package (could be the whole widget package for direct upload
			// scenarios)
			processPackage(rdata, entry);

			// Update the entry to reflect the widget file that was uploaded
			entry.addAttribute("filename", rdata.getResources().keySet()
					.iterator().next(), getId());
			entry.generateURL(getId());

			// If we reach this point, it's a success
			ajaxViewBean
					.setText((i18n != null) ? i18n.getString("msg.success")
							: "The widget has been successfully uploaded to the catalog.");
		} catch (Exception e) {
			ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
			ajaxViewBean.setText((i18n != null) ? i18n.getString("msg.sys.err")
					: "The system failed to upload the widget file.");
		}

		return ajaxViewBean;
	}

	/**
	 * Obtain and return the metadata for the uploaded widget.
	 * 
	 * @param entry the current entry
	 * @return metadata
	 */
	public Map<String, String> obtainMetadata(Entry entry) {
		Widget widget = new Widget(entry);
		return widget.getMetadata();
	}

	/**
	 * Processes the uploaded package file and adds resources to the entry. For Example: Extract
	 * a zip file, create a new entry resource for each file in the zip, and associate the
	 * resource to the entry.
	 * 
	 * @param rdata The incoming requestData
	 * @param entry The entry associated with the uploaded package
	 */
	public void processPackage(RequestData rdata, Entry entry) {
		return;
	}

	/**
	 * Get the locale specific resource bundle for messages retrieve from property file.
	 * Invocation of this method is needed in interacting with users.
	 * 
	 * @param locale The target locale
	 * @return One of locale specifc resource bundles
	 */
	protected ResourceBundle getResourceBundle(Locale locale) {
		return null;
	}
}
