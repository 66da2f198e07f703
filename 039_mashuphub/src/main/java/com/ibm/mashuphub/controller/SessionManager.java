package com.ibm.mashuphub.controller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionManager {
  private static Map<String, HttpSession> sessions = null;
  
  /* Trace and logging */
  private static final Log log = LogFactory.getLog(SessionManager.class);
  
  private static boolean isDebug = log.isDebugEnabled();

  static String copyright() {
    return
    "\n\nLicensed Materials - Property of Example Vendor\n" +
    "Package: com.ibm.mashuphub\n" + 
    "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" + 
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
  }
  
  public static synchronized void addSession(final HttpSession session){
    // The sessionKey is used as the key for the session map
    String tid = getSessionKey();
    
    // Create a HashMap if not already created
    if (null == sessions) {
      sessions = new HashMap<String, HttpSession>();
    }
    
    if (isDebug) {
    	String sessionId = session.getId();
    	log.debug("SessionManager:addSession:  adding session " + sessionId + ", key: " + tid);
    }
    
    // Add the session object to the Map using the Thread ID as a key
    sessions.put(tid, session);
    return;
  }
  
  public static synchronized HttpSession getSession() {
    HttpSession session = null;
    // The sessionKey is used as the key for the session map
    String tid = getSessionKey();

    if (null != sessions) {
      session = sessions.get(tid);
      
      if(isDebug && session!=null) {
      	String sessionId = session.getId();
      	log.debug("SessionManager:getSession:  session " + sessionId + ", key: " + tid);	
      }
    }
    
    return session;
  }
  
  public static synchronized void removeSession() {
	  removeSession(true);
  }
  
  public static synchronized void removeSession(boolean bInvalidate) {
    // The sessionKey is used as the key for the session map
    String tid = getSessionKey();
    if(isDebug) {
    	log.debug("SessionManager:removeSession, invalidate=" + bInvalidate + ", key: " + tid);	
    }

    
    // Make sure the sessions Map exists and the tid (Thread ID) exists as a key
    if ((null == sessions) || (!sessions.containsKey(tid))) {
      return;
    }
    
    HttpSession session = sessions.get(tid);
    
    if (session != null) {
      if(isDebug) {
        String sessionId = session.getId();
      	log.debug("SessionManager:removeSession:  removing session " + sessionId + ", key: " + tid);	
      }
      
      sessions.remove(tid);
      try{
    	if (bInvalidate) session.invalidate(); //could already be invalid - that's ok
      } catch (IllegalStateException e){/*NOP*/}
    }
    return;
  }
  
  public static synchronized void removeSessionById(String sessionId) {
    if(null != sessions && !sessions.isEmpty() ) {
      Iterator iter = sessions.entrySet().iterator();
      String sid = null;
      Map.Entry kvp = null;
      while(iter.hasNext()) {
        kvp = (Map.Entry)iter.next();
        sid = ((HttpSession)kvp.getValue()).getId();
        if(sid.equals(sessionId)) {
          String key = (String)kvp.getKey();
          if(isDebug) {
          	log.debug("SessionManager:removeSessionById:  removing session " + sessionId + ", key: " + key);	
          }
          sessions.remove(key);
          break;
        }
      }
    }
  }
  
  public static synchronized void shutdown() {
    if(isDebug) {
    	log.debug("SessionManager:shutdown");	
    }
    if(null != sessions && !sessions.isEmpty() ) {
      if(isDebug) {
      	log.debug("SessionManager:shutdown: " + sessions.size() + " sessions found.");
      }
      sessions.clear();
      if(isDebug) {
      	log.debug("SessionManager:shutdown: all sessions cleared.");
      }
      sessions = null;
    }
  }
  
  
  private static String getSessionKey(){
    return Thread.currentThread().getId() + "";
  }

}
