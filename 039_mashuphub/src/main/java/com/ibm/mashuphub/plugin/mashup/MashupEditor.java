/*
 * Serves the mashup editor plugin. Two methods fill view beans for the editor pages. The other
 * handlers build a MashupObject from the entry and the request, call one operation on it, and
 * return the result as bytes inside AjaxContent. Most handlers catch every Throwable, log it and
 * send back error XML instead of throwing. store has the longest path: it rejects edits the
 * entry's timestamp check refuses, titles new entries, stores the model, then refreshes the
 * timestamp, may record a revision and copies the data to tmp tables. install and uninstall
 * delegate to MashupInstaller and only log failures.
 */
package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MashupEditor extends BaseEditorPlugin {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software Ltd.\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software Ltd. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";
	}

	/**
	 * One logger for all handlers; each catch block logs the message and the full stack trace.
	 */
	private static final Log log = LogFactory.getLog(MashupEditor.class);

	// the translator is instantiated once for its side effects
	static {
		// Runs once, when the class is initialised, and keeps no reference. If the DMBTranslator
		// constructor throws, class initialisation fails and no handler of this class can run.
		new DMBTranslator();
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseEditorPlugin#renderEditor(com.ibm.mashuphub.model.RequestData, com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {
		// create the ViewBean for the editor
		MashupViewBean viewBean = new MashupViewBean();
		viewBean.setEntry(entry);

		// retrieve the current user
		viewBean.setCurrentUser(rdata.getUsername());

		// retrieve resources path
		viewBean.setResourcesPath(MashupUtils.getResourceUrl(rdata));

		return viewBean;
	}

	/**
	 * Sets the same three fields as renderEditor, but fills a MashupEditorViewBean, whose JSP path
	 * points at mashupeditor.jsp.
	 */
	public ViewBean render(RequestData rdata, Entry entry) {
		// create the ViewBean for the mashup editor page
		MashupEditorViewBean viewBean = new MashupEditorViewBean();
		viewBean.setEntry(entry);

		// retrieve the current user
		viewBean.setCurrentUser(rdata.getUsername());

		// retrieve resources path
		viewBean.setResourcesPath(MashupUtils.getResourceUrl(rdata));

		return viewBean;
	}

	public AjaxContent load(RequestData rdata, Entry entry) {
		String inputModel = "";
		String result = "";
		try {
			IMashable mObj = new MashupObject(entry, getId(), rdata);
			// A null model is treated as nothing stored yet: object XML is then built with a null
			// input model and a null runtime model.
			inputModel = mObj.load();

			if (inputModel != null) {

				// build the object XML from the loaded input model
				result = MashupUtils.buildObjectXml(rdata, entry, getId(),
						inputModel, mObj.getRuntimeModel());

			} else {
				// return empty object XML
				result = MashupUtils.buildObjectXml(rdata, entry, getId(), null, null);
			}

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			result = MashupUtils.buildErrorXml(ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);
			result = MashupUtils.buildErrorXml(t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}
	
	private void updateEntryTitle(String objectId, String title) throws MashupException {
		// Does nothing when the id or title is null or the title is empty, so a new entry with a
		// blank title keeps its current title.
		if(null == objectId || null == title || title.equals(""))
			return;
		
		ObjectTable ot = new ObjectTable();
		try {
			ot.updateTitle(objectId,title);
		} catch (HubException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			// The ObjectTable failure is rethrown under message key CDHED0103E. Inside store the
			// outer catch turns it into error XML.
			throw new MashupException("CDHED0103E", ex);
		}
	}
	
	private void updateEntryTimestamp(String objectId) throws MashupException {
		// A null id skips the update silently. updateTitle and updateTimestamp failures are
		// wrapped under the same key.
		if(null == objectId)
			return;
		
		ObjectTable ot = new ObjectTable();
		try {
			ot.updateTimestamp(objectId);
		} catch (HubException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
			throw new MashupException("CDHED0103E", ex);
		}
	}

	public AjaxContent store(RequestData rdata, Entry entry) {
		String inputModel = MashupUtils.getModelParameter(rdata);
		String storemode = MashupUtils.getStoreModeParameter(rdata);

		String savemode = MashupUtils.getSaveModeParameter(rdata);
		String title = MashupUtils.getTitleParameter(rdata);

		// Read once, before anything is stored, and reused for both the title decision and the
		// revision decision.
		boolean isNew = !entry.isSaved();

		String result = "";

		// store mode: 0 = raw, 1 = default, 2 = verify only
		int mode = 1;
		// Matching is exact and case-sensitive, so "Verify" or an unknown value gives mode 1, just
		// as a missing parameter does.
		if (storemode != null) {
			if (storemode.equals("raw")) {
				mode = 0;
			}
			else if (storemode.equals("verify"))
			{
				mode = 2;
			}
		}

		try {
			String objectId = entry.getObjectId();

			// check whether the entry was modified by other session
			// (skip checking in verify mode)
			if((mode != 2) && (ObjectHelper.checkRejectUpdate(objectId, entry.getTimestamp()))) {
				log.error("Failed to update the " + objectId + " object. The entry was modified.");
				// Builds the error from controller message number 55, type "E", in the request's
				// locale, instead of object XML.
				return buildAjaxContentForControllerError(55, "E", rdata.getLocale());
			}
			
			// a new entry takes the title passed with the request
			if(isNew) {
				try {
					updateEntryTitle(objectId,title);
				} catch(MashupException ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
					// After this log, the outer catch logs the error again and builds error XML,
					// so a failed title update stops the store before the model is saved.
					throw ex;
				}
			}		
			
			RevisionsTable rt = new RevisionsTable();
			rt.isFirstRevision(objectId);

			// Generates the entry's URL from the plugin id before the mashup object is built from
			// the entry.
			entry.generateURL(getId());

			IMashable mObj = new MashupObject(entry, getId(), rdata);

			// a compile error is reported only after the model data has been saved
			MashupException mashupCompileError = null;
			try {
				mObj.store(inputModel, mode);
			} catch(MashupException mEx) {
				// In verify mode the error goes straight to the outer catch. No persistence step
				// would run anyway.
				if(mode == 2)
					throw mEx;

				// An error with key CDHED0104E also aborts at once, so the timestamp, revision and
				// tmp tables stay as they were. Any other store error is held and the persistence
				// steps still run.
				if(mEx.getMsgKey().equals("CDHED0104E"))
					throw mEx;
				mashupCompileError = mEx;
			}

			if(mode != 2) {
				// update timestamp
				updateEntryTimestamp(objectId);
				
				// save a revision for an existing entry
				if(!isNew && "SAVE".equals(savemode)) {
					RevisionsTable revTable = new RevisionsTable();
					revTable.setRevision(objectId);
				}

				// copy object data to tmp tables
				ObjectHelper.copyObjectDataToTmpTables(objectId, entry.getCreatorId(), null);
			}

			// The held error reaches the outer catch only after the timestamp, revision and
			// tmp-table steps. The client gets error XML even though those steps ran.
			if(mashupCompileError != null)
				throw mashupCompileError;

			// On success the XML echoes the model sent in the request rather than reloading it,
			// together with the object's runtime model.
			result = MashupUtils.buildObjectXml(rdata, entry, getId(),
					inputModel, mObj.getRuntimeModel());

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	public AjaxContent cloneObject(RequestData rdata, Entry entry) {
		String result = "";
		try {
			IMashable mObj = new MashupObject(entry, getId(), rdata);

			// The cast must succeed; a ClassCastException lands in the Throwable catch below.
			MashupObject cloneObj = (MashupObject) mObj.cloneObject();
			// update the entry's URL from the clone's base URL
			entry.generateURL(cloneObj.getBaseUrl(), getId());

			result = MashupUtils.buildObjectXml(rdata, cloneObj.getEntry(),
					getId(), cloneObj.getInputModel(),
					mObj.getRuntimeModel());

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	public AjaxContent preview(RequestData rdata, Entry entry) {
		String uiXml = MashupUtils.getModelParameter(rdata);

		// Built outside the try, so a failure in the constructor reaches the caller instead of
		// becoming error XML.
		IMashable mObj = new MashupObject(entry, getId(), rdata);

		MashupResult mResultObj = null;
		String result = "";
		try {
			mResultObj = mObj.preview(uiXml, rdata.getAllParameters());
			// The preview result string is returned as it is, without object-XML wrapping.
			result = mResultObj.getResult();

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	public AjaxContent execute(RequestData rdata, Entry entry) {
		String uiXml = MashupUtils.getModelParameter(rdata);

		IMashable mObj = new MashupObject(entry, getId(), rdata);

		MashupResult mResultObj = null;
		String result = "";

		String mimeType = "";
		try {
			mimeType = entry.getMimetype();
		}
		catch(HubException e)
		{
			// If the entry's mimetype cannot be read, the error path falls back to XML.
			mimeType = "application/xml";
		}
		try {
			mResultObj = mObj.exec(uiXml, rdata.getAllParameters());
			result = mResultObj.getResult();

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);
			// For example, an entry typed "application/json" gets its error converted to JSON and
			// sent as application/json. If the conversion returns null, the XML error is kept.
			if(mimeType.contains("/json"))
			{
				String tmp = MashupUtils.convertXmlErrorToJson(result);
				if(tmp != null)
				{
					result = tmp;
					mimeType = "application/json";
				}
			}
			else
				mimeType = "application/xml";

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
			if(mimeType.contains("/json"))
			{
				String tmp = MashupUtils.convertXmlErrorToJson(result);
				if(tmp != null)
				{
					result = tmp;
					mimeType = "application/json";
				}
			}
			else
				mimeType = "application/xml";
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		// mResultObj is set only once exec has returned. If getResult then throws, the result's
		// own mime type is still sent, alongside the error body.
		if(mResultObj != null)
			return new AjaxContent(content, mResultObj.getMimeType());
		else
			return new AjaxContent(content, mimeType);
	}

	public AjaxContent getObjectList(RequestData rdata, Entry entry) {
		// Ignores both arguments and always returns an empty OBJECTS element; close below does the
		// same.
		byte[] content = MashupUtils.getBytesFromContent("<OBJECTS/>");
		return new AjaxContent(content);
	}

	public AjaxContent close(RequestData rdata, Entry entry) {
		byte[] content = MashupUtils.getBytesFromContent("<OBJECTS/>");
		return new AjaxContent(content);
	}

	public AjaxContent versioninfo(RequestData rdata, Entry entry) {
		// There is no try here, so a failure in getVersionInfo reaches the caller instead of
		// becoming error XML.
		byte[] content = MashupUtils.getBytesFromContent(
				MashupUtils.getVersionInfo());
		return new AjaxContent(content);
	}

	public AjaxContent functionsinfo(RequestData rdata, Entry entry) {
		String result = "";
		try {

			MashupObject mObj = new MashupObject(entry, getId(), rdata);

			result = mObj.getDamiaFunctionsInfo();
		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

			result = MashupUtils.buildErrorXml(ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);

			result = MashupUtils.buildErrorXml(t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	/**
	 * On success the body is empty.
	 */
	public AjaxContent handleAnnotatorsUpload(RequestData rdata, Entry entry) {
		String result = "";

		try {
			MashupObject.addAnnotators(rdata);
		} catch (Throwable e) {
			Throwable t = e;
			// Unwraps only one level of cause, so the message shown belongs to the direct cause
			// when there is one.
			Throwable cause = t.getCause();
			if (cause != null) {
				t = cause;
			}
			String errMsg = t.getLocalizedMessage();
			if (errMsg == null) {
				errMsg = "null";
			}

			MashupException mex = new MashupException("CDHED0701E", errMsg);
			// The error body is the plain string "msgId:message", not XML. The literal "null"
			// stands in when the cause has no message.
			result = mex.getMsgId() + ":" + mex.getLocalizedMessage();
			log.error(result, t);
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	/**
	 * Reads udfPkgAction, pkgName and remoteAction. add, delete and replace return an empty body
	 * on success. Only getPkgNames returns data.
	 */
	public AjaxContent udfPkgAdminAction(RequestData rdata, Entry entry) {

		String result = "";
		boolean returnErrorStr = true;  // errors are returned as a string unless cleared below

		try {

			String action = "";
			String pkgName = "";
			boolean isRemoteAction = false;
			// With null request data the action stays empty and falls through to the CDHED0761E
			// error below.
			if (rdata != null) {
				action = rdata.getParameter("udfPkgAction");
				if (action == null) {
					action = "";
				}

				pkgName = rdata.getParameter("pkgName");

				String remoteAction = rdata.getParameter("remoteAction");
				// Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1"
				// count as false.
				isRemoteAction = (remoteAction != null ? Boolean.valueOf(remoteAction).booleanValue() : false);

			}

			if (action.equals("getPkgNames")) {
				// Cleared before the call, so if listing package names fails the body is empty
				// rather than an error string.
				returnErrorStr = false;
				result = MashupObject.getUdfPackageNames();
			} else if (action.equals("add")) {
				MashupObject.installUdfPkg(rdata, pkgName, isRemoteAction);		
			} else if (action.equals("delete")) {
				MashupObject.deleteUdfPackage(pkgName, isRemoteAction);
			} else if (action.equals("replace")) {
				MashupObject.replaceUdfPackage(pkgName, rdata, isRemoteAction);
			} else {
				throw new MashupException("CDHED0761E", action);
			}

		} catch (MashupException mex) {
			log.error("Error occurred: " + mex.getMessage(), mex);
			if (returnErrorStr) {
				result = MashupUtils.buildErrorString(mex);
			}

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);
			// Any error that is not a MashupException is replaced by a MashupException with key
			// CDHED0764E, so its details reach only the log.
			MashupException mex = new MashupException("CDHED0764E", t);	// generic error message
			if (returnErrorStr) {
				result = MashupUtils.buildErrorString(mex);
			}
		}

		byte[] content = MashupUtils.getBytesFromContent(result);
		return new AjaxContent(content);
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseEditorPlugin#install()
	 */
	@Override
	public void install() {
		MashupInstaller installer = new MashupInstaller(getId());
		try {
			// Failures are only logged, so the plugin framework never learns that installation
			// failed. uninstall below behaves the same.
			installer.install();

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.BaseEditorPlugin#uninstall()
	 */
	@Override
	public void uninstall() {
		MashupInstaller installer = new MashupInstaller(getId());
		try {
			installer.uninstall();

		} catch (MashupException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);

		} catch (Throwable t) {
			log.error("Error occurred: " + t.getMessage(), t);
		}
	}
	
	// given a controller error message number and a message type ("E","W","I"),
	// return an ajaxContent with a corresponding error string.
	private AjaxContent buildAjaxContentForControllerError(int msgIdAsInt, String msgType, Locale msgLocale) {

		// store calls this with 55, "E" and the request locale. The number and type are mapped to
		// a message id, whose localised text goes into the error XML.
		Messages i18n = PluginController.getI18NBundle(msgLocale);

		String msgId = ControllerMsgCodes.getMessageId(msgIdAsInt, msgType);

		String errorXML = MashupUtils.buildErrorXml( msgId, msgType, i18n.getDisplayableMsg(msgId));
		return new AjaxContent(MashupUtils.getBytesFromContent(errorXML));
	}
}
