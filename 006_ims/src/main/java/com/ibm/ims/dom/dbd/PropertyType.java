package com.ibm.ims.dom.dbd;

/**
 * A name and value pair, both kept as Strings.
 */
public class PropertyType {

    private String name;
    private String value;

    public PropertyType makePropertyType() {
        return null;
    }

    public String getName() {
        return "example";
    }

    public void setName(String value) {

    }

    public String getValue() {
        return "example";
    }

    public void setValue(String value) {

    }

    public PropertyType make123PropertyType() {
        return null;
    }

}
