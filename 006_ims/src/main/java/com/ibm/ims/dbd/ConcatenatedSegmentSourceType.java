/*
 * Binds a concatenated segment source as two child elements of the same SegmentSourceType: the
 * logical child source first, then the target parent source, in that fixed order.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "concatenatedSegmentSourceType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "logicalChildSource", "targetParentSource" })
public class ConcatenatedSegmentSourceType {

    // Both halves share one type, so their meaning comes only from the element name; swapping the
    // two setters would silently swap the roles in the written XML.
    private SegmentSourceType logicalChildSource;

    private SegmentSourceType targetParentSource;

    public SegmentSourceType getLogicalChildSource() {
        return logicalChildSource;
    }

    public void setLogicalChildSource(SegmentSourceType value) {
        this.logicalChildSource = value;
    }

    public SegmentSourceType getTargetParentSource() {
        return targetParentSource;
    }

    public void setTargetParentSource(SegmentSourceType value) {
        this.targetParentSource = value;
    }

    public ConcatenatedSegmentSourceType make123ConcatenatedSegmentSourceType() {
        return null;
    }

    public ConcatenatedSegmentSourceType makeConcatenatedSegmentSourceType() {
        return null;
    }

}
