package com.ibm.im.ims.metadata.message.overlay;

import com.ibm.im.ims.metadata.transaction.FieldType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * <p>Java class for interfaceFieldType complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaceFieldType")
public class InterfaceFieldType {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    /**
     * Field access means JAXB reads and writes these fields directly, bypassing the setters. An
     * absent attribute leaves included or defaultValue null.
     */
    @XmlAttribute(name = "included")
    protected YesnoType included;
    @XmlAttribute(name = "defaultValue")
    protected String defaultValue;
    /**
     * Unannotated, so it is bound as repeated child elements named field. Each of these may nest
     * further fields to any depth.
     */
    protected List<InterfaceFieldType> field;

    /**
     * Never read from or written to XML. Code must set it after unmarshalling.
     */
    @XmlTransient
    protected FieldType associatedFieldType;

    /**
     * Gets the value of the included property.
     *
     * @return
     *     possible object is
     *     {@link YesnoType }
     *
     */
    public YesnoType getIncluded() {
        return included;
    }

    /**
     * Sets the value of the included property.
     *
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *
     */
    public void setIncluded(YesnoType value) {
        this.included = value;
    }


    /**
     *
     * Gets the value of the field property.
     *
     */
    public List<InterfaceFieldType> getField() {
        if (field == null) {
            field = new ArrayList<InterfaceFieldType>();
        }
        return this.field;
    }

    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public FieldType getAssociatedFieldType() {
        return associatedFieldType;
    }

    public void setAssociatedFieldType(FieldType associatedFieldType) {
        this.associatedFieldType = associatedFieldType;
    }

    @Override
    public String toString()
    {
        // Falls back to the default description until setAssociatedFieldType has been called with a
        // non-null value.
        return associatedFieldType != null ? associatedFieldType.toString() : super.toString();
    }


}
