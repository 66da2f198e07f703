package com.ibm.ims.dbd;

import java.util.List;

/**
 * Container for AreaType entries; it declares no setter for the list.
 */
public class AreasType {

    private List<AreaType> area;

    public List<AreaType> getArea() {
        return null;
    }

    public AreasType make123AreasType() {
        return null;
    }

    public AreasType makeAreasType() {
        return null;
    }

}
