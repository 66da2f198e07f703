/*
 * Copies connection settings both ways between an IMSManagedConnectionFactory bean and a discovery
 * property-group tree for outbound connections. One method reads the factory's getters into the
 * groups. The other writes each non-null group value back through the matching setter. The tree
 * holds a TCP/IP group with an SSL subgroup inside it, a local-option group, and top-level
 * properties. The trace level goes out as an integer mapped to a label and comes back as a label
 * mapped to an integer, so both directions must use the same four label strings. The casts require
 * PropertyGroupImpl and SingleValuedPropertyImpl nodes and an IMSManagedConnectionFactory
 * instance, or a ClassCastException follows.
 */
package com.ibm.ims.ico.emd.discovery.connection;

import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;
import com.ibm.connector2.ims.ico.IMSResourceAdapter;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMDataStoreNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMGroupNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMHostNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMIMSConnectNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_MCF_LOCALOPTION;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_MCF_SSL;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_MCF_TCPIP;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_ManagedConnectionFactory;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPortNumberProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSSLEncryptionTypeProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSSLKeyStoreNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSSLKeyStorePasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSSLTrustStoreNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMSSLTrustStorePasswordProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMUserNameProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMisCM0DedicatedProperty;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMisSSLEnabledProperty;
import com.ibm.ims.ico.emd.extension.properties.PropertyGroupImpl;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ResourceAdapter;

/**
 * IMS OutboundConnection type
 */
public class IMSTMOutboundConnectionType extends IMSTMConnectionType implements OutboundConnectionType {

  private static final String copyright =
    "Licensed Material - Property of Acme Systems 5655-J38(C) Copyright Acme Systems 2006  All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
    + "with Acme Systems. ";

  /**
   * Supplies the JavaBeans that outbound discovery configures: the managed connection factory and
   * its resource adapter.
   */
  public static class IMSTMOutboundConnectionBeans implements OutboundConnectionType.OutboundConnectionBeans {

    /**
     * Builds a new factory on every call, so each caller gets its own bean with default settings
     * rather than a shared instance.
     */
    public ManagedConnectionFactory getManagedConnectionFactoryJavaBean() {
      return new IMSManagedConnectionFactory();
    }

    /**
     * Like the factory getter, returns a new adapter instance each time.
     */
    public ResourceAdapter getResourceAdapterJavaBean() {
      return new IMSResourceAdapter();
    }
  }

  /**
   * Each call returns a fresh beans holder, so any factory and adapter it hands out are
   * independent of earlier calls.
   */
  public OutboundConnectionType.OutboundConnectionBeans createOutboundConnectionBeans() {
    return new IMSTMOutboundConnectionBeans();
  }

  /**
   * Returns a new configuration object per call; nothing is cached on this type.
   */
  public OutboundConnectionConfiguration createOutboundConnectionConfiguration() {
    return new IMSTMOutboundConnectionConfiguration();
  }

  public boolean isSupportedAtRuntime() {
    return true;
  }

  public boolean isSupportedInMetadataService() {
    return false;
  }

  public void synchronizeFromOutboundBeansToUnifiedPropertyGroup(OutboundConnectionBeans outboundConnectionBeans, PropertyGroup pb)
      throws MetadataException {
  }

  public void synchronizeFromUnifiedPropertyGroupToBeans(PropertyGroup pg, OutboundConnectionBeans outboundConnectionBeans)
      throws MetadataException {
  }

  /**
   * Fills the property groups from the factory's current values, writing only into groups that
   * exist in pg. Top-level properties are dereferenced without a null check, so pg must contain
   * them.
   */
  public void synchronizeFromManagedConnectionFactoryToPropertyGroup(ManagedConnectionFactory mcf, PropertyGroup pg) throws MetadataException {
    // When the TCP/IP group is absent, host, port, CM0 and SSL settings are skipped, and so is the
    // SSL subgroup, because it is only looked up inside this group.
    PropertyGroupImpl tcpippg = (PropertyGroupImpl) pg.getProperty(IMSTMPG_MCF_TCPIP.MCF_TCPIPGROUP);
    if (tcpippg != null) {
      ((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMHostNameProperty.HOSTNAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getHostName());
      ((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMPortNumberProperty.PORTNUMBER_PROPERTY_NAME)).setValue(((IMSManagedConnectionFactory)mcf).getPortNumber());
      ((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisCM0DedicatedProperty.CM0DEDICATED_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getCM0Dedicated().toString());
      ((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisSSLEnabledProperty.SSLENABLED_PROPERTY_NAME)).setValue(((IMSManagedConnectionFactory)mcf).getSSLEnabled());
      // The SSL subgroup sits inside the TCP/IP group, not at the top level of pg.
      PropertyGroupImpl sslpg = (PropertyGroupImpl)tcpippg.getProperty(IMSTMPG_MCF_SSL.MCF_SSLGROUP);
      if (sslpg != null) {
        ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStoreNameProperty.SSLKEYSTORENAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getSSLKeyStoreName());
        ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStorePasswordProperty.SSLKEYSTOREPASSWORD_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getSSLKeyStorePassword());
        ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStoreNameProperty.SSLTRUSTSTORENAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getSSLTrustStoreName());
        ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStorePasswordProperty.SSLTRUSTSTOREPASSWORD_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getSSLTrustStorePassword());
        ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLEncryptionTypeProperty.SSLENCRYPTIONTYPE_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getSSLEncryptionType());
      }
    }
    // Local-option settings are optional; without this group the IMS connect name is simply not
    // shown.
    PropertyGroupImpl localpg = (PropertyGroupImpl) pg.getProperty(IMSTMPG_MCF_LOCALOPTION.MCF_LOCALOPTIONGROUP);
    if (localpg != null) {
      ((SingleValuedPropertyImpl)localpg.getProperty(IMSTMIMSConnectNameProperty.IMSCONNECTNAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getIMSConnectName());
    }
    ((SingleValuedPropertyImpl)pg.getProperty(IMSTMDataStoreNameProperty.DATASTORENAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getDataStoreName());

    // Map the numeric trace level to its display label
    Integer traceLevel = ((IMSManagedConnectionFactory)mcf).getTraceLevel();
    // The trace-level property is written as one of the display labels below, which the reverse
    // method later matches exactly.
    SingleValuedPropertyImpl tlProperty =((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME));  
    // A trace level of 2, for example, becomes "RAS_TRACE_ENTRY_EXIT (2)". A level outside 0 to 3
    // matches no case and leaves the property at whatever value it already held.
    switch (traceLevel) {	  
      case 0:
        tlProperty.setValueAsString("RAS_TRACE_OFF (0)");
    	break;
      case 1:
        tlProperty.setValueAsString("RAS_TRACE_ERROR_EXCEPTION (1)");
    	break;
      case 2:
        tlProperty.setValueAsString("RAS_TRACE_ENTRY_EXIT (2)");
    	break;
      case 3:
        tlProperty.setValueAsString("RAS_TRACE_INTERNAL (3)");
    	break;
    }	
      
    ((SingleValuedPropertyImpl)pg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getUserName());
    ((SingleValuedPropertyImpl)pg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getPassword());
    ((SingleValuedPropertyImpl)pg.getProperty(IMSTMGroupNameProperty.GROUPNAME_PROPERTY_NAME)).setValueAsString(((IMSManagedConnectionFactory)mcf).getGroupName());
  }

  /**
   * Writes group values back into the factory, skipping every property whose string value is null
   * so the factory keeps its existing setting instead of being cleared.
   */
  public void synchronizeFromPropertyGroupToManagedConnectionFactory(PropertyGroup pg, ManagedConnectionFactory mcf) throws MetadataException {
    // The factory setters can throw ResourceException; the handler at the end converts it to the
    // MetadataException this method declares.
    try {
      PropertyGroupImpl tcpippg = (PropertyGroupImpl) pg.getProperty(IMSTMPG_MCF_TCPIP.MCF_TCPIPGROUP);
      if (tcpippg != null) {
        // A null value means the user left the field unset, so the factory's host name stays as it
        // was.
        if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMHostNameProperty.HOSTNAME_PROPERTY_NAME)).getValueAsString() != null) {
          ((IMSManagedConnectionFactory)mcf).setHostName(((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMHostNameProperty.HOSTNAME_PROPERTY_NAME)).getValueAsString());
        }
  
        // The port is stored as a string in the group and parsed here, while the other direction
        // writes it with setValue.
        if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMPortNumberProperty.PORTNUMBER_PROPERTY_NAME)).getValueAsString() != null) {
          // A value of "9999" becomes 9999. A non-numeric string makes Integer.valueOf throw
          // NumberFormatException, which is not a ResourceException and so passes through the
          // handler below unchanged.
          String portStr = ((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMPortNumberProperty.PORTNUMBER_PROPERTY_NAME)).getValueAsString();
          ((IMSManagedConnectionFactory)mcf).setPortNumber(Integer.valueOf(portStr));
        }
  
        // The CM0 flag is compared case-insensitively against "true" and "false", so "TRUE" sets
        // Boolean.TRUE. Any other text, such as "yes", matches neither branch and leaves the flag
        // unchanged.
        if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisCM0DedicatedProperty.CM0DEDICATED_PROPERTY_NAME)).getValueAsString() != null) {
          if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisCM0DedicatedProperty.CM0DEDICATED_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(true))) {
            ((IMSManagedConnectionFactory)mcf).setCM0Dedicated(Boolean.TRUE);
          }
          else if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisCM0DedicatedProperty.CM0DEDICATED_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(false))) {
            ((IMSManagedConnectionFactory)mcf).setCM0Dedicated(Boolean.FALSE);
          }
        }
  
        // The SSL-enabled flag is parsed the same way as CM0: only case-insensitive "true" or
        // "false" change it.
        if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisSSLEnabledProperty.SSLENABLED_PROPERTY_NAME)).getValueAsString() != null) {
          if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisSSLEnabledProperty.SSLENABLED_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(true))) {
            ((IMSManagedConnectionFactory)mcf).setSSLEnabled(Boolean.TRUE);
          }
          else if (((SingleValuedPropertyImpl)tcpippg.getProperty(IMSTMisSSLEnabledProperty.SSLENABLED_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase(Boolean.toString(false))) {
            ((IMSManagedConnectionFactory)mcf).setSSLEnabled(Boolean.FALSE);
          }
        }
  
        // SSL details are copied only when the SSL subgroup exists inside the TCP/IP group,
        // whatever the SSL-enabled flag says.
        PropertyGroupImpl sslpg = (PropertyGroupImpl)tcpippg.getProperty(IMSTMPG_MCF_SSL.MCF_SSLGROUP);
        if (sslpg != null) {
          // The key store name is applied only when its value is non-null.
          if (((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStoreNameProperty.SSLKEYSTORENAME_PROPERTY_NAME)).getValueAsString() != null && 
              ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStoreNameProperty.SSLKEYSTORENAME_PROPERTY_NAME)) != null){
            ((IMSManagedConnectionFactory)mcf).setSSLKeyStoreName(((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStoreNameProperty.SSLKEYSTORENAME_PROPERTY_NAME)).getValueAsString()); 
          }     
          
          // Like the other SSL fields, the key store password is applied only when non-null, so
          // the factory keeps any password it already had.
          if (((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStorePasswordProperty.SSLKEYSTOREPASSWORD_PROPERTY_NAME)).getValueAsString() != null) {
            ((IMSManagedConnectionFactory)mcf).setSSLKeyStorePassword(((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLKeyStorePasswordProperty.SSLKEYSTOREPASSWORD_PROPERTY_NAME)).getValueAsString());
          }
          
          // The trust store name follows the same non-null rule as the key store name.
          if (((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStoreNameProperty.SSLTRUSTSTORENAME_PROPERTY_NAME)).getValueAsString() != null && 
              ((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStoreNameProperty.SSLTRUSTSTORENAME_PROPERTY_NAME)) != null){
            ((IMSManagedConnectionFactory)mcf).setSSLTrustStoreName(((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStoreNameProperty.SSLTRUSTSTORENAME_PROPERTY_NAME)).getValueAsString());
          }
            
          // A null trust store password leaves the factory's current value in place.
          if (((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStorePasswordProperty.SSLTRUSTSTOREPASSWORD_PROPERTY_NAME)).getValueAsString() != null) { 
            ((IMSManagedConnectionFactory)mcf).setSSLTrustStorePassword(((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLTrustStorePasswordProperty.SSLTRUSTSTOREPASSWORD_PROPERTY_NAME)).getValueAsString());
          }
            
          // The encryption type string is passed through as is, with no check against a list of
          // allowed values.
          if (((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLEncryptionTypeProperty.SSLENCRYPTIONTYPE_PROPERTY_NAME)).getValueAsString() != null) {
            ((IMSManagedConnectionFactory)mcf).setSSLEncryptionType(((SingleValuedPropertyImpl)sslpg.getProperty(IMSTMSSLEncryptionTypeProperty.SSLENCRYPTIONTYPE_PROPERTY_NAME)).getValueAsString());
          }
        }
      }
      
      // The IMS connect name is applied only when the local-option group exists and the value is
      // non-null.
      PropertyGroupImpl localpg = (PropertyGroupImpl) pg.getProperty(IMSTMPG_MCF_LOCALOPTION.MCF_LOCALOPTIONGROUP);
      if (localpg != null &&   
          ((SingleValuedPropertyImpl)localpg.getProperty(IMSTMIMSConnectNameProperty.IMSCONNECTNAME_PROPERTY_NAME)).getValueAsString() != null && 
          ((SingleValuedPropertyImpl)localpg.getProperty(IMSTMIMSConnectNameProperty.IMSCONNECTNAME_PROPERTY_NAME)) != null) {
        
        ((IMSManagedConnectionFactory)mcf).setIMSConnectName(((SingleValuedPropertyImpl)localpg.getProperty(IMSTMIMSConnectNameProperty.IMSCONNECTNAME_PROPERTY_NAME)).getValueAsString());
       } 
         
      // The data store name is read from the top level of pg, not from a subgroup.
      if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMDataStoreNameProperty.DATASTORENAME_PROPERTY_NAME)).getValueAsString() != null) {
        ((IMSManagedConnectionFactory)mcf).setDataStoreName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMDataStoreNameProperty.DATASTORENAME_PROPERTY_NAME)).getValueAsString());
      }
      
      // Turns a display label back into its integer. Each label must match in full, including the
      // digit in parentheses, though case is ignored: "ras_trace_internal (3)" gives 3.
      if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME)).getValueAsString() != null) {
        // A label that matches none of the four branches leaves the factory's trace level
        // unchanged.
        if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("RAS_TRACE_OFF (0)")) {
          ((IMSManagedConnectionFactory)mcf).setTraceLevel(new Integer(0));
        }
        else if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("RAS_TRACE_ERROR_EXCEPTION (1)")) {
          ((IMSManagedConnectionFactory)mcf).setTraceLevel(new Integer(1));
        }else if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("RAS_TRACE_ENTRY_EXIT (2)")) {
          ((IMSManagedConnectionFactory)mcf).setTraceLevel(new Integer(2));
        }else if (((SingleValuedPropertyImpl)pg.getProperty(IMSTMPG_ManagedConnectionFactory.TRACELEVEL_PROPERTY_NAME)).getValueAsString().equalsIgnoreCase("RAS_TRACE_INTERNAL (3)")) {
          ((IMSManagedConnectionFactory)mcf).setTraceLevel(new Integer(3));
        } 
      }		
      
      // The user name is copied only when non-null; an empty string is still passed through to the
      // factory.
      if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)).getValueAsString() != null) {
        ((IMSManagedConnectionFactory)mcf).setUserName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMUserNameProperty.USERNAME_PROPERTY_NAME)).getValueAsString());
      }
      
      // A null password keeps whatever password the factory already had.
      if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)).getValueAsString() != null) {
        ((IMSManagedConnectionFactory)mcf).setPassword(((SingleValuedPropertyImpl)pg.getProperty(IMSTMPasswordProperty.PASSWORD_PROPERTY_NAME)).getValueAsString());
      }
  
      // The group name follows the same null-skipping rule as the other top-level properties.
      if(((SingleValuedPropertyImpl)pg.getProperty(IMSTMGroupNameProperty.GROUPNAME_PROPERTY_NAME)).getValueAsString() != null) {
        ((IMSManagedConnectionFactory)mcf).setGroupName(((SingleValuedPropertyImpl)pg.getProperty(IMSTMGroupNameProperty.GROUPNAME_PROPERTY_NAME)).getValueAsString());
      }
    } catch (ResourceException re) {
      // Keeps the ResourceException's message and attaches it as the cause, so callers see the
      // original failure.
      throw new MetadataException(re.getMessage(), re);
    }
  }

  public MetadataConnection openMetadataConnection(OutboundConnectionConfiguration connectionConfiguration)
      throws MetadataException {

    return null;
  }
   
}
