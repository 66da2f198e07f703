/*
 * Backs the WSDL upload form JSP by reading the entry's stored attributes: the upload option, file
 * name, URL, and any stored WSRR connection. Every attribute read goes through getValue, which
 * turns missing or blank values into "", so the option checks never see null. For any option
 * value, exactly one of the three upload checks returns true.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.plugin.wsdl.wsrr.WSRRConnection;

import java.util.Map;

public class WSDLUploadFormViewBean extends UploadFormViewBean {


    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

        
    public String getViewPath() {
        return "/server/plugins/com.ibm.mashuphub.plugin.wsdl/uploadform.jsp";
    }
    
    public String getUploadOption() {
        return getValue("uploadOption");
    }
    
    /**
     * Any option other than "url" or "wsrrUrl", including an empty one, counts as a file upload.
     */
    public boolean isFileUpload() {
        String method = getValue("uploadOption");

        if (method.equals("url") || method.equals("wsrrUrl")) {
            return false;
        }
        return true;
    }
    
    public boolean isURLUpload() {
        String method = getValue("uploadOption");

        if (method.equals("url")) {
            return true;
        }
        return false;
    }

    public boolean isWSRRUpload() {
        String method = getValue("uploadOption");

        if (method.equals("wsrrUrl")) {
            return true;
        }
        return false;
    }

    public String getUploadURL() {
        return getValue("url");
    }
    
    public String getFileName() {
        return getValue("filedata");
    }

    /**
     * Returns URL, user name and password of the object's stored WSRR connection. Any exception,
     * or no connection, yields three empty strings, so the JSP always gets a three-element array.
     */
    public String[] getWSRRConnectionInfo() {
    	try {
        	WSRRConnection conn = WSRRConnection.getWSRRConnection(this.getEntry().getObjectId());
        	if (conn != null)
        		return new String[] {conn.getWsrrURL(), conn.getWsrrUserName(), conn.getWsrrPassword()};
    	} catch (Exception e) {}
    	return new String[] {"","",""};
    }

    /**
     * 
     * Returns a set of key/value pairs used by JSP pages
     */
    public Map<String, String> getConstants(){
    	return WsdlPluginConstants.getConstants();
    }
    
    /**
     * Null or whitespace-only attributes become ""; non-blank values are returned untrimmed, so "
     * url" would not match "url".
     */
    private String getValue(String attrName) {
    	String value = this.getEntry().getAttribute(attrName);
    	if ( value == null || value.trim().length() <= 0 )
        	return "";
    	return value;
    }
}
