/*
 * Wraps a repeated area element so that all areas appear as children of one container element, in
 * list order.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areasType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "area" })
public class AreasType {

    private List<AreaType> area;

    // The list is created on first access and the same live list is returned each time, since
    // there is no setter; callers add or remove areas through it. A freshly made instance
    // therefore returns an empty list, never null.
    public List<AreaType> getArea() {
        if (area == null) {
            area = new ArrayList<AreaType>();
        }
        return this.area;
    }

    public AreasType make123AreasType() {
        return null;
    }

    public AreasType makeAreasType() {
        return null;
    }

}
