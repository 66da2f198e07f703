package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.security.UserManager;

/**
 * The View Bean for the mashup editor page.
 */
public class MashupEditorViewBean extends ViewBean {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software Ltd.\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software Ltd. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software Ltd.\n\n";
	}

	/** The resources path */
	private String resourcesPath;
	/** The user name */
	private String userName;

	public MashupEditorViewBean() {
		// Names the resource bundle that the page's i18n text is read from.
		setI18NProperties("com.ibm.mashuphub.plugin.mashup.nls.mashup");
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.model.ViewBean#getJSPPath()
	 */
	@Override
	public String getJSPPath() {
		// Fixed page path. Every instance renders the same JSP.
		return "/server/plugins/com.ibm.mashuphub.plugin.mashup/mashupeditor.jsp";
	}

	/** Set the resource path
	 * @param path The resource path */
	public void setResourcesPath(String path) {
		this.resourcesPath = path;
	}

	/** Get the resource path
	 * @return The resource path */
	public String getResourcesPath() {
		return this.resourcesPath;
	}

	/** Set the current user name
	 * @param aUserName The user name */
	public void setCurrentUser(String aUserName) {
		this.userName = aUserName;
	}

	/** Get the current user name
	 * @return The user name */
	public String getCurrentUser() {
		return this.userName;
	}

	/** Utility to check if the user has the Republish role
	 * @return boolean */
	public boolean getRepublishRole() {
		return UserManager.hasRepublishRole();
	}

	/** Utility to check if the user has the Republish role
	 * @param aUserName The user
	 * @return boolean */
	public boolean getRepublishRole(String aUserName) {
		return UserManager.hasRepublishRole(aUserName);
	}
}
