/*
 * Defines a required, multi-valued property for MOD names. It extends MultiValuedPropertyImpl,
 * while its sibling properties here are single-valued, and it has String as its value type. Its
 * description and display name come from keyed lookups. It listens to its own vetoable changes
 * without ever vetoing and re-registers on clone.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class MFSMODNameProperty extends MultiValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_MOD_NAME = "MFSMODName";
    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSMODNameProperty(String name, Class type) throws MetadataException {
        // Both constructor arguments are unused. The name is fixed to MFS_MOD_NAME and the element
        // type to String.
        super(MFSMODNameProperty.MFS_MOD_NAME, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSMODNameProperty.MFS_MOD_NAME);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_MOD_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_MOD_DISPLAY_NAME"));
        // Required, unlike the disabled MID name property.
        this.setRequired(true);
        addVetoablePropertyChangeListener(this);
    }

    /**
     * The new value is cast to String, so a non-String value throws ClassCastException before the
     * null check is reached.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        String modName = (String) evt.getNewValue();
        // A null value returns at once. A non-null value also falls through without a veto, so no
        // change is ever rejected.
        if (modName == null) {
            return;
        }

    }

    public Object clone() {
        // The copy becomes its own vetoable listener, as a newly constructed instance would.
        MFSMODNameProperty modNameProp = (MFSMODNameProperty) super.clone(); // clone this property
        modNameProp.addVetoablePropertyChangeListener(modNameProp); // setup the clone to have a listener too...
        return modNameProp;
    }
}
