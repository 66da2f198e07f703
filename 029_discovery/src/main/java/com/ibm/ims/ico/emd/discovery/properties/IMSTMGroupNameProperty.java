/*
 * Defines the expert connection property groupName as a String with no default. It vetoes its own
 * changes so that any value longer than 8 characters after trimming is refused.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Connection property naming the IMS security group. Maximum length is 8 characters after trimming.
 */
public class IMSTMGroupNameProperty extends SingleValuedPropertyImpl {

  public static String GROUPNAME_PROPERTY_NAME =
      "groupName";
  public static String GROUPNAME_PROPERTY_DISPLAY_NAME =
      IMSTMEMDMessageResource.instance().getString("MCF_GROUPNAME_DISPLAY_NAME");
  public static String GROUPNAME_PROPERTY_DESC =
      IMSTMEMDMessageResource.instance().getString("MCF_GROUPNAME_DESC");
  public static String GROUPNAME_ERROR =
      IMSTMEMDMessageResource.instance().getString("MCF_ERR_GROUPNAME");

  public IMSTMGroupNameProperty()
      throws MetadataException {
    super(GROUPNAME_PROPERTY_NAME, String.class);
    this.setName(GROUPNAME_PROPERTY_NAME);
    this.setDescription(GROUPNAME_PROPERTY_DESC);
    this.setDisplayName(GROUPNAME_PROPERTY_DISPLAY_NAME);
    this.setExpert(true);
    // Registering itself is what routes every change through the length check below.
    this.addVetoablePropertyChangeListener(this);
  }

  @Override
  public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
  {
    String name = (String) evt.getNewValue();
    // Trimming comes first. For example, "  ABCDEFGH  " counts as 8 and passes, "ABCDEFGHI" counts
    // as 9 and is vetoed, and null passes.
    if (name != null && name.trim().length() > 8)
    {
      throw new PropertyVetoException(GROUPNAME_ERROR, evt);
    }
  }
}
