/*
 * Builds the connection-spec property group. It holds four plain string properties for client ID,
 * user name, password and group name, each with a fixed internal name and a localized description
 * and display name. The constructor names the group through the superclass, then creates,
 * configures and adds each property in turn. Only the password is marked sensitive, and none of
 * the four gets a default value, a valid-value list or a vetoable listener.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

 public class IMSTMPG_ConnectionSpec extends PropertyGroupImpl 
{

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";


    //set up property names and descriptions here
    //PropertyGroup
    public static String CONNECTIONSPEC_PROPERTYGROUP = "CONNECTIONSPEC_PROPERTYGROUP";
    //clientID property
    public static String CLIENTID_PROPERTY_NAME = "clientID";
    /**
     * These display names and descriptions are read from the message resource once, when the class
     * is initialized, and all instances share them.
     */
    public static String CLIENTID_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_CLIENTID_DISPLAY_NAME");
    public static String CLIENTID_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_CLIENTID_DESC");
    //userName property
    public static String USERNAME_PROPERTY_NAME = "userName";
    public static String USERNAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DISPLAY_NAME");
    public static String USERNAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DESC");
    //password property
    public static String PASSWORD_PROPERTY_NAME = "password";
    public static String PASSWORD_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_PASSWORD_DISPLAY_NAME");
    public static String PASSWORD_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_PASSWORD_DESC");
    
    //groupName Property
    public static String GROUPNAME_PROPERTY_NAME = "groupName";
    public static String GROUPNAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_GROUPNAME_DISPLAY_NAME");
    public static String GROUPNAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_GROUPNAME_DESC");

    /**
     * The local pi is reassigned to a fresh SingleValuedPropertyImpl for each property, so later
     * setter calls never touch an object that has already been added.
     */
    public IMSTMPG_ConnectionSpec() throws MetadataException 
    {
        //call superclass with PG name
        super(IMSTMPG_ConnectionSpec.CONNECTIONSPEC_PROPERTYGROUP);

        //clientID property
        SingleValuedPropertyImpl pi = new SingleValuedPropertyImpl(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_NAME, String.class);
        // setName repeats the name given to the constructor, which keeps each property's key and
        // name identical.
        pi.setName(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_NAME);
        pi.setDescription(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_DESC);
        pi.setDisplayName(IMSTMPG_ConnectionSpec.CLIENTID_PROPERTY_DISPLAY_NAME);              
        this.addProperty(pi);

        //userName property
        pi = new SingleValuedPropertyImpl(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_NAME, String.class);
        pi.setName(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_NAME);
        pi.setDescription(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_DESC);
        pi.setDisplayName(IMSTMPG_ConnectionSpec.USERNAME_PROPERTY_DISPLAY_NAME);        
        this.addProperty(pi);

        //password property
        pi = new SingleValuedPropertyImpl(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_NAME, String.class);
        pi.setName(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_NAME);
        pi.setDescription(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_DESC);
        pi.setDisplayName(IMSTMPG_ConnectionSpec.PASSWORD_PROPERTY_DISPLAY_NAME);
        // Only the password property is flagged sensitive; clientID, userName and groupName are
        // left unflagged.
        pi.setSensitive(true);
        this.addProperty(pi);
        //Group Name Property
        pi = new SingleValuedPropertyImpl(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_NAME, String.class);
        pi.setName(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_NAME);
        pi.setDescription(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_DESC);
        pi.setDisplayName(IMSTMPG_ConnectionSpec.GROUPNAME_PROPERTY_DISPLAY_NAME);
        // groupName is set up exactly like clientID and userName: a string with localized texts
        // and no default.
        this.addProperty(pi);
    }
}
