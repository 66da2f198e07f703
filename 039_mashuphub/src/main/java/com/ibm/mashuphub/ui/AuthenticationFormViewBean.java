/*
 * Holds the state of an authentication form rendered by auth.jsp: credentials, login and logout
 * URLs, the form field names for user id and password, extra form data and the chosen
 * authentication method. The constructor points the inherited i18n lookup at the auth message
 * bundle, and getJSPPath tells the view layer which page renders the bean. Two static helpers
 * classify authentication type strings case-insensitively, so callers can test a method name
 * without an instance.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ViewBean;

public class AuthenticationFormViewBean extends ViewBean {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    }

    public static final String REQUESTDATA = "requestdata_object";
    
    public static final String CREDSTORE_SLOTNAME = "cred_store_slot_name";
    
    public static final String BASIC_FORM_AUTH = "basic_form_auth";
    
    public static final String CREDENTIAL_PASSTHROUGH = "cred_passthrough";
    
    /**
     * VALUE_URL and VALUE_UPLOAD hold the same strings as the constants of those names in
     * UploadFormViewBean and SelectWidgetTemplateFormViewBean.
     */
    public static final String VALUE_URL = "url";
    
    public static final String VALUE_UPLOAD = "upload";
    
    public AuthenticationFormViewBean() {
        this.setI18NProperties("com.ibm.mashuphub.helper.nls.auth");
    }
    
    @Override
    public String getJSPPath() {
        return "/server/ui/plugin/controls/auth.jsp";
    }

    private String username = "";

    private String password = "";

    private String loginUrl = "";

    private String logoutUrl = "";

    /**
     * The defaults j_username and j_password are the standard servlet form-login parameter names;
     * the setters for these two fields keep the previous name when given null.
     */
    private String userIdAttrName = "j_username";

    private String pwdAttrName = "j_password";

    private String formData = "";
    
    private boolean bAuthFeed = false;

    /**
     * Defaults to Basic, which isBasicOrFormAuth accepts; setAuthMethod stores any value, null
     * included.
     */
    private String authMethod = "Basic";
    
    private String suffix = "authvb"; 
    
    /**
     * Null until setHelp is called, and getHelp passes that null through.
     */
    private String help = null;
    
    private String displayType = "auth_form_display_type";
    
    public String getDisplayType() {
        return displayType;
    }
    
    public void setDisplayType( String displayType ) {
        this.displayType = displayType;
    }
    
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix( String suffix ) {
        this.suffix = suffix;
    }
    
    public String getHelp() {
        return this.help;
    }

    public void setHelp( String path ) {
        this.help = path;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername( String username ) {
        // A null argument leaves the current value, so username, and likewise password, stays
        // non-null from its empty-string start.
        if( null != username ) {
            this.username = username;
        }
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword( String password ) {
        if( null != password ) {
            this.password = password;
        }
    }

    public boolean isAuthFeed() {
        return this.bAuthFeed;
    }

    public void setAuthFeed( boolean bAuth ) {
        this.bAuthFeed = bAuth;
    }

    public String getAuthMethod() {
        return this.authMethod;
    }

    public void setAuthMethod( String method ) {
        this.authMethod = method;
    }

    public String getLoginUrl() {
        return this.loginUrl;
    }

    public void setLoginUrl( String loginUrl ) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return this.logoutUrl;
    }

    public void setLogoutUrl( String logoutUrl ) {
        this.logoutUrl = logoutUrl;
    }

    public String getUserIdAttrName() {
        return this.userIdAttrName;
    }

    public void setUserIdAttrName( String userIdAttrName ) {
        if( null != userIdAttrName ) {
            this.userIdAttrName = userIdAttrName;
        }
    }

    public String getPwdAttrName() {
        return this.pwdAttrName;
    }

    public void setPwdAttrName( String pwdAttrName ) {
        if( null != pwdAttrName ) {
            this.pwdAttrName = pwdAttrName;
        }
    }

    public String getFormData() {
        return this.formData;
    }

    public void setFormData( String formData ) {
        this.formData = formData;
    }
    
    /**
     * Matches Basic or Form in any letter case, so basic and FORM both give true; a null authType
     * gives false because equalsIgnoreCase returns false for null.
     */
    public static boolean isBasicOrFormAuth( String authType ) {
        return "Basic".equalsIgnoreCase( authType ) || "Form".equalsIgnoreCase( authType );
    }
    
    /**
     * Same test for the two token passthrough names; any other value, including Basic or null,
     * gives false.
     */
    public static boolean isTokenPassthroughAuth( String authType ) {
        return "ltpa_passthrough".equalsIgnoreCase( authType ) || "siteminder_passthrough".equalsIgnoreCase( authType );
    }
}
