/*
 * Declares the ltermName string property as an expert setting and rejects proposed values that are
 * too long. The constructor sets the localized name and description, marks the property expert and
 * registers the instance as its own vetoable listener. vetoableChange then trims each non-null
 * value and vetoes it, with a localized error message, if more than eight characters remain.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

 public class IMSTMLtermNameProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";

    public static String LTERM_NAME_PROPERTY_NAME         = "ltermName";
    public static String LTERM_NAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_LTERM_NAME_DISPLAY_NAME");
    public static String LTERM_NAME_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_LTERM_NAME_DESC");

    /**
     * The error text is read once at class initialization and becomes the message of the veto
     * exception.
     */
    public static String LTERM_NAME_ERROR = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_LTERM_NAME");

    public IMSTMLtermNameProperty() throws MetadataException 
    {
        super(LTERM_NAME_PROPERTY_NAME, String.class);
        setName(LTERM_NAME_PROPERTY_NAME);
        setDescription(LTERM_NAME_PROPERTY_DESC);
        setDisplayName(LTERM_NAME_PROPERTY_DISPLAY_NAME);      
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
    	String ltermName = (String)evt.getNewValue();
    	// Null is accepted unchecked, so only non-null strings are measured.
    	if(ltermName == null)
    	{
    		return;
    	}
        //Trimming white space from both side of the value
    	ltermName = ltermName.trim();
        
        //Error if > 8 chars
        if (ltermName.length() > 8)
        {
            // The length is taken after trimming. For example, " LTERM01 " becomes 7 characters
            // and passes, while "LTERMNAME" has 9 and is vetoed.
            throw new PropertyVetoException (LTERM_NAME_ERROR, evt);
        }        
    }
}
