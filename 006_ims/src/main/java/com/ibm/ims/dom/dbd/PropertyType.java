/*
 * Holds a name and a value as two mutable strings, each read and replaced through its own getter
 * and setter.
 */
package com.ibm.ims.dom.dbd;

public class PropertyType {

    private String name;
    private String value;

    public PropertyType makePropertyType() {
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the argument as the name, leaving the value field unchanged.
     */
    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PropertyType make123PropertyType() {
        return null;
    }

}
