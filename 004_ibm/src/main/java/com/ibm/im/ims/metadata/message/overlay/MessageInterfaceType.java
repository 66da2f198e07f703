/*
 * JAXB binding for the messageInterfaceType complex type: an ordered list of segment elements,
 * each a ServiceInterfaceSegmentType, under the ServiceInterface root.
 */
package com.ibm.im.ims.metadata.message.overlay;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for messageInterfaceType complex type.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageInterfaceType", propOrder = {
    "segment"
})
public class MessageInterfaceType {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    protected List<ServiceInterfaceSegmentType> segment;

    /**
     * Gets the value of the segment property.
     */
    public List<ServiceInterfaceSegmentType> getSegment() {
        // The list is created on first access, so this getter never returns null; callers add
        // segments by changing the returned list, since there is no setter.
        if (segment == null) {
            segment = new ArrayList<ServiceInterfaceSegmentType>();
        }
        return this.segment;
    }

}
