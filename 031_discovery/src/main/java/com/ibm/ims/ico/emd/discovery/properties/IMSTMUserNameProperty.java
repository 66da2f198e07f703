package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 *
 * Connection property indicating the IMS USERNAME property.  Maximum length is 8 characters
 * after trimming.
 *
 */
public class IMSTMUserNameProperty extends SingleValuedPropertyImpl {


  //--------------------------------------------------------------------------------------------------------
  // Static Members
  //--------------------------------------------------------------------------------------------------------
      /**
       * Field copyright
       */
      private static final String copyright =
          "Licensed Material - Property of Example Vendor 5635-A05(C) Copyright Example Vendor 2010  All Rights Reserved. " +
          "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
          "ADP Schedule Contract with Example Vendor. ";

      /**
       * The String used as this Property's name.
       *
       */
      public static String USERNAME_PROPERTY_NAME =
          "userName";

      /**
       * The String used as this Property's display name.
       *
       */
      public static String USERNAME_PROPERTY_DISPLAY_NAME =
          IMSTMEMDMessageResource.instance().getString("MCF_USERNAME_DISPLAY_NAME");

      /**
       * The String used as this Property's description.
       *
       */
      public static String USERNAME_PROPERTY_DESC =
          IMSTMEMDMessageResource.instance().getString("MCF_USERNAME_DESC");

      /**
       * The String that is displayed if an invalid value is entered for this property.
       *
       *@exclude
       */
      public static String USERNAME_ERROR =
          IMSTMEMDMessageResource.instance().getString("MCF_ERR_USERNAME");


//--------------------------------------------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------------------------------------------
    /**
     * Creates a Property of type IMSTMUserNameProperty.
     *
     *
     * @throws MetadataException
     */
    public IMSTMUserNameProperty()
        throws MetadataException {

        // Shares the name "userName" with IMSTMUserIDProperty; here the length limit applies after
        // trimming.
        super(USERNAME_PROPERTY_NAME, String.class);

        // Set the properties for this Property
        this.setName(USERNAME_PROPERTY_NAME);
        // Text was fixed when the class was initialized; every instance shares it.
        this.setDescription(USERNAME_PROPERTY_DESC);
        this.setDisplayName(USERNAME_PROPERTY_DISPLAY_NAME);
        // Shown as an expert setting, unlike IMSTMUserIDProperty.
        this.setExpert(true);
        // Registers itself so that the vetoableChange below checks each new value.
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
     // A non-String new value fails on this cast with ClassCastException.
     String name =  (String) evt.getNewValue();
     // Null is always accepted and skips the length check.
     if (name == null)
     {
       return;
     }
     // The trimmed copy is used only for the check; this method does not change the value carried
     // by the event.
     String userName = name.trim();
     // At most 8 characters after trimming: "  ABCDEFGH  " (12 characters) passes as 8, while
     // "ABCDEFGHI" (9) is vetoed. An all-blank or empty name passes.
     if (userName.length() > 8)
     {
       // The error text comes from USERNAME_ERROR, which was read once when the class was
       // initialized.
       throw new PropertyVetoException(USERNAME_ERROR,evt);
     }
   }

}
