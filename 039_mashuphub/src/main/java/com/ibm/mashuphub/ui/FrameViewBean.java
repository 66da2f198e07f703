/*
 * Holds what frame.jsp renders for a frame, namely a label, title, help path and a status type
 * with its message, and loads the frame message bundle in its constructor.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ContainerViewBean;

/**
 * Frame view bean holding a label, title, help path and status.
 */
public class FrameViewBean extends ContainerViewBean {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    }

    /**
     * STATUS_OK is zero and each other status is a separate bit (1, 2, 4, 8), so no two values
     * collide.
     */
    public static final int STATUS_OK = 0x00;

    public static final int STATUS_INFO = 0x01;

    public static final int STATUS_WARN = 0x02;

    public static final int STATUS_ERROR = 0x04;

    public static final int STATUS_CANCEL = 0x08;
    
    public FrameViewBean() {
        this.setI18NProperties( "com.ibm.mashuphub.ui.nls.frame" );
    }

    @Override
    public String getJSPPath() {
        return "/server/ui/plugin/controls/frame.jsp";
    }

    /**
     * The text fields start empty rather than null, but their setters accept null.
     */
    private String label = "";
    
    private String title = "";

    private String helpPath = "";

    /**
     * Starts at STATUS_OK; setStatusType stores any int without checking it against the constants.
     */
    private int statusType = STATUS_OK;

    private String statusMsg = "";

    public String getLabel() {
        return this.label;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle( String title ) {
        this.title = title;
    }
    
    public String getHelpPath() {
        return this.helpPath;
    }

    public void setHelpPath( String helpPath ) {
        this.helpPath = helpPath;
    }

    public void setStatusType( int type ) {
        this.statusType = type;
    }

    public int getStatusType() {
        return this.statusType;
    }

    public void setStatusMessage( String statusMsg ) {
        this.statusMsg = statusMsg;
    }

    public String getStatusMessage() {
        return this.statusMsg;
    }

}
