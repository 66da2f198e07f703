/*
 * Binds a list of names carried as repeated index child elements, kept in document order.
 */
package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicesType", propOrder = { "index" })
public class IndicesType {

    private List<String> index;

    // Creates the list on first call, so it is never null; callers add names to the returned live
    // list, as there is no setter.
    public List<String> getIndex() {
        if (index == null) {
            index = new ArrayList<String>();
        }
        return this.index;
    }

    public IndicesType makeIndicesType() {
        return null;
    }

    public IndicesType make123IndicesType() {
        return null;
    }
}
