/*
 * Adapts a RequestData to IRequestContext, forwarding most getters straight to it. At construction
 * it copies the current entry's id, creator id and in-app-transaction flag. Each constructor gets
 * the entry in its own way: from an execution context, from a given Entry, or by building
 * RequestData and a BaseExecutionContext from a raw servlet request. getEntryId reads the request
 * data each time, while the captured entryId is used only by getPluginId.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.util.Utils;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HubRequestContext implements IRequestContext
{

   private RequestData rdata;
   private BaseExecutionContext execContext;
   private String creatorId;
   private String entryId;
   private boolean inAppTransaction;
   
   
   
   /**
    * execContext must be non-null. If it has no current entry, entryId and creatorId stay null and
    * inAppTransaction stays false.
    */
   public HubRequestContext(RequestData rdata, BaseExecutionContext execContext)
   {
      this.rdata = rdata;
      this.execContext = execContext;
      IEntry entry = this.execContext.currentEntry();
      if(entry!=null){
         this.entryId = entry.getObjectId();
         this.creatorId = entry.getCreatorId();
         this.inAppTransaction = entry.isInAppTransaction();
      }
         
   }
   
   /**
    * No execution context is stored, so getExecutionContext returns null for objects built this
    * way. entry must be non-null.
    */
   public HubRequestContext(RequestData rdata, Entry entry){
      this.rdata = rdata;
      this.entryId = entry.getObjectId();
      this.creatorId = entry.getCreatorId();
      this.inAppTransaction = entry.isInAppTransaction();
   }
   
   /**
    * Here entryId comes from the request data, not from the entry. currentEntry() must return an
    * entry, or the next lines throw NullPointerException.
    */
   public HubRequestContext(HttpServletRequest req){
      this.rdata = new RequestData(req);
      this.execContext = new BaseExecutionContext(this.rdata);
      this.entryId = this.rdata.getEntryID();
      IEntry entry = this.execContext.currentEntry();
      this.creatorId = entry.getCreatorId();
      this.inAppTransaction = entry.isInAppTransaction();
   }
   
   public String getEntryCreatorId(){
      return this.creatorId;
   }
   
   public boolean isInAppTransaction(){
      return this.inAppTransaction;
   }
   
   public IExecutionContext getExecutionContext(){
      return this.execContext; 
   }
   
   public String getAction(){
      return this.rdata.getAction();
   }
   
   /**
    * Null when no servlet request is attached to the request data.
    */
   public String getBaseUrl(){
      HttpServletRequest req = getRequest();
      String url = null;
      if(req!=null){
          url = Utils.getAppBaseClientUrl(req);
      }
      return url;
   }
   
   public String getContextPath(){
      return this.rdata.getContextPath();
   }
   
   /**
    * Reads the id fresh from the request data rather than returning the entryId captured at
    * construction. The two can differ when the entry came from an execution context or an Entry.
    */
   public String getEntryId(){
      return this.rdata.getEntryID();
   }
   
   public String getHTTPMethod(){
      return this.rdata.getHTTPMethod();
   }

   
   public java.util.Locale getLocale(){
      return this.rdata.getLocale();
   }
   
   public String getParameter(String name){
      return this.rdata.getParameter(name);
   }
   
   public String getParameter(String name, String defaultValue){
      return this.rdata.getParameter(name,defaultValue);
   }
   
   public Map<String,String> getParameters(){
      return this.rdata.getParameters();
   }
   
   public String getHeader(String name){
      return this.rdata.getRequestHeader(name);
   }
   
   public Enumeration getHeaders(String name){
      return this.rdata.getRequestHeaders(name);
   }
   
   public Enumeration getHeaderNames(){
      return this.rdata.getRequestHeaderNames();
   }
   
   /**
    * Resolves through ObjectHelper with a null first argument, the entryId captured at
    * construction, and the plugin id carried by the request data.
    */
   public String getPluginId(){
      return ObjectHelper.getPluginIdForEntry(null, entryId, rdata.getPluginID());
   }
   
   public HttpServletRequest getRequest(){
      return this.rdata.getRequest();
   }
   
   public String getRequestURI(){
      return this.rdata.getRequestURI();
   }
   
   public String getUserAgent(){
      return this.rdata.getUserAgent();
   }
   
   public String getUsername(){
      return this.rdata.getUsername();
   }
}
