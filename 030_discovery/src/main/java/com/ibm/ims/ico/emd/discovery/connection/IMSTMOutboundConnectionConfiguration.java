package com.ibm.ims.ico.emd.discovery.connection;

import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ManagedConnectionFactory;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMUserNameProperty;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

/**
 * This class implements commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration. 
 */
public class IMSTMOutboundConnectionConfiguration extends IMSTMConnectionConfiguration
		implements OutboundConnectionConfiguration {

	 private static final String copyright = "Licensed Material - Property of IBM " 
				+ "5635-A02(C) Copyright IBM Corp. 2006,2009  All Rights Reserved. " 
				+ "US Government Users Restricted Rights - Use, duplication or disclosure " 
				+ "restricted by GSA ADP Schedule Contract with IBM Corp. ";
	 /**
	  * Package-visible. It is set lazily by createManagedConnectionFactoryProperties and replaced
	  * by applyManagedConnectionFactoryProperties.
	  */
	 PropertyGroup mcfPG;
	 private IMSTMPG_ManagedConnectionFactory connFactory;
	/**
	 * Returns the OutboundConnectionType defined by this ConnectionConfiguration.
	 * 
	 * @return the outbound connection type for this connection configuration
	 */
	public OutboundConnectionType getOutboundConnectionType() {
		// A new instance on every call, independent of any stored properties.
		IMSTMOutboundConnectionType imsOBConnectionType = new IMSTMOutboundConnectionType();
	return imsOBConnectionType;
	}

	/**
	 * Returns a copy of the property group describing the properties for the 
	 * ManagedConnectionFactory, creating the group on first use. If copying fails, 
	 * the group itself is returned.
	 * 
	 * @return the property group describing the properties for a ManagedConnectionFactory
	 *         for this connection configuration
	 */
	public PropertyGroup createManagedConnectionFactoryProperties() {	
		try{
			// Created at most once per instance, unless applyManagedConnectionFactoryProperties
			// has already stored a group.
			if(mcfPG==null)
				mcfPG=new IMSTMPG_ManagedConnectionFactory();
			// Callers receive the result of clone() rather than the stored group. If mcfPG holds a
			// group of another PropertyGroup type, the cast throws and the catch returns the
			// stored group itself.
			return ((IMSTMPG_ManagedConnectionFactory)mcfPG.clone());
		} catch(Exception e) { 
			e.printStackTrace(); 
		} 
		return mcfPG;
	}

	/**
	 * Stores the given property values as the ManagedConnectionFactory properties.
	 * 
	 * @param propertyValues
	 *            contains the property values to apply
	 * @return always true
	 */
	public boolean applyManagedConnectionFactoryProperties(
			PropertyGroup propertyValues) {
		// The caller's group is kept by reference. Later calls to
		// createManagedConnectionFactoryProperties clone it or return it.
		mcfPG = propertyValues;
		return true;
	}

	/**
	 * Takes the user name and password values from the ManagedConnectionFactory property 
	 * group given and applies them to a list of security properties.
	 * 
	 * @param managedConnectionFactoryProperties
	 *            contains the ManagedConnectionFactory property group from which the security
	 *            values are taken.
	 * @param managedConnectionFactorySecurityProperties
	 *            list with the user name property at index 0 and the password 
	 *            property at index 1, which is updated.
	 */
	public void applyManagedConnectionFactoryPropertiesToSecurityProperties(
			PropertyGroup managedConnectionFactoryProperties,
			List managedConnectionFactorySecurityProperties) {
		  // The values are read at the top level of the group, where IMSTMPG_ManagedConnectionFactory
		  // holds them.
		  PropertyGroup mcfpg=managedConnectionFactoryProperties;
		  String mcf_username_prop_value=null, mcf_pwd_prop_value=null;
		  if(mcfpg != null){
			  // Each property is checked before the cast, so a group lacking one property
			  // still copies the other.
			  if(mcfpg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)!=null)
			      mcf_username_prop_value = ((SingleValuedPropertyImpl)(mcfpg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME))).getValueAsString();
			  if(mcfpg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)!=null)
			      mcf_pwd_prop_value = ((SingleValuedPropertyImpl)(mcfpg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME))).getValueAsString();
			  // The list must hold the user name property at index 0 and the password property at
			  // index 1. These lookups sit outside the try, so a shorter or mistyped list throws
			  // to the caller.
			  IMSTMUserNameProperty usernameprop=(IMSTMUserNameProperty)managedConnectionFactorySecurityProperties.get(0);
			  IMSTMPasswordProperty pwdprop=(IMSTMPasswordProperty)managedConnectionFactorySecurityProperties.get(1);
		      try{
		    	  // A null value leaves that security property unchanged.
		    	  if(mcf_username_prop_value !=null)
		    	      usernameprop.setValueAsString(mcf_username_prop_value);
		          if(mcf_pwd_prop_value !=null)
		              pwdprop.setValueAsString(mcf_pwd_prop_value);
		       } catch(Exception e) {
		    	  e.printStackTrace();
		       }
		  }
	}
	
	   /**
	     * Takes the security values in a list of properties and applies them to 
	     * the user name and password properties of the given property group.
	     * 
	     * @param managedConnectionFactorySecurityProperties list with the user name property 
	     * 	      at index 0 and the password property at index 1.
	     * @param managedConnectionFactoryProperties property group that receives the security values.
	     */
	public void applySecurityPropertiesToManagedConnectionFactoryProperties(
			List managedConnectionFactorySecurityProperties,
			PropertyGroup managedConnectionFactoryProperties) {
		if(managedConnectionFactorySecurityProperties != null) 
		{
		    try{
		     	// The properties are looked up directly on the given group. The value written is the
		     	// element's stored value.
		     	if(managedConnectionFactorySecurityProperties.get(0) != null)
		    	    ((SingleValuedPropertyImpl)(managedConnectionFactoryProperties.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME))).
		    		setValueAsString(((IMSTMUserNameProperty)managedConnectionFactorySecurityProperties.get(0)).getValueAsString());
		    	if(managedConnectionFactorySecurityProperties.get(1) != null)
		    		((SingleValuedPropertyImpl)(managedConnectionFactoryProperties.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME))).
	    		    setValueAsString(((IMSTMPasswordProperty)managedConnectionFactorySecurityProperties.get(1)).getValueAsString());
		    } catch(ResourceException e) {
		    	// The ResourceException is swallowed. If the user name was already written when
		    	// the password fails, the user name stays changed.
		    	e.printStackTrace();
		    }
		}
	}
	

	/**
	 * The flag has no effect; this delegates to the no-argument version.
	 */
	public PropertyGroup createManagedConnectionFactoryProperties(boolean arg0) {
		return createManagedConnectionFactoryProperties();
	}

	/**
	 * Returns a new list of the security properties for the ManagedConnectionFactory:
	 * the user name property followed by the password property.
	 *
	 * @return a list of properties that represent the ManagedConnectionFactory 
	 *         security properties.
	 */
	public List createManagedConnectionFactorySecurityProperties(boolean arg0) {
		List securityProp = new ArrayList();
		try {
			// Both properties are created before either is added, so on a MetadataException the
			// returned list is empty.
			IMSTMUserNameProperty userName = new IMSTMUserNameProperty();
			IMSTMPasswordProperty password = new IMSTMPasswordProperty();

		    securityProp.add(userName);
			securityProp.add(password);
		} catch (MetadataException e) {
			e.printStackTrace();
		}
		return securityProp;
}

	
}
