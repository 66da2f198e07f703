/*
 * Defines the IMSConnectName string property and checks each proposed value before it is taken.
 * The constructor sets the localized name and description, leaves the property disabled, and
 * registers the instance as its own vetoable listener. Through that listener, vetoableChange sees
 * each new value and rejects it if more than eight characters remain after trimming.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

 public class IMSTMIMSConnectNameProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";

    public static String IMSCONNECTNAME_PROPERTY_NAME         = "IMSConnectName";
    /**
     * The display name, description and error text are read from the message resource once, when
     * the class is initialized, and every instance shares them.
     */
    public static String IMSCONNECTNAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_IMSCONNECTNAME_DISPLAY_NAME");
    public static String IMSCONNECTNAME_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("MCF_IMSCONNECTNAME_DESC");

    public static String IMSCONNECTNAME_ERROR = IMSTMEMDMessageResource.instance().getString("MCF_ERR_IMSCONNECTNAME");

    public IMSTMIMSConnectNameProperty() throws MetadataException 
    {
        super(IMSCONNECTNAME_PROPERTY_NAME, String.class);
        setName(IMSCONNECTNAME_PROPERTY_NAME);
        setDescription(IMSCONNECTNAME_PROPERTY_DESC);
        setDisplayName(IMSCONNECTNAME_PROPERTY_DISPLAY_NAME);      
        // The property starts disabled, and nothing in this class enables it.
        setEnabled(false);
      
        addVetoablePropertyChangeListener(this);
    }

    /**
     * This method is called when the value of the property 
     * is about to be changed by the user
     *   
     * @param evt 
     *           the property change event 
     * 
     * @throws PropertyVetoException
     */
    @Override
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException 
    {
    	String imsConnectName = (String)evt.getNewValue();
    	// A null value is let through without any length check.
    	if(imsConnectName == null)
    	{
    		return;
    	}
        //Trimming white space from both side of the value
    	imsConnectName = imsConnectName.trim();
        
        //Error if > 8 chars
        if (imsConnectName.length() > 8)
        {
            // The length is taken after trimming. For example, "  IMS1  " counts as 4 characters
            // and passes, exactly 8 still passes, and "IMSCONN01" with 9 is vetoed.
            throw new PropertyVetoException (IMSCONNECTNAME_ERROR, evt);
        }        
    }
}
