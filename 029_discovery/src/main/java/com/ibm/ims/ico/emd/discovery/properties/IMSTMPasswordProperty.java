/*
 * Defines the expert connection property password as a String with no default, marked sensitive.
 * It vetoes values longer than 8 characters after trimming through its own vetoableChange.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Connection property holding the IMS password. Maximum length is 8 characters after trimming; it is shown masked.
 */
public class IMSTMPasswordProperty extends SingleValuedPropertyImpl {

  public static String PASSWORD_PROPERTY_NAME =
      "password";
  public static String PASSWORD_PROPERTY_DISPLAY_NAME =
      IMSTMEMDMessageResource.instance().getString("MCF_PASSWORD_DISPLAY_NAME");
  public static String PASSWORD_PROPERTY_DESC =
      IMSTMEMDMessageResource.instance().getString("MCF_PASSWORD_DESC");
  public static String PASSWORD_ERROR =
      IMSTMEMDMessageResource.instance().getString("MCF_ERR_PASSWORD");

  public IMSTMPasswordProperty()
      throws MetadataException {
    super(PASSWORD_PROPERTY_NAME, String.class);
    this.setName(PASSWORD_PROPERTY_NAME);
    this.setDescription(PASSWORD_PROPERTY_DESC);
    this.setDisplayName(PASSWORD_PROPERTY_DISPLAY_NAME);
    this.setExpert(true);
    // This marks the value as sensitive for the property framework. The length rule below is the
    // same one groupName uses.
    this.setSensitive(true);
    this.addVetoablePropertyChangeListener(this);
  }

  @Override
  public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
  {
    String pw = (String) evt.getNewValue();
    // Outer blanks don't count: " secret1 " passes as 7 characters, a 9-character value is vetoed,
    // and null passes.
    if (pw != null && pw.trim().length() > 8)
    {
      throw new PropertyVetoException(PASSWORD_ERROR, evt);
    }
  }
}
