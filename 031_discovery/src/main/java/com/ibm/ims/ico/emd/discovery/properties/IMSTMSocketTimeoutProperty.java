package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 *
 * The Property indicating the Socket Time Out.
 *
 */
public class IMSTMSocketTimeoutProperty extends SingleValuedPropertyImpl
{

 //--------------------------------------------------------------------------------------------------------
  // Static Members
  //--------------------------------------------------------------------------------------------------------
  /**
   * Field copyright
   */
  private static final String copyright =
    "Licensed Material - Property of Example Vendor 5635-A05(C) Copyright Example Vendor 2010  All Rights Reserved. " +
    " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Vendor. ";

  /**
   * The String used as this Property's name.
   *
   */
  public static String SOCKET_TIMEOUT_PROPERTY_NAME =
    "socketTimeout";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SOCKET_TIMEOUT_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SOCKET_TIMEOUT_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SOCKET_TIMEOUT_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SOCKET_TIMEOUT_DESC");


  /**
   * The String that is displayed if an invalid value is entered for the InteractionSpec property.
   *
   *@exclude
   */
  public static String SOCKET_TIMEOUT_ERROR =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_SOCKET_TIMEOUT");

  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSocketTimeoutProperty.
   *
   * @throws MetadataException
   */
  public IMSTMSocketTimeoutProperty()
    throws MetadataException
  {

    // Integer-typed, and vetoableChange casts the new value to Integer, so any other type reaching
    // it throws ClassCastException.
    super(SOCKET_TIMEOUT_PROPERTY_NAME,  Integer.class);


    // Set the properties for this Property
    this.setName(SOCKET_TIMEOUT_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SOCKET_TIMEOUT_PROPERTY_DESC);
    this.setDisplayName(SOCKET_TIMEOUT_PROPERTY_DISPLAY_NAME);
    // Shown as an expert setting.
    this.setExpert(true);

    // The default 0 passes the veto check below, which rejects only negative values.
    this.setDefaultValue(new Integer(0));
    // set veteable add
    this.addVetoablePropertyChangeListener(this);
  }

   /**
    * Called when a change to this property's value is requested.
    * <p>
    *
    * @param evt event object
    *
    * @throws PropertyVetoException
    *          When the change is unacceptable
    */
  @Override
  public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
  {
    // A non-null value that is not an Integer fails on this cast before any range check.
    Integer socketTimeoutValue = (Integer)(evt.getNewValue());

    // Null is always accepted, so clearing the value is never vetoed.
    if (socketTimeoutValue == null)
    {
      // Nothing to check for a null value.
      return;
    }
    else if (socketTimeoutValue.intValue() < 0)
    {
      // Only negatives are refused: -1 is vetoed, while 0 and any positive value pass. No upper
      // bound is applied.
      throw new PropertyVetoException(SOCKET_TIMEOUT_ERROR,evt);
    }
  }
}
