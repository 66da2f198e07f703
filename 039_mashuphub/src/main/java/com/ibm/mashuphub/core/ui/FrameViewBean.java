/*
 * A container view bean for a frame page: it renders the fixed frame JSP and carries a label,
 * title, help path, status type and status message for that page, while ContainerViewBean holds
 * its child view beans. The constructor selects the frame resource bundle.
 */
package com.ibm.mashuphub.core.ui;

public class FrameViewBean extends ContainerViewBean {
	
	static final String copyright(){
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The status codes are 0, 1, 2, 4 and 8, so each non-OK value is a single distinct bit, and
	 * setStatusType stores any int without checking it.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_INFO = 1;
	public static final int STATUS_WARN = 2;
	public static final int STATUS_ERROR = 4;
	public static final int STATUS_CANCEL = 8;
 
	private String label = "";
	private String title = "";
	private String helpPath = "";
	private int statusType = STATUS_OK;
	private String statusMsg = "";
	
	public FrameViewBean(){
		setI18NProperties("com.ibm.mashuphub.ui.nls.frame");
	}
	
	public String getViewPath(){
		return "/server/ui/plugin/viewbeans/frame.jsp";
	}
	
	public String getLabel(){
		return label;
	}
	
	public void setLabel( String label ){
		this.label = label;
	}

	public String getTitle(){
		return title;
	}
	
	public void setTitle( String title ){
		this.title = title;
	}

	public String getHelpPath(){
		return helpPath;
	}
	
	public void setHelpPath( String helpPath ){
		this.helpPath = helpPath;
	}

	public void setStatusType( int statusType ){
		this.statusType = statusType;
	}
	
	public int getStatusType(){
		return statusType;
	}

	public void setStatusMessage( String statusMsg ){
		this.statusMsg = statusMsg;
	}
	
	public String getStatusMessage(){
		return statusMsg;
	}
	
}
