package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

import java.io.File;

/**
 * Single-valued property whose value is a File, identified by MFS_DEVICE_CHAR.
 */
public class MFSDeviceCharTableProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_DEVICE_CHAR = "MFSDeviceChar";
    public IMSTMMetadataDiscovery propertiesFile = null;
    String[] extensions;

    /**
     * Constructor.
     */
    public MFSDeviceCharTableProperty(String name, Class type) throws MetadataException {
        // The name and type arguments have no effect: the property always takes the
        // MFS_DEVICE_CHAR name and the File value type.
        super(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR, File.class);
        // Description and display name are looked up by key through this discovery object, so the
        // keys below must be known to it.
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSDeviceCharTableProperty.MFS_DEVICE_CHAR);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_DEVICE_CHAR_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_DEVICE_CHAR_DISPLAY_NAME"));
        // The property listens to its own vetoable changes, so vetoableChange below sees each new
        // value.
        addVetoablePropertyChangeListener(this);
    }

    /**
     * Returns if this property represents a directory or not. The answer is false, since the
     * property represents a MFS File
     */
    public boolean isDirectory() {
        return false;
    }

    /**
     * Returns the file extensions used by this file property.
     *
     * @return the file extension that property is classed by.
     */
    public String[] getFileExtensions() {
        // Null until setFileExtensions is called.
        return extensions;
    }

    /**
     * Specifies the file extensions that this file property is associated with.
     *
     * @param extensions the extension to set.
     */
    public void setFileExtensions(String[] extensions) {
        // Keeps the caller's array itself, so later edits to that array show through
        // getFileExtensions.
        this.extensions = extensions;
    }

    /**
     * Never vetoes. A null new value returns at once, and any other value is accepted as it is.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        Object obj = evt.getNewValue();
        String name = obj == null ? null : obj.toString();
        if (name == null) {
            return;
        }
    }

    public Object clone() {
        // The copy is registered as its own vetoable listener, so its changes reach its own
        // vetoableChange just as for a constructed instance.
        MFSDeviceCharTableProperty deviceCharTabProp = (MFSDeviceCharTableProperty) super.clone(); // clone this
                                                                                                    // property
        deviceCharTabProp.addVetoablePropertyChangeListener(deviceCharTabProp); // setup the clone to have a listener
                                                                                // too...
        return deviceCharTabProp;
    }
}
