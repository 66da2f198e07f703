package com.ibm.ims.dbd;

import java.util.List;

/**
 * List of field names as Strings; no setter is declared.
 */
public class FieldListType {

    private List<String> field;

    public List<String> getField() {
        return null;
    }

    public FieldListType make123FieldListType() {
        return null;
    }

    public FieldListType makeFieldListType() {
        return null;
    }

}
