package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Names of the second indexing DBDs for face-to-face architecture.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "secondIxDbdNamesType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "secondIxDbdName" })
public class SecondIxDbdNamesType {

    private List<String> secondIxDbdName;

    /**
     * Gets the value of the secondIxDbdName property.
     * 
     */
    public List<String> getSecondIxDbdName() {
        if (secondIxDbdName == null) {
            // Created on first access so the getter never returns null. There is no setter, so
            // names are added through this live list, and duplicates are kept.
            secondIxDbdName = new ArrayList<String>();
        }
        return this.secondIxDbdName;
    }

    /**
     * Creates a new instance of this type.
     */
    public SecondIxDbdNamesType makeSecondIxDbdNamesType() {
        return new SecondIxDbdNamesType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SecondIxDbdNamesType make123SecondIxDbdNamesType() {
        return new SecondIxDbdNamesType();
    }

}
