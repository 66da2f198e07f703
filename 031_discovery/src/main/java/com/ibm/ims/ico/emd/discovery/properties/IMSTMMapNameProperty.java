/*
 * Declares the mapName string property as an expert setting and vetoes values longer than eight
 * characters. The constructor sets the localized texts and registers the instance as its own
 * vetoable listener, so vetoableChange sees each proposed value. A null value passes unchecked.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

 public class IMSTMMapNameProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";


    public static String MAP_NAME_PROPERTY_NAME         = "mapName";
    public static String MAP_NAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_MAP_NAME_DISPLAY_NAME");
    public static String MAP_NAME_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_MAP_NAME_DESC");

    /**
     * The localized error text is read once, at class initialization, and becomes the message of
     * the veto exception.
     */
    public static String MAP_NAME_ERROR = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_MAP_NAME");

    public IMSTMMapNameProperty() throws MetadataException 
    {
        super(MAP_NAME_PROPERTY_NAME, String.class);
        setName(MAP_NAME_PROPERTY_NAME);
        setDescription(MAP_NAME_PROPERTY_DESC);
        setDisplayName(MAP_NAME_PROPERTY_DISPLAY_NAME);      
        setExpert(true);
      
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
    	// The cast expects a String, which matches the String type given to the superclass.
    	String name = (String)evt.getNewValue();
    	if(name == null)
    	{
    		return;
    	}
        
        //Error if > 8 chars
        if (name.length() > 8)
        {
            // Unlike the LTERM and IMS Connect name checks, this value is not trimmed, so spaces
            // count. For example, "MAP1   " is 7 characters and passes, but " MAPNAME1" is 9 and
            // is vetoed.
            throw new PropertyVetoException (MAP_NAME_ERROR, evt);
        }        
    }
}
