/*
 * Defines a single-valued String property for the operation. It is created disabled, and its
 * description and display name come from keyed lookups. Its self-registered vetoable handler
 * accepts every value, and each clone registers itself again.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class MFSOperationProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_OPERATION_PROP = "MFSOperationProp";
    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSOperationProperty(String name, Class type) throws MetadataException {
        // The constructor arguments go unused. The name is always MFS_OPERATION_PROP and the type
        // is always String.
        super(MFSOperationProperty.MFS_OPERATION_PROP, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSOperationProperty.MFS_OPERATION_PROP);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_OPERATION_PROP_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_OPERATION_PROP_DISPLAY_NAME"));
        // Disabled at construction, as the MID name property is. Nothing in this class turns it
        // back on.
        this.setEnabled(false);
        addVetoablePropertyChangeListener(this);
    }

    /**
     * The cast to String means any non-String new value ends in ClassCastException. No other
     * outcome rejects a change.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        String boName = (String) evt.getNewValue();
        // A null value leaves early. Both paths return normally, so nothing is vetoed.
        if (boName == null) {
            return;
        }

    }

    public Object clone() {
        // The copy gets its own self-listener so that its vetoable handler runs for its own
        // changes.
        MFSOperationProperty boNameProp = (MFSOperationProperty) super.clone(); // clone this property
        boNameProp.addVetoablePropertyChangeListener(boNameProp); // setup the clone to have a listener too...
        return boNameProp;
    }
}
