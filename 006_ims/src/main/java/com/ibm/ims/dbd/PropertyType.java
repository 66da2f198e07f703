package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * structure for properties.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "propertyType", namespace = "http://www.ibm.com/ims/DBD")
public class PropertyType {

    /**
     * A name/value pair with both parts null until set. Nothing here keeps names unique, so a list
     * of these may hold the same name twice.
     */
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String value;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public PropertyType makePropertyType() {
        // Returns a new pair with both fields null.
        return new PropertyType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PropertyType make123PropertyType() {
        return new PropertyType();
    }

}
