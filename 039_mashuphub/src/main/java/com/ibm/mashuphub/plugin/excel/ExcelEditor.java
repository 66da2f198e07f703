/*
 * Builds the editing screen for a spreadsheet-backed entry and handles its submit, which stores
 * the feed settings on the entry. renderEditor nests an upload form and a JSP-backed settings bean
 * inside a submit form inside a frame, and prefills the sheet, range and header row from the
 * entry. The form's submit script calls the server method named handleUpload. That method
 * validates the sheet, header row and range parameters, then picks the source resource and records
 * either its URL or its uploaded file name. It checks that the data parses by generating a feed
 * once, discards the result, and returns a JSON response. The attributes it writes are the ones
 * ExcelGenerator.generateFeed reads back.
 */
package com.ibm.mashuphub.plugin.excel;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.i18n.Messages;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the Excel editor.
 */
public class ExcelEditor extends BaseEditor {

    private static final Log log = LogFactory.getLog(ExcelEditor.class);
    /**
     * Both log levels are read once, when the class loads, so the guards on each trace and debug
     * call do not follow a later level change.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();

    /**
     * Builds a view tree of frame, then form, then the upload form and the settings bean. The
     * client renders it, and its submit handler sends the user's choices to handleUpload.
     */
    @Override
    public Object renderEditor(IEditorContext context) throws EditorException {
        if(isTrace) log.trace("ExcelEditorPlugin: Entering renderEditor()");
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg(ExcelMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        
        // Create Basic Editor ViewBean
        BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.excel/excel.jsp");
        bevb.setI18NProperties(ExcelMsgCodes.RESOURCE_BUNDLE_NAME);
        bevb.setEntry(entry);
        // These prefills are the strings handleUpload saved: a number, or "-1" where the user gave
        // nothing, and for range the text typed. They are null on an entry that was never
        // submitted.
        bevb.addAttribute("headerRow", entry.getAttribute("headerRow"));
        bevb.addAttribute("range", entry.getAttribute("range"));
        bevb.addAttribute("sheet", entry.getAttribute("sheet"));

        // Create the upload form.
        UploadFormViewBean upload = new UploadFormViewBean();
        upload.setSuffix("excel");
        upload.setHelp(i18n.getMsg("form.upload.tip"));
        upload.setEntry(entry);

        Map<String,Object> config = new HashMap<String,Object>();
        config.put("i_execution_context_object", context);
        config.put("auth_form_display_type", "auth_form_display_type_popup");

        // The slot name gives each plugin and entry pair its own credential slot. For plugin id
        // "p" and object id "42" it becomes
        // "RequestData_Resource_UploadForm_AuthenticationToken:p:42".
        String slotName = "RequestData_Resource_UploadForm_AuthenticationToken" + ":" + pluginId + ":" + entry.getObjectId();
        config.put("cred_store_slot_name", slotName);

        // If the authentication component fails, the error is only logged and the form is still
        // returned without it.
        try {
            upload.addAuthenticationComponent(config);
        } catch (CoreException e) {
            log.error("Error adding authentication form to the basic contianer view bean", e);
        }

        FormViewBean form = new FormViewBean();
        form.setSuffix("excel"); // Plug-in namespace.
        form.addComponent(upload);
        form.addComponent(bevb);
        
        form.setLabel(i18n.getMsg("form.submit.label"));
        // With client name "me" and client id "c1" this yields "me.invokeServer('handleUpload',
        // c1_excel,'iframe');". The second argument is built from the form suffix "excel" set
        // above, so changing that suffix changes the client identifier referenced here.
        form.setOnsubmit(context.getClientMe() + ".invokeServer('handleUpload', " + context.getClientId() + "_" + form.getSuffix() + ",'iframe');");
        form.setEntry(entry);

        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getMsg("frame.title"));
        frame.setEntry(entry);
        frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_excel.htm");
        if(isTrace) log.trace("ExcelEditorPlugin: Exiting renderEditor()");
        return frame;
    }

    /**
     * Reached through the submit script built in renderEditor. Each validation failure returns at
     * once with ERROR_PLUGIN_METHOD and a localized "messageId: text" message. Every other
     * outcome, whether success, a bad extension or a generation error, falls through to the single
     * response built at the end.
     */
    public Object handleUpload(IEditorContext context) throws EditorException {
        if(isTrace) log.trace("ExcelEditorPlugin: Entering handleUpload()");
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg(ExcelMsgCodes.RESOURCE_BUNDLE_NAME, context.getLocale());
        IEntry entry = context.currentEntry();

        // Create the view bean to be returned.
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        // The method and action defaults hold for every outcome; only the code and text vary by
        // path.
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);    // Default for UI showing JSON result.
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
        // Iframe transport is used only when the request's transport parameter is exactly
        // "iframe", which is the value the renderEditor submit script passes.
        if("iframe".equals(request.getParameter("transport"))) {
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
        }

        // Status tracking.
        String message = "";
        // A successful run keeps MESSAGE_CONTENT, and any handled failure below replaces it with
        // ERROR_PLUGIN_METHOD.
        int code = HubConstants.MESSAGE_CONTENT;

        // Create a new generator instance.
        AtomGenerator generator = new AtomGenerator();

        try {
            // Look up the sheet default.
            int sheet = -1;
            // A blank or missing sheet stays at -1. " 2 " is trimmed and parsed to 2, while "abc"
            // throws and returns the sheet error response.
            String param = context.getRequestContext().getParameter("sheet");
            if(param != null && !"".equals(param)) {
                try {
                    sheet = Integer.parseInt(param.trim());
                } catch (Exception e) {
                    String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_SHEET, "E");
                    message = messageId + ": " + i18n.getString(messageId);
                    if(isDebug) log.debug(message, e);
                    ajaxViewBean.setText(message);
                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                    if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                    return ajaxViewBean;
                }
            }
            // Attributes are written as each one validates. A later failure, such as a bad range,
            // therefore leaves the earlier sheet and header row values already set on the entry.
            entry.addAttribute("sheet", String.valueOf(sheet));

            // Look up the header row default.
            int headerRow = -1;
            String title = context.getRequestContext().getParameter("headerRow");
            if(title != null && !"".equals(title)) {
                try {
                    headerRow = Integer.parseInt(title.trim());
                } catch (Exception e) {
                    String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_HEADER, "E");
                    message = messageId + ": " + i18n.getString(messageId);
                    if(isDebug) log.debug(message, e);
                    ajaxViewBean.setText(message);
                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                    if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                    return ajaxViewBean;
                }
            }
            entry.addAttribute("headerRow", String.valueOf(headerRow));

            // Look up the range default.
            String arange = "-1";
            // "-1" is the stored marker for "no range", and the generator skips building a Range
            // when it sees it. A non-blank range is validated only by whether the Range
            // constructor accepts it, and a rejection returns the range error.
            Range range = null;
            param = context.getRequestContext().getParameter("range");
            param = (param != null) ? param.trim() : null;
            if(param != null && param.length() > 0) {
                try {
                    range = new Range(param);
                    arange = param;
                } catch (Exception e) {
                    String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_RANGE, "E");
                    message = messageId + ": " + i18n.getString(messageId);
                    if(isDebug) log.debug(message, e);
                    ajaxViewBean.setText(message);
                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                    if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                    return ajaxViewBean;
                }
            }
            entry.addAttribute("range", arange);

            // Take the first resource that is not the generated feed.
            IResource res = null;
            // Every key other than "__mhub_generated_feed" is a candidate, because that key holds
            // the cached feed rather than spreadsheet data. The first non-null resource found, in
            // the map's iteration order, is used.
            for(String key : context.getResources().keySet()) {
                if("__mhub_generated_feed".equals(key)) {
                    continue;
                } else {
                    res = context.getResources().get(key);
                    if(res != null) break;
                }
            }
            if(res == null) {
                String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_FILE_NONE, "E");
                message = messageId + ": " + i18n.getString(messageId);
                if(isDebug) log.debug(message);
                ajaxViewBean.setText(message);
                ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                return ajaxViewBean;
            }

            // Look up the file name and save to atom entry.
            String filename = null;
            // For a URL source, the typed URL is treated as the file name and saved as "url".
            // Otherwise the uploaded resource's own name is saved as "filedata".
            if("url".equals(context.getRequestContext().getParameter("uploadOption"))) {
                filename = context.getRequestContext().getParameter("url");
                entry.addAttribute("url", filename);
            } else {
                filename = res.getFilename();
                entry.addAttribute("filedata", filename);
            }
            // A name that is blank after trimming is rejected, while a null name passes this
            // check.
            if(filename != null) {
                filename = filename.trim();
                if("".equals(filename)) {
                    String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_FILE_NAME, "E");
                    message = messageId + ": " + i18n.getString(messageId);
                    if(isDebug) log.debug(message);
                    ajaxViewBean.setText(message);
                    ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
                    if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                    return ajaxViewBean;
                }
            }
            if(isDebug) log.debug("Excel file name: " + filename);
            
            // Verify file extension
            entry.addAttribute("uploadOption", context.getRequestContext().getParameter("uploadOption"));
            // The extension is checked only when uploadOption is exactly "upload", and the check
            // ignores case. "Data.XLS" passes, but "data.xlsx" fails because it does not end in
            // ".xls". Failing here sets the error code without returning early, so the generic
            // response below carries the message.
            if("upload".equals(context.getRequestContext().getParameter("uploadOption")) && !filename.toLowerCase().endsWith(".xls")) {
                String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_FILEFORMAT_EXTENSION, "E");
                message = messageId + ": " + i18n.getString(messageId);
                if(isDebug) log.debug(message);
                code = HubConstants.ERROR_PLUGIN_METHOD;
            } else {
                // Retrieve the raw data for generation.
                byte[] data = res.getBytes();

                // Generate the feed to verify data can be parsed.
                try {
                    // This is a dry run to prove the bytes parse with the chosen range, header row
                    // and sheet; the result is disposed and never stored. Clearing data drops this
                    // method's reference to the raw bytes before cleanup.
                    IFeedContent fc = generator.generateAtomFromExcelFile(data, range, headerRow, sheet, entry, Integer.MAX_VALUE);
                    data = null;
                    // A missing result or feed is turned into a GeneratorException with the
                    // unknown code, so it takes the same error path as a parse failure.
                    if (fc == null || fc.getFeed() == null) {
                    	if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
                        throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_UNKNOWN);
                    }
                    fc.dispose();
                    fc = null;
                    
					if (res != null) {
						// Remove any old resources that are no longer used.
						Map<String, IResource> resources = entry.getResources();
						// Every entry resource whose file name differs from the chosen source is
						// deleted. That includes a cached feed, which the generator stores under
						// the name "__mhub_generated_feed", so the next generateFeed call rebuilds
						// it from the new settings.
						for (IResource res_old : resources.values()) {
							if (res.getFilename().equals(res_old.getFilename())) {
								continue;
							}
							entry.deleteResource(res_old.getFilename());
						}
					}
                    
                    message = i18n.getString("form.submit.success.xls");
                } catch (GeneratorException e) {
                    // The generator's own error code selects the message, so each parse problem
                    // reports its specific text.
                    String messageId = ExcelMsgCodes.getMessageId(e.getCode(), "E");
                    message = messageId + ": " + i18n.getString(messageId);
                    log.error(message, e);
                    code = HubConstants.ERROR_PLUGIN_METHOD;
                }
            }
        } catch(Throwable e) {
            // Any other failure in the steps above, including an unchecked exception from Range or
            // resource access, is reported as the unknown error.
            String messageId = ExcelMsgCodes.getMessageId(ExcelMsgCodes.EXCEL_ERROR_UNKNOWN, "E");
            message = messageId + ": " + i18n.getString(messageId);
            log.error(message, e);
            code = HubConstants.ERROR_PLUGIN_METHOD;
        }

        // Send back to client.
        ajaxViewBean.setCode(String.valueOf(code));
        ajaxViewBean.setText(message);
        if(isTrace) log.trace("ExcelEditorPlugin: Exiting handleUpload()");
        return ajaxViewBean;
    }
}
