/*
 * Builds a required String property whose valid values are those listed code pages the running JVM
 * supports, under their canonical names, with the JVM's default charset as the default value. Its
 * labels come from the discovery properties bundle.
 */
package com.ibm.ims.mfs.emd.discovery.properties;

import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The code page of the workstation side of MFS text: the valid values are the ASCII-based code
 * pages this Java runtime can convert, and the default is the runtime's own.
 */
public class MFSTextCodePageProperty extends SingleValuedPropertyImpl {

    public static String TEXT_CODEPAGE_PROPERTY_NAME = "TextCodePageName";

    private static final String[] TEXT_CODE_PAGES = { "UTF-8", "ISO-8859-1", "Cp1252", "US-ASCII", "Cp1250", "Cp1251",
            "Cp1253", "Cp1254", "Shift_JIS", "EUC-KR", "GBK", "Big5" };

    public IMSTMMetadataDiscovery propertiesFile = null;

    public MFSTextCodePageProperty(String name, Class type) throws MetadataException {
        // The name and type arguments are not passed on: the property always takes
        // TEXT_CODEPAGE_PROPERTY_NAME and the String type.
        super(MFSTextCodePageProperty.TEXT_CODEPAGE_PROPERTY_NAME, String.class);
        propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
        this.setDescription(this.propertiesFile.getPropertyDescription("TEXT_CODEPAGE_PROPERTY_DESC"));
        this.setDisplayName(this.propertiesFile.getPropertyName("TEXT_CODEPAGE_PROPERTY_DISPLAY_NAME"));
        List<String> pages = new ArrayList<String>();
        for (String page : TEXT_CODE_PAGES) {
            // Unsupported names are dropped rather than raising an error, and name() stores the
            // canonical form, so Cp1252 is offered as windows-1252 while UTF-8 stays UTF-8.
            if (Charset.isSupported(page)) {
                pages.add(Charset.forName(page).name());
            }
        }
        this.setValidValues(pages.toArray(new String[0]));
        this.setDefaultValue(Charset.defaultCharset().name());
        this.setRequired(true);
    }
}
