package com.ibm.ims.ico.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ManagedConnectionFactory;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMUserNameProperty;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.ConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.ConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

/**
 * This class implements the commonj.connector.metadata.discovery.connection.ConnectionConfiguration. 
 * The ConnectionConfiguration is modelled after the JCA Connector spec and describes 
 * property groups for the connection artifacts, such as the ManagedConnectionFactory. 
 */


public class IMSTMConnectionConfiguration implements
		ConnectionConfiguration {
	 private static final String copyright = "Licensed Material - Property of IBM " 
				+ "5635-A02(C) Copyright IBM Corp. 2006,2009  All Rights Reserved. " 
				+ "US Government Users Restricted Rights - Use, duplication or disclosure " 
				+ "restricted by GSA ADP Schedule Contract with IBM Corp. ";

	/**
	 * Get the name of this connection configuration
	 *
	 * @return the name of this connection configuration 
	 */
	public String getName() {
		// Fixed value; setName does nothing, so this name never changes.
		return "IMSTMConnectionConfiguration";
	}

	/**
	 * Does nothing; the name is fixed.
	 */
	public void setName(String arg0) {

	}

	/**
	 * The class that defines the connection type for this configuration. 
	 *
	 * @return the connection type for this connection configuration  
	 */
	public ConnectionType getConnectionType() {
		// A new instance on every call; nothing is cached between calls.
		return new IMSTMConnectionType();
	}

	/**
	 * No resource adapter properties are provided; always returns null.
	 */
	public PropertyGroup createResourceAdapterProperties() {
		return null;
	}

	/**
	 * Resource adapter properties are not applied; always returns false.
	 */
	public boolean applyResourceAdapterProperties(PropertyGroup propertyValues) {
		return false;
	}

	/**
	 * Return a set of (unified) properties, built from the ManagedConnectionFactory 
	 * property group.
	 *
	 * @return the set of unified properties for this connection configuration 
	 */

	public PropertyGroup createUnifiedProperties() {
        PropertyGroup pg=null;
        try{
            // pg is always null at this point, so a new group is built on every call.
            if (pg == null)
	              pg=new IMSTMPG_ManagedConnectionFactory();
            // The cast cannot fail, because pg was just created as this type.
            return (IMSTMPG_ManagedConnectionFactory)pg;
		} catch(Exception e) { 
			e.printStackTrace();
			if (pg != null)
				System.out.println("**unified property group is created");
			// If the constructor throws, pg is still null, so null is returned.
			return pg;
		}
	}

	/**
	 * Unified properties are not applied; always returns false.
	 */
	public boolean applyUnifiedProperties(PropertyGroup propertyValues) {
		return false;
	}

	/**
	 * Gets a description of the connection configuration 
	 *
	 * @return the description for a connection configuration 
	 */
	public String getDescription() {
		return "IMS Connection Configuration";
	}

	/**
	 * Does nothing; the description is fixed.
	 */
	public void setDescription(String description) {
	}

	/**
	 * Takes the security (user, password) values from a list of security properties and 
	 * applies them to the matching properties of the ManagedConnectionFactory property group.
	 *
	 *@param securityProp list with the user name property at index 0 and the password property at index 1
	 *@param mcfPG property group that receives the security values 											 
	 */
	public void applySecurityPropertiesToUnifiedProperties(List securityProp,
			PropertyGroup mcfPG) {
		List secprop = securityProp;
		String userid = null, pw = null;
		// secprop refers to the same list as securityProp, so this check guards both.
		if (secprop != null) {
			try {
				// Index 0 holds the user name and index 1 the password, the order built by
				// createSecurityProperties. A list with fewer than two elements throws
				// IndexOutOfBoundsException, which the ResourceException handler does not catch.
				if (securityProp.get(0) != null) {
					userid = ((SingleValuedPropertyImpl) (securityProp.get(0)))
							.getValueAsString();
					System.out.println("** userid " + userid);
					((SingleValuedPropertyImpl) (mcfPG.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)))
					   .setValueAsString(userid);
				}

				// A null element at either index leaves that target property unchanged.
				if (securityProp.get(1) != null) {
					pw = ((SingleValuedPropertyImpl) (securityProp.get(1)))
							.getValueAsString();
					((SingleValuedPropertyImpl) (mcfPG.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)))
					   .setValueAsString(pw);
				}
			} catch (ResourceException e) {
				// The ResourceException is printed and swallowed. If the user name was already set
				// when the password setter fails, the user name stays changed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the security (user, password) values from the unified properties and 
	 * applies them to a list of security properties.
	 *
	 *@param managedConnectionFactoryProperties property group holding the user name and password properties
	 *@param securityProp list with the user name property at index 0 and the password property at index 1, which is updated					 */

	public void applyUnifiedPropertiesToSecurityProperties(
			PropertyGroup managedConnectionFactoryProperties, List securityProp) {
		// Both values are read outside the try, so any exception raised here goes to the caller.
		String mcf_username_prop_value = ((SingleValuedPropertyImpl) (managedConnectionFactoryProperties
				.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME))).getValueAsString();
		String mcf_pwd_prop_value = ((SingleValuedPropertyImpl) (managedConnectionFactoryProperties
				.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME))).getValueAsString();
		// The list must hold an IMSTMUserNameProperty at index 0 and an IMSTMPasswordProperty at
		// index 1, otherwise a ClassCastException is thrown.
		IMSTMUserNameProperty usernameprop = (IMSTMUserNameProperty) securityProp
				.get(0);
		IMSTMPasswordProperty pwdprop = (IMSTMPasswordProperty) securityProp.get(1);
		try {
			// A null source value leaves the existing security property as it was, so a missing
			// password never clears one already set.
			if (mcf_username_prop_value != null)
				usernameprop.setValueAsString(mcf_username_prop_value);
			if (mcf_pwd_prop_value != null)
				pwdprop.setValueAsString(mcf_pwd_prop_value);

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	* Get a list of all security properties available in the configuration:
	* the user name property followed by the password property
	*/
	public List createSecurityProperties(boolean arg0) {
		List securityProp = new ArrayList();
		try {
			// Both properties are created before either is added. If a constructor throws, the
			// returned list is therefore empty, never half filled.
			IMSTMUserNameProperty userName = new IMSTMUserNameProperty();
			IMSTMPasswordProperty password = new IMSTMPasswordProperty();

		    securityProp.add(userName);
			securityProp.add(password);
		} catch (MetadataException e) {
			e.printStackTrace();
		}
		return securityProp;
	}

	/**
	 * Returns the same unified properties as {@link #createUnifiedProperties()}.
	 */
	public PropertyGroup createUnifiedProperties(boolean useJ2CDefaults) {	
	
		// The flag has no effect; the result is the same as the no-argument version.
		return createUnifiedProperties ();
	}
	
			
	
}
