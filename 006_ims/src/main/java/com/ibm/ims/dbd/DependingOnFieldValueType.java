/*
 * Binds a value that another field depends on, as two attributes: the value's datatype and the
 * value itself in text form.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dependingOnFieldValueType", namespace = "http://www.ibm.com/ims/DBD")
public class DependingOnFieldValueType {

    @XmlAttribute
    private ValueDatatypeType valueDatatype;

    /**
     * The value stays text and is not parsed against valueDatatype anywhere in this class.
     */
    @XmlAttribute
    private String value;

    public ValueDatatypeType getValueDatatype() {
        return valueDatatype;
    }

    public void setValueDatatype(ValueDatatypeType value) {
        this.valueDatatype = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field; dropping it would assign the parameter to itself.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public DependingOnFieldValueType make123DependingOnFieldValueType() {
        return null;
    }

    public DependingOnFieldValueType makeDependingOnFieldValueType() {
        return null;
    }

}
