/*
 * Defines a single-valued String property for the MID name. It is created disabled, and its
 * description and display name come from keyed lookups. It listens to its own vetoable changes but
 * never rejects one, and it re-registers on clone.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class MFSMIDNameProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_MID_NAME = "MFSMIDName";
    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSMIDNameProperty(String name, Class type) throws MetadataException {
        // The name and type arguments are ignored in favour of MFS_MID_NAME and String.
        super(MFSMIDNameProperty.MFS_MID_NAME, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSMIDNameProperty.MFS_MID_NAME);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_MID_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_MID_DISPLAY_NAME"));
        // Disabled from the start, and nothing in this class enables it again.
        this.setEnabled(false);
        addVetoablePropertyChangeListener(this);
    }

    /**
     * The handler reads the new value and then returns without throwing, so every change is
     * accepted.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        // The cast makes a non-String new value fail with ClassCastException. A null value passes
        // the cast unharmed.
        String midName = (String) evt.getNewValue();

    }

    public Object clone() {
        // The copy gets its own self-registration, matching what the constructor does for fresh
        // instances.
        MFSMIDNameProperty midNameProp = (MFSMIDNameProperty) super.clone(); // clone this property
        midNameProp.addVetoablePropertyChangeListener(midNameProp); // setup the clone to have a listener too...
        return midNameProp;
    }
}
