/*
 * Defines a required, single-valued String property for the device type. Its description and
 * display name are fetched by key from the discovery properties text. The property listens to its
 * own vetoable changes after construction and after cloning.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

public class MFSDeviceTypeProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_DEVICE_TYPE = "MFSDeviceType";
    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSDeviceTypeProperty(String name, Class type) throws MetadataException {
        // Both constructor arguments go unused. The name is always MFS_DEVICE_TYPE and the value
        // type is always String.
        super(MFSDeviceTypeProperty.MFS_DEVICE_TYPE, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSDeviceTypeProperty.MFS_DEVICE_TYPE);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_DEVICE_TYPE_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_DEVICE_TYPE_DISPLAY_NAME"));
        // Required, like the device feature property that sits beside it.
        this.setRequired(true);
        // Self-registration sends value changes to the vetoableChange inherited from
        // SingleValuedPropertyImpl.
        addVetoablePropertyChangeListener(this);
    }

    public Object clone() {
        // The cast holds because super.clone is called on an instance of this class. The next line
        // gives the copy its own self-listener.
        MFSDeviceTypeProperty deviceTypeProp = (MFSDeviceTypeProperty) super.clone(); // clone this property
        deviceTypeProp.addVetoablePropertyChangeListener(deviceTypeProp); // setup the clone to have a listener
                                                                          // too...
        return deviceTypeProp;
    }
}
