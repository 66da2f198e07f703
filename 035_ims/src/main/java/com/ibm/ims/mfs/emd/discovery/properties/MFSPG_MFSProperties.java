/*
 * Groups three properties: host code page, download format and text code page. They are created in
 * that order and added to this group, and references to each are kept in public fields. When a
 * value-change event arrives, the group picks the property by comparing the event source with
 * those references, then writes the new value back to that property as a string. Cloning must
 * point the fields at the copied properties and register the copy as their listener, or the
 * identity checks would match the original group's properties instead.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.PropertyGroupMFSImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

public class MFSPG_MFSProperties extends PropertyGroupMFSImpl {
    private static final String copyright =
            "Licensed Material - Property of Sample Systems "
                    + "5655-J38(C) "
                    + "Copyright Sample Systems 2007  "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - "
                    + "Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule "
                    + "Contract with Sample Systems. ";

    public static String MFS_PROPERTY_GROUP = "MFSPropertyGroup";
    public IMSTMMetadataDiscovery propertiesFile = null;
    /**
     * These three references must point to the same objects held in the group's property list.
     * propertyChange compares against them by identity, and clone re-resolves them by name.
     */
    public MFSHostCodePageProperty hostCodePage = null;
    public MFSDownloadFormatProperty downloadFormatType = null;
    public MFSTextCodePageProperty textCodePage = null;

    /*
     * Constructor
     */
    public MFSPG_MFSProperties() throws MetadataException {
        // The group name is always MFS_PROPERTY_GROUP.
        super(MFS_PROPERTY_GROUP);

        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");

        this.setDisplayName(this.propertiesFile.getPropertyName("MFS_PROPERTY_GROUP_DISPLAY_NAME"));
        this.setDescription(this.propertiesFile.getPropertyDescription("MFS_PROPERTY_GROUP_DESC"));

        // Each property is built and then added at once, so the group's list order is host code
        // page, download format, text code page. clone finds each property again through the name
        // that property set on itself.
        hostCodePage = new MFSHostCodePageProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME,
                String.class);
        addProperty(hostCodePage);

        downloadFormatType = new MFSDownloadFormatProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME,
                String.class);
        addProperty(downloadFormatType);

        textCodePage = new MFSTextCodePageProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME,
                String.class);
        addProperty(textCodePage);

    }

    /**
     * Only PROPERTY_VALUE_CHANGE events are handled. All other change types fall to the default
     * branch and do nothing.
     */
    public void propertyChange(PropertyEvent evt) {
        switch (evt.getPropertyChangeType()) {
            // value change
            case PropertyEvent.PROPERTY_VALUE_CHANGE: {

                Object source = evt.getSource();
                // A null new value is skipped for all three properties, so none of them is ever
                // reset to null through this path.
                if (evt.getNewValue() == null) {
                    break;
                }
                // Sources are matched by reference, not by name. An event from a property outside
                // these three fields is ignored.
                if (source == this.downloadFormatType) {
                    String fmtTypeValue = evt.getNewValue().toString();
                    try {
                        // The event's value is converted with toString and set back on the source
                        // property. Example: a change to binary on the download format becomes
                        // setValueAsString of the string binary.
                        this.downloadFormatType.setValueAsString(fmtTypeValue);
                    } catch (MetadataException e) {
                        // The MetadataException is printed and swallowed, so propertyChange
                        // returns normally, and whatever value the property already held is not
                        // restored here.
                        e.printStackTrace();
                    }

                } else if (source == this.hostCodePage) {
                    String hcpValue = evt.getNewValue().toString();
                    try {
                        this.hostCodePage.setValueAsString(hcpValue);
                    } catch (MetadataException e) {
                        e.printStackTrace();
                    }
                } else if (source == this.textCodePage) {
                    String tcpValue = evt.getNewValue().toString();
                    try {
                        this.textCodePage.setValueAsString(tcpValue);
                    } catch (MetadataException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public Object clone() {
        // The cast holds because super.clone is called on an instance of this class. The next
        // three lines must run before the listener calls so that the fields refer to the copy's
        // properties.
        MFSPG_MFSProperties group = (MFSPG_MFSProperties) super.clone(); // clone this group
        // Each lookup uses the name that the property's constructor set. If a name and its
        // constant ever differ, getProperty would find nothing here and the listener call below
        // would fail.
        group.hostCodePage = (MFSHostCodePageProperty) group.getProperty(MFSHostCodePageProperty.HOST_CODEPAGE_PROPERTY_NAME);
        group.downloadFormatType = (MFSDownloadFormatProperty) group.getProperty(MFSDownloadFormatProperty.DOWNLOAD_FORMAT_PROPERTY_NAME);
        group.textCodePage = (MFSTextCodePageProperty) group.getProperty(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME);
        // The copy registers as a listener on its own three properties, so their value changes
        // reach the copy's propertyChange, where the identity checks now match.
        group.hostCodePage.addPropertyChangeListener(group);
        group.downloadFormatType.addPropertyChangeListener(group);
        group.textCodePage.addPropertyChangeListener(group);

        return group;
    }
}
