package com.ibm.im.ims.metadata.testcase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interaction"
})
@XmlRootElement(name = "interactionProfile")
public class InteractionProfile {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    // The only child element of the interactionProfile root. required is only enforced when
    // unmarshalling with a schema, so getInteraction can still return null.
    @XmlElement(required = true)
    protected InteractionType interaction;
    // Stored as text and never checked here. An absent attribute leaves this null.
    @XmlAttribute(name = "xmlSchemaVersion")
    protected String xmlSchemaVersion;

    // Returns the instance held in the field, so changes made to it are seen through this profile.
    public InteractionType getInteraction() {
        return interaction;
    }

    /**
     * Sets the value of the interaction property.
     *
     * @param value allowed object is
     *              {@link InteractionType }
     */
    public void setInteraction(InteractionType value) {
        this.interaction = value;
    }

    /**
     * Gets the value of the xmlSchemaVersion property.
     *
     * @return possible object is
     *         {@link String }
     */

    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     *
     * @param value allowed object is
     *              {@link String }
     */

    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

}
