/*
 * Fronts a CognosConnector built from a gateway and the shared Connection, passing report,
 * navigation, prompt and authentication calls through to it while keeping the server version and
 * auth settings itself. connectToServer should run before getSupportedFormats: until then version
 * stays 0, which equals COGNOS_8_4_1 and yields only the LDX and Simple formats.
 */
package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.cognos.CognosException;
import com.ibm.mashuphub.plugin.cognos.Connection;

import java.io.InputStream;
import java.util.List;

public class CognosServer {

	CognosConnector connector;	
	Connection connection;
	/**
	 * Version codes compared against the value getServerVersion returns; Format adds the Dataset
	 * and DatasetAtom formats only for COGNOS_10_1.
	 */
	public static final int COGNOS_8_4_1 = 0;
	public static final int COGNOS_10_1 = 1;
	
	public static final int AUTH_SIGNON = 0;
	public static final int AUTH_STATIC = 1;
	
	
	int version;
	int authType = AUTH_STATIC;
	Messages messageBundle;
	private boolean isAnonymous = false;
	
	public CognosServer(String gateway, Connection connection, Messages messageBundle) {
		this.connection = connection;
		this.messageBundle = messageBundle;
		this.connector = new CognosConnector(gateway, connection, messageBundle);
	}
	
	
	public void connectToServer() throws CognosException {
		this.version = connector.getServerVersion();		
	}

	public List<Format> getSupportedFormats() {
		return Format.getFormatsForVersion(version);
	}
	
	public void setAuthString(String authString) {
		this.connector.setAuthString(authString);
	}
	
	public String getAuthString() {
		return connector.getAuthString();
	}
	
	public void populatePrefCookies() throws CognosException {
		this.connector.populatePrefCookies();
	}
	
	public AuthenticationDescription getAuthenticationDescription() {
		AuthenticationDescription description = new AuthenticationDescription(connector);
		
		return description;
	}
	
	public CognosNavNode getNavigationRoot() {
		// The root folder node uses an empty id and a localized label.
		return new CognosFolderNavNode("", messageBundle.getMsg("nav.rootnode.label"), connector);
	}
	
	public CognosNavNode getNavNode(String id) {
		return connector.getNode(id);
	}
	
	public InputStream getReport(String path, String partId, String format,String version, String prompts) throws CognosException 
	{
		return this.connector.getReport(path, partId, format,version, prompts);
	}

	/**
	 * Fetches the report's prompt definition from the server through buildDescription, so a failed
	 * request surfaces as a CognosException.
	 */
	public PromptDescription getPromptDescription(String path) throws CognosException {
		PromptDescription description = new PromptDescription(connector, path);
		description.buildDescription();
		
		return description;
	}
	
	/**
	 * Builds prompts only from the saved strings, with no server call. Stored prompts go in
	 * unparameterized, then parameters go in as parameterized, so a name found in both ends up
	 * parameterized with the parameter's value.
	 */
	public PromptDescription buildPromptDescription(String path, String storedPrompts, String parameters) {
		PromptDescription description = new PromptDescription(connector, path);
		description.parsePromptString(storedPrompts, false);
		description.parsePromptString(parameters, true);
		
		return description;
	}
	
	public void authenticate() throws CognosException {
		connector.authenticateUser();
	}
	
	
	
	/**
	 * Choosing AUTH_SIGNON also switches the shared connection to LTPA; other values leave the
	 * connection's LTPA setting unchanged.
	 */
	public void setAuthType(int authType) {
		this.authType = authType;
		if (authType == AUTH_SIGNON) {
			this.connection.setUseLTPA(true);
		}
	}
	
	public int getAuthType() {
		return this.authType;
	}


	public boolean isAnonymousAuth() {
		return isAnonymous;
	}


	public void setAnonymousAuth(boolean isAnon) {
		isAnonymous = isAnon;
	}

}
