/*
 * Declares one contract for reading the IMS technical identity, registry locations and
 * credentials, plus boolean switches for trimming, escaping, initializing and omitting fields.
 */
package com.ibm.ims.zconnect.manager.api;

/**
 * Manages the registry home
 */
public interface IMSServiceManager {
	public String getImsTechnicalID();
	public String getImsTechnicalGroup();
	public String getImsRegistryHome();
	public void setImsTechnicalID(String imsTechnicalID);
	public void setImsTechnicalGroup(String imsTechnicalGroup);
	public void setImsRegistryHome(String imsRegistryHome);
	/**
	 * Only ID, group and registry home have setters; the registry user, passwords and service
	 * registry home can be read but not changed through this interface.
	 */
	public String getImsRegistryPwd();
	public String getImsRegistryUser();
	public String getImsTechnicalPassword();
	public String getImsServiceRegistryHome();
	public boolean useConfigRegistry();
	public boolean trimOutputLeadingWhitespace();
	public boolean trimOutputTrailingWhitespace();
	public boolean escapeOutputControlCharacters();
	public boolean initializeInputFields();
	public boolean omitOutputFieldsByValue();
	public String getOmitOutputFieldsByValueByte();
}
