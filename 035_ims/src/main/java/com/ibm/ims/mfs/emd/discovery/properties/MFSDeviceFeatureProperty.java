/*
 * Defines a required, single-valued String property whose description and display name are looked
 * up by key from the discovery properties text. Each instance registers itself as its own vetoable
 * change listener, once in the constructor and again on every clone.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

public class MFSDeviceFeatureProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_DEVICE_FEAT = "MFSDeviceFeat";
    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSDeviceFeatureProperty(String name, Class type) throws MetadataException {
        // The name and type arguments are ignored. Every instance takes the fixed MFS_DEVICE_FEAT
        // name and String as its value type.
        super(MFSDeviceFeatureProperty.MFS_DEVICE_FEAT, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSDeviceFeatureProperty.MFS_DEVICE_FEAT);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_DEVICE_FEAT_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_DEVICE_FEAT_DISPLAY_NAME"));
        // Marked required, which the device character table property is not.
        this.setRequired(true);
        // This class does not override vetoableChange, so the inherited handler receives this
        // property's own value changes.
        addVetoablePropertyChangeListener(this);
    }

    public Object clone() {
        // The copy then registers itself as its own listener, as the constructor does, so its
        // checks run for the copy and not for the original.
        MFSDeviceFeatureProperty deviceFeatProp = (MFSDeviceFeatureProperty) super.clone(); // clone this
                                                                                           // property
        deviceFeatProp.addVetoablePropertyChangeListener(deviceFeatProp); // setup the clone to have a listener
                                                                          // too...
        return deviceFeatProp;
    }
}
