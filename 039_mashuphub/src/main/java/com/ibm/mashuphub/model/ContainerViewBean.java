package com.ibm.mashuphub.model;

import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IUserPasswordCredential;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;
import com.ibm.mashuphub.util.EscapeCharsResponseWrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds sub-view beans and renders them in the order they were added, each through its own JSP
 * include. Subclasses supply the rest of the view.
 */
public abstract class ContainerViewBean extends ViewBean
{
    private static final Log log = LogFactory.getLog(ContainerViewBean.class);
    /**
     * Stays null until addComponent or setComponents is called. The render and lookup methods
     * treat null as having no components.
     */
    private ArrayList<ViewBean> components; //contains the subcomponents
    
    //these are used by the rendercomponents method to escape the views.
    public static byte ESCAPE_NONE = 0;
    /**
     * Pass this to renderComponents when the output will be embedded in a JSON string. Any other
     * value, including ESCAPE_NONE, includes the JSPs unescaped.
     */
    public static byte ESCAPE_FOR_JSON = 1;
    
    /**
     * Renders the view components using the JavaServer Pages apis
     * @param request
     * @param response
     */
    public void renderComponents(HttpServletRequest request, HttpServletResponse response)
    {
    	renderComponents(request, response, ContainerViewBean.ESCAPE_NONE);
    }
    
    /**
     * Renders the view components using the JavaServer Pages apis
     * @param request The HttpServletReqest
     * @param response The HttpServletResponse
     * @param escape The escape type. Useful if creating output that is to be consumed by javascripot. 0 means not escape anything. 1 means escape for json.
     */
    public void renderComponents(HttpServletRequest request, HttpServletResponse response, byte escape)
    {
        // With no component list nothing is written at all.
        if(components != null)
        {
        	//For escaping. It basically renders the view beans via JavaServer Pages into a wrapper
        	//then reads back the rendered output while writing out an escaped copy
        	//of the output
            ViewBean viewBean = null;
            PrintWriter out = null;
            EscapeCharsResponseWrapper wrapper;
            
            for(int i = 0; i < components.size(); i++)
            {
                // An IOException or ServletException for one component is logged, and the loop
                // carries on with the next one.
                try
                {
                    viewBean = components.get(i);
                    // The bean must be in the request before the include, so its JSP can read it.
                    viewBean.putViewBeanIntoRequest(request);
                    // JSON mode includes the JSP into a wrapper first, then writes an escaped copy
                    // of the captured text to the real writer.
                    if(escape == ESCAPE_FOR_JSON)
                    {
                    	out = response.getWriter();
                	    wrapper = new EscapeCharsResponseWrapper(response);
                	    try{
                	    	// A failed include is only logged. Whatever the wrapper captured is
                	    	// still written out below.
                	    	request.getRequestDispatcher(viewBean.getJSPPath()).include(request,wrapper);
                	    }catch(Exception rde){
                	    	log.error("Error occured", rde);
                	    }
	            	    
	            	for(char tmp : wrapper.toCharArray())
	            	{
	            		switch(tmp)
	            		{
	            			// Quote, backslash and slash get a leading backslash, and CR and LF
	            			// become two-character escapes. So the JSP output a"b<newline> is
	            			// written as a\"b\n. Other control characters, tab included, become a
	            			// backslash, u and four hex digits; every other character passes through.
	            			case '"':
	            			case '\\':
	            			case '/':
	            				out.write('\\');
	            				out.write(tmp);
	            				break;
	            			case '\r':
	            				out.write("\\r");
	            				break;
	            			case '\n':
	            				out.write("\\n");
	            				break;
	            			default:
	            				if(tmp < ' ')
	            					out.write(String.format("\\u%04x", (int) tmp));
	            				else
	            					out.write(tmp);
	            				break;
	            		}
	            	}
	            	// Flushes after each component, so earlier components reach the client even if
	            	// a later one fails.
	            	out.flush();
                    }
                    else{
                    	request.getRequestDispatcher(viewBean.getJSPPath()).include(request,response);
                    }
                }
                catch (IOException e)
                {
                    log.error("Error occured", e);
                }
                catch (ServletException e)
                {
                    log.error("Error occured", e);
                }
            }
        }
    }

    
    public ArrayList<ViewBean> getComponents()
    {
        return components;
    }

    public void addComponent(ViewBean viewBean)
    {
        if(components == null)
        {
            components = new ArrayList<ViewBean>();
        }
        components.add(viewBean);
    }
    
    /**
     * Returns null when no list exists. Otherwise an index out of range throws
     * IndexOutOfBoundsException.
     */
    public ViewBean getComponent(int i)
    {
        if(components == null)
            return null;
        else
            return components.get(i);
    }

    /**
     * Keeps the caller's list object itself. Later changes to that list show up here, and null
     * resets the bean to having no components.
     */
    public void setComponents(ArrayList<ViewBean> components)
    {
        this.components = components;
    }
    
    /**
     * Adds the authentication component to the ViewBean
     * @param config
     */
    public void addAuthenticationComponent(Map config) throws HubException
    {
        if (!config.containsKey("requestdata_object"))
        	throw new HubException("Must pass request data in config");
        
        if (!config.containsKey("cred_store_slot_name"))
        	throw new HubException("Must pass credential slot name in config");
        
        RequestData rdata = (RequestData) config.get("requestdata_object");
        
        AuthenticationFormViewBean afvb = new AuthenticationFormViewBean();
        
        //
        // Find out what type of authentication is required.
        //
        Entry entry = this.getEntry();
        // Authentication is on only when the attribute is exactly "on", compared case-sensitively.
        String uploadAuth = entry.getAttribute("authfeed");
        boolean bAuthFeed = (null!=uploadAuth && uploadAuth.equals("on"));
        afvb.setAuthFeed(bAuthFeed);
        
        String displayType = "auth_form_display_type_inline";
        if (config.containsKey("auth_form_display_type"))
        	displayType = (String) config.get("auth_form_display_type");
        afvb.setDisplayType(displayType);
        
        //
        // Now get all the form data
        //
        if (bAuthFeed) {
            String authMethod = entry.getAttribute("authmethod");
            // An entry with no authmethod attribute is treated as Basic.
            if(null==authMethod) {
                authMethod = "Basic";
            }
            afvb.setAuthMethod(authMethod);
            
            //
            // Depending on Basic or Form, we need to get additional fields
            //
            if (authMethod.equalsIgnoreCase("Form")) {
                String userIdAttrName = entry.getAttribute("authuseridattrname");
                if(null != userIdAttrName) {
                    afvb.setUserIdAttrName(userIdAttrName);
                }
                String pwdAttrName = entry.getAttribute("authpwdattrname");
                if(null != pwdAttrName) {
                    afvb.setPwdAttrName(pwdAttrName);
                }
                String loginUrl = entry.getAttribute("authloginurl");
                if(null != loginUrl) {
                    afvb.setLoginUrl(loginUrl);
                }
                String logoutUrl = entry.getAttribute("authlogouturl");
                if(null != logoutUrl) {
                    afvb.setLogoutUrl(logoutUrl);
                }
                String formData = entry.getAttribute("authformdata");
                if(null != formData) {
                    afvb.setFormData(formData);
                }
            }
            
            //
            // OK, now we have some basic authentication (either the type was Form or Basic, not anything else)
            // So now get any existing credentials from the vault and fill in the user/pwd
            //
            if (authMethod.equalsIgnoreCase("Form") || authMethod.equalsIgnoreCase("Basic")) {
            	String slotName = (String) config.get("cred_store_slot_name");
            	try {
                	ICredentialService credVault = (ICredentialService) rdata.getService(com.ibm.mashuphub.core.service.credentialservice.ICredentialService.class);
                	HubRequestContext requestContext = new HubRequestContext(rdata, entry);
                	// The credential type passed to the vault follows the auth method,
                	// HttpBasicAuth for Basic and HttpFormBasedAuth for Form.
                	IUserPasswordCredential credential = (IUserPasswordCredential) credVault.getCredential(
                			slotName,
                			authMethod.equalsIgnoreCase("Basic") ? "HttpBasicAuth" : "HttpFormBasedAuth",
                			null,
                			requestContext);
                    if(null != credential) {
                        afvb.setUsername(credential.getUsername());
                        afvb.setPassword(credential.getPassword());
                    }
            	}
                catch(Exception e) {
                	log.error("An error occured retrieving credentials", e);
                }
            }
        }
        afvb.setSuffix("auth_form");
        afvb.setHelp(""); //Just need to instantiate it.
        afvb.setEntry(entry);
        
        addComponent(afvb);
    }
}
