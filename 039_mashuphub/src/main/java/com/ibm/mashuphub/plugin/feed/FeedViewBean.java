/*
 * Holds the settings the feed page edits: the feed URL and authentication details, namely
 * credentials, login and logout URLs, form field names and extra form data. The public constants
 * are the attribute names for these settings; FeedPlugin writes "url" and "authfeed" under the
 * same strings. Some setters ignore null, so those properties keep their last value or their
 * default.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.model.ContainerViewBean;

public class FeedViewBean extends ContainerViewBean {

    /**
     * Returns a fixed legal-notice string and reads no instance state.
     */
    static final String copyright()
    {
        return "\n\nLicensed Materials - Property of Acme\n"
        	+ "Package: com.ibm.mashuphub\n"
            + "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    }

    /**
     * Every property starts with a non-null value, so a getter returns null only if a setter
     * without a null check was given null.
     */
    private String suffix = "feed"; //$NON-NLS-1$
    private String url = ""; //$NON-NLS-1$
    private String username = ""; //$NON-NLS-1$
    private String password = ""; //$NON-NLS-1$
    private String loginUrl = ""; //$NON-NLS-1$
    private String logoutUrl = ""; //$NON-NLS-1$
    /**
     * These defaults match DEFAULT_FORM_USERID_ATTR_NAME and DEFAULT_FORM_PWD_ATTR_NAME.
     */
    private String userIdAttrName = "j_username"; //$NON-NLS-1$
    private String pwdAttrName = "j_password"; //$NON-NLS-1$
    private String formData = ""; //$NON-NLS-1$
    
    public static final String FILE_URL = "url"; //$NON-NLS-1$
    public static final String AUTH_FEED = "authfeed"; //$NON-NLS-1$
    public static final String AUTH_USERNAME = "authname"; //$NON-NLS-1$
    public static final String AUTH_PASSWORD = "authpwd"; //$NON-NLS-1$
    public static final String AUTH_METHOD = "authmethod"; //$NON-NLS-1$
    public static final String DEFAULT_AUTH_METHOD = "Basic"; //$NON-NLS-1$
    public static final String DEFAULT_FORM_USERID_ATTR_NAME = "j_username"; //$NON-NLS-1$
    public static final String DEFAULT_FORM_PWD_ATTR_NAME = "j_password"; //$NON-NLS-1$
    public static final String AUTH_LOGINURL = "authloginurl"; //$NON-NLS-1$
    public static final String AUTH_LOGOUTURL = "authlogouturl"; //$NON-NLS-1$
    public static final String AUTH_USERID_ATTR_NAME = "authuseridattrname"; //$NON-NLS-1$
    public static final String AUTH_PWD_ATTR_NAME = "authpwdattrname"; //$NON-NLS-1$
    public static final String AUTH_FORM_DATA = "authformdata"; //$NON-NLS-1$
    
    /**
     * The auth flag defaults to false. authMethod starts empty rather than DEFAULT_AUTH_METHOD, so
     * any default method must be applied by whoever reads it.
     */
    private boolean bAuthFeed;
    private String authMethod = ""; //$NON-NLS-1$
    
    /**
     * Constructor.
     */
    public FeedViewBean() {
        super();
        // Uses the same message bundle name that FeedPlugin.install uses for the sample texts.
        setI18NProperties( "com.ibm.mashuphub.plugin.feed.nls.feed");  //$NON-NLS-1$
    }

    public String getJSPPath() {
        return "/server/plugins/com.ibm.mashuphub.plugin.feed/feed.jsp"; //$NON-NLS-1$
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A null argument is ignored and the current value is kept; for example, setUrl(null) after
     * setUrl("a") leaves "a".
     */
    public void setUrl(String url) {
        if (url != null) {
            this.url = url;
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        if (username != null) {
            this.username = username;
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        if (password != null) {
            this.password = password;
        }
    }
    
    public boolean isAuthFeed() {
        return bAuthFeed;
    }

    public void setAuthFeed(boolean bAuthFeed) {
        this.bAuthFeed = bAuthFeed;
    }

    public String getAuthMethod() {
        return authMethod;
    }
    
    public void setAuthMethod(String method) {
        this.authMethod = method;
    }
    
    public String getLoginUrl() {
        return loginUrl;
    }
    
    /**
     * Unlike the URL and credential setters, this one and setLogoutUrl, setFormData and
     * setAuthMethod have no null check, so a null argument replaces the value.
     */
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }
    
    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }
    
    public String getUserIdAttrName() {
        return userIdAttrName;
    }
    
    public void setUserIdAttrName(String userIdAttrName) {
        if (userIdAttrName != null) {
            this.userIdAttrName = userIdAttrName;
        }
    }
    
    public String getPwdAttrName() {
        return pwdAttrName;
    }

    public void setPwdAttrName(String pwdAttrName) {
        if (pwdAttrName != null) {
            this.pwdAttrName = pwdAttrName;
        }
    }
    
    public String getFormData() {
        return formData;
    }
    
    public void setFormData(String formData) {
        this.formData = formData;
    }

}
