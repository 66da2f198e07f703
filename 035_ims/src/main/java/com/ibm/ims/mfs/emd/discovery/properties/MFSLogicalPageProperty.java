/*
 * Defines an optional, single-valued String property for the logical page. Its description and
 * display name are looked up by key. It carries a static page number, and, like the others, it
 * listens to its own vetoable changes and re-registers on clone.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

public class MFSLogicalPageProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_LOGICAL_PAGE_PROP = "MFSLogicalPageProp";
    public IMSTMMetadataDiscovery propertiesFile = null;
    /**
     * Static, so one value is shared by every instance and every clone. Nothing in this class
     * assigns it, so it keeps the int default of 0 until other code sets it.
     */
    public static int logicalPageNum;

    /**
     * Constructor.
     */
    public MFSLogicalPageProperty(String name, Class type) throws MetadataException {
        // The arguments go unused. The name is fixed to MFS_LOGICAL_PAGE_PROP and the type to
        // String.
        super(MFSLogicalPageProperty.MFS_LOGICAL_PAGE_PROP, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSLogicalPageProperty.MFS_LOGICAL_PAGE_PROP);
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_LOGICAL_PAGE_PROP_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_LOGICAL_PAGE_PROP_DISPLAY_NAME"));
        // Unlike most sibling properties, this one calls neither setRequired nor setEnabled, so it
        // keeps whatever the base class sets by default.
        addVetoablePropertyChangeListener(this);
    }

    public Object clone() {
        // The copy is registered as its own listener so that its vetoableChange fires for its own
        // changes.
        MFSLogicalPageProperty logicalNumProp = (MFSLogicalPageProperty) super.clone(); // clone this property
        logicalNumProp.addVetoablePropertyChangeListener(logicalNumProp); // setup the clone to have a listener too...
        return logicalNumProp;
    }
}
