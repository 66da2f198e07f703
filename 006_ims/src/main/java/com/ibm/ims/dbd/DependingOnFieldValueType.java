package com.ibm.ims.dbd;

/**
 * Holds the value as a String whatever its ValueDatatypeType says, so a reader must convert it.
 */
public class DependingOnFieldValueType {

    private ValueDatatypeType valueDatatype;

    private String value;

    public ValueDatatypeType getValueDatatype() {
        return null;
    }

    public void setValueDatatype(ValueDatatypeType value) {
    }

    public String getValue() {
        return "example";
    }

    public void setValue(String value) {
    }

    public DependingOnFieldValueType make123DependingOnFieldValueType() {
        return null;
    }

    public DependingOnFieldValueType makeDependingOnFieldValueType() {
        return null;
    }

}
