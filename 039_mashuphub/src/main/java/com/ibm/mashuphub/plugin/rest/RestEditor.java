package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.core.ui.BasicContainerViewBean;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.rest.service.BasicAuthentication;
import com.ibm.mashuphub.plugin.rest.service.RestException;
import com.ibm.mashuphub.plugin.rest.service.RestParameter;
import com.ibm.mashuphub.plugin.rest.service.RestServiceDescription;
import com.ibm.mashuphub.plugin.rest.service.ServiceDescriptionFactory;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestEditor extends BaseEditor
{
   static String copyright() {
      return "\n\nLicensed Materials - Property of Example Vendor\n" +
             "Package: com.ibm.mashuphub\n" +
             "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
             "US Government Users Restricted Rights - Use, duplication or\n" +
             "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   private static Log log = LogFactory.getLog(RestEditor.class);
   private static boolean isDebug = log.isDebugEnabled();

   private static final String REGISTER_HELPPATH = "doc/userhelp/resthelp/help_rest_register.htm ";
   private static final String EDITOR_HELPPATH = "doc/userhelp/resthelp/help_rest_editor.htm";

   private static final String BUNDLE = "com.ibm.mashuphub.plugin.rest.nls.rest";

   /**
    * Renders the initial editor form.  This will either be the file upload form or
    * the tool specific editing form based on whether an existing service description
    * has already been uploaded or edited.
    */
   @Override
   public Object renderEditor(IEditorContext context) throws EditorException
   {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      String pluginId = context.getPluginDescriptor().getId();
      IEntry entry = context.currentEntry();

    // Complete the service description selection
      if(Util.findData("service_description_select", entry)) {
         // Setup our AJAX response view bean
         JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
         ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
         ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
         ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
         // Check if this will be an async request
         if("iframe".equals(request.getParameter("transport"))) {
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
         }

         try {
            // Get the existing list of service descriptions
            List<RestServiceDescription> serviceDescriptionList = (List<RestServiceDescription>)ServiceDescriptionFactory.instance.
               getServiceDescription(Util.getBinaryData("service_description",entry));
            // Get the selected description
            int selection = Util.getIntData("service_description_select",entry);
            // Render the service description editor form for the selected service description
            return renderDescriptionEditorForm(context,serviceDescriptionList.get(selection),null,true);
         }
         catch(IOException e) {
            handleException(e,ajaxViewBean,i18n);
            throw new EditorException(Integer.parseInt(ajaxViewBean.getCode()),ajaxViewBean.getText(),e);
         }
         catch(RestException e) {
            handleException(e,ajaxViewBean,i18n);
            throw new EditorException(Integer.parseInt(ajaxViewBean.getCode()),ajaxViewBean.getText(),e);
         }
         catch(Throwable e) {
            handleException(e,ajaxViewBean,i18n);
            throw new EditorException(Integer.parseInt(ajaxViewBean.getCode()),ajaxViewBean.getText(),e);
         }
      }
      // Otherwise, render the service description upload form
      else {
        BasicContainerViewBean bcvb = new BasicContainerViewBean("/server/plugins/com.ibm.mashuphub.plugin.rest/restUploadForm.jsp");
        bcvb.setI18NProperties(BUNDLE);
        bcvb.setEntry(entry);
        Map<String,String> tips = new HashMap<String,String>();
        tips.put("editor",i18n.getString("editor.register.input.byeditor.tip"));
        tips.put("upload",i18n.getString("editor.register.input.byfile.tip"));
        tips.put("url",i18n.getString("editor.register.input.byurl.tip"));
        bcvb.addAttribute("tips",tips);

        // Add the authentication component to the upload form
        try  {
           Map<String,Object> config = new HashMap<String,Object>();
           config.put("i_execution_context_object", context);
           config.put("auth_form_display_type", "auth_form_display_type_popup");
           String slotName = "RequestData_Resource_UploadForm_AuthenticationToken:"
                 + pluginId + ":" + entry.getObjectId();
           config.put("cred_store_slot_name", slotName);
           bcvb.addAuthenticationComponent(config);
        }
       catch (CoreException e) {
           log.error("Error adding authentication form to the basic contianer view bean", e);
       }

        FormViewBean form = new FormViewBean();
        form.setSuffix("rest");
        form.addComponent(bcvb);
        form.setLabel(i18n.getString("editor.common.submit"));
        form.setOnsubmit(context.getClientMe()+".invokeServer('handleRegisterService', "
           + context.getClientId()+"_"+form.getSuffix() + ",'iframe');");
        form.setEntry(entry);

        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("editor.register.title"));
        frame.setEntry(entry);
        frame.setHelpPath(REGISTER_HELPPATH);
        return frame;
      }
   }

   /**
    * Handles the service description upload.
    * Two cases:
    *   1.) There was only one service in the service description, switch directly to the editing form
    *   2.) There were multiple services in the service description, ask the user to pick one of them and then
    *       switch to the editing form
    */
   @SuppressWarnings("unchecked")
   public Object handleRegisterService(IEditorContext context) throws EditorException {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();
      String pluginId = context.getPluginDescriptor().getId();

      // Setup our AJAX response view bean
      JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
      ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
      ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
      ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
      // Check if this will be an async request
      if("iframe".equals(request.getParameter("transport"))) {
         ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
      }

      try {
         // First clean up any existing data we may have stored.
    // Needed for case where user goes from editor to uploading a service description
    entry.deleteParameters();
        Map <String, IResource> resources = entry.getResources();
        IResource res = resources.get("service_description");
        if(res != null){
            // Remove the old copy of the "service_description" resource.
            entry.deleteResource(res.getFilename());
        }

         // Get the uploaded service description
        String option = request.getParameter("uploadOption");
        if(option.equals("editor")) {
           // define selected service
           Util.setIntData(0,"service_description_select",entry);
           return renderDescriptionEditorForm(context,null,ajaxViewBean.getTransport(),false);
        }

        // get file attachment
        res = null;
        for (String key : context.getResources().keySet()) {
            res = (context.getResources()).get(key);
            if(res != null)
                break;
        }

        // if file attachment is not found.
        if((res == null) && (option.equals("upload")))
            throw new RestException("CDHFD1632E"); // No file attachment.

        byte[] content = null;
        if(option.equals("upload"))
            content = res.getBytes();
        else if(option.equals("url")) {

           boolean isAuthFeed=isAuthenticatedFeed(context);
           Messages authi18n = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", context.getLocale());
       String authMethod = "";
       String authName = "";
       String authPwd = "";

       String authType;

       if (isAuthFeed) {
           // Getting the Authentication information from the registration page
           authMethod = request.getParameter("authmethod");
           if (authMethod == null || authMethod.equals(""))
               authMethod = "Basic";

           authName = request.getParameter("authname");
           if (authName != null) {
               authName = authName.trim();
           }

           authPwd = request.getParameter("authpwd");
           if (authPwd != null) {
               authPwd = authPwd.trim();
           }
       }

       authType = getAuthType(authMethod);

       boolean isBasicOrFormAuth = AuthenticationFormViewBean.isBasicOrFormAuth(authType);


            String url = request.getParameter("url");
            if (url == null || "".equals(url)) {
                if(isDebug) log.debug("URL is empty");
                return  handleException(new RestException(String.valueOf(1701)), ajaxViewBean, authi18n);
            }

        if (isAuthFeed) {
                if (isBasicOrFormAuth) {
                    if (authName == null || "".equals(authName)) {
                        if(isDebug) log.debug("Username is empty");
                        return  handleException(new RestException(String.valueOf(1702)), ajaxViewBean, authi18n);
                    }
                }
            }

        if (isAuthFeed) {
                if (isBasicOrFormAuth) {
                    if (authPwd == null || "".equals(authPwd)) {
                        if(isDebug) log.debug("Password is empty");
                        return  handleException(new RestException(String.valueOf(1703)), ajaxViewBean, authi18n);
                    }
                }
        }

               URLConnection connection = null;
           String userIdAttrName ="";
           String pwdAttrName ="";
           String loginUrl ="" ;
           String logoutUrl ="";
           String formData ="";

           try {
                 Map <String, Object> config = new HashMap <String, Object>();
                 if (isAuthFeed && authType.equalsIgnoreCase("Form")) {
                    userIdAttrName = request.getParameter("authuseridattrname");
                    pwdAttrName = request.getParameter("authpwdattrname");
                    loginUrl = request.getParameter("authloginurl");
                    logoutUrl = request.getParameter("authlogouturl");
                    formData = request.getParameter("authformdata");

                    config.put("USER_ID_ATTRIBUTE_KEY", userIdAttrName);
                        config.put("PASSWORD_ATTRIBUTE_KEY", pwdAttrName);
                        config.put("LOGIN_URL_KEY", loginUrl);
                        config.put("LOGOUT_URL_KEY", logoutUrl);
                        config.put("FORM_DATA_KEY", formData);

                 }
                 ICredentialService provider = (ICredentialService)context.getService(ICredentialService.class);

                 String slotName = "restservice_descriptor" +":"+ pluginId +":"+entry.getObjectId();

                 if (isAuthFeed) {
                    if (provider.getCredentialSlotConfig(slotName,request) == null) {
                        // Only create the slot if it doesn't exist
                        provider.createCredentialSlot(slotName,"",true,request);
                    }
                   if (isBasicOrFormAuth)
                      provider.setCredentialSecretUserPassword(slotName,authName,authPwd.toCharArray(),request);
                 }

                IHttpFormBasedAuthCredential formAuthCred = null;
            if (authType.equalsIgnoreCase("Basic")) {
                    IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider
                               .getCredential(slotName,
                                         "HttpBasicAuth",
                                         config, request);
                  connection = cred.getAuthenticatedConnection(url);
                  } else if ( authType.equalsIgnoreCase("Form")) {
                    formAuthCred = (IHttpFormBasedAuthCredential)provider.getCredential(slotName,"HttpFormBasedAuth",config,request);
                    connection = formAuthCred.getAuthenticatedConnection(url);
                  } else if (authType.equalsIgnoreCase("token_passthrough")) {
                    IJaasSubjectCredential cred = (IJaasSubjectCredential) provider
                           .getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", config, request);
             connection = cred.getAuthenticatedConnection(url);
                  }  else {
                    IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider.getCredential("NO_AUTH_SUBJECT_SLOT", 
                                                              "HttpNoAuth", config, request);
                  connection = cred.getHttpURLConnection(url);
                  }

                  content = Util.loadUrlResource(connection.getInputStream());

           }

           catch (Exception e) {
            log.error("Error occurred: "+e.getMessage(), e);
           }

        }
        if(content == null)
            throw new RestException("CDHFD1633E"); // No content loaded.

        // Move service description to "service_description" resource
        Util.setBinaryData(content,"service_description",entry);

        // Process the service description.
        List<RestServiceDescription> serviceDescriptionList = (List<RestServiceDescription>)ServiceDescriptionFactory.instance.
          getServiceDescription(content);

        // once entry is created, redirect to render editor page to complete the entry
        if (serviceDescriptionList == null)
            throw new RestException("CDHFD1634E"); /** No service description list */

            // If there is more than one service, ask the user to select
            if(serviceDescriptionList.size() > 1) {
              return renderSelectServiceForm(context,serviceDescriptionList,ajaxViewBean.getTransport());
            }
            // Otherwise, move on to the editing form
            else {
              // Set the selected service (index 0)
              Util.setIntData(0,"service_description_select",entry);
              return renderDescriptionEditorForm(context,serviceDescriptionList.get(0),ajaxViewBean.getTransport(),false);
          }
    } catch(MalformedURLException e) {
            return handleException(e,ajaxViewBean,i18n);
    } catch(IOException e) {
            return handleException(e,ajaxViewBean,i18n);
    } catch(RestException e) {
      return handleException(e,ajaxViewBean,i18n);
    } catch (CoreException e) {
      return handleException(e,ajaxViewBean,i18n);
    } catch(Throwable e) {
      return handleException(e,ajaxViewBean,i18n);
    }
   }

   // translate the method to the authentication type used by the HttpCredentialStore
   private String getAuthType(String method){
       String authType = "noop";
       if (method != null && !method.equals("")){
           if (method.equalsIgnoreCase("Basic"))
              authType = "basic";
           else if (method.equalsIgnoreCase("Form"))
              authType ="form";
           else if (method.equalsIgnoreCase("token_passthrough")) {
                 authType = "token_passthrough";
                 }

       }
       return authType;
   }

   private static boolean isAuthenticatedFeed(IEditorContext context)
   {
      boolean bAuthFeed = true;
      String authFeed = context.getRequestContext().getParameter("authfeed");
      if ( authFeed == null ) return false;
      authFeed = authFeed.toLowerCase();
      if (! "on".equals(authFeed) )
         bAuthFeed = false;
      return bAuthFeed;
   }

    /**
    * Renders the service selection form when there are multiple XML services defined
    * in the uploaded service description.
    */
   private Object renderSelectServiceForm(IEditorContext context, List<RestServiceDescription> serviceDescriptionList, String transport) {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();
      String pluginId = context.getPluginDescriptor().getId();

      BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.rest/restSelectService.jsp");
      bevb.setI18NProperties(BUNDLE);
      bevb.setEntry(entry);

      List<String> descList = new ArrayList<String>();
      for(RestServiceDescription rsd : serviceDescriptionList) {
         descList.add(rsd.getTitle());
      }
      bevb.addAttribute("serviceDescriptionList",descList);

      FormViewBean form = new FormViewBean();
      form.setSuffix("rest_select_services");
      form.addComponent(bevb);
      form.setLabel(i18n.getString("editor.common.submit"));
      form.setOnsubmit(context.getClientMe()+".invokeServer('handleSelectService',"
         +context.getClientId()+"_"+form.getSuffix()+");");
      form.setBaseURL(request.getBaseUrl());
      form.setEntry(entry);

      FrameViewBean frame = new FrameViewBean();
      frame.addComponent(form);
      frame.setLabel(entry.getTitle());
      frame.setTitle(i18n.getString("editor.select.title"));
      frame.setBaseURL(request.getBaseUrl());
      frame.setIconPath(context.getIconPath());
      frame.setHelpPath(REGISTER_HELPPATH);
      frame.setEntry(entry);
		// Setup our AJAX response view bean

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
		ajaxViewBean.setTransport(transport);
		ajaxViewBean.setEntry(entry);
		ajaxViewBean.setPluginId(pluginId);
		ajaxViewBean.addComponent(frame);

		return ajaxViewBean;
	}

   /**
    * Handles the user selection
    */
   @SuppressWarnings("unchecked")
   public Object handleSelectService(IEditorContext context) throws EditorException {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
      IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();

      // Setup our AJAX response view bean
      JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
      ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
      ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
      ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
      // Check if this will be an async request
      if("iframe".equals(request.getParameter("transport"))) {
         ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
      }

      try {
         // First re-fetch the list of service descriptions
         List<RestServiceDescription> serviceDescriptionList = (List<RestServiceDescription>)ServiceDescriptionFactory.instance.
            getServiceDescription(Util.getBinaryData("service_description",entry));

         // Find the selected service
         for(int i=0; i<serviceDescriptionList.size(); i++) {
            if(serviceDescriptionList.get(i).getTitle().equals(request.getParameter("selected_service"))) {
               // Set the selected service
               Util.setIntData(i,"service_description_select",entry);
               // Render the description editing form
               return renderDescriptionEditorForm(context,serviceDescriptionList.get(i),ajaxViewBean.getTransport(),false);
            }
         }

         // If we get here, an unexpected error has occured
         throw new RestException("CDHFD1635E"); /** Unexpected error occurred*/
      }
      catch(RestException e) {
         return handleException(e,ajaxViewBean,i18n);
      }
       catch (CoreException e) {
      return handleException(e,ajaxViewBean,i18n);
   }
      catch(IOException e) {
            return handleException(e,ajaxViewBean,i18n);
    } catch(Throwable e) {
      return handleException(e,ajaxViewBean,i18n);
    }
   }

   /**
    * Renders the description editing form for the specified RestServiceDescription.  If null is
    * passed in, then the editing form is a blank form.
    */
   private Object renderDescriptionEditorForm(IEditorContext context, RestServiceDescription serviceDescription, String transport, boolean editMode) {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
    String pluginId  = context.getPluginDescriptor().getId();
      IEntry entry = context.currentEntry();
      IRequestContext request = context.getRequestContext();

      BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.rest/restDescriptionEditor.jsp");
      bevb.setI18NProperties(BUNDLE);
      bevb.setEntry(entry);
      bevb.addAttribute("resourcePath",Util.getResourceUrl(request.getBaseUrl()));
      if(serviceDescription == null) {
         bevb.addAttribute("sampleUrl",request.getParameter("sampleurl"));
      }
      else {
         bevb.addAttribute("serviceDescription",serviceDescription.getMarkup());
      }

      FormViewBean form = new FormViewBean();
      form.setSuffix("form");
      form.addComponent(bevb);
      form.setLabel(i18n.getString("editor.common.submit"));
      form.setOnsubmit(context.getClientMe()+".invokeServer('handleDescription',"
         +context.getClientId()+"_"+form.getSuffix()+");");
      form.setBaseURL(request.getBaseUrl());
      form.setEntry(entry);

      FrameViewBean frame = new FrameViewBean();
      frame.addComponent(form);
      frame.setLabel(entry.getTitle());
      frame.setTitle(i18n.getString("editor.tool.title"));
      frame.setBaseURL(request.getBaseUrl());
      frame.setIconPath(context.getIconPath());
    frame.setPluginId(pluginId);
      frame.setHelpPath(EDITOR_HELPPATH);
      frame.setEntry(entry);

      if(editMode) {
         // If the call to this method is from clicking the REST service type to force the
         // service tool editor to display, the transport parameter will be null and we will
         // want to actually return the complete editor form so it is displayed in the frame.
         return frame;
      }
      else {
         // Setup our AJAX response view bean
         JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
         ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
         ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
         ajaxViewBean.setTransport(transport);
         ajaxViewBean.setEntry(entry);
	 ajaxViewBean.setPluginId(pluginId);
         ajaxViewBean.addComponent(frame);
         return ajaxViewBean;
      }
   }

   /**
    * Handles the service description editor form, which creates the service description XML.
    */
   public Object handleDescription(IEditorContext context) throws EditorException {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());

      // Setup our AJAX response view bean
      JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
      ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
      ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
      ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);

      IRequestContext requestContext = context.getRequestContext();
    IEntry entry = context.currentEntry();

      // Check if this will be an async request
      if("iframe".equals(requestContext.getParameter("transport"))) {
         ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
      }

      try {
         // Get the description markup
         String description = requestContext.getParameter("editorxml_output");
         byte[] descriptionBytes = description.getBytes("UTF-8");
         // Parse the description to make sure it is valid and build the service list
         List<RestServiceDescription> serviceDescriptionList = (List<RestServiceDescription>) ServiceDescriptionFactory.instance
            .getServiceDescription(descriptionBytes);
         // Persist the updated description markup
    Util.setBinaryData(descriptionBytes, "service_description", entry);
         // The editor edits one service, which is now the description's first
         Util.setIntData(0, "service_description_select", entry);
         // Handle the single service
         return handleSingleService(context,serviceDescriptionList.get(0),ajaxViewBean);
      }
      catch(RestException e) {
         return handleException(e,ajaxViewBean,i18n);
      }
      catch(CoreException e) {
         return handleException(e,ajaxViewBean,i18n);
      }
      catch(IOException e) {
         return handleException(e,ajaxViewBean,i18n);
      }
      catch(Throwable e) {
         return handleException(e,ajaxViewBean,i18n);
      }
   }

   /**
    * Handles setting of the download content entry data, parameters, and
    * credentials for a single service description.
    */
   private Object handleSingleService(IEditorContext context, RestServiceDescription serviceDescription, JSONAJAXResponseViewBean ajaxViewBean) {
      Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
      IEntry entry = context.currentEntry();

      try {
         // Delete the old parameters
         entry.deleteParameters();

         // Set the Parameters for the Parameter ojbects
         for(RestParameter restParameter : serviceDescription.getParameters()) {
        if ( restParameter.getDefaultValue() != null ) {
          IParameter parameter = entry.createParameter();
          parameter.setDefaultValue(restParameter.getDefaultValue());
          parameter.setOptional(!restParameter.getRequired());
          parameter.setPrompt("Y");
          parameter.setDisplayName(restParameter.getName());
          parameter.setName(restParameter.getName());
          entry.addParameter(parameter);
        }
         }

         // Check if we need to create a basic auth credential
         String username = "";
    String password = "";
         if(serviceDescription.getAuthentication() != null && serviceDescription.getAuthentication().getType().equalsIgnoreCase("BASIC")) {
        // Get the username and password
            BasicAuthentication auth = (BasicAuthentication)serviceDescription.getAuthentication();
            username = auth.getUsername();
            password = auth.getPassword();

            // Create the credential
            ICredentialService provider = (ICredentialService)context.getService(ICredentialService.class);
            String slotName = "rest"+":"+
                  context.getPluginDescriptor().getId()+":"+entry.getObjectId();

            // Only create the slot if it doesn't exist
            if(provider.getCredentialSlotConfig(slotName,context.getRequestContext()) == null) {
               provider.createCredentialSlot(slotName,"",true,context.getRequestContext());
            }
            provider.setCredentialSecretUserPassword(slotName,username,password.toCharArray(),context.getRequestContext());
         }

         // Return success message
         return handleSuccess(i18n.getString("editor.success"),ajaxViewBean,i18n);
      }
      catch(CoreException e) {
         return handleException(e,ajaxViewBean,i18n);
      }
      catch(Throwable e) {
         return handleException(e,ajaxViewBean,i18n);
      }
   }

	/**
	 * Handles exceptions returned from this editor
	 *
	 * @param e the exception thrown
	 * @param ajaxViewBean the view bean to use to create the JSON response
	 * @param i18n the I18N associated with this editor to use to get the text
	 * @return the view bean to send as the response
	 */
	private JSONAJAXResponseViewBean handleException(Throwable e, JSONAJAXResponseViewBean ajaxViewBean, Messages i18n) {
		log.error("Error occurred: "+e, e);
		String message = e instanceof RestException ? ((RestException)e).getCode()+": "+i18n.getString(((RestException)e).getCode()) : "CDHFD1639E: "+i18n.getString("CDHFD1639E");
		ajaxViewBean.setText(message);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		return ajaxViewBean;
	}

	/**
	 * Handles success messages to return from this editor
	 *
	 * @param message the message to write (should already be run through I18N)
	 * @param ajaxViewBean the view bean to use to create the JSON response
	 * @param i18n the I18N associated with this editor to use to get the text
	 * @return the view bean to send as the response
	 */
	private JSONAJAXResponseViewBean handleSuccess(String message, JSONAJAXResponseViewBean ajaxViewBean, Messages i18n) {
		log.info(message);
		ajaxViewBean.setText(message);
		return ajaxViewBean;
	}
}
