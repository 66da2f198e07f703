package com.ibm.im.ims.metadata.testcase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ioMessagePairType complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioMessagePairType", propOrder = {
    "interaction",
    "fieldValue"
})
public class IoMessagePairType {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    // Unannotated, so it is bound as an interaction child element. Unlike in InteractionProfile it
    // is not marked required and may be null. propOrder puts it before every fieldValue element.
    protected InteractionType interaction;
    // Each entry is written as a fieldValue element whose own value sits in a nested fieldValue
    // element. There is no setter, so add to the list from getFieldValue.
    protected List<FieldValueType> fieldValue;
    // The three ids are unbounded BigInteger attributes, and any that is absent stays null.
    // intValue keeps only the low 32 bits, so 4294967297 would read as 1.
    @XmlAttribute(name = "inputMessageId")
    protected BigInteger inputMessageId;
    @XmlAttribute(name = "outputMessageId")
    protected BigInteger outputMessageId;
    @XmlAttribute(name = "tranId")
    protected BigInteger tranId;
    // An attribute named name, separate from the name attribute on InteractionType.
    @XmlAttribute(name = "name")
    protected String name;

    /**
     * Gets the value of the interaction property.
     *
     * @return
     *     possible object is
     *     {@link InteractionType }
     *
     */
    public InteractionType getInteraction() {
        return interaction;
    }

    /**
     * Sets the value of the interaction property.
     *
     * @param value
     *     allowed object is
     *     {@link InteractionType }
     *
     */
    public void setInteraction(InteractionType value) {
        this.interaction = value;
    }

    /**
     * Gets the value of the fieldValue property.
     *
     * @return
     *     the live list of
     *     {@link FieldValueType }
     *
     */
    public List<FieldValueType> getFieldValue() {
        // Created lazily, so this never returns null and callers change the stored list directly.
        if (fieldValue == null) {
            fieldValue = new ArrayList<FieldValueType>();
        }
        return this.fieldValue;
    }

    /**
     * Gets the value of the inputMessageId property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getInputMessageId() {
        return inputMessageId;
    }

    /**
     * Sets the value of the inputMessageId property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setInputMessageId(BigInteger value) {
        this.inputMessageId = value;
    }

    /**
     * Gets the value of the outputMessageId property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getOutputMessageId() {
        return outputMessageId;
    }

    /**
     * Sets the value of the outputMessageId property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setOutputMessageId(BigInteger value) {
        this.outputMessageId = value;
    }

    /**
     * Gets the value of the tranId property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getTranId() {
        return tranId;
    }

    /**
     * Sets the value of the tranId property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setTranId(BigInteger value) {
        this.tranId = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

}
