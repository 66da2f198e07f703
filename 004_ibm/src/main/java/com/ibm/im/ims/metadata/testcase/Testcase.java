package com.ibm.im.ims.metadata.testcase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ioMessagePair"
})
@XmlRootElement(name = "testcase")
public class Testcase {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    // Unannotated, so each pair is a repeated ioMessagePair child element, the only element in the
    // testcase root. The list keeps document order.
    protected List<IoMessagePairType> ioMessagePair;
    // An unbounded integer attribute that stays null when absent. It is independent of the ids
    // inside each pair.
    @XmlAttribute(name = "id")
    protected BigInteger id;
    // Kept as text and not compared with the version on InteractionProfile.
    @XmlAttribute(name = "xmlSchemaVersion")
    protected String xmlSchemaVersion;

    /**
     * Gets the value of the ioMessagePair property.
     */
    public List<IoMessagePairType> getIoMessagePair() {
        // Created lazily, so callers never see null. There is no setter, so add pairs to the
        // returned list.
        if (ioMessagePair == null) {
            ioMessagePair = new ArrayList<IoMessagePairType>();
        }
        return this.ioMessagePair;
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

    /**
     * Gets the value of the xmlSchemaVersion property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */

    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */

    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

}
