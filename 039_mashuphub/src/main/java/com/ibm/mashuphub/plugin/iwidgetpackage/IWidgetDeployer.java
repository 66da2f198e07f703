/*
 * Turns a client request into a widget deployment carried out by a command. The constructor
 * captures the deploy service URL, credentials, auth type, category, component type and action
 * type from request parameters, plus the Accept-Language header, and picks the widget
 * implementation. deploy() builds a command from actionType, hands it this deployer and returns
 * whatever the CommandExecutor produces; the getters expose the captured values to that command.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Widget;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.CommandBuilder;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.CommandExecutor;
import com.ibm.mashuphub.plugin.iwidgetpackage.command.ICommand;
import com.ibm.mashuphub.plugin.lightweightwidgetpackage.LightweightWidgetPackage;

public class IWidgetDeployer {

    /**
     * @return the copyright
     */
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\n" + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright Example Vendor Inc. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
    }
    /**
     * Name of the request parameter that holds the deploy service URL read in the constructor.
     */
    public static String DEPLOY_SERVICE_URL = "deploy_service_url"; 

    private String category;
    private String deployServiceUrl;
    private String username;
    private String password;
    private String authType;
    private Widget iwidget;
    private RequestData rdata;
    private Entry entry;
    private String acceptLanguage;
    private String actionType;
    private String componentType;
    
    public IWidgetDeployer(RequestData rdata, Entry entry) {
        this.rdata = rdata;
        this.entry = entry;
        deployServiceUrl = rdata.getParameter(DEPLOY_SERVICE_URL);
        username = rdata.getParameter("username");
        password = rdata.getParameter("password");
        authType = rdata.getParameter("authType");
        category = rdata.getParameter("category");
        acceptLanguage = rdata.getRequestHeader("Accept-Language");
        
        componentType = rdata.getParameter("componentType");
        
        // Calling equalsIgnoreCase on the literal means an absent componentType gives false
        // instead of a NullPointerException, so null or any value other than "zip" selects
        // IWidgetPackage.
        if("zip".equalsIgnoreCase(componentType))
        {
            iwidget = new LightweightWidgetPackage(rdata, entry);
        }
        else
        	iwidget = new IWidgetPackage(rdata, entry);
        
        // actionType is read here only to choose the command in deploy().
        actionType = rdata.getParameter("actionType");
    }

    /**
     * Delegates to whichever widget implementation the constructor picked.
     */
    public boolean isPackage() {
        return iwidget.isPackage();
    }

    public FeedContent deploy() {
        CommandBuilder cb = new CommandBuilder(actionType);
        // The builder receives this deployer so the command can read the request values through
        // the getters below.
        ICommand cmd = cb.buildCommand(this);
        CommandExecutor executor = new CommandExecutor();
        executor.setCommand(cmd);
        return executor.execute();
    }
    
    public String getCategory() {
        return category;
    }

    public String getDeployServiceUrl() {
        return deployServiceUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthType() {
        return authType;
    }

    public Widget getIwidget() {
        return iwidget;
    }
    public RequestData getRdata() {
        return rdata;
    }
    public Entry getEntry() {
        return entry;
    }
    public String getAcceptLanguage() {
        return acceptLanguage;
    }
    public String getComponentType() {
    	return componentType;
    }

}
