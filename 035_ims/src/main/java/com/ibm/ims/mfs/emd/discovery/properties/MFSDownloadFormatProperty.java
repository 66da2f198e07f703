/*
 * Defines a required, single-valued String property limited to two choices, text or binary, with
 * text as the default. It listens to its own vetoable changes, but its handler never rejects a
 * value. Each clone re-registers itself the same way. It is one of the three properties that
 * MFSPG_MFSProperties groups together.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class MFSDownloadFormatProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String DOWNLOAD_FORMAT_PROPERTY_NAME = "DownloadFormatName";

    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSDownloadFormatProperty(String name, Class type) throws MetadataException {
        // The name and type arguments are ignored in favour of DOWNLOAD_FORMAT_PROPERTY_NAME and
        // String.
        super(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME);
        this.setDescription(this.propertiesFile.getPropertyDescription("DOWNLOAD_FORMAT_PROPERTY_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("DOWNLOAD_FORMAT_PROPERTY_DISPLAY_NAME"));
        // The valid values form a fixed two-element array: index 0 is text and index 1 is binary.
        String formatVal[] = new String[2];
        String fmtDefault = "text";
        formatVal[0] = "text";
        formatVal[1] = "binary";
        this.setValidValues(formatVal);
        // The default, text, is one of the valid values just set, so the property starts out in a
        // permitted state.
        this.setDefaultValue(fmtDefault);
        this.setRequired(true);
        addVetoablePropertyChangeListener(this);
    }

    /**
     * This handler throws no PropertyVetoException for any value, so it never blocks a change.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        Object obj = evt.getNewValue();
        // toString is called without a null check, so the new value must not be null when this
        // runs.
        String name = obj.toString();
    }

    public Object clone() {
        MFSDownloadFormatProperty downloadFmtProp = (MFSDownloadFormatProperty) super.clone(); // clone this property
        downloadFmtProp.addVetoablePropertyChangeListener(downloadFmtProp); // setup the clone to have a listener
                                                                            // too...
        return downloadFmtProp;
    }
}
