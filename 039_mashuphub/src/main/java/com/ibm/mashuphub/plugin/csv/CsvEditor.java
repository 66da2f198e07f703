/*
 * Provides the CSV feed's configuration screen and the server handler that accepts its submission.
 * renderEditor nests an upload form with an authentication popup and the csv.jsp settings view
 * inside a form, inside a frame. The form's submit script calls handleUpload over an iframe
 * transport. handleUpload reads the delimiter, header row and upload option and stores them as
 * entry attributes. It then picks the uploaded resource, checks its name or mimetype and its first
 * two rows, and runs a full Atom generation to surface errors before deleting the entry's other
 * resources. Results go back as a JSON response bean carrying a code and a localized message.
 */
package com.ibm.mashuphub.plugin.csv;

import au.com.bytecode.opencsv.CSVReader;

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

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Editor capabilities for CSV feed.
 *
 */
public class CsvEditor extends BaseEditor {

	/**
	 * Package copyright
	 *
	 * @return A copyright string
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(CsvEditor.class);
	/**
	 * Both levels are read once, when the class loads, so later changes to the logging
	 * configuration do not switch this class's debug or trace output on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	/**
	 * Returns an editting view for the feed. This view allows a user to
	 * visually configure the feed.
	 * @return An Object that contains the editing view.
	 * @throws EditorException
	 */
	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
		if (isTrace) log.trace("CsvEditor: Entering renderEditor()");

		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.csv.nls.csv", context.getLocale());
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();

		// Main editor
		BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.csv/csv.jsp");
		bevb.setI18NProperties("com.ibm.mashuphub.plugin.csv.nls.csv");
		bevb.setEntry(entry);
		// The key is spelled delimter here, in handleUpload and in CsvGenerator, so the saved
		// delimiter only round-trips while all of these use the same spelling.
		bevb.addAttribute("delimter", entry.getAttribute("delimter"));
		bevb.addAttribute("headerRow", entry.getAttribute("headerRow"));
		// The flags are derived from the stored delimiter: a saved "\t" gives tab=true and
		// space=false, and a saved "," gives false for both.
		bevb.addAttribute("tab", "\t".equals(entry.getAttribute("delimter")));
		bevb.addAttribute("space", " ".equals(entry.getAttribute("delimter")));

		// Upload form
		UploadFormViewBean upload = new UploadFormViewBean();
		upload.setSuffix("csv");
		upload.setHelp(i18n.getMsg("form.upload.tip"));
		upload.setEntry(entry);
		
		// Authentication component
		Map<String, Object> config = new HashMap<String,Object>();
		config.put( "i_execution_context_object", context );
		config.put( "auth_form_display_type", "auth_form_display_type_popup" );
		// The slot name joins the plugin id and the entry's object id, so plugin p and entry 42
		// give RequestData_Resource_UploadForm_AuthenticationToken:p:42, and each entry gets a
		// distinct credential slot.
		String slotName = "RequestData_Resource_UploadForm_AuthenticationToken:" + pluginId + ":" + entry.getObjectId();
		config.put("cred_store_slot_name", slotName);
		try {
			upload.addAuthenticationComponent(config);
		} catch (CoreException e) {
			log.error("Error adding authentication form to the basic contianer view bean", e);
		}

		FormViewBean form = new FormViewBean();
		form.setSuffix("csv");
		// Components are added in this order, so the upload section comes before the CSV settings
		// view within the form.
		form.addComponent(upload);
		form.addComponent(bevb);
		form.setLabel(i18n.getMsg("form.submit.label"));
		// The script passes the element id clientId_csv (client id plus the form suffix) and the
		// transport 'iframe'; handleUpload looks for that transport value to answer in iframe
		// form.
		form.setOnsubmit(context.getClientMe() + ".invokeServer('handleUpload', " + context.getClientId() + "_" + form.getSuffix() + ",'iframe');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getMsg("frame.title"));
		frame.setEntry(entry);
		// The frame is the outermost bean and is what the caller receives; the form and its two
		// components are reached only through it.
		frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_csv.htm");

		if (isTrace) log.trace("CsvEditor: Exiting renderEditor()");
		return frame;
	}

	/**
	 * Process the feed configuration submitted by the user.
	 */
	public Object handleUpload(IEditorContext context) throws EditorException {
		// Each check below that fails sets ERROR_PLUGIN_METHOD and a localized message and returns
		// at once. Later steps can therefore assume a chosen resource, a usable filename and at
		// least one parsed row.
		if (isTrace) log.trace("CsvEditor: Entering handleUpload()");

		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.csv.nls.csv", context.getLocale());
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		// The response defaults to a done/message reply; only its code and text vary between
		// success and the error returns.
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(request.getParameter("transport")))
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);

		AtomGenerator generator = new AtomGenerator();

		// The code starts as success and is replaced by ERROR_PLUGIN_METHOD on every failure path,
		// including the final Throwable handler.
		int code = HubConstants.MESSAGE_CONTENT; // success
		String message = "";
		IResource res = null;
		IEntry entry = context.currentEntry();

		try {
			//delimiter
			String delimiter = ",";
			// Precedence: isTabDelmiter "yes" (any case) gives a tab, and exactly "space" gives a
			// blank. Otherwise the trimmed delimter parameter is used, unless it is empty, which
			// keeps ",". For example, " ; " becomes ";".
			String param = request.getParameter("delimter", ",");
			String isTabDelimiter = request.getParameter("isTabDelmiter", "no");
			if (isTabDelimiter.equalsIgnoreCase("yes")) {
				delimiter = "\t";
			} else if (isTabDelimiter.equals("space")) {
				delimiter = " ";
			} else if (param != null) {
				param = param.trim();
				if (!"".equals(param)) {
					delimiter = param;
				}
			}
			// The attribute is written before any validation, so a submission rejected further
			// down still leaves the new delimiter and header row on the entry.
			entry.addAttribute("delimter", delimiter);

			//header row
			int headerRow = -1;
			// A missing or empty headerRow keeps -1. "2" becomes 2, while "abc" ends the request
			// with the header error.
			String title = request.getParameter("headerRow");
			if (title != null && !"".equals(title)) {
				try {
					headerRow = Integer.parseInt(title.trim());
				} catch (Exception e) {
					String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_HEADER, "E");
					message =  messageId + ": " + i18n.getMsg(messageId);
					if (isDebug)   log.debug(message + " Failed title row: " + title);
					code = HubConstants.ERROR_PLUGIN_METHOD;
					ajaxViewBean.setCode(String.valueOf(code));
					ajaxViewBean.setText(message);
					if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
					return ajaxViewBean;
				}
			}
			entry.addAttribute("headerRow", String.valueOf(headerRow));
			
			//get the resource
			Iterator<String> ite = context.getResources().keySet().iterator();
			// The first non-null resource of the request is taken, skipping the key
			// __mhub_generated_feed, which CsvGenerator uses for its cached feed.
			while(ite.hasNext()) {
				String resId = ite.next();
				if ("__mhub_generated_feed".equals(resId)){
					continue;
				}
				res = context.getResources().get(resId);
				if (res != null) {
					break;
				}
			}
			
			if (res == null) {
				String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_NONE, "E");
				message =  messageId + ": " + i18n.getMsg(messageId);
				if (isDebug)   log.debug(message);
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			}
			
			//filename
			String filename = null;
			String uploadOption = request.getParameter("uploadOption");
			// With the url option the remembered name is the URL parameter; otherwise it is the
			// uploaded resource's filename, stored under filedata.
			if ("url".equals(uploadOption)) {
				filename = request.getParameter("url");
				entry.addAttribute("url", filename);
			} else {
				filename = res.getFilename();
				entry.addAttribute("filedata", filename);
			}

			if (filename != null) {
				filename = filename.trim();
				// A name that is blank after trimming, such as "  ", is rejected; a null name
				// skips this check.
				if ("".equals(filename)){
					String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_NAME, "E");
					message =  messageId + ": " + i18n.getMsg(messageId);
					if (isDebug)   log.debug(message + " Failed filename: " + filename);
					code = HubConstants.ERROR_PLUGIN_METHOD;
					ajaxViewBean.setCode(String.valueOf(code));
					ajaxViewBean.setText(message);
					if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
					return ajaxViewBean;
				}
			}
			
			// Uploads are judged by a case-sensitive .csv or .txt ending. Every other option is
			// judged by the resource's mimetype through isCommonCsvMimetype.
			if ("upload".equals(uploadOption)) {
				if (!(filename.endsWith(".csv") || filename.endsWith(".txt"))){
					String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_BAD_DATA, "E");
					message =  messageId + ": " + i18n.getMsg(messageId);
					if (isDebug)   log.debug(message + " Uploaded file must have extension .csv or .txt");
					code = HubConstants.ERROR_PLUGIN_METHOD;
					ajaxViewBean.setCode(String.valueOf(code));
					ajaxViewBean.setText(message);
					if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
					return ajaxViewBean;
				}
			} else {
				//check for alternative but common CSV mimetypes
				if (!isCommonCsvMimetype(res.getMimetype())) {
					String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_BAD_DATA, "E");
					message =  messageId + ": " + i18n.getMsg(messageId);
					if (isDebug)   log.debug(message + " mimetype " + res.getMimetype() + " is not an accepted csv mimetype.");
					code = HubConstants.ERROR_PLUGIN_METHOD;
					ajaxViewBean.setCode(String.valueOf(code));
					ajaxViewBean.setText(message);
					if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
					return ajaxViewBean;
				}
			}
			
			entry.addAttribute("uploadOption", request.getParameter("uploadOption"));

			String csvdata = null;
			byte[] content = res.getBytes();
			
			try {
				// The bytes are decoded by BOM or charset detection, falling back to the platform
				// default charset if the BOM's charset is unsupported. After trimming, carriage
				// returns are stripped, so CRLF rows parse like LF rows.
				csvdata = CsvGenerator.getDecodedString(content).trim();
			} catch (UnsupportedEncodingException uex) {
				log.warn("Encoding determined by BOM was not supported: " + uex.toString());
				csvdata = new String(content).trim();
			}
			
			//remove unnecessary chars
			csvdata = csvdata.replace("\r", "");

			if (isDebug) log.debug("Csv data collected: \n" +
					"isTabDelimiter: " + isTabDelimiter + "\n" +
					"Delimiter: " + delimiter + "\n" +
					"Header row: " + String.valueOf(headerRow) + "\n" +
					"Upload option: " + uploadOption + "\n" +
					"Filename: " + filename + "\n" +
					"Content type: " + res.getMimetype() );

			//verify the first two rows exist and have the same number of columns
			CSVReader reader = new CSVReader(new StringReader(csvdata), delimiter.charAt(0), '"');
			// Only the first character of the delimiter reaches the reader, with double quote as
			// the quote character. A delimiter of ";;" therefore parses as ';'.
			String[] firstRow = reader.readNext();
			// A non-null row of zero columns counts as bad data.
			if (firstRow != null && firstRow.length == 0) {
				String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_BAD_DATA, "E");
				message =  messageId + ": " + i18n.getMsg(messageId);
				if (isDebug)   log.debug(message + " Failed row validation, row contents: " + firstRow);
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			}
			
			String[] secondRow = reader.readNext();
			
			// Empty data always fails. A single row fails only when a header row was given,
			// because then a data row is required after it.
			if (firstRow == null || (headerRow != -1 && secondRow == null)) {
				String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_NODATA, "E");
				message =  messageId + ": " + i18n.getMsg(messageId);
				if (isDebug)   log.debug(message + " first or second row of csv file is null");
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			}
			
			// Only the first two rows are compared. "a,b\n1,2,3" gives 2 versus 3 columns and is
			// rejected; later rows are not checked here.
			if (firstRow != null && (secondRow != null && firstRow.length != secondRow.length)) {
				String messageId =  CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_FILE_BAD_DATA, "E");
				message =  messageId + ": " + i18n.getMsg(messageId);
				if (isDebug)   log.debug(message + " Failed row validation - number of columns are mismatched");
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			}
								
			// No problems detected.  Continue with feed generation.
			content = null; // No longer need the bytes and we can encourage GC

			try {
				// Integer.MAX_VALUE asks for every row, so any row the generator cannot handle
				// raises an error now. The produced content is only disposed and is not kept.
				IFeedContent fc = generator.generateAtomFromCSVFile(csvdata, headerRow, delimiter, entry, Integer.MAX_VALUE);
				csvdata = null;  // Encourage garbage collection.
				if (fc != null) {
					fc.dispose();
					fc = null;
				}
			} catch (GeneratorException ex) {
				String messageId =  "";
				try {
					// The exception's code is turned into a message id; if that lookup or its
					// message fails, the unknown-error message is used instead.
					messageId = CsvMsgCodes.getMessageId(ex.getCode(), "E");
					message =  i18n.getDisplayableMsg(messageId);
				} catch (Exception e) {
					messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
					message =  i18n.getDisplayableMsg(messageId);
				}
				log.error(message, ex);
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			} catch (Exception ex) {
				String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
				message =  i18n.getDisplayableMsg(messageId);
				log.error(message, ex);
				code = HubConstants.ERROR_PLUGIN_METHOD;
				ajaxViewBean.setCode(String.valueOf(code));
				ajaxViewBean.setText(message);
				if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
				return ajaxViewBean;
			}
			
			// Clean up previously uploaded resources
			if (res != null) {
				// Every entry resource whose filename differs from the newly chosen one is
				// deleted. This includes a cached feed filed as __mhub_generated_feed, so the next
				// generation rebuilds it.
				java.util.Map<String, IResource> resources = entry.getResources();
				java.util.Iterator<IResource> ri = resources.values().iterator();
				
				while(ri.hasNext()){
					IResource res_old = ri.next();
					
					if (res.getFilename().equals(res_old.getFilename())) {
						// Don't remove this resource.
						continue;
					}
					entry.deleteResource(res_old.getFilename());					
				}
			}			
			
			// The success message is given the first row's column count and a second argument
			// fixed at 0.
			message = i18n.getMsg("form.submit.success.csv", Integer.valueOf(firstRow.length), Integer.valueOf(0));
			
		} catch (Throwable e) {
			// Anything thrown outside the inner handlers, such as a runtime error while
			// validating, ends here and falls through to the shared response below.
			String messageId = CsvMsgCodes.getMessageId(CsvMsgCodes.CSV_ERROR_UNKNOWN, "E");
			message = i18n.getDisplayableMsg(messageId);
			log.error("Unknown processing error: " + message, e);
			code = HubConstants.ERROR_PLUGIN_METHOD;
		}
		
		ajaxViewBean.setCode(String.valueOf(code));
		ajaxViewBean.setText(message);
		if (isTrace)   log.trace("CsvEditor: Exiting handleUpload()");
		return ajaxViewBean;
	}

	/**
	 * Returns false for null. Otherwise any parameters after ';' are dropped and the rest is
	 * compared, ignoring case, with eight accepted CSV-like types.
	 */
	private boolean isCommonCsvMimetype(String mtype) {
		// For "text/csv; charset=UTF-8" the index is 8, leaving "text/csv". A ';' at position 0 is
		// not stripped, so such a value never matches.
		int index = mtype == null ? -1 : mtype.indexOf(';');
		if (index > 0) {
			mtype = mtype.substring(0, index);
		}
		if ( mtype != null &&
			 ( mtype.equalsIgnoreCase("text/csv") ||
			   mtype.equalsIgnoreCase("application/csv") ||
			   mtype.equalsIgnoreCase("text/plain") ||
			   mtype.equalsIgnoreCase("application/vnd.ms-excel") ||
			   mtype.equalsIgnoreCase("application/vnd.msexcel") ||
			   mtype.equalsIgnoreCase("application/excel") ||
			   mtype.equalsIgnoreCase("text/anytext") ||
			   mtype.equalsIgnoreCase("text/comma-separated-values") ) ) {
			return true;
		}
		return false;
	}
}
