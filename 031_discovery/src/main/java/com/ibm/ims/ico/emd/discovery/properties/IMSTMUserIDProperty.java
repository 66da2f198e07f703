package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 *
 * Connection property indicating the IMS USERNAME property.  Maximum length is 8 characters.
 *
 */
public class IMSTMUserIDProperty extends SingleValuedPropertyImpl {
//  --------------------------------------------------------------------------------------------------------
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
   public static String USERNAME_PROPERTY_NAME =
       "userName";

   /**
    * The String used as this Property's display name.
    *
    */
   public static String USERNAME_PROPERTY_DISPLAY_NAME =
       IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DISPLAY_NAME");

   /**
    * The String used as this Property's description.
    *
    */
   public static String USERNAME_PROPERTY_DESC =
       IMSTMEMDMessageResource.instance().getString("CONNECTIONSPEC_USERNAME_DESC");


   //--------------------------------------------------------------------------------------------------------
        // Constructors
        //--------------------------------------------------------------------------------------------------------
    /**
     * Creates a Property of type IMSTMUserIDProperty.
     *
     *
     * @throws MetadataException
     */
    public IMSTMUserIDProperty()
        throws MetadataException {

        // Uses the same property name, "userName", as IMSTMUserNameProperty, but takes its display
        // text from different message keys.
        super(USERNAME_PROPERTY_NAME, String.class);

        // Set the properties for this Property
        this.setName(USERNAME_PROPERTY_NAME);
        // Text was fixed when the class was initialized; every instance shares it.
        this.setDescription(USERNAME_PROPERTY_DESC);
        this.setDisplayName(USERNAME_PROPERTY_DISPLAY_NAME);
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
        String name =  (String)evt.getNewValue();
        // Null is always accepted. Otherwise the length is checked untrimmed: "ABCDEFGH" (8)
        // passes, while "ABCDEFGHI" or " ABCDEFGH" (9) is vetoed.
        if (name == null)
        {
            // Nothing to check for a null value.
            return;
        }
        else if (name.length() > 8)
        {

          //This is the error message that would be retrieved from a properties file
          throw new PropertyVetoException("Error message from a properties file", evt);

        }
    }

}
