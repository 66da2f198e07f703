/*
 * Defines the expert interaction property executionTimeout as an Integer that defaults to 0, with
 * its display name, description and error text read from the discovery message bundle. The
 * constructor registers the property as its own vetoable listener, so every attempted change goes
 * through vetoableChange, which rejects values below -1 and lets null through.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * Interaction property: how long, in milliseconds, IMS Connect waits for IMS to answer. 0 takes the IMS Connect default and -1 waits for ever.
 */
public class IMSTMExecutionTimeoutProperty extends SingleValuedPropertyImpl {

  public static String EXECUTION_TIMEOUT_PROPERTY_NAME =
      "executionTimeout";
  /**
   * These texts are static and not final, and are read once when the class loads; a key missing
   * from the bundle comes back as the key itself.
   */
  public static String EXECUTION_TIMEOUT_PROPERTY_DISPLAY_NAME =
      IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_EXECUTION_TIMEOUT_DISPLAY_NAME");
  public static String EXECUTION_TIMEOUT_PROPERTY_DESC =
      IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_EXECUTION_TIMEOUT_DESC");
  public static String EXECUTION_TIMEOUT_ERROR =
      IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_EXECUTION_TIMEOUT");

  public IMSTMExecutionTimeoutProperty()
      throws MetadataException {
    super(EXECUTION_TIMEOUT_PROPERTY_NAME, Integer.class);
    this.setName(EXECUTION_TIMEOUT_PROPERTY_NAME);
    this.setDescription(EXECUTION_TIMEOUT_PROPERTY_DESC);
    this.setDisplayName(EXECUTION_TIMEOUT_PROPERTY_DISPLAY_NAME);
    this.setExpert(true);
    // The default of 0 passes the veto check, so an untouched property is always valid.
    this.setDefaultValue(new Integer(0));
    // Without this self-registration the range check below would never run and any integer would
    // be accepted.
    this.addVetoablePropertyChangeListener(this);
  }

  @Override
  public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
  {
    Integer timeout = (Integer) evt.getNewValue();
    // Example: -1 and 0 pass, while -2 is vetoed. A null new value, as when the property is
    // cleared, is not checked.
    if (timeout != null && timeout.intValue() < -1)
    {
      throw new PropertyVetoException(EXECUTION_TIMEOUT_ERROR, evt);
    }
  }
}
