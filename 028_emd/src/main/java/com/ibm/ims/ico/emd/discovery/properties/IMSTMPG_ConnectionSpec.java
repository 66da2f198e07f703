/*
 * Builds the connection property group from four String properties: client ID, user name, password
 * and group name. Each one is created, given its fixed key as its name, labelled with a display
 * name and description from the message resource, and added to the group in that order. Nothing
 * here sets a default or valid values, so each property holds only what is later set on it.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

public class IMSTMPG_ConnectionSpec extends PropertyGroupImpl{
	
	public static String CONNECTIONSPEC_PROPERTYGROUP = "CONNECTIONSPEC_PROPERTYGROUP";
	public static String CLIENTID_PROPERTY_NAME = "clientID";
	/**
	 * Display names and descriptions are read from the message resource once, when the class is
	 * initialized; later changes to the resource do not reach these fields.
	 */
	public static String CLIENTID_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_CLIENTID_DISPLAY_NAME");
	public static String CLIENTID_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_CLIENTID_DESC");
	public static String USERNAME_PROPERTY_NAME = "userName";
	public static String USERNAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DISPLAY_NAME");
	public static String USERNAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DESC");
	public static String PASSWORD_PROPERTY_NAME = "password";
	public static String PASSWORD_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_PASSWORD_DISPLAY_NAME");
	public static String PASSWORD_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_PASSWORD_DESC");
	public static String GROUPNAME_PROPERTY_NAME = "groupName";
	public static String GROUPNAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_GROUPNAME_DISPLAY_NAME");
	public static String GROUPNAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_GROUPNAME_DESC");
	
	/**
	 * Every property is built in the same way: constructor key, setName with that same key,
	 * description, display name, then addProperty. The name and identifier therefore always match.
	 */
	public IMSTMPG_ConnectionSpec() throws MetadataException {
		super(CONNECTIONSPEC_PROPERTYGROUP);
		SingleValuedPropertyImpl clientID = null;
		SingleValuedPropertyImpl userName = null;
		SingleValuedPropertyImpl password = null;
		SingleValuedPropertyImpl groupName = null;

		clientID = new SingleValuedPropertyImpl(CLIENTID_PROPERTY_NAME,String.class);
		clientID.setName(CLIENTID_PROPERTY_NAME);
		clientID.setDescription(CLIENTID_PROPERTY_DESC);
		clientID.setDisplayName(CLIENTID_PROPERTY_DISPLAY_NAME);
		addProperty(clientID);		
		
		userName = new SingleValuedPropertyImpl(USERNAME_PROPERTY_NAME,String.class);
		userName.setName(USERNAME_PROPERTY_NAME);
		userName.setDescription(USERNAME_PROPERTY_DESC);
		userName.setDisplayName(USERNAME_PROPERTY_DISPLAY_NAME);
		addProperty(userName);

		password = new SingleValuedPropertyImpl(PASSWORD_PROPERTY_NAME,String.class);					 
		password.setName(PASSWORD_PROPERTY_NAME);
		password.setDescription(PASSWORD_PROPERTY_DESC);
		password.setDisplayName(PASSWORD_PROPERTY_DISPLAY_NAME);
		// Only the password calls setSensitive; the other three properties keep the superclass
		// default for it.
		password.setSensitive(true);
		addProperty(password);

		groupName = new SingleValuedPropertyImpl(GROUPNAME_PROPERTY_NAME,String.class);					 
		groupName.setName(GROUPNAME_PROPERTY_NAME);
		groupName.setDescription(GROUPNAME_PROPERTY_DESC);
		groupName.setDisplayName(GROUPNAME_PROPERTY_DISPLAY_NAME);
		addProperty(groupName);				
	}

}
