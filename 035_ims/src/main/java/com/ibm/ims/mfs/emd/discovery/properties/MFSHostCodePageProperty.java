/*
 * Defines a required, single-valued String property whose allowed values are the host code page
 * list returned by MFSImporterSOA. The default is the entry that exactly matches the Cp037 label,
 * if such an entry exists. The property listens to its own vetoable changes and re-registers on
 * clone. It is one of the three properties that MFSPG_MFSProperties groups together.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;
import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

import java.util.List;

public class MFSHostCodePageProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String HOST_CODEPAGE_PROPERTY_NAME = "HostCodePageName";

    public IMSTMMetadataDiscovery propertiesFile = null;

    /**
     * Constructor.
     */
    public MFSHostCodePageProperty(String name, Class type) throws MetadataException {
        // Neither constructor argument is used. The name is always HOST_CODEPAGE_PROPERTY_NAME and
        // the type is always String.
        super(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setName(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME);
        this.setDescription(this.propertiesFile.getPropertyDescription("HOST_CODEPAGE_PROPERTY_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("HOST_CODEPAGE_PROPERTY_DISPLAY_NAME"));
        // The returned list must be non-null, and each element must be a non-null String, because
        // the loop below casts each element and calls equals on it.
        List hcp = MFSImporterSOA.getHostCodePage();

        // The valid-values array is sized to the list, so an empty list yields no valid values and
        // leaves the default null.
        int hcpSize = hcp.size();
        String[] hostCodeVal = new String[hcpSize];
        String hcpDefault = null;
        for (int i = 0; i < hcpSize; i++) {
            hostCodeVal[i] = (String) hcp.get(i);
            // Example: for three entries with the Cp037 label at index 1, the array has length 3
            // and the default is entry 1. If the label appears twice, the later match wins. If it
            // never appears, the default stays null.
            if (hostCodeVal[i].equals("Cp037 EBCDIC United States")) {
                hcpDefault = hostCodeVal[i];
            }
        }

        this.setValidValues(hostCodeVal);
        // This call may receive null when no entry matched the Cp037 label.
        this.setDefaultValue(hcpDefault);
        this.setRequired(true);
        addVetoablePropertyChangeListener(this);
    }

    /**
     * No veto is ever raised, and toString requires a non-null new value.
     */
    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
        Object obj = evt.getNewValue();
        String name = obj.toString();
    }

    public Object clone() {
        MFSHostCodePageProperty hostCodepageProp = (MFSHostCodePageProperty) super.clone(); // clone this property
        hostCodepageProp.addVetoablePropertyChangeListener(hostCodepageProp); // setup the clone to have a listener
                                                                              // too...
        return hostCodepageProp;
    }
}
