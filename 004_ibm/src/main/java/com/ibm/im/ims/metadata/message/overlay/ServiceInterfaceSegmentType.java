package com.ibm.im.ims.metadata.message.overlay;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for segmentType complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = {
    "interfaceField"
})
public class ServiceInterfaceSegmentType {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    // Unannotated, so each entry is a child element named interfaceField, kept in document order.
    // Add entries through the list from getInterfaceField.
    protected List<InterfaceFieldType> interfaceField;
    // BigInteger accepts an integer of any length, and an absent id attribute leaves this null.
    // Narrowing with intValue keeps only the low 32 bits.
    @XmlAttribute(name = "id")
    protected BigInteger id;

    /**
     * Gets the value of the interfaceField property.
     */
    public List<InterfaceFieldType> getInterfaceField() {
        if (interfaceField == null) {
            interfaceField = new ArrayList<InterfaceFieldType>();
        }
        return this.interfaceField;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setId(BigInteger value) {
        this.id = value;
    }

}
