/*
 * Wraps a repeated secondIxDbdName element of plain strings, written in list order inside one
 * container element.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbSecondIxDbdNamesType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "secondIxDbdName" })
public class DedbSecondIxDbdNamesType {

    private List<String> secondIxDbdName;

    // Lazily creates and returns the live list; it is never null after this call, and duplicates
    // or empty strings are kept as given.
    public List<String> getSecondIxDbdName() {
        if (secondIxDbdName == null) {
            secondIxDbdName = new ArrayList<String>();
        }
        return this.secondIxDbdName;
    }

    public DedbSecondIxDbdNamesType make123DedbSecondIxDbdNamesType() {
        return null;
    }

    public DedbSecondIxDbdNamesType makeDedbSecondIxDbdNamesType() {
        return null;
    }

}
