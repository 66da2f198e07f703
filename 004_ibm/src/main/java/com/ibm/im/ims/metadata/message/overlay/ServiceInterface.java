package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "_interface"
})
@XmlRootElement(name = "serviceInterface")
public class ServiceInterface {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    // The field is _interface because interface is a Java keyword, and the name attribute maps it
    // back to the interface element. required is only enforced when a schema is set on the
    // unmarshaller, so getInterface can still return null.
    @XmlElement(name = "interface", required = true)
    protected MessageInterfaceType _interface;

    /**
     * Gets the value of the interface property.
     *
     * @return
     *     possible object is
     *     {@link MessageInterfaceType }
     *
     */
    public MessageInterfaceType getInterface() {
        return _interface;
    }

    /**
     * Sets the value of the interface property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageInterfaceType }
     *
     */
    public void setInterface(MessageInterfaceType value) {
        this._interface = value;
    }

}
