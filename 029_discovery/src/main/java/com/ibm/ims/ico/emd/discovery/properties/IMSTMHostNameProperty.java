/*
 * Defines the connection property hostName as a String. Unlike its sibling properties it is not
 * marked expert. Through its own vetoableChange it refuses blank values.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Connection property naming the TCP/IP host of IMS Connect. It may not be blank.
 */
public class IMSTMHostNameProperty extends SingleValuedPropertyImpl {

  public static String HOSTNAME_PROPERTY_NAME =
      "hostName";
  public static String HOSTNAME_PROPERTY_DISPLAY_NAME =
      IMSTMEMDMessageResource.instance().getString("MCF_HOSTNAME_DISPLAY_NAME");
  public static String HOSTNAME_PROPERTY_DESC =
      IMSTMEMDMessageResource.instance().getString("MCF_HOSTNAME_DESC");
  public static String HOSTNAME_ERROR =
      IMSTMEMDMessageResource.instance().getString("MCF_ERR_HOSTNAME");

  public IMSTMHostNameProperty()
      throws MetadataException {
    super(HOSTNAME_PROPERTY_NAME, String.class);
    this.setName(HOSTNAME_PROPERTY_NAME);
    this.setDescription(HOSTNAME_PROPERTY_DESC);
    this.setDisplayName(HOSTNAME_PROPERTY_DISPLAY_NAME);
    // The property listens to itself, so the blank check applies to each attempted change.
    this.addVetoablePropertyChangeListener(this);
  }

  @Override
  public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
  {
    String name = (String) evt.getNewValue();
    // Only blank text is refused: "" and "   " both trim to length 0 and are vetoed. Null passes,
    // and no length limit or format check is applied.
    if (name != null && name.trim().length() == 0)
    {
      throw new PropertyVetoException(HOSTNAME_ERROR, evt);
    }
  }
}
