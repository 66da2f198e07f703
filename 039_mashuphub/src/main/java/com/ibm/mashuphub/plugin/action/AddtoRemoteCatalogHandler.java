/*
 * Offers an action that copies a catalog entry to another Mashup Center. execute returns a dialog
 * view whose form script calls exportObject on the server over xhr. exportObject prepares a JSON
 * reply and hands it to exportEntry, which exports the entry as XML, logs into the remote hub with
 * the form's URL and credentials, and sends the XML. The remote reply is turned into an "I" or "E"
 * action plus message text on the same response bean.
 */
package com.ibm.mashuphub.plugin.action;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.extension.ActionException;
import com.ibm.mashuphub.core.extension.BaseAction;
import com.ibm.mashuphub.core.extension.IActionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.RemoteHubConnectionHelper;
import com.ibm.mashuphub.tools.export.ExportHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddtoRemoteCatalogHandler extends BaseAction {
  // Define the copyright notice
  static final String copyright() {
    return "\n\n"
        + "Licensed Materials - Property of Acme\n"
        + "Package: com.ibm.mashuphub\n"
        + "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  }

  private static final Log log = LogFactory.getLog(AddtoRemoteCatalogHandler.class);
  /**
   * Debug and trace flags are read once when the class loads, so a later change to the log level
   * does not affect this handler.
   */
  private static boolean isDebug = log.isDebugEnabled();
  private static boolean isTrace = log.isTraceEnabled();
  
  /**
   * Method to prompt the add to remote catalog dialog box
   * @param context The context of the action
   * @return The AJAX response to the action
   * @throws ActionException 
   */
  @Override
  public Object execute(IActionContext context) throws ActionException {
    if (isTrace) {
      log.trace("Add to Remote Catalog :: entering execute()");
    }

    //initialize stuff..
    IEntry entry = context.currentEntry();
    
    // The dialog is rendered from the add-to-remote-catalog JSP, with texts taken from the action
    // plugin's message bundle.
    BasicEditorViewBean bevb = new BasicEditorViewBean(ActionConstants.ADD_TO_REMOTE_CATALOG_JSP);
    bevb.setI18NProperties(ActionConstants.RESOURCE_BUNDLE_NAME);

    //Client call that submits the form to exportObject
    String script = context.getClientMe()
    	+ ".invokeServer('exportObject', '"
    	+ context.getClientId() + "_"
        + ActionConstants.ADD_TO_REMOTE_CATALOG_SUFFIX + "','xhr');";

    // The JSP gets both the submit script and the form suffix; the suffix must match the one in
    // the script, so the submitted form id is the client id plus "_addToRemoteCatalog".
    bevb.addAttribute("script", script);
    bevb.addAttribute("formSuffix", ActionConstants.ADD_TO_REMOTE_CATALOG_SUFFIX);
    bevb.setEntry(entry);

    if (isTrace) {
      log.trace("Add to Remote Catalog :: exiting execute()");
    }

    //return the view bean
    return bevb;
  }

  /**
   * Method to export the object to the remote mashup center.
   * @param context The context of the action.
   * @return The AJAX response to the action.
   * @throws ActionException 
   */
  public Object exportObject(IActionContext context) throws ActionException {

    if (isTrace) {
      log.trace("AddtoRemoteCatalogHandler: " + "Entering exportObject()");
    }

    IRequestContext request = context.getRequestContext();
    Messages i18n = Messages.createMsg(ActionConstants.RESOURCE_BUNDLE_NAME, context.getLocale());  

    context.currentEntry();

    // The bean starts with method done and action message; exportEntry later replaces the action
    // with "I" or "E".
    JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
    ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
    ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
    if ("iframe".equals(request.getParameter("transport"))) {
      ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
    }

    String message = "";
    // The code stays MESSAGE_CONTENT unless exportEntry throws. It is set after the try, so both
    // paths get it; on failure the bean passed in is kept and only its text changes.
    int code = HubConstants.MESSAGE_CONTENT;
    try {
      ajaxViewBean = exportEntry(request, ajaxViewBean);
    } catch (Throwable e) {
      message = i18n.getMsg("addToRemoteCatalog.system.error");
      log.error("Unknown processing error: " + message, e);
      code = HubConstants.ERROR_PLUGIN_METHOD;
      ajaxViewBean.setText(message);
    }
    ajaxViewBean.setCode(String.valueOf(code));

    if (isTrace) {
      log.trace("AddtoRemoteCatalogHandler: Exiting exportObject()");
    }

    return ajaxViewBean;
  }

  /**
   * Method to export objects to the remote Mashup Center
   * @param request The request context
   * @param ajaxViewBean The ajax response object.
   * @return The AJAX response to the action
   */
  private JSONAJAXResponseViewBean exportEntry(IRequestContext request,
      JSONAJAXResponseViewBean ajaxViewBean) {

    if (isTrace) {
      log.trace("AddtoRemoteCatalogHandler: entering exportEntry()");
    }
    
    //Get the Entry Id to be exported
    String entryid = request.getParameter("entryid");
    //Get the remote Mashup Center login information
    String url =
      request.getParameter(ActionConstants.ADD_TO_REMOTE_CATALOG_SERVER_URL);
    String username =
      request.getParameter(ActionConstants.ADD_TO_REMOTE_CATALOG_USER_ID);
    String password =
      request.getParameter(ActionConstants.ADD_TO_REMOTE_CATALOG_PASSWORD);

    // The trace output shows the entry id, target URL and user id, but not the password.
    if (isTrace) {
      log.trace("AddtoRemoteCatalogHandler: entryid = " + entryid);
      log.trace("AddtoRemoteCatalogHandler: target url = " + url);
      log.trace("AddtoRemoteCatalogHandler: userid = " + username);
    }

    //Exported xml which will be imported to remote Mashup Center..
    String entryXml = null;
    String importResult = null;
    // The flag starts at "E", so any path without a well-formed success reply is reported as an
    // error.
    String dialogWindow = "E";
    try {
      // With no entryid nothing is exported and entryXml stays null, which the next check treats
      // as an export failure.
      if (entryid != null && !"".equals(entryid)) {
        // Export the entry as XML
        ExportHelper exportHelper = new ExportHelper();
        entryXml = exportHelper.exportCatalogEntry(entryid);
        if (isDebug) {
          log.debug("exported xml for entry ::" + entryid + " ::: = " + entryXml);
        }
      }

      if (entryXml == null || entryXml.equals("")) {
        if (isDebug) {
          log.debug("Error in exporting the catalog entry :: " + entryid);
        }
        importResult = ImportExportUtil.getNLSString(
            "CDHUB1606E.catalogFederation.export.object.failure", entryid);
			}
    } catch (Exception ex) {
      if (isDebug) {
        log.debug("Error in exporting the catalog entry :: " + entryid);
      }
      importResult = ImportExportUtil.getNLSString(
          "CDHUB1606E.catalogFederation.export.object.failure", entryid);
    }
    try {
      // The import runs only when URL, user id and password are all present and the XML is
      // non-empty. Otherwise importResult keeps the export failure message.
      if (url != null && username != null && password != null && entryXml != null
          && !entryXml.equals("")) {
        RemoteHubConnectionHelper conHelper = new RemoteHubConnectionHelper();
        String tempResult =
          conHelper.loginMashupHub(url.trim(), username.trim(), password
                  .trim(), entryXml.trim());
        // Result has the form "<status>#<message>"; status "1" means success
        if (tempResult != null && !("".equals(tempResult))) {
          int p = tempResult.indexOf("#");
          // Both the status and the message must be non-empty. For "1#Imported", p is 1, the
          // status "1" gives "I" and the text "Imported". For "#x" or "1#" the text is left
          // unchanged and the flag stays "E".
          if (p > 0 && p < tempResult.length() - 1) {
            if ((tempResult.substring(0, p)).equals("1")) {
              dialogWindow = "I";
            } else {
              dialogWindow = "E";
            }
            importResult = tempResult.substring(p+1);
          }
        }
      }
    } catch (Exception ex) {
      if (isDebug) {
        log.debug("Error in importing the catalog entry :: " + entryid);
      }
      // If the login or import throws, the export message is replaced by an import failure
      // message. The flag is still "E", because it changes only after the remote call returns.
      importResult = ImportExportUtil.getNLSString(
          "CDHUB1607E.catalogFederation.import.object.failure.objectid", entryid);
    }
 
    if (isTrace) {
      log.trace("AddtoRemoteCatalogHandler: exiting :: exportEntry()");
    }
    // The action field now carries the dialog marker, "I" for success or "E" for error, instead of
    // "message".
    ajaxViewBean.setAction(dialogWindow);
    ajaxViewBean.setText(importResult);
    return ajaxViewBean;
  }
  
}
