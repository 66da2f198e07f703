/*
 * Names the JCo client property keys for client, application server host, password, system number,
 * user and language, matching keys set in SAPConnect.main.
 */
package com.ibm.mashuphub.plugin.sap.access;

public class SAPConstants {

	public static final String JCO_CLIENT_PROP ="jco.client.client"; //client
	public static final String JCO_APPSERVER_PROP ="jco.client.ashost"; //application server host		
	public static final String JCO_PASSWORD_PROP ="jco.client.passwd"; //password
	public static final String JCO_SYSNR_PROP ="jco.client.sysnr"; //system number		
	public static final String JCO_USER_PROP ="jco.client.user"; //user
	public static final String JCO_LANG_PROP ="jco.client.lang"; //language
	
}
