package com.ibm.mashuphub.controller;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DeployPluginHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.export.MashupDependants;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet actions for the UI: UDF and plug-in package administration, dependent edit checks and
 * JSON error bodies.
 */
public class UIController extends MashupHubServlet {
  private static final Log log = LogFactory.getLog(UIController.class);
  /**
   * Read once at class load, so later changes to the log level do not switch debug output on or
   * off here.
   */
  private static boolean isDebug = log.isDebugEnabled();
  /**
   * Returns true only if the user can edit every atomic feed and every mashup that objectid
   * depends on. Stops at the first denial; with no dependents at all the result is false.
   */
  private boolean isUsercanEditDependents(String objectid,String login){
  	boolean canEdit=false;
  	try{
	  	MashupDependants mdependents = new MashupDependants(objectid);
	  	 mdependents.recMashupEntryDependsOn(objectid);
	  	 Set<String> atomicfeeds=mdependents.getAtomicFeeds();
	  	 Stack<String> mashups=mdependents.getMashupStack();
	  	 Iterator <String>itr=atomicfeeds.iterator();
	  	 String objid;
	  	 while(itr.hasNext()){
	  		 objid=itr.next();
	  		 canEdit=AclManager.getInstance().canUserEditObject(objid, login);
	  		 if(!canEdit){
	  			return canEdit;
	  		 }
	  	 }
	  		// The size is taken before popping, so the loop runs exactly once per stacked mashup
	  		// and leaves the stack empty.
	  		int mashupsize=mashups.size();
	  		while(mashupsize>0){
	  			mashupsize--;
	  			 objid=mashups.pop();
	  			canEdit=AclManager.getInstance().canUserEditObject(objid, login);
	  			if(!canEdit){
	  		  			return canEdit;
	  		  		 }
	  		}
  	}catch(Exception ex){
  		if(isDebug){
  			log.debug("Error in checking :: edit permissions for mashup depenedents :::" +ex.getLocalizedMessage());
  		}
  	}
  	return canEdit;
  }  
  /**
   * Produces {"pkgsinfo":[{"pkgname":...},...]}; for example, "a,b" from the plugin gives two
   * entries, "a" and "b".
   */
  private Object getUdfPackageNames(RequestData rdata) {
    rdata.getAllParameters().put("udfPkgAction", "getPkgNames");
    String pkgNamesStr = performUdfPackageAdminAction(rdata);
    String[] pkgNames = pkgNamesStr.split(",");
    StringBuffer result = new StringBuffer("{\"pkgsinfo\":[");
    boolean notFirstVal = false;
    for (String pkgName : pkgNames) {
      if (notFirstVal) {
        result.append(",");
      } else {
        notFirstVal = true;
      }
      result.append("{\"pkgname\":");
      result.append(Util.quoteForJSON(pkgName));
      result.append("}");
    }
    result.append("]}");
    return result;
  }
  
  /**
   * Holding the helper's lock lets only one UDF package change run at a time across this instance.
   */
  private String manageUdfPackages(RequestData rdata, HttpServletResponse response) {
    boolean isCompleted = false;
    UdfPackageUpdateHelper lockInstance = UdfPackageUpdateHelper.getInstance();
    String status = "";
    Messages i18n = getNLSBundle(rdata.getLocale());
    synchronized (lockInstance) {
      String msg = "";
      String action = "";
      try {
        msg = performUdfPackageAdminAction(rdata);
        // An empty reply from the plugin means the action succeeded; any text is the error to
        // show.
        if (msg.equals("")) {
          action = rdata.getParameter("udfPkgAction");
          if (action.equals("add")) {
            msg = i18n.getString("udfpkg.add.success");
          } else if (action.equals("replace")) {
            msg = i18n.getString("udfpkg.replace.success");
          } else if (action.equals("delete")) {
            msg = i18n.getString("udfpkg.delete.success");
          }
          // In this class -3 marks success and 26 marks failure in the JSON result.
          status = HubHelper.createJSONResult(-3, msg);
          isCompleted = true;
        } else {
          status = HubHelper.createJSONResult(26, msg);
        }
      } finally {
        if (isCompleted) {
          DBHelper.endTransaction();
        } else {
          log.info(status);
          DBHelper.rollbackTransaction();
        }
      }
      // Notification runs only after the commit. If it fails, the reply becomes an error even
      // though the change is already stored.
      if (isCompleted) {
        action = rdata.getParameter("udfPkgAction");
        String pkgName = rdata.getParameter("pkgName");
        try {
          lockInstance.notifyUdfPackageUpdate(action, pkgName);
        } catch (HubException e) {
          msg += ControllerMsgCodes.getMessageId(85, "E") + ": " +  //$NON-NLS-1$ //$NON-NLS-2$
                  i18n.getString("udfpkg.cluster.notify.error") + e.getLocalizedMessage(); //$NON-NLS-1$
          status = HubHelper.createJSONResult(26, msg);
        }
      }
    }
    // The JSON is sent inside a textarea as text/html, so the client must unwrap it before
    // parsing.
    response.setHeader("Content-Type", "text/html"); //$NON-NLS-1$//$NON-NLS-2$
    return "<textarea>" + status + "</textarea>";
  }
  
  /**
   * Changes the caller's parameter map by setting "method". A non-AjaxContent reply or a decoding
   * failure yields "", which callers treat as success.
   */
  private String performUdfPackageAdminAction (RequestData rdata) {
    String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");
    EditorPlugin mashupEditotPlugin = PluginHelper.getEditorPluginByID(pluginId);
    rdata.getAllParameters().put("method", "udfPkgAdminAction");
    Object obj = mashupEditotPlugin.handleAjax(rdata, null);
    String msg = ""; //$NON-NLS-1$
    if (obj instanceof AjaxContent) {
      try {
        msg = new String(((AjaxContent)obj).getData(), "UTF-8"); //$NON-NLS-1$
      } catch (UnsupportedEncodingException e) {
        log.error("Encoding Error while performing UDF package admin action", e); //$NON-NLS-1$
      }
    }
    return msg;
  }
  
  /**
   * Runs add, replace or delete under the DeployPluginHelper lock; any exception rolls back the
   * transaction.
   */
  private String managePluginPackages(RequestData rdata, HttpServletResponse response) {
    boolean isCompleted = false;
    DeployPluginHelper instance = DeployPluginHelper.getInstance();
    String status = "";
    Messages i18n = getNLSBundle(rdata.getLocale());
    synchronized (instance) {
      String msg = "";
      String action = "";
      String pkgName = "";
      String replacePkgName = "";
      Object[] obj = null;
      try {
        action = rdata.getParameter("customPkgAction");
        if (msg.equals("")) {
          if (action.equals("add")) {
            obj = instance.getPluginPackageData(rdata,pkgName);
            instance.validatePluginPackageAdd(obj);
            instance.notifyPluginPackageUpdate("addCustomPlugin", obj);
            msg = i18n.getString("deploypkg.add.success");
          } else if (action.equals("replace")) {
            pkgName = rdata.getParameter("pkgName");
            obj = instance.getPluginPackageData(rdata,pkgName);
            replacePkgName=(String) obj[1];
            instance.validatePluginPackageReplace(obj,pkgName);
            instance.notifyPluginPackageUpdate("replaceCustomPlugin", obj);
            msg = i18n.getString("deploypkg.replace.success");
          } else if (action.equals("delete")) {
            String packageName = rdata.getParameter("pkgName");
            instance.notifyPluginPackageDelete(packageName);
            msg = i18n.getString("deploypkg.delete.success");
          }
          isCompleted = true;
          status = HubHelper.createJSONResult(-3, msg);
        } else {
          status = HubHelper.createJSONResult(26, ControllerMsgCodes.getMessageId(86, "E")+": "+msg);
        }
      } catch (Exception ex) {
        log.error("Error in deploying the plug-in packages");
        // Exception messages are matched by prefix against message keys, which are turned into
        // localised, coded messages. Other messages are passed through unchanged.
        if(ex.getMessage().startsWith("deploypkg.invalid.error"))
          msg=ControllerMsgCodes.getMessageId(88, "E")+": "+i18n.getString("deploypkg.invalid.error");
        else if(ex.getMessage().startsWith("deploypkg.already.exists.error"))
          msg=ControllerMsgCodes.getMessageId(87, "E")+": "+i18n.getString("deploypkg.already.exists.error");
        else if(ex.getMessage().startsWith("deploypkg.no.replace.error"))
          msg=ControllerMsgCodes.getMessageId(89, "E")+": "+i18n.getString("deploypkg.no.replace.error");
        else msg=ex.getMessage();
        status = HubHelper.createJSONResult(26, msg);
      } finally {
        if (isCompleted) {
          DBHelper.endTransaction();
        } else {
          log.info(status);
          DBHelper.rollbackTransaction();
        }
      }
    }
    response.setHeader("Content-Type", "text/html"); //$NON-NLS-1$//$NON-NLS-2$
    return "<textarea>" + status + "</textarea>";
  }
  
  /**
   * Lists the .zip files in WEB-INF/plugins under the working directory. A missing or unreadable
   * directory gives an empty list, and File.list does not guarantee any order.
   */
  private Object getPluginPackageNames(RequestData rdata) {
    rdata.getAllParameters().put("pluginPkgAction", "getPkgNames");
    String appPath = ConfigFileHelper.getWorkingDir() + File.separator + "WEB-INF" + File.separator + "plugins";
    File dir = new File(appPath);
    String[] pkgNames = dir.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name){
          return name.endsWith(".zip");
      }
  });
    
    StringBuffer result = new StringBuffer("{\"pkgsinfo\":[");
    if (pkgNames != null) {
      boolean notFirstVal = false;
      for (String pkgName : pkgNames) {
        if (notFirstVal) {
          result.append(",");
        } else {
          notFirstVal = true;
        }
        result.append("{\"pkgname\":");
        result.append(Util.quoteForJSON(pkgName));
        result.append("}");
      }
    }
    result.append("]}");
    return result;
  }
  /**
   * The user id is added only when the user is authenticated and has a login, e.g.
   * {"code":5,"user":{"id":"u1"}}.
   */
  private static String createErrorJSONResult(int code) {
    JSONObject obj = new JSONObject();
    obj.put("code", code); //$NON-NLS-1$
    String login = UserManager.getUserLogin();
    if(!UserManager.isAuthenticated()){
      login = null;
    }
    if (login!=null) {
      JSONObject user = new JSONObject();
      user.put("id", login);//$NON-NLS-1$
      obj.put("user", user); //$NON-NLS-1$
    }
    return obj.toString();
  }
  
  private static String createErrorJSONResult(int code, String result) {
    JSONObject obj = new JSONObject();
    obj.put("code", code); //$NON-NLS-1$
    obj.put("result", result); //$NON-NLS-1$
    String login = UserManager.getUserLogin();
    if(!UserManager.isAuthenticated()){
      login = null;
    }
    if (login!=null) {
      JSONObject user = new JSONObject();
      user.put("id", login); //$NON-NLS-1$
      obj.put("user", user); //$NON-NLS-1$
    }
    return obj.toString();
  }
}
