/*
 * Wraps a repeated field element of plain strings, written in list order.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldListType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "field" })
public class FieldListType {

    private List<String> field;

    // Lazily creates and returns the live list of field strings; it is never null after this call.
    public List<String> getField() {
        if (field == null) {
            field = new ArrayList<String>();
        }
        return this.field;
    }

    public FieldListType make123FieldListType() {
        return null;
    }

    public FieldListType makeFieldListType() {
        return null;
    }

}
