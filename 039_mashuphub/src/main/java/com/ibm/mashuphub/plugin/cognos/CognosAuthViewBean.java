/*
 * Backs an authentication view page. The constructor reads the current entry's anonymousAuth flag
 * and loads the stored auth string only for entries that are not anonymous. The auth string ends
 * up in one of three states: the value from Utilities.getAuthString, an empty string for anonymous
 * entries, or null when a credential exception is caught.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.ui.WebResourceViewBean;
import com.ibm.mashuphub.plugin.cognos.connector.CognosServer;

public class CognosAuthViewBean extends WebResourceViewBean {
	
	/**
	 * Defaults to "cognosauth"; setSuffix can replace it.
	 */
	private String suffix = "cognosauth";
	
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.cognos.nls.cognos";
	
	public static final String PARAM_NAMESPACE = "namespace";
	public static final String PARAM_TYPE = "type";
	public static final String VALUE_STATIC = "static";
	public static final String VALUE_SIGNON = "signon";
	public static final String VALUE_CURRENT = "current";
	public static final String PARAM_VALUE = "authValue_";
	
	String authString;
	
	public CognosAuthViewBean(CognosServer cognosServer, IEditorContext context) {
		setI18NProperties(RESOURCE_BUNDLE_NAME);
		try {
			IEntry entry = context.currentEntry();
			String authIsAnon = entry.getAttribute("anonymousAuth");
			boolean isAnonAuth = new Boolean(authIsAnon).booleanValue();
			if (!isAnonAuth) {
				authString = Utilities.getAuthString(context, cognosServer);
			} else {
				authString = "";
			}
		} catch (CredentialSecretNotSetException e) {
			// Both credential exceptions are handled the same way: authString is left null, so
			// hasStoredCredentials reports false.
			authString = null;
		} catch (CredentialServiceException e) {
			authString = null;
		}
	}
	
	@Override
	public String getViewPath(){
		// Fixed page path inside the plugin's server directory.
		return "/server/plugins/com.ibm.mashuphub.plugin.cognos/cognosauth.jsp";
	}
	
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public boolean hasStoredCredentials() {
		// Also true for anonymous entries, because they get an empty string rather than null.
		return (authString != null);
	}
	
	public String getAuthString() {
		return authString;
	}
	
}
